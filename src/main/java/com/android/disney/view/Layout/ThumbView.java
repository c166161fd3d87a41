/*
 * Shows one media item as a tappable tile: thumbnail, title, duration, progress bar, lock and
 * section icons, and an expandable description. Setters such as setImageURL, setMediaInfo,
 * setFavorite, setMoreTile, hideViews and makeTransparent may run before the layout exists; they
 * store their values, and onAttachedToWindow inflates the layout, wires the children and applies
 * what was stored. updateLayout picks a bind method from the item's path and then reapplies text
 * sizes through onConfigurationChanged. A tap either expands or collapses the description, or
 * plays a short fade whose end calls handleClick, which sends analytics and navigates by item
 * type.
 */
package com.android.disney.view.Layout;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.disney.Global;
import com.android.disney.Global.RoutePath;
import com.android.disney.Global.TileType;
import com.android.disney.GsonProvider;
import com.android.disney.analytics.TrackingManager;
import com.android.disney.analytics.TrackingParams;
import com.android.disney.model.LayoutSetting;
import com.android.disney.model.LayoutSetting.CalBy;
import com.android.disney.model.MediaInfo;
import com.android.disney.model.MoreTileData;
import com.android.volley.toolbox.NetworkImageView;
import com.evtetec.datg.videoplatforms.android.watchdjr.R;

public class ThumbView extends RelativeLayout implements AnimationListener {

	/**
	 * Inflated anew on every attach; null before the first attach, so methods that touch it must
	 * run after inflation.
	 */
	private View rootView;

	/**
	 * Copied from Global at attach and cleared on detach; onConfigurationChanged checks it for
	 * null before refreshing progress.
	 */
	private Global.RoutePath routePath;

	/**
	 * Child views are looked up in onAttachedToWindow and stay null until then, so several setters
	 * use a null child as the sign that the layout is not inflated yet.
	 */
	private View thumbImageContainer;
	/**
	 * Looked up by the same id as thumbImage, so both fields refer to one view; this one is used
	 * for content descriptions and clicks.
	 */
	private View thumbImageView;
	private View overlay;
	private NetworkImageView thumbImage;
	private ImageView sectionThumb;
	private ImageView lockedThumb;
	private ImageView moreInfo;

	/**
	 * The item shown. setMediaInfo, setMoreTile and setFavorite set it, and updateLayout reads it.
	 */
	private MediaInfo mediaInfo;
	/**
	 * Passed to navigate when a more tile is clicked; cleared on detach.
	 */
	private MoreTileData moreTileData;
	private TextView timeTxt;
	private TextView sNameTxt;
	private TextView sEpTxt;
	private TextView sDescripTxt;
	private TextView emptyFavoriteText;
	private TextView moreTileText;
	private RelativeLayout watchedCont;
	private TextView schedTitle;
	private TextView titleText;
	private ImageView imageOverlay;
	private LinearLayout infoCont, textCont;
	/**
	 * A single params object that expand and collapse hand back and forth between infoCont and
	 * sDescripTxt, so a margin change affects whichever view holds it at that moment.
	 */
	private LinearLayout.LayoutParams textLayoutParams;

	/**
	 * Holds a URL given to setImageURL before inflation so attach can load it; handleClick loads
	 * it again after a more tile is clicked.
	 */
	private String imageUrl="";
	/**
	 * False means hideViews ran before inflation, and attach repeats it.
	 */
	private Boolean thumbReady = true;
	
	/**
	 * Lets a makeTransparent call made before attach be applied once the layout exists.
	 */
	private boolean overlayTransparent = false;
	/**
	 * Set by setMoreTile. While true it blocks image loading, binding and progress, and the first
	 * handled click clears it.
	 */
	private boolean moreTileMode = false;

	/**
	 * Built on each attach and released on detach; fadeAnimSet runs both, and its end triggers
	 * handleClick.
	 */
	private Animation fadeInAnim;
	private Animation fadeOutAnim;
	private AnimationSet fadeAnimSet;
	/**
	 * Set when a navigating click starts and cleared in handleClick, so a second tap during the
	 * fade is ignored.
	 */
	private boolean clickLocked = false;

	/**
	 * Set from the constructor's first argument. In handleClick, "favorite", "espanol" or "show"
	 * (any letter case) chooses a dedicated tracking call over the type-based one.
	 */
	private String clickSource;

