/*
 * Declares three sign-in calls. Each takes a Context and answers through an RxJava Observable;
 * checkStatus yields the AuthenticationStatus that resultCheck inspects.
 */
package com.evtetec.datg.novacorps.adobepass;

import android.content.Context;

import com.evtetec.datg.novacorps.adobepass.models.Metadata;

import rx.Observable;

/**
 * Sign-in state against Adobe Pass: the current status, signing out and the signed-in user's
 * metadata. Results arrive as Observables.
 */
public interface AuthenticationWorkflow {

    Observable<AuthenticationStatus> checkStatus(Context context);

    Observable<Boolean> signOut(Context context);

    Observable<Metadata> getMetadata(Context context);

}
