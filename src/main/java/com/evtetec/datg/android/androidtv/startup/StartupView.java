/*
 * Screen callbacks for startup; StartupManager calls the update prompts, startUpFinished and
 * startErrorScreen with a message.
 */
package com.evtetec.datg.android.androidtv.startup;

import android.content.Context;

import com.evtetec.datg.nebula.pluto.model.Layout;

public interface StartupView {
  void showForceUpdateScreen();

  void showOptionalUpdateScreen();

  void startUpFinished();

  void onMenuLoaded(Layout layout);

  void startErrorScreen(String errorMessage);

  Context getContext();
}
