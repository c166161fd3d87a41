/*
 * Turns log messages, or plain message strings, into formatted text.
 */
package com.evtetec.datg.groot_old.logger;

import com.evtetec.datg.groot_old.LogMessage;

public interface LogFormatter {
    String formatLogMessage(LogMessage message);
    String formatMessage(String message);

}
