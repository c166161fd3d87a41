/*
 * Declares writing a message with stack trace and level, or an event, each alongside formatters.
 */
package com.evtetec.datg.groot;

import java.util.List;

public interface Writer {
    void writeMessage(String message, String stackTrace, LogLevel level, List<? extends Formatter> formatters);
    void writeEvent(Event event, List<? extends Formatter> formatters);
}