	public ThumbView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public ThumbView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs,defStyle);
	}

	/**
	 * Only the first vararg is used, through its toString. For example new ThumbView(ctx,
	 * "favorite") gives clickSource "favorite"; a null or empty first argument leaves clickSource
	 * null.
	 */
	public ThumbView(Context context,Object... mediaInfo){
		super(context);
		if (mediaInfo != null && mediaInfo.length > 0) {
			if (mediaInfo[0] != null && !TextUtils.isEmpty(mediaInfo[0].toString()))
				clickSource = mediaInfo[0].toString();
		}
	}

	/**
	 * Cancels and drops the fades, clears route and more-tile data, and removes the inflated
	 * children. mediaInfo and imageUrl are kept, so a later attach inflates again and rebinds the
	 * same item.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		fadeAnimSet.cancel(); fadeAnimSet=null;
		fadeInAnim.cancel(); fadeInAnim=null;
		fadeOutAnim.cancel(); fadeOutAnim=null;
		routePath = null;
		moreTileData = null;
		removeAllViews();
		super.onDetachedFromWindow();
	}

	/**
	 * Inflates with attachToRoot false and adds rootView only after children and listeners are set
	 * up. It then replays stored state, builds the fades, reads the route and binds. It runs on
	 * every attach, so each attach produces a fresh view tree.
	 */
	@Override
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		//inflate main view
		rootView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.global_thumbview, this, false);

		//reference and set members
		overlay = rootView.findViewById(R.id.thumbOverlay);
		thumbImage = (NetworkImageView) rootView.findViewById(R.id.thumbImage);
		sectionThumb = (ImageView) rootView.findViewById(R.id.sectionThumb);
		lockedThumb = (ImageView) rootView.findViewById(R.id.lockedThumb);
		moreInfo = (ImageView) rootView.findViewById(R.id.moreInfo);
		timeTxt= (TextView) rootView.findViewById(R.id.timeTxt);
		sNameTxt= (TextView) rootView.findViewById(R.id.sNameTxt);
		sDescripTxt= (TextView) rootView.findViewById(R.id.sDescripTxt);
		sEpTxt= (TextView) rootView.findViewById(R.id.sEpTxt);
		emptyFavoriteText= (TextView) rootView.findViewById(R.id.empty_favorite_text);
		moreTileText = (TextView) rootView.findViewById(R.id.moreTileText);
		watchedCont = (RelativeLayout) rootView.findViewById(R.id.watchedCont);
		schedTitle = (TextView) rootView.findViewById(R.id.schedTitle);
		titleText = (TextView) rootView.findViewById(R.id.titleText);
		infoCont = (LinearLayout)rootView.findViewById(R.id.infoCont);
		textCont = (LinearLayout)rootView.findViewById(R.id.textCont);

		thumbImageView = rootView.findViewById(R.id.thumbImage);
		thumbImageContainer = rootView.findViewById(R.id.thumbImageContainer);

		// Copies textCont's params so textCont itself is left unchanged. The left margin comes
		// from infoContMargin.width and the bottom margin from infoContMargin.height, and both are
		// scaled by screen width.
		textLayoutParams = new LinearLayout.LayoutParams(textCont.getLayoutParams());
		textLayoutParams.setMargins(LayoutSetting.Cal(CalBy.BY_WIDTH, LayoutSetting.getComp().infoContMargin.width),0,0,LayoutSetting.Cal(CalBy.BY_WIDTH, LayoutSetting.getComp().infoContMargin.height));
		infoCont.setLayoutParams(textLayoutParams);
		// The time text gets the same left margin with no bottom margin, which lines it up with
		// the info block.
		LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(textCont.getLayoutParams());
		timeLayoutParams.setMargins(LayoutSetting.Cal(CalBy.BY_WIDTH, LayoutSetting.getComp().infoContMargin.width),0,0,0);
		timeTxt.setLayoutParams(timeLayoutParams);


		//set up click listeners
		OnClickListener goToListener = createClickListener();
		rootView.setOnClickListener(goToListener);
		thumbImageContainer.setOnClickListener(goToListener);
		thumbImageView.setOnClickListener(goToListener);
		moreInfo.setOnClickListener(goToListener);
		infoCont.setOnClickListener(goToListener);
		setOnClickListener(goToListener);

		// Without an item the descriptions are blanked and this view is made non-clickable.
		if(mediaInfo!=null){
			thumbImageView.setContentDescription(mediaInfo.title);
		} else {
			//no media: clear content descriptions and disable clicks
			thumbImageView.setContentDescription("");
			thumbImageContainer.setContentDescription("");
			setClickable(false);
		}
				
		addView(rootView);

		// Now that thumbImage exists, setImageURL loads the stored URL instead of storing it
		// again.
		if (imageUrl != null && !imageUrl.isEmpty() && !moreTileMode) {
			setImageURL(imageUrl);
			this.setMediaInfo(mediaInfo);
		}

		// Repeats a hideViews call that arrived before the children existed.
		if (!thumbReady)
			hideViews();

		// The label is "MORE " or "MÁS " plus the uppercased group name; the content description
		// gets the full text. Visible text longer than 20 characters is cut to 17 plus "...". For
		// example "MORE FEATURED SHORTS" (20) is kept, while "MORE FEATURED SHORTS!" (21) becomes
		// "MORE FEATURED SHO...". mediaInfo must be set, which setMoreTile does.
		if (moreTileMode) {
			findViewById(R.id.moreTileLayer).setVisibility(View.VISIBLE);			
			rootView.findViewById(R.id.thumbImageContainer).setBackgroundColor(0); 
			
			String moreTitle = "MORE "; 
			if(Global.instance.getRoutePath() == Global.RoutePath.ESPANOL) moreTitle = "MÁS "; 
			moreTitle += mediaInfo.tilegroupname.toUpperCase(); 
			thumbImageView.setContentDescription(moreTitle); 
			if(moreTitle.length()>20) moreTitle = moreTitle.substring(0, 17) + "..."; 
			
			moreTileText.setLines(2); 
			moreTileText.setText(moreTitle); 
			// Compares density as a string, so any value that begins with "1.33" gets a text size
			// 3 smaller.
			String dens2 = String.valueOf(Global.instance.getResources().getDisplayMetrics().density);
			if (dens2.startsWith("1.33"))
				moreTileText.setTextSize(LayoutSetting.getComp().thumbTitleSize-3);
			else
				moreTileText.setTextSize(LayoutSetting.getComp().thumbTitleSize);
		}
		
		if (overlayTransparent)
			makeTransparent();

		// Fade in 0→0.8 over 100 ms, then fade out 0.8→0 starting at 200 ms and lasting 100 ms,
		// about 300 ms in total. Passing false to AnimationSet lets each fade keep its own
		// interpolator.
		fadeInAnim = new AlphaAnimation(0f, 0.8f);
		fadeInAnim.setInterpolator(new DecelerateInterpolator());
		fadeInAnim.setDuration(100);
		fadeOutAnim = new AlphaAnimation(0.8f, 0f);
		fadeOutAnim.setInterpolator(new AccelerateInterpolator());
		fadeOutAnim.setStartOffset(200);
		fadeOutAnim.setDuration(100);
		fadeAnimSet = new AnimationSet(false);
		fadeAnimSet.addAnimation(fadeInAnim);
		fadeAnimSet.addAnimation(fadeOutAnim);
		fadeAnimSet.setAnimationListener(this);

		// On SHOW or COLLECTION pages, setFavorite merges the stored favorite record for this id,
		// which brings in play progress and the image.
		routePath = Global.instance.getRoutePath();

		if (mediaInfo != null)
		{
			if ((routePath == RoutePath.SHOW || routePath == RoutePath.COLLECTION))
				setFavorite(Global.getFavorite(mediaInfo.id));	
		}
		// Binds the text and icons; it does nothing when no item is set or in more-tile mode.
		updateLayout();
		
		if (imageUrl == null) {
			// in case the text wasnt set (show asset has no title set) we need to set it accordingly (e.g. sEpTxt)
			sEpTxt.setText(mediaInfo.title);
			sEpTxt.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Can be called before or after attach. Before inflation findViewById returns null, and
	 * onAttachedToWindow shows the layer later because moreTileMode is already true.
	 */
	public void setMoreTile(MoreTileData moreTileData, MediaInfo mediaInfo) {
		moreTileMode = true; 
		this.mediaInfo = mediaInfo; 
		this.moreTileData = moreTileData; 
		View moreLayer = this.findViewById(R.id.moreTileLayer); 
		if (moreLayer != null)
			moreLayer.setVisibility(View.VISIBLE); 
	}
	
	/**
	 * The expand path needs the clicked view to be infoCont, sDescripTxt or moreInfo and the
	 * description to be non-empty; any other click on a tile with an item, not on a LIVE path,
	 * starts the navigation fade.
	 */
	private OnClickListener createClickListener() {
		return new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				//Handle Collapse and Expand
				if((v == infoCont && sDescripTxt.getText().length() != 0) ||
						(v == sDescripTxt && sDescripTxt.getText().length() != 0)
						|| (v==moreInfo && sDescripTxt.getText().length() != 0)){
					float start = 0f;
					float end = 0f;
					boolean trueOrFalse = false;

					// GONE means the description is collapsed, so this branch expands it.
					if(sDescripTxt.getVisibility() == View.GONE){
						sDescripTxt.setVisibility(View.VISIBLE);
						timeTxt.setVisibility(View.GONE);
						// On expand, infoCont gets fresh params with only a left margin, and the
						// shared textLayoutParams, with its bottom margin, moves to sDescripTxt.
						LinearLayout.LayoutParams infoCont_l = new LinearLayout.LayoutParams(infoCont.getLayoutParams());
						infoCont_l.setMargins(LayoutSetting.Cal(CalBy.BY_WIDTH,LayoutSetting.getComp().infoContMargin.width),0,0,0);
						infoCont.setLayoutParams(infoCont_l);
						textLayoutParams.setMargins(LayoutSetting.Cal(CalBy.BY_WIDTH,LayoutSetting.getComp().infoContMargin.width),0,0,LayoutSetting.Cal(CalBy.BY_WIDTH,LayoutSetting.getComp().infoContMargin.height));
						sDescripTxt.setLayoutParams(textLayoutParams);
						start = 0;
						end = 180;
						trueOrFalse = true;
					}else{
						// On collapse, the time text comes back and infoCont takes the shared
						// params again, including the bottom margin.
						sDescripTxt.setVisibility(View.GONE);
						timeTxt.setVisibility(View.VISIBLE);
						textLayoutParams.setMargins(LayoutSetting.Cal(CalBy.BY_WIDTH,LayoutSetting.getComp().infoContMargin.width),0,0,LayoutSetting.Cal(CalBy.BY_WIDTH,LayoutSetting.getComp().infoContMargin.height));
						infoCont.setLayoutParams(textLayoutParams);
						start = 180;
						end = 0;
						trueOrFalse = false;
					}

					// trueOrFalse is true when expanding; the caret tracking event reports that
					// direction.
					TrackingParams params  = buildTrackingInfo(trueOrFalse);
					TrackingManager.getInstance().trackCaretButton(trueOrFalse, params);

					// Flips the caret around the X axis over 500 ms: 0→180 when expanding and
					// 180→0 when collapsing.
					ObjectAnimator indicatortransform = ObjectAnimator.ofFloat(moreInfo, "rotationX", start, end);
					indicatortransform.setTarget(moreInfo);
					indicatortransform.setDuration(500); //ms
					indicatortransform.start();

				}else if(mediaInfo!=null){
					// clickLocked blocks repeat clicks while the fade runs; handleClick clears it
					// once the click is handled.
					if(!clickLocked && mediaInfo!=null){
						if (mediaInfo.path != RoutePath.LIVE)
						{
							clickLocked = true;

							clickedView = v;
							// Adds a full-size overlay in the no-thumbnail color as the last child
							// of the thumbnail's parent. handleClick later removes the last child,
							// so this overlay must still be last when the fade ends.
							ImageView moreOverlay = new ImageView(Global.instance);
							moreOverlay.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
							moreOverlay.setBackgroundColor(getResources().getColor(R.color.thumb_nothumb_color)); 
							moreOverlay.setScaleType(ImageView.ScaleType.FIT_XY);	
							((ViewGroup) thumbImage.getParent()).addView(moreOverlay); 
							// On API 16 and up the set runs on the overlay and on rootView, and
							// onAnimationEnd calls handleClick.
							if (Build.VERSION.SDK_INT >= 16)
							{
								moreOverlay.startAnimation(fadeAnimSet);
								rootView.setAnimation(fadeAnimSet); 
								rootView.startAnimation(fadeAnimSet);
							}
							//below API 16 the click is handled without animation
							else
								handleClick();
						}
					}
				}
			}
		};
	}

	/**
	 * Only stores the item and does not rebind; binding happens at attach or through updateLayout.
	 */
	public void setMediaInfo(MediaInfo mediaInfo){
		this.mediaInfo = mediaInfo;
	}

	/**
	 * Does nothing for null. If an item is already set, only duration and play position are copied
	 * from mi; otherwise mi becomes the item. It then rebinds and picks an image: for shows
	 * "main", then "mvpd"; for videos "1x1"; then getImage() if still empty; and the image field
	 * when there are no thumbnails.
	 */
	public void setFavorite(MediaInfo mi){
		if(mi!=null){
			// Progress is computed from mi's own values, before the merge.
			if(mi.type!=null && mi.type.equalsIgnoreCase("video"))
				updateProgress(mi);

			if(mediaInfo!=null){
				mediaInfo.duration = mi.duration;
				mediaInfo.currentPlayPosition = mi.currentPlayPosition;
			}else{
				setMediaInfo(mi);
			}

			updateLayout();
			try {
				if(mediaInfo.thumbnails!=null){
					String temp = "";
					if (mediaInfo.type!=null && mediaInfo.type.equalsIgnoreCase("show")) {
						temp = mediaInfo.thumbnails.getImageByType("main"); 
						if (temp == null || temp.equals(""))
							temp = mediaInfo.thumbnails.getImageByType("mvpd");
					}
					else if (mediaInfo.type!=null && mediaInfo.type.equalsIgnoreCase("video")) {
						temp = mediaInfo.thumbnails.getImageByType("1x1"); 
					}
					if (temp == null || temp.equals("")) {
						temp = mediaInfo.thumbnails.getImage();
					}
					setImageURL(temp);
				}else if(mediaInfo.image!=null){
					setImageURL(mediaInfo.image);
				}

				// Checks mi's viewType rather than the merged item's.
				if (mi.viewType == TileType.SHOW) {
					sEpTxt.setVisibility(View.GONE);
				}

						
			} catch (NullPointerException e) {
				// A NullPointerException in the image step turns the tile into a plain
				// favorite-colored cell that cannot be clicked.
				rootView.findViewById(R.id.thumbImageContainer).setBackgroundColor(getResources().getColor(R.color.fav_cell_color)); 
				rootView.findViewById(R.id.thumbImageContainer).setClickable(false); 
			}
		}
	}

	/**
	 * Runs only after inflation, outside more-tile mode and with an item. ESPANOL and SHOW share
	 * bindShow, and any other path clears viewType.
	 */
	private void updateLayout() {
		if(thumbImage!=null && !moreTileMode && mediaInfo!=null){

			if(mediaInfo.path != null)
				switch (mediaInfo.path) {
				case COLLECTION:
					bindCollection();
					break;
				case SHOWS:
					bindShows();
					break;
				case LIVE:
					bindLive();
					break;
				case ESPANOL:
				case SHOW:
					bindShow();
					break;
				case GAMES:
					bindGame();
					break;
				default:
					mediaInfo.viewType = null;
					break;
				}
			// An item with access level 1, auth status 0 and one of the two network codes shows
			// the lock and the darker overlay (alpha 0xb3, 179 of 255); otherwise the lock is
			// hidden and the overlay gets alpha 0x59 (89 of 255). SHOWS and LIVE paths keep their
			// overlay color either way.
			if(mediaInfo.accesslevel == 1 && Global.authStatus == 0 && (Global.networkCode == Global.NetworkCode.DISNEY_XD.getCode() || Global.networkCode == Global.NetworkCode.DISNEY_CHANNEL.getCode())){
				lockedThumb.setVisibility(View.VISIBLE);
				if(mediaInfo.path != Global.RoutePath.SHOWS && mediaInfo.path != Global.RoutePath.LIVE)
					overlay.setBackgroundColor(0xb3000000);
			}else{
				lockedThumb.setVisibility(View.GONE);
				if(mediaInfo.path != Global.RoutePath.SHOWS && mediaInfo.path != Global.RoutePath.LIVE)
					overlay.setBackgroundColor(0x59000000);
			}

			// Reapplies text sizes and icon heights for the current configuration.
			onConfigurationChanged(this.getResources().getConfiguration());
		}
	}

	/**
	 * Stores the flag so that attach reapplies it when rootView is not yet inflated.
	 */
	public void makeTransparent() {
		overlayTransparent = true; 
		if (rootView != null)
			rootView.findViewById(R.id.thumbImageContainer).setBackgroundColor(Color.parseColor("#00000000")); 
	}

	/**
	 * Only after inflation: adds a full-size ImageView beside the thumbnail and hides the network
	 * image. When onTop is false, titleText is brought back in front of the bitmap.
	 */
	public void setOverlayBitmap(Bitmap image, boolean onTop) {
		if (thumbImage != null) {

			ViewGroup parent = (ViewGroup) thumbImage.getParent();
			if (parent != null) {
				imageOverlay = new ImageView(Global.instance);
				imageOverlay.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				imageOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
				parent.addView(imageOverlay); 
				if(!onTop && titleText!=null) titleText.bringToFront();

				thumbImage.setVisibility(View.GONE);
				imageOverlay.setImageBitmap(image);
			}
		}
	}

	/**
	 * Before inflation it stores any non-null URL. After inflation it loads the URL through the
	 * shared image loader unless in more-tile mode, and imageUrl is left unchanged.
	 */
	public void setImageURL(String url){
		if(thumbImage == null){
			if(url != null)
				imageUrl = url;
		}else
		{
			if (!moreTileMode) 
			{
				thumbImage.setVisibility(View.VISIBLE);
				thumbImage.setImageUrl(url, Global.getImageLoader());					
			}
		}
	}

	/**
	 * Before inflation it only records the request in thumbReady.
	 */
	public void hideViews(){
		if(sectionThumb==null)
			thumbReady = false;
		else{
			sectionThumb.setVisibility(View.GONE);
			lockedThumb.setVisibility(View.GONE);
			timeTxt.setVisibility(View.GONE);
			sNameTxt.setVisibility(View.GONE);
			watchedCont.setVisibility(View.GONE);
			emptyFavoriteText.setVisibility(View.GONE);
		}
	}

	/**
	 * Only after inflation: turns the tile into a non-clickable placeholder. Text is 17sp when
	 * density is above 1.6 and 12sp otherwise, with 20/10 px padding, and every clickable child is
	 * disabled.
	 */
	public void setEmptyFavoriteText(String text){
		if(emptyFavoriteText!=null){
			rootView.findViewById(R.id.thumbImageContainer).setBackgroundColor(getResources().getColor(R.color.fav_cell_color)); 
			emptyFavoriteText.setVisibility(View.VISIBLE);
			float density = getResources().getDisplayMetrics().density;
			if(density>1.6)emptyFavoriteText.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			else emptyFavoriteText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			emptyFavoriteText.setPadding(20,10,20,10);
			emptyFavoriteText.setText(text);
			rootView.setClickable(false);
			rootView.setFocusable(false);

			thumbImageView.setContentDescription("");
			thumbImageContainer.setContentDescription("");
			thumbImageView.setClickable(false);
			thumbImageContainer.setClickable(false);
			rootView.setClickable(false);
			overlay.setClickable(false);
			infoCont.setClickable(false);
			sDescripTxt.setClickable(false);
			setClickable(false);
		}
	}

	/**
	 * The icon follows viewType: episode for COLLECTION, short for SHOW, games for GAME, and for
	 * VIDEO short when the trimmed videoType is "sf", episode otherwise. GAME also hides the
	 * overlay, and the title too when an image exists. An unknown viewType clears path.
	 */
	private void bindCollection() {
		if(mediaInfo.title!=null){
			sEpTxt.setText(mediaInfo.title);
			sEpTxt.setVisibility(View.VISIBLE);
		}
		if(mediaInfo.duration!=0){
			timeTxt.setText(GsonProvider.formatDuration(mediaInfo.duration));
			timeTxt.setVisibility(View.VISIBLE);
		}
		if(mediaInfo.viewType!=null){
			sectionThumb.setVisibility(View.VISIBLE);
			switch (mediaInfo.viewType) {
			case COLLECTION:
				sectionThumb.setImageResource(R.drawable.dis_g_icon_episode_001);
				break;
			case SHOW:
				sectionThumb.setImageResource(R.drawable.dis_g_icon_short_001);
				break;
			case GAME: 
				overlay.setVisibility(View.GONE); 
				sectionThumb.setImageResource(R.drawable.dis_g_icon_games_001);
				if (mediaInfo.image != null)
					sEpTxt.setVisibility(View.GONE);
				break; 
			case VIDEO:
				if (mediaInfo.videoType.trim().equals("sf")) {
					sectionThumb.setImageResource(R.drawable.dis_g_icon_short_001);
				}
				else
					sectionThumb.setImageResource(R.drawable.dis_g_icon_episode_001);
				break;
			default:
				mediaInfo.path = null;
				break;
			}
		}
		// The caret and description are shown only for the two network codes.
		if(mediaInfo.description!=null && (Global.networkCode == ((Global.NetworkCode.DISNEY_XD.getCode() )) || Global.networkCode == ((Global.NetworkCode.DISNEY_CHANNEL.getCode() )))){
			moreInfo.setVisibility(View.VISIBLE);
			sDescripTxt.setText(mediaInfo.description);
		}
	}

	/**
	 * Same as bindCollection except the text goes through formatText and a SHOW viewType hides the
	 * overlay without setting an icon.
	 */
	private void bindShow() {
		if(mediaInfo.title!=null){
			sEpTxt.setText(GsonProvider.formatText(mediaInfo.title));
			thumbImageView.setContentDescription(mediaInfo.title);
			sEpTxt.setVisibility(View.VISIBLE);
		}
		if(mediaInfo.duration!=0){
			timeTxt.setText(GsonProvider.formatDuration(mediaInfo.duration));
			timeTxt.setVisibility(View.VISIBLE);
		}
		if(mediaInfo.viewType!=null){
			sectionThumb.setVisibility(View.VISIBLE);
			switch (mediaInfo.viewType) {
			case COLLECTION:
				sectionThumb.setImageResource(R.drawable.dis_g_icon_episode_001);
				break;
			case SHOW:
				overlay.setVisibility(View.GONE);
				break;
			case GAME: 
				overlay.setVisibility(View.GONE); 
				sectionThumb.setImageResource(R.drawable.dis_g_icon_games_001);
				if (mediaInfo.image != null)
				{
					sEpTxt.setVisibility(View.GONE);
				}
				break; 
			case VIDEO:
				if (mediaInfo.videoType.trim().equals("sf")) {
					sectionThumb.setImageResource(R.drawable.dis_g_icon_short_001);
				}
				else
					sectionThumb.setImageResource(R.drawable.dis_g_icon_episode_001);
				break;
			default:
				mediaInfo.path = null;
				break;
			}
		}
		if(mediaInfo.description!=null && (Global.networkCode == ((Global.NetworkCode.DISNEY_XD.getCode() )) || Global.networkCode == ((Global.NetworkCode.DISNEY_CHANNEL.getCode() )))){
			moreInfo.setVisibility(View.VISIBLE);
			sDescripTxt.setText(GsonProvider.formatText(mediaInfo.description));

		}
	}

	/**
	 * The title is shown only for games without an image. The tag "FEATGAME" (width above 1) or
	 * "GAMES" later tells onConfigurationChanged to use 24 or 18.
	 */
	private void bindGame() {
		if(mediaInfo.title!=null  && mediaInfo.image == null){
			sNameTxt.setText(GsonProvider.formatText(mediaInfo.title));
			thumbImageView.setContentDescription(mediaInfo.title);
			sNameTxt.setAllCaps(true);
			if(mediaInfo.width>1)
				sNameTxt.setTag("FEATGAME");
			else
				sNameTxt.setTag("GAMES");
			sNameTxt.setVisibility(View.VISIBLE);
		}
		// Uses the same lock rule as updateLayout; the overlay is then always hidden for games.
		if(Global.authStatus == 0 && mediaInfo.accesslevel == 1 && (Global.networkCode == ((Global.NetworkCode.DISNEY_XD.getCode() )) || Global.networkCode == ((Global.NetworkCode.DISNEY_CHANNEL.getCode() ))))
			lockedThumb.setVisibility(View.VISIBLE);

		overlay.setVisibility(View.GONE);
	}

	/**
	 * Bar width is the tile's layout width times the played fraction. For example width 300,
	 * position 150 and duration 600 give 0.25, so 75 px, and the bar is shown. It is shown only
	 * when the fraction is above 0 and below 0.98; a zero duration leaves it hidden.
	 */
	public void updateProgress(MediaInfo mi) {
		if (mi != null && watchedCont != null && !moreTileMode)
		{
			watchedCont.setVisibility(View.GONE);
			if(mi.duration!=0){
				double durPercent = (double)mi.currentPlayPosition/(double)mi.duration;
				double nValue = getLayoutParams().width*durPercent;

				watchedCont.getLayoutParams().width = (int)nValue;

				if(durPercent < 0.98 && durPercent>0.0){
					watchedCont.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void bindShows(){
		if (mediaInfo.title!=null) {
			titleText.setText(mediaInfo.title);
			titleText.setVisibility(View.VISIBLE);
		}
	}

	private void bindLive(){
		if (mediaInfo.title!=null) {
			schedTitle.setText(mediaInfo.title);
			schedTitle.setVisibility(View.VISIBLE);
			sEpTxt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fields default to "none". The item's tracktitle is stored in Global.trackedShowTitle, and
	 * the next collection or favorite event reads it as collection_name.
	 */
	private void trackShowClick() {
		TrackingParams params = new TrackingParams(Global.instance);
		params.put("track_type", "link");

		String showTitle = "none", 
				clipCategory = "none", 
				VideoCode = "none",
				ClipName = "none",
				ThumbnailURL = "none", 
				position = "none";

		if (mediaInfo!=null) {
			if(!TextUtils.isEmpty(mediaInfo.tracktitle)){
				showTitle = mediaInfo.tracktitle;
			}
			if(!TextUtils.isEmpty(mediaInfo.clipcategory)){
				clipCategory = mediaInfo.clipcategory;
			}
			if(!TextUtils.isEmpty(mediaInfo.trackcode)){
				VideoCode = mediaInfo.trackcode;
			}
			if(!TextUtils.isEmpty(mediaInfo.title)){
				ClipName = mediaInfo.title;
			}
			if(!TextUtils.isEmpty(mediaInfo.image)){
				ThumbnailURL = mediaInfo.image;
			}
			position = String.valueOf(mediaInfo.tilegroupposition);
			Global.trackedShowTitle = mediaInfo.tracktitle; 
		}
		
		//Shows: thumbnail_url, video_code, clip_name, clip_category
		
		params.put("position", position);
		params.put("thumbnail_url", ThumbnailURL);
		params.put("video_show_name", showTitle);

		params.put("video_code", VideoCode);
        params.put("clip_name", ClipName);
		params.put("clip_category", clipCategory);
		

		TrackingManager.getInstance().trackPageEvent(TrackingManager.PageEvent.SHOWS, params);
	}

	/**
	 * Reads Global.trackedShowTitle once and resets it to "", so only the first following event
	 * gets that collection name. tile_group_position is the int as text and is never empty. Values
	 * passed through valueOrNone are lowercased; the direct ternaries are not.
	 */
	private void trackCollectionClick()
	{
		TrackingParams params = new TrackingParams(Global.instance);
		params.put("track_type", "link");
		
		if (mediaInfo != null) {

			String showTitle = "none";
			if (!TextUtils.isEmpty(Global.trackedShowTitle))
			{
				showTitle = Global.trackedShowTitle;
				Global.trackedShowTitle = "";
			}
			params.put("collection_name", showTitle);
			params.put("video_show_name", (!TextUtils.isEmpty(mediaInfo.showtitle) ? mediaInfo.showtitle : "none"));
			params.put("tile_group_name", (!TextUtils.isEmpty(mediaInfo.tilegroupname) ? mediaInfo.tilegroupname : "none"));
			params.put("tile_group_position", (!TextUtils.isEmpty(String.valueOf(mediaInfo.tilegroupposition))? String.valueOf(mediaInfo.tilegroupposition) : "none"));
			params.put("video_code", valueOrNone(mediaInfo.trackcode));
			params.put("clip_name", valueOrNone(mediaInfo.title));
			params.put("clip_category", valueOrNone(mediaInfo.clipcategory));
		}

		TrackingParams params2 = GsonProvider.addMediaParams(params, mediaInfo);
		TrackingManager.getInstance().trackPageEvent(TrackingManager.PageEvent.COLLECTION, params2);
	}

	/**
	 * The link name has the form "favorites:<tile group name>:tilegroup", using "none" when the
	 * group name is empty or there is no item.
	 */
	private void trackFavoriteClick() {
		TrackingParams params = new TrackingParams(Global.instance);
		params.put("track_type", "link");
		Log.d("ThumbView", "Tracking favorite");

		String linkName = "none";

		if (mediaInfo != null)
		{
			String collectionTitle = "none";
			if (!TextUtils.isEmpty(Global.trackedShowTitle))
			{
				collectionTitle = Global.trackedShowTitle;
				Global.trackedShowTitle = "";
			}
			params.put("collection_name", collectionTitle);
			params.put("video_show_name", (!TextUtils.isEmpty(mediaInfo.showtitle) ? mediaInfo.showtitle : "none"));
			linkName = (!TextUtils.isEmpty(mediaInfo.tilegroupname) ? mediaInfo.tilegroupname : "none");
			params.put("tile_group_name", linkName);
			params.put("thumbnail_url", valueOrNone(mediaInfo.image));
			params.put("tile_group_position", valueOrNone(String.valueOf(mediaInfo.tilegroupposition)));
			params.put("video_code" , valueOrNone(mediaInfo.trackcode));
			params.put("clip_name", valueOrNone(mediaInfo.title));
			params.put("clip_category", valueOrNone(mediaInfo.clipcategory));
		}
		
		TrackingParams params2 = GsonProvider.addMediaParams(params, mediaInfo);
		TrackingManager.getInstance().trackLink("o","favorites:" + linkName + ":tilegroup" , params2);

	}

	/**
	 * Adds only the video fields, lowercased through valueOrNone, before the shared media params.
	 */
	private void trackEspanolClick()
	{
		TrackingParams params = new TrackingParams(Global.instance);
		params.put("track_type", "link");

		if (mediaInfo != null)
		{
			params.put("video_show_name", valueOrNone(mediaInfo.showtitle));
			params.put("thumbnail_url", valueOrNone(mediaInfo.image));
			params.put("tile_group_position", valueOrNone(String.valueOf(mediaInfo.tilegroupposition)));
			params.put("video_code" , valueOrNone(mediaInfo.trackcode));
			params.put("clip_name", valueOrNone(mediaInfo.title));
			params.put("clip_category", valueOrNone(mediaInfo.clipcategory));
		}
		TrackingParams params2 = GsonProvider.addMediaParams(params, mediaInfo);
		TrackingManager.getInstance().trackPageEvent(TrackingManager.PageEvent.ESPANOL, params2);

	}

	/**
	 * video_show_name comes from Global.showDetailsTitle, the detail page's title, rather than
	 * from the item.
	 */
	private void trackShowDetailsClick()
	{
		TrackingParams params = new TrackingParams(Global.instance);
		params.put("track_type", "link");
		if (mediaInfo != null) {
			params.put("video_show_name", (!TextUtils.isEmpty(Global.showDetailsTitle) ? Global.showDetailsTitle : "none"));
			params.put("tile_group_name", (!TextUtils.isEmpty(mediaInfo.tilegroupname) ? mediaInfo.tilegroupname : "none"));
			params.put("tile_group_position", (!TextUtils.isEmpty(String.valueOf(mediaInfo.tilegroupposition))? String.valueOf(mediaInfo.tilegroupposition) : "none"));
			String showTitle = (!TextUtils.isEmpty(mediaInfo.clipcategory)? mediaInfo.clipcategory : "none");
			String VideoCode = (!TextUtils.isEmpty(mediaInfo.trackcode)? mediaInfo.trackcode : "none");
			String ClipName = (!TextUtils.isEmpty(mediaInfo.title)? mediaInfo.title : "none");
			String thumbnailURL = (!TextUtils.isEmpty(mediaInfo.image)? mediaInfo.image : "none");

			params.put("position", String.valueOf(mediaInfo.tilegroupposition));
			params.put("thumbnail_url", thumbnailURL);
			params.put("video_code", VideoCode);
			params.put("clip_name", ClipName);
			params.put("clip_category", showTitle);
		}


		TrackingParams params2 = GsonProvider.addMediaParams(params, mediaInfo);
		TrackingManager.getInstance().trackPageEvent(TrackingManager.PageEvent.SHOWDETAILS, params2);
	}

	//Animation Listener
	@Override
	public void onAnimationEnd(Animation animation) {
		// The listener belongs to the whole set, so handleClick runs only once the fade-out has
		// finished.
		if(fadeOutAnim!=null) {
			if(fadeOutAnim.hasEnded()) {
				Log.e("[ANIM THUMBVIEW]", "ENDED");
				handleClick();			
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {	}
	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * The view that was tapped; handleClick walks up from it to find the mainThumb ancestor.
	 */
	private View clickedView;
	
	@TargetApi(16)
	private void handleClick() {
		((ViewGroup) thumbImage.getParent()).removeViewAt(((ViewGroup) thumbImage.getParent()).getChildCount() - 1);
		// A more-tile click hides the layer on the mainThumb ancestor, restores the normal look
		// and image, tracks the more button, rebinds, navigates to MORETILE when data exists, and
		// unlocks clicks.
		if (moreTileMode) {
			moreTileMode = false; 
			View parent = clickedView; 
			while (parent != null && parent.getId() != R.id.mainThumb)
			{
				parent = (View) parent.getParent(); 
			}
			if (parent != null && parent.findViewById(R.id.moreTileLayer) != null)
				parent.findViewById(R.id.moreTileLayer).setVisibility(View.GONE); 
			moreTileMode = false;
			setMediaInfo(mediaInfo); 
			rootView.findViewById(R.id.thumbImageContainer).setBackgroundColor(getResources().getColor(R.color.thumb_nothumb_color));
			Log.e("[THUMBVIEW]", "URL: " + imageUrl); 
			setImageURL(imageUrl); 			
			trackMoreButton(); 
			updateLayout(); 
			if (moreTileData != null)
				Global.instance.navigate(Global.RoutePath.MORETILE, moreTileData); 
			clickLocked = false;
		}
		else {
			// Clicks are unlocked before tracking and navigation run.
			clickLocked = false;
			boolean didManualTracking = false;

			// A clickSource-specific event takes precedence; didManualTracking then suppresses the
			// type-based event below, so at most one of these events is sent.
			if (!TextUtils.isEmpty(clickSource) && clickSource.equalsIgnoreCase("favorite")) {
				trackFavoriteClick();
				didManualTracking = true;
			}
			else if (!TextUtils.isEmpty(clickSource) && clickSource.equalsIgnoreCase("espanol")) {
				trackEspanolClick();
				didManualTracking = true;
			}
			else if (!TextUtils.isEmpty(clickSource) && clickSource.equalsIgnoreCase("show")) {
				trackShowDetailsClick();
				didManualTracking = true;
			}
			// Types are tested one after another with no else, and matching is case-insensitive:
			// video goes to VIDEO, show to SHOW, collection to COLLECTION, game to GAMEPLAY.
			if(mediaInfo != null && mediaInfo.type != null){
				Log.e("[THUMBVIEW]", "Click on viewType: " + mediaInfo.type);
				if(mediaInfo.type.equalsIgnoreCase("video")){
					if (!didManualTracking) {
						trackCollectionClick();
						didManualTracking = true;
					}
					Global.instance.navigate(Global.RoutePath.VIDEO,mediaInfo);
				}

				if(mediaInfo.type.equalsIgnoreCase("show")) {
					if (!didManualTracking) {
						trackShowClick();
						didManualTracking = true;
					}
					Global.instance.navigate(Global.RoutePath.SHOW,mediaInfo);
				}

				if(mediaInfo.type.equalsIgnoreCase("collection")) 	Global.instance.navigate(Global.RoutePath.COLLECTION,mediaInfo);
				if(mediaInfo.type.equalsIgnoreCase("game")) 		Global.instance.navigate(Global.RoutePath.GAMEPLAY,mediaInfo);
			}
		}
	}



	/*--- TRACKING METHODS -*/

	private void trackMoreButton() {
		TrackingParams params = getMoreButtonTrackingInfo();

		TrackingManager.getInstance().trackMoreButton(params);
	}

	/**
	 * Needs an item, and routePath must be set, as it is between attach and detach.
	 */
	private TrackingParams getMoreButtonTrackingInfo() {
		TrackingParams params = new TrackingParams(getContext());
		params.put("show_name", valueOrNone(mediaInfo.showtitle));
		params.put("item_name", valueOrNone(mediaInfo.tracktitle));
		params.put("path", routePath.toString());
		params.put("video_code", valueOrNone(mediaInfo.trackcode));

		params = addCommonParams(params);
		return params;
	}
	
	/**
	 * Overwrites clip and position fields; video_code is set to the same value again.
	 */
	private TrackingParams addCommonParams(TrackingParams params) {
		//Add further params
		params.put("clip_category", valueOrNone(mediaInfo.clipcategory));
		params.put("clip_name", valueOrNone(mediaInfo.title));
		params.put("position", Integer.toString(mediaInfo.tilegroupposition));
		params.put("thumbnail_url", valueOrNone(mediaInfo.image));
		params.put("video_code", valueOrNone(mediaInfo.trackcode));
		return params;
	}

	/**
	 * Null or empty input gives "none", and every result is lowercased, so "Title" becomes
	 * "title".
	 */
	private String valueOrNone(String input) {
		String outPutString = "none";
		if (input != null && ! TextUtils.isEmpty(input)) {
			outPutString = input; 
		}
		return outPutString.toLowerCase();
	}

	/**
	 * Fields for the caret event: show name and id plus the common clip fields.
	 */
	private TrackingParams buildTrackingInfo(boolean expanding) {
		TrackingParams params = new TrackingParams(getContext());
		params.put("show_name", valueOrNone(mediaInfo.showtitle));
		params.put("video_id", valueOrNone(mediaInfo.id));
		
		params = addCommonParams(params);
		return params;
	}
	
	
    // called by the system when the device configuration changes, and by updateLayout
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Sizes are applied only once the refreshed layout settings are ready.
		Global.refreshLayoutSettings();
		if (Global.isLayoutReady()) {
			timeTxt.setTextSize(LayoutSetting.getComp().thumbTextSize);
			// Matches the tags set in bindGame: a featured game gets 24, other games 18, and
			// untagged text the theme's title size.
			if(sNameTxt.getTag()=="FEATGAME"){
				sNameTxt.setTextSize(24);
			}else if(sNameTxt.getTag()=="GAMES"){
				sNameTxt.setTextSize(18);
			}
			else
				sNameTxt.setTextSize((LayoutSetting.getComp().thumbTitleSize));
			// The favorites page uses its own sizes; a density that begins with "1.33" reduces
			// them by 3.
			if (Global.instance.getRoutePath() == RoutePath.FAVORITES) {
				sDescripTxt.setTextSize(LayoutSetting.getComp().favThumbTextSize);
				sEpTxt.setTextSize(LayoutSetting.getComp().favThumbTitleSize);
				String dens2 = String.valueOf(Global.instance.getResources().getDisplayMetrics().density);
				if (dens2.startsWith("1.33"))
				{
					sDescripTxt.setTextSize(LayoutSetting.getComp().favThumbTextSize - 3);
					sEpTxt.setTextSize(LayoutSetting.getComp().favThumbTitleSize - 3);
				}
				else
				{
					sDescripTxt.setTextSize(LayoutSetting.getComp().favThumbTextSize);
					sEpTxt.setTextSize(LayoutSetting.getComp().favThumbTitleSize);
				}
			}
			else {
				String dens2 = String.valueOf(Global.instance.getResources().getDisplayMetrics().density);
				if (dens2.startsWith("1.33"))
				{
					sDescripTxt.setTextSize(LayoutSetting.getComp().thumbTextSize-3);
					sEpTxt.setTextSize(LayoutSetting.getComp().thumbTextSize-3);
				}
				else
				{
					sDescripTxt.setTextSize(LayoutSetting.getComp().thumbTextSize);
					sEpTxt.setTextSize((LayoutSetting.getComp().thumbTitleSize));
				}
			}
			
			// The more-tile label follows the same 1.33 density rule used at attach.
			String dens = String.valueOf(Global.instance.getResources().getDisplayMetrics().density);
			if (dens.startsWith("1.33"))
				moreTileText.setTextSize(LayoutSetting.getComp().thumbTitleSize-3);
			else
				moreTileText.setTextSize(LayoutSetting.getComp().thumbTitleSize);
			// Icon heights are scaled by screen height from the theme's section and lock sizes.
			sectionThumb.getLayoutParams().height = LayoutSetting.Cal(CalBy.BY_HEIGHT, LayoutSetting.getComp().thumbSection.height);
			lockedThumb.getLayoutParams().height = LayoutSetting.Cal(CalBy.BY_HEIGHT, LayoutSetting.getComp().thumbLock.height);
		}
		
		// On SHOW or COLLECTION pages progress is refreshed from the favorite record whenever the
		// configuration changes or updateLayout runs.
		if (routePath != null) {
			if ((routePath == RoutePath.SHOW || routePath == RoutePath.COLLECTION))
				updateProgress(Global.getFavorite(mediaInfo.id));	
		}
		
	}
}
