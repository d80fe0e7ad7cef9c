/*
 * Holds event-name constants and a lazily filled cache that maps an event name to its tracking
 * token. initConfig must run first. It reads the logging flag and the channel id from resources,
 * creates ev_events_tokens, preloads it from two string arrays and may replace the level-event
 * prefix. getEventToken and buildLvEventName both depend on what it sets.
 */
package com.brirator.appevents.constant;

import androidx.collection.ArrayMap;

import com.brirator.core.common.util.ResourceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppEventsConfig {

    public static final String ev_registration = "registration";
    public static final String ev_iap_events = "iap_events";
    public static final String ev_iap_users = "iap_users";
    public static final String ev_guestLogin = "guest_login";

    public static final String PT_ADJUST_FLAG = "Adjust";

    //------------------------------超媒体广告统计事件名称开始------------------------------
    public static final String ev_openscreen_requested ="openscreen_requested";
    public static final String ev_openscreen_open = "openscreen_open";
    public static final String ev_openscreen_close = "openscreen_close";

    public static final String ev_interstitial_requested = "interstitial_requested";
    public static final String ev_interstitial_opened = "interstitial_opened";
    public static final String ev_interstitial_closed = "interstitial_closed";
    public static final String ev_interstitial_clicked = "interstitial_clicked";


    public static final String ev_rewardedvideo_requested = "rewardedvideo_requested";
    public static final String ev_rewardedvideo_opened ="rewardedvideo_opened";
    public static final String ev_rewardedvideo_rewarded ="rewardedvideo_rewarded";
    public static final String ev_rewardedvideo_clicked ="rewardedvideo_clicked";
    //------------------------------超媒体广告统计事件名称结束------------------------------


    public static String lvPrefix;
    /**
     * Created only in initConfig, and getEventToken needs it, so initConfig must run before any
     * token lookup.
     */
    public static ArrayMap<String, String> ev_events_tokens;
    public static boolean isLogEvent;
    public static int lyChannelId;

    static {
        lvPrefix = "lv";

    }

    /**
     * For example, days 7 gives "day7_login".
     */
    public static String buildNDaysLoginEventName(int days) {
        return "day"+days+"_login";
    }

    /**
     * Uses the prefix taken from the first ev_lv_events entry, or else "lv". With prefix "level",
     * levelNum 12 gives "level12".
     */
    public static String buildLvEventName(int levelNum) {
        return lvPrefix+levelNum;
    }

    /**
     * On a miss it looks up the string resource "ev_" plus the name, for example "ev_purchase" for
     * "purchase". Whatever comes back is cached, so each name queries resources at most once.
     */
    public static String getEventToken(String eventName) {
        if (!ev_events_tokens.containsKey(eventName)) {
            String token = ResourceUtil.findStringByName("ev_"+eventName);
            ev_events_tokens.put(eventName, token);
        }
        return ev_events_tokens.get(eventName);
    }

    public static void initConfig() {
        isLogEvent = ResourceUtil.findBoolByName("logevent_flag", true);
        lyChannelId = ResourceUtil.findIntegerByName("lyChannelId");

        String [] events = ResourceUtil.findStringArrayByName("ev_lv_events");
        ev_events_tokens = new ArrayMap<>();
        if (events !=null && events.length !=0) {
            // The prefix is everything before the first run of digits in the first entry, so
            // "lv10" gives "lv". An entry with no digits keeps the previous prefix.
            Matcher m = Pattern.compile("\\d+").matcher(events[0]);
            if (m.find()) {
                lvPrefix = events[0].substring(0, m.start());
            }
            // Entries are read as consecutive name and token pairs, so the array needs an even
            // length. Each even index holds a name and the odd index after it holds that name's
            // token.
            for (int i = 0; i < events.length; i++) {
                if (i%2==0) {
                    ev_events_tokens.put(events[i], events[i+1]);
                }
            }
        }

        events = ResourceUtil.findStringArrayByName("ev_n_days_login");
        if (events !=null && events.length !=0) {
            for (int i = 0; i < events.length; i++) {
                if (i%2==0) {
                    ev_events_tokens.put(events[i], events[i+1]);
                }
            }
        }
    }
}
