/*
 * Plays video for a scripted page through a native Android VideoView that is layered over the
 * activity's content. initialize evaluates a script that makes document.createElement('video') and
 * ('track') return one shared div each, and wires that div's src, volume, controls, style, play
 * and pause to async calls on the methods marked @SelvinexExtensionMethod. Those methods post
 * their view work to the UI thread, and player callbacks go back to the script through notifyEvent
 * as canplaythrough, ended, error, text_track_load and text_track_error. All of this shares one
 * mainLayout, which holds the VideoView and a caption TextView, plus a pixel rectangle from
 * setRect that _show applies. initialize must have run on the UI thread before load, show or the
 * caption methods are called, because they use mainLayout and textTrackTextView.
 */
package com.selvinex.extension.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.selvinex.SelvinexExtension;
import com.selvinex.SelvinexExtensionMethod;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds one player at a time, so each load discards the previous VideoView and MediaPlayer. Most
 * view and player state here is read and written from posted UI-thread runnables, while setRect,
 * setVolume and the caption methods update fields directly on the calling thread.
 */
public class SelvinexExtensionVideo extends SelvinexExtension {

	private static String SELVINEX_EXTENSION_JS_CODE = 	
	"/*" +
		"This code will end up being injected directly by the native extensions." +
		"There are some basic rules to follow:" +
		"1.- Do not use line comments as the code will end up in a single line." +
		"2.- Do not use double quotes but instead use single quotes." +
	"*/" +
	"(function () {" +
	"	/* Use this code whenever you want to test the code of the extension in a desktop browser. */" +
	"	/*" +
	"	window.ext = {" +
	"		SelvinexExtensionVideo : {" +
	"			addEventListener : function() {}," +
	"			removeEventListener : function() {}," +
	"			makeCall : function() {}," +
	"			makeCallAsync : function() {}" +
	"		}" +
	"	};" +
	"	*/" +
	"	if (window.ext && window.ext.SelvinexExtensionVideo) {" +
	"		function checkAndFixSrc(src) {" +
	"			if (src.toLowerCase().indexOf('http://') !== 0 && src.toLowerCase().indexOf('https://') !== 0 && src.toLowerCase().indexOf('file://') !== 0) {" +
	"				var prefix = '' + location;" +
	"				var endOfPrefix = prefix.indexOf('?');" +
	"				prefix = prefix.substring(0, endOfPrefix < 0 ? prefix.length : endOfPrefix);" +
	"				if (prefix.toLowerCase().indexOf('http://cocoonjslocalhost') === 0) {" +
	"					var storageTypeStrings = ['TEMPORARY_STORAGE', 'INTERNAL_STORAGE', 'EXTERNAL_STORAGE', 'APP_STORAGE'];" +
	"					var path = null;" +
	"					for (var i = 0; !path && i < storageTypeStrings.length; i++) {" +
	"						path = window.ext.IDTK_APP.makeCall('existsPath', src, storageTypeStrings[i]);" +
	"						if (!path) {" +
	"							path = window.ext.IDTK_APP.makeCall('existsPath', 'www/' + src, storageTypeStrings[i]);" +
	"							if (!path) {" +
	"								path = window.ext.IDTK_APP.makeCall('existsPath', 'game/' + src, storageTypeStrings[i]);" +
	"							}" +
	"						}" +
	"					}" +
	"					if (path) {" +
	"						src = 'file://' + path;" +
	"					}" +
	"					else {" +
	"						console.error('The location is device storage and the specified file source ' + src + ' is relative. Could not find the file in the device storage.');" +
	"					}" +
	"				}" +
	"				else {" +
	"					if (prefix.toUpperCase().indexOf('.HTML') === prefix.length - 5) {" +
	"						src = prefix.substring(0, prefix.lastIndexOf('/') + 1) + src;" +
	"					}" +
	"					else if (prefix.indexOf('/') === prefix.length - 1) {" +
	"						src = prefix + src;" +
	"					}" +
	"					else {" +
	"						src = prefix + '/' + src;" +
	"					}" +
	"				}" +
	"			}" +
	"			return src;" +
	"		}" +
	"		var selvinexExtensionVideo = window.ext.SelvinexExtensionVideo;" +
	"		var track = document.createElement('div');" +
	"		track.src = null;" +
	"		track._src = null;" +
	"		track.listeners = {};" +
	"		track.oldAddEventListener = track.oldAddEventListener || track.addEventListener;" +
	"		track.addEventListener = function (eventType, callback) {" +
	"			var listeners = this.listeners[eventType];" +
	"			if (!listeners) {" +
	"				listeners = [];" +
	"				this.listeners[eventType] = listeners;" +
	"			}" +
	"			if (listeners.indexOf(callback) < 0) {" +
	"				listeners.push(callback);" +
	"			}" +
	"			return track.oldAddEventListener.apply(this, Array.prototype.slice.call(arguments));;" +
	"		};" +
	"		track.oldRemoveEventListener = track.oldRemoveEventListener || track.removeEventListener;" +
	"		track.removeEventListener = function (eventType, callback) {" +
	"			var listeners = this.listeners[eventType];" +
	"			if (listeners) {" +
	"				var i = listeners.indexOf(callback);" +
	"				if (i >= 0) {" +
	"					listeners.splice(i, 1);" +
	"				}" +
	"			}" +
	"			return track.oldRemoveEventListener.apply(this, Array.prototype.slice.call(arguments));;" +
	"		};" +
	"		track.__defineSetter__('src', function (src) {" +
	"			this._src = checkAndFixSrc(src);" +
	"		});" +
	"		track.__defineGetter__('src', function () {" +
	"			return this._src;" +
	"		});" +
	"		var video = document.createElement('div');" +
	// Standard HTMLMediaElement (video) attributes and getter/setters
	"		video.src = null;" +
	"		video._src = null;" +
	"		video.volume = null;" +
	"		video._volume = null;" +
	"		video.paused = true;" +
	"		video.controls = false;" + // This works as a mirror of the video.controls getter/setter.
	"		video._controls = false;" +
	"		video.videoWidth = 0;" +
	"		video.videoHeight = 0;" +
	"		video.ended = false;" +
	"		/*" +
	"		The following code allows to have a new instance of the video.style element but still reuse" +
	"		the old one. The main problem here is that we need to reimplement the set of some attributes" +
	"		related to the position and size of the video. Redefining the setter for the original style" +
	"		attribute of the video (div) element is not possible in Canvas+ (why?), so this option:" +
	"		a) Stores the old style property inside the new style object." +
	"		b) Copies all the functions binding them to the old ones." +
	"		c) Copies all the properties with calls to the old ones." +
	"		d) For the specific size/positioning properties, a special setter is provided." +
	"		The biggest drawback is that the video.style object is not the original one, so some native calls" +
	"		might be broken (it's not a JSStyle object) that may lead to the app to crash." +
	"		Still all the old usage of the video work fine." +
	"		*/" +
	"		video.style = {" +
	"			oldStyle: video.style" +
	"		};" +
	"		var STYLES = ['left', 'top', 'width', 'height'];" +
	"		for (var style in video.style.oldStyle) {" +
	"			var type = typeof (video.style.oldStyle[style]);" +
	"			if (type === 'function') {" +
	"				video.style[style] = video.style.oldStyle[style].bind(video.style.oldStyle);" +
	"			}" +
	"			else {" +
	"				(function (style) {" +
	"					if (STYLES.indexOf(style) >= 0) {" +
	"						video.style.__defineSetter__(style, function (value) {" +
	"							value = parseInt(value, 10);" +
	"							this.oldStyle[style] = value;" +
	"							selvinexExtensionVideo.makeCallAsync('setRect', this.left / window.innerWidth, this.top / window.innerHeight, this.width / window.innerWidth, this.height / window.innerHeight);" +
	"						});" +
	"						video.style.oldStyle[style] = 0;" +
	"					}" +
	"					else {" +
	"						video.style.__defineSetter__(style, function (value) {" +
	"							return this.oldStyle[style] = value;" +
	"						});" +
	"					}" +
	"					video.style.__defineGetter__(style, function () {" +
	"						return this.oldStyle[style];" +
	"					});" +
	"				})(style);" +
	"			}" +
	"		}" +
	"		video.listeners = {};" +
	// Function redefinitions.
	"		video.play = function () {" +
	"			selvinexExtensionVideo.makeCallAsync('play');" +
	"			this.paused = false;" +
	"			this.ended = false;" +
	"			return this;" +
	"		};" +
	"		video.pause = function () {" +
	"			selvinexExtensionVideo.makeCallAsync('pause');" +
	"			this.paused = true;" +
	"			callListeners(video, 'pause', arguments);" +
	"			return this;" +
	"		};" +
	"		video.oldAddEventListener = video.oldAddEventListener || video.addEventListener;" +
	"		video.addEventListener = function (eventType, callback) {" +
	"			var listeners = this.listeners[eventType];" +
	"			if (!listeners) {" +
	"				listeners = [];" +
	"				this.listeners[eventType] = listeners;" +
	"			}" +
	"			if (listeners.indexOf(callback) < 0) {" +
	"				listeners.push(callback);" +
	"			}" +
	"			return video.oldAddEventListener.apply(this, Array.prototype.slice.call(arguments));" +
	"		};" +
	"		video.oldRemoveEventListener = video.oldRemoveEventListener || video.removeEventListener;" +
	"		video.removeEventListener = function (eventType, callback) {" +
	"			var listeners = this.listeners[eventType];" +
	"			if (listeners) {" +
	"				var i = listeners.indexOf(callback);" +
	"				if (i >= 0) {" +
	"					listeners.splice(i, 1);" +
	"				}" +
	"			}" +
	"			return video.oldRemoveEventListener.apply(this, Array.prototype.slice.call(arguments));" +
	"		};" +
	"		video.oldAppendChild = video.oldAppendChild || video.appendChild;" +
	"		video.appendChild = function (child) {" +
	"			if (child === track) {" +
	"				selvinexExtensionVideo.makeCallAsync('setTextTrack', track.src);" +
	"			}" +
	"			return video.oldAppendChild.apply(this, Array.prototype.slice.call(arguments));" +
	"		};" +
	"		video.oldRemoveChild = video.oldRemoveChild || video.removeChild;" +
	"		video.removeChild = function (child) {" +
	"			if (child === track) {" +
	"				selvinexExtensionVideo.makeCallAsync('removeTextTrack');" +
	"			}" +
	"			return video.oldRemoveChild.apply(this, Array.prototype.slice.call(arguments));" +
	"		};" +
	"		video.canPlayType = function (type) {" +
	"			return typeof (type) === 'string' && (type.toLowerCase() === 'video/mp4' || type.toLowerCase() === 'video/ogg');" +
	"		};" +
	"		/*" +
	"		NOTE: Shouldn't these functions be implemented in the native side of any Node?" +
	"		Actually, it does not even look like elements should have these functions..." +
	"		video.getPropertyValue = function(propertyName) {" +
	"			return video[propertyName];" +
	"		};" +
	"		video.setProperty = function(propertyName, value) {" +
	"			return video[propertyName] = value;" +
	"		};" +
	"		*/" +
	// Property getter and setter redefinitions
	"		video.__defineSetter__('src', function (src) {" +
	"			this._src = checkAndFixSrc(src);" +
	"			selvinexExtensionVideo.makeCallAsync('load', this._src);" +
	"		});" +
	"		video.__defineGetter__('src', function () {" +
	"			return this._src;" +
	"		});" +
	"		video.__defineSetter__('volume', function (volume) {" +
	"			selvinexExtensionVideo.makeCallAsync('setVolume', volume);" +
	"		});" +
	"		video.__defineGetter__('volume', function () {" +
	"			return selvinexExtensionVideo.makeCall('getVolume');" +
	"		});" +
	"		video.__defineSetter__('controls', function (controls) {" +
	"			this._controls = !!controls;" +
	"			selvinexExtensionVideo.makeCallAsync('setControls', this._controls);" +
	"		});" +
	"		video.__defineGetter__('controls', function () {" +
	"			return this._controls" +
	"		});" +
	// Event listening
	"		function callListeners(object, eventType) {" +
	"			var event = { target: video };" +
	"			var onEventType = 'on' + eventType;" +
	"			if (typeof (object[onEventType]) === 'function') {" +
	"				object[onEventType](event)" +
	"			}" +
	"			var listeners = object.listeners[eventType];" +
	"			if (listeners) {" +
	"				for (var i = 0; i < listeners.length; i++) {" +
	"					listeners[i](event);" +
	"				}" +
	"			}" +
	"		}" +
	"		selvinexExtensionVideo.addEventListener('ended', function () {" +
	"			video.ended = true;" +
	"			callListeners(video, 'pause', arguments);" +
	"			callListeners(video, 'ended', arguments);" +
	"		});" +
	"		selvinexExtensionVideo.addEventListener('error', function () {" +
	"			callListeners(video, 'error', arguments);" +
	"		});" +
	"		selvinexExtensionVideo.addEventListener('canplaythrough', function () {" +
	"			video.videoWidth = selvinexExtensionVideo.makeCall('getVideoWidth');" +
	"			video.videoHeight = selvinexExtensionVideo.makeCall('getVideoHeight');" +
	"			callListeners(video, 'canplaythrough', arguments);" +
	"		});" +
	"		selvinexExtensionVideo.addEventListener('text_track_load', function () {" +
	"			callListeners(track, 'load', arguments);" +
	"		});" +
	"		selvinexExtensionVideo.addEventListener('text_track_error', function () {" +
	"			callListeners(track, 'error', arguments);" +
	"		});" +
	// Redefine document.createElement():
	"		selvinexExtensionVideo.oldDocumentCreateElement = selvinexExtensionVideo.oldDocumentCreateElement || document.createElement;" +
	"		document.createElement = function (type) {" +
	"			var newElement = null;" +
	"			if (type === 'video') {" +
	"				newElement = video;" +
	"			}" +
	"			else if (type === 'track') {" +
	"				newElement = track;" +
	"			}" +
	"			else {" +
	"				newElement = selvinexExtensionVideo.oldDocumentCreateElement.apply(this, Array.prototype.slice.call(arguments));" +
	"			}" +
	"			return newElement;" +
	"		};" +
	// Redefine Element.appendChild() and Element.removeChild():
	"		selvinexExtensionVideo.oldElementPrototypeAppendChild = selvinexExtensionVideo.oldElementPrototypeAppendChild || Element.prototype.appendChild;" +
	"		Element.prototype.appendChild = function (node) {" +
	"			if (node === video) {" +
	"				selvinexExtensionVideo.makeCallAsync('show');" +
	"			}" +
	"			return selvinexExtensionVideo.oldElementPrototypeAppendChild.apply(this, Array.prototype.slice.call(arguments));" +
	"		};" +
	"		selvinexExtensionVideo.oldElementPrototypeRemoveChild = selvinexExtensionVideo.oldElementPrototypeRemoveChild || Element.prototype.removeChild;" +
	"		Element.prototype.removeChild = function (node) {" +
	"			if (node === video) {" +
	"				selvinexExtensionVideo.makeCallAsync('stop');" +
	"				selvinexExtensionVideo.makeCallAsync('hide');" +
	"				node.listeners = {};" +
	"			}" +
	"			return selvinexExtensionVideo.oldElementPrototypeRemoveChild.apply(this, Array.prototype.slice.call(arguments));" +
	"		};" +
	"		/*" +
	"		This is a backup plan. The function redefinition above should be enough but for some" +
	"		strange reason, on the CocoonJSView, the document.body.appendChild is not correctly " +
	"		redefined." +
	"		*/" +
	"		selvinexExtensionVideo.oldBodyAppendChild = selvinexExtensionVideo.oldBodyAppendChild || document.body.appendChild;" +
	"		document.body.appendChild = function (node) {" +
	"			if (node === video) {" +
	"				selvinexExtensionVideo.makeCallAsync('show');" +
	"			}" +
	"			return selvinexExtensionVideo.oldBodyAppendChild.apply(this, Array.prototype.slice.call(arguments));" +
	"		};" +
	"		selvinexExtensionVideo.oldBodyRemoveChild = selvinexExtensionVideo.oldBodyRemoveChild || document.body.removeChild;" +
	"		document.body.removeChild = function (node) {" +
	"			if (node === video) {" +
	"				selvinexExtensionVideo.makeCallAsync('stop');" +
	"				selvinexExtensionVideo.makeCallAsync('hide');" +
	"				node.listeners = {};" +
	"			}" +
	"			return selvinexExtensionVideo.oldBodyRemoveChild.apply(this, Array.prototype.slice.call(arguments));" +
	"		};" +
	"		/*" +
	"		selvinexExtensionVideo.oldWindowGetComputedStyle = selvinexExtensionVideo.oldWindowGetComputedStyle || window.getComputedStyle;" +
	"		window.getComputedStyle = function(node) {" +
	"			if (node === video) {" +
	"				var styles = [ 'padding', 'paddingLeft', 'paddingRight', 'paddingTop', 'paddingBottom',        'margin', 'marginLeft', 'marginRight', 'marginTop', 'marginBottom',        'border','borderBottom','borderBottomLeftRadius','borderBottomRightRadius','borderBottomWidth',        'borderLeft','borderLeftWidth','borderRadius','borderRight','borderRightWidth','borderTop',        'borderTopLeftRadius','borderTopRightRadius','borderTopWidth','borderWidth' ];        		for (var style in styles) {        			video[style] = 0;        		}        		return video;			}			else {				return selvinexExtensionVideo.oldWindowGetComputedStyle.apply(this, Array.prototype.slice.call(arguments));			}		};		*/"+
	"	}" +
"})();";

	
    @Override
    public String getExtensionName() 
    {
        // The script reaches this extension by this name as window.ext.SelvinexExtensionVideo, so the
        // two must match.
        return "SelvinexExtensionVideo";
    }

