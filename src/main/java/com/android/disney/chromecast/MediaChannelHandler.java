/*
 * Runs one Cast session's media and custom data channels and keeps the app's playback state in
 * step with the receiver. attachMediaChannel creates a RemoteMediaPlayer whose status and metadata
 * callbacks lead into onStatusUpdated and onMetadataUpdated2. Those methods update the shared
 * fields playerState, idleReason, videoId, showId and castingActive; save continue-watching
 * positions; show error dialogs; reset session fields when playback ends; and notify the
 * listeners. attachDataChannel registers this object for the app's custom namespace, and
 * onMessageReceived uses that channel to switch captions on the visible player screen. The media
 * notification and lock-screen artwork are written through notificationBuilder, and
 * VideoCastService is started or stopped to match.
 */
package com.android.disney.chromecast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.android.disney.Global;
import com.android.disney.GsonProvider;
import com.android.disney.chromecast.json.JSONClosedCaptioning;
import com.android.disney.chromecast.json.JSONPlayManifest;
import com.android.disney.chromecast.layout.CastMiniController;
import com.android.disney.chromecast.layout.CustomMediaRouteButton;
import com.android.disney.chromecast.listeners.ChromecastListener;
import com.android.disney.chromecast.services.VideoCastService;
import com.android.disney.fragments.BaseFragment;
import com.android.disney.managers.ContinueWatchingManager;
import com.android.disney.managers.DialogManager;
import com.android.disney.managers.ScreenManager;
import com.android.disney.view.Layout.CaptionsControl;
import com.android.disney.view.Layout.PlayerOverlayControl;
import com.android.disney.view.PlayerLayoutView;
import com.android.disney.view.TabletPlayerView;
import com.evtetec.datg.videoplatforms.android.watchdjr.R;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Set;

/**
 * Handler that manages the chromecast media and data channels
 *
 */
public class MediaChannelHandler implements Cast.MessageReceivedCallback {

    /**
     * Holds the video id from the latest metadata. It is null until the first update, and it is
     * set to an empty string whenever a session is reset or the manifest has no video.
     */
    public String getVideoId() {
        return videoId;
    }
    /**
     * While true, onMetadataUpdated2 shows no mismatch dialog. It is cleared when playback
     * finishes, fails or is canceled, and when a mismatch dialog is shown.
     */
    protected boolean sendingMedia = false;

    protected enum VolumeType {
        STREAM, DEVICE;
    }

    public enum ReconnectionStatus {
        STARTED, IN_PROGRESS, FINALIZE, INACTIVE
    }

    /**
     * Session identifiers. Each idle reset and each mismatch reset sets selectedSwid and
     * affiliateId to an empty string.
     */
    protected String selectedSwid = "";
    protected String affiliateId = "";
    protected String authenticatedUser = "";
    /**
     * Set to null once its play position has been saved after finished, canceled or interrupted
     * playback.
     */
    protected com.android.disney.model.MediaInfo currentMedia = null;  //for updating continue watching positions
    protected String videoId = null;
    protected Context context;
    protected Set<ChromecastListener> listeners;

    protected RemoteMediaPlayer remotePlayer;
    protected GoogleApiClient apiClient;
    /**
     * Both values are copied from the latest MediaStatus in onStatusUpdated. isPlaying reads
     * playerState, and updateMiniController passes both values on.
     */
    protected int playerState = MediaStatus.PLAYER_STATE_IDLE;
    protected int idleReason = MediaStatus.IDLE_REASON_NONE;
    /**
     * Set to true by startNotificationService and back to false by stopNotificationService, but
     * only when context is non-null.
     */
    protected Boolean serviceRunning = false;
    protected NotificationBuilder notificationBuilder;
    protected boolean pendingStart = false;
    /**
     * Parsed again from the media's custom data on every metadata update.
     */
    protected JSONPlayManifest playManifest;

    /**
     * The id the app expects to be casting. The video id from metadata is compared with it, and a
     * mismatch during playback can raise the interrupt dialog.
     */
    protected String showId = null;
    protected boolean metadataReceived = false;
    /**
     * Controls whether end-of-playback handling shows dialogs and saves positions. It is cleared
     * when a session ends or a mismatch is found.
     */
    protected boolean castingActive = false;
    /**
     * When true, the canceled-idle path shows no interrupt dialog. The flag is then reset to
     * false, so it only affects one cancel.
     */
    protected boolean canceledByUser = false;
    /**
     * Holds the media info read from the player on the most recent status update.
     */
    protected MediaInfo lastMediaInfo;

