/*
 * Lazily creates one LogManager on the first GET() call; it holds a FileLogger that getLogger
 * returns to callers.
 */
package com.alvora.chronos.logger.external;

/**
 * Simple singleton for logging mngt
 *
 */
public class LogManager {

    private static LogManager THIS;

    private ILogger logger;

    private LogManager() {
        logger = new FileLogger();
    }

    public static LogManager GET() {
        if (THIS == null) {
            THIS = new LogManager();
        }
        return THIS;
    }

    public ILogger getLogger() {
        return logger;
    }
}
