/*
 * Callbacks the activation controller uses to drive the screen: showing the registration code or
 * its error, info and step-one messages, and navigating back to a destination.
 */
package com.evtetec.datg.android.androidtv.activation.view;

import com.evtetec.datg.android.androidtv.activation.presenter.ActivationViewController;

public interface ActivationView {

    void showCode(String deviceRegistrationCode);

    void showCodeUnavailableError(Throwable throwable);

    void goBackTo(ActivationViewController.DestinationScreen destinationScreen);

    void showInfoScreen(String message);

    void showStepOneMessage(String message);

}
