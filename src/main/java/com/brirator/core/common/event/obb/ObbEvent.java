/*
 * Event about a download, whose fields are set once through its Builder: the Builder collects an
 * event kind, an Android Context and a map payload with string keys, then build() copies them into
 * a new event that only exposes getters. Nothing is validated, so any field left unset on the
 * Builder stays null.
 */
package com.brirator.core.common.event.obb;

import android.content.Context;

import java.util.Map;

public class ObbEvent {

    /**
     * Each constant carries a type name equal to its own constant name, which getTypeName returns.
     */
    public enum ObbEventType {

        OBB_DOWNLOAD_START("OBB_DOWNLOAD_START"),
        OBB_DOWNLOAD_CONTINUE("OBB_DOWNLOAD_CONTINUE"),
        OBB_DISCONNECT("OBB_DISCONNECT"),
        OBB_PROGRESSUPDATE("OBB_PROGRESSUPDATE"),
        OBB_CLOSEDIALOG("OBB_CLOSEDIALOG");

        private String typeName;

        ObbEventType(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return this.typeName;
        }
    }

    private ObbEventType obbEventType;
    private Context context;
    /**
     * The payload map is the same reference handed to the Builder, so later changes to that map
     * show through getData.
     */
    private Map<String, Object> data;

    public static final class Builder {
        private ObbEventType obbEventType;
        private Context context;
        private Map<String, Object> data;

        public Builder() {
        }

        public Builder obbEventType(ObbEventType val) {
            obbEventType = val;
            return this;
        }

        public Builder context(Context val) {
            context = val;
            return this;
        }

        public Builder data(Map<String, Object> val) {
            data = val;
            return this;
        }

        public ObbEvent build() {
            return new ObbEvent(this);
        }
    }

    private ObbEvent(Builder builder) {
        obbEventType = builder.obbEventType;
        context = builder.context;
        data = builder.data;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public ObbEventType getObbEventType() {
        return obbEventType;
    }
}
