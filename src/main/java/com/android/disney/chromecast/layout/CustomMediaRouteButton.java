/*
 * Media route button whose indicator icon follows ChromeCastManager's connection state. For each
 * state it picks a mini, tablet or phone image, with an animated image while connecting. The icon
 * is swapped by reflection: a private field of MediaRouteButton is read and replaced, the old
 * drawable is detached, and the new one is attached to this view. Reflection failures are only
 * logged. Callers change the mode with setMediaRouteMode and then call updateIcon to redraw.
 */
package com.android.disney.chromecast.layout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.MediaRouteButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.android.disney.Global;
import com.android.disney.chromecast.ChromeCastManager;
import com.evtetec.datg.videoplatforms.android.watchdjr.R;

import java.lang.reflect.Field;

public class CustomMediaRouteButton extends MediaRouteButton {

	public enum MediaRouteMode {
		MINI, ROUTE
	}

	/**
	 * ROUTE by default, which selects the tablet or phone images; changing the mode does not
	 * redraw until updateIcon runs.
	 */
	private MediaRouteMode routeMode = MediaRouteMode.ROUTE;

	private ChromeCastManager castManager;
	private boolean hasStarted = false;
	@SuppressWarnings("unused")
	private boolean autoVisible = true;

	public Boolean isDrawableSet = false;

	public CustomMediaRouteButton(Context context, AttributeSet attrs,
	        int defStyle)
	{
		super(context, attrs, defStyle);

		this.castManager = ChromeCastManager.getInstance(context);

		// Both branches call updateIcon, but with no manager it draws nothing, and the button is
		// then hidden.
		if (this.castManager != null) {
			this.updateIcon();
		} else {
			this.updateIcon();
			this.setVisibility(View.GONE);
		}
	}

	public CustomMediaRouteButton(Context context, AttributeSet attrs) {
		// Passes the support library's mediaRouteButtonStyle attribute as the default style.
		this(context, attrs, R.attr.mediaRouteButtonStyle);
	}

	public CustomMediaRouteButton(Context context) {
		this(context, null);
	}

	public void setMediaRouteMode(MediaRouteMode routeMode) {
		this.routeMode = routeMode;
	}

	/**
	 * Does nothing when there is no manager or when the state matches none of the three cases, so
	 * the current indicator stays as it is.
	 */
	public void updateIcon() {
		Drawable drawable = null;
		Boolean animation = false;

		if (this.castManager != null) {
			switch (this.castManager.getConnectionState()) {
			case Connecting:
				Log.e("TEST", "Updating cast icon to state: CONNECTING");
				if (this.routeMode == MediaRouteMode.MINI) {
					drawable = this.getResources().getDrawable(
					        R.drawable.cast_anim_mini);

				} else if (Global.isTablet()) {
					drawable = this.getResources().getDrawable(
					        R.drawable.cast_anim_tab);
				} else {
					drawable = this.getResources().getDrawable(
					        R.drawable.cast_anim);
				}

				// The connecting resources must inflate to AnimationDrawable; the cast below sits
				// outside any try, so any other drawable type throws ClassCastException from
				// updateIcon.
				animation = true;
				break;
			case Connected:
				Log.e("TEST", "Updating cast icon to state: CONNECTED");
				if (this.routeMode == MediaRouteMode.MINI) {
					drawable = this.getResources().getDrawable(
					        R.drawable.dis_v_btn_cast_002);
				} else if (Global.isTablet()) {
					drawable = this.getResources().getDrawable(
					        R.drawable.dis_g_btn_cast_on_tab);
				} else {
					drawable = this.getResources().getDrawable(
					        R.drawable.dis_g_btn_cast_on);
				}
				break;
			case NotConnected:
				Log.e("TEST", "Updating cast icon to state: NOT CONNECTED");
				if (this.routeMode == MediaRouteMode.MINI) {
					drawable = this.getResources().getDrawable(
					        R.drawable.dis_v_btn_cast_001);

				} else if (Global.isTablet()) {
					drawable = this.getResources().getDrawable(
					        R.drawable.dis_g_btn_cast_off_tab);
				} else {
					drawable = this.getResources().getDrawable(
					        R.drawable.dis_g_btn_cast_off);
				}

				break;
			default:
				break;
			}

			if (drawable != null) {
				if (animation) {
					// The cast selects the overload that also starts the animation; the Drawable
					// overload leaves the image static.
					setRemoteIndicatorDrawable((AnimationDrawable) drawable);
				} else {
					setRemoteIndicatorDrawable(drawable);
				}
			}
		}
	}

	private void setRemoteIndicatorDrawable(AnimationDrawable drawable) {
		Field remoteIndicatorDrawableField;
		try {
			// Looks up the declared field by its literal name; if MediaRouteButton has no field of
			// that name, the exception lands in the catch and the old indicator stays.
			remoteIndicatorDrawableField = MediaRouteButton.class
			        .getDeclaredField("f");
			remoteIndicatorDrawableField.setAccessible(true);
			Drawable oldRemoteIndicator = (Drawable) remoteIndicatorDrawableField
			        .get(this);
			if (oldRemoteIndicator != null) {
				// Clearing the callback and unscheduling stop the old drawable from invalidating
				// or animating this view after the swap.
				oldRemoteIndicator.setCallback(null);
				unscheduleDrawable(oldRemoteIndicator);
			}
			remoteIndicatorDrawableField.set(this, drawable);
			if (drawable != null) {
				drawable.setCallback(this);
				// The new drawable takes the view's current state and visibility so it draws
				// correctly before the next state change.
				drawable.setState(getDrawableState());
				drawable.setVisible(getVisibility() == VISIBLE, false);
				drawable.start();
			}
		} catch (Exception e) {
			Log.e("[CustomMediaRouteButton]", "problem changing drawable:"
			        + e.getMessage());
		}
		// Runs even when reflection fails, so the indicator already in place still gets the
		// current drawable state.
		refreshDrawableState();
	}

	private void setRemoteIndicatorDrawable(Drawable drawable) {
		Field remoteIndicatorDrawableField;
		try {
			remoteIndicatorDrawableField = MediaRouteButton.class
			        .getDeclaredField("f");
			remoteIndicatorDrawableField.setAccessible(true);
			Drawable oldRemoteIndicator = (Drawable) remoteIndicatorDrawableField
			        .get(this);
			if (oldRemoteIndicator != null) {
				oldRemoteIndicator.setCallback(null);
				unscheduleDrawable(oldRemoteIndicator);
			}
			remoteIndicatorDrawableField.set(this, drawable);
			if (drawable != null) {
				drawable.setCallback(this);
				drawable.setState(getDrawableState());
				drawable.setVisible(getVisibility() == VISIBLE, false);
			}
		} catch (Exception e) {
			Log.e("[CustomMediaRouteButton]", "problem changing drawable:"
			        + e.getMessage());
		}
		refreshDrawableState();
	}
}
