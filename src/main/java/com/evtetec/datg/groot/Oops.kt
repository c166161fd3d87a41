package com.evtetec.datg.groot

import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode

/**
 * An exception that carries an instrumentation code made of component, element and error code
 */
open class Oops(message: String? = null, cause: Throwable? = null,
           var component: Component? = null, var element: Element? = null,
           var errorCode: ErrorCode? = null) : Exception(message, cause) {

    /**
     * Unset parts appear as the text null, e.g. "null - null - null".
     */
    fun instrumentationCode(): String = "$component - $element - $errorCode"

}
