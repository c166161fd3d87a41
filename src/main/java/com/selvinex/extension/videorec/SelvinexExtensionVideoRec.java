/*
 * Exposes screen video recording to JavaScript as window.ext.VideoRec: initialize evaluates a
 * script that builds Cocoon.VideoRec, whose functions call makeCall with the names of the
 * annotated methods here. setup passes the credentials to a_2.a and reports success either at once
 * or later from onEveryplayReadyForRecording, linked through the onSetupFunction field and the
 * static initialized flag. start and stop check a_2.d() and report misuse through the error event,
 * while the recording-started and recording-stopped callbacks raise the start and stop events.
 * save moves a finished mp4 from the external cache's sessions folder into a videorec folder under
 * external files, list returns the absolute paths found there, and remove deletes one of those
 * paths, with isInsideDir keeping save and remove inside that folder.
 */
package com.selvinex.extension.videorec;

import android.content.ContentValues;
import android.provider.MediaStore;

import com.everyplay.Everyplay.a_2;
import com.everyplay.Everyplay.d_2;
import com.selvinex.SelvinexExtension;
import com.selvinex.SelvinexExtensionMethod;
import com.selvinex.SelvinexFunction;
import com.selvinex.SelvinexFunctionCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The instance passes itself to a_2.a in setup, and the onEveryplay methods at the end are its d_2
 * overrides.
 */
public class SelvinexExtensionVideoRec extends SelvinexExtension implements d_2 {

