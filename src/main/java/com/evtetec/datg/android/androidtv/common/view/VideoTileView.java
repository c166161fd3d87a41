/*
 * A video tile whose layout holds two alternative sections, long-form and short-form, and
 * setVideoType shows exactly one of them. Most setters take an isLongForm flag that picks the
 * matching view in one section. A call made with the other flag updates the hidden section, and
 * that change stays unseen until the sections switch. The episode number, the info panel and the
 * progress bar exist only in the long-form section, while the mixed-content title exists only in
 * the short-form section. When the tile gains or loses focus, a listener fades the long-form info
 * panel in or out.
 */
package com.evtetec.datg.android.androidtv.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.util.ViewUtil;

public class VideoTileView extends FrameLayout {

    private final View longFormView;
    private final ImageView longFormThumbImageView;
    private final View longFormInfoView;
    private final TextView longFormEpisodeNumberTextView;
    private final TextView longFormNameTextView;
    private final TextView longFormTitleTextView;
    private final TextView longFormDescriptionTextView;
    private final TextView longFormMetaTextView;
    private final ImageView longFormLockIconImageView;
    private final ProgressBar longFormProgressBar;

    private final View shortFormView;
    private final ImageView shortFormThumbImageView;
    private final TextView shortFormNameTextView;
    private final TextView shortFormTitleTextView;
    private final TextView shortFormDescriptionTextView;
    private final TextView shortFormMetaTextView;
    private final ImageView shortFormLockIconImageView;
    private final TextView shortFormMixedTitleTextView;

    public VideoTileView(Context context) {
        super(context);
        // The layout must be inflated into this frame before the wrapper lookups below, or they
        // find nothing.
        LayoutInflater.from(context).inflate(R.layout.video_tile, this);

        // can receive focus.
        setFocusable(true);
        setFocusableInTouchMode(true);

        longFormView = findViewById(R.id.long_form_wrapper);
        // Both sections reuse the same child IDs, such as thumb, name and title. Each lookup is
        // therefore scoped to its own wrapper, so the long-form and short-form fields never
        // resolve to the same view.
        longFormThumbImageView = (ImageView) longFormView.findViewById(R.id.thumb);
        longFormInfoView = longFormView.findViewById(R.id.info);
        longFormEpisodeNumberTextView = (TextView) longFormView.findViewById(R.id.episode_number);
        longFormNameTextView = (TextView) longFormView.findViewById(R.id.name);
        longFormTitleTextView = (TextView) longFormView.findViewById(R.id.title);
        longFormDescriptionTextView = (TextView) longFormView.findViewById(R.id.description);
        longFormMetaTextView = (TextView) longFormView.findViewById(R.id.meta);
        longFormLockIconImageView = (ImageView) longFormView.findViewById(R.id.lock_icon);
        longFormProgressBar = (ProgressBar) longFormView.findViewById(R.id.show_progress);

        shortFormView = findViewById(R.id.short_form_wrapper);
        shortFormThumbImageView = (ImageView) shortFormView.findViewById(R.id.thumb);
        shortFormNameTextView = (TextView) shortFormView.findViewById(R.id.name);
        shortFormTitleTextView = (TextView) shortFormView.findViewById(R.id.title);
        shortFormDescriptionTextView = (TextView) shortFormView.findViewById(R.id.description);
        shortFormMetaTextView = (TextView) shortFormView.findViewById(R.id.meta);
        shortFormLockIconImageView = (ImageView) shortFormView.findViewById(R.id.lock_icon);
        shortFormMixedTitleTextView = (TextView) shortFormView.findViewById(R.id.title_mixed);
        // This is registered after every field is assigned, because the listener dereferences
        // longFormInfoView.
        setFocusChangeListener();
    }

