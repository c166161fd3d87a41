/*
 * Exposes face detection to JavaScript: initialize injects a script that defines a detect
 * function, then loads a Haar face cascade and a landmark model from bundled resources. Each
 * script call reaches detect, which queues a task on AsyncTask's serial executor; the task decodes
 * the Base64 image into a Bitmap and hands it to processPicture. processPicture builds an
 * equalized grayscale copy, runs detectFaceInImage for a face box and landmark points, and turns
 * them into nested maps for the face, eye centers, rotation and mouth center. The callbacks sit in
 * shared fields that processPicture reads, and the one-at-a-time executor keeps each result paired
 * with its own call.
 */
package com.selvinex.extension.detection;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.selvinex.SelvinexExtension;
import com.selvinex.SelvinexExtensionMethod;
import com.selvinex.SelvinexFunction;
import com.selvinex.SelvinexFunctionCallback;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Loader;

import static org.bytedeco.javacpp.flandmark.*;
import static org.bytedeco.javacpp.opencv_core.*;
import static org.bytedeco.javacpp.opencv_imgproc.*;
import static org.bytedeco.javacpp.opencv_objdetect.*;

/**
 * The cascade and model fields are loaded in initialize and then used by every later detection, so
 * initialize must run before detect can succeed.
 */
public class SelvinexExtensionDetection extends SelvinexExtension {
    /**
     This code will end up being injected directly by the native extensions.
     There are some basic rules to follow:
     1.- Do not use line comments as the code will end up in a single line.
     2.- Do not use double quotes but instead use single quotes.
     **/
    private static String SELVINEX_EXTENSION_JS_CODE = "" +
            "/*This code will end up being injected directly by the native extensions." +
            "There are some basic rules to follow:" +
            "1.- Do not use line comments as the code will end up in a single line." +
            "2.- Do not use double quotes but instead use single quotes.*/" +
            "(function () {" +
            "    window.Cocoon = window.Cocoon || {};" +
            "    /** @namespace Cocoon.Detection */" +
            "    window.Cocoon.Detection = window.Cocoon.Detection || {" +
            "        /**" +
            "         * @typedef DetectionFeatures" +
            "         * @memberof Cocoon.Detection" +
            "         * @type {object}" +
            "         * @property {object} [face] - The face object" +
            "         * @property {number} [face.x] - The face x position." +
            "         * @property {number} [face.y] - The face y position." +
            "         * @property {number} [face.width] - The face width." +
            "         * @property {number} [face.height] - The face height." +
            "         * @property {object} [face.eyes] - The eyes object." +
            "         * @property {object} [face.eyes.left] - The left eye object." +
            "         * @property {number} [face.eyes.left.x] - The left eye center x position." +
            "         * @property {number} [face.eyes.left.y] - The left eye center y position." +
            "         * @property {boolean} [face.eyes.left.closed] - The left eye close boolean. (iOS only)" +
            "         * @property {object} [face.eyes.right] - The right eye object." +
            "         * @property {number} [face.eyes.right.x] - The right eye center x position." +
            "         * @property {number} [face.eyes.right.y] - The right eye center y position." +
            "         * @property {boolean} [face.eyes.right.closed] - The right eye close boolean. (iOS only)" +
            "         * @property {object} [face.mouth] - The mouth object." +
            "         * @property {number} [face.mouth.x] - The mouth center x position." +
            "         * @property {number} [face.mouth.y] - The mouth center y position." +
            "         * @property {boolean} [face.mouth.smile] - The mouth smile boolean. (iOS only)" +
            "         */" +
            "        /**" +
            "         * Detectect the facial features in the base64 image sent as parameter." +
            "         * @memberof Cocoon.Detection" +
            "         * @param {Cocoon.AudioRec.onSuccess} onSuccess - Called when the detection has finished." +
            "         * @param {Cocoon.AudioRec.onFail} onFail - Called if the detection has failed." +
            "         */" +
            "        detect: function (onSuccess, onFail, base64Image, options) {" +
            "            window.ext.Detection.makeCall('detect', onSuccess, onFail, base64Image, options || {});" +
            "        }," +
            "        /**" +
            "         * Save to gallery success callback." +
            "         * @memberof Cocoon.Detection" +
            "         * @callback onSuccess" +
            "         * @param {Cocoon.Detection.DetectionFeatures} deatures - The detected features object." +
            "         */" +
            "        /**" +
            "         * Error callback." +
            "         * @memberof Cocoon.Detection" +
            "         * @callback onFail" +
            "         * @param {string} error - Error message." +
            "         */" +
            "    };" +
            "})();";

