package com.just.agentweb;

/** Stand-in for the AgentWeb library (not served by any registry): may veto a permission request; true stops it. */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
