/*
 * Supplies extension helpers that turn null or blank values into "none", so event fields always
 * carry text. Java callers reach them through the class named EventUtil.
 */
@file:JvmName("EventUtil")

package com.evtetec.datg.android.androidtv.util.event

import com.evtetec.datg.android.androidtv.util.StringUtil

import java.util.Date

val NONE = "none"

/**
 * A blank string such as "  " becomes "none". Any other text is passed through StringUtil.clean.
 */
fun String?.valueOrNone(): String = if (this.isNullOrBlank()) NONE else StringUtil.clean(this)

/**
 * Works like valueOrNone, but returns non-blank text unchanged.
 */
fun String?.valueOrNoneWithoutCleaning(): String = if (this.isNullOrBlank()) NONE else this!!

/**
 * A non-null date is given in its default toString form.
 */
fun Date?.valueOrNone(): String = if (this == null) NONE else this.toString()
