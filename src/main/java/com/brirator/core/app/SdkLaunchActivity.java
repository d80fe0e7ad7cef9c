/*
 * Gates the game's start. onCreate either requests the forced permissions or goes straight to
 * checkObbFiles. Permission results arrive as an SdkEvent, and a needed expansion-file download
 * reports back through ObbEvent progress updates. Every route ends in finishLoad, which records
 * the outcome, closes the download dialog, stops event delivery and then launches the main
 * activity or exits. loadFinished, launchAllowed and obbRequired carry that state into onResume
 * and onDestroy.
 */
package com.brirator.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.android.vending.expansion.downloader.Helpers;
import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkCheckPermisionEvent;
import com.brirator.core.common.event.SdkEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.obb.ObbEvent;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.RunnableHandler;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.core.common.util.permission.PermissionChecker;
import com.brirator.core.widget.LoadingView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launch gate. It shows the launch screen, waits for the forced permissions and for the expansion
 * file, then either starts the activity for action "com.brirator.action.main" or exits the game.
 */
public class SdkLaunchActivity extends Activity {

    /**
     * Set by checkObbFiles when the obbSize meta-data is above zero, so it stays false until the
     * permissions pass.
     */
    public boolean obbRequired;
    /**
     * Set by finishLoad. Together with launchAllowed it tells onResume whether to repeat an exit
     * or to ask the download to continue.
     */
    public boolean loadFinished;
    public boolean launchAllowed;
    public long obbSize;

    public LoadingView loadingView;

    public ImageView launchImageView;

