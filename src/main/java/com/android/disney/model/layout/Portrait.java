/*
 * Sets portrait layout sizes by overriding part of what the superclass chain assigns. Java runs
 * the PortraitBase constructor before this one, so each assignment here replaces the inherited
 * value, and every field not named keeps whatever PortraitBase or its ancestors set. The
 * constructor holds only Size assignments, grouped into menu and tile values, settings and web
 * values, endcard values, and Nabi and game values.
 */
package com.android.disney.model.layout;

/**
 * Portrait class gives details about the sizes of UI that are specific to
 * portrait mode of a device
 * 
 */
public class Portrait extends PortraitBase {

	/**
	 * Takes no arguments. Adding or changing an assignment here alters the value for Portrait
	 * objects only, without touching what PortraitBase's own constructor sets.
	 */
	public Portrait() {
		this.menuItemSize = new Size(0.146, 0.1);
		this.menuThumbSize = new Size(0.06, 0.06);
		this.menuBGSize = new Size(1.0, 0.1);
		this.logoSize = new Size(0.184, 0.08);
		this.logoPadding = new Size(0.03, 0.01);
		this.menuPadding = new Size(0.0, 0.0);
		this.menuIconPadding = new Size(0.0, 0.01);
		this.mvpdLogoPadding = new Size(0.007, 0.018);
		this.smallTile = new Size(0.3, 0.16);
		this.tilePadding = new Size(0.019, 0.0114);
		this.tileGroupPadding = new Size(0.0, 0.0114);
		this.tileViewPadding = new Size(0.0, 0.5625);
		this.tileViewPaddingNonHome = new Size(0.0, 0.675);
		// The Nabi non-home padding (0.60) differs from tileViewPaddingNonHome (0.675) set just
		// above. Both are independent fields overriding separate inherited values.
		this.tileViewPaddingNonHomeNabi = new Size(0.0, 0.60);
		this.tileSpacing = new Size(0.014, 0.019);
		this.longTile = new Size(0.62, 0.016);
		this.bigTile = new Size(0.62, 0.347);
		this.mvpdLogo = new Size(0.11, 0.06);
		this.menuItemPadding = new Size(0.0, 0.0);

		// The sizes of various components in settings activity
		this.settingsItem = new Size(0.8954, 0.062);
		this.arrow = new Size(0.0200, 0.0167);
		this.settingsPadding = new Size(0.0510, 0.1290);
		this.itemTextPadding = new Size(0.0389, 0.0);
		this.bottom_layout_margin = new Size(0.05, 0.15);
		this.authMain = new Size(0.8953, 0.26);
		this.aMainPadding = new Size(0.0510, 0.1290);
		this.signOut = new Size(0.1570, 0.0365);
		this.signOutBottom = new Size(0.0, 0.0352);
		this.authText = new Size(0.5036, 0.880);
		this.authTop = new Size(0.0, 0.0510);
		this.authBottom = new Size(0.0, 0.0350);
		this.unauthMain = new Size(0.8953, 0.175);
		this.uMainPadding = new Size(0.0510, 0.1290);
		this.unauthBottom = new Size(0.0, 0.0255);
		this.unauthTop = new Size(0.0, 0.0430);
		this.unauthButton = new Size(0.1970, 0.0365);
		this.helpMain = new Size(0.8954, 0.870);
		this.qualityPadding = new Size(0.0510, 0.1290);
		this.webClosePadding = new Size(0.050, 0.0);
		this.webLogo = new Size(0.15, 0.07);
		this.webBtnPadding = new Size(0.050, 0.0);
		this.rfrsPadding = new Size(0.100, 0.0);
		this.feedbackMain = new Size(0.8954, 0.5100);
		this.feedbackPadding = new Size(0.0510, 0.1290);
		
		this.endcardImage = new Size(0.3422, 0.3426);
		this.endcardCountDown = new Size(0.1156, 0.2056);
		this.endcardMainPadding = new Size(0.0182, 0.0);
		this.endcardTextGroupPadding = new Size(0.0177, 0.0);
		this.endcardImagePadding = new Size(0.0182, 0.0182);
		// The first value 0.9818 equals 1.0 minus the 0.0182 used by the other endcard paddings
		// here: 1.0 - 0.0182 = 0.9818. The second value stays 0.0182.
		this.endcardCloseButtonPadding = new Size(0.9818, 0.0182);
		
		// Only nabiLayout and nabiLayoutPadding are overridden in the Nabi group, so other Nabi
		// fields keep their inherited values.
		this.nabiLayout = new Size(0.8, 0.4);
		this.nabiLayoutPadding = new Size(0.1, 0.1);
		this.gamePagePadding = new Size(0.0, 0.105);
		this.gameIcon = new Size(0.0436, 0.024);
		this.gameTxtPadding = new Size(0.11, 0.0067);
		this.gameIconSize = new Size(0.055,0.055);
	}
}
