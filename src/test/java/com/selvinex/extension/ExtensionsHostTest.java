/*
 * Stands in for the page's script host so each Selvinex extension can be exercised under
 * Robolectric. load attaches an extension to a test activity with a Host that records every
 * evaluated script and every event as a string, then initialises it. makeCall finds and invokes a
 * public annotated method by name and argument count. PageFunction records the arguments of each
 * callback and the thread it ran on. ShadowAudioRecord supplies fake microphone data and is
 * cleared after each test.
 */
package com.selvinex.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.selvinex.SelvinexExtension;
import com.selvinex.SelvinexExtensionMethod;
import com.selvinex.SelvinexFunction;
import com.selvinex.SelvinexFunctionCallback;
import com.selvinex.extension.audiorec.SelvinexExtensionAudioRec;
import com.selvinex.extension.detection.SelvinexExtensionDetection;
import com.selvinex.extension.video.SelvinexExtensionVideo;
import com.selvinex.extension.videorec.SelvinexExtensionVideoRec;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/** Plays the script host's part: attaches each extension to an activity and calls it as the page would. */
@RunWith(RobolectricTestRunner.class)
public class ExtensionsHostTest {

    /**
     * A fresh activity is built for each test; extensions attach to it, and the audio recordings
     * land under its external files directory.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> scripts = new ArrayList<String>();
    /**
     * Entries have the form "Name.event[args]", for example "AudioRec.start[]".
     */
    private final List<String> events = new ArrayList<String>();

    /** A page function: records what it is called with. */
    static class PageFunction implements SelvinexFunction {
        final List<String> calls = new ArrayList<String>();
        /**
         * Volatile because invokeAsync may run on a worker thread while the test thread polls this
         * field.
         */
        volatile Thread thread;

        public void invokeAsync(Object[] args, SelvinexFunctionCallback callback) {
            calls.add(Arrays.deepToString(args));
            thread = Thread.currentThread();
            // The callback is answered at once, so the extension never waits on the page.
            callback.callback(null);
        }
    }

    private <T extends SelvinexExtension> T load(T extension) {
        extension.attach(activity, new SelvinexExtension.Host() {
            public void eval(String js) {
                scripts.add(js);
            }

            public void notifyEvent(SelvinexExtension ext, String eventName, Object[] args) {
                // A null argument array adds nothing, as in "AudioRec.stop", while an empty array
                // adds "[]".
                events.add(ext.getExtensionName() + "." + eventName + (args == null ? "" : Arrays.deepToString(args)));
            }
        });
        extension.initialize();
        return extension;
    }

    /** window.ext.NAME.makeCall(method, args...): the host finds the marked method by name and count. */
    private static Object makeCall(SelvinexExtension ext, String name, Object... args) throws Exception {
        // getMethods lists public methods, including inherited ones. Only the name and the
        // argument count are matched, not the types, and the first match wins; boxed arguments
        // such as 0.0 are unboxed by invoke when the parameter is primitive.
        for (Method m : ext.getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(SelvinexExtensionMethod.class)
                    && m.getParameterTypes().length == args.length) {
                return m.invoke(ext, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void audioRecRecordsSavesListsAndRemovesAWav() throws Exception {
        // the microphone: a 1 kB block of samples every 5 ms
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Each read sleeps 5 ms and then fills up to 1024 bytes with the value 7; an interrupt
            // gives a read of 0 bytes.
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return 0;
                }
                int n = Math.min(size, 1024);
                Arrays.fill(data, offset, offset + n, (byte) 7);
                return n;
            }
        });
        SelvinexExtensionAudioRec rec = load(new SelvinexExtensionAudioRec());
        // The first script the extension evaluates must set up the page-side AudioRec object.
        assertTrue(scripts.get(0).contains("window.Cocoon.AudioRec"));

        makeCall(rec, "start");
        assertEquals(true, makeCall(rec, "isRecording"));
        // At one block every 5 ms, 100 ms gives roughly 20 blocks, or about 20 kB, though the
        // exact amount depends on timing.
        Thread.sleep(100);
        makeCall(rec, "stop");
        assertEquals(false, makeCall(rec, "isRecording"));
        PageFunction ok = new PageFunction();
        PageFunction fail = new PageFunction();
        // A name containing "../" is rejected through the fail callback, so only "take1" is
        // written.
        makeCall(rec, "save", ok, fail, "../escape");
        makeCall(rec, "save", ok, fail, "take1");

