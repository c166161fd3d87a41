/*
 * Custom view for a cast mini controller. The AttributeSet constructor inflates the layout and
 * wires the control button to toggle playback through ChromeCastManager. Callers push the title,
 * description, icon, stream type and ad flag through setters. updateControls then picks the button
 * image and the loading-bar visibility from the cast state, the stored stream type and the ad
 * flag. updateLayout sizes and pads the children from LayoutSetting, and it runs again on every
 * configuration change.
 */
package com.android.disney.chromecast.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.disney.Global;
import com.android.disney.chromecast.ChromeCastManager;
import com.android.disney.model.LayoutSetting;
import com.evtetec.datg.videoplatforms.android.watchdjr.R;

public class CastMiniController extends RelativeLayout {
	/**
	 * Read by getPauseStopButton and by the idle case of updateControls; 1 is the default, and it
	 * is the only value that yields a pause icon.
	 */
	private int streamType = 1;
	/**
	 * A Boolean that stays null until setAdPlayingMode is called; getPauseStopButton treats null
	 * as no ad playing.
	 */
	private Boolean adPlaying;
	@SuppressWarnings("unused")
	private Drawable stopIcon, playIcon, pauseIcon;

	private ImageView icon;
	private ProgressBar loadingBar;
	private TextView titleView, descView;
	private ImageButton controlButton;
	private Context context;

	public CastMiniController(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		LayoutInflater.from(context)
				.inflate(R.layout.cast_mini_controller, this);

		initViews();
	}

	/**
	 * Only the AttributeSet constructor inflates the layout and looks up the children, so a
	 * controller built with this one has null views, and any setter or updateControls call throws
	 * NullPointerException.
	 */
	public CastMiniController(Context context) {
		super(context);
	}

	private void initViews() {
		playIcon = this.getResources().getDrawable(
				R.drawable.dis_g_btn_cast_play_001);
		pauseIcon = this.getResources().getDrawable(
				R.drawable.dis_g_btn_cast_pause_001);
		stopIcon = this.getResources().getDrawable(
				R.drawable.dis_g_btn_cast_stop_001);

		this.icon = (ImageView) this.findViewById(R.id.cast_video_icon);

		this.titleView = (TextView) this.findViewById(R.id.cast_video_title);
		this.descView = (TextView) this.findViewById(R.id.cast_device_info);
		this.controlButton = (ImageButton) this
				.findViewById(R.id.castControlButton);
		this.loadingBar = (ProgressBar) this.findViewById(R.id.loadingCast);

		controlButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// getInstance may return null, and then the tap does nothing.
				if (ChromeCastManager.getInstance(context) == null)
					return;

				ChromeCastManager.getInstance(context).togglePlayback();
			}
		});
	}

	public void updateLayout(int orientation) {
		RelativeLayout castCtrlCont = (RelativeLayout) this
				.findViewById(R.id.castCtrlCont);
		// The height is scaled from the component table by screen height; the paddings below are
		// scaled by screen width.
		castCtrlCont.getLayoutParams().height = LayoutSetting.Cal(
				LayoutSetting.CalBy.BY_HEIGHT,
				LayoutSetting.getComp().castCtrlSize.height);

		// In landscape on any network other than DISNEY_XD, the icon's left padding is the menu
		// background size; otherwise it uses the controller's own image padding.
		if (Global.currentNetworkCode != Global.NetworkCode.DISNEY_XD.getCode()
				&& orientation == Configuration.ORIENTATION_LANDSCAPE) {
			icon.setPadding(LayoutSetting.Cal(LayoutSetting.CalBy.BY_WIDTH,
					LayoutSetting.getComp().menuBGSize), 0, 0, 0);
		} else {
			icon.setPadding(LayoutSetting.Cal(LayoutSetting.CalBy.BY_WIDTH,
					LayoutSetting.getComp().castCtrlImgPadding.width), 0, 0, 0);
		}

		LinearLayout infoCont = (LinearLayout) this.findViewById(R.id.infoCont);
		infoCont.setPadding(LayoutSetting.Cal(LayoutSetting.CalBy.BY_WIDTH,
				LayoutSetting.getComp().castCtrlTextPadding.width), 0, 0, 0);

		controlButton.setPadding(0, 0, LayoutSetting.Cal(
				LayoutSetting.CalBy.BY_WIDTH,
				LayoutSetting.getComp().castCtrlIconPadding.width), 0);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayout(newConfig.orientation);
	}

	public void setIcon(Uri iconUri) {
		// A failure while loading the URI is logged rather than thrown to the caller.
		try {
			this.icon.setImageURI(iconUri);
		} catch (Exception ex) {
			Log.e("[CAST CONTROLLER]", "Error on setting controller image");
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setDesc(String desc) {
		descView.setText(desc);
	}

	public void setStreamType(int stream_type) {
		this.streamType = stream_type;
	}

	private Drawable getPauseStopButton() {
		// Example: adPlaying TRUE gives stop whatever the stream type; adPlaying null or FALSE
		// gives pause when streamType is 1 and stop when it is 2.
		return Boolean.TRUE.equals(getAdPlaying()) ? this.stopIcon
				: ((streamType == 1) ? this.pauseIcon
						: this.stopIcon);
	}

	private Boolean getAdPlaying() {
		return this.adPlaying;
	}

	public void setAdPlayingMode(Boolean adPlaying) {
		this.adPlaying = adPlaying;
	}

	private void setLoadingVisibility(boolean show) {
		this.loadingBar.setVisibility((show) ? View.VISIBLE : View.GONE);
	}

	// castState: 1 idle, 2 playing, 3 paused, 4 buffering
	public void updateControls(int castState, int streamType) {
		// The streamType parameter is read only in the idle case, and it never updates the stored
		// field; setStreamType does that.
		switch (castState) {
		case 2:
			controlButton.setVisibility(View.VISIBLE);
			controlButton.setImageDrawable(getPauseStopButton());
			setLoadingVisibility(false);
			break;
		case 3:
			controlButton.setVisibility(View.VISIBLE);
			controlButton.setImageDrawable(this.playIcon);
			setLoadingVisibility(false);
			break;
		case 1:
			// The idle case switches on the stored field and compares the parameter. Field 2 with
			// parameter 2 shows play; field 2 with any other parameter hides the button; field 1
			// hides it. Any other field value leaves both the button and the loading bar
			// unchanged.
			switch (this.streamType) {
			case 2:
				if (streamType == 2) {
					controlButton.setVisibility(View.VISIBLE);
					controlButton.setImageDrawable(this.playIcon);
					setLoadingVisibility(false);
				} else {
					controlButton.setVisibility(View.INVISIBLE);
					setLoadingVisibility(false);
				}
				break;

			case 1:
				controlButton.setVisibility(View.INVISIBLE);
				setLoadingVisibility(false);
				break;
			}
			break;
		case 4:
			// Buffering hides the button and shows only the loading bar; unknown states fall to
			// default and hide both.
			controlButton.setVisibility(View.INVISIBLE);
			setLoadingVisibility(true);
			break;
		default:
			controlButton.setVisibility(View.INVISIBLE);
			setLoadingVisibility(false);
			break;
		}
	}

}
