/*
 * Abstract Button whose three constructors all end by calling setCustomFont, so code-built and
 * inflated buttons both get the subclass's font.
 */
package com.android.disney.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A Button that sets its font when it is made: subclasses choose it in setCustomFont. */
public abstract class CustomFontButton extends Button {

	public CustomFontButton(Context context) {
		super(context);
		setCustomFont(context);
	}

	public CustomFontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(context);
	}

	public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(context);
	}

	/**
	 * Runs from the constructors, before the subclass's own field initializers and constructor
	 * body, so implementations still see those fields unset.
	 */
	protected abstract void setCustomFont(Context ctx);
}
