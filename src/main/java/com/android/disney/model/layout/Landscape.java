/*
 * Supplies one concrete set of layout values: its constructor overwrites a subset of the inherited
 * fields with fixed Size pairs for menus, the game page, tiles, settings, auth and feedback
 * screens. Java runs the LandscapeBase constructor first, so each assignment here replaces
 * whatever that constructor set for the same field. Fields not named here keep the base value or
 * their default.
 */
package com.android.disney.model.layout;

public class Landscape extends LandscapeBase
{

    public Landscape()
    {
        menuItemSize = new Size(.1, .146);
        menuThumbSize = new Size(.055, .055);
        menuBGSize = new Size(.1, 1);
        logoSize = new Size(.17, 0.1);
        logoPadding = new Size(.105, .025);
        menuPadding = new Size(0, 0);
        menuIconPadding = new Size(0, 0);
        mvpdLogoPadding = new Size(.01, .035);

        gameIcon = new Size(.039, .034);
        gameTxtPadding = new Size(.082, 0.0);
        gameIconSize = new Size(.055, .055);

        smallTile = new Size(.169, .3);
        tilePadding = new Size(.01, .02);
        tileGroupPadding = new Size(.01, 0);
        tileShowPadding = new Size(.04, .1);
        tileGamePadding = new Size(.04, .1);
        // Negative first components are stored as given, and no pair passed to Size here is
        // range-checked.
        tileViewPadding = new Size(-1, 0);
        tileViewPaddingNabi = new Size(-1.25, 0);
        tileViewPaddingNonHome = new Size(-1, 0);
        tileViewPaddingNonHomeNabi = new Size(-1, 0);
        tileSpacing = new Size(.01, .02);
        // The .348 first component equals two smallTile first components plus one tileSpacing step
        // (.169 + .169 + .01).
        longTile = new Size(.348, .3);
        bigTile = new Size(.348, .618);

        mvpdLogo = new Size(.08, .05);

        // settingsItem, authMain and unauthMain share the first component .6536. authText,
        // feedbackMain and helpMain share .5036.
        settingsItem = new Size(.6536, .1102);
        arrow = new Size(.0115, 0.0296);
        settingsPadding = new Size(.065, .15);
        itemTextPadding = new Size(.0389, 0);
        bottom_layout_margin = new Size(.15, .04);

        authMain = new Size(.6536, .3852);
        aMainPadding = new Size(.065, .3074);
        signOut = new Size(.157, .0629);
        signOutBottom = new Size(0, .0426);

        authText = new Size(.5036, .88);

        authTop = new Size(0, .088);
        authBottom = new Size(0, .0648);

        unauthMain = new Size(.6536, .322);
        uMainPadding = new Size(.065, .339);
        unauthBottom = new Size(0, .0648);
        unauthTop = new Size(0, .088);
        unauthButton = new Size(.1078, .0629);
        helpMain = new Size(.5036, 1);

        qualityPadding = new Size(.065, .15);
        webClosePadding = new Size(.05, 0.0);
        webLogo = new Size(.15, .07);
        webBtnPadding = new Size(.05, 0.0);
        rfrsPadding = new Size(.1, 0.0);
        feedbackMain = new Size(.5036, .77);
        feedbackPadding = new Size(.065, .15);

        fInnerPadding = new Size(0, .0472);
        fSendButton = new Size(.156, .0629);
        aboutMTopPadding = new Size(0, .8);
        aboutPAuthTopPadding = new Size(0, .6411);
        aboutPUnauthTopPadding = new Size(0, .6095);
        aboutFTopPadding = new Size(0, .7);
        helpBottomPadding = new Size(0, .115);
        helpMain = new Size(.5036, .975);

        gamePagePadding = new Size(0.0256, .085);
    }
}
