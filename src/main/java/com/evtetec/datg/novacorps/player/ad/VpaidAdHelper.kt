/*
 * Hosts a VPAID creative inside a WebView and bridges its JavaScript API to Kotlin. Construction
 * loads a small HTML page that pulls in the ad script; when that page finishes, initializeAd
 * injects setup scripts, registers every VPAID event to call back into this object, and calls
 * initAd. Callbacks run off the UI thread, so each one posts any further JavaScript to the
 * WebView. Calls that expect a callback are guarded by one shared latch and timer, which stop the
 * ad when the callback is late. Results reach other code through three PublishSubjects, with the
 * final AdResult emitted only after the view is blanked.
 */
package com.evtetec.datg.novacorps.player.ad

import android.content.pm.ApplicationInfo
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evtetec.datg.groot.Groot
import com.evtetec.datg.nebula.ads.model.Ad
import com.evtetec.datg.nebula.config.ConfigurationManager
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

private const val TAG = "VPAID"

/** A helper class for running vpaid ads. External code can control the lifecycle of the Vpaid Ad by calling [pause], [resume] and [stop] Javascript methods defined in the spec.
 * The callbacks from [vpaidAdEventObserver], [clickThruUrlObserver] and [adCompletedObserver] allow observables to be subscribed to and used in responding to the ad events.
 * */
internal open class VpaidAdHelper(val ad: Ad, val webView: WebView) {
    /**
     * A null asset URL or domain becomes an empty string, so the page builders below never receive
     * null.
     */
    internal val assetUrl: String = ad.assetUrl ?: ""
    internal val domain: String = ad.domain ?: ""
    /**
     * Set after the first initializeAd so later loads of the base page cannot initialize the ad
     * twice.
     */
    private var initialized = false

    /**
     * Open so subclasses can supply other creative data; it is read only when initializeAd runs,
     * after construction.
     */
    internal open val params: String = ad.parameters ?: ""

    /**
     * Holds the one pending timeout timer; executeWithTimeout replaces it and stopTimeout cancels
     * it.
     */
    internal var timeoutSubscription: Subscription? = null

