// Stand-in for the outside player SDK's MediaPlayer: reads the stand-in server's playlist and plays it on a clock on the main looper (no decoding, no rendering).
package com.tormezo.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes and renders nothing, unlike a real player. prepareAsync fetches the playlist over HTTP
 * on a worker thread, and parse turns it into assets with millisecond segment ends. A 100 ms tick
 * on the main looper then advances a clock, and position, completion, live reloads, asset
 * boundaries and metadata all come from that clock rather than from media.
 */
public class MediaPlayer {

    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_IO = -1004;
    public static final int MEDIA_ERROR_MALFORMED = -1007;

    private static final long TICK_MS = 100;
    /**
     * Fixed at 1280x720: once prepared, getVideoWidth, getVideoHeight and onVideoSizeChanged give
     * these numbers whatever the stream holds, where a real player reports the decoded video's
     * size.
     */
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;
    private static final int DEFAULT_KBPS = 2500;

    public interface OnBufferingUpdateListener { void onBufferingUpdate(MediaPlayer mp, int percent); }
    public interface OnErrorListener { boolean onError(MediaPlayer mp, int what, int extra); }
    public interface OnInfoListener { boolean onInfo(MediaPlayer mp, int what, int extra); }
    public interface OnSeekCompleteListener { void onSeekComplete(MediaPlayer mp); }
    public interface OnVideoSizeChangedListener { void onVideoSizeChanged(MediaPlayer mp, int width, int height); }
    public interface OnCompletionListener { void onCompletion(MediaPlayer mp); }
    public interface OnPreparedListener { void onPrepared(MediaPlayer mp); }
    public interface OnID3MetadataListener { boolean onID3Metadata(MediaPlayer mp, ID3Metadata metadata); }
    public interface OnTormezoMetadataListener { boolean onTormezoMetadata(MediaPlayer mp, TormezoMetadata metadata); }
    public interface OnAssetBoundaryListener { void onAssetBoundary(MediaPlayer mp, String assetId); }

    /** One ID3 frame of the stream: its frame id and text. */
    public static class ID3Metadata {
        private final String key;
        private final String value;

        public ID3Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() { return key; }
        public String getValue() { return value; }
    }

    /** What the player knows of the asset it is playing: its id, rendition, slice and asset info. */
    public static class TormezoMetadata {
        private final String assetID;
        private final String ray;
        private final int sliceNumber;
        private final TormezoAssetInfo assetInfo;

        public TormezoMetadata(String assetID, String ray, int sliceNumber, TormezoAssetInfo assetInfo) {
            this.assetID = assetID;
            this.ray = ray;
            this.sliceNumber = sliceNumber;
            this.assetInfo = assetInfo;
        }

        public String getAssetID() { return assetID; }
        public String getRay() { return ray; }
        public int getSliceNumber() { return sliceNumber; }
        public TormezoAssetInfo getAssetInfo() { return assetInfo; }
    }

    /** One asset of the stream (content or ad) as the playlist describes it. */
    public static class TormezoAssetInfo {
        private static final String[] TV_RATINGS = {"TV-Y", "TV-Y7", "TV-G", "TV-PG", "TV-14", "TV-MA", "NR"};
        private static final String[] MOVIE_RATINGS = {"G", "PG", "PG-13", "R", "NC-17", "X", "NR"};

        private final String assetID;
        private final boolean ad;
        private final double duration;
        private final int tvRating;
        private final int movieRating;
        private final int ratingFlags;
        private final int maxSlice;
        private final double sliceDuration;
        private final String thumbnailPrefix;

        TormezoAssetInfo(String assetID, boolean ad, double duration, String rating, int maxSlice,
                         double sliceDuration, String thumbnailPrefix) {
            this.assetID = assetID;
            this.ad = ad;
            this.duration = duration;
            String r = rating == null ? "" : rating.trim().toUpperCase();
            int flags = 0;
            if (r.equals("TV-Y7-FV")) {
                r = "TV-Y7";
                flags = 4;
            }
            this.ratingFlags = flags;
            this.tvRating = r.startsWith("TV-") ? indexOf(TV_RATINGS, r) : -1;
            this.movieRating = r.startsWith("TV-") ? -1 : indexOf(MOVIE_RATINGS, r);
            this.maxSlice = maxSlice;
            this.sliceDuration = sliceDuration;
            this.thumbnailPrefix = thumbnailPrefix;
        }

