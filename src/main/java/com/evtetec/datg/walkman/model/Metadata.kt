package com.evtetec.datg.walkman.model

/**
 * What a player reports of the asset it plays: the asset id, the rendition and slice (or, from
 * ID3 frames, the ad id and ad index) and the asset's info once known.
 */
data class Metadata @JvmOverloads constructor(
        val assetId: String? = null,
        val ray: String? = null,
        val sliceNumber: Int = 0,
        var assetInfo: AssetInfo? = null)