    /**
     * Passed to every invokeAsync call; its callback does nothing with the value it receives.
     */
    private static SelvinexFunctionCallback SELVINEX_FUNCTION_CALLBACK = new SelvinexFunctionCallback(){
        @Override
        public void callback(Object val) {
        }
    };

    /**
     * Stays null until initialize loads it, and stays null when loading fails; processPicture then
     * reports a failure instead of detecting.
     */
    private CvHaarClassifierCascade mCascade = null;
    private FLANDMARK_Model mLandmark = null;
    /**
     * Shared with processPicture, which reads these instead of taking parameters; detect and its
     * task write them, and a run with a decoded image resets them to null afterwards.
     */
    private SelvinexFunction onSuccessFunction;
    private SelvinexFunction onFailFunction;

    @Override
    public void initialize() {
        // The script is injected before the models load, so the JavaScript function is defined
        // even when a model file fails to load.
        eval(SELVINEX_EXTENSION_JS_CODE);
        // Each model loads only while its field is null, so repeated initialize calls reuse a
        // loaded model and retry one that failed.
        if (mCascade == null) {
            mCascade = loadFaceCascade();
        }
        if (mLandmark == null) {
            mLandmark = loadLandmarkModel();
        }
    }

    @Override
    public String getExtensionName() {
        // The same word the injected script uses in window.ext.Detection.
        return "Detection";
    }