    /**
     * Fades the long-form info panel in on focus and out on focus loss; the constructor sets it.
     */
    private void setFocusChangeListener() {
        // The platform's medium animation time is read once here, and both fades capture it.
        final int animationDuration
                = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The alpha is reset to 0 before the panel is made visible, so the fade-in
                    // starts from transparent even if a fade-out was cut off partway.
                    longFormInfoView.setAlpha(0f);
                    longFormInfoView.setVisibility(View.VISIBLE);
                    // setListener(null) removes the hide-on-end listener that an earlier fade-out
                    // left on this view's animator. Without it, that listener would fire when the
                    // fade-in finished and set the panel GONE.
                    longFormInfoView.animate()
                            .alpha(1f)
                            .setDuration(animationDuration)
                            .setListener(null);
                } else {
                    // The panel stays laid out while it fades and becomes GONE only when the
                    // animation ends, so the fade-out is seen before the layout changes.
                    longFormInfoView.animate()
                            .alpha(0f)
                            .setDuration(animationDuration)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    longFormInfoView.setVisibility(View.GONE);
                                }
                            });
                }
            }
        });
    }

    /**
     * The two sections always get opposite visibility. For example, true shows long-form and makes
     * short-form GONE.
     */
    public void setVideoType(boolean isLongForm) {
        ViewUtil.setVisibility(longFormView, isLongForm ? View.VISIBLE : View.GONE);
        ViewUtil.setVisibility(shortFormView, isLongForm ? View.GONE : View.VISIBLE);
    }

    /**
     * Only the long-form section has an episode-number view.
     */
    public void setEpisodeNumber(String number) {
        ViewUtil.setText(longFormEpisodeNumberTextView, number);
    }

    public void setName(String name, boolean isLongForm) {
        // The flag picks the section. For example, setName("x", false) writes the short-form name
        // and leaves the long-form name as it was.
        TextView textView = (isLongForm ? longFormNameTextView : shortFormNameTextView);
        ViewUtil.setText(textView, name);
    }

    public void setNameVisibility(boolean visible, boolean isLongForm) {
        TextView textView = (isLongForm ? longFormNameTextView : shortFormNameTextView);
        ViewUtil.setVisibility(textView, visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title, boolean isLongForm) {
        TextView textView = (isLongForm ? longFormTitleTextView : shortFormTitleTextView);
        ViewUtil.setText(textView, title);
    }

    public void setTitleVisibility(boolean visible, boolean isLongForm) {
        TextView textView = (isLongForm ? longFormTitleTextView : shortFormTitleTextView);
        ViewUtil.setVisibility(textView, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The mixed-content title exists only in the short-form section, so this method takes no flag.
     */
    public void setMixedContentTitle(String title) {
        ViewUtil.setText(shortFormMixedTitleTextView, title);
    }

    public void setMixedContentTitleVisibility(boolean visible) {
        ViewUtil.setVisibility(shortFormMixedTitleTextView, visible ? View.VISIBLE : View.GONE);
    }

    public void setDescription(String description, boolean isLongForm) {
        TextView textView = (isLongForm ? longFormDescriptionTextView : shortFormDescriptionTextView);
        ViewUtil.setText(textView, description);
    }

    public void setMeta(String meta, boolean isLongForm) {
        TextView textView = (isLongForm ? longFormMetaTextView : shortFormMetaTextView);
        ViewUtil.setText(textView, meta);
    }

    public void setIsLocked(boolean isLocked, boolean isLongForm) {
        ImageView imageView =
                (isLongForm ? longFormLockIconImageView : shortFormLockIconImageView);
        // An unlocked tile hides the lock icon with GONE, so the icon takes no space.
        ViewUtil.setVisibility(imageView, isLocked ? View.VISIBLE : View.GONE);
    }

    public ImageView getThumbImageView(boolean isLongForm) {
        return (isLongForm ? longFormThumbImageView : shortFormThumbImageView);
    }

    public void setMaxProgress(int maxProgress) {
        // The progress bar may be absent from the layout. In that case both this method and
        // setProgress do nothing.
        if (longFormProgressBar != null) {
            longFormProgressBar.setMax(maxProgress);
        }
    }

    public void setProgress(final int progress) {
        if (longFormProgressBar != null) {
            // A progress of 0 hides the bar with INVISIBLE and keeps its space. For example, with
            // max 100, setProgress(30) shows a bar 30% full, while setProgress(0) hides it.
            longFormProgressBar.setVisibility(progress == 0 ? INVISIBLE : VISIBLE);
            longFormProgressBar.setProgress(progress);
        }
    }
}