	/**
	 * Built by string concatenation into a single line and run through eval, so the script's own
	 * rules apply. In each makeCall the arguments after the name follow the parameter order of the
	 * Java method with that name. The defaults options || {}, recordingId || '' and saveToGallery
	 * || false mean the Java side gets an empty map, an empty string or false rather than nothing.
	 */
	private static String SELVINEX_EXTENSION_JS_CODE = "" +
			"/*This code will end up being injected directly by the native extensions." +
			"There are some basic rules to follow:" +
			"1.- Do not use line comments as the code will end up in a single line." +
			"2.- Do not use double quotes but instead use single quotes." +
			"*/" +
			"(function () {" +
			"    window.Cocoon = window.Cocoon || {};" +
			"" +
			"    /** @namespace Cocoon.VideoRec */" +
			"    window.Cocoon.VideoRec = window.Cocoon.VideoRec || {" +
			"        /**" +
			"         * Event reporting that the recording has been started." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @event start" +
			"         */" +
			"        /**" +
			"         * Event reporting that the recording has been stopped." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @event stop" +
			"         */" +
			"        /**" +
			"         * Event reporting that there was an error while recording." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @event error" +
			"         * @param {String} msg - Error message" +
			"         */" +
			"        /**" +
			"         * @typedef SetupOptions" +
			"         * @memberof Cocoon.VideoRec" +
			"         * @type {Object}" +
			"         * @property {object} clientId - The Everyplay clientId" +
			"         * @property {object} clientSecret - The Everyplay clientsecret" +
			"         */" +
			"        /**" +
			"         * Configures the Everyplay parameters" +
			"         * @memberof Cocoon.VideoRec" +
			"         * @param {Cocoon.VideoRec.onSuccess} onSuccess - Called when the setup has been completed successfully." +
			"         * @param {Cocoon.VideoRec.onFail} onFail - Called when there was an error suring the setup." +
			"         * @param {Cocoon.VideoRec.SetupOptions} options - Setup parameters." +
			"         */" +
			"        setup: function (onSuccess, onFail, options) {" +
			"            window.ext.VideoRec.makeCall('setup', onSuccess, onFail, options || {});" +
			"        }," +
			"" +
			"        /**" +
			"         * @typedef RecordingOptions" +
			"         * @memberof Cocoon.VideoRec" +
			"         * @type {Object}" +
			"         * @property {number} [targetFPS=30] - Set target framerate for the video, defaults to 30fps. (Valid values: 60, 30, 20, 15)." +
			"         * @property {number} [motionFactor=2] - Set video quality, defaults to 2. (Valid values: 1-4)." +
			"         * @property {number} [maxRecordingMinutesLength=unlimited] - Set maximum recording length in minutes, defaults to unlimited." +
			"         * @property {boolean} [lowMemoryDevice=false] - Optimize for low memory devices, disabled by default." +
			"         * @property {boolean} [workaroundFrameJerking=false] - If the recorded video frames show jerky behavior, enable this to workaround." +
			"         * @property {boolean} [disableSingleCoreDevices=false] - Disable recording support for single-core CPU devices." +
			"         */" +
			"        /**" +
			"         * Starts the screen recording." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @param {Cocoon.VideoRec.RecordingOptions} options - Recording options." +
			"         */" +
			"        start: function (options) {" +
			"            window.ext.VideoRec.makeCall('start', options || {});" +
			"        }," +
			"" +
			"        /**" +
			"         * Stops the screen recording." +
			"         * @memberof Cocoon.VideoRec" +
			"         */" +
			"        stop: function () {" +
			"            window.ext.VideoRec.makeCall('stop');" +
			"        }," +
			"" +
			"        /**" +
			"         * Saves the last screen recording." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @param {Cocoon.VideoRec.onSuccess} onSuccess - Called when the screen recording has been saved successfully." +
			"         * @param {Cocoon.VideoRec.onFail} onFail - Called when the screen recording has failed to be save." +
			"         * @param {String} recordingId - The name of the recording to be saved (without the extension)." +
			"         * @param {boolean} [saveToGallery=false] - Whether or not to save the video to the gallery." +
			"         */" +
			"        save: function (onSuccess, onFail, recordingId, saveToGallery) {" +
			"            window.ext.VideoRec.makeCall('save', onSuccess, onFail, recordingId || '', saveToGallery || false);" +
			"        }," +
			"" +
			"        /**" +
			"         * Returns a list of the last screen recording." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @param {Cocoon.VideoRec.onListSuccess} onSuccess - Called when the screen recording has been saved successfully." +
			"         * @param {Cocoon.VideoRec.onFail} onFail - Called when the screen recording has failed to be save." +
			"         */" +
			"        list: function (onSuccess, onFail) {" +
			"            window.ext.VideoRec.makeCall('list', onSuccess, onFail);" +
			"        }," +
			"" +
			"        /**" +
			"         * Callback function called when the operation has finished successfully." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @callback onListSuccess" +
			"         * @param {Array.<String>} list - An array with all the available video recordings paths (can later be used for video playback or removal)." +
			"         */" +
			"" +
			"        /**" +
			"         * Remove a video recording from the device storage." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @param {Cocoon.VideoRec.onSuccess} onSuccess - Called when the screen recording has been removed successfully." +
			"         * @param {Cocoon.VideoRec.onFail} onFail - Called when the screen recording has failed to be removed." +
			"         */" +
			"        remove: function (onSuccess, onFail, recordingId) {" +
			"            window.ext.VideoRec.makeCall('remove', onSuccess, onFail, recordingId || '');" +
			"        }," +
			"" +
			"        /**" +
			"         * Returns true if there is an ongoing video recording." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @returns {boolean} True if there is an ongoing video recording, false otherwise." +
			"         */" +
			"        isRecording: function () {" +
			"            return window.ext.VideoRec.makeCall('isRecording');" +
			"        }," +
			"" +
			"        isPaused: function () {" +
			"            return window.ext.VideoRec.makeCall('isPaused');" +
			"        }," +
			"" +
			"        /**" +
			"         * Returns true if video recording is supported." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @returns {boolean} True if video recording is supported, false otherwise." +
			"         */" +
			"        isRecordingSupported: function () {" +
			"            return window.ext.VideoRec.makeCall('isRecordingSupported');" +
			"        }," +
			"" +
			"        /**" +
			"         * Returns true if the device is signle core so you can tweak capturing options acordingly or disable them." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @returns {boolean} True if is a single core device, false otherwise." +
			"         */" +
			"        isSingleCoreDevice: function () {" +
			"            return window.ext.VideoRec.makeCall('isSingleCoreDevice');" +
			"        }," +
			"" +
			"        /**" +
			"         * Callback function called when the operation has finished successfully." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @callback onSuccess" +
			"         */" +
			"" +
			"        /**" +
			"         * Callback function called when the opration has finished failed." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @callback onFail" +
			"         * @param {string} error - Error message." +
			"         */" +
			"" +
			"        /**" +
			"         * Adds an event listener to the extension. Available events are: start, stop, error." +
			"         * @memberof Cocoon.AudioRec" +
			"         * @param {string} eventName - The event name, must be start, stop or error." +
			"         * @param {Function} callback - Callback function to be called when the event is fired." +
			"         * @listens Cocoon.VideoRec.start" +
			"         * @listens Cocoon.VideoRec.stop" +
			"         * @listens Cocoon.VideoRec.error" +
			"         */" +
			"        addEventListener: function(eventName, callback) {" +
			"            return window.ext.VideoRec.addEventListener(eventName, callback);" +
			"        }," +
			"" +
			"        /**" +
			"         * Removes an event listener from the extension. Available events are: start, stop, error." +
			"         * @memberof Cocoon.VideoRec" +
			"         * @param {string} eventName - The event name, must be start, stop or error." +
			"         * @param {Function} callback - Callback function to be removed." +
			"         */" +
			"        removeEventListener: function(eventName, callback) {" +
			"            return window.ext.VideoRec.removeEventListener(eventName, callback);" +
			"        }," +
			"" +
			"    };" +
			"})();";
	/**
	 * Static, so it is shared by every instance and survives a new extension object. Only
	 * onEveryplayReadyForRecording sets it, and no shown code resets it; once true, setup reports
	 * success right after passing the credentials.
	 */
	private static boolean initialized = false;
	/**
	 * One no-op callback is shared by every invokeAsync below, so whatever the JavaScript success
	 * or failure functions return is discarded.
	 */
	private static SelvinexFunctionCallback SELVINEX_FUNCTION_CALLBACK = new SelvinexFunctionCallback() {
		@Override
		public void callback(Object o) {
		}
	};
	/**
	 * Holds the success function of the most recent setup call, so that a later ready callback can
	 * complete that call.
	 */
	private SelvinexFunction onSetupFunction = null;