    protected boolean isStarted = false;

    /**
     * Sets the last media info known
     *
     * @param mediaInfo MediaInfo - object containing information about media
     */
    public void setCurrentMedia(com.android.disney.model.MediaInfo mediaInfo) {
        this.currentMedia = mediaInfo;
    }

    /**
     * Sets whether casting is active
     *
     * @param isCasting boolean - true if casting is active
     */
    public void setCasting(boolean isCasting) {
        this.castingActive = isCasting;
    }

    /**
     * Compares string and treats null's as equals
     *
     * @param s1 String - object to be compared
     * @param s2 String - object to be compared
     * @return True if both are null, or both are not null and equal
     */
    public boolean equalsNullSafe(String s1, String s2) {
        // Examples: ("a", "a") gives true, (null, null) gives true, and (null, "a") or ("a", null)
        // gives false.
        return (s1 == null && s2 == null) || (s1 != null && s2 != null && s1.equals(s2));
    }

    /**
     * Compares given string to current showId, and treats nulls as equal
     *
     * @param s String - object to be compared
     * @return True if both are null, or both are not null and equal
     */
    public boolean matchesShowId(String s) {
        // Uses the same null rules as equalsNullSafe, but compares against the current showId.
        return (showId == null && s == null) || (showId != null && s != null && showId.equals(s));
    }

    /**
     * @return If the main API client is currently connected to a device
     */
    public boolean isApiConnected() {
        return this.apiClient != null && this.apiClient.isConnected();
    }

    /**
     * Creates the remote media player and registers it on the media channel
     */
    protected void attachMediaChannel() {
        // Does nothing until apiClient is connected. The player and its two listeners are created
        // only on the first successful call and then reused; the namespace callback is registered
        // again on every call.
        if (isApiConnected()) {
            if (remotePlayer == null) {
                remotePlayer = new RemoteMediaPlayer();
                // Each receiver status change is passed to onStatusUpdated, where the player state
                // and idle reason are handled.
                remotePlayer.setOnStatusUpdatedListener(new RemoteMediaPlayer.OnStatusUpdatedListener() {
                    @Override
                    public void onStatusUpdated() {
                        MediaChannelHandler.this.onStatusUpdated();
                        Log.e("[ChromeCast Manager]", "Status updated");
                    }
                });
                // Each metadata change is passed to onMetadataUpdated2, which parses the play
                // manifest and refreshes the notification.
                remotePlayer.setOnMetadataUpdatedListener(new RemoteMediaPlayer.OnMetadataUpdatedListener() {
                    @Override
                    public void onMetadataUpdated() {
                        MediaChannelHandler.this.onMetadataUpdated2();
                        Log.e("[ChromeCast Manager]", "Metadata updated");
                    }
                });
            }

            try {
                // The remote player is registered as the receiver for its own namespace so that it
                // can parse media status messages. A failure is only logged, and "Attached" is
                // still logged afterwards.
                Cast.CastApi.setMessageReceivedCallbacks(apiClient, remotePlayer.getNamespace(),
                        remotePlayer);
            } catch (Exception e) {
                Log.e("[ChromeCast Manager]", "Exception on setting message receive callbacks on remote media player");
            }
            Log.e("[ChromeCast Manager]", "Attached media channel");
        }
    }

    /**
     * Detaches the remote media player from the media channel
     */
    protected void detachMediaChannel() {
        // After the callback is removed, the player is discarded, so the next attach creates a new
        // one with fresh listeners.
        if (remotePlayer != null) {
            if (remotePlayer != null && Cast.CastApi != null) {
                try {
                    Cast.CastApi.removeMessageReceivedCallbacks(apiClient, remotePlayer.getNamespace());
                } catch (Exception e) {
                    Log.e("[ChromeCast Manager]", "Failed to detach media channel", e);
                }
            }
            remotePlayer = null;
        }
        Log.e("[ChromeCast Manager]", "Detached media channel");
    }

    /**
     * Invoked when media playback state changes
     */
    protected void onPlaybackStateChanged(boolean isPlaying) {
    }

