/*
 * Bundles the values of one analytics event and is built with a Builder: each builder setter
 * stores one value and returns the builder for chaining, and build copies every field into a new
 * event. Nothing is checked, so any value left unset stays null, and because the fields are public
 * they can still be changed after building.
 */
package com.brirator.core.common.event;

import android.content.Context;

import java.util.Map;

/**
 * An analytics event for the platforms named in platforms ("FB,Adjust,Firebase"). Not an SdkEvent.
 */
public class AppEventsEvent {
    /**
     * Held as given, so a stored Activity stays reachable for as long as the event is referenced.
     */
    public Context context;
    public String platforms;
    public String channelId;
    public String userId;
    public String roleId;
    public String eventName;
    public String eventToken;
    public String orderId;
    /**
     * Kept as text and never parsed, so the amount has whatever format the caller supplies.
     */
    public String amount;
    public String currencyCode;
    /**
     * The builder's map object itself is stored, so later changes to that map show through in the
     * event.
     */
    public Map<String, String> extendParams;

    /**
     * This constructor is public, so an event can also be made from a Builder without calling
     * build.
     */
    public AppEventsEvent(Builder builder) {
        this.context = builder.context;
        this.platforms = builder.platforms;
        this.channelId = builder.channelId;
        this.userId = builder.userId;
        this.roleId = builder.roleId;
        this.eventName = builder.eventName;
        this.eventToken = builder.eventToken;
        this.orderId = builder.orderId;
        this.amount = builder.amount;
        this.currencyCode = builder.currencyCode;
        this.extendParams = builder.extendParams;
    }

    public Context getContext() {
        return context;
    }

    public String getPlatforms() {
        return platforms;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventToken() {
        return eventToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Map<String, String> getExtendParams() {
        return extendParams;
    }

    /**
     * A builder can be reused: every build makes a new event from its current values, and all
     * events from one builder share its Context and its map.
     */
    public static final class Builder {
        public Context context;
        public String platforms;
        public String channelId;
        public String userId;
        public String roleId;
        public String eventName;
        public String eventToken;
        public String orderId;
        public String amount;
        public String currencyCode;
        public Map<String, String> extendParams;

        public Builder() {
        }

        public Builder context(Context val) {
            context = val;
            return this;
        }

        public Builder platforms(String val) {
            platforms = val;
            return this;
        }

        public Builder channelId(String val) {
            channelId = val;
            return this;
        }

        public Builder userId(String val) {
            userId = val;
            return this;
        }

        public Builder roleId(String val) {
            roleId = val;
            return this;
        }

        public Builder eventName(String val) {
            eventName = val;
            return this;
        }

        public Builder eventToken(String val) {
            eventToken = val;
            return this;
        }

        public Builder orderId(String val) {
            orderId = val;
            return this;
        }

        public Builder amount(String val) {
            amount = val;
            return this;
        }

        public Builder currencyCode(String val) {
            currencyCode = val;
            return this;
        }

        public Builder extendParams(Map<String, String> val) {
            extendParams = val;
            return this;
        }

        public AppEventsEvent build() {
            return new AppEventsEvent(this);
        }
    }
}
