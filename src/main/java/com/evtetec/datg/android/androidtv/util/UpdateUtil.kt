/*
 * Chooses which forced-update market URL fallback string to load from resources, based on the
 * result of isDisney.
 */
package com.evtetec.datg.android.androidtv.util

import android.content.Context

import com.evtetec.datg.android.androidtv.R

object UpdateUtil {
  @JvmStatic
  fun isDisney() = !"abc".equals("djr", ignoreCase = false)

  @JvmStatic
  fun getUpdateUrl(context: Context): String =
      context.getString(if (isDisney()) R.string.forced_update_market_url_fallback_disney
      else R.string.forced_update_market_url_fallback_abc)
}
