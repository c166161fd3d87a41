/*
 * An insertion-ordered map from property names to nullable values.
 */
package com.evtetec.datg.groot

class EventProperties : LinkedHashMap<String, Any?> {
    constructor() : super()
    constructor(map: Map<String, Any?>) : super(map)
}