	@Override
	public void initialize() {
		// Cocoon.VideoRec is assigned only when it does not already exist, so evaluating the
		// script a second time keeps the existing object.
		eval(SELVINEX_EXTENSION_JS_CODE);
	}

	/**
	 * Return here the name of this extension.
	 * This will be the name of the global variable to access the extension from JS.
	 * For example, if we return "MyExtension" then we will access the extension as window.ext.MyExtension
	 */
	@Override
	public String getExtensionName() {
		// Must match the window.ext.VideoRec name hard-coded throughout the script, or every
		// makeCall there would target an undefined object.
		return "VideoRec";
	}

	@SelvinexExtensionMethod
	public void setup(SelvinexFunction onSuccessFunction, SelvinexFunction onFailFunction, HashMap<String, Object> parameters) {
		// Stored before the credential checks, so even a setup call that fails validation replaces
		// the function a later ready callback will invoke.
		onSetupFunction = onSuccessFunction;
		String clientId = (String) parameters.get("clientId");
		if (clientId == null) {
			// Covers both a missing key and the empty map the script sends when no options are
			// given; a non-String value would instead throw ClassCastException from the cast.
			onFailFunction.invokeAsync(new Object[]{"No clientId provided"}, SELVINEX_FUNCTION_CALLBACK);
		} else {
			String clientSecret = (String) parameters.get("clientSecret");
			if (clientSecret == null) {
				onFailFunction.invokeAsync(new Object[]{"No clientSecret provided"}, SELVINEX_FUNCTION_CALLBACK);
			} else {
				a_2.a(clientId, clientSecret, "https://m.everyplay.com/auth");
				// Short-circuit order: once initialized is true, a_2.a(this, activity) is not
				// called again. When both are false nothing is reported now, and success arrives
				// only if onEveryplayReadyForRecording later fires with a positive value.
				if (initialized || a_2.a(this, this.getActivity())) {
					onSuccessFunction.invokeAsync(new Object[]{}, SELVINEX_FUNCTION_CALLBACK);
				}
			}
		}
	}

	@SelvinexExtensionMethod
	public void start(HashMap<String, Object> parameters) {
		// Each option is applied only when present; the two flags are JS booleans, handed on as 1 or 0.
		Integer targetFps = (Integer) parameters.get("targetFPS");
		if (targetFps != null) {
			a_2.a(targetFps.intValue());
		}
		Integer motionFactor = (Integer) parameters.get("motionFactor");
		if (motionFactor != null) {
			a_2.b(motionFactor.intValue());
		}
		Integer maxRecordingMinutes = (Integer) parameters.get("maxRecordingMinutesLength");
		if (maxRecordingMinutes != null) {
			a_2.c(maxRecordingMinutes.intValue());
		}
		Boolean lowMemoryDevice = (Boolean) parameters.get("lowMemoryDevice");
		if (lowMemoryDevice != null) {
			a_2.d(lowMemoryDevice ? 1 : 0);
		}
		Boolean disableSingleCoreDevices = (Boolean) parameters.get("disableSingleCoreDevices");
		if (disableSingleCoreDevices != null) {
			a_2.e(disableSingleCoreDevices ? 1 : 0);
		}
		// The options above are applied before this check, so they take effect even when the call
		// ends with the Already recording error and a_2.f() is skipped.
		if (a_2.d()) {
			notifyEvent("error", new Object[]{"Already recording"});
		} else {
			a_2.f();
		}
	}

