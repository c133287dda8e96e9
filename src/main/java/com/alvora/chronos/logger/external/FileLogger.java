/*
 * Writes log lines at five levels (debug, info, warn, error) to a file opened in append mode, so
 * lines from earlier runs stay in it. Every public method funnels into one synchronized writer
 * that prefixes the level and the local time and, when a Throwable is given, writes its stack
 * trace after the line. When the file cannot be opened, all output goes to standard error instead.
 */
package com.alvora.chronos.logger.external;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Logger that appends every line, in ConsoleLogger's format, to a log file in the working
 * directory.
 *
 */
public class FileLogger implements ILogger {

    public static final String LOG_FILE_NAME = "chronos.log";

    /**
     * Gives year.month.day, hour:minute:second and the zone name; LoggingTest's regex strips
     * exactly this shape, so changing the pattern breaks that test.
     */
    private final String DATE_TIME_FORMAT = "yyyy.MM.dd HH:mm:ss zzz";
    private SimpleDateFormat dateFormat;
    private PrintStream out;

    public FileLogger() {
        dateFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        try {
            // Append true keeps earlier lines. Autoflush true pushes each println to the file at
            // once, which LoggingTest relies on when it reads the file right after logging. An
            // unknown charset name would also land in the IOException catch.
            out = new PrintStream(new FileOutputStream(LOG_FILE_NAME, true), true, "UTF-8");
        } catch (IOException e) {
            // Without a log file the lines still reach the console.
            out = System.err;
            e.printStackTrace();
        }
    }

    @Override
    public void debug(String message) {
        write("DEBUG", message, null);
    }

    @Override
    public void info(String message) {
        write("INFO", message, null);
    }

    @Override
    public void warn(String message) {
        write("WARN", message, null);
    }

    @Override
    public void warn(String message, Throwable t) {
        write("WARN", message, t);
    }

    @Override
    public void error(String message) {
        write("ERROR", message, null);
    }

    @Override
    public void error(String message, Throwable t) {
        write("ERROR", message, t);
    }

    /**
     * Synchronized because one SimpleDateFormat is shared, and so that a stack trace stays
     * directly under its own message when several threads log at once.
     */
    private synchronized void write(String level, String message, Throwable t) {
        out.println("[" + level + "][" + dateFormat.format(Calendar.getInstance().getTime()) + "] " + message);
        if (t != null) {
            t.printStackTrace(out);
        }
    }

}
