package com.evtetec.datg.novacorps.player.ad

/**
 * Value class that encapsulates the quartiles during an ad, their position and if the
 * quartile has been fired
 */
data class AdQuartile (
        val type: Type,
        val position: Int,
        var fired: Boolean
) {
    /**
     * Quartiles of one ad; the position is the playback point at which the quartile fires.
     */
    enum class Type {
        FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE
    }
}
