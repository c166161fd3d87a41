/*
 * Abstract TextView whose three constructors all end by calling setCustomFont, so code-built and
 * inflated text views both get the subclass's font.
 */
package com.android.disney.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that sets its font when it is made: subclasses choose it in setCustomFont. */
public abstract class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context) {
		super(context);
		setCustomFont(context);
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(context);
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(context);
	}

	/**
	 * Invoked while the object is still being built, before subclass field initializers and
	 * constructor bodies run, so implementations must not rely on subclass fields.
	 */
	protected abstract void setCustomFont(Context ctx);
}
