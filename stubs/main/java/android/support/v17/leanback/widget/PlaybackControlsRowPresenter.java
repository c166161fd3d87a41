// Stand-in for leanback's PlaybackControlsRowPresenter under its real name: the item's description, a progress bar with the times, and the action buttons.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class PlaybackControlsRowPresenter extends RowPresenter {

    private final Presenter descriptionPresenter;
    private OnActionClickedListener onActionClickedListener;
    int progressColor = Color.WHITE;

    public PlaybackControlsRowPresenter() {
        this(null);
    }

    public PlaybackControlsRowPresenter(Presenter descriptionPresenter) {
        this.descriptionPresenter = descriptionPresenter;
    }

    public void setOnActionClickedListener(OnActionClickedListener listener) {
        onActionClickedListener = listener;
    }

    /** The progress bar: played and buffered parts, with a mark at each ad break. */
    static final class ProgressBar extends View {
        private final Paint paint = new Paint();
        int progressColor;
        float played;
        float buffered;
        float[] markers = new float[0];

        ProgressBar(Context context) {
            super(context);
            setMinimumHeight(12);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(0, 0, width, height, paint);
            paint.setColor(Color.GRAY);
            canvas.drawRect(0, 0, width * buffered, height, paint);
            paint.setColor(progressColor);
            canvas.drawRect(0, 0, width * played, height, paint);
            paint.setColor(Color.YELLOW);
            for (float marker : markers) {
                canvas.drawRect(width * marker - 2, 0, width * marker + 2, height, paint);
            }
        }
    }

    private static final class Holder extends RowPresenter.ViewHolder {
        final Presenter.ViewHolder description;
        final ProgressBar progress;
        final TextView times;
        final ItemRow primary;
        final ItemRow secondary;

        Holder(LinearLayout view, Presenter.ViewHolder description, ProgressBar progress, TextView times,
                ItemRow primary, ItemRow secondary) {
            super(view, null);
            this.description = description;
            this.progress = progress;
            this.times = times;
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        Presenter.ViewHolder description = null;
        if (descriptionPresenter != null) {
            description = descriptionPresenter.onCreateViewHolder(view);
            view.addView(description.view);
        }
        ProgressBar progress = new ProgressBar(context);
        progress.progressColor = progressColor;
        view.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 12));
        TextView times = new TextView(context);
        view.addView(times);
        LinearLayout actions = new LinearLayout(context);
        ItemRow primary = new ItemRow(context);
        ItemRow secondary = new ItemRow(context);
        actions.addView(primary);
        actions.addView(secondary);
        view.addView(actions);
        return new Holder(view, description, progress, times, primary, secondary);
    }

    @Override
    protected void onBindRowViewHolder(final RowPresenter.ViewHolder viewHolder, Object item) {
        final Holder holder = (Holder) viewHolder;
        final PlaybackControlsRow row = (PlaybackControlsRow) item;
        if (holder.description != null) {
            descriptionPresenter.onBindViewHolder(holder.description, row.getItem());
        }
        ItemRow.OnItemClicked click = new ItemRow.OnItemClicked() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object action) {
                if (onActionClickedListener != null) {
                    onActionClickedListener.onActionClicked((Action) action);
                }
                viewHolder.itemClicked(itemViewHolder, action);
            }
        };
        holder.primary.bind(row.getPrimaryActionsAdapter(), viewHolder, click);
        holder.secondary.bind(row.getSecondaryActionsAdapter(), viewHolder, click);
        row.onTimesChanged = new Runnable() {
            @Override
            public void run() {
                showTimes(holder, row);
            }
        };
        showTimes(holder, row);
    }

    private static void showTimes(Holder holder, PlaybackControlsRow row) {
        int total = row.getTotalTime();
        holder.progress.played = total > 0 ? Math.min(1f, (float) row.getCurrentTime() / total) : 0f;
        holder.progress.buffered = total > 0 ? Math.min(1f, (float) row.getBufferedProgress() / total) : 0f;
        holder.progress.markers = row instanceof t ? ((t) row).getAdMarkers() : new float[0];
        holder.progress.invalidate();
        holder.times.setText(clock(row.getCurrentTime()) + " / " + clock(total));
    }

    private static String clock(int millis) {
        // This stub always writes hours and reads a negative time as 0, so 65000 ms gives 0:01:05;
        // leanback's presenter leaves out the hours under an hour, giving 1:05.
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder viewHolder) {
        Holder holder = (Holder) viewHolder;
        PlaybackControlsRow row = (PlaybackControlsRow) holder.getRow();
        if (row != null) {
            row.onTimesChanged = null;
        }
        holder.primary.unbind();
        holder.secondary.unbind();
    }
}
