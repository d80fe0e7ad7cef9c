/*
 * Converts text to and from the wire form. compressAndEncode turns text into UTF-8 bytes,
 * optionally GZIPs them, then applies Base64. decodeAndUnCompress undoes these steps in reverse
 * order and must be given the same compress flag that was used to encode.
 */
package com.brirator.core.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The backend's body encoding: standard Base64 of the UTF-8 text, GZIP-compressed first when asked.
 */
public class Base64Coder {

    /**
     * Null for null or empty input, or when encoding fails.
     */
    public static String compressAndEncode(String text, boolean compress) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            if (compress) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The stream is closed before toByteArray because closing writes the GZIP trailer;
                // bytes taken any earlier would not decompress.
                try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                    gzip.write(bytes);
                }
                bytes = out.toByteArray();
            }
            return Base64.getEncoder().encodeToString(bytes);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The reverse of compressAndEncode; line breaks in the input are allowed. Throws on bad input.
     */
    public static String decodeAndUnCompress(String text, boolean compressed) throws IOException {
        // The MIME decoder skips line breaks and any other characters outside the Base64 alphabet.
        byte[] bytes = Base64.getMimeDecoder().decode(text);
        if (compressed) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads 4096-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                bytes = out.toByteArray();
            }
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Plain Base64 with no GZIP step. Empty text gives an empty string rather than null as in
     * compressAndEncode, and null text throws NullPointerException.
     */
    public static String encodeString(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
