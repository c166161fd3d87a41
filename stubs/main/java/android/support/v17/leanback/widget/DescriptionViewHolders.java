// Part of the leanback stand-in: holds AbstractDetailsDescriptionPresenter.ViewHolder under its obfuscated name a_3, which the callers name AbstractDetailsDescriptionPresenter.a_3 (the name ViewHolder would clash with the Presenter.ViewHolder that AbstractDetailsDescriptionPresenter inherits).
package android.support.v17.leanback.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public interface DescriptionViewHolders {

    /** AbstractDetailsDescriptionPresenter.ViewHolder: title, subtitle and body text views. */
    class a_3 extends Presenter.ViewHolder {
        private final TextView title;
        private final TextView subtitle;
        private final TextView body;

        public a_3(View view) {
            super(view);
            LinearLayout panel = (LinearLayout) view;
            title = (TextView) panel.getChildAt(0);
            subtitle = (TextView) panel.getChildAt(1);
            body = (TextView) panel.getChildAt(2);
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getSubtitle() {
            return subtitle;
        }

        public TextView getBody() {
            return body;
        }
    }
}
