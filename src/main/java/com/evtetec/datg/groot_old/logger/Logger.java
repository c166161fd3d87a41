/*
 * Takes log messages and events for output, with a formatter supplied through setLogFormatter.
 */
package com.evtetec.datg.groot_old.logger;

import com.evtetec.datg.groot_old.LogMessage;
import com.evtetec.datg.groot_old.event.Event;

public interface Logger {
    void logMessage(LogMessage message);
    void logEvent(Event event);
    void setLogFormatter(LogFormatter f);
}
