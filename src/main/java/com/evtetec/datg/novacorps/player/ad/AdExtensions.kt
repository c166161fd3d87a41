/*
 * Maps an ad's type to a label: VPAID "vpaid", linear "video", non-linear "display", anything else
 * "blank".
 */
package com.evtetec.datg.novacorps.player.ad

import com.evtetec.datg.nebula.ads.model.Ad
import com.evtetec.datg.nebula.ads.model.Ad.AdType

fun Ad.getAdType(): String =
        when (adType) {
            AdType.VPAID_AD -> "vpaid"
            AdType.LINEAR_AD -> "video"
            AdType.NON_LINEAR_AD -> "display"
            else -> "blank"
        }
