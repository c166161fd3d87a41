/*
 * Declares the shared layout values that concrete settings subclasses fill in: mostly
 * two-component Size entries, plus a few String and float fields, grouped by screen area (schedule
 * tiles, menus, landing page, video player, favorites, settings, endcards, exit pages). It has no
 * methods. The fields are public, so callers read and write them directly without accessors. A
 * subclass such as Landscape assigns them in its constructor. Any field a subclass never assigns
 * keeps its Java default: null for the String and Size fields, 0.0f for the floats.
 */
package com.android.disney.model.layout;

import java.io.Serializable;

/**
 * The class is abstract but declares no abstract methods. Its only effect is that it cannot be
 * instantiated on its own, so every usable object is a subclass whose constructor supplies the
 * values.
 */
public abstract class BaseSetting implements Serializable {

	/**
	 * Kept fixed so earlier serialized objects stay readable. Adding fields is a compatible
	 * change: fields missing from old data read back as null or 0.0f. Changing this number makes
	 * previously written objects fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/* Property List */

	/* tileModel */
	public String liveScheduleBkg;
	public String liveScheduleFont;
	/**
	 * No field is transient, so every Size field takes part in Java serialization. Each non-null
	 * Size stored here must itself implement Serializable, or writing the object throws
	 * NotSerializableException.
	 */
	public Size schedThumb;
	/**
	 * schedThumbBkg, liveScheduleBkg and liveScheduleFont are the only String fields. Landscape's
	 * constructor sets none of them, so they remain null unless another constructor in the chain
	 * assigns them.
	 */
	public String schedThumbBkg;
	public Size schedThumbSize;
	public Size schedThumbPadding;
	public Size schedTimeSize;
	public Size previewScrubber;

	/* tileview settings */
	public float thumbTextSize;
	/**
	 * The four text-size fields are primitive floats, not Size pairs. An unassigned one reads as
	 * 0.0f instead of null, so code cannot tell an unset value from an explicit zero.
	 */
	public float favThumbTextSize;
	public float favThumbTitleSize;
	public float thumbTitleSize;

	public Size nabiLayout;
	public Size nabiLayoutPadding;
	public Size nabiTextPadding;
	public Size nabiClosePadding;

	public Size background;

	/* category list */
	public Size mainLogoSize;
	public Size logo_HMEP;
	public Size logo_WLGMP;
	public Size menuXDsize;
	public Size categoryPadding;
	public Size categoryTtlPadding;
	public Size copyPadding;
	public Size ratingPadding;
	public Size kindlelogoPadding;

	/* left menu panel */
	public Size menuExpandedPanel;
	public Size menuitemextra;

	/* common for both settings and left menu */
	public Size menuItemSize;
	public Size menuItemPadding;
	public Size menuThumbSize;
	public Size menuBGSize;
	public Size menuBGPadding;
	public Size logoSize;
	public Size logoPadding;
	public Size menuPadding;
	public Size menuIconPadding;
	public Size mvpdLogoPadding;
	public Size providerTxtPadding;

	/* landing page */

	// contains logo, category and top border
	public Size headerBar;
	public Size headerCopyPadding;

	// contains text box
	public Size headerText;

	// contains the bottom logo, mvpd list and payment list
	public Size providerBox;
	public Size providerPadding;

	// contains the mvpd sub elements
	public Size provierboxMargin;
	public Size provierboxMarginNabi;

	public Size providerListNabi;

	// contains the timmer
	public Size timeBox;
	public Size timeBoxPadding;

	// contains the liveCellSchedText
	public Size liveSchedBox;

	public Size videoHeadBox;

	// contains the live video
	public Size liveVideoHeadBox;
	public Size liveVideoBox;

	// contains the landing video
	public Size landingVideoBox;

	public Size landingboxPadding;
	public Size providerHdrPadding;

