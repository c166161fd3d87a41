/*
 * Builds the About screen's single view from the extras that ShowDetailsActivity put on the
 * hosting activity's intent. It runs AboutDescriptionPresenter by hand rather than inside a
 * leanback row.
 */
package com.evtetec.datg.android.androidtv.showdetails.view;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtetec.datg.android.androidtv.showdetails.presenter.AboutDescriptionPresenter;
import com.evtetec.datg.nebula.pluto.model.Theme;
import com.evtetec.datg.nebula.pluto.model.module.About;

/**
 * The About show text inside AboutShowActivity: the show's title, its theme and the About module,
 * bound by AboutDescriptionPresenter.
 */
public class AboutShowFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        About about = intent.getParcelableExtra(AboutShowActivity.ABOUT);
        Theme theme = intent.getParcelableExtra(AboutShowActivity.THEME);

        // Slots are addressed by the presenter's index constants. Any slot left unset, or fed from
        // a missing theme or About extra, stays null and is passed to the presenter that way.
        String[] elements = new String[AboutDescriptionPresenter.NUM_ELEMENTS];
        elements[AboutDescriptionPresenter.INDEX_TITLE] = intent.getStringExtra(AboutShowActivity.TITLE);
        elements[AboutDescriptionPresenter.INDEX_TUNEIN] = theme != null ? theme.getTitle() : null;
        elements[AboutDescriptionPresenter.INDEX_DESCRIPTION] = about != null ? about.getTitle() : null;

        AboutDescriptionPresenter presenter = new AboutDescriptionPresenter();
        // A throwaway FrameLayout serves only as the parent the presenter needs to create its view
        // holder, which is bound at once and returned as the fragment's view.
        Presenter.ViewHolder viewHolder = presenter.onCreateViewHolder(new FrameLayout(getActivity()));
        presenter.onBindViewHolder(viewHolder, elements);
        return viewHolder.view;
    }
}
