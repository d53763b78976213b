/*
 * Holds one static, replaceable Logger that starts as LoggerDefault; getLogger returns whichever
 * logger was set last.
 */
package com.taltalia.eye.publico.widget.photoview.log;

public final class LogManager {

    private static Logger logger = new LoggerDefault();

    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    public static Logger getLogger() {
        return logger;
    }

}
