package com.android.disney.managers;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.android.disney.Global;
import com.android.disney.analytics.TrackingManager;
import com.android.disney.analytics.TrackingParams;
import com.android.disney.view.Layout.MessageDialog;
import com.evtetec.datg.videoplatforms.android.watchdjr.R;

/**
 * Handle error dialog creation and display.
 */
public class DialogManager {
	///////////////////////////////////////////////
	///// 				ENUM ERRORS				 /////
	///////////////////////////////////////////////

	public enum ErrorType {
		/**
		 * Each type holds a string resource id; formatMessage resolves it through the application
		 * context and fills its [arg1] and [arg2] placeholders.
		 */
		CONNECTION (R.string.connection_error),
		SERVICE (R.string.service_error),
		GEOLOCATION (R.string.geolocation_error),
		LOAD_PLAYBACK (R.string.load_playback_error),
		PLAYBACK (R.string.playback_error),
		GEOCHECK (R.string.geocheck_error),
		CLOCK (R.string.clock_error),
		EXPIRY (R.string.expired_error),
		MVPD (R.string.mvpd_error),
		NON_MVPD (R.string.mvpd_non_error),
		MAINTENANCE (R.string.maintenance_error),
		SECOND_MONITOR_ERROR (R.string.second_monitor_error),
		XML_ERROR (R.string.xml_error),
		CELLULAR_ERROR (R.string.cellular_error),
		MEMORY_WARNING (R.string.memory_warning),
		CHROMECAST_IDLE_ERROR (R.string.chromecast_idle_error),
		CHROMECAST_PLAYBACK_ERROR (R.string.chromecast_playback_error),
		AUTH_Z_ERROR (R.string.auth_z_error),
        GAME_LOAD_TIMEOUT(R.string.game_load_timeout),
        NO_GAME_AVAILABLE(R.string.no_game_available);

		private int message;
		
		private ErrorType(int message){
			this.message = message;
		}
		
		public int getMessage() {
			return message;
		}
	};

	/**
	 * This nested enum shares its name with com.android.disney.enums.ErrorCode and repeats some of
	 * its code strings, so the two must be kept in step by hand.
	 */
	public enum ErrorCode {
		GEO_TIMEOUT ("403-20"),
		GEO_ERROR ("500-1"),
		GEO_SERVER ("403-18"),
		PLAY_EXPIRE ("300-4"),
		PLAY_ERROR ("300-8");

		private String code;

		private ErrorCode(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * Only the first two arguments are used; with three or more, only [arg1] is filled because the
	 * second step runs only when exactly two are given. A null argument is replaced with an empty
	 * string inside the caller's array before substitution.
	 */
	public static String formatMessage(ErrorType error, String... args) {
		String message = Global.getAppContext().getString(error.getMessage());
		if (args.length > 0) {
			if (args[0] == null) {
				args[0] = "";
			}
			if (message.contains("[arg1]")) {
				message = message.replace("[arg1]", args[0]);
			}

			// only support second argument
			if (args.length == 2) {
				if (args[1] == null) {
					args[1] = "";
				}
				if (message.contains("[arg2]")) {
					message = message.replace("[arg2]", args[1]);
				}
			}



		}

		return message;
	}

	/**
	 * Construct and display an error dialog based on the supplied ErrorType and
	 * additionally supplied message values ([arg1] and [arg2]).
	 *
	 * @param type of error dialog to display
	 * @param args variable number of message parameter values
	 */
	public static void showError(ErrorType type, String... args) {
        String message = formatMessage(type, args);
        showErrorDialog(message, type);

	}

	/**
     * Displays a standard error dialog to the user with the provided error
     * message and specific error type. The error type is used to determine
     * the exit behaviour of the app.
     *
	 * @param message - Error string.
	 */
	public static void showErrorDialog(String message, final ErrorType errorType) {
		// The dialog cannot be dismissed any other way, so the positive listener decides whether
		// the app exits or shows the retry screen.
		final com.android.disney.view.Layout.MessageDialog dialog = MessageDialog.newInstance("Error", message, Global.getAppContext().getString(R.string.close_button), "", false);
		dialog.setPositiveListener(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
               	// Exit behaviour which differs for connection or service error when in streaming mode
               	// displays the error screen and allows the user to retry streaming.
				if (Global.isStreaming && (errorType == ErrorType.CONNECTION || errorType == ErrorType.SERVICE)) {
					Global.mainActivity.showErrorScreen();
				} else {
					Global.mainActivity.exitApp();
				}
			}
		});
		// When Global.canShowDialogs is false the dialog is built but never shown, and its
		// listener never runs.
		showDialog(dialog, message);
	}