    /**
     * Container for videoView and textTrackTextView. _show attaches it to the activity's content
     * view and _hide detaches it. It is null until initialize's UI runnable runs and again after
     * finalize.
     */
    private FrameLayout mainLayout = null;
    /**
     * Replaced by a new instance on every load through _createVideoView.
     */
    private VideoView videoView = null;
    /**
     * x, y, width and height are pixel values that setRect fills in and _show applies. Until
     * setRect is called they give a 1 by 1 pixel box at the top-left corner.
     */
    private double x = 0.0;
    private double y = 0.0;
    private double width = 1.0;
    private double height = 1.0;
    /**
     * Lets _show add mainLayout to the content view only once and only update its layout params
     * afterwards. Adding a view that already has a parent throws IllegalStateException.
     */
    private boolean shown = false;
    /**
     * Set by play, resume and pause, and cleared by _stop. pause reads it as well as isPlaying, so
     * a start that has been requested but has not begun still counts as playing.
     */
    private boolean playing = false;
    /**
     * Set by pause and cleared by resume. It makes play route through resume, so playback
     * continues from positionBeforePause.
     */
    private boolean playingBeforePause = false;
    /**
     * Milliseconds into the video, captured by pause and used by resume's seekTo.
     */
    private int positionBeforePause = 0;
    /**
     * Non-null only after onPrepared for the current videoView. _createVideoView and finalize
     * reset it to null.
     */
    MediaPlayer mediaPlayer = null;
    private double volume = 0.0;
    /**
     * Tells onPrepared whether a volume was requested. Without this flag, a new player would be
     * set to the default 0.0 and go silent.
     */
    private boolean volumeSet = false;
    private MediaController mediaController = null;

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1. It closes neither stream, so the
     * caller closes the output.
     */
    static void _copyFile(InputStream is, OutputStream os) throws IOException {
    	byte [] buffer = new byte[1024];
    	int length;
    	while ((length = is.read(buffer)) > 0) {
    	    os.write(buffer, 0, length);
    	}
    }
    
