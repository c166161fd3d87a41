/*
 * Responds to any broadcast, ignoring its intent, by injecting its dependencies and then asking
 * the deeplink handler to broadcast the app's capabilities. Whether the latest authentication
 * status counts as signed in decides which button is offered.
 */
package com.evtetec.datg.android.androidtv.deeplinking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.evtetec.datg.android.androidtv.AndroidTvApplication
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule

import javax.inject.Inject

class AmazonCapabilityReceiver : BroadcastReceiver() {
    @Inject
    lateinit var authenticationManager: AuthenticationManager

    @Inject
    lateinit var deeplinking: DeeplinkHandler

    override fun onReceive(context: Context, intent: Intent?) {
        // The injected fields are unset until this runs, so it must come before the call below.
        AndroidTvApplication.get(context).applicationComponent.plus(MainActivityModule()).inject(this)
        deeplinking.sendAmazonCapabilities(context, AuthenticationUtil.isAuthenticated(authenticationManager.latestAuthenticatedStatus))
    }
}