	public static void showMemoryWarning() {
		String message = formatMessage(ErrorType.MEMORY_WARNING);
		com.android.disney.view.Layout.MessageDialog dialog = MessageDialog.newInstance("Warning", message, "OK", "", false);
		showDialog(dialog, message);
	}

	public static void showMvpdAuthError(final String message) {
		// A non-empty message is shown with the fixed prefix "Error 400-1: "; a null or empty one
		// falls back to the AUTH_Z_ERROR resource text.
		String error = !TextUtils.isEmpty(message) ? "Error 400-1: " + message : formatMessage(ErrorType.AUTH_Z_ERROR);
		final com.android.disney.view.Layout.MessageDialog dialog = MessageDialog.newInstance("Error", error, "OK", "", false);
		dialog.setPositiveListener(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, final int which) {
				Global.mainActivity.exitApp();
			}
		});
		showDialog(dialog, error);
	}

	public static void showCellularDialog() {
		String message = formatMessage(ErrorType.CELLULAR_ERROR);
		MessageDialog dialog = MessageDialog.newInstance("Error", message, "Yes", "No", true);
		dialog.setPositiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The settings route must run before the sub-route so that the "quality" page
				// opens inside settings.
				Global.mainActivity.route(Global.RoutePath.SETTINGS);
				Global.mainActivity.route(Global.RoutePath.SETTINGSSUB, "quality");
			}
		});
		showDialog(dialog, message);
	}

	/**
	 * @param yesListener - Yes button listener.
	 * @param noListener - No button listener.
	 */
	public static void showClearFavoritesDialog(DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		MessageDialog dialog = MessageDialog.newInstance("Clear Favorites", "Are you sure you want to clear all of your Favorites?", "Yes", "No", true);
		dialog.setPositiveListener(yesListener);
		dialog.setNegativeListener(noListener);
		showDialog(dialog, "favorite");

		// Record tracking page view
		trackFavoritesClearOverlay();
	}

	public static void showRetryDialog(DialogInterface.OnClickListener retryListener) {
		MessageDialog dialog = MessageDialog.newInstance("Error", formatMessage(ErrorType.CONNECTION), "Retry", "", false);
		dialog.setPositiveListener(retryListener);
		showDialog(dialog, "web");
	}

	public static void showFeedbackDialog() {
		final MessageDialog dialog = MessageDialog.newInstance(Global.getAppContext().getString(R.string.feedback_title),
				Global.getAppContext().getString(R.string.feedback_message), Global.getAppContext().getString(R.string.close_button), "", false);

		// Dismiss the dialog automatically after three seconds
		CountDownTimer dialogTimer = new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(final long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				dialog.dismiss();

			}
		};

		dialogTimer.start();
		showDialog(dialog, "feedback");
	}

	/// Show Dialog V Method
	///------------------------------------------------------------

	private static void showDialog(com.android.disney.view.Layout.MessageDialog dialog, String trackParam) {
		if (Global.canShowDialogs) {
			com.android.disney.view.Layout.MessageDialog.show(dialog, trackParam);
		}
	}

	/// Tracking Methods
	///------------------------------------------------------------

	/**
	 * Fire tracking for page route clear favorites dialog.
	 */

	private static void trackFavoritesClearOverlay() {
		TrackingParams trackingParams = new TrackingParams(Global.mainActivity);
		trackingParams.put("track_type", "page");
		TrackingManager.getInstance().trackPageEvent(TrackingManager.PageEvent.FAVORITESCLEAROVERLAY, trackingParams);
	}
	
}
