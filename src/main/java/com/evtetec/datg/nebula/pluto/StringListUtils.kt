/*
 * Exposed to Java as a static call through @JvmStatic. Order and duplicates are kept exactly as
 * given.
 */
package com.evtetec.datg.nebula.pluto

object StringListUtils {

    /**
     * The strings joined with commas, e.g. "a,b"; "" for a null list, so an {itemids} placeholder
     * is emptied rather than left in the url.
     */
    @JvmStatic
    fun commaSeparate(strings: List<String>?): String = strings?.joinToString(",") ?: ""
}
