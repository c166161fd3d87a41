/*
 * Fills a layout-settings object with fixed phone values: the single constructor assigns the
 * fields it inherits, each either a Size built from two numbers or, for text, a float. Java runs
 * the BaseSetting constructor first, so every assignment here replaces what that constructor set,
 * and any field not named keeps its inherited value. Within this constructor a later assignment to
 * the same field wins over an earlier one, which decides the final arrow and gamePagePadding.
 */
package com.android.disney.model.layout;

/**
 * PhoneBase class gives details about the sizes of UI specific to phone device
 * 
 */
public class PhoneBase extends BaseSetting {

	/**
	 * Takes no arguments and contains only plain assignments. The resulting values therefore
	 * depend only on the order of these lines and on what the superclass constructor set before
	 * them.
	 */
	public PhoneBase() {
		this.menuItemSize = new Size(0.125, 0.1);
		this.menuXDsize = new Size(0.8, 0.16);
		this.menuitemextra = new Size(0.1, 0.12);
		this.menuThumbSize = new Size(0.08, 0.08);
		this.menuBGSize = new Size(0.8, 1.0);
		this.logoSize = new Size(0.384, 0.28);
		this.mainLogoSize = new Size(0.3456, 0.196);
		this.logoPadding = new Size(0.015, 0.026);
		this.kindlelogoPadding = new Size(0.015, 0.026);
		this.menuPadding = new Size(0.015, 0.16);
		this.menuIconPadding = new Size(0.003, 0.0);
		this.mvpdLogoPadding = new Size(0.0025, 0.0);
		// background and drillHero share the pair (1.0, -1.0). The negative second value shows
		// that the numbers passed to Size here are not kept within the 0-to-1 range most entries
		// use, and this class applies no check or clamp.
		this.background = new Size(1.0, -1.0);
		this.drillHero = new Size(1.0, -1.0);
		this.smallTile = new Size(0.45, 0.255);
		this.tilePadding = new Size(0.094, 0.017);
		this.tileGroupPadding = new Size(0.03, 0.017);
		this.tileShowPadding = new Size(0.03, 0.11);
		this.tileGamePadding = new Size(0.03, 0.11);
		this.tileSpacing = new Size(0.05, 0.024);
		// Both tile view paddings use -1.05, while the Nabi variants further down use a positive
		// 0.5625. They are separate fields, so changing one group leaves the other as it is.
		this.tileViewPadding = new Size(0.0, -1.05);
		this.tileViewPaddingNonHome = new Size(0.0, -1.05);
		this.longTile = new Size(0.938, 0.275);
		this.bigTile = new Size(0.938, 0.528);
		this.mvpdLogo = new Size(0.1, 0.1);
		this.headerBar = new Size(1.0, 0.155);
		this.toggleMenuPadding = new Size(0.025, 0.0);
		this.menuBGPadding = new Size(0.0, 0.55);
		this.toggleBtnSize = new Size(0.16, 0.08);
		this.menuItemTxtMargin = new Size(0.0, 0.03);
		this.infoContMargin = new Size(0.03, 0.03);
		this.thumbSection = new Size(0.0, 0.05);
		this.thumbLock = new Size(0.0, 0.042);
		// These Nabi paddings share the pair (0.0, 0.5625). Each field gets its own Size, so later
		// edits to one do not change the other.
		this.tileViewPaddingNabi = new Size(0.0, 0.5625);
		this.tileViewPaddingNonHomeNabi = new Size(0.0, 0.5625);
		this.tileviewbottomPadding = new Size(0.0, 0.05);
		this.tileRight = new Size(0.8, 1.0);
		this.drillDownTileSize = new Size(0.938, 0.275);
		this.menuExpandedPanel = new Size(0.877, 1.0);
		this.logo_HMEP = new Size(0.238, 0.006);
		this.iconTitle = new Size(0.158, 0.009);
		this.titlePadding = new Size(0.025, 0.0);
		this.iconTitlePadding = new Size(0.102, 0.021);
		this.showTilePading = new Size(0.03, 0.015);
		this.showTile = new Size(0.936, 0.275);
		this.videoBtnPadding = new Size(0.0326, 0.057);
		this.videoBtn = new Size(0.1, 0.17);
		this.showTimePadding = new Size(0.0326, 0.047);
		this.showTtlPadding = new Size(0.0326, 0.094);
		this.categoryTtlPadding = new Size(0.03, 0.0);
		this.livePadding = new Size(0.0, 0.0);
		this.liveSchedBox = new Size(0.949, 0.836);
		this.liveVideoBox = new Size(0.949, 0.273);
		this.liveVideoHeadBox = new Size(0.949, 0.0);
		this.schedThumbSize = new Size(0.235, 0.235);
		this.schedThumbPadding = new Size(0.003, 0.002);
		this.schedTimeSize = new Size(0.235, 0.056);
		this.watchLiveBox = new Size(0.936, 0.876);
		this.watchLiveBoxPadding = new Size(0.033, 0.1);
		this.headerCopyPadding = new Size(0.033, 0.035);
		this.closeBtnPadding = new Size(0.032, 0.01);
		this.closeBtn = new Size(0.2, 0.06);
		// faq's second value is 53, far outside the below-1 range of the surrounding entries. It
		// is stored exactly as written.
		this.faq = new Size(0.116, 53);
		this.videoBox = new Size(0.875, 0.276);
		this.videoHeadBox = new Size(0.875, 0.117);
		this.easyFreeTxtPadding = new Size(0.0, 0.033);
		this.mvpdBox = new Size(0.875, 0.33);
		this.mvpTextBox = new Size(0.875, 0.08);
		this.mvpdCellItem = new Size(0.360, 0.060);
		this.mvpdCell = new Size(0.437, 0.079);
		this.mvpdCellPadding = new Size(0.007, 0.0045);
		this.landingVideoBox = new Size(0.902, 0.284);
		this.landingboxPadding = new Size(0.05, 0.075);
		this.titleTxt = new Size(0.83, 0.0);
		this.titleTxtPadding = new Size(0.036, 0.017);
		this.titleBox = new Size(0.949, 0.120);
		this.schedThumb = new Size(0.419, 0.235);
		this.timeBox = new Size(0.419, 0.056);
		this.copy = new Size(0.83, 0.0);
		this.timeBoxPadding = new Size(0.0, 0.026);
		this.ratingPadding = new Size(0.0416, 0.070);
		this.congratsPadding = new Size(0.0, 0.25);
		this.logo_WLGMP = new Size(0.403, 0.098);
		this.close = new Size(0.270, 0.053);
		this.outerBoxPadding = new Size(0.033, 0.060);
		this.innerBoxPadding = new Size(0.033, 0.035);
		this.cls_inner_margin = new Size(0.0, 0.009);
		this.hdr_video_margin = new Size(0.0, 0.017);
		this.copyPadding = new Size(0.0, 0.033);
		this.lockKey = new Size(0.1, 0.040);
		this.selectDialogBox = new Size(0.647, 0.489);
		this.selectTitlePadding = new Size(0.0, 0.0727);
		this.selectDialogPadding = new Size(0.046, 0.0);
		this.providerPadding = new Size(0.0, 0.07);
		// arrow is assigned here and again in the settings group below. Because that later
		// statement runs last, the object ends up with (0.0306, 0.0234), and this (0.038, 0.0221)
		// pair is replaced.
		this.arrow = new Size(0.038, 0.0221);
		this.gameIcon = new Size(0.025, 0.035);
		this.gameTxtPadding = new Size(0.13, 0.0);
		// gamePagePadding is assigned again near the end of the constructor with (0.0, 0.0515).
		// The first value 0.03 set here is therefore replaced by 0.0, and only the second value
		// survives unchanged.
		this.gamePagePadding = new Size(0.03, 0.0515);
		this.gameIconSize = new Size(0.05, 0.05);
		this.favEditBtn = new Size(0.9361, 0.0766);
		this.favPagePadding = new Size(0.0306, 0.0438);
		this.favTile = new Size(0.9361, 0.2531);
		this.favTtlPadding = new Size(0.0, 0.025);
		this.favTilePadding = new Size(0.0, 0.0171);
		this.favCategoryPadding = new Size(0.0, 0.0625);
		this.topVideo = new Size(0.9361, 0.297);
		this.clsFavDetail = new Size(0.1, 0.179);
		this.vdo_progress = new Size(0.9361, 0.089);
		this.endcardLogoPadding = new Size(0.0182 , 0.0182);
		this.endcardImage = new Size(0.3422, 0.3426);
		this.endcardCountDown = new Size(0.1156, 0.2056);
		this.endcardImagePadding = new Size(0.0182, 0.0182);
		this.endcardMainPadding = new Size(0.0182, 0.0);
		this.endcardTextGroupPadding = new Size(0.0177, 0.0);
		this.endcardCloseButtonPadding = new Size(0.0182, 0.0182);
		this.endcardCloseButton = new Size(0.225, 0.09);
		this.endcardWatchPadding = new Size(0.06, 0.0182);
		this.endcardLogo = new Size(0.1341, 0.1152);
		this.pExitSize = new Size(0.9, 0.86);
		this.pExitPadding = new Size(0.05, 0.18);	//To align the exit page elements 
		this.numDisplayCells = new Size(0.225, 0.14);
		this.numCells = new Size(0.225, 0.14);
		this.numInputCells = new Size(0.3, 0.14);
		this.pExitDelete = new Size(0.9, 0.012);
		this.pExitInfo = new Size(0.9, 0.86);
		this.pExitInfoPadding = new Size(0.03, 0.03);
		this.pExitClosePadding = new Size(0.1182, 0.03);
		this.pExitCloseSize = new Size(0.3, 0.060);
		this.pExitMainPadding = new Size(0.0375, 0.2); // Padding for exit page main element
		this.pBdayPadding = new Size(0.0, 0.01);
		this.pExitBtnMargin = new Size(0.01, 0.01);
		this.pExitBtn = new Size(0.9, 0.080);
		this.pExitInfoTxtPadding = new Size(0.0, 0.080);
		this.settingsItem = new Size(1.0, 0.09);
		// This second assignment of arrow is the one that remains. Moving it before the earlier
		// one would leave (0.038, 0.0221) as the final value instead.
		this.arrow = new Size(0.0306, 0.0234);
		this.settingsPadding = new Size(0.0, 0.1025);
		this.itemTextPadding = new Size(0.03, 0.0);
		this.bottom_layout_margin = new Size(0.4, 0.0);
		this.publish_layout_margin = new Size(0.0, 0.02);
		this.settingsHeight = new Size(1.0, 1.0);
		this.aboutMTopPadding = new Size(0.0, 0.740);
		this.aboutSize = new Size(0.0, 0.700);
		
		this.aboutPadding = new Size(0.0375, 0.02); //Padding for help & about pages
		this.helpBottomPadding = new Size(0.0, 0.07);
		this.authMain = new Size(1.0, 0.3625);
		this.aMainPadding = new Size(0.0, 0.2);
		this.aboutPAuthTopPadding = new Size(0.0, 0.640);
		this.signOut = new Size(0.3861, 0.075);
		this.signOutBottom = new Size(0.0, 0.0);
		this.authText = new Size(0.5036, 0.580);
		this.authTop = new Size(0.0, 0.0422);
		this.authBottom = new Size(0.0, 0.0281);
		this.unauthMain = new Size(0.925, 0.3625);
		this.uMainPadding = new Size(0.0375, 0.2625);
		this.aboutPUnauthTopPadding = new Size(0.0, 0.580);
		this.unauthBottom = new Size(0.0, 0.050);
		this.unauthTop = new Size(0.0, 0.079);
		this.unauthButton = new Size(0.3972, 0.075);
		
		
		// favThumb holds the same numbers as favTile, (0.9361, 0.2531), and favEdit repeats
		// favEditBtn's (0.9361, 0.0766). Each is a separate Size, so the pairs must be edited
		// individually to stay equal.
		this.favThumb = new Size(0.9361, 0.2531);
	    this.favThumbPadding = new Size(0.0, 0.02);
	    this.favThumbGroupPadding = new Size(0.0306, 0.0255);
	    this.favMainPadding = new Size(0.0, 0.1025);
	    this.favTitlePadding = new Size(0.0, 0.02);
	    this.favEdit = new Size(0.9361, 0.0766);
	    this.clearFavButton = new Size(0.9361, 0.08);
	    this.favScrollPadding = new Size(0.0306, 0.025);
	    this.radioImg = new Size(0.0920, 0.055);
	    this.radioJrImg = new Size(0.2220, 0.045);
	    this.radioImgPadding = new Size(0.0306, 0.0506);
	    this.radioMainPadding = new Size(0.0, 0.0);
	    this.radioExtraMainPadding = new Size(0.0, 0.0);
	    this.radioMain = new Size(1.0, 0.0719);
	    this.radioExtraMain = new Size(1.0, 0.0719);
	    this.radioTextPadding = new Size(0.0, 0.0);
	    this.radioTextAreaPadding = new Size(0.0290, 0.0);
	    this.radioExtraTextAreaPadding = new Size(0.0210, 0.0);
	    this.radioMainLayoutPadding = new Size(0.0058, 0.0058);
	    this.radioControlLayout = new Size(0.1306, 0.0719);
	    this.radioControlButton = new Size(0.06100, 0.04000);
	    this.radioImgExtraPadding = new Size(0.0500, 0.0375);
	    this.helpMain = new Size(0.5036, 0.880);
	    this.helparrow = new Size(0.036, 0.0234);
	    this.helplist = new Size(1.0, 0.700);
	    this.slideshowGradient = new Size(1.0, 0.1);
	    this.slideLogoSize = new Size(0.4, 0.130);
	    this.slideLogoPadding = new Size(0.25, 0.100);
	    this.slideLockSize = new Size(0.150, 0.100);
	    this.slideLockPadding = new Size(0.100, 0.0920);
	    this.slideActionPadding = new Size(0.250, 0.030);
	    this.jrSlidePadding = new Size(0.0, 0.055);
		this.maintenanceText = new Size(0.7, 0.230);
		this.qualityPadding = new Size(0.0375, 0.1025);
		this.aboutQTopPadding = new Size(0.0, 0.0800);
		this.imgCont = new Size(0.925, 0.7800);
		this.imgContPadding = new Size(0.0, 0.010);
		this.strCont = new Size(0.925, 0.890);
		this.strContPadding = new Size(0.0, 0.0540);
		this.rGroupTitlePadding = new Size(0.0150, 0.0500);
		this.rButtonPadding = new Size(0.0500, 0.1012);
		this.rButton = new Size(0.1056, 0.5900);
		this.rTitlePadding = new Size(0.0200, 0.0);
		this.qualityBottomPadding = new Size(0.0, 0.0);
		this.webClosePadding = new Size(0.050, 0.0);
		this.webLogo = new Size(0.21, 0.09);
		this.webBtn = new Size(0.060, 0.060);
		this.backBtn = new Size(0.025, 0.030);
		this.clsBtn = new Size(0.05, 0.05);
		this.webBtnPadding = new Size(0.050, 0.0);
		this.rfrsPadding = new Size(0.100, 0.0);
		// feedbackMain's second value 1.4766 is above 1.0. Values larger than one also appear in
		// the Chromecast group, so no range limit applies to these pairs.
		this.feedbackMain = new Size(0.925, 1.4766);
		this.feedbackPadding = new Size(0.0375, 0.1025);
		this.aboutFTopPadding = new Size(0.0, 0.740);
		this.fInnerPadding = new Size(0.0225, 0.0371);
		this.headerText = new Size(0.0, 0.03125);
		this.fInfoText = new Size(0.0, 0.0453);
		this.fTextInput = new Size(0.8528, 0.0797);
		this.fTextInputPadding = new Size(0.0, 0.0172);
		this.errorTextPadding = new Size(0.0, 0.0375);
		this.fLargeTextInput = new Size(0.8528, 0.203);
		this.fSendButton = new Size(0.4028, 0.065);
		this.feedBottomPadding = new Size(0.0, 0.0);
		this.providerBox = new Size(1.0, 1.0);
		this.providerHdrPadding = new Size(0.0, 0.0625);
		this.providerTxtPadding = new Size(0.036, 0.0265);
		this.prover_select = new Size(0.078, 0.0621);
		this.provierboxMargin = new Size(0.030, 0.320);
		this.backBtnPadding    = new Size(0.0359, 0.0388);
		this.providerList = new Size(1.0, 1.0);
		this.providerListNabi = new Size(1.0, 1.0);
		this.provierboxMarginNabi = new Size(0.030, 0.320);
		this.nabiLayout = new Size(0.9, 0.4);
		this.nabiTextPadding = new Size(0.1, 0.1);
		this.nabiLayoutPadding = new Size(0.0, 0.1);
		this.nabiClosePadding = new Size(0.0, 0.005);
		// Reassigns gamePagePadding, replacing the earlier (0.03, 0.0515). Since this runs later,
		// the object keeps a first value of 0.0 with the same second value 0.0515.
		this.gamePagePadding = new Size(0.0, 0.0515);
		//Spanish 
		//Tile size of spanish movies: 5%
		this.spanishTile = new Size(0.0, 0.05);
		// spanishSlide is given a negative second value, -0.86, like background and the tile view
		// paddings above. The number is stored without adjustment.
		this.spanishSlide = new Size(1.0, -0.86);
		this.spanishTileSize = new Size(0.0, 0.05);
		this.spanishPadding = new Size(0.0, 0.100);
		
		//Texts
		this.thumbTitleSize = 18.000f;
		this.thumbTextSize = 16.000f;
		this.favThumbTitleSize = 17.0f;
		this.favThumbTextSize = 15.0f;
		
		//Chromecast
		{
			// The surrounding braces form an ordinary block statement inside the constructor. They
			// only group the Chromecast assignments and do not change when or how these fields are
			// set.
			this.previewScrubber = new Size(0.300, 0.340);
			// castBack's two values are 1.0 plus castBackPadding's values: 1.0 + 0.09 = 1.09 and
			// 1.0 + 0.145 = 1.145. Changing the padding alone leaves this pair unchanged, so the
			// two must be updated together to keep that relation.
			this.castBack = new Size(1.09, 1.145);
			this.castBackPadding = new Size(0.09, 0.145);
			this.castBtn = new Size(0.1, 0.1);
			this.castBtnPadding = new Size(0.2, 0.01);
			this.ccOkBtn = new Size(0.369, 0.050);
			this.ccOkPadding = new Size(0.3155, 0.0760);
			this.ccTextPadding = new Size(0.2160, 0.4060);

			this.castVODImg = new Size(1.000, 0.620);
			this.castVODImgPadding = new Size(0.000, 0.064);
			this.castVODTextPadding = new Size(0.0415, 0.020);
			
			this.castLivePadding = new Size(0.0415, 0.022);
			this.castLiveStopBtn = new Size(0.160, 0.080);
			this.castLiveStopPadding = new Size(0.0415, 0.022);
			this.castLiveCCBtn = new Size(0.160, 0.080);
			this.castLiveCCPadding = new Size(0.0415, 0.022);
			
			// castControllerSize and castCtrlSize receive identical pairs (1.0, 0.08) but are
			// distinct fields with separate Size instances.
			this.castControllerSize = new Size(1.0, 0.08);
			this.vidCastBtnPadding = new Size(0.1, 0.04);
			this.castCtrlSize = new Size(1.0,0.08);
			this.castCtrlImg = new Size(0.07, 0.07);
			this.castCtrlImgPadding = new Size(0.013, 0.060);
			this.castCtrlTextPadding = new Size(0.013, 0.010);
			this.castCtrlIcon = new Size(0.010, 0.030);
			this.castCtrlIconPadding = new Size(0.016, 0.010);
			this.castCtrlMenuPadding = new Size(0.013, 0.060);
		}
	}
}