        File wav = new File(activity.getExternalFilesDir(null), "audiorec/take1.wav");
        RandomAccessFile in = new RandomAccessFile(wav, "r");
        byte[] riff = new byte[4];
        in.readFully(riff);
        // In a standard 44-byte WAV header, bytes 40 to 43 hold the data size in little-endian
        // order, while readInt reads big-endian, hence reverseBytes.
        in.seek(40);
        int dataSize = Integer.reverseBytes(in.readInt());
        in.close();
        assertEquals("RIFF", new String(riff, "US-ASCII"));
        assertTrue(dataSize > 0);
        assertEquals(wav.length() - 44, dataSize);
        assertEquals(Arrays.asList("AudioRec.start[]", "AudioRec.stop[]"), events);
        assertEquals(Arrays.asList("[Invalid recording name]"), fail.calls);

        makeCall(rec, "list", ok, fail);
        String url = "file://" + wav.getAbsolutePath();
        // ok is shared across calls: "[]" comes from the successful save of take1, and the list
        // call then passes a single list holding the file URL.
        assertEquals(Arrays.asList("[]", "[[" + url + "]]"), ok.calls);
        makeCall(rec, "remove", ok, fail, url);
        assertFalse(wav.exists());
        rec.finalize();
    }

    @Test
    public void videoShowsItsLayerOverTheContentAndHidesIt() throws Exception {
        SelvinexExtensionVideo video = load(new SelvinexExtensionVideo());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The child count is taken first, so the checks below depend only on what load and hide
        // add and remove.
        int children = content.getChildCount();

        makeCall(video, "setRect", 0.0, 0.0, 1.0, 1.0);
        makeCall(video, "load", "file:///sdcard/clip.mp4");
        // load adds exactly one view to the content layout, and hide removes it again.
        assertEquals(children + 1, content.getChildCount());
        makeCall(video, "hide");
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void videoRecRecordsThroughTheSdkAndTakesBooleanFlags() throws Exception {
        SelvinexExtensionVideoRec rec = load(new SelvinexExtensionVideoRec());
        PageFunction ok = new PageFunction();
        PageFunction fail = new PageFunction();
        HashMap<String, Object> keys = new HashMap<String, Object>();
        keys.put("clientId", "id");
        keys.put("clientSecret", "secret");
        // The save below fails, so the single "[]" that ok records must come from this setup call.
        makeCall(rec, "setup", ok, fail, keys);

        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put("targetFPS", 30);
        options.put("lowMemoryDevice", true);
        options.put("disableSingleCoreDevices", false);
        makeCall(rec, "start", options);
        assertEquals(true, makeCall(rec, "isRecording"));
        makeCall(rec, "stop");
        // The second stop runs with no recording in progress and produces the "VideoRec.error[Not
        // recording]" event instead of another stop.
        makeCall(rec, "stop");
        // With nothing recorded to a file, save reports "No file found to save" through fail.
        makeCall(rec, "save", ok, fail, "clip", false);

        assertEquals(Arrays.asList("[]"), ok.calls);
        assertEquals(Arrays.asList("VideoRec.start[]", "VideoRec.stop[]", "VideoRec.error[Not recording]"), events);
        assertEquals(Arrays.asList("[No file found to save]"), fail.calls);
    }

    @Test
    public void detectionFailsOnAPictureThatIsNoImage() throws Exception {
        // initialize() would load the OpenCV and flandmark natives and models, which the build
        // does not carry (compile jars only); detect's decoding runs without them
        SelvinexExtensionDetection detection = new SelvinexExtensionDetection();
        // With a null Host, nothing is recorded into scripts or events.
        detection.attach(activity, null);
        PageFunction ok = new PageFunction();
        PageFunction fail = new PageFunction();
        makeCall(detection, "detect", ok, fail, "not an image", new HashMap<String, Object>());
        // Polls for up to 500 × 10 ms, about 5 s, until the fail callback has run.
        for (int i = 0; i < 500 && fail.thread == null; i++) {
            Thread.sleep(10);
        }

        assertEquals(Arrays.asList("[Cannot decode Base64 image.]"), fail.calls);
        assertTrue(ok.calls.isEmpty());
        // Decoding runs off the UI thread.
        assertTrue(fail.thread != Thread.currentThread());
    }
}
