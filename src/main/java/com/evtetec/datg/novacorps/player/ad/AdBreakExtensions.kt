/*
 * Counts a break's ads over all groups; null groups or ad lists contribute zero.
 */
package com.evtetec.datg.novacorps.player.ad

import com.evtetec.datg.nebula.ads.model.AdBreak

fun AdBreak.adCount(): Int {
    var count = 0

    adGroups?.forEach {  group ->
        group?.ads?.forEach { ad ->
            count++
        }
    }

    return count
}
