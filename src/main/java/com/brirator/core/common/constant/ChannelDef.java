/*
 * Describes a distribution channel as a name and numeric id; two shared instances are predefined
 * and the public constructor lets callers build others.
 */
package com.brirator.core.common.constant;

public class ChannelDef {
    public static ChannelDef LEIYAN = new ChannelDef("leiyan", 100);
    public static ChannelDef UNDEFINED = new ChannelDef("undefined", -1);

    public String channelName;
    public int channelId;

    public ChannelDef(String channelName, int channelId) {
        this.channelName = channelName;
        this. channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
