/*
 * Renders the transparent end-of-video popup: a title and a continue button whose clicks go to the
 * presenter's onContinueClick. The presenter fills the title and may switch the button to the
 * go-back-to-menu label; both setters need bindView to have run first.
 */
package com.elberex.learn.screens.interaction.popup_on_video_end;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.ElberexButtonView;
import com.elberex.learn.R;
import com.elberex.screens.android.screen.base.AndroidView;

public class InteractionVideoPopupAndroidView extends AndroidView<InteractionVideoPopupPresenter> {

    private TextView title;
    private ElberexButtonView continueTraining;

    @Override
    protected void bindView(View view) {
        title = view.findViewById(R.id.title);
        continueTraining = view.findViewById(R.id.continue_training);
        continueTraining.setOnClickListener(v -> getPresenter().onContinueClick());
    }

    public void setGoToMenuText() {
        continueTraining.setText(R.string.learn_after_inter_go_back_menu_button);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_interaction_video_popup_end;
    }

    @Override
    public String getTitle() {
        // No title is given for this screen, unlike the think popup, which returns the material
        // title.
        return null;
    }

    public void showTitle(String title) {
        this.title.setText(getContext().getString(R.string.learn_interaction_video_popup_title, title));
    }

    @Override
    public boolean isTransparent() {
        return true;
    }
}
