/*
 * Defines the deeplink contract: implementers resolve a video URI to a player, and a shared
 * default method tells the launcher package which button the app offers. That method builds one
 * broadcast carrying the app name, the partner id and either play or sign-in extras. Both sets of
 * extras point at the same startup activity and differ only in their keys.
 */
package com.evtetec.datg.android.androidtv.deeplinking

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.evtetec.datg.android.androidtv.R
import com.evtetec.datg.nebula.pluto.model.module.VideoPlayer

import rx.Single

interface DeeplinkManager {
    fun handleVideoDeeplink(videoUri: Uri): Single<VideoPlayer>
    fun sendAmazonCapabilities(context: Context, isUserSignedIn: Boolean) {
        val intent = Intent()
        // Setting the package limits delivery of the broadcast to that one package.
        intent.setPackage(AMAZON_LAUNCHER_NAME)
        intent.action = AMAZON_CAPABILITIES
        intent.putExtra(DISPLAY_NAME, context.getString(R.string.app_name))

        // Only one of the two extra sets is added, so the broadcast carries either a play target
        // or a sign-in target, never both.
        if (isUserSignedIn) {
            //If a user is signed in, offer a play button that opens the app
            intent.putExtra(AMAZON_PLAY_INTENT_ACTION_KEY, INTENT_ACTION_VIEW)
            intent.putExtra(AMAZON_PLAY_INTENT_PACKAGE_KEY, context.packageName)
            intent.putExtra(AMAZON_PLAY_INTENT_CLASS_KEY, context.getString(R.string.startup_activity))
            intent.putExtra(AMAZON_PLAY_INTENT_FLAG_KEY, Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            //If a user isn't signed in, offer a sign in button that opens the app
            intent.putExtra(AMAZON_SIGN_IN_INTENT_ACTION_KEY, INTENT_ACTION_VIEW)
            intent.putExtra(AMAZON_SIGN_IN_INTENT_PACKAGE_KEY, context.packageName)
            intent.putExtra(AMAZON_SIGN_IN_INTENT_CLASS_KEY, context.getString(R.string.startup_activity))
            intent.putExtra(AMAZON_SIGN_IN_INTENT_FLAGS_KEY, Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        intent.putExtra(AMAZON_PARTNER_ID_KEY, context.getString(R.string.amazon_partner_id))
        // Nothing comes back to the caller, so the caller gets no result and no confirmation of
        // delivery.
        context.sendBroadcast(intent)
    }

    /**
     * These strings are the keys and values of the broadcast protocol, so changing one changes
     * what the receiving package gets. TAG is also used by the handler's logging.
     */
    companion object {
        val TAG = "DeeplinkManager"
        val AMAZON_LAUNCHER_NAME = "com.amazon.tv.launcher"
        val AMAZON_TEST_LAUNCHER_NAME = "com.amazon.tv.integrationtestonly"
        val INTENT_ACTION_VIEW = "android.intent.action.VIEW"
        val AMAZON_CAPABILITIES = "com.amazon.device.CAPABILITIES"
        val DISPLAY_NAME = "amazon.intent.extra.DISPLAY_NAME"
        val AMAZON_PLAY_INTENT_ACTION_KEY = "amazon.intent.extra.PLAY_INTENT_ACTION"
        val AMAZON_PLAY_INTENT_PACKAGE_KEY = "amazon.intent.extra.PLAY_INTENT_PACKAGE"
        val AMAZON_PLAY_INTENT_CLASS_KEY = "amazon.intent.extra.PLAY_INTENT_CLASS"
        val AMAZON_PLAY_INTENT_FLAG_KEY = "amazon.intent.extra.PLAY_INTENT_FLAGS"
        val AMAZON_SIGN_IN_INTENT_ACTION_KEY = "amazon.intent.extra.SIGNIN_INTENT_ACTION"
        val AMAZON_SIGN_IN_INTENT_PACKAGE_KEY = "amazon.intent.extra.SIGNIN_INTENT_PACKAGE"
        val AMAZON_SIGN_IN_INTENT_CLASS_KEY = "amazon.intent.extra.SIGNIN_INTENT_CLASS"
        val AMAZON_SIGN_IN_INTENT_FLAGS_KEY = "amazon.intent.extra.SIGNIN_INTENT_FLAGS"
        val AMAZON_PARTNER_ID_KEY = "amazon.intent.extra.PARTNER_ID"
    }
}
