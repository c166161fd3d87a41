/*
 * Maps any sign-out failure to false, so signOut reports an unsuccessful result.
 */
package com.evtetec.datg.novacorps.adobepass

import rx.functions.Func1

internal object SignOutErrorHandler : Func1<Throwable, Boolean> {
    override fun call(throwable: Throwable): Boolean {
        return false
    }
}
