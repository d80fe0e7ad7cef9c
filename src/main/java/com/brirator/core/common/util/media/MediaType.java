/*
 * Gives each media kind a fixed request code; fromTypeCode reverses the lookup and returns null
 * for unknown codes.
 */
package com.brirator.core.common.util.media;

public enum  MediaType {

    MIME_IMAGE(10051),
    MIME_VIDEO(10052)
    ;

    public int code;

    MediaType(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static MediaType fromTypeCode(int code){
        for (MediaType type : values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return  null;
    }
}
