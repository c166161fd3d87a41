/*
 * Exception type for failed player creation. Type classifies the failure, and toError builds the
 * message passed to Oops by putting the type ahead of the caller's message.
 */
package com.evtetec.datg.novacorps.player

import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops

class PlayerCreationException(
        message: String? = null,
        cause: Throwable? = null,
        component: Component? = null,
        element: Element? = null,
        errorCode: ErrorCode? = null,
        val type: Type
) : Oops(toError(type, message), cause, component, element, errorCode) {

    enum class Type {
        NOT_AUTHENTICATED,
        AUTHENTICATION_EXPIRED,
        GEO_ERROR,
        NOT_AUTHORIZED,
        ENTITLEMENT_ERROR,
        AD_ERROR
    }

    companion object {
        /**
         * JvmStatic exposes this as a static method to Java. A null message is rendered as "null",
         * so GEO_ERROR with no message gives "...player: GEO_ERROR\n null".
         */
        @JvmStatic
        internal fun toError(type: Type, message: String?): String =
                "There was an error while attempting to create a player: $type\n $message"
    }
}