    /**
     * Created at most once. Its top padding is two thirds of the screen height, so on a 1920-pixel
     * screen the content starts 1280 pixels down.
     */
    public final synchronized void showLoadingView(){
        if (loadingView ==null) {
            loadingView = new LoadingView(this);
            //设置位置
            loadingView.setPadding(loadingView.getPaddingLeft(),
                    ScreenUtil.getInstance(this).getScreenHeight()*2/3,
                    loadingView.getPaddingRight(),
                    loadingView.getPaddingBottom());
            ((ViewGroup)getWindow().getDecorView()).addView(loadingView);
            //获取资源里LoadingView文本的值
            String text = ResourceUtil.findStringByName(this, "tips_loading");
            loadingView.setContentText(text);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        //改变其他应用层语言
        Context context = ResourceUtil.changeLocale(newBase, null);
        super.attachBaseContext(context);
    }

    @Override
    public void onBackPressed() {

        // Back sends the user to the home screen instead of finishing the gate, so the launch flow
        // stays in place.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenUtil.getInstance(this).hideNavigationBar(getWindow());

        ResourceUtil.changeLocale(this, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ScreenUtil.getInstance(this).requestFullScreen(this);
        super.onCreate(savedInstanceState);
        boolean passPermission = PermissionChecker.getInstance().isPassAllForceAgreeermissions(this);

        // Registered before the permission request so that the CHECK_PERMISSIONS_RES answer
        // reaches onSdkEvent. When the permissions already pass, checkObbFiles can reach
        // finishLoad before the launch image is added.
        SdkEventManager.register(this);

        //未授权时先申请权限
        if (!passPermission) {
            PermissionChecker.getInstance().checkPermissionOnInit(this);
        } else {
            checkObbFiles();
        }

        // The full-screen launch image is inserted at index 0 of the decor view, so it lies
        // beneath the existing content and beneath the loading view, which is appended later.
        launchImageView = new ImageView(this);
        launchImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        launchImageView.setBackgroundResource(ResourceUtil.findDrawableIdByName("launch_screen"));

        ((ViewGroup)getWindow().getDecorView()).addView(launchImageView, 0);
    }

    public final void checkObbFiles() {

        obbSize = ResourceUtil.getApplicationLongMetaData("obbSize");
        // An obbSize of zero or less means no expansion file is needed, and the game launches
        // directly.
        obbRequired = obbSize > 0;

        String obbKey = ResourceUtil.findStringByName("obb_key");
        boolean goon = true;

        // The file is verified only when a download is required and the obb_key resource is longer
        // than 100 characters; otherwise goon stays true.
        if (obbRequired && obbKey.length() >100) {

            int obbVersion;

            try {

                // A meta-data version of zero or less falls back to the APK version code.
                obbVersion = ResourceUtil.getApplicationIntMetaData("obbVersion");
                if (obbVersion <=0) {
                    String packageName = getPackageName();
                    obbVersion = ResourceUtil.getApkVersionCode(this, packageName);
                }


                // true selects the main expansion file name for that version.
                String fileName = Helpers.getExpansionAPKFileName(this, true, obbVersion);

                // The file counts as ready only when a preference keyed by its name is true and
                // the file exists with exactly obbSize bytes. false is passed, so a size mismatch
                // does not delete the file. If an exception is thrown before the preference is
                // read, goon keeps its initial value of true.
                goon = SharedPreferencesUtils.getBoolean(fileName, false);

                if (goon) {
                    goon = Helpers.doesFileExist(this, fileName, obbSize, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (goon) {
            finishLoad(true);
        } else {
            //判断类是否存在
            try {
                // Calls ObbManager.getInstance reflectively so that the class, if it is bundled,
                // is set up before OBB_DOWNLOAD_START is posted. If it is absent, the failure is
                // only logged.
                Class.forName("com.brirator.sdk.obblib.ObbManager")
                        .getMethod("getInstance").invoke(null);
            } catch (Exception e) {

                Log.e("LyLog", "listener："+"com.brirator.sdk.obblib.ObbManager");
                e.printStackTrace();
            }

            // The start event carries the original launch intent and the expected size in bytes.
            ArrayMap<String, Object> data = new ArrayMap<>();
            data.put("launchIntent", getIntent());
            data.put("obbSize", obbSize);
            SdkEventManager.postEvent(new ObbEvent.Builder()
                    .context(this)
                    .data(data)
                    .obbEventType(ObbEvent.ObbEventType.OBB_DOWNLOAD_START)
                    .build());
        }
    }

    /**
     * true launches the game and false exits it. The outcome is stored so onResume can repeat an
     * exit. Unregistering stops further ObbEvent and SdkEvent delivery.
     */
    public void finishLoad(boolean exitOrLaunch) {

        loadFinished = true;
        launchAllowed = exitOrLaunch;

        SdkEventManager.postEvent(new ObbEvent.Builder()
                .context(this)
                .obbEventType(ObbEvent.ObbEventType.OBB_CLOSEDIALOG)
                .build());

        SdkEventManager.unregister(this);
        if (launchAllowed) {
            try{
                System.gc();
            }
            catch (Throwable tr) {
                tr.printStackTrace();
            }

            // isDelay comes from the starting intent, and the redirect in BaseSdkApplication puts
            // false there.
            boolean isDelay = getIntent().getBooleanExtra("isDelay", false);
            Runnable launch = new Runnable() {
                @Override
                public void run() {
                    // The intent is limited to this package and finds the main activity by its
                    // action; the gate's extras are passed on to it.
                    Intent intent = new Intent();
                    intent.setPackage(getPackageName());
                    //跳转通道
                    intent.setAction("com.brirator.action.main");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.putExtras(getIntent());
                    startActivity(intent);
                    overridePendingTransition(0,0);
                    finish();
                }
            };

            // The launch is delayed by 360 ms when asked to or when the screen is in landscape.
            // Otherwise the main activity starts at once and the gate finishes.
            if (isDelay || ScreenUtil.getInstance(this).isLandscape(this)) {
                RunnableHandler.postDelayed(launch, 360);
            } else {
                launch.run();
            }
        } else {

            ContextUtil.exitGame();
        }
    }

    @Override
    public void onDestroy() {

        // Only a gate that needed the file tells the download side to disconnect.
        if (obbRequired) {
            SdkEventManager.postEvent(new ObbEvent.Builder()
                    .context(this)
                    .obbEventType(ObbEvent.ObbEventType.OBB_DISCONNECT)
                    .build());
        }

        if (loadingView !=null) {
            loadingView.onDestroy();
            loadingView = null;
        }
        if (launchImageView !=null) {
            launchImageView.setImageDrawable(null);
            launchImageView = null;
        }
        // Also when the gate closes before finishLoad ran.
        SdkEventManager.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        //如果之前下载完毕,则继续执行
        if (loadFinished && !launchAllowed) {
            // Repeats a stored exit whenever the activity comes back to the foreground. A launch
            // is not repeated: it is already started or posted, and it finishes the gate.
            finishLoad(launchAllowed);
        }

        PermissionChecker.getInstance().onResume(this);


        //如果之前还没下载完毕,下载继续
        if (!loadFinished && obbRequired) {
            // While a required download is unfinished, each return to the foreground asks it to
            // resume.
            SdkEventManager.postEvent(new ObbEvent.Builder()
                    .context(this)
                    .obbEventType(ObbEvent.ObbEventType.OBB_DOWNLOAD_CONTINUE)
                    .build());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Forwarded to PermissionChecker; the gate acts only when a CHECK_PERMISSIONS_RES SdkEvent
        // arrives.
        PermissionChecker.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // The navigation bar is hidden again each time the window regains focus.
        if (hasFocus) {
            ScreenUtil.getInstance(this).hideNavigationBar(getWindow());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onObbEvent(ObbEvent event) {

        // Only progress updates are handled here, and other ObbEvent types are ignored.
        if (event.getObbEventType() == ObbEvent.ObbEventType.OBB_PROGRESSUPDATE) {
            Map<String, Object> progressValue = event.getData();

            // Non-empty tips text creates the loading view on first use and shows the text.
            if (!TextUtils.isEmpty((String) progressValue.get("tips"))) {
                String tips = (String) progressValue.get("tips");
                if (loadingView ==null) {
                    showLoadingView();
                }
                loadingView.setContentText(tips);
            }

            // The data must hold a Boolean "finished", and an "exitApp" value once "finished" is
            // true, because both are unboxed directly. exitApp true leads to finishLoad(false),
            // which exits the game.
            boolean finished = (boolean) progressValue.get("finished");
            if (finished) {
                boolean exit = (boolean) progressValue.get("exitApp");
                finishLoad(!exit);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSdkEvent(SdkEvent event) {

        // For this event type the event is cast to SdkCheckPermisionEvent. Passing results go on
        // to the expansion-file check, and failing ones exit the game.
        if (event.getEventType() == EventType.CHECK_PERMISSIONS_RES) {
            SdkCheckPermisionEvent checkPermisionEvent = (SdkCheckPermisionEvent) event;
            boolean assertValue = PermissionChecker.getInstance().assertResults(checkPermisionEvent.getPermissionResults());

            if (assertValue) {
                checkObbFiles();
            } else {
                finishLoad(false);
            }
        }
    }
}
