/*
 * Exposed to Java callers as a static method through @JvmStatic. Legacy ids are joined in list
 * order, and duplicates are kept.
 */
package com.evtetec.datg.nebula.pluto

import com.evtetec.datg.nebula.config.model.Brand

object BrandListUtils {

    /**
     * The brands' legacy ids joined with commas, e.g. "001,002"; null for a null or empty list.
     */
    @JvmStatic
    fun toLegacyString(brands: List<Brand>?): String? =
            brands?.takeIf { it.isNotEmpty() }?.joinToString(",") { it.legacyId }
}
