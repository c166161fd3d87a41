package com.android.disney.model.layout;

/**
 * Landscape layout constants, expressed as Size(width, height) fractions. Values set here replace
 * whatever BaseSetting assigned, because this constructor runs after the superclass constructor.
 * Any field not assigned here keeps its BaseSetting value.
 */
public class LandscapeBase extends BaseSetting {

	/**
	 * Every value is a plain assignment with no conditions, so each new instance gets the same
	 * table. Where a field is assigned more than once, the last assignment is the one that holds.
	 */
	public LandscapeBase() {
		// The Size arguments are fractions rather than pixels. A few comments mark the reference
		// axis as %w or %h. Keep new values in the same units as their neighbours.
		this.menuItemSize = new Size(0.1, 0.12); //Menu Item Wrapper Size //
		this.menuXDsize = new Size(0.100, 0.12); //Menu Item Wrapper Size X Digital Space
		this.menuitemextra = new Size(0.1, 0.12); //Menu Item Wrapper Size XDS Extra Padding
		this.menuThumbSize = new Size(0.055, 0.055); //Menu Item Thumbnail Size //
		this.menuBGSize = new Size(0.15, 1.0); //Main Menu Background Wrapper Size
		this.logoSize = new Size(0.22, 0.11); //Logo Size //
		this.logoPadding = new Size(0.008, 0.036); //Logo Padding 
		this.kindlelogoPadding = new Size(0.008, 0.036); //Kindle Logo Padding 
		this.menuPadding = new Size(0.0, 0.164); //Menu Top Padding //
		this.menuIconPadding = new Size(0.015,0.034); //Menu Inner Padding Digital Space Only
		this.mvpdLogoPadding = new Size(0.01,0.02);
		// The negative widths here and on the hero-tile padding lines are carried as given. Keep
		// the sign if you edit them, since the consumer that reads them is outside this class.
		this.background = new Size(-1.0, 1.0); //Background Size
		this.drillHero = new Size(-1.0, 1.0); //Drilldown Background Size 
		this.thumbSection = new Size(0.0, 0.055); //ShowTile Thumbnail Padding //
		this.thumbLock = new Size(0.0, 0.042); //ShowTile Lock Padding //
		this.tileRight = new Size(0.01, 0.85); //ShowTile Right Padding
		// The small tile width is tied to the long and big tiles. Two small tiles plus one 0.01
		// tileSpacing gap give 0.169 + 0.169 + 0.01 = 0.348, which is the longTile and bigTile
		// width. Change these widths together.
		this.smallTile = new Size(0.169, 0.3); //ShowTile Small Tile //
		this.tilePadding = new Size(0.01, 0.02); //Hero Tile Padding //
		this.tileGroupPadding = new Size(0.01, 0.03); //Hero Tile Group Padding //
		this.tileShowPadding = new Size(0.04, 0.1); //ShowTile Widget Padding
		this.tileGamePadding = new Size(0.04, 0.1); //GameTile Widget Padding
		// This shares the leading -1.0 form with background and drillHero. The Nabi variants below
		// use -1.25 instead.
		this.tileViewPadding = new Size(-1.0, 0.00); //Single Hero Tile Padding //
		this.tileViewPaddingNonHome = new Size(-1.0, 0.00); //Single Non Home Hero Tile Padding //
		this.tileSpacing = new Size(0.01, 0.02); //Sections Padding //
		// This width must stay equal to 2 × smallTile.width + tileSpacing.width, so that a long
		// tile spans a row of two small tiles.
		this.longTile = new Size(0.348, 0.3); //Long Tile Size //
		// The big tile reuses the long tile width of 0.348 so the columns line up. Only the height
		// differs: 0.618 against 0.3.
		this.bigTile = new Size(0.348, 0.618); //Big Tile Size //
		this.mvpdLogo = new Size(0.095, 0.06); //Tile Tablet Logo //
		this.mvpdCell = new Size(0.1, 0.1); //Select Provider Logo
		this.tileViewPaddingNabi = new Size(-1.25,0.00);
		this.tileViewPaddingNonHomeNabi = new Size(-1.25,0.00);
		this.tileviewbottomPadding = new Size(0.0, 0.0);
		this.headerBar = new Size(1.0, 0.155); //Top Nav Wrapper Size //
		this.toggleMenuPadding = new Size(0.025, 0.0); //HMEP Padding //
		this.menuBGPadding = new Size(0.0, 0.55); //Main Menu Background Padding
		this.toggleBtnSize = new Size(0.2, 0.1); //Hamburger Menu Button Size
		this.menuItemTxtMargin = new Size(0.01, 0.007); //Main Menu Item Text Rules Margin
		this.infoContMargin = new Size(0.01, 0.01);
		this.drillDownTileSize = new Size(0.30, 0.22); //ShowTile Size for Drilldown
		this.livePadding = new Size(0.000, 0.000); //Live Stream Player Padding
		this.lockKey = new Size(0.08, 0.05); //Live Show Modal Lock Thumb
		// The live modal boxes share the 0.5625 width, so the schedule, video, video-head and
		// title boxes stack in one column.
		this.liveSchedBox = new Size(0.5625, 0.88); //Live Show Modal Schedule
		this.liveVideoBox = new Size(0.5625, 0.5225);  //Live Show Modal Video Box
		this.liveVideoHeadBox = new Size(0.5625, 0.000); //Live Show Modal Video Head Box
		this.schedThumbSize = new Size(0.175, 0.175); //Sched Thumbnail
		this.schedThumbPadding = new Size(0.002, 0.002); //Sched Thumbnail Padding
		this.schedTimeSize = new Size(0.175, 0.0425); //Sched Time Size
		this.watchLiveBox = new Size(0.534, 0.88); //Watch Live Now Video Box
		this.watchLiveBoxPadding = new Size(0.033,0.104); //Watch Live Now Padding
		this.headerCopyPadding = new Size(0.033, 0.035); //Watch Live Now Header Padding
		this.closeBtnPadding = new Size(0.233, 0.01); //Watch Live Close Button Padding
		this.closeBtn = new Size(0.14, 0.07); //Watch Live Close Button Size
		this.faq = new Size(0.06, 0.06); //Free As a Family FAQ Button
		// The Free As a Family boxes share the 0.4875 width: video, video head, MVPD border and
		// search box. Keep them equal so the modal edges align.
		this.videoBox = new Size(0.4875, 0.4); //Free As a Family Video Box
		this.videoHeadBox = new Size(0.4875, 0.1); //Free As a Family Video Head Box
		this.easyFreeTxtPadding = new Size(0.00, 0.033); //Easy Free Watch Live Now Copy Padding
		this.mvpdBox = new Size(0.4875, 0.24); //Free As A Family Modal MVPD Border
		this.mvpTextBox = new Size(0.4875, 0.07); //Free As a Family Modal MVPD Search Box
		this.mvpdCellItem = new Size(0.16, 0.1); //Free As a Family Modal Provider Item
		this.mvpdCell = new Size(0.18, 0.12); //Free As a Family Modal Provider Item Final Screen
		this.mvpdCellPadding = new Size(0.001,0.0015); //Free As a Family Modal Provider Item Padding
		this.landingVideoBox = new Size(0.902, 0.284); //Landing Page Video Box
		this.landingboxPadding = new Size(0.05, 0.075); //Landing Page Video Box Padding
		this.titleTxt = new Size(0.83, 0.0); //Base Show Tile Text Size
		this.titleTxtPadding = new Size(0.012, 0.012); //Base Show Tile Text Padding
		this.titleBox = new Size(0.5625, 0.11); //Live Show Modal Show / Movie Title Size
		this.schedThumb = new Size(0.175, 0.098);
		this.timeBox = new Size(0.175, 0.023);
		this.ratingPadding = new Size(0.0416, 0.07);
		this.congratsPadding = new Size(0.0, 0.30);
		
		//TODO: Review New Styles Below
		
		this.liveScheduleBkg = "#D8CCDF";
		// Colours are "#RRGGBB" hex strings, not Size objects, so any consumer has to parse them
		// as colours.
		this.liveScheduleFont = "#3A1258";
		this.schedThumbBkg = "#A26ACD";
		// The settings, auth and unauth main wrappers all use the 0.5536 width.
		this.settingsItem = new Size(0.5536, 0.1102); //Settings Item Size
		this.arrow = new Size(0.0115, 0.0296); //Settings / Help Menu Row Arrow Size
		this.settingsPadding = new Size(0.1182, 0.10); //Settings / Help Menu Inner Padding
		this.itemTextPadding = new Size(0.0389, 0.0); //Settings / Help Menu Row Text Padding
		this.bottom_layout_margin = new Size(0.150, 0.040); //Settings / Help Menu Bottom Layout Margin
		this.settingsHeight = new Size(1.0, 1.0); //Settings / Help / Auth / Unauth Menu Holder Size
		this.aboutMTopPadding = new Size(0.0, 0.82); //Settings / Help Menu Inner Top Padding
		this.aboutSize = new Size(0.0, 0.7);
		this.aboutPadding = new Size(0.0, 0.7);
		this.helpBottomPadding = new Size(0.0, 0.07); //Help Menu Inner Bottom Padding
		this.authMain = new Size(0.5536,0.3452); //Settings Auth Layout Main Wrapper Size
		// The auth and unauth main paddings use the same 0.1182 horizontal inset as
		// settingsPadding, qualityPadding, feedbackPadding and the parental-exit paddings. This
		// keeps the menu panels left-aligned with each other.
		this.aMainPadding = new Size(0.1182, 0.28); //Settings Auth Layout Main Wrapper Padding
		this.aboutPAuthTopPadding = new Size(0.0, 0.6352); //Settings Auth Layout Top Text Padding
		this.signOut = new Size(0.157, 0.0629); //Settings Auth Layout Sign Out Button Size
		this.signOutBottom = new Size(0.0, 0.0426); //Settings Auth Layout Sign Out Button Padding
		// The text wrapper is 0.05 narrower than the 0.5536 auth wrapper: 0.5536 - 0.05 = 0.5036.
		// helpMain, imgCont, strCont and feedbackMain use the same 0.5036 width.
		this.authText = new Size(0.5036, 0.88); //Settings Auth Layout Text Wrapper Size
		this.authTop = new Size(0.0, 0.058); //Settings Auth Layout Text Top
		this.authBottom = new Size(0.0, 0.0648); //Settings Auth Layout Text Bottom
		this.unauthMain = new Size(0.5536, 0.322); //Settings Unauth Layout Main Wrapper Size
		this.uMainPadding = new Size(0.1182, 0.28); //Settings Unauth Layout Main Wrapper Padding
		this.aboutPUnauthTopPadding = new Size(0.0, 0.6385); //Settings Unauth Layout Top Text Padding
		this.unauthBottom = new Size(0.0, 0.0648); //Settings Unauth Layout Bottom Text Padding
		this.unauthTop = new Size(0.0, 0.088); //Settings Unauth Layout Login Button Padding
		this.unauthButton = new Size(0.1078, 0.0619); //Settings Unauth Layout Login Button Size
		this.clearFavButton = new Size(0.28, 0.09); //Favorites Clear History
		this.clearFavPadding = new Size(0.5, 0.0);
		// Only the width is meaningful here, as a fraction of width per its own comment. The 0.0
		// height is passed through unchanged.
		this.favThumb = new Size(0.24, 0.0); //Favorites Hero Tile Size (%w)
		this.favThumbPadding = new Size(0.0, 0.02); //Favorites Hero Tile Padding
		this.favThumbGroupPadding = new Size(0.03, 0.0); //Favorites Hero Tile Group Padding
		this.favMainPadding = new Size(0.02375, 0.0525); //Favorites Main Section Padding
		this.favTitlePadding = new Size(0.0, 0.02); //Favorites Main Section Title Padding
		this.favEditPadding = new Size(0.803, 0.04); //Favorites Edit Button Padding
		this.favEdit = new Size(0.146, 0.03); //Favorites Edit Button Size
		this.favLogoPadding = new Size(0.0, 0.026);
		this.favScrollPadding = new Size(0.01375, 0.0); //Favorites Scroller Padding
		// This is measured against height, per its own comment, unlike most entries.
		this.maintenanceText = new Size(0.5, 0.22); //Maintenance Popup Wrapper Size (%h)
		this.radioImg = new Size(0.04, 0.07); //Radio Pop Out Wrapper Size
		this.radioJrImg = new Size(0.13, 0.055); //Radio Pop Out Jr Hero 
		this.radioImgPadding = new Size(0.035, 0.0355); //Radio Pop Out Wrapper Padding
		this.radioImgExtraPadding = new Size(0.050, 0.0355);
		this.radioMainPadding = new Size(0.09,0.19);
		this.radioExtraMainPadding = new Size(0.08,0.17); //Radio Pop Out Now Playing Padding
		this.radioMain = new Size(0.29,0.16);
		this.radioExtraMain = new Size(0.35,0.16); //Radio Pop Out Now Playing Wrapper
		this.radioTextPadding = new Size(0.0,0.0097); //Radio Pop Out Station Text Padding
		this.radioTextAreaPadding = new Size(0.015,0.0375); //Radio Pop Out Station Text Wrapper Padding
		this.radioExtraTextAreaPadding = new Size(0.021,0.0); //Radio Pop Out Station Text Wrapper Layout Padding
		this.radioMainLayoutPadding = new Size(0.036,0.033); //Radio Pop Out Closed Padding
		this.slideshowGradient = new Size(0.1,1.0); //Hero Tile Gradient 
		this.slideLogoSize = new Size(0.25, 0.16); //Hero Tile Slideshow Logo / Text Size
		this.slideLogoPadding = new Size(0.25, 0.11); //Hero Tile Slideshow Logo / Text Padding
		this.slideLockSize = new Size(0.08, 0.06); //Hero Tile Slideshow Lock Size
		this.slideLockPadding = new Size(0.09, 0.105); //Hero Tile Slideshow Lock Padding
		this.slideActionPadding = new Size(0.15, 0.03); //Hero Tile Slideshow Action Padding
		this.jrSlidePadding = new Size(0.0,0.0); //Hero Tile Slideshow Text Padding for Jr.
		// This matches the authText width of 0.5036, so the help and settings inner sections have
		// the same width.
		this.helpMain = new Size(0.5036, 0.88); //Help Menu Inner Main Section Size
		this.helparrow = new Size(0.017, 0.03);
		this.helplist = new Size(1.0, 0.8);
		this.qualityPadding = new Size(0.1182, 0.1); //Streaming Quality Settings Inner Padding
		this.aboutQTopPadding = new Size(0.0, 0.01); //Streaming Quality Settings Inner Top Padding
		this.imgCont = new Size(0.5036,0.428); //Streaming Quality Settings Image Wrapper Size
		this.imgContPadding = new Size(0.0,0.01); //Streaming Quality Settings Image Wrapper Padding
		this.strCont = new Size(0.5036,0.5037); //Streaming Quality Settings Options Wrapper Size
		this.strContPadding = new Size(0.0,0.01); //Streaming Quality Settings Options Wrapper Padding
		this.rGroupTitlePadding = new Size(0.015,0.033); //Streaming Quality Settings Radio Title Padding
		this.rButtonPadding = new Size(0.070, 0.050); //Streaming Quality Settings Radio Button Padding
		this.rButton = new Size(0.045, 0.0435); //Streaming Quality Settings Radio Button Size
		this.rTitlePadding = new Size(0.02, 0.03); //Streaming Quality Settings Radio Button Title Padding
		this.qualityBottomPadding = new Size(0.0,0.07); //Streaming Quality Settings Bottom Padding
		this.webClosePadding = new Size(0.05, 0.0); //Web Wrapper Close Button Padding
		this.webLogo = new Size(0.150, 0.070); //Web Wrapper Logo Size
		this.webBtn = new Size(0.04, 0.04); //Web Wrapper Rounded Button Size
		this.backBtn = new Size(0.017, 0.04); //Web Wrapper Back Button Size
		this.clsBtn = new Size(0.035, 0.035); //Web Wrapper Close Button Size
		this.webBtnPadding = new Size(0.05, 0.00); //Web Wrapper Rounded Button Padding
		this.rfrsPadding = new Size(0.10, 0.00); //Web Wrapper Rounded Button Left Padding
		this.feedbackMain = new Size(0.5036,0.77);
		this.feedbackPadding = new Size(0.1182, 0.10);
		this.aboutFTopPadding = new Size(0.0, 0.83);
		this.fInnerPadding = new Size(0.0,0.0472);
		this.headerText = new Size(0.0,0.0565); //Feedback Menu Header Title Padding
		this.fInfoText = new Size(0.0,0.037);
		this.fTextInput = new Size(0.225,0.0629); //Feedback Menu Section Size
		this.fTextInputPadding = new Size(0.0,0.0055);
		this.errorTextPadding = new Size(0.0,0.035);
		this.fLargeTextInput = new Size(0.4667,0.0991);
		this.fSendButton = new Size(0.096,0.0629);
		this.feedBottomPadding = new Size(0.0,0.0);
		// This padding is a fraction of width. The other endcard paddings use the same 0.0182
		// value on both axes.
		this.endcardLogoPadding = new Size(0.0182,0.0182); /*%w*/
		this.endcardImage = new Size(0.3422,0.3426); //Endcard Video Thumb Size
		this.endcardCountDown = new Size(0.1156,0.2056); //Endcard Countdown Size
		this.endcardImagePadding = new Size(0.0182,0.0182); //Endcard Video Thumb Padding
		this.endcardMainPadding = new Size(0.0182,0.0); //Endcard Wrapper Padding
		this.endcardTextGroupPadding = new Size(0.0177,0.0); //Endcard Video Text Wrapper Padding
		this.endcardCloseButtonPadding = new Size(0.0182,0.0182); //Endcard Close Button Padding
		this.endcardCloseButton = new Size(0.225,0.09); //Endcard Close Button Size
		this.endcardWatchPadding = new Size(0.06,0.0182); //Endcard Watch Live Now Padding
		this.endcardLogo = new Size(0.1341,0.1152); //Endcard Logo Size
		this.nabiLayout = new Size(0.67,0.5); //Nabi Endcard Size
		this.nabiLayoutPadding = new Size(0.01,0.2); //Nabi Endcard Padding
		this.nabiClosePadding = new Size(0.234,0.005); //Nabi Endcard Close Button Padding
		this.pExitSize = new Size(0.27,0.86); //Parental Exit Wrapper Size
		this.pExitPadding = new Size(0.1182,0.10); //Parental Exit Wrapper Padding
		// The display and number cells share 0.0675 × 0.11. The input cells are wider at 0.09 but
		// keep the same 0.11 height, so the keypad rows line up.
		this.numDisplayCells = new Size(0.0675,0.11); //Parental Exit End Cells Size
		this.numCells = new Size(0.0675,0.11); //Parental Exit Number Cells Size
		this.numInputCells = new Size(0.09,0.11); //Parental Exit Number Input Cells Size
		this.pExitDelete = new Size(0.27,0.09); //Parental Exit Delete Button
		this.pExitInfo = new Size(0.33,0.86); //Parental Exit Info Wrapper Size
		this.pExitInfoPadding = new Size(0.03,0.03); //Parental Exit Info Wrapper Padding
		this.pExitClosePadding = new Size(0.1182,0.03); //Parental Exit Close Button Padding
		this.pExitCloseSize = new Size(0.14,0.07); //Parental Exit Close Button Size
		this.pExitMainPadding = new Size(0.1182,0.05); //Parental Exit Main Padding
		this.pBdayPadding = new Size(0.0,0.01);
		this.pExitBtnMargin = new Size(0.0,0.0);
		this.pExitBtn = new Size(0.33,0.08); //Parental Exit Button Size
		this.pExitInfoTxtPadding = new Size(0.0,0.03);
		this.fSendButton = new Size(0.156,0.0629);
		this.providerHdrPadding = new Size(0.0,0.0729); //Select Provider Header Padding
		this.providerBox = new Size(0.644,0.245); //Select Provider Box Size
		this.provierboxMargin = new Size(0.058,0.33); //Select Provider Box Margin
		this.providerHdrPadding = new Size(0.0,0.00);
		this.providerTxtPadding = new Size(0.026,0.007); //Select Provider Box Text Padding
		this.prover_select = new Size(0.038, 0.0221);
		this.prover_select = new Size(0.058,0.0521);
		this.providerList = new Size(0.64,0.35);
		this.providerListNabi = new Size(0.64,0.417); 
		this.provierboxMarginNabi = new Size(0.058,0.23);
		this.gamePagePadding = new Size(0.0882,0.05);
		this.gameIcon = new Size(0.120, 0.028);
		this.gameTxtPadding = new Size(0.190, 0.010);
		this.gameIconSize = new Size(0.05,0.05);
		this.spanishTile = new Size(0.0,0.05);
		this.spanishSlide = new Size(-1.0,0.85);
		this.spanishTileSize = new Size(0.0, 0.05);
		this.spanishPadding = new Size(0.06,0.15);
		
		// The text sizes are float literals, not Size fractions. They are absolute values, and the
		// favourite tiles use smaller ones: 15/12 against 18/16.
		this.thumbTitleSize = 18f;
		this.thumbTextSize = 16f;
		this.favThumbTitleSize = 15f;
		this.favThumbTextSize = 12f;
		this.previewScrubber = new Size(0.2,0.23);
		
		// The cast backdrop is larger than 1.0 on both axes: 1.068 × 1.1.
		this.castBack = new Size(1.068, 1.1);
		this.castBackPadding = new Size(0.0, 0.1);
		this.castBtn = new Size(0.055, 0.1);
		this.castBtnPadding = new Size(0.023, 0.043);
		this.ccOkBtn = new Size(0.178, 0.066);
		this.ccOkPadding = new Size(0.411, 0.098);
		this.ccTextPadding = new Size(0.034, 0.386);
		
		this.castVODImg = new Size(0.47, 0.57);
		this.castVODImgPadding = new Size(0.285, 0.0490);
		this.castVODTextPadding = new Size(0.0, 0.058);
		
		this.castLiveStopBtn = new Size(0.11, 0.08);
		this.castLiveStopPadding = new Size(0.016, 0.026);
		this.castLivePadding = new Size(0.016, 0.026);
		this.castLiveCCBtn = new Size(0.11, 0.08);
		this.castLiveCCPadding = new Size(0.016, 0.026);
		
		// The cast controller and the cast navigation bar both span the full width (1.0) with a
		// height of 0.08.
		this.castControllerSize = new Size(1.0, 0.08);
		this.vidCastBtnPadding = new Size(0.165, 0.05);
		
		//casting navigation
		this.castCtrlSize = new Size(1.0, 0.080);
		this.castCtrlImg = new Size(0.07, 0.07);
		this.castCtrlImgPadding = new Size(0.03, 0.06);
		this.castCtrlTextPadding = new Size(0.013, 0.01);
		this.castCtrlIcon = new Size(0.01, 0.03);
		this.castCtrlIconPadding = new Size(0.013, 0.013);
		this.castCtrlMenuPadding = new Size(0.013, 0.060);

	}

}
