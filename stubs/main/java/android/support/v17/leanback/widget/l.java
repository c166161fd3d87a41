// Stand-in for leanback's ControlButtonPresenterSelector under its obfuscated name: shows each action as a button with its label.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;
import android.widget.Button;

public class l extends bd {

    private final bc buttons = new bc() {
        @Override
        public bc.a_2 onCreateViewHolder(ViewGroup parent) {
            Button button = new Button(parent.getContext());
            button.setFocusableInTouchMode(true);
            button.setAllCaps(false);
            return new bc.a_2(button);
        }

        @Override
        public void onBindViewHolder(bc.a_2 viewHolder, Object item) {
            ((Button) viewHolder.A).setText(((b) item).b());
        }

        @Override
        public void onUnbindViewHolder(bc.a_2 viewHolder) {
        }
    };

    @Override
    public bc getPresenter(Object item) {
        return buttons;
    }
}