    /**
     * Notifies UI of last selected media information
     *
     * @param mediaInfo MediaInfo - the currently selected media info
     */
    protected void onMediaInfoChanged(MediaInfo mediaInfo) {
    }

    /**
     * Invoked when status in set to stopped
     */
    protected void onStopped() {
    }

    /**
     * Registers this handler on the data channel
     */
    protected void attachDataChannel() {
        // Registers this object on the custom namespace so that onMessageReceived gets the
        // messages. An IOException or NullPointerException is logged, and "Attached" is logged
        // whichever way it goes.
        if (isApiConnected()) {
            try {
                Cast.CastApi.setMessageReceivedCallbacks(apiClient,
                        "urn:x-cast:com.evtetec.datg.videoplatforms", this);
                Log.e("[ChromeCast Manager]", "Message receive callback registered.");
            } catch (IOException e) {
                Log.e("[ChromeCast Manager]", "IOException on attaching data channels");
            } catch (NullPointerException e) {
                Log.e("[ChromeCast Manager]", "Null pointer on attaching data channels");
            }

            Log.e("[ChromeCast Manager]", "Attached data channel");
        }
    }

    /**
     * Removes this handler from the data channel
     */
    protected void detachDataChannel() {
        // Removal is attempted only when a client exists. Any exception from the Cast API is
        // caught and logged.
        if (Cast.CastApi != null && apiClient != null) {
            try {
                Cast.CastApi.removeMessageReceivedCallbacks(apiClient, "urn:x-cast:com.evtetec.datg.videoplatforms");
            } catch (Exception e) {
                Log.e("[ChromeCast Manager]", "Failed to remove namespace: urn:x-cast:com.evtetec.datg.videoplatforms", e);
            }
        }
        Log.e("[ChromeCast Manager]", "Detached data channel");
    }

