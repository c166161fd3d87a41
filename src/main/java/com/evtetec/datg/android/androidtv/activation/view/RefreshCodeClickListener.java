/*
 * Forwards a click to the fragment's controller to request a new registration code, and does
 * nothing while the fragment has no controller.
 */
package com.evtetec.datg.android.androidtv.activation.view;

import android.view.View;

class RefreshCodeClickListener implements View.OnClickListener {
    final ActivationFragment fragment;

    RefreshCodeClickListener(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.controller != null) {
            fragment.controller.refreshRegistrationCode();
        }
    }
}