    /**
     * Kotlin runs this block before the property initializers declared below it, so the observers,
     * timeout and latch are set only later. The page-load callbacks that reach them run after
     * loading, not during this block.
     */
    init {
        // The VPAID script cannot run and the bridge methods cannot be reached without JavaScript.
        webView.settings?.javaScriptEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.settings.mediaPlaybackRequiresUserGesture = false
        }
        // Debugging is turned on only for API 19 and above and only when the app is built
        // debuggable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                (webView.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true)
        // Exposes the @JavascriptInterface methods below to page scripts as NativeInterface, the
        // name that HANDSHAKE_JS and subscribe use.
        webView.addJavascriptInterface(this, JS_INTERFACE)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Groot.debug(TAG, "Should override url $url")
                // Returning true keeps the WebView from following any URL other than the base
                // page, so the ad cannot navigate away. Click-throughs arrive through
                // onAdClickThru instead.
                return if (url != fullDomain(domain)) true else super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Groot.debug(TAG, "Page finished loading $url")
                if (url != fullDomain(domain) || initialized) return
                initializeAd()
                initialized = true
            }
        }
        // The base URL gives the generated page the ad's domain as its origin, and it is the URL
        // the client above compares against.
        webView.loadDataWithBaseURL(fullDomain(domain), html(assetUrl), "text/html", "utf8", null)
    }


    /* Javascript Implementation */

    // vpaid api version
    companion object {
        internal const val VPAID_VERSION = "2.0.0"

        // adds log interface
        const val LOGGING_JS = "window._log = function(s) { console.log(s); }"

        // vpaid env variable (vpaid spec requires slot property)
        const val ENV_JS = "var env = {\"slot\": document.getElementById(\"container\"),\"videoSlot\": document.getElementById(\"video\"),\"videoSlotCanAutoPlay\": true}\n"
        // vpaid getter function for accessing adUnit
        const val GET_VPAID = "window.vpaid = window.getVPAIDAd();"
        // initializes the vpaid ad
        const val INIT_JS = "vpaid.initAd(Math.max(screen.width, screen.height), Math.min(screen.width, screen.height), \"normal\", 512, JSON.stringify(creativeData), env);"
        // gets creative data (params from ad json)
        internal fun creativeDataJavascript(params: String) = "var creativeData = $params"
        // gets the duration of the ad
        const val DURATION_JS = "vpaid.getAdDuration();"
        // pauses the ad
        const val PAUSE_AD_JS = "vpaid.pauseAd()"
        // resumes the ad
        const val RESUME_AD_JS = "vpaid.resumeAd()"
        // stops the ad (this should result in onAdStopped being called on all invoked VPAIDCreative 'subscribers')
        const val STOP_AD_JS = "vpaid.stopAd();"

        const val EXPAND_AD_JS = "vpaid.getAdExpanded();"

        const val SKIPPABLE_JS = "vpaid.getAdSkippableState();"

        const val LINEAR_AD_JS = "vpaid.getAdLinear();"

        const val VOLUME_JS = "vpaid.getAdVolume();"

        const val START_AD_JS = "vpaid.startAd();"

        // vpaid specific js interface name
        const val JS_INTERFACE = "NativeInterface"

        // vpaid handshake
        const val HANDSHAKE_JS = "$JS_INTERFACE.onHandshake(vpaid.handshakeVersion(\"$VPAID_VERSION\"));"

        /**
         * The asset URL is HTML-encoded so quotes in it cannot break out of the src attribute. The
         * ids "container" and "video" must match the getElementById calls in ENV_JS.
         */
        internal fun html(assetUrl: String) = "<!DOCTYPE html>" +
                "<html>" +
                " <head>" +
                " <script type=\"text/javascript\"src=\"${TextUtils.htmlEncode(assetUrl)}\"> </script>" +
                "</head>" +
                "<body style=\"margin: 0;\">" +
                "<div id=\"container\">" +
                "<video id=\"video\"> </video>" +
                "</div>" +
                "</body>" +
                "</html>"

        // generate the correct domain for slot and videoSlot
        internal fun fullDomain(domain: String) = "http://www.$domain/"
    }

    // ad lifecycle observers
    internal open var adCompletedResult = AdResult.VPAID_COMPLETED
    /**
     * Emits adCompletedResult once, after onAdStopped has blanked the WebView.
     */
    internal val adCompletedObserver = PublishSubject.create<AdResult>()
    /**
     * Emits VPAID tracking events such as impression, quartiles, skip, pause and click-through.
     */
    internal val vpaidAdEventObserver = PublishSubject.create<VpaidEvent>()
    /**
     * Emits click-through URLs from the creative; a null URL is dropped.
     */
    internal val clickThruUrlObserver = PublishSubject.create<String>()

    /**
     * Reads the "adsTimeout" parameter of the "videoplayer" feature in milliseconds; if the
     * feature or parameter is missing it falls back to 10000 ms.
     */
    internal val configTimeout = ConfigurationManager.getFeature("videoplayer")?.params?.get("adsTimeout") as Int?
    internal val defaultTimeout = (configTimeout ?: 10000).toLong()

    /**
     * Starts at count 0, so a stopTimeout before any executeWithTimeout does nothing. Each guarded
     * call replaces it with a latch of 1.
     */
    internal var timeout = CountDownLatch(0)

    // initialize ad
    internal fun initializeAd() {
        // The order matters: the log, env and creativeData globals and window.vpaid must exist
        // before the handshake and subscriptions use vpaid. Subscriptions must be in place before
        // initAd, or AdLoaded would be missed. INIT_JS passes the larger screen side as width, so
        // a 1080x1920 screen gives initAd(1920, 1080, ...).
        Groot.debug(TAG, "InitializeAd")

        // logging interface for js
        executeJavascript(LOGGING_JS)
        // vpaid specific environment var
        executeJavascript(ENV_JS)

        // creative data
        executeJavascript(creativeDataJavascript(params))

        // vpaid getter
        executeJavascript(GET_VPAID)

        // handshake
        executeJavascript(HANDSHAKE_JS)
        // ad subscriptions
        vpaidSubscriptions()

        // initialization
        executeWithTimeout(true, defaultTimeout) { executeJavascript(INIT_JS) }
    }

    // subscribe to ad lifecycle events
    internal open fun vpaidSubscriptions() {
        // Each line registers one VPAID event whose handler calls the matching method of this
        // class by name. Renaming a callback below without changing it here breaks that event.
        executeJavascript(subscribe("onAdLoaded", "AdLoaded"))
        executeJavascript(subscribe("onAdStarted", "AdStarted"))
        executeJavascript(subscribe("onAdStopped", "AdStopped"))
        executeJavascript(subscribe("onAdSkipped", "AdSkipped"))
        executeJavascript(subscribe("onAdSkippableStateChange", "AdSkippableStateChange"))
        executeJavascript(subscribe("onAdSizeChange", "AdSizeChange"))
        executeJavascript(subscribe("onAdLinearChange", "AdLinearChange"))
        executeJavascript(subscribe("onAdDurationChanged", "AdDurationChange"))
        executeJavascript(subscribe("onAdExpandedChange", "AdExpandedChange"))
        executeJavascript(subscribe("onAdVolumeChange", "AdVolumeChange"))
        executeJavascript(subscribe("onAdImpression", "AdImpression"))
        executeJavascript(subscribe("onAdVideoStart", "AdVideoStart"))
        executeJavascript(subscribe("onAdVideoFirstQuartile", "AdVideoFirstQuartile"))
        executeJavascript(subscribe("onAdVideoMidpoint", "AdVideoMidpoint"))
        executeJavascript(subscribe("onAdVideoThirdQuartile", "AdVideoThirdQuartile"))
        executeJavascript(subscribe("onAdVideoComplete", "AdVideoComplete"))
        executeJavascript(subscribe("onAdClickThru", "AdClickThru" , "url, id, playerHandles"))
        executeJavascript(subscribe("onAdInteraction", "AdInteraction" ))
        executeJavascript(subscribe("onAdUserAcceptInvitation", "AdUserAcceptInvitation"))
        executeJavascript(subscribe("onAdUserMinimize", "AdUserMinimize"))
        executeJavascript(subscribe("onAdUserClose", "AdUserClose"))
        executeJavascript(subscribe("onAdPaused", "AdPaused"))
        executeJavascript(subscribe("onAdPlaying", "AdPlaying"))
        executeJavascript(subscribe("onAdLog", "AdLog" , "message"))
        executeJavascript(subscribe("onAdError", "AdError", "message"))
    }

    /**
     * Builds the JavaScript that routes an event to a native method. For example,
     * subscribe("onAdLog", "AdLog", "message") gives vpaid.subscribe(function(message)
     * {NativeInterface.onAdLog(message); }, "AdLog");
     */
    internal fun subscribe(nativeFunction: String , javascriptFunction: String , functionParameter : String = "") =
            "vpaid.subscribe(function($functionParameter) {$JS_INTERFACE.$nativeFunction($functionParameter); }, \"$javascriptFunction\");"

    internal fun executeJavascript(script: String) {
        // evaluateJavascript exists from API 19; older versions run the script as a javascript:
        // URL. Either way the WebView must be called on its own thread, which is why callbacks
        // post here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.evaluateJavascript(script, null)
        else
            webView.loadUrl("javascript:$script")
    }

    // used for javascript calls that always result in a callback. if that callback doesn't occur within timeoutLength
    // milliseconds then the timeout function (either current ad has stopped or player shouldn't wait for vpaid ad )
    // is called
    internal fun executeWithTimeout(stopAd: Boolean , timeoutLength: Long , func: () -> Unit) {
        // The new latch is shared state: whichever callback calls stopTimeout next counts it down,
        // even if it answers an earlier call.
        timeout = CountDownLatch(1)
        // The script runs before the timer exists, so a callback cannot cancel a timer that has
        // not been created yet.
        func()
        // Cancels the earlier timer so that only one stop decision is pending; otherwise the old
        // timer would check the new latch.
        timeoutSubscription?.let {
            if (!it.isUnsubscribed) it.unsubscribe()
        }
        // The timer fires on an Rx background thread, so any JavaScript it triggers is posted back
        // to the WebView.
        timeoutSubscription = Observable.timer(timeoutLength, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // A count above zero means no callback has called stopTimeout since this call
                    // began.
                    if (timeout.count > 0) {
                        Groot.warn(TAG, "VPAID ad timeout occured, stopping ad.")
                        // With stopAd true, a miss sends stopAd under a 2000 ms guard. That nested
                        // call passes false, so a second miss calls onAdStopped directly instead
                        // of retrying. With the default setting, an ad that never loads ends after
                        // about 10 s plus 2 s.
                        if (stopAd)
                            webView.post {
                                executeWithTimeout(false, 2000) { executeJavascript(STOP_AD_JS) }
                            }
                        else
                            onAdStopped()

                    }
                })
    }

    internal fun stopTimeout() {
        // Releases the current latch and cancels its timer, so a pending check sees count 0 and
        // does nothing.
        timeout.countDown()
        timeoutSubscription?.unsubscribe()
    }

    // used to control ad lifecycle
    internal fun pause() {
        Groot.debug(TAG, "Ad Paused")
        executeJavascript(PAUSE_AD_JS)
    }

    internal fun resume() {
        Groot.debug(TAG, "Ad Resumed")
        executeJavascript(RESUME_AD_JS)
    }

    internal fun stop() {
        Groot.debug(TAG, "Ad Stopped")
        executeJavascript(STOP_AD_JS)
    }

    /* JavaScript Callbacks */

    @JavascriptInterface
    open fun onHandshake(handshakeVersion: String) {
        Groot.debug(TAG, "Ad Handshake Callback")
        var i = 0
        for (it in handshakeVersion.split(".")) {
            val versionPiece = if (i < VPAID_VERSION.split(".").size) VPAID_VERSION.split(".")[i++].toInt() else 0
            // the first piece that differs decides which version is newer
            if (it.toInt() != versionPiece) {
                // Only a creative that reports a newer version is stopped; the stop is posted
                // because this runs on the bridge thread.
                if (it.toInt() > versionPiece) webView.post { executeWithTimeout(true, defaultTimeout) { executeJavascript(STOP_AD_JS) } }
                break
            }
        }
    }

    @JavascriptInterface
    open fun onAdLoaded() {
        Groot.debug(TAG, "Ad Loaded Callback")
        // Ends the initAd timeout before a new one is started for startAd.
        stopTimeout()

        webView.post {
            // Visibility and the startAd call both touch the WebView, so they run inside the post.
            webView.visibility = View.VISIBLE

            executeWithTimeout(true, defaultTimeout) { executeJavascript(START_AD_JS) }

            executeJavascript(DURATION_JS)
        }
    }
    @JavascriptInterface
    open fun onAdStarted() { Groot.debug(TAG, "Ad Started Callback"); stopTimeout() }
    @JavascriptInterface
    open fun onAdStopped() {
        Groot.debug(TAG, "Ad Stopped Callback")
        // Ends whichever timeout is pending, including one set by a stop request.
        stopTimeout()
        webView.post(Runnable {
            webView.clearView()
            webView.visibility = View.GONE
            // Swapping the client drops the base-page logic, so the blank page loaded next cannot
            // start the ad again.
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // detach the client and report the result once the blank page has loaded
                    webView.webViewClient = WebViewClient()
                    // The result is emitted only after about:blank has loaded, so listeners are
                    // not told of completion while the ad page is still shown.
                    adCompletedObserver.onNext(adCompletedResult)
                }
            }
            // Loading a blank page unloads the creative's page and scripts.
            webView.loadUrl("about:blank")
        })
    }
    /**
     * Sets the result that onAdStopped later reports; the skip event itself goes out at once.
     */
    @JavascriptInterface
    open fun onAdSkipped() { Groot.debug(TAG, "Ad Skipped Callback"); vpaidAdEventObserver.onNext(VpaidEvent.SKIP) ; adCompletedResult = AdResult.VPAID_COMPLETED }
    /**
     * These posts run VPAID getters after a change event; the callback is null, so the values
     * returned are not read here.
     */
    @JavascriptInterface
    open fun onAdSkippableStateChange() { Groot.debug(TAG, "Ad Skippable State Change Callback"); webView.post { executeJavascript(SKIPPABLE_JS) } }
    @JavascriptInterface
    open fun onAdSizeChange() { Groot.debug(TAG, "Ad Size Change Callback") }
    @JavascriptInterface
    open fun onAdLinearChange() { Groot.debug(TAG, "Ad Linear Change Callback"); webView.post { executeJavascript(LINEAR_AD_JS) } }
    @JavascriptInterface
    open fun onAdDurationChanged() { Groot.debug(TAG, "Ad Duration Changed Callback"); webView.post { (executeJavascript(DURATION_JS)) } }
    @JavascriptInterface
    open fun onAdExpandedChange() { Groot.debug(TAG, "Ad Expanded Change Callback"); webView.post { executeJavascript(EXPAND_AD_JS) } }
    @JavascriptInterface
    open fun onAdVolumeChange() { Groot.debug(TAG, "Ad Volume Change Callback"); webView.post { executeJavascript(VOLUME_JS) } }
    @JavascriptInterface
    open fun onAdImpression() { Groot.debug(TAG, "Ad Impression Callback"); vpaidAdEventObserver.onNext(VpaidEvent.IMPRESSION) }
    @JavascriptInterface
    open fun onAdVideoStart() { Groot.debug(TAG, "Ad Video Start Callback"); vpaidAdEventObserver.onNext(VpaidEvent.VIDEO_START) }
    @JavascriptInterface
    open fun onAdVideoFirstQuartile() { Groot.debug(TAG, "Ad Video First Quartile Callback"); vpaidAdEventObserver.onNext(VpaidEvent.VIDEO_FIRST_QUARTILE) }
    @JavascriptInterface
    open fun onAdVideoMidpoint() { Groot.debug(TAG, "Ad Video Midpoint Callback"); vpaidAdEventObserver.onNext(VpaidEvent.VIDEO_MIDPOINT) }
    @JavascriptInterface
    open fun onAdVideoThirdQuartile() { Groot.debug(TAG, "Ad Video Third Quartile Callback"); vpaidAdEventObserver.onNext(VpaidEvent.VIDEO_THIRD_QUARTILE) }
    @JavascriptInterface
    open fun onAdVideoComplete() { Groot.debug(TAG, "Ad Video Complete Callback"); vpaidAdEventObserver.onNext(VpaidEvent.VIDEO_COMPLETE) }
    @JavascriptInterface
    open fun onAdClickThru(url: String?, id: String?, playerHandles: String?) {
        Groot.debug(TAG, "Ad Click Thru Callback: url: $url id: $id playerHandles: $playerHandles")
        vpaidAdEventObserver.onNext(VpaidEvent.CLICK_THRU)

        // The CLICK_THRU event is sent even when the creative gives no URL; only the URL stream
        // depends on it.
        if (url != null) clickThruUrlObserver.onNext(url)
    }

    @JavascriptInterface open fun onAdInteraction() { Groot.debug(TAG, "Ad Interaction Callback")  }
    @JavascriptInterface open fun onAdUserAcceptInvitation() { Groot.debug(TAG, "Ad User Accept Invitation Callback") }
    @JavascriptInterface open fun onAdUserMinimize() { Groot.debug(TAG, "Ad User Minimize Callback") }
    @JavascriptInterface open fun onAdUserClose() { Groot.debug(TAG, "Ad User Close Callback") }
    @JavascriptInterface
    open fun onAdPaused() { Groot.debug(TAG, "Ad Paused Callback"); vpaidAdEventObserver.onNext(VpaidEvent.PAUSE) }
    @JavascriptInterface
    open fun onAdPlaying() { Groot.debug(TAG, "Ad Playing Callback"); vpaidAdEventObserver.onNext(VpaidEvent.RESUME) }
    @JavascriptInterface
    open fun onAdLog(message: String?) { Groot.debug(TAG, "Ad Log: $message") }
    @JavascriptInterface
    open fun onAdError(message: String?) {
        Groot.debug(TAG, "Ad Error Occurred $message")
        webView.post {
            // An error ends the ad through the same guarded stop as a timeout: if AdStopped does
            // not arrive in time, a second stop is tried, then onAdStopped runs directly.
            executeWithTimeout(true, defaultTimeout) { executeJavascript(STOP_AD_JS) }
        }
    }
}
