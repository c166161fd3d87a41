/*
 * Holds a geo lookup result, which may be null, with a boolean outcome flag.
 */
package com.evtetec.datg.novacorps.geo

import com.evtetec.datg.nebula.geo.model.Geo

data class GeoStatus(val geo: Geo?, val result: Boolean)
