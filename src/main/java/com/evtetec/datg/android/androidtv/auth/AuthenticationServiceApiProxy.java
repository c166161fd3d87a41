/*
 * Implements AuthenticationService by passing each call, with the stored Context, to the
 * ClientlessAuthenticationWorkflow singleton. Status checks and activation are subscribed on the
 * io scheduler and delivered on the Android main thread, so subscribers such as ActivationManager
 * receive results on the UI thread. signOut gets no scheduler change here, so its threading is
 * whatever the workflow's Observable uses.
 */
package com.evtetec.datg.android.androidtv.auth;

import android.content.Context;

import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;
import com.evtetec.datg.novacorps.adobepass.ClientlessAuthenticationWorkflow;
import com.evtetec.datg.novacorps.adobepass.models.Authentication;
import com.evtetec.datg.novacorps.adobepass.models.RegistrationCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * This class is an implementation of AuthenticationService, acting as authentication service api proxy provision.
 */
public class AuthenticationServiceApiProxy implements AuthenticationService {
    /**
     * Passed as the polling argument of requestRegCodeAndPoll in activation.
     */
    private static final int POOLING_SECONDS = 10;
    private Context context;

    public AuthenticationServiceApiProxy(Context context) {
        this.context = context;
    }

    @Override
    public Observable<AuthenticationStatus> checkAuthenticationStatus() {
        return ClientlessAuthenticationWorkflow.INSTANCE
                .checkStatus(context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Authentication> activation(Function1<RegistrationCode, Unit> registrationCodeListener) {

        return ClientlessAuthenticationWorkflow.INSTANCE
                .requestRegCodeAndPoll(context, registrationCodeListener, POOLING_SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> signOut() {
        return ClientlessAuthenticationWorkflow.INSTANCE.signOut(context);
    }
}
