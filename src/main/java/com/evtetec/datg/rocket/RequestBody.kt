/*
 * Request payload text, tagged with the format it is written in.
 */
package com.evtetec.datg.rocket

data class RequestBody(var contents: String, val bodyType: Type = Type.STRING) {
  enum class Type {
    STRING,
    JSON,
    XML,
    URL_ENCODED
  }
}
