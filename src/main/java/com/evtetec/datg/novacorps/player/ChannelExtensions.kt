/*
 * Turns a live channel plus authorization, geo and quality choices into one EntitlementParams, in
 * a single builder chain without side effects.
 */
package com.evtetec.datg.novacorps.player

import com.evtetec.datg.nebula.entitlement.param.EntitlementParams
import com.evtetec.datg.nebula.geo.model.Geo
import com.evtetec.datg.nebula.pluto.model.Channel
import com.evtetec.datg.novacorps.adobepass.models.AuthorizationToken

/**
 * The geo record is required, while the token and affiliate id may be null.
 */
fun Channel.toEntitlementParams(authorizationToken: AuthorizationToken?,
                                geo: Geo,
                                affiliateId: String?,
                                streamQuality: StreamQuality): EntitlementParams {
    // A null token leaves the mvpd, requestor, resource and token fields all null. A non-null
    // affiliateId overrides the geo record's current affiliate id.
    return EntitlementParams.Builder()
            .mediaId(id)
            .mediaType("live")
            .mvpdId(authorizationToken?.mvpd)
            .adobeRequestorId(authorizationToken?.requestor)
            .adobeResourceId(authorizationToken?.resource)
            .token(authorizationToken?.base64DecodedToken)
            .preferredBitrate(streamQuality.level)
            .zipCode(geo.zipCode)
            .latitude(geo.latitude.toDouble())
            .longitude(geo.longitude.toDouble())
            .affiliateId(affiliateId ?: geo.currentAffiliate.id)
            .build()
}
