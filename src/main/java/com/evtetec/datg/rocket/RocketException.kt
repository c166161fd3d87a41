/*
 * Raised by Rocket for a non-2xx response; it keeps the request and response and builds a message
 * with method, URL, status and body. When built from a message alone, reading request or response
 * throws.
 */
package com.evtetec.datg.rocket

class RocketException : Exception {
  lateinit var request: Request
  lateinit var response: Response

  companion object {
    @JvmStatic
    internal fun toError(request: Request, response: Response): String {
      val errorSummary = "RocketException: The ${request.type} request to ${request.url} resulted in a "
      val errorBody = "${response.code} status code.\nThe response contained the following body: ${response.body}\n"

      return errorSummary + errorBody
    }
  }

  constructor(detailMessage: String) : super(detailMessage)

  constructor(request: Request, response: Response) : this(toError(request, response)) {
    this.request = request
    this.response = response
  }
}
