/*
 * Stand-in for the Facebook SDK (no Facebook service or app on these machines): app events, kept in memory where a test can read them.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    /** One logged event, as given; valueToSum is null when none was given. */
    public static class LoggedEvent {
        public final String eventName;
        public final Double valueToSum;
        public final Bundle parameters;

        LoggedEvent(String eventName, Double valueToSum, Bundle parameters) {
            this.eventName = eventName;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }
    }

    /**
     * Every logger appends to this one list, and it is never flushed or cleared. The Facebook SDK
     * batches events and sends them to Facebook.
     */
    public static final List<LoggedEvent> loggedEvents = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (loggedEvents) {
            loggedEvents.add(new LoggedEvent(eventName, null, parameters));
        }
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        synchronized (loggedEvents) {
            loggedEvents.add(new LoggedEvent(eventName, valueToSum, parameters));
        }
    }
}
