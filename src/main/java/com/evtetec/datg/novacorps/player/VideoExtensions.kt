/*
 * Extensions that map a Video, plus session data, into request parameter objects built through the
 * EntitlementParams and AdParams builders. One builds entitlement parameters from an authorization
 * token, geo data and stream quality. The other builds ad request parameters.
 */
package com.evtetec.datg.novacorps.player

import android.content.Context

import com.evtetec.datg.nebula.ads.AdParams
import com.evtetec.datg.nebula.entitlement.param.EntitlementParams
import com.evtetec.datg.nebula.geo.model.Geo
import com.evtetec.datg.nebula.pluto.model.Video
import com.evtetec.datg.novacorps.adobepass.models.AuthorizationToken
import com.evtetec.datg.novacorps.player.util.Util

/**
 * The token's mvpd wins over the mvpd argument. With a null token, the requestor, resource and
 * token fields are passed as null and only the mvpd argument is used.
 */
fun Video.toEntitlementParams(authorizationToken: AuthorizationToken?,
                              geo: Geo,
                              streamQuality: StreamQuality,
                              mvpd: String?): EntitlementParams =
        EntitlementParams.Builder()
                .mediaId(id)
                .mediaType(type.toString())
                .mvpdId(authorizationToken?.mvpd ?: mvpd)
                .adobeRequestorId(authorizationToken?.requestor)
                .adobeResourceId(authorizationToken?.resource)
                .token(authorizationToken?.base64DecodedToken)
                .preferredBitrate(streamQuality.level)
                .zipCode(geo.zipCode)
                .latitude(geo.latitude.toDouble())
                .longitude(geo.longitude.toDouble())
                .affiliateId(geo.currentAffiliate.id)
                .build()

/**
 * The content type is always VIDEO, and the video type is sent as its string form.
 */
fun Video.toAdParams(context: Context): AdParams =
        AdParams.Builder(AdParams.ContentType.VIDEO)
                .videoId(id)
                .adId(Util.getAdvertisingId(context))
                .type(type.toString())
                .showId(show.id)
                .build()
