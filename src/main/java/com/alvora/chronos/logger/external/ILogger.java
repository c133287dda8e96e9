package com.alvora.chronos.logger.external;

/**
 * Logger interface specification
 *
 */
public interface ILogger {

    /**
     * Log debug traces
     * @param message
     */
    public void debug(String message);

    /**
     *  Log information traces
     * @param message
     */
    public void info(String message);

    /**
     * Log warnings traces
     * @param message
     */
    public void warn(String message);

    /**
     * Log warnings traces
     * @param message
     */
    public void warn(String message, Throwable t);

    /**
     * log errors traces
     * @param message
     */
    public void error(String message);

    /**
     * log errors traces
     * @param message
     */
    public void error(String message, Throwable t);

}
