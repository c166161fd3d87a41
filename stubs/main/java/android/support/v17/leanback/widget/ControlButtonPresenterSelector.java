// Stand-in for leanback's ControlButtonPresenterSelector under its real name: shows each action as a button with its label.
package android.support.v17.leanback.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.Button;

public class ControlButtonPresenterSelector extends PresenterSelector {

    private final Presenter buttons = new Presenter() {
        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Leanback's control buttons show the action's icon; this stub shows a plain button
            // with the first label as its text.
            Button button = new Button(parent.getContext());
            button.setFocusableInTouchMode(true);
            button.setAllCaps(false);
            // A focused button is blue, the others grey, so the selected control shows.
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(0xFF3D8BFF));
            background.addState(new int[0], new ColorDrawable(0xFF4A4F57));
            button.setBackground(background);
            button.setTextColor(Color.WHITE);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 8, 8, 8);
            button.setLayoutParams(params);
            return new Presenter.ViewHolder(button);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            ((Button) viewHolder.view).setText(((Action) item).getLabel1());
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        }
    };

    @Override
    public Presenter getPresenter(Object item) {
        return buttons;
    }
}
