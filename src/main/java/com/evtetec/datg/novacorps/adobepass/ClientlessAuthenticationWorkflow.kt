/*
 * Runs clientless authentication, where the device shows a registration code and then polls for
 * the resulting authentication. getRegistrationCode makes sure a device id is stored before it
 * asks for a code. checkStatus and requestRegCodeAndPoll both start from it, then fetch the
 * authentication and cache it through AuthUtil. The cached authentication, the stored device id
 * and Rocket's global headers are shared state: checkStatus reads the cache first, and signOut
 * clears it. Calls that reach the network fail or emit false while AuthUtil.requestorId is null.
 */
package com.evtetec.datg.novacorps.adobepass

import android.content.Context
import com.evtetec.datg.groot.InstrumentationCode.Component
import com.evtetec.datg.groot.InstrumentationCode.Element
import com.evtetec.datg.groot.InstrumentationCode.ErrorCode
import com.evtetec.datg.groot.Oops
import com.evtetec.datg.kyln.KylnInternalStorage
import com.evtetec.datg.nebula.config.ConfigurationManager
import com.evtetec.datg.novacorps.adobepass.models.Authentication
import com.evtetec.datg.novacorps.adobepass.models.Metadata
import com.evtetec.datg.novacorps.adobepass.models.RegistrationCode
import com.evtetec.datg.novacorps.adobepass.util.AuthUtil
import com.evtetec.datg.novacorps.adobepass.util.DeviceUtil
import com.evtetec.datg.rocket.Rocket
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object ClientlessAuthenticationWorkflow : AuthenticationWorkflow {

    override fun checkStatus(context: Context): Observable<AuthenticationStatus> {
        val currentAuthentication = AuthUtil.getCurrentAuthentication(context)
        // A cached authentication gives AUTHENTICATED at once, with no request.
        return if (currentAuthentication != null) {
            addMvpdHeader(Observable.just(AuthenticationStatus(currentAuthentication, AuthenticationStatus.Result.AUTHENTICATED, null)))
        } else {
            addMvpdHeader(
                    getRegistrationCode(context)
                            .flatMap { ClientlessManager.retrieveAuthentication(AuthUtil.requestorId!!, AuthUtil.getDeviceId(context)!!) }
                            .map {
                                // An expired authentication is reported as EXPIRED and not cached,
                                // so the next checkStatus makes the requests again.
                                if (!it.isExpired) {
                                    AuthUtil.storeCurrentAuthentication(context, it)
                                    AuthenticationStatus(it, AuthenticationStatus.Result.AUTHENTICATED, null)
                                } else {
                                    AuthenticationStatus(null, AuthenticationStatus.Result.EXPIRED, null)
                                }
                            }
            ).onErrorReturn(AuthenticationErrorMapper)
        }
    }

    @JvmStatic
    fun getRegistrationCode(context: Context): Observable<RegistrationCode> {
        val requestorId = AuthUtil.requestorId
        val deviceId = AuthUtil.getDeviceId(context)

        return when {
            requestorId == null -> Observable.error(Oops("Error retrieving registration code, the requestorId is null.", null, Component.NOVA_CORPS_AUTH, Element.CLIENTLESS_INITIALIZE, ErrorCode.DEFAULT))
            // With no stored device id, a first request without one returns an id. That id is
            // stored and used for a second request, whose code is what the caller receives.
            deviceId == null -> {
                ClientlessManager.requestRegistrationCode(requestorId).flatMap {
                    AuthUtil.storeDeviceId(context, it.id!!)
                    ClientlessManager.requestRegistrationCode(requestorId, AuthUtil.getDeviceId(context))
                }
            }
            else -> {
                // deviceType is set from the configured device only on this branch, before the
                // request.
                ClientlessManager.deviceType = DeviceUtil.translateDeviceId(ConfigurationManager.getDevice())
                ClientlessManager.requestRegistrationCode(requestorId, AuthUtil.getDeviceId(context))
            }
        }
    }

    @JvmStatic
    fun requestRegCodeAndPoll(context: Context, handleRegCode: (registrationCode: RegistrationCode) -> Unit, retryTime: Long): Observable<Authentication> {
        return getRegistrationCode(context).observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Runs on the main thread because of the observeOn above, and before polling
                    // starts, so the code can be shown while the device waits.
                    handleRegCode(it)
                    // Keep polling, waiting retryTime seconds after each failure
                    ClientlessManager.retrieveAuthentication(AuthUtil.requestorId!!, AuthUtil.getDeviceId(context)!!)
                            .subscribeOn(Schedulers.newThread())
                            .retryWhen { errors ->
                                errors.flatMap {
                                    Observable.timer(retryTime, TimeUnit.SECONDS)
                                }
                            }.map {
                                // Each successful poll result is cached, so a later checkStatus
                                // answers from the cache.
                                AuthUtil.storeCurrentAuthentication(context, it)
                                it
                            }
                }
    }

    override fun signOut(context: Context): Observable<Boolean> {
        return if (AuthUtil.requestorId != null && AuthUtil.getDeviceId(context) != null) {
            ClientlessManager.logout(AuthUtil.requestorId!!, AuthUtil.getDeviceId(context)!!)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .map {
                        // Only a 204 reply clears the MVPD header, the stored device id and the
                        // cached authentication. The value emitted is then whatever
                        // clearCurrentAuthentication returns; any other code emits false.
                        if (it.code == 204) {
                            Rocket.removeGlobalHeader("DATG-MVPD")
                            KylnInternalStorage(AuthUtil.deviceIdFileName, context).clear()
                            AuthUtil.clearCurrentAuthentication(context)
                        } else {
                            false
                        }
                    }
                    .onErrorReturn(SignOutErrorHandler)
        } else {
            Observable.just(false)
        }
    }

    override fun getMetadata(context: Context): Observable<Metadata> {
        return if (AuthUtil.requestorId != null && AuthUtil.getDeviceId(context) != null) {
            ClientlessManager.metadata(AuthUtil.requestorId!!, AuthUtil.getDeviceId(context)!!)
        } else {
            Observable.error(Oops("Error retrieving metadata, requestor Id is null", null, Component.NOVA_CORPS_AUTH, Element.CLIENTLESS_RETRIEVE_METADATA, ErrorCode.DEFAULT))
        }
    }

    /**
     * Sends the signed-in MVPD as a global header on later requests; signOut and an expired
     * token remove it again.
     */
    private fun addMvpdHeader(status: Observable<AuthenticationStatus>): Observable<AuthenticationStatus> =
            status.doOnNext { it.authentication?.mvpd?.let { mvpd -> Rocket.addGlobalHeader(AuthUtil.SEASON_STACKING_HEADER, mvpd) } }
}
