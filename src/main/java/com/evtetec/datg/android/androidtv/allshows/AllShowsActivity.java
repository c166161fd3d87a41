/*
 * Builds the all-shows screen around one rows adapter of list rows. The AllShowsViewController
 * fills it, and the h instance added through a fragment transaction is given it. Selection and
 * click events are passed to the controller with their row. The controller calls back
 * startShowDetailsActivity when a show is chosen. The first page is requested only at the end of
 * onCreate, after the transaction is committed.
 */
package com.evtetec.datg.android.androidtv.allshows;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v17.leanback.app.h;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.ArrayObjectAdapter;

import com.evtetec.datg.android.androidtv.BaseActivity;
import com.evtetec.datg.android.androidtv.showdetails.view.ShowDetailsActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The shows A to Z, in rows of show tiles paged in by AllShowsViewController.
 */
public class AllShowsActivity extends BaseActivity {

    private AllShowsViewController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        // The activity is passed twice: as the view the controller calls back, and as the Context
        // it uses to reach the application component.
        controller = new AllShowsViewController(this, this, rowsAdapter);

        h rows = new h();
        rows.setAdapter(rowsAdapter);
        rows.setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // The cast to ListRow holds because every row the controller puts in rowsAdapter
                // is built as a ListRow.
                controller.onItemSelected(item, (ListRow) row);
            }
        });
        rows.setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                controller.onItemClicked(item, (ListRow) row);
            }
        });
        getFragmentManager().beginTransaction().add(android.R.id.content, rows).commit();
        // Only the first request starts here; later pages come from onItemSelected near the end of
        // the last row, and loadNextPage ignores calls while a load is running.
        controller.loadNextPage();
    }

    void startShowDetailsActivity(String showId) {
        // The show id travels to the details screen as the SHOW_ID extra.
        startActivity(new Intent(this, ShowDetailsActivity.class).putExtra(ShowDetailsActivity.SHOW_ID, showId));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its fonts apply to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
