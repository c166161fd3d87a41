/*
 * Declares formatting a leveled message into text and transforming an Event.
 */
package com.evtetec.datg.groot;

public interface Formatter {
    String formatMessage(String message, LogLevel level);
    Event formatEvent(Event event);
}
