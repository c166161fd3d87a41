/*
 * Tunes layout dimensions for phones by replacing some of the size values inherited from PhoneBase
 * with phone-specific Size pairs, all set in the constructor. Every number given here lies between
 * 0 and 1.0, and any field not assigned here keeps whatever PhoneBase holds.
 */
package com.android.disney.model.layout;

public class Phone extends PhoneBase {

	/**
	 * The implicit super() runs PhoneBase's constructor first, so each assignment below overrides
	 * the value it set, and a field added to PhoneBase needs no change here unless phones differ.
	 */
	public Phone() {
		this.menuItemSize = new Size(0.77, 0.168);
		this.menuThumbSize = new Size(0.110, 0.110);
		this.menuBGSize = new Size(0.8, 1.0);
		this.logoSize = new Size(0.384, 0.180);
		// mainLogoSize is 0.9 of logoSize in both dimensions: 0.384 × 0.9 = 0.3456 and 0.180 × 0.9
		// = 0.162.
		this.mainLogoSize = new Size(0.3456, 0.162);
		this.logoPadding = new Size(0.015,0.05);
		this.menuPadding = new Size(0.0,0.0);
		this.menuIconPadding = new Size(0.03,0.0);
		this.mvpdLogoPadding = new Size(0.04,0.035);
		this.smallTile = new Size(0.45, 0.255);
		this.tilePadding = new Size(0.094, 0.017);
		this.tileGroupPadding = new Size(0, 0.017);
		// longTile and bigTile share the 0.938 width, so they line up in a column; bigTile is
		// taller, 0.528 against 0.275.
		this.longTile = new Size(0.938, 0.275);
		this.bigTile = new Size(0.938, 0.528);
		this.mvpdLogo = new Size(0.250, 0.06);
		this.headerBar = new Size(1.0, 0.115);
		this.toggleMenuPadding = new Size(0.025,0.0);
		this.menuBGPadding = new Size(0.0,0.550);
		this.toggleBtnSize = new Size(0.16,0.088);
		this.menuItemTxtMargin = new Size(0.020,0.0);
		this.menuExpandedPanel = new Size(0.877, 1.0);
		this.logo_HMEP = new Size(0.238,0.006);;
		this.iconTitle = new Size(0.158,0.009);
		this.titlePadding = new Size(0.0250,0);
		this.iconTitlePadding = new Size(0.102,0.021);
		this.showTilePading = new Size(0.030, 0.015);
		this.showTile = new Size(0.936, 0.275);
		this.videoBtnPadding = new Size(0.0326, 0.057);
		this.videoBtn = new Size(0.1, 0.17);
		this.showTimePadding = new Size(0.0326, 0.047);
		this.showTtlPadding = new Size(0.0326, 0.094);
		this.categoryTtlPadding = new Size(0.030,0.0);
		this.logo_WLGMP = new Size(0.403,0.098);
		this.close = new Size(0.27, 0.053);
		this.outerBoxPadding = new Size(0.033, 0.09);
		this.innerBoxPadding = new Size(0.033, 0.035);
		this.cls_inner_margin = new Size(0.0, 0.009);
		this.hdr_video_margin = new Size(0.0, 0.017);
		this.copyPadding = new Size(0.0, 0.033);
		this.selectDialogBox = new Size(0.647, 0.489);
		this.selectTitlePadding = new Size(0.0, 0.0727);
		this.selectDialogPadding = new Size(0.046, 0.00);
		this.providerPadding = new Size(0.0, 0.070);
		this.arrow = new Size(0.038, 0.0221);
		this.webClosePadding = new Size(0.05,0.0); 
		this.webLogo = new Size(0.210, 0.090); 
		this.webBtn = new Size(0.06, 0.06); 
		this.webBtnPadding = new Size(0.05, 0.00); 
		this.rfrsPadding = new Size(0.10, 0.00); 
		this.aboutMTopPadding = new Size(0.0, 0.78);
		this.aboutPAuthTopPadding = new Size(0.0, 0.680);
		this.aboutPUnauthTopPadding = new Size(0.0, 0.620);
		this.helpBottomPadding = new Size(0.0,0.105);
		this.helpMain = new Size(0.5036,0.915);
		
		this.gameIcon = new Size(0.025, 0.0435);
		// A square icon of 0.085 each way, larger than LandscapeBase's 0.05.
		this.gameIconSize = new Size(0.085, 0.085);
		this.gameTxtPadding = new Size(0.130, 0.009);
		
	}
	
	
}
