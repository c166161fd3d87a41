/*
 * Holds a location's city, country and zip code; Builder collects them through chained calls and
 * passes itself to the private constructor, so a built Geo has empty strings, not nulls, for unset
 * fields.
 */
package com.evtetec.datg.groot_old.model

data class Geo(
    val city: String?,
    val country: String?,
    val zipCode: String?
) {
    private constructor(builder: Builder) : this(
        city = builder.city,
        country = builder.country,
        zipCode = builder.zipCode
    )

    class Builder {
        var city: String = ""
            private set
        var country: String = ""
            private set
        var zipCode: String = ""
            private set

        fun city(city: String) = apply { this.city = city }
        fun country(country: String) = apply { this.country = country }
        fun zipCode(zipCode: String) = apply { this.zipCode = zipCode }
        fun build() = Geo(this)
    }
}