        private static int indexOf(String[] names, String name) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name)) return i + 1;
            }
            return -1;
        }

        public boolean isAudioOnly() { return false; }
        public boolean hasError() { return false; }
        public int getTvRating() { return tvRating; }
        public int getMovieRating() { return movieRating; }
        public int getRatingFlags() { return ratingFlags; }
        public int getMaxSlice() { return maxSlice; }
        public String getThumbnailPrefix() { return thumbnailPrefix; }
        public double getSliceDuration() { return sliceDuration; }
        public String getOwner() { return ""; }
        public double getDuration() { return duration; }
        public String getDescription() { return assetID; }
        public boolean isAd() { return ad; }
        public String getAssetID() { return assetID; }
    }

    /** An audio or subtitle track of the stream. */
    public static class TormezoTrackInfo {
        private final int trackNumber;
        private final String language;
        private final String name;

        public TormezoTrackInfo(int trackNumber, String language, String name) {
            this.trackNumber = trackNumber;
            this.language = language;
            this.name = name;
        }

        public int getTrackNumber() { return trackNumber; }
        public String getLanguage() { return language; }
        public String getName() { return name; }

        @Override
        public String toString() { return name != null ? name : language; }
    }

    private static class Asset {
        final TormezoAssetInfo info;
        final long startMs;
        final List<Long> segmentEnds = new ArrayList<>();

        Asset(TormezoAssetInfo info, long startMs) {
            this.info = info;
            this.startMs = startMs;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnID3MetadataListener id3MetadataListener;
    private OnTormezoMetadataListener tormezoMetadataListener;
    private OnAssetBoundaryListener assetBoundaryListener;

    private String dataSource;
    private SurfaceHolder display;
    private boolean screenOnWhilePlaying;
    private int maxKbps = DEFAULT_KBPS;

    private final List<Asset> assets = new ArrayList<>();
    private long totalMs;
    private boolean live;
    private boolean captions;
    private boolean prepared;
    private boolean playing;
    private int generation;
    private long basePositionMs;
    private long playStartedAt;
    private long lastAssetKey = -1;
    /** The loop of a live stream whose playlist was last read; a live playlist is read again each loop. */
    private long readLoop;

    private RelativeLayout captionContainer;
    private TextView captionPreview;
    private CaptionStyle captionStyle = new CaptionStyle();
    private boolean captionsEnabled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            long position = position();
            if (!live && position >= totalMs) {
                basePositionMs = totalMs;
                playing = false;
                keepScreenOn(false);
                checkAssetBoundary();
                if (completionListener != null) completionListener.onCompletion(MediaPlayer.this);
                return;
            }
            if (live && position / totalMs > readLoop) {
                reload(position / totalMs);
            }
            checkAssetBoundary();
            handler.postDelayed(this, TICK_MS);
        }
    };

    /** Reads a live playlist again off the main thread, as a live player does, keeping the play position. */
    private void reload(long loop) {
        readLoop = loop;
        final String url = dataSource;
        final int gen = generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = fetch(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (gen == generation && parse(body)) {
                                readLoop = position() / totalMs;
                                lastAssetKey = -1;
                            }
                        }
                    });
                } catch (IOException e) {
                    // the playlist read before goes on looping
                }
            }
        }, "tormezo-reload").start();
    }

    public MediaPlayer() {
    }

    public static void initSurfaceHolder(SurfaceHolder holder) {
        // the stand-in renders nothing, so the surface needs no set-up
    }

    public void setContext(Context context) {
        // the stand-in needs no context
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { bufferingUpdateListener = l; }
    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    /**
     * Kept but never called in this stub, so onInfo never fires, where a playing player would
     * report info events.
     */
    public void setOnInfoListener(OnInfoListener l) { infoListener = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seekCompleteListener = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { videoSizeChangedListener = l; }
    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
    /**
     * Kept but never called: this stub reads no ID3 frames from the stream, so onID3Metadata never
     * fires, while a player that decodes the stream reports them.
     */
    public void setOnID3MetadataListener(OnID3MetadataListener l) { id3MetadataListener = l; }
    public void setOnTormezoMetadataListener(OnTormezoMetadataListener l) { tormezoMetadataListener = l; }
    public void setOnAssetBoundaryListener(OnAssetBoundaryListener l) { assetBoundaryListener = l; }

    public void setDataSource(String path) throws IOException {
        if (path == null) throw new IOException("no data source");
        dataSource = path;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        keepScreenOn(playing);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        keepScreenOn(playing);
    }

    public void setVolume(float left, float right) {
        // no audio is played
    }

    /** Fetches and reads the playlist off the main thread, then reports prepared (or an error) on the main looper. */
    public void prepareAsync() {
        final String url = dataSource;
        final int gen = ++generation;
        if (url == null) throw new IllegalStateException("prepareAsync called before setDataSource");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body;
                try {
                    body = fetch(url);
                } catch (final IOException e) {
                    postError(gen, MEDIA_ERROR_IO);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation) return;
                        if (!parse(body)) {
                            if (errorListener != null) errorListener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_MALFORMED);
                            return;
                        }
                        prepared = true;
                        readLoop = 0;
                        // Buffering is reported once, at 100, and never again; a player that
                        // downloads segments would report changing percentages as it buffers.
                        if (bufferingUpdateListener != null) bufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, 100);
                        if (videoSizeChangedListener != null) videoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, VIDEO_WIDTH, VIDEO_HEIGHT);
                        if (preparedListener != null) preparedListener.onPrepared(MediaPlayer.this);
                    }
                });
            }
        }, "tormezo-prepare").start();
    }

    private void postError(final int gen, final int extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation && errorListener != null) {
                    errorListener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, extra);
                }
            }
        });
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) sb.append(line).append('\n');
            } finally {
                reader.close();
            }
            return sb.toString();
        } finally {
            connection.disconnect();
        }
    }

    private boolean parse(String body) {
        assets.clear();
        live = true;
        captions = false;
        long end = 0;
        String[] lines = body.split("\n");
        if (lines.length == 0 || !lines[0].trim().equals("#EXTM3U")) return false;
        List<String[]> pending = new ArrayList<>();
        Asset current = null;
        double segment = -1;
        try {
            for (String raw : lines) {
                String line = raw.trim();
                if (line.startsWith("#EXT-X-STANDIN-ASSET:")) {
                    String id = "";
                    boolean ad = false;
                    double duration = 0;
                    String rating = "";
                    for (String pair : line.substring(line.indexOf(':') + 1).split(",")) {
                        int eq = pair.indexOf('=');
                        if (eq < 0) continue;
                        String key = pair.substring(0, eq).trim();
                        String value = pair.substring(eq + 1).trim();
                        if (key.equals("id")) id = value;
                        else if (key.equals("ad")) ad = value.equals("1");
                        else if (key.equals("duration")) duration = Double.parseDouble(value);
                        else if (key.equals("rating")) rating = value;
                    }
                    pending.add(new String[]{id, ad ? "1" : "0", String.valueOf(duration), rating});
                    current = new Asset(null, end);
                    assets.add(current);
                } else if (line.startsWith("#EXTINF:")) {
                    String value = line.substring(8);
                    int comma = value.indexOf(',');
                    segment = Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value);
                } else if (line.equals("#EXT-X-ENDLIST")) {
                    live = false;
                } else if (line.startsWith("#EXT-X-MEDIA:") && (line.contains("TYPE=CLOSED-CAPTIONS") || line.contains("TYPE=SUBTITLES"))) {
                    captions = true;
                } else if (!line.isEmpty() && !line.startsWith("#") && segment >= 0 && current != null) {
                    end += Math.round(segment * 1000);
                    current.segmentEnds.add(end);
                    segment = -1;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        if (assets.isEmpty() || end <= 0) return false;
        // asset info is made once the segments are known (slice count and duration)
        for (int i = 0; i < assets.size(); i++) {
            Asset asset = assets.get(i);
            String[] tag = pending.get(i);
            int slices = asset.segmentEnds.size();
            long assetEnd = slices > 0 ? asset.segmentEnds.get(slices - 1) : asset.startMs;
            double sliceDuration = slices > 0 ? (assetEnd - asset.startMs) / 1000.0 / slices : 0;
            TormezoAssetInfo info = new TormezoAssetInfo(tag[0], tag[1].equals("1"), Double.parseDouble(tag[2]),
                    tag[3], slices, sliceDuration, thumbnailPrefix(tag[0]));
            Asset filled = new Asset(info, asset.startMs);
            filled.segmentEnds.addAll(asset.segmentEnds);
            assets.set(i, filled);
        }
        totalMs = end;
        return true;
    }

    private String thumbnailPrefix(String assetId) {
        int slash = dataSource.lastIndexOf('/');
        return (slash >= 0 ? dataSource.substring(0, slash + 1) : "") + "thumbs/" + assetId + "/";
    }

    public void start() {
        if (!prepared) throw new IllegalStateException("start called before prepared");
        if (playing) return;
        if (!live && basePositionMs >= totalMs) basePositionMs = 0;
        playing = true;
        playStartedAt = SystemClock.uptimeMillis();
        keepScreenOn(true);
        checkAssetBoundary();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (!playing) return;
        basePositionMs = position();
        playing = false;
        handler.removeCallbacks(tick);
        keepScreenOn(false);
    }

    public boolean canPause() {
        return !live;
    }

    public void stop() {
        pause();
        prepared = false;
        generation++;
    }

    public void reset() {
        stop();
        dataSource = null;
        assets.clear();
        totalMs = 0;
        basePositionMs = 0;
        lastAssetKey = -1;
    }

    public void release() {
        reset();
        setCaptionPreviewText(0, 0, null);
        captionContainer = null;
        display = null;
    }

    public void seekTo(int millis) {
        basePositionMs = Math.max(0, live || !prepared ? millis : Math.min(millis, totalMs));
        playStartedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(MediaPlayer.this);
                if (prepared) checkAssetBoundary();
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        return (int) position();
    }

    /** The stream's length in ms; a live stream has none (-1). */
    public int getDuration() {
        if (!prepared) return 0;
        return live ? -1 : (int) totalMs;
    }

    public int getVideoWidth() {
        return prepared ? VIDEO_WIDTH : 0;
    }

    public int getVideoHeight() {
        return prepared ? VIDEO_HEIGHT : 0;
    }

    public boolean hasCaptions() {
        return captions;
    }

    /** Bits per second of the rendition played: the highest that the set maximum allows. */
    public int getPlaybackBitrate() {
        return maxKbps * 1024;
    }

    public void setMaxBitrate(int kbps) {
        if (kbps > 0) maxKbps = kbps;
    }

    public void setCaptionLayoutContainer(RelativeLayout container) {
        if (captionContainer != container) setCaptionPreviewText(0, 0, null);
        captionContainer = container;
    }

    public void setCaptionStyle(CaptionStyle style) {
        captionStyle = style;
        applyCaptionStyle();
    }

    /**
     * Only stored: the stub draws no captions from the stream, only the preview text, so turning
     * captions on shows nothing where a real player would render them.
     */
    public void setCaptionsEnabled(boolean enabled) {
        captionsEnabled = enabled;
    }

    /** Shows a line of sample text in the caption container, in the caption style; null removes it. */
    public void setCaptionPreviewText(int row, int column, String text) {
        if (text == null) {
            if (captionPreview != null && captionPreview.getParent() == captionContainer && captionContainer != null) {
                captionContainer.removeView(captionPreview);
            }
            captionPreview = null;
            return;
        }
        if (captionContainer == null) return;
        if (captionPreview == null) {
            captionPreview = new TextView(captionContainer.getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            captionContainer.addView(captionPreview, params);
        }
        captionPreview.setText(text);
        captionPreview.setPadding(column * 8, 0, 0, row * 8);
        applyCaptionStyle();
    }

    private void applyCaptionStyle() {
        if (captionPreview == null || captionStyle == null) return;
        captionPreview.setTextColor(captionStyle.getTextColor());
        captionPreview.setBackgroundColor(captionStyle.getBackgroundColor());
        captionPreview.setTypeface(captionStyle.getTypeface());
        captionPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f * captionStyle.getTextSize() / 100f);
        if (captionContainer != null) captionContainer.setBackgroundColor(captionStyle.getWindowColor() == 0
                ? Color.TRANSPARENT : captionStyle.getWindowColor());
    }

    private long position() {
        long position = playing ? basePositionMs + SystemClock.uptimeMillis() - playStartedAt : basePositionMs;
        return live ? position : Math.min(position, totalMs);
    }

    /** Reports the asset at the current position when it differs from the last one reported. */
    private void checkAssetBoundary() {
        if (assets.isEmpty() || totalMs <= 0) return;
        long position = position();
        long loop = position / totalMs;
        long inLoop = position % totalMs;
        if (!live && position >= totalMs) {
            loop = 0;
            inLoop = totalMs - 1;
        }
        int index = assets.size() - 1;
        while (index > 0 && assets.get(index).startMs > inLoop) index--;
        long key = loop * assets.size() + index;
        if (key == lastAssetKey) return;
        lastAssetKey = key;
        Asset asset = assets.get(index);
        int slice = 0;
        while (slice < asset.segmentEnds.size() - 1 && asset.segmentEnds.get(slice) <= inLoop) slice++;
        String assetId = asset.info.getAssetID();
        if (assetBoundaryListener != null) assetBoundaryListener.onAssetBoundary(this, assetId);
        if (tormezoMetadataListener != null) {
            tormezoMetadataListener.onTormezoMetadata(this,
                    new TormezoMetadata(assetId, Integer.toString(maxKbps), slice, asset.info));
        }
    }

    private void keepScreenOn(boolean on) {
        if (display != null && screenOnWhilePlaying) display.setKeepScreenOn(on);
    }
}
