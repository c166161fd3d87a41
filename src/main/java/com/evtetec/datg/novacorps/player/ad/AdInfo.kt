package com.evtetec.datg.novacorps.player.ad

import com.evtetec.datg.nebula.ads.model.Ad

/**
 * An ad of a break with its index in the break and the break's number of ads.
 */
data class AdInfo(val ad: Ad, val index: Int, val total: Int)
