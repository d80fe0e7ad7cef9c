/*
 * Keeps the SDK's files in a folder named by SDK_DIR_NAME on external storage, shared through the
 * static sdkDir that initLogFile sets. writeTextFile and readTextFile resolve names against that
 * folder, so initLogFile must run first for them to land there. readUniqueId builds on both: it
 * keeps a UUID in shared preferences and mirrors it, encoded by Base64Coder, in a file in the
 * folder, so either copy can restore the other. getLogFile, isSDKIn and readFile return null or
 * false without the WRITE_EXTERNAL_STORAGE permission, and readUniqueId then skips the file copy.
 */
package com.brirator.core.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.brirator.core.common.util.permission.PermissionChecker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.UUID;

/**
 * sdkDir stays null until initLogFile succeeds, and new File(null, name) then resolves name
 * against the working directory instead of the BriraTor folder.
 */
public class FileUtil {
    public static final String LOG_FILE_NAME = "debug.txt";
    public static final String SDK_DIR_NAME = "BriraTor";
    public static final String UUID_FILE_NAME = "uuid";
    public static final String UUID_SP_NAME = "sp_uuid";
    public static File sdkDir;

    /**
     * Tries up to three times to create the file if it is not an existing regular file.
     */
    public static File writeFile(File file) {
        // A path that exists as a directory also counts as failure, and createNewFile then returns
        // false on each of the three tries; the file is returned either way, so callers must check
        // it themselves.
        boolean success = file.exists() && file.isFile();
        int i = 0;
        while (!success && i < 3) {
            i++;
            try {
                success = file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static boolean writeTextFile(String text, String fileName) {
        File file = new File(sdkDir, fileName);
        // The result of writeFile is ignored; if the file still cannot be made, constructing the
        // FileWriter throws and false is returned.
        if (!file.isFile() || !file.exists())
            writeFile(file);
        FileWriter fileWriter = null;
        try {
            // Without the append flag FileWriter truncates, so afterwards the file holds only
            // text, in the platform default charset.
            fileWriter = new FileWriter(file);
            fileWriter.write(text);
            // The finally block runs after this return; if the flush on close fails, true is still
            // returned, since that exception is only printed.
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (fileWriter != null)
                try {
                    fileWriter.close();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
        }
        return false;
    }

    public static boolean deleteAllFile(File rootFile) {
        if (rootFile.isDirectory() && rootFile.exists()) {
            File[] files = rootFile.listFiles();
            // Depth-first: each subdirectory is emptied by recursion before its own delete,
            // because File.delete cannot remove a non-empty directory; inner results are ignored
            // and only the root's delete decides the return value.
            for (File file : files) {
                if (file.isDirectory() && file.exists())
                    deleteAllFile(file);
                file.delete();
            }
        }
        return rootFile.delete();
    }

    public static boolean deleteFile(File file) {
        // A file that is already absent counts as deleted; otherwise delete is tried up to three
        // times.
        boolean success = !file.exists();
        if (!success) {
            int i = 0;
            while (!success && i < 3) {
                i++;
                try {
                    success = file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Returns the absolute path of debug.txt in sdkDir, creating it when absent; an IOException
     * from createNewFile reaches the caller.
     */
    public static String getLogFile() throws IOException {
        if (PermissionChecker.getInstance().check(ContextUtil.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            File file = new File(sdkDir, LOG_FILE_NAME);
            if (file.isFile() && file.exists())
                return file.getAbsolutePath();
            if (file.createNewFile()) {
                Log.d("LyLog", "创建Log.txt成功");
                return file.getAbsolutePath();
            }
            Log.d("LyLog", "创建Log.txt失败");
            return null;
        }
        return null;
    }

    public static String getPath(Uri uri) {
        // _data is the MediaStore column holding a file path; managedQuery ties the cursor to the
        // current activity's lifecycle.
        String[] proj = new String[]{"_data"};
        Cursor actualimagecursor = ContextUtil.getCurrentActivity().managedQuery(uri, proj, null, null, null);
        if (actualimagecursor == null)
            return uri.toString();
        // A provider without a _data column makes this throw IllegalArgumentException, which is
        // not caught here.
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow("_data");
        // No row, e.g. the item no longer exists: the uri as for no cursor.
        if (!actualimagecursor.moveToFirst())
            return uri.toString();
        String img_path = actualimagecursor.getString(actual_image_column_index);
        return img_path;
    }

    public static void initLogFile(Context context) {
        if (PermissionChecker.getInstance().check(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (!isSDKIn()) {
                Log.d("LyLog", "SD card is not in This phone");
            } else {
                try {
                    // mkdir creates only this one level; when a regular file already has the name,
                    // mkdir fails and the failure is only logged.
                    sdkDir = new File(Environment.getExternalStorageDirectory(), SDK_DIR_NAME);
                    if (!sdkDir.exists() || sdkDir.isFile()) {
                        boolean created = sdkDir.mkdir();
                        if (!created)
                            Log.d("LyLog", "创建LyGame目录失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs whenever the permission is granted, even when storage is not mounted and sdkDir
            // was not set.
            DebugUtils.setDebugMap();
        }
    }

    public static boolean isSDKIn() {
        if (!PermissionChecker.getInstance().check(ContextUtil.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE"))
            return false;
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so read-only media count as absent.
        return (Environment.getExternalStorageState().equals("mounted"));
    }

    public static HashMap<String, String> readFile(String filePath) {
        if (!PermissionChecker.getInstance().check(ContextUtil.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE"))
            return null;
        HashMap<String, String> map = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)))) {
            String str = "";
            while ((str = reader.readLine()) != null) {
                // For a line a=b=c the pair a to b is kept and the rest dropped; a line without a
                // value throws, making the whole call return null; a later duplicate key
                // overwrites an earlier one.
                String[] info = str.split("=");
                map.put(info[0], info[1]);
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public static String readTextFile(String fileName) {
        File file = new File(sdkDir, fileName);
        if (file.exists() && file.isFile()) {
            // The buffer is sized from file.length() and filled by a single read call; if opening
            // fails, the zero-filled buffer is still decoded below.
            byte[] dataBytes = new byte[Long.valueOf(file.length()).intValue()];
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                fileInputStream.read(dataBytes);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null)
                    try {
                        fileInputStream.close();
                    } catch (IOException iOException) {
                        iOException.printStackTrace();
                    }
            }
            try {
                return new String(dataBytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Synchronized so two first calls cannot each generate and store a different UUID.
     */
    public static synchronized String readUniqueId(Context context) {
        String uuid = SharedPreferencesUtils.getString(UUID_SP_NAME);
        boolean isNeedSave = false;
        boolean canWriteFile = PermissionChecker.getInstance().check(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        // The file is read only when preferences hold no id, and its id wins over a fresh random
        // UUID only when it decodes.
        if (TextUtils.isEmpty(uuid)) {
            if (canWriteFile) {
                String fileContent = readTextFile(UUID_FILE_NAME);
                if (!TextUtils.isEmpty(fileContent))
                    try {
                        uuid = Base64Coder.decodeAndUnCompress(fileContent, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A file that fails to decode is marked for overwrite, so the new id
                        // replaces its content below.
                        isNeedSave = true;
                    }
            }
            if (TextUtils.isEmpty(uuid))
                uuid = UUID.randomUUID().toString();
            SharedPreferencesUtils.setString(UUID_SP_NAME, uuid);
        }
        // Checked on every call: if the file is missing or empty while preferences still hold the
        // id, it is rewritten from the preference value.
        if (canWriteFile && (isNeedSave || TextUtils.isEmpty(readTextFile(UUID_FILE_NAME))))
            writeTextFile(Base64Coder.compressAndEncode(uuid, true), UUID_FILE_NAME);
        // A 36-character UUID such as 123e4567-e89b-12d3-a456-426614174000 loses its four hyphens
        // and is returned as 32 hex characters.
        return uuid.replace("-", "");
    }
}
