/*
 * Contract LiveViewController uses to drive its overlay: initialize passes the controller in, and
 * the remaining calls cover schedule rows, the caption menu and key handling.
 */
package com.evtetec.datg.android.androidtv.live.view;

import android.view.KeyEvent;

import com.evtetec.datg.nebula.pluto.model.module.Schedule;

public interface LiveControlsView {

    void initialize(LiveViewController viewController);

    void updateScheduleRow(Schedule schedule);

    void addScheduleRow(Schedule schedule);

    void showClosedCaptionMenu();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);
}
