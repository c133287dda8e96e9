package com.alvora.chronos.logger.external;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Simple console logger implementation.
 *
 */
public class ConsoleLogger implements ILogger {

    /**
     * The pattern uses HH, a 24-hour clock; zzz appends the time zone name.
     */
    private final String DATE_TIME_FORMAT = "yyyy.MM.dd HH:mm:ss zzz";
    /**
     * SimpleDateFormat keeps mutable state and is not synchronized; concurrent calls on one
     * instance can garble timestamps.
     */
    private SimpleDateFormat dateFormat;

    public ConsoleLogger() {
        dateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
    }

    /**
     * Log debug traces
     * @param message
     */
    @Override
    public void debug(String message) {
        System.out.println("[DEBUG]["+getCurrentTime()+"] " + message);
    }

    /**
     *  Log information traces
     * @param message
     */
    @Override
    public void info(String message) {
        System.out.println("[INFO]["+getCurrentTime()+"] " + message);
    }

    /**
     * Log warnings traces
     * @param message
     */
    @Override
    public void warn(String message) {
        // Warnings and errors go to System.err while debug and info go to System.out, so the two
        // streams may interleave out of order.
        System.err.println("[WARN]["+getCurrentTime()+"] " + message);
    }

    /**
     * Log warnings traces
     * @param message
     */
    @Override
    public void warn(String message, Throwable t) {
        System.err.println("[WARN]["+getCurrentTime()+"] " + message);
        // A null Throwable throws NullPointerException here, after the message has already been
        // printed.
        t.printStackTrace(System.err);
    }

    /**
     * log errors traces
     * @param message
     */
    @Override
    public void error(String message) {
        System.err.println("[ERROR]["+getCurrentTime()+"] " + message);
    }

    /**
     * log errors traces
     * @param message
     */
    @Override
    public void error(String message, Throwable t) {
        System.err.println("[ERROR]["+getCurrentTime()+"] " + message);
        t.printStackTrace(System.err);
    }

    private String getCurrentTime() {
        return dateFormat.format(Calendar.getInstance().getTime());
    }

}