    /**
     * Decode a base64 String into a bitmap
     * This method accept the MIME type in the Base64, for example: data:image/jpeg;base64,<RAW_DATA>...
     * @param base64 The Base64 String
     * @return The Bitmap decoded from Base64 String or null when is not possible to decode
     */
    private Bitmap base64ImageToBitmap(String base64) {
        byte[] imageData = null;
        try {
            // Group 2 takes the payload after ';base64,': for 'data:image/jpeg;base64,ABCD' it is
            // 'ABCD'. Because '.' stops at a line break, only the payload up to the first newline
            // is kept. find() lets the prefix appear anywhere in the string.
            String pattern = "data:image/(.*);base64,(.*)";
            Pattern p = Pattern.compile(pattern);
            String patternMatch = null;
            Matcher m = p.matcher(base64);
            if (m.find()) {
                MatchResult matchResult = m.toMatchResult();
                patternMatch = matchResult.group(2);
            }
            // Input without the data URI prefix leaves patternMatch and imageData null; no other
            // decoding is tried on that path and the method returns null.
            if (patternMatch != null) {
                imageData = Base64.decode(patternMatch.getBytes(), Base64.DEFAULT);
            }
        } catch (IllegalArgumentException ex) {
            // The fallbacks below run only when the prefixed decode throws. Each retries the whole
            // input string, prefix included, with a different flag, and stops at the first one
            // that does not throw.
            ex.printStackTrace();
            try {
                imageData = Base64.decode(base64.getBytes(), Base64.CRLF);
            } catch (IllegalArgumentException ex2) {
                ex2.printStackTrace();
                try {
                    imageData = Base64.decode(base64.getBytes(), Base64.NO_CLOSE);
                } catch (IllegalArgumentException ex3) {
                    ex3.printStackTrace();
                    try {
                        imageData = Base64.decode(base64.getBytes(), Base64.NO_PADDING);
                    } catch (IllegalArgumentException ex4) {
                        ex4.printStackTrace();
                        try {
                            imageData = Base64.decode(base64.getBytes(), Base64.NO_WRAP);
                        } catch (IllegalArgumentException ex5) {
                            ex5.printStackTrace();
                            try {
                                imageData = Base64.decode(base64.getBytes(), Base64.URL_SAFE);
                            } catch (IllegalArgumentException ex6) {
                                ex6.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        Bitmap bitmap = null;
        if (imageData != null) {
            // A null result here makes detect report 'Cannot decode Base64 image.' to the caller.
            bitmap = BitmapFactoryInstrumentation.decodeByteArray(imageData, 0, imageData.length);
        } else {
            System.out.println("Cannot decode Base64 image");
        }
        return bitmap;
    }

    /**
     * Returns at once; decoding and detection happen in the queued task, and both callbacks are
     * invoked asynchronously from there.
     */
    @SelvinexExtensionMethod
    public void detect(final SelvinexFunction onSuccessFunction, final SelvinexFunction onFailFunction, final String base64Image, HashMap<String, Object> options) {
        // The callbacks live in fields. Each Runnable sets them again from its own arguments
        // before it runs, so every call reports to its own callbacks.
        this.onSuccessFunction = onSuccessFunction;
        this.onFailFunction = onFailFunction;
        //We are going to call the detection method off the UI thread, one call at a time
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Decoding and detection both run on a background thread inside this Runnable.
                SelvinexExtensionDetection.this.onSuccessFunction = onSuccessFunction;
                SelvinexExtensionDetection.this.onFailFunction = onFailFunction;
                Bitmap bitmap = base64ImageToBitmap(base64Image);
                if (bitmap != null) {
                    processPicture(bitmap);
                    // Cleared once processPicture has sent its result or error; the decode-failure
                    // branch below calls the local onFailFunction directly.
                    SelvinexExtensionDetection.this.onSuccessFunction = null;
                    SelvinexExtensionDetection.this.onFailFunction = null;
                } else {
                    onFailFunction.invokeAsync(new Object[] {"Cannot decode Base64 image."}, SELVINEX_FUNCTION_CALLBACK);
                }
            }
        });
    }

    // Runs face and landmark detection on the picture
    private void processPicture(Bitmap bitmap) {
        // This code runs on AsyncTask's serial background executor, not on the UI thread.
        try {
            // Both models must have loaded in initialize; otherwise the fail callback gets a fixed
            // message and no image work is done.
            if (mCascade != null && mLandmark != null) {
                HashMap<String, Object> result = new HashMap<String, Object>();

                ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
                // A null decoded bitmap makes getWidth throw, and the catch below turns that into
                // a fail callback.
                Bitmap decoded = BitmapFactoryInstrumentation.decodeByteArray(outstr.toByteArray(), 0, outstr.toByteArray().length);

                // Four 8-bit channels give the four bytes per pixel that copyPixelsToBuffer writes
                // for a 32-bit bitmap; CV_RGBA2GRAY below reads them in that order.
                IplImage origImg = IplImage.create(decoded.getWidth(), decoded.getHeight(),
                        IPL_DEPTH_8U, 4);
                decoded.copyPixelsToBuffer(origImg.getByteBuffer());

                // Create a grayscale IplImage and convert the RGBA image into it
                IplImage grayImg = cvCreateImage(cvGetSize(origImg), IPL_DEPTH_8U, 1);
                cvCvtColor(origImg, grayImg, CV_RGBA2GRAY);

                // Better to equalize the image, before to run the face detection
                IplImage equalizedImg = cvCreateImage(cvGetSize(origImg), IPL_DEPTH_8U, 1);
                cvEqualizeHist(grayImg, equalizedImg);

                int[] bbox = new int[4];
                // Two doubles per landmark point, x then y, for each of the model's M points;
                // flandmark_detect fills them.
                double[] landmarks = new double[2 * mLandmark.data().options().M()];

                // Throws when no face is found, and that message reaches the fail callback through
                // the catch below.
                detectFaceInImage(origImg, equalizedImg, mCascade, mLandmark, bbox, landmarks);

                if (bbox.length == 4) {
                    HashMap<String, Object> face = new HashMap<String, Object>();
                    // For a rect at x 10, y 20 of size 100 by 80, bbox is {10, 20, 110, 100},
                    // giving width 100 and height 80.
                    face.put("x", bbox[0]);
                    face.put("y", bbox[1]);
                    // bbox holds the corner coordinates, not the size
                    face.put("width", bbox[2] - bbox[0]);
                    face.put("height", bbox[3] - bbox[1]);
                    result.put("face", face);

                    // Eye, rotation and mouth entries are added only when the model has 8 points,
                    // 16 values; otherwise result holds just the face box.
                    if (landmarks.length == 16) {
                        // Eyes
                        CvPoint2D32f norm_landmarks1 = cvPoint2D32f(landmarks[10], landmarks[11]);
                        CvPoint2D32f norm_landmarks2 = cvPoint2D32f(landmarks[2], landmarks[3]);
                        CvPoint2D32f center_left = cvPoint2D32f(
                                norm_landmarks1.x()+(Math.abs(norm_landmarks2.x()-norm_landmarks1.x())/2),
                                norm_landmarks1.y()+(Math.abs(norm_landmarks2.y()-norm_landmarks1.y())/2)
                        );
                        // The first value always starts from norm_landmarks1.y; when the other
                        // point is higher, this restarts from it, so y ends as the midpoint either
                        // way. For y values 50 and 40: first 50 + 5 = 55, then 40 + 5 = 45.
                        if (norm_landmarks2.y() < norm_landmarks1.y()) {
                            center_left.y(norm_landmarks2.y()+(Math.abs(norm_landmarks2.y()-norm_landmarks1.y())/2));
                        }

                        CvPoint2D32f norm_landmarks3 = cvPoint2D32f(landmarks[4], landmarks[5]);
                        CvPoint2D32f norm_landmarks4 = cvPoint2D32f(landmarks[12], landmarks[13]);
                        CvPoint2D32f center_right = cvPoint2D32f(
                                norm_landmarks3.x()+(Math.abs(norm_landmarks4.x()-norm_landmarks3.x())/2),
                                norm_landmarks3.y()+(Math.abs(norm_landmarks4.y()-norm_landmarks3.y())/2)
                        );
                        if (norm_landmarks4.y() < norm_landmarks3.y()) {
                            center_right.y(norm_landmarks4.y()+(Math.abs(norm_landmarks4.y()-norm_landmarks3.y())/2));
                        }
                        HashMap<String, Object> eyes = new HashMap<String, Object>();
                        HashMap<String, Object> left = new HashMap<String, Object>();
                        left.put("x", center_left.x());
                        left.put("y", center_left.y());
                        // closed here and smile below are fixed to false; nothing in the landmarks
                        // is used to compute them.
                        left.put("closed", false);
                        eyes.put("left", left);
                        HashMap<String, Object> right = new HashMap<String, Object>();
                        right.put("x", center_right.x());
                        right.put("y", center_right.y());
                        right.put("closed", false);
                        eyes.put("right", right);
                        face.put("eyes", eyes);

                        double dY = center_right.y() - center_left.y();
                        double dX = center_right.x() - center_left.x();
                        // Angle in degrees of the line from the left to the right eye center,
                        // positive when the right eye has the larger y. From (40, 45) to (80, 85),
                        // atan2(40, 40) gives 45.
                        double rotation = Math.atan2(dY, dX) * 180 / Math.PI;

                        face.put("rotation", rotation);

                        // The points are freed once their values are in the maps; x() and y()
                        // return plain floats, so the maps hold no native memory.
                        norm_landmarks1.close();
                        norm_landmarks1.deallocate();
                        norm_landmarks2.close();
                        norm_landmarks2.deallocate();
                        center_left.close();
                        center_left.deallocate();
                        norm_landmarks3.close();
                        norm_landmarks3.deallocate();
                        norm_landmarks4.close();
                        norm_landmarks4.deallocate();
                        center_right.close();
                        center_right.deallocate();


                        //Mouth
                        norm_landmarks1 = cvPoint2D32f(landmarks[6], landmarks[7]);
                        norm_landmarks2 = cvPoint2D32f(landmarks[8], landmarks[9]);
                        CvPoint2D32f center_mouth = cvPoint2D32f(
                                norm_landmarks1.x()+(Math.abs(norm_landmarks2.x()-norm_landmarks1.x())/2),
                                norm_landmarks1.y()+(Math.abs(norm_landmarks2.y()-norm_landmarks1.y())/2)
                        );
                        if (norm_landmarks2.y() < norm_landmarks1.y()) {
                            center_mouth.y(norm_landmarks2.y()+(Math.abs(norm_landmarks2.y()-norm_landmarks1.y())/2));
                        }
                        HashMap<String, Object> mouth = new HashMap<String, Object>();
                        mouth.put("x", center_mouth.x());
                        mouth.put("y", center_mouth.y());
                        mouth.put("smile", false);
                        face.put("mouth", mouth);

                        norm_landmarks1.close();
                        norm_landmarks1.deallocate();
                        norm_landmarks2.close();
                        norm_landmarks2.deallocate();
                        center_mouth.close();
                        center_mouth.deallocate();
                    }
                }
                // The three native images are freed here, after every value read from them is in
                // the result maps.
                origImg.close();
                origImg.deallocate();
                grayImg.close();
                grayImg.deallocate();
                equalizedImg.close();
                equalizedImg.deallocate();

                // result always holds a face map, with eyes, rotation and mouth only in the
                // 16-value case.
                if (this.onSuccessFunction != null) {
                    this.onSuccessFunction.invokeAsync(new Object[] {result}, SELVINEX_FUNCTION_CALLBACK);
                }
            } else {
                if (this.onFailFunction != null) {
                    this.onFailFunction.invokeAsync(new Object[] {"Face detection cannot be initialized."}, SELVINEX_FUNCTION_CALLBACK);
                }
            }
        } catch (Exception ex) {
            // Any exception, including 'No faces detected' and a failed decode, reaches the fail
            // callback as its localized message.
            if (this.onFailFunction != null) {
                this.onFailFunction.invokeAsync(new Object[]{ex.getLocalizedMessage()}, SELVINEX_FUNCTION_CALLBACK);
            }
        }
    }

    private CvHaarClassifierCascade loadFaceCascade() {
        CvHaarClassifierCascade cvHaarClassifierCascade = null;
        try {
            // cvLoad reads from a file path, so the bundled resource is first copied into a file
            // in the activity's cache directory, named with the given prefix and .xml suffix.
            File classifierFile = Loader.extractResource(getClass(), "/com/selvinex/extension/detection/haarcascade_frontalface_alt.xml", getActivity().getCacheDir(), "classifier", ".xml");
            cvHaarClassifierCascade = new CvHaarClassifierCascade(cvLoad(classifierFile.getAbsolutePath()));
        } catch (IOException ex) {
            // An IOException leaves the cascade null, and initialize tries again on its next call.
            ex.printStackTrace();
        }
        return cvHaarClassifierCascade;
    }

    private FLANDMARK_Model loadLandmarkModel() {
        FLANDMARK_Model model = null;
        try {
            File classifierFile = Loader.extractResource(getClass(), "/com/selvinex/extension/detection/flandmark_model.dat", getActivity().getCacheDir(), "flandmark", ".dat");
            // flandmark_init also reads from a path, so the model data is extracted to the cache
            // directory the same way.
            model = flandmark_init(classifierFile.getAbsolutePath());
        } catch (IOException ex) {
            // An IOException leaves the model null, and initialize retries it on its next call.
            ex.printStackTrace();
        }
        return model;
    }

    /**
     * Runs the cascade on the equalized image and, for each detected face, writes its corner box
     * into newbox and has flandmark_detect fill normalizedLandmarks from that box. Both arrays are
     * overwritten on each pass, so after the loop they hold the last face in the sequence. Callers
     * size newbox to 4 and normalizedLandmarks to twice the model's point count.
     */
    public void detectFaceInImage(IplImage orig, IplImage input, CvHaarClassifierCascade cascade, FLANDMARK_Model model, int[] newbox, double[] normalizedLandmarks) throws Exception{
        //Detect the available faces
        CvMemStorage globalStorage = cvCreateMemStorage(0);
        cvClearMemStorage(globalStorage);

        try {
            // Scale step 1.1 and at least 2 neighbouring hits per face; Canny pruning skips
            // regions with few edges; faces smaller than 40 by 40 pixels are ignored, and
            // cvSize(0, 0) sets no upper size limit.
            CvSeq faces = cvHaarDetectObjects(input, cascade, globalStorage, 1.1, 2, CV_HAAR_DO_CANNY_PRUNING, cvSize(40, 40), cvSize(0, 0));
            int total_faces = faces.total();
            if (total_faces == 0) {
                throw new Exception("No faces detected");
            }
            for (int i = 0; i < total_faces; i++) {
                // Sequence elements live in globalStorage, so each rect is read before the finally
                // block releases the storage.
                BytePointer r = cvGetSeqElem(faces, i);
                CvRect cvrect = new CvRect(r);

                newbox[0] = cvrect.x();
                newbox[1] = cvrect.y();
                // Corners, not size: x + width and y + height, which processPicture subtracts back
                // into width and height.
                newbox[2] = cvrect.x() + cvrect.width();
                newbox[3] = cvrect.y() + cvrect.height();

                cvrect.close();
                cvrect.deallocate();

                flandmark_detect(input, newbox, model, normalizedLandmarks);
            }
        } finally {
            // Also runs when the no-face exception is thrown, so the storage is freed on every
            // exit.
            cvReleaseMemStorage(globalStorage);
        }
    }
}
