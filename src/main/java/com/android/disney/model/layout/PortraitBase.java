/*
 * Fills in a portrait set of layout values. The constructor assigns each inherited field a new
 * Size holding a width and height pair, and also sets a few colour strings and float text sizes.
 * The values are grouped by screen area: the menu bar, home tiles, popups, settings, help,
 * feedback, parental, provider, game, Spanish and cast screens. Nothing is computed, so changing a
 * layout means editing the matching literal pair here. Each field gets its own Size object, so
 * changing one field's width or height leaves every other field as it was, even where two fields
 * hold equal numbers.
 */
package com.android.disney.model.layout;

public class PortraitBase extends BaseSetting {
	/**
	 * Takes no arguments and has no branches, so every PortraitBase starts with identical values;
	 * any variation has to be applied after construction.
	 */
	public PortraitBase(){
		//menu bar
		menuItemSize = new Size(0.125,0.1);
		// menuXDsize and menuitemextra repeat menuItemSize's 0.125 by 0.1, but as separate objects
		// they can be changed independently.
		menuXDsize = new Size(0.125,0.1);
		menuitemextra = new Size(0.125,0.1);
		menuThumbSize = new Size(0.06,0.06);
		
		// A width of 1.0 is also used by background, drillHero, tileRight, headerBar,
		// slideshowGradient, settingsHeight, helplist and the two cast controller sizes.
		menuBGSize = new Size(1.0, 0.15);
		
		logoSize = new Size(0.184, 0.08);
		logoPadding = new Size(0.03, 0.01);
		kindlelogoPadding = new Size(0.03, 0.01);
		menuPadding = new Size(0.053, 0.005);
		menuIconPadding = new Size(0.026, 0.015);
		mvpdLogoPadding = new Size(0.034, 0.0);
		
		// The only negative values in this constructor are the -1.0 heights here and in drillHero,
		// so code reading these fields cannot assume every number is non-negative.
		background = new Size(1.0, -1.0);
		
		//homepage
		drillHero = new Size(1.0, -1.0);
		smallTile = new Size(0.3,0.16);
		tilePadding = new Size(0.019,0.0114);
		tileGroupPadding = new Size(0.032,0.0114);
		tileShowPadding = new Size(0.05,0.07);
		// Home and non-home tile views share a height of 0.5625, while their Nabi counterparts
		// below use 0.5.
		tileViewPadding = new Size(0.0,0.5625);	
		// non home page tileview
		tileViewPaddingNonHome = new Size(0.0,0.5625);
		tileSpacing  = new Size(0.014,0.019);
		longTile = new Size(0.62,0.016);
		bigTile = new Size(0.62,0.347);
		
		//verticle scroll
		mvpdLogo = new Size(0.184, 0.07);
		menuItemPadding = new Size(0.0, 0.0);
		thumbSection = new Size(0.0, 0.027);
		thumbLock = new Size(0.0, 0.02);
		
		// Nabi versions of the two tile view paddings above, differing only in height: 0.5 against
		// 0.5625.
		tileViewPaddingNabi = new Size(0.0,0.5);
		tileViewPaddingNonHomeNabi = new Size(0.0,0.5);
		tileviewbottomPadding =new Size(0.0,0.0);
		
		//horizontol scroll
		tileRight = new Size(1.0, 0.15);
		
		//header
		headerBar = new Size(1.0, 0.155);
		toggleMenuPadding = new Size(0.025, 0.0);  		
		menuBGPadding = new Size(0.0, 0.55);
		toggleBtnSize = new Size(0.2, 0.1);  		
		menuItemTxtMargin = new Size(0.0, 0.03);
		
		//infoBox
		infoContMargin = new Size(0.01, 0.01);  		
		
		//vertical drilldown
		drillDownTileSize = new Size(0.593, 0.092);  		
		livePadding = new Size(0.0, 0.0);  		
		
		//watch box
		watchLiveBox = new Size(0.949, 0.61);  		
		// The inner videoBox width of 0.866 plus 0.041 on each side comes to 0.948, one thousandth
		// under watchLiveBox's 0.949.
		watchLiveBoxPadding = new Size(0.041, 0.1);  		
		headerCopyPadding = new Size(0.041, 0.0125);  		
		closeBtnPadding = new Size(0.0255, 0.01);
		closeBtn = new Size(0.2, 0.04);  		
		faq = new Size(0.06, 0.06);  		
		videoBox = new Size(0.866, 0.303);
		videoHeadBox = new Size(0.866, 0.0605);
		lockKey = new Size(0.1, 0.04);
		
		//live sched box
		liveSchedBox = new Size(0.949, 0.59);  		
		// liveVideoBox matches liveSchedBox's 0.949 width, while liveVideoHeadBox keeps the 0.866
		// width of videoHeadBox with a zero height.
		liveVideoBox = new Size(0.949, 0.3759);  		
		liveVideoHeadBox = new Size(0.866, 0.0);  		
		schedThumbSize = new Size(0.12, 0.12);
		schedThumbPadding = new Size(0.003, 0.003);  		
		schedTimeSize = new Size(0.12, 0.023);  		
		
		//mvpd box
		mvpdBox = new Size(0.866, 0.155);
		mvpTextBox = new Size(0.866, 0.038);  		
		mvpdCell = new Size(0.26, 0.075);
		mvpdCellItem = new Size(0.23, 0.06);  		
		mvpdCellPadding = new Size(0.002, 0.0015);  		
		
		//landing box
		landingVideoBox = new Size(0.931, 0.294);
		landingboxPadding = new Size(0.035, 0.029);  		
		
		//congrats box
		titleTxt = new Size(0.175, 0.05);  		
		titleTxtPadding = new Size(0.01, 0.005);  		
		titleBox = new Size(0.949, 0.07);  		
		//ratring popup
		ratingPadding = new Size(0.0416, 0.07);
		congratsPadding = new Size(0.0, 0.3);
		
		//schedule colour
		liveScheduleBkg = "#D8CCDF";  						
		liveScheduleFont = "#3A1258";  		
		schedThumbBkg = "#A26ACD";  		
		
		//these lines for settings fragment, favourite fragment, about fragment
		settingsItem = new Size(0.8954, 0.062);
		arrow = new Size(0.02, 0.0167);
		// The same 0.051 by 0.129 main padding is used for the settings, auth, unauth, quality,
		// feedback and parental exit screens.
		settingsPadding = new Size(0.051, 0.129);
		itemTextPadding = new Size(0.0389, 0.0);
		bottom_layout_margin = new Size(0.05, 0.15);
		
		settingsHeight = new Size(1.0, 1.0);  		
		
		// These three hold 0.0 by 0.7, as do the auth, unauth and feedback top paddings further
		// down; the quality screen's top padding is 0.01 instead.
		aboutMTopPadding = new Size(0.0, 0.7);
		aboutSize = new Size(0.0, 0.7);
		aboutPadding = new Size(0.0, 0.7);
		helpBottomPadding = new Size(0.0, 0.1);
		
		//Auth Main
		authMain = new Size(0.8953, 0.2);
		aMainPadding = new Size(0.051, 0.129);  		//main pdng
		aboutPAuthTopPadding = new Size(0.0, 0.7);  		//top pdng
		signOut = new Size(0.157, 0.0365);
		signOutBottom = new Size(0.0, 0.0352);
		authText = new Size(0.5036, 0.88);  		
		authTop = new Size(0.0, 0.036);  		
		authBottom = new Size(0.0, 0.035);  		
		
		//Nonauth Main 
		unauthMain = new Size(0.8953, 0.175);
		uMainPadding = new Size(0.051, 0.129);  		
		aboutPUnauthTopPadding = new Size(0.0, 0.7);  		
		unauthBottom = new Size(0.0, 0.0255);  		
		unauthTop = new Size(0.0, 0.043);  		
		unauthButton = new Size(0.197, 0.0365);  		
		
		//slideShow
		slideshowGradient = new Size(1.0, 0.1);  		
		slideLogoSize = new Size(0.35, 0.2);
		slideLogoPadding = new Size(0.25, 0.045);
		slideLockSize = new Size(0.1, 0.08);
		slideLockPadding = new Size(0.15, 0.135);
		slideActionPadding = new Size(0.25, 0.02);
		jrSlidePadding = new Size(0.0, 0.0);
		maintenanceText = new Size(0.5, 0.22);
		
		//fragmnet favourite page
		clearFavButton = new Size(0.36, 0.055);
		clearFavPadding = new Size(0.47, 0.0);
		// Favourite thumbnails and their paddings set one dimension each and leave the other at
		// 0.0.
		favThumb = new Size(0.29, 0.0);
		favThumbPadding = new Size(0.015, 0.0);
		favThumbGroupPadding = new Size(0.0, 0.015);
		favMainPadding = new Size(0.0, 0.015);
		favTitlePadding = new Size(0.015, 0.02);
		favEditPadding = new Size(0.803, 0.04);
		favEdit = new Size(0.146, 0.03);
		//fragment  fav
		favLogoPadding = new Size(0.0, 0.026);
				
		//radio
		radioImg = new Size(0.0669, 0.04);
		radioJrImg = new Size(0.18, 0.035);
		radioImgPadding = new Size(0.028, 0.0168);
		radioImgExtraPadding = new Size(0.028, 0.0168);
		radioMainPadding = new Size(0.26, 0.1);
	radioExtraMainPadding = new Size(0.214, 0.1);
		radioExtraMain = new Size(0.5, 0.08);
		radioMain = new Size(0.42, 0.085);
		radioTextPadding = new Size(0.0, 0.004);
		radioTextAreaPadding = new Size(0.028, 0.0168);
		radioExtraTextAreaPadding = new Size(0.095, 0.0);
		radioMainLayoutPadding = new Size(0.011, 0.0202);
		
		//help page
		helpMain = new Size(0.8954, 0.9);
		helparrow = new Size(0.025, 0.018);
		helplist = new Size(1.0, 0.7);  					

		qualityPadding = new Size(0.051, 0.129);
		aboutQTopPadding = new Size(0.0, 0.01);
		// The image and string containers share a width of 0.77 and the same 0.0197 vertical
		// padding, differing only in height.
		imgCont = new Size(0.77, 0.16);
		imgContPadding = new Size(0.0, 0.0197);
		strCont = new Size(0.77, 0.2);  		
		strContPadding = new Size(0.0, 0.0197);
		
		rGroupTitlePadding = new Size(0.015, 0.015);
		rButtonPadding = new Size(0.1, 0.05);
		rButton = new Size(0.037, 0.021);
		rTitlePadding = new Size(0.02, 0.01);
		
		qualityBottomPadding=new Size(0.0, 0.07);
		
		//web page
		webClosePadding = new Size(0.05, 0.0);
		webLogo = new Size(0.15, 0.07);
		webBtn = new Size(0.045, 0.045);
		backBtn = new Size(0.025, 0.025);
		clsBtn = new Size(0.03, 0.03);
		webBtnPadding = new Size(0.05, 0.0);
		rfrsPadding = new Size(0.1, 0.0);
		
		//feedback
		feedbackMain = new Size(0.8954, 0.51);
		feedbackPadding = new Size(0.051, 0.129);
		aboutFTopPadding = new Size(0.0, 0.7);	//top padding
		fInnerPadding = new Size(0.0214, 0.018);
		headerText = new Size(0.0, 0.0125);
		fInfoText = new Size(0.0, 0.037);
		fTextInput = new Size(0.3991, 0.0365);
		fTextInputPadding = new Size(0.0, 0.0055);
		errorTextPadding = new Size(0.0, 0.0258);	//Error Message Box
		fLargeTextInput = new Size(0.8287, 0.0839);
		fSendButton = new Size(0.2296, 0.0365);
		
		feedBottomPadding = new Size(0.0, 0.07);
		//endcard
		endcardImage = new Size(0.3422, 0.3426);
		endcardCountDown = new Size(0.1156, 0.2056);
		endcardMainPadding = new Size(0.0182, 0.0);
		endcardTextGroupPadding = new Size(0.0177, 0.0);
		endcardImagePadding = new Size(0.0182, 0.0182);
		// The close button's horizontal 0.9818 plus endcardMainPadding's 0.0182 adds to exactly
		// 1.0.
		endcardCloseButtonPadding = new Size(0.9818, 0.0182);
		
		// A width of 0.8 with 0.1 padding on each side sums to 1.0.
		nabiLayout = new Size(0.8, 0.3);  	//nabi messages box
		nabiLayoutPadding = new Size(0.1, 0.1);
		nabiClosePadding = new Size(0.0, 0.005);
		
		//parental 
		pExitSize = new Size(0.5, 0.86);  				
		pExitPadding = new Size(0.03, 0.155);  		
		numDisplayCells = new Size(0.0975, 0.08);  		
		// The display and key cells are both 0.0975 by 0.08, while the input cells are wider at
		// 0.13.
		numCells = new Size(0.0975, 0.08);  		
		numInputCells = new Size(0.13, 0.08);  		
		pExitDelete = new Size(0.39, 0.07);  		
		pExitInfo = new Size(0.415, 0.86);  		
		pExitInfoPadding = new Size(0.01, 0.03);  		
		pExitClosePadding = new Size(0.1182, 0.03);  		
		pExitCloseSize = new Size(0.2, 0.04);  		
		pExitMainPadding = new Size(0.051, 0.129);  		
		pBdayPadding = new Size(0.0, 0.006);  		
		pExitBtnMargin = new Size(0.0, 0.0);  		
		pExitBtn = new Size(0.5, 0.05);  		
		pExitInfoTxtPadding = new Size(0.0, 0.001);  		
		
		//mvpd provider  
		providerBox = new Size(0.744, 0.395);
		provierboxMargin = new Size(0.098, 0.34);
		providerHdrPadding = new Size(0.0, 0.0729);
		
		providerTxtPadding = new Size(0.046, 0.007);
	    prover_select = new Size(0.038, 0.0221);
	    prover_select = new Size(0.048, 0.0321);
	    // providerList and providerListNabi are equal; among the Nabi provider values, only the
	    // margin differs, 0.38 against 0.34 in height.
	    providerList = new Size(0.714, 0.225);
	    providerListNabi = new Size(0.714, 0.225);
		provierboxMarginNabi = new Size(0.098, 0.38);
		
		//gameplay  
		gamePagePadding = new Size(0.0, 0.105);
		gameIcon = new Size(0.0336, 0.02);
		gameTxtPadding = new Size(0.115, 0.0067);
		gameIconSize = new Size(0.06, 0.06);  		
		
		//spanish  
		spanishTile = new Size(0.0, 0.05);  		
		// spanishTile and spanishTileSize both hold 0.0 by 0.05.
		spanishSlide = new Size(1.0, 0.58);  		
		spanishTileSize = new Size(0.0, 0.05);  		
		spanishPadding = new Size(0.0, 0.1);  		
		
		//chromecast
		castBack = new Size(1.113, 1.075);  		
		castBackPadding = new Size(0.0, 0.075);  		
		castBtn = new Size(0.089, 0.064);  		
		castBtnPadding = new Size(0.036, 0.023);  		
		ccOkBtn = new Size(0.369, 0.05);  		
		// The OK button's 0.369 width plus 0.3155 on each side sums to 1.0.
		ccOkPadding = new Size(0.3155, 0.076);  		
		ccTextPadding = new Size(0.216, 0.406);  		
		// The image's 0.917 width plus 0.0415 padding on each side sums to 1.0.
		castVODImg = new Size(0.917, 0.57);  		
		castVODImgPadding = new Size(0.0415, 0.114);  		
		castVODTextPadding = new Size(0.0415, 0.0415);  		
		// The stop and caption buttons share 0.16 by 0.08 and the same 0.0415 by 0.022 padding.
		castLiveStopBtn = new Size(0.16, 0.08);  		
		castLiveStopPadding = new Size(0.0415, 0.022);  		
		castLivePadding = new Size(0.083, 0.022);  		
		castLiveCCBtn = new Size(0.16, 0.08);  		
		castLiveCCPadding = new Size(0.0415, 0.022);  		
		
		castControllerSize = new Size(1.0, 0.05);  		
		vidCastBtnPadding = new Size(0.18, 0.08);  		
		
		// This controller height of 0.08 is separate from castControllerSize's 0.05.
		castCtrlSize = new Size(1.0, 0.08);  		
		castCtrlImg = new Size(0.07, 0.07);  		
		castCtrlImgPadding = new Size(0.013, 0.06);  		
		castCtrlTextPadding = new Size(0.013, 0.01);  		
		castCtrlIcon = new Size(0.01, 0.03);  		
		castCtrlIconPadding = new Size(0.016, 0.01);  		
		castCtrlMenuPadding = new Size(0.013, 0.05);  		
		
		// Text sizes are plain floats: 14 and 11 for thumbnails, and 11 and 10 for favourite
		// thumbnails.
		thumbTitleSize = 14f;  		
		thumbTextSize = 11f;  		
		favThumbTitleSize = 11f;  		
		favThumbTextSize = 10f;  		
	}
}