	@SelvinexExtensionMethod
	public void stop() {
		// Mirror of start: a_2.g() runs only when a_2.d() is true, otherwise listeners get the
		// error event and nothing else changes.
		if (a_2.d()) {
			a_2.g();
		} else {
			notifyEvent("error", new Object[]{"Not recording"});
		}
	}

	@SelvinexExtensionMethod
	public boolean isRecording() {
		return a_2.d();
	}

	@SelvinexExtensionMethod
	public boolean isPaused() {
		return a_2.e();
	}

	@SelvinexExtensionMethod
	public boolean isRecordingSupported() {
		return a_2.c();
	}

	@SelvinexExtensionMethod
	public boolean isSingleCoreDevice() {
		return a_2.h();
	}

	@SelvinexExtensionMethod
	public void save(SelvinexFunction onSuccessFunction, SelvinexFunction onFailFunction, String recordingId, boolean saveToGallery) {
		File outputDir = getActivity().getExternalFilesDir(null);
		// Recordings kept by save, list and remove all live in <external files dir>/videorec.
		outputDir = new File(outputDir.getAbsolutePath() + File.separator + "videorec");
		// If the directory cannot be created, failure is reported and nothing else happens.
		if (!outputDir.exists()) {
			if (!outputDir.mkdirs()) {
				onFailFunction.invokeAsync(new Object[]{"Cannot create output directory at: " + outputDir.getAbsolutePath()}, SELVINEX_FUNCTION_CALLBACK);
				return;
			}
		}
		//Get all available media
		ArrayList<File> files = new ArrayList<File>();
		File cacheDir = getActivity().getExternalCacheDir();
		// Each entry of <external cache dir>/sessions is scanned one level deep; mp4 files nested
		// further down are not collected.
		File everyplayFilesDir = new File(cacheDir.getAbsolutePath() + File.separator + "sessions");
		if (everyplayFilesDir.exists()) {
			File[] subdirs = everyplayFilesDir.listFiles();
			for (File dir : subdirs) {
				File[] videoFiles = dir.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String filename) {
						// Matches any name ending in mp4, with or without a preceding dot.
						return filename.endsWith("mp4");
					}
				});
				// listFiles returns null for an entry that is not a directory, so plain files in
				// sessions are skipped.
				if (videoFiles != null) {
					for (File videoFile : videoFiles) {
						files.add(videoFile);
					}
				}
			}
		}
		if (files.size() > 0) {
			// For example, recordingId clip1 gives <videorec>/clip1.mp4; an existing file of that
			// name is overwritten by the FileOutputStream.
			String outputDirPath = outputDir.getAbsolutePath() + File.separator + recordingId + ".mp4";
			// A name such as ../clip1 canonicalises to a path outside videorec and is rejected
			// before any file is opened or deleted.
			if (!isInsideDir(outputDir, new File(outputDirPath))) {
				onFailFunction.invokeAsync(new Object[]{"Invalid recording name: " + recordingId}, SELVINEX_FUNCTION_CALLBACK);
				return;
			}
			try {
				// Only the first collected file is copied; any other mp4 files stay in the cache,
				// where a later save call can find them.
				InputStream in = new FileInputStream(files.get(0));
				OutputStream out = new FileOutputStream(new File(outputDirPath));
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of stream, ending the loop; each pass copies up to 1024
				// bytes.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				// The source is deleted only after both streams are closed, and the result of
				// delete is not checked, so a failed delete still ends in success.
				files.get(0).delete();
			} catch (Exception e) {
				// An exception from opening, copying or closing ends the call here, and the
				// gallery step is never reached.
				onFailFunction.invokeAsync(new Object[]{e.getLocalizedMessage()}, SELVINEX_FUNCTION_CALLBACK);
				return;
			}

			if (saveToGallery) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
				values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());
				values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
				// The gallery row points at the copied file by its absolute path, so the file must
				// exist before the insert.
				values.put(MediaStore.MediaColumns.DATA, outputDirPath);
				// ContentResolver.insert returns null when the row is not created, which is
				// reported as failure even though the copy already succeeded.
				if (getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) != null) {
					onSuccessFunction.invokeAsync(new Object[]{}, SELVINEX_FUNCTION_CALLBACK);
				} else {
					onFailFunction.invokeAsync(new Object[]{"Error adding the video to the gallery"}, SELVINEX_FUNCTION_CALLBACK);
				}
			} else {
				onSuccessFunction.invokeAsync(new Object[]{}, SELVINEX_FUNCTION_CALLBACK);
			}
		} else {
			// Reached when the sessions folder is missing or holds no matching files.
			onFailFunction.invokeAsync(new Object[]{"No file found to save"}, SELVINEX_FUNCTION_CALLBACK);
		}
	}

	@SelvinexExtensionMethod
	public void list(SelvinexFunction onSuccessFunction, SelvinexFunction onFailFunction) {
		ArrayList<String> recordings = new ArrayList<String>();
		File recordingsDir = getActivity().getExternalFilesDir(null);
		recordingsDir = new File(recordingsDir.getAbsolutePath() + File.separator + "videorec");
		// Before the first successful save the folder may not exist; listFiles then returns null
		// and the list stays empty.
		File[] videoFiles = recordingsDir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				return filename.endsWith("mp4");
			}
		});
		if (videoFiles != null) {
			for (File videoFile : videoFiles) {
				recordings.add(videoFile.getAbsolutePath());
			}
		}
		// onFailFunction is never called; the paths go out as one Object[] argument, which may be
		// empty.
		onSuccessFunction.invokeAsync(new Object[]{recordings.toArray()}, SELVINEX_FUNCTION_CALLBACK);
	}

	@SelvinexExtensionMethod
	public void remove(SelvinexFunction onSuccessFunction, SelvinexFunction onFailFunction, String recordingId) {
		File recordingsDir = getActivity().getExternalFilesDir(null);
		recordingsDir = new File(recordingsDir.getAbsolutePath() + File.separator + "videorec");
		// Unlike save, recordingId here is a full path such as one returned by list, not a bare
		// name.
		File videoPath = new File(recordingId);
		// Checked in order: inside videorec, exists, deleted. The first false result stops the
		// chain, and all three cases give the same message.
		if (!isInsideDir(recordingsDir, videoPath) || !videoPath.exists() || !videoPath.delete()) {
			onFailFunction.invokeAsync(new Object[]{"File does not exist"}, SELVINEX_FUNCTION_CALLBACK);
		} else {
			onSuccessFunction.invokeAsync(new Object[]{}, SELVINEX_FUNCTION_CALLBACK);
		}
	}

	/**
	 * For example, with dir /x/videorec the base is /x/videorec/, so /x/videorec/a.mp4 is
	 * accepted, while /x/videorec/../b.mp4 canonicalises to /x/b.mp4 and is rejected.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator stops a sibling such as /x/videorec2/a.mp4 from matching, and
			// also rejects the folder itself.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside, so save and remove fail.
			return false;
		}
	}

	/**
	 * Like the other empty overrides here, it exists only to satisfy d_2; those events reach no
	 * JavaScript listener.
	 */
	@Override
	public void onEveryplayAccountDidChange() {

	}

	@Override
	public void onEveryplayFaceCamRecordingPermission(int granted) {

	}

	@Override
	public void onEveryplayFaceCamSessionStarted() {

	}

	@Override
	public void onEveryplayFaceCamSessionStopped() {

	}

	@Override
	public void onEveryplayHidden() {

	}

	@Override
	public void onEveryplayReadyForRecording(int ready) {
		// Both conditions are needed: a zero or negative value is ignored, and a ready signal
		// before any setup call leaves initialized false.
		if (ready > 0 && onSetupFunction != null) {
			initialized = true;
			onSetupFunction.invokeAsync(new Object[]{}, SELVINEX_FUNCTION_CALLBACK);
		}
	}

	@Override
	public void onEveryplayRecordingStarted() {
		// Raises the start event for listeners added through Cocoon.VideoRec.addEventListener.
		notifyEvent("start", new Object[]{});
	}

	@Override
	public void onEveryplayRecordingStopped() {
		// Raises the stop event; for start and stop, JavaScript learns the outcome through these
		// events rather than through return values.
		notifyEvent("stop", new Object[]{});
	}

	@Override
	public void onEveryplayShown() {

	}

	@Override
	public void onEveryplayThumbnailReadyAtTextureId(int textureId, int portraitMode) {

	}

	@Override
	public void onEveryplayUploadDidComplete(int videoId) {

	}

	@Override
	public void onEveryplayUploadDidProgress(int videoId, double progress) {

	}

	@Override
	public void onEveryplayUploadDidStart(int videoId) {

	}
}
