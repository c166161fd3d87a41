package com.evtetec.datg.groot.telemetry

/**
 * A session change sent by SessionManager: END for the old session id, then START for the new one.
 */
data class SessionState(val type: SessionEvent.Type, val sessionId: String)
