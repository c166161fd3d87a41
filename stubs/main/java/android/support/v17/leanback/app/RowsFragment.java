// Stand-in for leanback's RowsFragment: stacks the adapter's rows vertically, each made by its row presenter; the D-pad moves focus along a row and between rows.
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.RowPresenter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RowsFragment extends Fragment {

    private final List<RowPresenter.ViewHolder> rowViewHolders = new ArrayList<>();
    private final List<Presenter> rowPresenters = new ArrayList<>();
    private final Map<View, Integer> selectedPositions = new HashMap<>();
    private ObjectAdapter adapter;
    private OnItemViewClickedListener onItemViewClickedListener;
    private OnItemViewSelectedListener onItemViewSelectedListener;
    private LinearLayout rows;
    private boolean redrawPosted;

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            redrawPosted = false;
            drawRows();
        }
    };

    private final Runnable changed = new Runnable() {
        @Override
        public void run() {
            // Rows often come one add at a time: they are drawn together on the next loop turn.
            if (rows != null && !redrawPosted) {
                redrawPosted = true;
                rows.post(redraw);
            }
        }
    };

    public void setAdapter(ObjectAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(changed);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(changed);
        }
        drawRows();
    }

    public ObjectAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        onItemViewClickedListener = listener;
        for (RowPresenter.ViewHolder holder : rowViewHolders) {
            holder.setOnItemViewClickedListener(listener);
        }
    }

    public OnItemViewClickedListener getOnItemViewClickedListener() {
        return onItemViewClickedListener;
    }

    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        onItemViewSelectedListener = listener;
        for (RowPresenter.ViewHolder holder : rowViewHolders) {
            holder.setOnItemViewSelectedListener(listener);
        }
    }

    /** Null when no such row is shown. */
    public RowPresenter.ViewHolder findRowViewHolderByPosition(int position) {
        // Every adapter row has a holder here, so any in-range position finds one, while leanback
        // gives null for rows not yet created on screen.
        return position >= 0 && position < rowViewHolders.size() ? rowViewHolders.get(position) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rows sit in a plain LinearLayout inside a ScrollView, and moveFocus handles the D-pad
        // itself, unlike leanback, whose RowsFragment shows rows in a recycling VerticalGridView
        // that moves focus.
        ScrollView scroller = new ScrollView(getActivity()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                return moveFocus(event) || super.dispatchKeyEvent(event);
            }
        };
        rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroller.addView(rows);
        drawRows();
        return scroller;
    }

    @Override
    public void onDestroyView() {
        clearRows();
        rows = null;
        super.onDestroyView();
    }

    private void clearRows() {
        for (int i = 0; i < rowViewHolders.size(); i++) {
            rowPresenters.get(i).onUnbindViewHolder(rowViewHolders.get(i));
        }
        rowViewHolders.clear();
        rowPresenters.clear();
        selectedPositions.clear();
        if (rows != null) {
            rows.removeAllViews();
        }
    }

    /**
     * Each call unbinds and rebuilds every row from the adapter, unlike leanback, which binds rows
     * as they come into view and updates only the changed ones.
     */
    private void drawRows() {
        if (rows == null) {
            return;
        }
        View focused = rows.findFocus();
        int focusedRow = rowOf(focused);
        int focusedItem = focusedRow >= 0 ? rows.getChildAt(focusedRow).getFocusables(View.FOCUS_FORWARD).indexOf(focused) : -1;
        clearRows();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.size(); i++) {
            Object row = adapter.get(i);
            Presenter presenter = adapter.getPresenter(row);
            RowPresenter.ViewHolder holder = (RowPresenter.ViewHolder) presenter.onCreateViewHolder(rows);
            holder.setOnItemViewClickedListener(onItemViewClickedListener);
            holder.setOnItemViewSelectedListener(onItemViewSelectedListener);
            presenter.onBindViewHolder(holder, row);
            rowViewHolders.add(holder);
            rowPresenters.add(presenter);
            rows.addView(holder.view);
        }
        if (focusedRow >= 0 && focusedRow < rows.getChildCount()) {
            focusIn(focusedRow, Math.max(focusedItem, 0));
        } else if (rows.isShown()) {
            focusFirst();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        focusFirst();
    }

    /** Focuses the first item of the first row that has one, unless an item has focus already. */
    boolean focusFirst() {
        if (rows == null || rows.findFocus() != null) {
            return false;
        }
        for (int row = 0; row < rows.getChildCount(); row++) {
            if (focusIn(row, 0)) {
                return true;
            }
        }
        return false;
    }

    /** The index of the row that holds the view, or -1. */
    private int rowOf(View view) {
        while (view != null && view.getParent() != rows) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null ? rows.indexOfChild(view) : -1;
    }

    private boolean focusIn(int row, int position) {
        View rowView = rows.getChildAt(row);
        ArrayList<View> focusables = rowView.getFocusables(View.FOCUS_FORWARD);
        if (focusables.isEmpty()) {
            return false;
        }
        int index = Math.min(position, focusables.size() - 1);
        selectedPositions.put(rowView, index);
        return focusables.get(index).requestFocus();
    }

    private boolean moveFocus(KeyEvent event) {
        int key = event.getKeyCode();
        if (rows == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        View focused = rows.findFocus();
        int row = rowOf(focused);
        if (row < 0) {
            return false;
        }
        View rowView = rows.getChildAt(row);
        int position = rowView.getFocusables(View.FOCUS_FORWARD).indexOf(focused);
        switch (key) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return position > 0 && focusIn(row, position - 1);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return position >= 0 && position + 1 < rowView.getFocusables(View.FOCUS_FORWARD).size()
                        && focusIn(row, position + 1);
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                int step = key == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1;
                for (int next = row + step; next >= 0 && next < rows.getChildCount(); next += step) {
                    Integer selected = selectedPositions.get(rows.getChildAt(next));
                    if (focusIn(next, selected != null ? selected : 0)) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }
}
