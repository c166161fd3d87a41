/*
 * Exception type that carries a wrapped cause.
 */
package com.evtetec.datg.novacorps.adobepass

class ClientlessException(cause: Throwable) : Exception(cause)
