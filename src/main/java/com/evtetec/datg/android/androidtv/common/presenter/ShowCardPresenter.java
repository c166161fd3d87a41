/*
 * Binds Tile items to fixed-size show cards in a Leanback row. Each bind sets the tile's title and
 * loads its image into the card thumbnail through Glide.
 */
package com.evtetec.datg.android.androidtv.common.presenter;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.common.view.ShowCardView;
import com.evtetec.datg.android.androidtv.util.ImageUtil;
import com.evtetec.datg.nebula.pluto.model.Tile;

public class ShowCardPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();

        // All show cards share this pixel size from dimension resources.
        int width = context.getResources().getDimensionPixelSize(R.dimen.show_card_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.show_card_height);

        ShowCardView showCardView = new ShowCardView(context);
        showCardView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        return new ViewHolder(showCardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object object) {
        // Items that are not Tile instances are ignored, and the card keeps its previous content.
        if (object instanceof Tile) {
            Tile tile = (Tile) object;
            if (viewHolder.view instanceof ShowCardView) {

                ShowCardView showCardView = (ShowCardView) viewHolder.view;
                showCardView.setTitle(tile.getTitle());

                ImageView imageView = showCardView.getThumbImageView();
                // The image is center-cropped, so it fills the fixed card size set in
                // onCreateViewHolder.
                Glide.with(showCardView.getContext()).load(ImageUtil.getImageUrl(tile))
                        .centerCrop()
                        .into(imageView);
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // no-op
    }
}
