/*
 * Adds TrueX callbacks on top of the VPAID helper, which the ad's JavaScript calls in the web
 * view. Each callback sets adCompletedResult and publishes a TrueXEvent on trueXAdEventObserver.
 * The result stays TRUE_X_SKIPPED unless onAdFreePod runs, and a later onAdSkipped sets it back.
 */
package com.evtetec.datg.novacorps.player.ad

import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.ads.model.Ad

import rx.subjects.PublishSubject

/**
 * Any VPAID Ad helper for TrueX network that implements the custom callbacks for the TrueX Ad Service
 */
internal class TrueXAdHelper(ad: Ad, val streamId: String, webView: WebView) : VpaidAdHelper(ad, webView) {

    companion object {
        private val STREAM_ID_PLACEHOLDER = "TRUEX_SS_ID"
    }

    /**
     * Replaces every placeholder occurrence with the stream id; missing parameters give an empty
     * string.
     */
    override val params = ad.parameters?.replace(STREAM_ID_PLACEHOLDER, streamId) ?: ""
    /**
     * True when the ad starts at 0, which makes onAdFreePod also emit INTERACTIVE_AD_FREE_STREAM.
     */
    private val isFullStream = ad.start == 0
    override var adCompletedResult = AdResult.TRUE_X_SKIPPED
    internal val trueXAdEventObserver: PublishSubject<TrueXEvent> = PublishSubject.create()

    override fun vpaidSubscriptions() {
        super.vpaidSubscriptions()
        // custom subscription
        executeJavascript(subscribe("onAdFreePod", "AdFreePod"))
    }

    @JavascriptInterface
    override fun onAdSkipped() {
        Groot.debug("VPAID", "Ad Skipped Callback for TrueX")
        adCompletedResult = AdResult.TRUE_X_SKIPPED
        trueXAdEventObserver.onNext(TrueXEvent.INTERACTIVE_AD_OPT_OUT)
    }

    @JavascriptInterface
    override fun onAdImpression() {
        super.onAdImpression()

        trueXAdEventObserver.onNext(TrueXEvent.INTERACTIVE_AD_IMPRESSION)
    }

    @JavascriptInterface
    override fun onAdInteraction() {
        super.onAdInteraction()

        trueXAdEventObserver.onNext(TrueXEvent.INTERACTIVE_AD_INTERACTION)
    }

    @JavascriptInterface
    fun onAdFreePod() {
        Groot.debug("VPAID", "Ad Freepod callback for TrueX")
        adCompletedResult = AdResult.TRUE_X_COMPLETED
        trueXAdEventObserver.onNext(TrueXEvent.INTERACTIVE_AD_FREE_POD)

        // A full-stream ad therefore emits two events here, free pod first and then free stream.
        if (isFullStream) {
            trueXAdEventObserver.onNext(TrueXEvent.INTERACTIVE_AD_FREE_STREAM)
        }
    }
}
