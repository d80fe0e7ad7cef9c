/*
 * Enumerates four ad formats, each with a numeric type and a name string.
 */
package com.brirator.core.common.constant;

public enum AdType {
    REWARDEDVIDEO (1, "REWARDEDVIDEO"),
    INTERSTITIAL (2, "INTERSTITIAL"),
    BANNER (3, "BANNER"),
    OFFERWALL (4, "OFFERWALL");

    public int type;
    public String typeName;
    AdType(int _type, String _typeName){
        type = _type;
        typeName = _typeName;
    }

    /**
     * Gives e.g. "type:2 typeName:INTERSTITIAL " with a trailing space; name() still returns the
     * plain constant name.
     */
    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append("type:").append(type).append(" typeName:").append(typeName).append(" ");
        return builder.toString();
    }
}
