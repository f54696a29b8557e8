package com.brivivex.rest.api.util;

/**
 * Console logging gated by one JVM-wide environment switch: log prints only in DEBUG, and the
 * default PRODUCTION silences all output until setEnvironment is called.
 */
public class Logger {

    public enum Environment {
        DEBUG, PRODUCTION
    }

    private static Environment environment = Environment.PRODUCTION;

    public static void log(String msg) {
        if (environment == Environment.DEBUG) {
            System.out.println(msg);
        }
    }

    public static void setEnvironment(Environment env) {
        environment = env;
    }

    public static boolean isLoggerDebugMode() {
        return (environment == Environment.DEBUG) ? true : false;
    }
}