    /**
     * Resets caption state and blanks the caption view, swaps in a fresh VideoView that fills
     * mainLayout, and registers the prepare, completion and error listeners. It must run on the UI
     * thread and after mainLayout exists.
     */
    private void _createVideoView() {
    	textTrackIndex = -1;
    	textTrackURL = null;
    	textTrackSelected = false;
    	if (textTrackTextView != null) {
    		textTrackTextView.setText("");
    		textTrackTextView.setVisibility(View.INVISIBLE);
    	}
    	// Removes the previous view so mainLayout only ever holds one VideoView beneath the
    	// caption view.
    	if (videoView != null) {
    		mainLayout.removeView(videoView);
    	}
    	// The old player belonged to the discarded view. onPrepared assigns the new one.
    	mediaPlayer = null;
    	videoView = new VideoView(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	mainLayout.addView(videoView, params);
    	// Puts the video surface above any other SurfaceView in the window, so it is not hidden
    	// behind a surface created earlier.
    	videoView.setZOrderMediaOverlay(true);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				// The player is captured here because VideoView itself offers no volume, track or
				// timed-text methods.
				mediaPlayer = mp;
				// Applies a volume that setVolume stored before this player existed.
				if (volumeSet) {
					mediaPlayer.setVolume((float) volume, (float) volume);
				}
				// Restarts playback after every completed seek. resume depends on this, since its
				// seekTo is asynchronous.
				mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mp) {
						if (videoView != null) {
							videoView.start();
						}
					}
				});
				// mediaPlayer is set before this event, so the script's getVideoWidth and
				// getVideoHeight calls made in its canplaythrough handler return the real size.
				notifyEvent("canplaythrough", null);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				notifyEvent("ended", null);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				notifyEvent("error", null);
				// Returning true marks the error as handled, so VideoView shows no error dialog
				// and does not go on to call the completion listener, which means ended is not
				// sent as well.
				return true;
			}
		});
    }
    
    @Override
    public void initialize()
    {
        // Installs the script side first. The native views are built later on the UI thread, so
        // mainLayout and the caption view exist only once that runnable has run.
        eval(SELVINEX_EXTENSION_JS_CODE);

    	getActivity().runOnUiThread(new Runnable() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
			public void run() {
		    	mainLayout = new FrameLayout(getActivity());
				// The video view is created before the caption view is added, so the captions are
				// drawn on top of it.
				_createVideoView();
				// On a repeated initialize, this detaches the earlier caption view before a new
				// one replaces it.
				if (textTrackTextView != null) {
					mainLayout.removeView(textTrackTextView);
				}
			    textTrackTextView = new TextView(getActivity());
			    textTrackTextView.setBackgroundColor(Color.BLACK);
			    textTrackTextView.setTextColor(Color.WHITE);
			    // Text alignment setters and getters are only available from API level 17.
			    if (Build.VERSION.SDK_INT >= 17) { // Build.VERSION_CODES.JELLY_BEAN_MR1
			    	textTrackTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			    }
			    // Long caption lines are shortened in the middle rather than wrapped or cut at the
			    // end.
			    textTrackTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			    textTrackTextView.setGravity(Gravity.CENTER);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Pins the caption view to the bottom centre of mainLayout at its text size, above
				// the full-size video.
				params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
			    textTrackTextView.setLayoutParams(params);
			    mainLayout.addView(textTrackTextView);
			}
    	});
    }
    
    @Override
    public void finalize()
    {
    	// Works on the UI thread. Clearing the listeners first stops a late prepare, completion or
    	// error callback from sending events to the script after teardown.
    	getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (videoView != null) {
					videoView.setOnPreparedListener(null);
					videoView.setOnCompletionListener(null);
					videoView.setOnErrorListener(null);
				}
				// _stop and _hide still need videoView and mainLayout, so they run before those
				// references are dropped.
				_stop();
				_hide();
				videoView = null;
				mediaPlayer = null;
				mediaController = null;
				textTrackURL = null;
				textTrackIndex = -1;
				textTrackSelected = false;
				textTrackTextView = null;
		    	mainLayout = null;
			}
    	});
    }

    @Override
    @SelvinexExtensionMethod
    public void pause()
    {
    	// Decides here, on the calling thread, whether there is anything to restore. The position
    	// comes from the prepared player if there is one, otherwise from the view, otherwise 0.
    	playingBeforePause = videoView.isPlaying() || playing;
    	if (playingBeforePause) {
        	positionBeforePause = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : (videoView != null ? videoView.getCurrentPosition() : 0);
    	}
    	// Pauses only when something was playing, so a later resume does not start a video that
    	// was already paused.
    	getActivity().runOnUiThread(new Runnable() {
    		public void run() {
    			if (playingBeforePause) {
    				videoView.pause();
    				playing = false;
    			}
    		}
    	});
    }

    @Override
    public void resume()
    {
    	// Acts once per pause: clearing the flag makes a second resume, or a later play, start
    	// normally instead of seeking again.
    	if (playingBeforePause) {
    		playingBeforePause = false;
        	getActivity().runOnUiThread(new Runnable() {
        		public void run() {
        			// The seek completes asynchronously, and onSeekComplete calls start once more
        			// after it lands. The start here begins playback right away.
        			videoView.seekTo(positionBeforePause);
        			// Re-adds mainLayout, which onActivityStop may have removed with hide.
        			_show();
        			videoView.start();
        			playing = true;
        		}
        	});
    	}
    }
    
    @SelvinexExtensionMethod
    public void load(final String urlString)
    {
    	// Each source gets a fresh VideoView and player, so the previous player's state, volume
    	// application and caption track all start over.
    	getActivity().runOnUiThread(new Runnable() {
			public void run() {
				_stop();
				_hide();
        		_createVideoView();
        		if (urlString.indexOf("file://") == 0) {
        			videoView.setVideoPath(urlString.substring(7));
        		}
				videoView.setVideoURI(Uri.parse(urlString));
				// Shows the player at the last rectangle from setRect, which is 1 by 1 pixel if
				// setRect was never called.
				_show();
			}
    	});
    }
    
    @SelvinexExtensionMethod
    public void play()
    {
    	// After an activity pause, play seeks back to the saved position through resume instead of
    	// starting from wherever the view is.
    	if (playingBeforePause) {
    		resume();
    	}
    	else {
    	   	getActivity().runOnUiThread(new Runnable() {
    			public void run() {
    				videoView.start();
    				playing = true;
    			}
    		});
    	}
    }

    /**
     * Stops and releases the view's player. It must run on the UI thread, and videoView must not
     * be null.
     */
    private void _stop() {
    	videoView.stopPlayback();
    	playing = false;
    }
    @SelvinexExtensionMethod
    public void stop()
    {
    	getActivity().runOnUiThread(new Runnable() {
			public void run() {
				_stop();
			}
    	});
    }
    /**
     * Applies the stored rectangle, truncating each value to whole pixels, so a width of 320.7
     * becomes 320. On the first call it attaches mainLayout with those params, and later calls
     * only replace them.
     */
    private void _show() {
		// android.R.id.content is the root view that holds the activity's own layout.
		ViewGroup group = (ViewGroup) getActivity().findViewById(android.R.id.content);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height);
		params.leftMargin = (int) x;
		params.topMargin = (int) y;
		if (!shown) {
			group.addView(mainLayout, params);
			shown = true;
		}
		else {
			mainLayout.setLayoutParams(params);
		}
		// Keeps the video above children added to the content view after it.
		mainLayout.bringToFront();
    }
    @SelvinexExtensionMethod
    public void show()
    {
    	getActivity().runOnUiThread(new Runnable() {
			public void run() {
				_show();
			}
    	});
    }
    
    /**
     * ViewGroup.removeView does nothing when mainLayout is not a child, so hiding twice leaves the
     * state unchanged.
     */
    private void _hide() {
    	ViewGroup group = (ViewGroup) getActivity().findViewById(android.R.id.content);
    	group.removeView(mainLayout);
    	shown = false;
    }
    @SelvinexExtensionMethod
    public void hide()
    {
    	getActivity().runOnUiThread(new Runnable() {
			public void run() {
				_hide();
			}
    	});
    }
    
    /**
     * The script's style setters send left, top, width and height as fractions of
     * window.innerWidth and innerHeight. With a content view 1080 pixels wide, x 0.25 becomes 270
     * pixels. The values are only stored, and they take effect at the next _show, meaning a load,
     * show or resume.
     */
    @SelvinexExtensionMethod
    public void setRect(double x, double y, double width, double height)
    {
		ViewGroup group = (ViewGroup) getActivity().findViewById(android.R.id.content);
		this.x = group.getWidth() * x;
		this.y = group.getHeight() * y;
		this.width = group.getWidth() * width;
		this.height = group.getHeight() * height;
    }
    
    @SelvinexExtensionMethod
    public void setVolume(double volume)
    {
    	// The value is stored and applied to the player now if one is prepared, otherwise when it
    	// is prepared.
    	this.volume = volume;
    	volumeSet = true;
    	if (mediaPlayer != null) {
    		// Uses the same scalar for the left and right channels.
    		mediaPlayer.setVolume((float) volume, (float) volume);
    	}
    }
    
    @SelvinexExtensionMethod
    public Object getVolume()
    {
    	return this.volume;
    }
    
    @SelvinexExtensionMethod
    public void setControls(final boolean active)
    {
    	// Does nothing when called before initialize's UI runnable has created a video view.
    	if (videoView != null) {
    		getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// Disabling controls before any controller exists returns early, so a
					// controller is only created on the first request to enable them.
					if (mediaController == null) {
						// Only create the media controller once controls are enabled.
						if (!active) {
							return;
						}
						mediaController = new MediaController(getActivity());
					}
					// Attaches the controller again on every call, because load replaces videoView
					// and a new view has no controller.
					videoView.setMediaController(mediaController);
					mediaController.setVisibility(active ? View.VISIBLE : View.GONE);
				}
    		});
    	}
    }
    
    /**
     * Runs on the download task's background thread once the caption file has been written. It
     * adds the file to the current player as a SubRip source, routes timed text to the caption
     * view, selects the first text track, and reports the load or any failure to the script.
     */
    private class TextTrackLoader implements Runnable {
    	final File dest;   	
    	
    	TextTrackLoader(File dest) {
    		this.dest = dest;
    	}
    	
    	@Override
    	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    	public void run() {
    		try {
    			// The MIME type is fixed, so the downloaded file is always read as SubRip whatever
    			// its URL says.
    			mediaPlayer.addTimedTextSource(dest.getAbsolutePath(), MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
    			mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
					@Override
					@TargetApi(Build.VERSION_CODES.KITKAT)
					public void onTimedText(MediaPlayer mp, TimedText text) {
						// When captioning is turned off, the caption view gets empty text rather
						// than being hidden, so the black box stays sized to no text.
						if (text != null) {
							String t = text.getText();
							if (t != null) {
								// Show the captions only when they are enabled in the system settings.
								if (Build.VERSION.SDK_INT >= 19) { // Build.VERSION_CODES.KITKAT
									CaptioningManager captioningManager = (CaptioningManager) getActivity().getSystemService(Context.CAPTIONING_SERVICE);
									if (!captioningManager.isEnabled()) {
										t = "";
									}
								}
								else {
									AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
									if (!accessibilityManager.isEnabled()) {
										t = "";
									}
								}
								textTrackTextView.setText(t);
							}
						}
					}
    			});
    			MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
    			// Stops at the first timed-text or subtitle track, because textTrackIndex stops
    			// being -1 once one is selected. With tracks [video, audio, timed text], index 2
    			// is selected.
    			for (int i = 0; textTrackIndex == -1 && i < trackInfo.length; i++) {
    				MediaPlayer.TrackInfo info = trackInfo[i];
    				if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT || info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
    					mediaPlayer.selectTrack(i);
    					textTrackIndex = i;
    				}
    			}
    			// Any exception thrown above, for instance while mediaPlayer is still null before
    			// preparation, skips this and is reported as text_track_error.
    			notifyEvent("text_track_load", null);
    		}
    		catch (Exception e) {
    			e.printStackTrace();
    			notifyEvent("text_track_error", null);
    		}
    	}
    }

    /**
     * URL of the last caption track that was requested, compared in setTextTrack to avoid
     * downloading it again.
     */
    String textTrackURL = null;
    /**
     * Player track index of the selected caption track, or -1 when there is none. _createVideoView
     * and setTextTrack reset it.
     */
    int textTrackIndex = -1;
    /**
     * Whether the script currently has the track attached, which decides if a repeated
     * setTextTrack has to reselect the track.
     */
    private boolean textTrackSelected = false;
    TextView textTrackTextView = null;
    
    @SelvinexExtensionMethod
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setTextTrack(String url)
    {
    	// A new or first URL starts a download. Repeating the same URL after removeTextTrack only
    	// reselects the known track index, with no download.
    	if (textTrackURL == null || !textTrackURL.equals(url)) {
        	textTrackURL = url;
        	textTrackIndex = -1;
            // Download the track into the cache directory and load it as a timed text source.
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			    @Override
			    protected Void doInBackground(Void... params) {
					try {
						URL url = new URL(textTrackURL);
						HttpURLConnection connection=(HttpURLConnection)url.openConnection();
						connection.setRequestMethod("GET");
						connection.setDoInput(true);
				    	connection.connect();
				    	InputStream input = connection.getInputStream();
				    	File dest = new File(getActivity().getCacheDir(), textTrackURL.replace('/', '_').replace(':', '_'));
				    	FileOutputStream output = new FileOutputStream(dest);
				    	_copyFile(input, output);
				    	// The output is closed before the loader runs, so the file is fully
				    	// written when the player opens it.
				    	output.close();
                        // Called directly, so the loader runs on this background thread rather
                        // than the UI thread.
                        new TextTrackLoader(dest).run();
					}
					catch (Exception e) {
						e.printStackTrace();
		    			notifyEvent("text_track_error", null);
					}
			    	return null;
			    }
            };
            AsyncTaskInstrumentation.execute(task);
    	}
    	else if (!textTrackSelected && textTrackIndex != -1) {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        		mediaPlayer.selectTrack(textTrackIndex);
        	}
    	}
    	
    	// Shows the caption view immediately, before the download or the track selection has
    	// finished.
    	getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				textTrackTextView.setVisibility(View.VISIBLE);
				textTrackTextView.bringToFront();
			}
    	});
    	// Marked selected straight away, so a repeated call for the same URL while the download is
    	// still running does not try to reselect a track.
    	textTrackSelected = true;
    }
    
    @SelvinexExtensionMethod
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void removeTextTrack()
    {
    	// Only deselects a track that was found. Either way the caption view is hidden and the URL
    	// is kept, so a later setTextTrack with the same URL can reselect it.
    	if (textTrackIndex != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    		mediaPlayer.deselectTrack(textTrackIndex);
    	}
    	getActivity().runOnUiThread(new Runnable() {
			public void run() {
				textTrackTextView.setVisibility(View.INVISIBLE);
			}
    	});
    	textTrackSelected = false;
    }
    
    @SelvinexExtensionMethod
    public int getVideoWidth()
    {
    	// Returns 0 until the current player is prepared. The script reads this on canplaythrough,
    	// after mediaPlayer is set.
    	return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }
    
    @SelvinexExtensionMethod
    public int getVideoHeight()
    {
    	return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }
    
    @Override
    public void onActivityPause() {
        // Records whether the video was playing and where, so onActivityResume can seek back and
        // continue.
        this.pause();
    }

    @Override
    public void onActivityResume() {
        this.resume();
    }

    @Override
    public void onActivityStop() {
        // Detaches the video layer while the activity is stopped. resume re-adds it only when the
        // video was playing at pause time.
        this.hide();
    }

    @Override
    public void onActivityDestroy() {
        //Nothing to do here.
    }
}
