// Stand-in for leanback's AbstractDetailsDescriptionPresenter under its real name: a panel of title, subtitle and body that the subclass fills.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbstractDetailsDescriptionPresenter extends Presenter implements DescriptionViewHolders {

    protected abstract void onBindDescription(a_3 viewHolder, Object item);

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int[] sizes = {28, 18, 16};
        for (int size : sizes) {
            TextView text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            panel.addView(text);
        }
        return new a_3(panel);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // This stub only calls onBindDescription; leanback's presenter then also hides an empty
        // title or subtitle.
        onBindDescription((a_3) viewHolder, item);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }
}
