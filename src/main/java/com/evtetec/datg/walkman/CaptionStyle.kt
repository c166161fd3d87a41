/*
 * Holds caption appearance settings as mutable fields with defaults of white monospace text at
 * normal size, no edge, a black background and a transparent window. TormezoPlayer.setCaptionStyle
 * copies each field into the library's own caption style.
 */
package com.evtetec.datg.walkman

import android.graphics.Color
import android.graphics.Typeface

/**
 * Convenience wrapper for CaptionStyle object (@see com.tormezo.media.CaptionStyle)
 */
class CaptionStyle @JvmOverloads constructor(
        var textColor: Int = Color.WHITE,
        var textSize: Int = TEXT_SIZE_NORMAL,
        var edgeType: EdgeType = EdgeType.NONE,
        var typeface: Typeface = Typeface.MONOSPACE,
        var backgroundColor: Int = DEFAULT_BACKGROUND_COLOR,
        var windowColor: Int = Color.TRANSPARENT) {

    /**
     * Only each constant's ordinal reaches the player, so reordering or inserting constants
     * changes the integer sent: NONE is 0 and UNIFORM is 4.
     */
    enum class EdgeType {
        NONE,
        DROP_SHADOW,
        RAISED,
        DEPRESSED,
        UNIFORM
    };


    companion object {
        const val DEFAULT_BACKGROUND_COLOR = Color.BLACK
        const val TEXT_SIZE_NORMAL = 100
        const val TEXT_SIZE_XLARGE = 200
        const val TEXT_SIZE_LARGE = 150
        const val TEXT_SIZE_SMALL = 75
        const val TEXT_SIZE_XSMALL = 50
    }

}
