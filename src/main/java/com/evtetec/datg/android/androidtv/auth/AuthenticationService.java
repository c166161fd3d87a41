/*
 * Contract that the activation code relies on: status check, activation that hands registration
 * codes to a listener while emitting Authentication, and sign-out, each as an Rx Observable.
 */
package com.evtetec.datg.android.androidtv.auth;

import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;
import com.evtetec.datg.novacorps.adobepass.models.Authentication;
import com.evtetec.datg.novacorps.adobepass.models.RegistrationCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;

public interface AuthenticationService {

    Observable<AuthenticationStatus> checkAuthenticationStatus();

    Observable<Authentication> activation(Function1<RegistrationCode, Unit> registrationCodeListener);

    Observable<Boolean> signOut();

}
