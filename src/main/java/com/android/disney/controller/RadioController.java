/*
 * Drives a single streaming radio player. A lazily created singleton owns a MediaPlayerWrapper,
 * tracks a RadioState kept in static fields, and keeps a PlayerLayout view and the lock-screen
 * remote control client in step. togglePlayback and play move the state to PREPARING, request
 * audio focus and prepare the first stream URL. The prepared listener then starts playback, a
 * refresh timer and a volume fade-in, while stop fades the volume out on a timer before stopping
 * the player. Audio focus changes, player errors, app pause and resume notifications and hardware
 * media buttons (through the nested receiver) all feed the same state.
 */
package com.android.disney.controller;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.util.Log;
import android.view.KeyEvent;

import com.android.disney.Global;
import com.android.disney.analytics.TrackingManager;
import com.android.disney.analytics.TrackingParams;
import com.android.disney.enums.ErrorCode;
import com.android.disney.listeners.RadioStateListener;
import com.android.disney.managers.DialogManager;
import com.android.disney.managers.ErrorReporter;
import com.android.disney.util.MediaPlayerWrapper;
import com.android.disney.view.Layout.PlayerLayout;
import com.evtetec.datg.videoplatforms.android.watchdjr.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RadioController implements RadioStateListener {

    /**
     * Static so the nested media-button receiver can stop and replace it; initPlayer swaps in a
     * new wrapper, which the fade-out task detects by comparing references.
     */
    private static MediaPlayerWrapper player;
	private static RadioController instance;
	/**
	 * Static and starts at AVAILABLE; getInstance and the media-button receiver read it without an
	 * instance.
	 */
	private static RadioState state = RadioState.AVAILABLE;
	private PlayerLayout view;
	/**
	 * Built once by registerRemoteControl and reused until clearRemoteClient sets it back to null.
	 */
	private static RemoteControlClient remoteClient;
    private AudioManager audioManager;
    private Timer playbackTimer;
    private Timer fadeInTimer;
    private Timer fadeOutTimer;
    private Bitmap albumArt;
    /**
     * Used as both the first delay and the period of the now-playing refresh timer.
     */
    private final int refreshIntervalMs = 5000;
    /**
     * Period of each fade step; with a stream volume of 10, a full fade takes 10 steps, about 500
     * ms.
     */
    private final int fadeStepMs = 50;
    /**
     * Fade position in music-stream volume levels, shared by fade-in and fade-out and clamped by
     * VolumeFader to the range 0 to the current stream volume.
     */
    private float currentVolume = 0;
    /**
     * False from initPlayer until the first prepare of that player; reset and the fade-out set it
     * true, and the error listener reads it to decide on a retry.
     */
    private boolean hasStarted;

    public enum RadioState {

        /**
         *  Available.
         */
        AVAILABLE,

        /**
         *  Fetching.
         */
        FETCHING,

        /**
         *  Unavailable.
         */
        UNAVAILABLE,

        /**
         * Paused.
         */
        PAUSED,

        /**
         * Playing.
         */
        PLAYING,

        /**
         * Preparing.
         */
        PREPARING
    }

    /**
     * On any player error, stop and reset to AVAILABLE, then try play again if that player had
     * started. Returning false lets
     * MediaPlayer go on to call its completion listener.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            Log.e("[RADIO]", "Radio media player error.");
            ErrorReporter.getInstance(Global.mainActivity.getApplicationContext()).report(ErrorCode.RADIO_CANNOT_START);
            // Captured before stop and reset, because reset sets hasStarted to true; a player that
            // fails before its first prepare is not retried.
            boolean retry = hasStarted;
            stop();
            reset();
            if (retry) {
                play();
            }
			return false;
		}
	};

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        // Lives in the single listener object, so the fade-in is scheduled at most once for this
        // controller; later prepares create fadeInTimer but schedule nothing on it.
        private boolean fadeStarted = false;

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            mediaPlayer.start();
            // The refresh timer and the remote PLAYING state are set up only on the first prepare
            // since initPlayer.
            if (!hasStarted) {
                startRefreshTimer();
                setPlaybackPlaying();
                hasStarted = true;
            }
            // Only PREPARING becomes PLAYING here; the media-button receiver sets PLAYING itself
            // before preparing, so this branch is skipped then.
            if (state == RadioState.PREPARING) {
                state = RadioState.PLAYING;
                view.setPlayerVisible(true);
            }
            // This local shadows the currentVolume field: it holds the system music volume and
            // becomes the fade-in target; at volume 0 no fade timer is made.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume != 0) {
                fadeInTimer = new Timer();
                if (!fadeStarted) {
                    fadeIn(currentVolume);
                    fadeStarted = true;
                }
            }
        }
    };

    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        private boolean wasPlaying = false;

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Gained audio focus. Register the remote control and resume playback if it was paused
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.e("[RADIO]", "Radio audio focus gain wasPlaying: " + wasPlaying);
                    registerRemoteControl(Global.mainActivity, audioManager);
                    // wasPlaying is set only by the transient-loss cases, so a regain after a full
                    // loss does not restart playback.
                    if (wasPlaying) {
                        player.getMediaPlayer().start();
                    }
                    wasPlaying = false;
                    break;

                // Lost audio focus. Stop the player.
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.e("[RADIO]", "Radio audio focus lost.");
                    // A full loss fades out and stops the stream and drops the remote client, so
                    // the next registerRemoteControl builds a new one.
                    stop();
                    clearRemoteClient();
                    break;

                // Temporarily lost audio focus. Check if the player is playing and pause it, if so.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Pauses directly, without a fade and without changing state, which stays
                    // PLAYING.
                    if (player != null && player.getMediaPlayer() != null && state == RadioState.PLAYING) {
                        player.getMediaPlayer().pause();
                        wasPlaying = true;
                    }
                    break;

                // Ducking is handled like a transient loss: the stream pauses instead of lowering
                // its volume.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (player != null && player.getMediaPlayer() != null && state == RadioState.PLAYING) {
                        player.getMediaPlayer().pause();
                        wasPlaying = true;
                    }
            }
        }
    };


	private RadioController(PlayerLayout radioView, String URL) {
        Global.registerRadioStateListener(this);
		view = radioView;
        initPlayer();

		// Phones below density 2.0 get the plain artwork; tablets and denser screens get the _tab
		// variant.
		if (!Global.isTablet() && !(Global.mainActivity.getResources().getDisplayMetrics().density >= 2.0)) {
			albumArt = BitmapFactoryInstrumentation.decodeResource(Global.mainActivity.getResources(), R.drawable.dis_g_album_001);
		} else {
			albumArt = BitmapFactoryInstrumentation.decodeResource(Global.mainActivity.getResources(), R.drawable.dis_g_album_001_tab);
		}

        audioManager = (AudioManager) Global.mainActivity.getSystemService(Context.AUDIO_SERVICE);
	}

    private void initPlayer() {
        // Each call replaces the shared player, so a fade-out still running on the old one stops
        // it on its next step.
        hasStarted = false;
        player = new MediaPlayerWrapper(Global.mainActivity);
        player.setOnErrorListener(errorListener);
        player.setOnPreparedListener(preparedListener);
    }

	public void togglePlayback() {
        Log.e("[RADIO STATE]", state.toString());
		// Any state other than AVAILABLE, or a paused app, leads to stop. stop acts only in
		// PLAYING or PREPARING, so a toggle in FETCHING, UNAVAILABLE or PAUSED does nothing.
		// Starting also needs the network.
		if (state != RadioState.AVAILABLE || Global.appPaused || state == RadioState.PREPARING) {
			stop();
		} else if (Global.networkAvailable) {
            // FETCHING is not UNAVAILABLE, so the play call below moves straight on to PREPARING.
            state = RadioState.FETCHING;
            view.fetchNowPlaying();
			play();
		}
	}

    public RadioState getState() {
        return state;
    }

    private void startRefreshTimer() {
        if (playbackTimer == null) {
            playbackTimer = new Timer();
            // Runs on the Timer's own thread after a first delay of refreshIntervalMs. Checks that
            // touch the view are posted to the UI thread, and a NullPointerException there is
            // ignored; fetchNowPlaying is called from the timer thread.
            playbackTimer.scheduleAtFixedRate(new TimerTask() {
                public void run() {
                    Global.mainActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // Network loss stops the radio; UNAVAILABLE hides the player and
                                // ends this timer; on tablets the player is hidden on every tick.
                                if (!Global.networkAvailable) {
                                    stop();
                                } else if (state == RadioState.UNAVAILABLE) {
                                    view.setPlayerVisible(false);
                                    cancelRefreshTimer();
                                } else if (Global.isTablet()) {
                                    view.setPlayerVisible(false);
                                }
                            } catch (NullPointerException e) {}
                        }
                    });
                    view.fetchNowPlaying();
                }
            }, refreshIntervalMs, refreshIntervalMs);
        }
    }

    /**
     * fadeInTimer must already be a fresh Timer, as onPrepared makes it. Each step raises
     * currentVolume by one level, and at the target the timer ends, the stream is unmuted and the
     * remote client shows PLAYING. Example: target 7 from 0 ends after 7 steps, about 350 ms.
     */
    private void fadeIn(final int targetVolume) {
        TimerTask fadeTask = new TimerTask() {
            @Override
            public void run() {
                adjustVolume(1);
                if (currentVolume >= targetVolume) {
                    fadeInTimer.cancel();
                    fadeInTimer.purge();
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    updateRemoteState(true);
                    this.cancel();
                }
            }
        };
        fadeInTimer.schedule(fadeTask, fadeStepMs, fadeStepMs);
    }

    public void showPlayer() {
        view.setPlayerVisible(true);
        startRefreshTimer();
    }

	private void play() {
		// Returns if already playing or if the app is paused; onStateNotify resumes from PAUSED
		// later.
		if (state == RadioState.PLAYING || Global.appPaused) {
			return;
		}
		Log.e("[RADIO]", "Radio playing...");
        // UNAVAILABLE never starts a stream; it only shows the player and starts its refresh
        // timer.
        if (state == RadioState.UNAVAILABLE) {
            showPlayer();
        } else {
            state = RadioState.PREPARING;
            if (Global.networkAvailable) {
                view.setRadioActive(true);
            }
            // A fresh player must exist before loadTrack prepares it; playback itself starts later
            // in the prepared listener.
            initPlayer();
            requestFocus();
            loadTrack();
            Log.d("[RADIO]", "Play executed.");
        }
	}

    private void loadTrack() {
        try {
            // Only the first URL is used; with no URLs the player is shown and the state stays
            // PREPARING. An IOException is only printed.
            if (!Global.radioStreamUrls.isEmpty()) {
                player.prepareStream(Global.radioStreamUrls.get(0));
            } else {
                showPlayer();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void requestFocus() {
        try {
            int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            // The remote control is registered only when focus is granted; a refused request still
            // lets loadTrack run afterwards.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d("[RADIO]", "Radio audio focus granted.");
                registerRemoteControl(Global.mainActivity, audioManager);
            } else {
                Log.e("[RADIO]", "Radio audio focus request failed. " + result);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            state = RadioState.UNAVAILABLE;
        } catch (Exception e) {
            DialogManager.showError(DialogManager.ErrorType.XML_ERROR);
            showPlayer();
            e.printStackTrace();
            state = RadioState.UNAVAILABLE;
        }
    }

	public void stop() {
		// Only PLAYING or PREPARING can be stopped. The new state is PAUSED when the app is
		// paused, so onStateNotify can resume it, and AVAILABLE otherwise.
		if (state == RadioState.PLAYING || state == RadioState.PREPARING) {
            state = Global.appPaused ? RadioState.PAUSED : RadioState.AVAILABLE;
			cancelRefreshTimer();
			view.setPlayerVisible(false);
			view.setRadioActive(false);
            Log.e("[RADIO]", "Radio stopping. State: " + state.toString());
            TrackingParams params = new TrackingParams();
			params.put("track_type", "link");
			params.put("end", "end");
            TrackingManager.getInstance().trackPageEvent(TrackingManager.PageEvent.RADIO, params);
			// A running fade-in is cancelled so the two tasks don't move currentVolume in opposite
			// directions.
			if (fadeInTimer != null) {
				fadeInTimer.cancel();
			}
			fadeOutTimer = new Timer();
			// Captured so the task can tell whether play has since replaced the shared player.
			final MediaPlayerWrapper fadingPlayer = player;
			TimerTask fadeTask = new TimerTask() {
				@Override
				public void run() {
					// A player started since this stop keeps its volume; the faded one is then
					// stopped at once.
					boolean isCurrent = fadingPlayer == player;
					if (isCurrent) {
						adjustVolume(-1);
					}
					// Example: currentVolume 6 reaches 0 after 6 steps, about 300 ms, and only
					// then is the player stopped and the remote state set to stopped. A replaced
					// player is stopped at once, and a failure while stopping falls back to reset.
					if (currentVolume == 0 || !isCurrent) {
						fadeOutTimer.cancel();
						fadeOutTimer.purge();
						try {
                            if (isCurrent) {
                                hasStarted = true;
                            }
							fadingPlayer.stop();
							if (isCurrent) {
								setPlaybackStopped();
							}
						} catch (Exception e) {
							reset();
							fadeOutTimer.cancel();
						}
						this.cancel();
					}
				}
			};
            // Any exception from schedule is only logged; the state and the view have already been
            // changed above.
            try {
                fadeOutTimer.schedule(fadeTask, fadeStepMs, fadeStepMs);
            } catch (Exception e) {
                Log.e("[RADIO]", "fadeOutTimer was already canceled: " + e.getLocalizedMessage());
            }
		}
	}

    /**
     * Stops the player at once, with no fade, and returns to AVAILABLE; used after player errors
     * and failed volume or stop calls.
     */
    private void reset() {
        Log.e("[RADIO]", "Radio resetting...");
        if (player != null) {
            hasStarted = true;
            player.stop();
        }
        state = RadioState.AVAILABLE;
        view.setRadioActive(false);
        setPlaybackStopped();
    }

	/**
	 * Runs VolumeFader on the caller's thread, which here is a fade timer thread.
	 */
	private void adjustVolume(int delta) {
        new VolumeFader(delta).run();
	}

	public void registerRemoteControl(Context context, AudioManager audioManager) {
        // The client is created only while the field is null. Media buttons reach
        // ActivityMediaControlReceiver through a broadcast PendingIntent, and the client offers
        // only play/pause. Registration with the AudioManager is repeated on every call.
        if (remoteClient == null) {
            ComponentName rec = new ComponentName(context.getPackageName(),
                ActivityMediaControlReceiver.class.getName());
            audioManager.registerMediaButtonEventReceiver(rec);
            Intent un = new Intent(Intent.ACTION_MEDIA_BUTTON);
            un.setComponent(rec);
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, un, 0);
            remoteClient = new RemoteControlClient(pi);
            remoteClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);
        }
        audioManager.registerRemoteControlClient(remoteClient);
	}

    public void updateRemoteState(boolean isPlaying) {
        // Only true is handled; false does nothing. updateMetadata then writes data only if the
        // state is already PLAYING.
        if (remoteClient != null && isPlaying) {
            remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            updateMetadata();
        }
    }

	public boolean isPlaying() {
		return (state == RadioState.PLAYING);
	}

	@Override
	public void onStateNotify() {
        Log.e("[RADIO]", "Notify radio state: " + state.toString());
        if (Global.radioEnabled) {
            // When the app goes to the background, the stream stops and is marked PAUSED; coming
            // back from PAUSED plays again through the PREPARING path. Nothing happens while the
            // radio is disabled.
            if ((state == RadioState.PLAYING || state == RadioState.PREPARING) && Global.appPaused) {
                Log.e("[RADIO]", "Radio pausing...");
                stop();
                state = RadioState.PAUSED;
            } else if (state == RadioState.PAUSED && !Global.appPaused) {
                Log.e("[RADIO]", "Radio resuming...");
                play();
            }
        }
	}

    /**
     * Check the state whenever this method is called - if the playstate is set to "playing," set the metadata.
     */
	public void updateMetadata() {
		if (remoteClient == null) {
			return;
		}
        if (state == RadioState.PLAYING) {
            // Artist and title come from the view's current now-playing data; the artwork is the
            // bitmap chosen in the constructor.
            remoteClient.editMetadata(true).putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, view.getArtistName())
                    .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, view.getSongTitle())
                    .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, albumArt).apply();
        }
	}

    private void cancelRefreshTimer() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer.purge();
            // Nulled so startRefreshTimer can create a new timer later, because a cancelled Timer
            // cannot be scheduled again.
            playbackTimer = null;
        }
    }

    public void onFetchComplete(boolean isTabletLayout, boolean freshLive) {
        // Acts only for the tablet layout while FETCHING. A fresh live feed makes the radio
        // AVAILABLE, so play starts the stream; otherwise UNAVAILABLE, so play only shows the
        // player.
        if (isTabletLayout && state == RadioState.FETCHING) {
            Log.e("[RADIO]", "fetching...");
            state = freshLive ? RadioState.AVAILABLE : RadioState.UNAVAILABLE;
            play();
        }
    }

	public static void setPlaybackStopped() {
		if (remoteClient != null) {
			remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
		}
	}

	public static void setPlaybackPlaying() {
		if (remoteClient != null) {
			remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
		}
	}

	public void clearRemoteClient() {
		remoteClient = null;
	}

	@Override
	public void onResume() {
        Log.d("[RADIO]", "Resuming...");
        // A leftover timer is cancelled while the radio is idle; the view's active flag then
        // follows playback, and on phones its visibility does too.
        if (state == RadioState.AVAILABLE) {
            if (playbackTimer != null) {
                cancelRefreshTimer();
                Log.d("[RADIO]", "Timer cancelled.");
            }
        }
		view.setRadioActive(isPlaying());
		if (!Global.isTablet()) {
			view.setPlayerVisible(isPlaying());
		}
	}

	/**
	 * Creates the singleton on the first call; later calls only rebind the view. Either way, the
	 * view's active indicator is synced to the static state.
	 */
	public static RadioController getInstance(PlayerLayout playerView, String URL) {
		if (instance == null) {
			instance = new RadioController(playerView, URL);
		} else {
			instance.view = playerView;
		}
        playerView.setRadioActive(state == RadioState.PLAYING);
		return instance;
	}

    /**
     * Moves currentVolume by delta, clamps it to the range 0 to the stream volume, and sets the
     * player gain to 1 - ln(stream - current) / ln(stream). Example with stream 10: current 1
     * gives about 0.05, current 5 about 0.30, current 9 gives 1. A failed setVolume resets the
     * radio, and without a media player nothing changes.
     */
    class VolumeFader implements Runnable {

        private int delta;

        public VolumeFader(int times) {
            delta = times;
        }

        @Override
        public void run() {
            if (player != null && player.getMediaPlayer() != null) {
                int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                currentVolume += delta;
                if (currentVolume < 0) {
                    currentVolume = 0;
                } else if (currentVolume > streamVolume) {
                    currentVolume = streamVolume;
                }
                // Logarithmic volume curve
                float log1 = (float) (streamVolume - currentVolume);
                float logScale = (float) Math.log(streamVolume);
                float volume = 1 - ((float) Math.log(log1) / logScale);
                if (volume < 0) {
                    volume = 0;
                } else if (volume > streamVolume) {
                    volume = streamVolume;
                }
                try {
                    player.getMediaPlayer().setVolume(volume, volume);
                } catch (Exception e) {
                    reset();
                }
            }
        }
    }

	/**
	 * Static, so it can be created from the remote-control PendingIntent with no outer instance;
	 * it works only through the static player, state and instance fields.
	 */
	public static class ActivityMediaControlReceiver extends BroadcastReceiver {
    	@Override
    	public void onReceive(Context context, Intent intent) {
            Log.e("[REMOTE CONTROL]", "Action received");
    		Intent intentreceived = intent;
    		String intentAction = intentreceived.getAction();
    		if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
    			return;
    		}
    		KeyEvent event = (KeyEvent) intentreceived.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
    		int action = event.getAction();
    		// Only the key-up of play/pause is handled. When PLAYING, the player stops at once
    		// without a fade and the state returns to AVAILABLE.
    		if (action == KeyEvent.ACTION_UP) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (state == RadioState.PLAYING) {
                            Log.e("[REMOTE CONTROL]", "Attempting to stop radio...");
                            if (player != null) {
                                player.stop();
                            }
                            state = RadioState.AVAILABLE;
                            setPlaybackStopped();
                        } else {
                            // Otherwise the old player is stopped, the singleton builds a new one
                            // and prepares the first URL, and the state is set to PLAYING before
                            // preparation ends. Without an instance or any URLs, only the remote
                            // state changes to playing.
                            setPlaybackPlaying();
                            try {
                                Log.e("[REMOTE CONTROL]", "Attempting to start radio...");
                                if (player != null) {
                                    player.stop();
                                }
                                RadioController instance_temp = instance;
                                if (instance_temp != null) {
                                    instance_temp.initPlayer();
                                    if (!Global.radioStreamUrls.isEmpty()) {
                                        player.prepareStream(Global.radioStreamUrls.get(0));
                                        state = RadioState.PLAYING;
                                    }
                                }
                            } catch (IOException e) {
                                Log.e("[REMOTE CONTROL]", "IOException");
                            }
                        }
                        break;

                    default:
                        break;
                }
    		}
    	}
    }
}
