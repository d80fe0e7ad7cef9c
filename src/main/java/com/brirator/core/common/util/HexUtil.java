/*
 * Converts between hex text and bytes, two characters per byte, high nibble first.
 */
package com.brirator.core.common.util;

/**
 * 16进制工具类
 */

public class HexUtil {

    /**
     * 将16进制字符串转为byte数组
     * 例如: 4f17162b -> new byte[]{0x4f, 0x17, 0x16, 0x2b}
     */
    public static byte[] toByteArray(String hex) {
        // An odd trailing character is ignored: "4f1" gives the single byte 0x4f.
        int len = (hex.length()/2);
        byte[] result = new byte[len];
        char[] chars = hex.toCharArray();
        for (int i = 0, j = 0; j < len; i += 2, j++) {
            result[j] = (byte) (Character.digit(chars[i], 16) << 4 | Character
                    .digit(chars[i + 1], 16));
        }
        return result;
    }

    /**
     * 将byte数组转为16进制字符串
     */
    public static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // The byte widens to a signed int, so the mask keeps only the nibble: byte -1 (0xff)
            // gives 'f' then 'f'.
            buffer.append(HEX_DIGITS.charAt((b[i] >>> 4) & 0x0F));
            buffer.append(HEX_DIGITS.charAt(b[i] & 0x0F));
        }
        return buffer.toString();
    }

    private final static String HEX_DIGITS = "0123456789abcdef";

}
