/*
 * Exposes audio recording to a script layer. initialize injects a JavaScript object whose methods
 * call window.ext.AudioRec.makeCall with a method name such as 'start' or 'save'. start records
 * into a timestamped .wav file under the external cache tmp folder, and stop ends the recording.
 * save copies the newest cached .wav into the external files audiorec folder and clears the cache,
 * while list and remove work on that folder. The single recorder field is rebuilt on every start
 * and released on stop and finalize. Results go back through invokeAsync, and recorder status goes
 * out through notifyEvent.
 */
package com.selvinex.extension.audiorec;

import android.media.MediaRecorder;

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

public class SelvinexExtensionAudioRec extends SelvinexExtension implements
		MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

	/**
	 * The returned name matches the window.ext.AudioRec and window.Cocoon.AudioRec names used in
	 * the injected script.
	 */
	@Override
	public String getExtensionName() {
		return "AudioRec";
	}

	/**
	 * A no-op callback passed to every invokeAsync call, so whatever the script function returns
	 * is ignored.
	 */
	private static SelvinexFunctionCallback SELVINEX_FUNCTION_CALLBACK = new SelvinexFunctionCallback() {
		@Override
		public void callback(Object o) {
		}
	};

	/**
	 * The script creates window.Cocoon.AudioRec only if it is not already defined. save passes an
	 * empty string when recordingId is missing, which makes the native side build the file name
	 * ".wav". isRecording returns the result of makeCall, and the event listener methods delegate
	 * to window.ext.AudioRec.
	 */
	private static String SELVINEX_EXTENSION_JS_CODE = "/*This code will end up being injected directly by the native extensions."
			+ "There are some basic rules to follow:"
			+ "1.- Do not use line comments as the code will end up in a single line."
			+ "2.- Do not use double quotes but instead use single quotes."
			+ "*/"
			+ "(function () {"
			+ "    window.Cocoon = window.Cocoon || {};"
			+ "    /** @namespace Cocoon.AudioRec */"
			+ "    window.Cocoon.AudioRec = window.Cocoon.AudioRec || {"
			+ "        /**"
			+ "         * Event reporting that the recording has been started."
			+ "         * @memberof Cocoon.AudioRec"
			+ "         * @event start"
			+ "         */"
			+ "        /**"
			+ "         * Event reporting that the recording has been stopped."
			+ "         * @memberof Cocoon.AudioRec"
			+ "         * @event stop"
			+ "         */"
			+ "        /**"
			+ "         * Event reporting that there was an error while recording."
			+ "         * @memberof Cocoon.AudioRec"
			+ "         * @event error"
			+ "         * @param {String} msg - Error message"
			+ "         */"
			+ "        /**"
			+ "         * Starts an audio recording"
			+ "         * @memberof Cocoon.AudioRec"
			+ "         */"
			+ "        start: function () {"
			+ "            window.ext.AudioRec.makeCall('start');"
			+ "        },"
			+ "        /**"
			+ "         * Stops an audio recording"
			+ "         * @memberof Cocoon.AudioRec"
			+ "         */"
			+ "        stop: function () {"
			+ "            window.ext.AudioRec.makeCall('stop');"
			+ "        },"
			+ "        /**"
			+ "         * Saves the last audio recording."
			+ "         * @memberof Cocoon.AudioRec"
			+ "         * @param {Cocoon.AudioRec.onSuccess} onSuccess - Called when the audio recording has been saved successfully."
			+ "         * @param {Cocoon.AudioRec.onFail} onFail - Called when the audio recording has failed to be save."
			+ "         * @param {String} recordingId - The name of the recording to be saved (without the extension)."
			+ "         */"
			+ "        save: function (onSuccess, onFail, recordingId) {"
			+ "            window.ext.AudioRec.makeCall('save', onSuccess, onFail, recordingId || '');"
			+ "        },"
			+ "        /**"
			+ "         * List all the saved audio recordings."
			+ "         * @memberof Cocoon.AudioRec"
			+ "         * @param {Cocoon.AudioRec.onListSuccess} onSuccess - Callback that returns all the existing audio recordings."
			+ "         * @param {Cocoon.AudioRec.onFail} onFail - Called when there was an error listing the recordings."
			+ "         */"
			+ "        list: function (onSuccess, onFail) {"
			+ "            window.ext.AudioRec.makeCall('list', onSuccess, onFail);"
			+ "        },"
			+ "        /**"
			+ "         * Callback function called when the operation has finished successfully."
			+ "         * @memberof Cocoon.AudioRec"
			+ "         * @callback onListSuccess"
			+ "         * @param {Array.<String>} list - An array with all the available audio recordings paths (can later be used for audio playback or removal)."
			+ "          */"
			+ "        /**"
			+ "         * Remove an audio recording from the device storage."
			+ "         * @memberof Cocoon.AudioRec"
			+ "         * @param {Cocoon.AudioRec.onSuccess} onSuccess - Called when the audio recording has been removed successfully."
			+ "         * @param {Cocoon.AudioRec.onFail} onFail - Called when the audio recording has failed to be removed."
			+ "         */"
			+ "        remove: function (onSuccess, onFail, recording) {"
			+ "            window.ext.AudioRec.makeCall('remove', onSuccess, onFail, recording);"
			+ "        },"
			+ "        /**"
			+ "         * Returns true if there is an ongoing audio recording."
			+ "         * @memberof Cocoon.AudioRec"
			+ "         * @returns {boolean} True if there is an ongoing audio recording, false otherwise."
			+ "         */"
			+ "        isRecording: function () {"
			+ "            return window.ext.AudioRec.makeCall('isRecording');"
			+ "        },"
			+ "        /**"
			+ "         * Callback function called when the operation has finished successfully."
			+ "         * @memberof Cocoon.AudioRec"
			+ "         * @callback onSuccess"
			+ "         */"
			+ "        /**"
			+ "         * Callback function called when the opration has finished failed."
			+ "         * @memberof Cocoon.AudioRec"
			+ "         * @callback onFail"
			+ "         * @param {string} error - Error message."
			+ "         */"
			+ "        /**"
			+ "         * Adds an event listener to the extension. Available events are: start, stop, error."
			+ "         * @memberof Cocoon.AudioRec"
			+ "         * @param {string} eventName - The event name, must be start, stop or error."
			+ "         * @param {Function} callback - Callback function to be called when the event is fired."
			+ "         * @listens Cocoon.AudioRec.start"
			+ "         * @listens Cocoon.AudioRec.stop"
			+ "         * @listens Cocoon.AudioRec.error"
			+ "         */"
			+ "        addEventListener: function(eventName, callback) {"
			+ "            return window.ext.AudioRec.addEventListener(eventName, callback);"
			+ "        },"
			+ "        /**"
			+ "         * Removes an event listener from the extension. Available events are: start, stop, error."
			+ "         * @memberof Cocoon.AudioRec"
			+ "         * @param {string} eventName - The event name, must be start, stop or error."
			+ "         * @param {Function} callback - Callback function to be removed."
			+ "         */"
			+ "        removeEventListener: function(eventName, callback) {"
			+ "            return window.ext.AudioRec.removeEventListener(eventName, callback);"
			+ "        },"
			+ "    };" + "})();";

	/**
	 * The script is evaluated before the recorder is created, and a recorder exists from here
	 * until the first stop or finalize.
	 */
	@Override
	public void initialize() {
		eval(SELVINEX_EXTENSION_JS_CODE);
		setupMediaRecorder();
	}

	/**
	 * Replaces the field with a new ExtAudioRecorder instance and registers this object for both
	 * info and error callbacks. Callers that already hold a recorder must tear it down first, as
	 * start does.
	 */
	private void setupMediaRecorder() {
		recorder = ExtAudioRecorder.getInstanse(false);
		recorder.setOnInfoListener(this);
		recorder.setOnErrorListener(this);
	}

	/**
	 * Releases the recorder when the extension is finalized.
	 */
	@Override
	public void finalize() {
		tearDownMediaRecorder();
	}

	/**
	 * Setting the field to null after release is what makes isRecording report false. A second
	 * call in a row does nothing because of the null check.
	 */
	private void tearDownMediaRecorder() {
		// Release the recorder if there is one
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Non-null after initialize or a successful setup in start, and null after stop or finalize.
	 * With the field null, stop throws inside its try block and reports an error event instead of
	 * a stop event.
	 */
	private ExtAudioRecorder recorder = null;

	/**
	 * Records to a file named by the current time in milliseconds, for example tmp/1234.wav under
	 * the external cache directory. Each call produces a separate file, so save later has to
	 * choose among several.
	 */
	@SelvinexExtensionMethod
	public void start() {
		File outputDir = getActivity().getExternalCacheDir();
		File tmpDir = new File(outputDir.getAbsolutePath() + File.separator
				+ "tmp");

		String filepath = tmpDir.getAbsolutePath() + File.separator
				+ System.currentTimeMillis() + ".wav";

		if (!tmpDir.exists()) {
			boolean created = tmpDir.mkdirs();
			// A failed mkdirs only sends an error event; the method does not return and still
			// tries to record into the missing folder.
			if (!created) {
				notifyEvent(
						"error",
						new Object[] { "Cannot create output directory at: "
								+ tmpDir.getAbsolutePath() });
			}
		}

		try {

			// Tearing down before setting up releases any recorder from an earlier start,
			// including one still recording, before a new one is made. The output file is set
			// before prepare, which comes before start. The start event fires only if all three
			// calls return without an exception.
			tearDownMediaRecorder();
			setupMediaRecorder();
			recorder.setOutputFile(filepath);
			recorder.prepare();
			recorder.start();
			notifyEvent("start", new Object[] {});
		} catch (Exception e) {
			notifyEvent("error", new Object[] { e.getLocalizedMessage() });
		}

	}

	/**
	 * Calls stop, then reset, then release, in that order. The stop event fires only when all
	 * three succeed; any exception becomes an error event carrying its localized message.
	 */
	@SelvinexExtensionMethod
	public void stop() {
		try {
			recorder.stop();
			recorder.reset();
			tearDownMediaRecorder();
			notifyEvent("stop", new Object[] {});
		} catch (Exception e) {
			notifyEvent("error", new Object[] { e.getLocalizedMessage() });
		}
	}

	/**
	 * Reports true only while a recorder exists and its state is RECORDING, so it is false before
	 * the first start and after stop.
	 */
	@SelvinexExtensionMethod
	public boolean isRecording() {
		return recorder != null
				&& recorder.getState() == ExtAudioRecorder.State.RECORDING;
	}

	/**
	 * Copies the most recently modified cached recording to audiorec/<recordingId>.wav under the
	 * external files directory. It then deletes every cached .wav file. Failures reach onFail with
	 * a message, and success calls onSuccess with no arguments.
	 */
	@SelvinexExtensionMethod
	public void save(SelvinexFunction onSuccess, SelvinexFunction onFail,
			String recordingId) {
		File outputDir = getActivity().getExternalFilesDir(null);
		File audioRecDir = new File(outputDir.getAbsolutePath() + File.separator
				+ "audiorec");
		// When the directory cannot be created, onFail fires and the method ends.
		if (!audioRecDir.exists()) {
			boolean created = audioRecDir.mkdirs();
			if (!created) {
				onFail.invokeAsync(new Object[] { "Cannot create output directory at: "
						+ audioRecDir.getAbsolutePath() }, SELVINEX_FUNCTION_CALLBACK);
				return;
			}
		}

		ArrayList<File> candidates = new ArrayList<File>();

		File tmpDirOutput = getActivity().getExternalCacheDir();
		File tmpDir = new File(tmpDirOutput.getAbsolutePath() + File.separator
				+ "tmp");
		if (tmpDir.exists()) {
			// The filter tests the name suffix "wav" without a dot. Every file in the cache tmp
			// folder whose name ends that way counts as a candidate.
			File[] files = tmpDir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith("wav");
				}
			});
			if (files != null) {
				for (File file : files) {
					candidates.add(file);
				}
			}
		}

		if (candidates.size() > 0) {

			// Pick the most recently modified recording, the first one on ties
			File lastOne = candidates.get(0);
			long lastTimeStamp = lastOne.lastModified();
			// The comparison is strict, so equal timestamps keep the earlier file. With modified
			// times 5, 9, 9, the second file is chosen.
			for (File rCandidate : candidates) {
				if (rCandidate.lastModified() > lastTimeStamp) {
					lastTimeStamp = rCandidate.lastModified();
					lastOne = rCandidate;
				}
			}

			// A recordingId of "song" gives audiorec/song.wav. An id such as "../x" resolves
			// outside audiorec and is rejected below before anything is written. FileOutputStream
			// replaces an existing file of the same name.
			String path = audioRecDir.getAbsolutePath() + File.separator
					+ recordingId + ".wav";
			if (!isInsideDirectory(audioRecDir, new File(path))) {
				onFail.invokeAsync(new Object[] { "Invalid recording name" },
						SELVINEX_FUNCTION_CALLBACK);
				return;
			}
			try {
				InputStream in = new FileInputStream(lastOne);

				OutputStream out = new FileOutputStream(new File(path));

				// Copy the bits from input stream to output stream
				byte[] buf = new byte[1024];
				int len;

				// read returns -1 at end of stream, which ends the loop. Each pass writes only the
				// len bytes actually read, at most 1024.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();

				// Every candidate is deleted, not just the one that was copied, which empties the
				// cache of older takes. The results of delete are not checked.
				for (File rCandidate : candidates) {
					rCandidate.delete();
				}
				onSuccess.invokeAsync(new Object[] {}, SELVINEX_FUNCTION_CALLBACK);
			} catch (Exception e) {
				onFail.invokeAsync(new Object[] { e.getLocalizedMessage() },
						SELVINEX_FUNCTION_CALLBACK);
			}
		} else {
			// Reached when the cache tmp folder is missing or holds no file ending in "wav".
			onFail.invokeAsync(new Object[] { "No file found to save" },
					SELVINEX_FUNCTION_CALLBACK);
		}
	}

	@SelvinexExtensionMethod
	public void list(SelvinexFunction onSuccess, SelvinexFunction onFail) {
		ArrayList<String> list = new ArrayList<String>();

		File outputDir = getActivity().getExternalFilesDir(null);
		File recordingsDir = new File(outputDir.getAbsolutePath()
				+ File.separator + "audiorec");
		File[] recordings = recordingsDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith("wav");
			}
		});
		if (recordings != null) {
			for (File recording : recordings) {
				list.add("file://" + recording.getAbsolutePath());
			}
		}
		onSuccess.invokeAsync(new Object[] { list.toArray() },
				SELVINEX_FUNCTION_CALLBACK);
	}

	@SelvinexExtensionMethod
	public void remove(SelvinexFunction onSuccess, SelvinexFunction onFail,
			String recording) {

		if (recording.startsWith("file:///")) {
			recording = recording.replace("file:///", "/");
		}

		File outputDir = getActivity().getExternalFilesDir(null);
		File recordingsDir = new File(outputDir.getAbsolutePath()
				+ File.separator + "audiorec");
		File recordingFile = new File(recording);
		// The checks run in order, so nothing is deleted outside audiorec. A path outside the
		// folder, a missing file and a failed delete all produce the same "File does not exist"
		// message.
		if (isInsideDirectory(recordingsDir, recordingFile)
				&& recordingFile.exists() && recordingFile.delete()) {
			onSuccess.invokeAsync(new Object[] {}, SELVINEX_FUNCTION_CALLBACK);
		} else {
			onFail.invokeAsync(new Object[] { "File does not exist" },
					SELVINEX_FUNCTION_CALLBACK);
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. Appending the
	 * separator means that, for a folder /a/audiorec, a file /a/audiorec2/x is not accepted, and
	 * neither is the folder itself. Any IOException while resolving either path counts as outside.
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Maps the two known error codes to fixed messages and any other code to "Unknown error"; the
	 * extra value is not reported.
	 */
	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		switch (what) {
		case MediaRecorder.MEDIA_ERROR_SERVER_DIED:
			notifyEvent("error", new Object[] { "Media server died" });
			break;
		case MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN:
			notifyEvent("error",
					new Object[] { "Unspecified media recorder error" });
			break;
		default:
			notifyEvent("error", new Object[] { "Unknown error" });
		}
	}

	/**
	 * Every info code is sent as an "error" event, including reaching the maximum duration or file
	 * size. Codes outside the listed cases get "Unknown error", and extra is ignored.
	 */
	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		switch (what) {
		case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
			notifyEvent("error",
					new Object[] { "A maximum duration had been setup and has now been reached." });
			break;
		case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
			notifyEvent("error",
					new Object[] { "A maximum filesize had been setup and has now been reached." });
			break;
		case MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN:
			notifyEvent("error",
					new Object[] { "Unspecified media recorder error." });
			break;
		default:
			notifyEvent("error", new Object[] { "Unknown error" });
		}
	}
}
