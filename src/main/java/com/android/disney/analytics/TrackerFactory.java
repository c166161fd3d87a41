/*
 * Holds only a nested enum that names four kinds of tracker.
 */
package com.android.disney.analytics;

public class TrackerFactory {

	public enum TrackerType {
		OMNITURE,
		SLOGGER,
		KOCHAVA,
		UNKNOWN
	}
	
}
