/*
 * Builds and fills the tiles of a Leanback menu row, one MenuTileView per HomeView.MenuOption. The
 * constructor pulls the authentication manager and distributor lookup from the application's
 * dependency graph. onCreateViewHolder sizes each tile and records the logo size that
 * onBindViewHolder later uses. Binding shows a plain label for most options, but for the AuthState
 * option of a signed-in user it shows the sub-label and loads the distributor's logo
 * asynchronously, falling back to a plain tile if that load fails.
 */
package com.evtetec.datg.android.androidtv.home.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evtetec.datg.android.androidtv.AndroidTvApplication;
import com.evtetec.datg.android.androidtv.R;
import com.evtetec.datg.android.androidtv.auth.AuthenticationManager;
import com.evtetec.datg.android.androidtv.auth.DistributorProvider;
import com.evtetec.datg.android.androidtv.auth.util.AuthenticationUtil;
import com.evtetec.datg.android.androidtv.di.module.MainActivityModule;
import com.evtetec.datg.android.androidtv.home.view.HomeView;
import com.evtetec.datg.android.androidtv.home.view.MenuTileView;
import com.evtetec.datg.novacorps.adobepass.AuthenticationStatus;

import javax.inject.Inject;

public class MenuTilePresenter extends Presenter {

    /**
     * Package-visible so MenuTilePresenter_MembersInjector can write them directly; both stay null
     * until the constructor's inject call returns.
     */
    @Inject
    AuthenticationManager authenticationManager;
    @Inject
    DistributorProvider distributorProvider;

    private final Context context;
    /**
     * Square edge in pixels for the logo request. It is set only in onCreateViewHolder, so it
     * stays 0 until the first view holder is created.
     */
    private int distributorLogoSize;

    public MenuTilePresenter(Context context) {
        this.context =  context;
        // Injection goes through a child component built with a new MainActivityModule, so both
        // fields are filled before the constructor returns.
        AndroidTvApplication.get(context)
                .getApplicationComponent()
                .plus(new MainActivityModule())
                .inject(this);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        int cardWidth = context.getResources().getDimensionPixelSize(R.dimen.menu_tile_width);
        int cardHeight = context.getResources().getDimensionPixelSize(R.dimen.menu_tile_height);
        distributorLogoSize = context.getResources().getDimensionPixelOffset(R.dimen.sign_in_distributor_logo);
        MenuTileView menuTileView = new MenuTileView(context);
        menuTileView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));

        return new Presenter.ViewHolder(menuTileView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Holders whose view is not a MenuTileView, and items that are not MenuOption values, are
        // skipped without touching the view.
        if (!(viewHolder.view instanceof MenuTileView)) {
            return;
        }

        final MenuTileView tileView = (MenuTileView)viewHolder.view;
        if (item instanceof HomeView.MenuOption) {
            final HomeView.MenuOption option = (HomeView.MenuOption)item;
            if (item.equals(HomeView.MenuOption.AuthState)) {
                final AuthenticationStatus authStatus = authenticationManager.getLatestAuthenticatedStatus();
                if (AuthenticationUtil.isAuthenticated(authStatus)) {
                    tileView.setSubLabel(option.getSubLabel(tileView.getResources()));
                    tileView.setHasIconState(true);

                    final String mvpdId = AuthenticationUtil.getMvpdIdFrom(authStatus);
                    final String logoUrl = distributorProvider.getDistributorLogo(mvpdId);
                    // The logo loads through Glide into a target sized distributorLogoSize by
                    // distributorLogoSize. On success it fills the thumbnail, while a failed load
                    // turns the tile back into a plain one showing the sub-label with the icon
                    // state off.
                    Glide.with(tileView.getContext())
                            .load(logoUrl)
                            .into(new SimpleTarget<GlideDrawable>(distributorLogoSize, distributorLogoSize) {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    tileView.getThumbImageView().setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    simpleView(tileView, option.getSubLabel(tileView.getResources()));
                                }
                            });
                } else {
                    simpleView(tileView, option.getLabel(tileView.getResources()));
                }
            } else {
                simpleView(tileView, option.getLabel(tileView.getResources()));
            }
        }
    }

    /**
     * Shared by the plain-label paths and the logo failure callback: writes the given text as the
     * main label and clears the icon state.
     */
    private void simpleView(MenuTileView tileView, String text) {
        tileView.setLabel(text);
        tileView.setHasIconState(false);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }
}
