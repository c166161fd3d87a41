/*
 * Shows a dialog for live audio control: a mute button, a volume slider and a spinner of the
 * player's audio tracks. The layout is inflated once in the constructor and reused by each
 * showDialog call. Volume and track changes go straight to the player control as they happen, so
 * the dialog needs no apply step. mLastTrackNum outlives each dialog, so the next dialog can
 * restore the track that was last picked.
 */
package com.tormezo.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.tormezo.media.MediaPlayer;
import com.tormezo.uplynklib.R;

import java.util.Vector;

public class AudioSettings {
    private final Context mContext;
    private final MediaController.MediaPlayerControl mPlayerControl;
    private final View mLayoutView;
    private final SeekBar mVolumeSlider;
    private final TextView mVolumeLevelText;
    private final Spinner mAudioChannels;
    private AlertDialog mDialog;
    /**
     * Item id of the last track sent to selectAudioTrack, starting at 0; it is kept across
     * dialogs.
     */
    private int mLastTrackNum = 0;

    public AudioSettings(Context context, MediaController.MediaPlayerControl player) {
        mContext = context;
        mPlayerControl = player;

        mLayoutView = LayoutInflater.from(mContext).inflate(R.layout.audio_settings, null);
        ImageButton mMuteBtn = (ImageButton) mLayoutView.findViewById(R.id.muteButton);
        // The listener reads mVolumeSlider and mVolumeLevelText only when clicked, and by then the
        // constructor has assigned them.
        mMuteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerControl.setVolume(0);
                // Setting progress from code reaches the slider listener with fromUser false, so
                // setVolume is not called a second time.
                mVolumeSlider.setProgress(0);
                mVolumeLevelText.setText("0");
            }
        });

        mVolumeSlider = (SeekBar) mLayoutView.findViewById(R.id.volumeBar);
        mVolumeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar skbar, int progress,
                                          boolean fromUser) {
                // Only drags by the user are forwarded, and progress is divided by 100 to give the
                // player volume, e.g. 40 becomes 0.4f.
                if (fromUser) {
                    mVolumeLevelText.setText(String.format("%d", progress));
                    mPlayerControl.setVolume(((float) progress) / 100.f);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mVolumeLevelText = (TextView)mLayoutView.findViewById(R.id.volumeTextValue);
        mAudioChannels = (Spinner)mLayoutView.findViewById(R.id.audioTracksSpinner);

    }

    /**
     * Each call builds a new dialog around the same layout view, with a fresh adapter over the
     * current track list.
     */
    public void showDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        // Detach the layout from any previous dialog before reusing it.
        if (mLayoutView.getParent() != null) {
            ((ViewGroup)mLayoutView.getParent()).removeView(mLayoutView);
        }

        // Set up audio channels (tracks).
        Vector<MediaPlayer.TormezoTrackInfo> tracks = mPlayerControl.getAudioTracks();
        TormezoTrackAdapter adapterSpinner = new TormezoTrackAdapter(mContext, android.R.layout.simple_spinner_item, tracks);
        adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAudioChannels.setAdapter(adapterSpinner);
        // The listener is attached before the restoring setSelection below, so the restored
        // position also reaches onItemSelected.
        mAudioChannels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item id is used as the track number. Comparing it with mLastTrackNum
                // stops the spinner's own selection events from re-selecting a track that is
                // already active.
                if (mLastTrackNum != (int) id) {
                    mLastTrackNum = (int) id;
                    mPlayerControl.selectAudioTrack(mLastTrackNum);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        // Restores the last chosen track when the current track list still has it.
        int lastTrackPosition = adapterSpinner.getTrackPosition(mLastTrackNum);
        // A negative position means the last track is not in the current list, so the spinner
        // keeps the adapter's default selection.
        if (lastTrackPosition >= 0) {
            mAudioChannels.setSelection(lastTrackPosition);
        }

        // Show the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(mLayoutView);
        builder.setTitle(R.string.audioSettingsTitle);
        // The button has no listener because volume and track changes were already applied while
        // the dialog was open.
        builder.setNegativeButton("Dismiss", null);
        builder.setInverseBackgroundForced(true);
        mDialog = builder.create();
        mDialog.show();
    }
}
