/*
 * Stand-in for the Adjust SDK (attribution and event tracking; no Adjust servers here): log levels.
 */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
