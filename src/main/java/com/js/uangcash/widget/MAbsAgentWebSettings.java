package com.js.uangcash.widget;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;

/**
 * The AgentWeb settings WebActivity builds on; subclasses keep the AgentWeb they are bound to in
 * mAgentWeb (set from bindAgentWebSupport, read when the download listener is installed).
 */
public abstract class MAbsAgentWebSettings extends AbsAgentWebSettings {
    protected AgentWeb mAgentWeb;
}