    /**
     * @param castDevice CastDevice
     * @param namespace  String
     * @param message    String
     */
    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace,
                                  String message) {
        Log.e("[ChromeCast Manager]", "MESSAGE RECEIVED.");
        Log.e("[ChromeCast Manager]", castDevice.getFriendlyName() + ": " + message);

        // Only messages that contain the captions key are parsed; all other messages are logged
        // and ignored.
        if (message.contains("{\"captions\":")) {
            Gson gson = GsonProvider.getBuilder().create();
            JSONClosedCaptioning captions = gson.fromJson(
                    message, JSONClosedCaptioning.class);
            if (captions != null) {
                boolean enabled = captions.captions.enabled;
                // The captions state is applied only when the app is in the foreground and a
                // player screen is current. Otherwise the message has no effect.
                if (Global.isAppInForeground()) {
                    ScreenManager manager = Global.mainActivity.getScreenManager();
                    if (manager != null) {
                        BaseFragment fragment = manager.getCurrentFragment();

                        if (fragment != null) {
                            // The two player screen types expose the captions toggle through
                            // different controls, so each type is cast and checked separately.
                            if (fragment instanceof PlayerLayoutView) {
                                PlayerLayoutView playerLayoutView = (PlayerLayoutView) fragment;
                                CaptionsControl captionsControl = playerLayoutView.getCaptionsControl();
                                if (captionsControl != null) {
                                    captionsControl.setCaptionsEnabled(enabled);
                                }

                            } else if (fragment instanceof TabletPlayerView) {
                                TabletPlayerView playerView = (TabletPlayerView) fragment;
                                PlayerOverlayControl playerOverlayControl = playerView.getOverlayControl();
                                if (playerOverlayControl != null) {
                                    playerOverlayControl.setCaptionsEnabled(enabled);

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a metadata update of the remote media player
     */
    public void onMetadataUpdated2() {
        // The notification is refreshed before any checks, so it is updated even when the method
        // returns early.
        Log.d("[ChromeCast Manager]", "onRemoteMediaPlayerMetadataUpdated() reached");
        updateNotification();
        // If there is no connection, no media or no custom data, videoId is set to an empty string
        // and nothing else changes.
        if (getMediaInfo() != null && getMediaInfo().getCustomData() != null) {
            Gson gson = GsonProvider.getBuilder().create();
            // Custom data is expected to carry a playmanifest object; if it is absent, it is
            // handled like media without custom data.
            playManifest = gson.fromJson(getMediaInfo().getCustomData().toString(), JSONPlayManifest.class);
            // A missing manifest returns early, so listeners are not told and the lock-screen
            // image is not reloaded.
            if (playManifest == null || playManifest.playmanifest == null) {
                videoId = "";
                return;
            }

            boolean isLiveChannel = false;
            boolean error = false;
            // A non-null channel marks the media as live. In that branch the manifest's video is
            // not read.
            if (playManifest.playmanifest.channel != null) {
                isLiveChannel = true;
            }

            // The id check runs only while playing or buffering. Listeners and the notification
            // are still updated in every other state.
            if (isPlaying()) {
                if (!isLiveChannel) {
                    if (playManifest.playmanifest.video != null) {
                        videoId = playManifest.playmanifest.video.id;
                        metadataReceived = true;
                        // For example, showId "abc" with video id "xyz" gives an error, and showId
                        // null with video id "abc" also gives an error. A null video id never
                        // gives an error.
                        error = (videoId != null && !equalsNullSafe(showId, videoId));
                        if (error) {
                            Log.d("TEST", "Show IDs don't match: " + showId + " | " + videoId);
                        }
                    } else {
                        videoId = "";
                        metadataReceived = true;
                        error = (videoId != null && !equalsNullSafe(showId, videoId));
                    }
                } else {
                    Log.d("TEST", "Live stream");
                    videoId = "";
                    metadataReceived = true;
                    error = (videoId != null && !matchesShowId(videoId));
                }

                Log.d("TEST", "Casting to chromecast on meta data update: " + castingActive);
                Log.d("TEST", "Sending Media on meta data update: " + sendingMedia);

                // The dialog appears only for playback this handler is not currently sending while
                // casting is active. The session fields are cleared, so later updates do not show
                // the dialog again.
                if (!sendingMedia && castingActive && error) {
                    castingActive = false;
                    sendingMedia = false;
                    showId = "";
                    affiliateId = "";
                    selectedSwid = "";
                    DialogManager.showErrorDialog(String.format(
                                    Global.mainActivity.getResources().getString(
                                            R.string.chromecast_interrupt_error),
                                    this.castDeviceName), DialogManager.ErrorType.CHROMECAST_IDLE_ERROR
                    );
                }
            }

            // Inform listeners of the metadata update
            if (listeners != null) {
                // The loop holds the listeners lock while iterating. Each listener's exception is
                // logged separately, so one failing listener does not stop the others.
                synchronized (listeners) {
                    for (ChromecastListener listener : listeners) {
                        try {
                            listener.onMetadataUpdated();
                        } catch (Exception e) {
                            Log.e("[ChromeCast Manager]",
                                    "onRemoteMediaPlayerMetadataUpdated(): Failed to inform " + listener, e);
                        }
                    }
                }
            }

            updateNotification();

            // The artwork reload reads remotePlayer directly, and any exception it throws is
            // ignored.
            try {
                MediaInfo mediaInfo = this.remotePlayer.getMediaInfo();
                loadLockScreenImage(mediaInfo);
            } catch (Exception e) {

            }
        } else {
            videoId = "";
        }
    }

    /**
     * The artwork is fetched on a new thread because fetchArtwork opens a network stream. If there
     * is no media info, nothing is started.
     */
    protected void loadLockScreenImage(final MediaInfo info) {
        if (info != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // If notificationBuilder is null, the thread ends without doing anything. When
                    // no artwork can be loaded, the bundled splash drawable is used instead.
                    if (notificationBuilder != null) {
                        try {
                            Bitmap pictureBm = fetchArtwork(info);
                            if (pictureBm == null) {
                                pictureBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.dis_lv_splash_001);
                            }

                            notificationBuilder.editMetadata(false).putBitmap(100, pictureBm).apply();
                        } catch (Exception e) {
                            Log.d("[ChromeCast Manager]", "Failed to update lock screen image", e);
                        }
                    }
                }

            }).start();
        }
    }

    /**
     * @param info
     * @return Bitmap - the artwork of the media, or null if none could be loaded
     */
    private Bitmap fetchArtwork(MediaInfo info) {

        // On SDK levels above 18, the second image is used when there are two or more, otherwise
        // the first. For example, three images selects index 1 and one image selects index 0.
        // Older levels always use the first image, and an empty list leaves url null.
        Bitmap pictureBm = null;
        if (info != null) {
            List<WebImage> images = info.getMetadata().getImages();
            URL url = null;
            try {
                if (Build.VERSION.SDK_INT > 18) {
                    //KitKat and above
                    if (images.size() > 1) {
                        url = new URL(images.get(1).getUrl().toString());
                    } else if (images.size() == 1) {
                        url = new URL(images.get(0).getUrl().toString());
                    } else if (context != null) {
                        // no image URL available
                    }

                } else {
                    //Below KitKat
                    if (!images.isEmpty()) url = new URL(images.get(0).getUrl().toString());
                }
            } catch (MalformedURLException e1) {
                Log.e("[ChromeCast Manager]", "Failed to get the url for images", e1);
            }

            if (url != null) {
                try {
                    // The stream is opened and decoded on the calling thread. A decode that fails
                    // or an IOException leaves the result null.
                    pictureBm = BitmapFactory.decodeStream(url.openStream());
                } catch (IOException e) {
                    Log.e("[ChromeCast Manager]", "Failed to decoded a bitmap for url: " + url, e);
                }
            }
        }
        return pictureBm;
    }

    /**
     * Updates remote media notification
     */
    private void updateNotification() {
        String image = null;
        try {
            MediaInfo mediaInfo = remotePlayer.getMediaInfo();
            if (mediaInfo != null) {
                MediaMetadata metadata = mediaInfo.getMetadata();
                // The title is split on a pipe that has whitespace on each side. For example,
                // "Show | Episode" becomes ["Show", "Episode"].
                String[] headerText = metadata.getString(MediaMetadata.KEY_TITLE).split("(\\s\\|\\s)");
                if (headerText.length > 1) {
                    image = headerText[0];
                } else {
                    metadata.getString(MediaMetadata.KEY_TITLE);
                }

                String notificationText = image;
                // Live media shows the title alone. Other media shows the series and title joined,
                // for example "Series | Title".
                if (this.isLiveStream()) {
                    notificationText = metadata.getString(MediaMetadata.KEY_TITLE);
                } else {
                    notificationText = metadata.getString(MediaMetadata.KEY_SERIES_TITLE)
                            + " | " + metadata.getString(MediaMetadata.KEY_TITLE);
                }

                final long seek = mediaInfo.getStreamDuration();
                // Writes the device line, the text and the stream duration into the notification
                // metadata and applies them together. Any exception, such as a null player,
                // builder or title, is only logged.
                notificationBuilder.editMetadata(false).putString(1, "Casting to device " + castDeviceName)
                        .putString(7, notificationText)
                        .putLong(9, seek).apply();
            }
        } catch (Exception e) {
            Log.e("[ChromeCast Manager]", "Exception on meta date update");
        }

    }

    protected void onStatusUpdated() {
        Log.e("[ChromeCast Manager]", "Remote media player status updated");

        // Proceeds only when a client, a player and a media status all exist. Otherwise no state
        // changes and listeners are not told.
        if (this.apiClient != null && this.remotePlayer != null && this.remotePlayer.getMediaStatus() != null) {
            playerState = this.remotePlayer.getMediaStatus().getPlayerState();
            idleReason = this.remotePlayer
                    .getMediaStatus().getIdleReason();
            lastMediaInfo = this.remotePlayer
                    .getMediaInfo();

            // The default of true is used only for an unknown state. Playing, paused and buffering
            // set it to false. Idle sets it to false first, then back to true for finished and
            // error, and for canceled only when the media is not live.
            boolean shouldStopNotification = true;
            try {
                if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
                    Log.d("[ChromeCast Manager]", "onRemoteMediaPlayerStatusUpdated(): Player status = playing");
                    onPlaybackStateChanged(true);
                    shouldStopNotification = false;
                } else if (playerState == MediaStatus.PLAYER_STATE_PAUSED) {
                    Log.d("[ChromeCast Manager]", "onRemoteMediaPlayerStatusUpdated(): Player status = paused");
                    onPlaybackStateChanged(false);
                    shouldStopNotification = false;
                } else if (playerState == MediaStatus.PLAYER_STATE_IDLE) {
                    Log.d("[ChromeCast Manager]", "onRemoteMediaPlayerStatusUpdated(): Player status = idle");
                    onPlaybackStateChanged(false);
                    // only finished, failed or canceled non-live playback stops the notification
                    shouldStopNotification = false;
                    // Finished playback saves position 0, so continue-watching starts again from
                    // the beginning. It then tells the main activity and clears every session
                    // field.
                    if (idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                        onStopped();
                        if (castingActive) {
                            if (currentMedia != null) {
                                ContinueWatchingManager callback = Global.getContinueWatchingManager();
                                if (callback != null) {
                                    currentMedia.currentPlayPosition = 0;
                                    callback.savePlayPosition(currentMedia);
                                }
                                Global.mainActivity.onCastVideoFinished();
                                currentMedia = null;
                            }
                            castingActive = false;
                        }

                        videoId = "";
                        showId = "";
                        affiliateId = "";
                        selectedSwid = "";
                        metadataReceived = false;
                        sendingMedia = false;
                        shouldStopNotification = true;
                    } else if (idleReason == MediaStatus.IDLE_REASON_ERROR) {
                        Log.d("[ChromeCast Manager]",
                                "onRemoteMediaPlayerStatusUpdated(): IDLE reason = ERROR");
                        onStopped();
                        if (castingActive) {
                            DialogManager.showErrorDialog(String.format(
                                            Global.mainActivity.getResources().getString(
                                                    R.string.chromecast_idle_error),
                                            this.castDeviceName), DialogManager.ErrorType.CHROMECAST_IDLE_ERROR
                            );
                            castingActive = false;
                        }

                        videoId = "";
                        showId = "";
                        affiliateId = "";
                        selectedSwid = "";
                        metadataReceived = false;
                        sendingMedia = false;
                        shouldStopNotification = true;
                    } else if (idleReason == MediaStatus.IDLE_REASON_CANCELED) {
                        Log.d("[ChromeCast Manager]", "onRemoteMediaPlayerStatusUpdated(): IDLE reason = CANCELED");
                        // A canceled live stream keeps its notification. Canceled non-live media
                        // stops it.
                        if (!isLiveStream()) {
                            shouldStopNotification = true;
                        }

                        if (castingActive) {
                            if (!canceledByUser) {
                                DialogManager.showErrorDialog(String.format(
                                                Global.mainActivity.getResources().getString(
                                                        R.string.chromecast_interrupt_error),
                                                this.castDeviceName), DialogManager.ErrorType.CHROMECAST_IDLE_ERROR
                                );
                            }
                            castingActive = false;
                            if (currentMedia != null) {
                                ContinueWatchingManager callback = Global.getContinueWatchingManager();
                                if (callback != null) {
                                    // Unlike the finished case, the position is saved unchanged,
                                    // so the viewer can resume where playback stopped.
                                    callback.savePlayPosition(currentMedia);
                                }
                                currentMedia = null;
                            }
                        }
                        canceledByUser = false;

                        videoId = "";
                        showId = "";
                        affiliateId = "";
                        selectedSwid = "";
                        metadataReceived = false;
                        sendingMedia = false;
                    } else if (idleReason == MediaStatus.IDLE_REASON_INTERRUPTED) {
                        Log.d("[ChromeCast Manager]", "onRemoteMediaPlayerStatusUpdated(): IDLE reason = INTERRUPTED");
                        // An interrupted playback saves the position but keeps castingActive, the
                        // ids and the notification.
                        if (castingActive && currentMedia != null) {
                            ContinueWatchingManager callback = Global.getContinueWatchingManager();
                            if (callback != null) {
                                callback.savePlayPosition(currentMedia);
                            }
                            currentMedia = null;
                        }
                    } else if (idleReason == MediaStatus.IDLE_REASON_NONE) {
                        Log.d("[ChromeCast Manager]", "onRemoteMediaPlayerStatusUpdated(): IDLE reason = NONE");
                    }

                    // This runs for every idle reason. Because isPlaying is false while idle, the
                    // id check is skipped, but listeners and the notification are still updated.
                    onMetadataUpdated2();
                } else if (playerState == MediaStatus.PLAYER_STATE_BUFFERING) {
                    Log.d("[ChromeCast Manager]", "onRemoteMediaPlayerStatusUpdated(): Player status = buffering");
                    onPlaybackStateChanged(true);
                    shouldStopNotification = false;
                } else {
                    Log.d("[ChromeCast Manager]", "onRemoteMediaPlayerStatusUpdated(): Player status = unknown");
                }

                // Inform listeners of the status change
                if (listeners != null) {
                    // Listeners are told after the state fields are updated. An exception from any
                    // listener goes to the outer catch, which skips stopNotificationService.
                    for (ChromecastListener listener : listeners) {
                        listener.onStatusChanged();
                    }
                }

                if (shouldStopNotification) {
                    stopNotificationService();
                }
            } catch (Exception e) {
                Log.e("[ChromeCast Manager]", "Failed to get volume state due to network issues", e);
            }
        } else {
            Log.d("[ChromeCast Manager]", "mApiClient or mRemoteMediaPlayer is null, so will not proceed");
        }
    }

    /**
     * @return If the currently loaded media is a live stream
     */
    public final boolean isLiveStream() {
        // Returns false when the client is not connected or no media is loaded.
        boolean isLiveStream = false;

        if (isApiConnected()) {
            final MediaInfo info = getMediaInfo();

            if (info != null && info.getStreamType() == MediaInfo.STREAM_TYPE_LIVE) {
                isLiveStream = true;
            }
        }
        return isLiveStream;
    }

    public boolean isPlaying() {
        // Buffering counts as playing, so the metadata id check also runs while buffering.
        return playerState == MediaStatus.PLAYER_STATE_BUFFERING
                || playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    /**
     * @return MediaInfo - information about the media for the current remote player
     */
    public MediaInfo getMediaInfo() {
        // Returns null unless the client is connected and a player exists.
        return isApiConnected() && remotePlayer != null ? remotePlayer.getMediaInfo() : null;
    }

    /**
     * Starts the notification service
     */
    protected boolean startNotificationService() {
        Log.e("[ChromeCast Manager]", "STARTing notification service");
        // The intent is limited to this app's package. serviceRunning is set before the start, and
        // the method returns true when startService names a component.
        Intent intent = new Intent(context, VideoCastService.class);
        intent.setPackage(context.getPackageName());
        serviceRunning = true;
        return context.startService(intent) != null;
    }

    /**
     * Stops the notification service
     */
    public void stopNotificationService() {
        Log.e("[ChromeCast Manager]", "STOPPING notification service");
        // Without a context, nothing is stopped and serviceRunning keeps its value.
        if (context != null) {
            context.stopService(new Intent(context,VideoCastService.class));
            serviceRunning = false;
        }
    }

    /**
     * routeButton must be set before refreshControls or setControlsVisible is called, because both
     * use it with no null check. secondaryRouteButton is optional.
     */
    protected CastMiniController miniController;
    protected String castDeviceName;
    protected String secondaryLabel;
    protected CustomMediaRouteButton routeButton;
    protected CustomMediaRouteButton secondaryRouteButton;

    public void refreshControls() {
        boolean apiConnected = isApiConnected();
        routeButton.updateIcon();
        if (secondaryRouteButton != null) secondaryRouteButton.updateIcon();
    }

    public void setControlsVisible(boolean visible) {
        routeButton.updateIcon();
        if (secondaryRouteButton != null) secondaryRouteButton.updateIcon();
    }

    public void setRouteButton(CustomMediaRouteButton routeButton, Boolean secondary) {
        // true stores the button as the secondary one and false as the primary one. A null
        // argument throws NullPointerException when it is unboxed.
        if (secondary == true){
            this.secondaryRouteButton = routeButton;
        }else {
            this.routeButton = routeButton;
        }
    }

    public void updateMiniController() {
        // Updates the mini controller only when connected and a player exists. A
        // NullPointerException, for example when no media is loaded, is swallowed, and the main
        // activity's cast controls are refreshed in every case.
        try {
            if (isApiConnected()) {
                if (this.remotePlayer != null) {
                    MediaInfo info = this.remotePlayer.getMediaInfo();
                    MediaMetadata metadata = info.getMetadata();
                    miniController.setStreamType(info.getStreamType());
                    miniController.updateControls(playerState, idleReason);
                    miniController.setDesc("Casting to device " + this.castDeviceName);
                    metadata.getImages().isEmpty();
                }
            }
        } catch (NullPointerException e) {
        }

        Global.mainActivity.refreshCastControls();
    }
}
