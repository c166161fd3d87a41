/*
 * Abstract EditText whose three constructors all end by calling setCustomFont, so code-built and
 * inflated fields both get the subclass's font.
 */
package com.android.disney.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A EditText that sets its font when it is made: subclasses choose it in setCustomFont. */
public abstract class CustomFontEditText extends EditText {

	public CustomFontEditText(Context context) {
		super(context);
		setCustomFont(context);
	}

	public CustomFontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomFont(context);
	}

	public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomFont(context);
	}

	/**
	 * Called during construction, before the subclass's field initializers and constructor body
	 * run, so any subclass field is still unset inside it.
	 */
	protected abstract void setCustomFont(Context ctx);
}
