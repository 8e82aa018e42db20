package com.just.agentweb;

/**
 * Stand-in for the AgentWeb library (not served by any registry): the type of what
 * AgentWeb.getPermissionInterceptor hands on; the stand-in asks for no permission.
 */
public interface PermissionInterceptor {
}
