// Part of the leanback stand-in: a horizontal line of an adapter's items, each made by its presenter, redrawn when the adapter changes.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

final class ItemRow extends LinearLayout {

    interface OnItemClicked {
        void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item);
    }

    private final List<Presenter.ViewHolder> holders = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();
    private ObjectAdapter adapter;
    private RowPresenter.ViewHolder rowViewHolder;
    private OnItemClicked onItemClicked;
    private boolean redrawPosted;

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            redrawPosted = false;
            draw();
        }
    };

    private final Runnable changed = new Runnable() {
        @Override
        public void run() {
            // Items often come one add at a time: they are drawn together on the next loop turn.
            if (!redrawPosted) {
                redrawPosted = true;
                post(redraw);
            }
        }
    };

    ItemRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    void bind(ObjectAdapter adapter, RowPresenter.ViewHolder rowViewHolder, OnItemClicked onItemClicked) {
        unbind();
        this.adapter = adapter;
        this.rowViewHolder = rowViewHolder;
        this.onItemClicked = onItemClicked;
        if (adapter != null) {
            adapter.registerObserver(changed);
        }
        draw();
    }

    void unbind() {
        if (adapter != null) {
            adapter.unregisterObserver(changed);
        }
        clear();
        adapter = null;
    }

    private void clear() {
        for (int i = 0; i < holders.size(); i++) {
            adapter.getPresenter(items.get(i)).onUnbindViewHolder(holders.get(i));
        }
        holders.clear();
        items.clear();
        removeAllViews();
    }

    private void draw() {
        if (adapter == null) {
            return;
        }
        int focusedIndex = indexOfChild(getFocusedChild());
        clear();
        for (int i = 0; i < adapter.size(); i++) {
            final Object item = adapter.get(i);
            Presenter presenter = adapter.getPresenter(item);
            final Presenter.ViewHolder holder = presenter.onCreateViewHolder(this);
            presenter.onBindViewHolder(holder, item);
            holder.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClicked.onItemClicked(holder, item);
                }
            });
            holders.add(holder);
            items.add(item);
            addView(holder.view);
        }
        if (focusedIndex >= 0 && getChildCount() > 0) {
            getChildAt(Math.min(focusedIndex, getChildCount() - 1)).requestFocus();
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int index = indexOfChild(child);
        if (index >= 0 && index < holders.size()) {
            rowViewHolder.itemSelected(holders.get(index), items.get(index));
        }
    }
}
