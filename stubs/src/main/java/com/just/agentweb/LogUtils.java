package com.just.agentweb;

/** Stand-in for the AgentWeb library (not served by any registry): whether AgentWebConfig.debug() was called. */
public final class LogUtils {
    private LogUtils() {
    }

    public static boolean isDebug() {
        return AgentWebConfig.DEBUG;
    }
}