	/* video player */
	public Size castVODTextPadding;
	public Size watchLiveBox;
	public Size watchLiveBoxPadding;
	public Size castCtrlTextPadding;
	public Size castVODImgPadding;
	public Size castVODImg;
	public Size castCtrlSize;
	public Size castCtrlIcon;
	public Size castCtrlImg;
	public Size castCtrlIconPadding;
	public Size castCtrlImgPadding;
	public Size castBack;
	public Size castBackPadding;
	public Size backBtn;
	public Size backBtnPadding;

	public Size menuItemTxtMargin;

	public Size videoBox;
	public Size strCont;
	public Size strContPadding;
	public Size imgCont;
	public Size imgContPadding;
	public Size tileviewbottomPadding;

	// contains txt and menu panel
	public Size titleBox;
	public Size titlePadding;
	public Size titleTxt;
	public Size titleTxtPadding;
	public Size infoContMargin;

	public Size castLivePadding;
	public Size livePadding;
	public Size castControllerSize;

	// general video specific setting
	public Size vdo_progress;
	/**
	 * Serialization matches fields by exact name, whatever their casing. Renaming any field here
	 * changes the serialized form: data written under the old name is dropped on read, and the
	 * renamed field comes back null.
	 */
	public Size hdr_video_margin;
	public Size publish_layout_margin;
	public Size cls_inner_margin;
	public Size bottom_layout_margin;
	public Size castCtrlMenuPadding;
	public Size videoBtnPadding;
	public Size castBtnPadding;
	public Size vidCastBtnPadding;
	public Size castLiveCCBtn;
	public Size castLiveCCPadding;
	public Size castLiveStopBtn;
	public Size castLiveStopPadding;
	public Size webBtn;
	public Size webBtnPadding;

	public Size ccTextPadding;
	public Size ccOkPadding;
	public Size ccOkBtn;

	public Size prover_select;

	public Size videoBtn;
	public Size castBtn;

	public Size closeBtn;
	public Size closeBtnPadding;
	public Size clsBtn;
	public Size clsFavDetail;

	public Size copy;

	// Favorite List
	public Size favMainPadding;
	public Size favPagePadding;
	public Size favTilePadding;
	public Size favCategoryPadding;
	public Size favEditPadding;
	public Size favEditBtn;
	public Size favEdit;
	public Size favTitlePadding;
	public Size favTtlPadding;
	public Size showTtlPadding;
	public Size clearFavPadding;

	public Size showTile;
	public Size showTilePading;
	public Size showTimePadding;

	public Size favLogoPadding;
	public Size favScrollPadding;
	public Size favThumb;
	public Size favThumbPadding;
	public Size favThumbGroupPadding;
	public Size favTile;
	public Size iconTitle;
	public Size iconTitlePadding;
	/**
	 * numCells, like numDisplayCells and numInputCells further down, is declared as a Size pair
	 * rather than an integer.
	 */
	public Size numCells;
	public Size clearFavButton;
	/**
	 * Landscape stores negative first components in these four fields: -1, and -1.25 for
	 * tileViewPaddingNabi. Code reading them cannot assume non-negative values.
	 */
	public Size tileViewPadding;
	public Size tileViewPaddingNabi;
	public Size tileViewPaddingNonHome;
	public Size tileViewPaddingNonHomeNabi;
	public Size lockKey;

	// Settings
	public Size settingsHeight;
	public Size settingsItem;
	public Size settingsPadding;
	public Size arrow;
	public Size itemTextPadding;
	/**
	 * Landscape gives authTop and unauthTop the same pair, Size(0, .088), and authBottom and
	 * unauthBottom the same Size(0, .0648). The auth and unauth screens therefore match in these
	 * margins unless a subclass sets them apart.
	 */
	public Size authTop;
	public Size authMain;
	public Size authBottom;
	public Size authText;
	public Size unauthTop;
	public Size unauthMain;
	public Size unauthBottom;
	public Size unauthButton;
	public Size close;
	public Size faq;
	public Size signOut;
	public Size signOutBottom;
	public Size topVideo;

	public Size toggleBtnSize;
	public Size toggleMenuPadding;
	public Size helplist;
	public Size helparrow;
	public Size qualityPadding;
	public Size qualityBottomPadding;
	public Size webClosePadding;
	public Size webLogo;
	public Size rfrsPadding;
	public Size feedbackMain;

	public Size feedbackPadding;
	public Size fInnerPadding;
	public Size feedBottomPadding;
	public Size fSendButton;
	public Size fInfoText;
	public Size fTextInput;
	public Size fLargeTextInput;
	public Size fTextInputPadding;
	public Size closeUpPadding;
	public Size helpMain;
	public Size helpBottomPadding;

	public Size uMainPadding;
	public Size aMainPadding;
	public Size aboutFTopPadding;
	public Size aboutQTopPadding;
	public Size aboutMTopPadding;
	public Size aboutPUnauthTopPadding;
	public Size aboutPAuthTopPadding;

	public Size slideLockSize;
	public Size tilePadding;
	public Size tileGroupPadding;
	public Size tileShowPadding;
	public Size tileGamePadding;
	public Size tileSpacing;
	public Size slideActionPadding;
	public Size outerBoxPadding;
	public Size innerBoxPadding;

	public Size radioExtraMain;
	public Size selectTitlePadding;
	public Size radioImgExtraPadding;
	public Size radioTextAreaPadding;

	public Size radioMain;
	public Size rTitlePadding;
	public Size radioImg;
	public Size radioImgPadding;
	public Size radioTextPadding;

	public Size radioControlLayout;
	public Size radioControlButton;

	// game page
	public Size gamePagePadding;
	public Size gameIcon;
	public Size gameIconSize;
	public Size gameTxtPadding;

	// border setting for Radio Button
	public Size radioMainPadding;
	public Size rButtonPadding;
	public Size rButton;
	public Size radioExtraMainPadding;
	public Size radioExtraTextAreaPadding;
	public Size radioMainLayoutPadding;
	public Size rGroupTitlePadding;
	public Size radioJrImg;

	// sliding menu and tile view
	public Size numDisplayCells;
	public Size numInputCells;

	public Size slideLogoSize;
	public Size slideLogoPadding;
	public Size slideLockPadding;

	public Size aboutSize;
	public Size aboutPadding;
	// home page
	public Size smallTile;
	public Size longTile;
	public Size drillDownTileSize;
	public Size drillHero;
	public Size bigTile;
	public Size thumbSection;
	public Size thumbLock;
	public Size spanishTile;
	public Size spanishSlide;
	public Size spanishTileSize;
	public Size spanishPadding;
	public Size slideshowGradient;

	// live tile size
	public Size tileRight;

	public Size jrSlidePadding;

	// custom mvpd view
	public Size mvpdBox;
	public Size providerList;
	public Size mvpdCell;

	public Size mvpdCellItem;
	public Size mvpdCellPadding;

	public Size mvpdLogo;

	public Size mvpTextBox;

	// error text
	public Size maintenanceText;
	public Size errorTextPadding;

	// endcard settings
	public Size endcardMainPadding;
	public Size endcardTextPadding;
	public Size endcardTextGroupPadding;
	public Size endcardCountDown;
	public Size endcardImage;
	public Size endcardImagePadding;
	public Size endcardLogo;
	public Size endcardLogoPadding;
	public Size endcardWatchPadding;
	public Size endcardCloseButton;
	public Size endcardCloseButtonPadding;
	public Size congratsPadding;
	public Size easyFreeTxtPadding;

	// exit page settings
	public Size pExitMainPadding;
	public Size pExitPadding;
	public Size pExitInfoTxtPadding;
	public Size pExitInfo;
	public Size pExitInfoPadding;
	public Size pExitClosePadding;
	public Size pExitCloseSize;
	public Size pExitSize;
	public Size pExitBtn;
	public Size pExitBday;
	public Size pBdayPadding;
	public Size pExitDelete;
	public Size pExitBtnMargin;
	public Size pExitClsBtnMargin;
	
	/**
	 * Landscape's constructor does not assign selectDialogPadding or selectDialogBox. With that
	 * subclass, they stay null unless LandscapeBase sets them.
	 */
	public Size selectDialogPadding;
	public Size selectDialogBox;
}
