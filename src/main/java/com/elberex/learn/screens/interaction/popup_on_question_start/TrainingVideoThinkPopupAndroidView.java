/*
 * Renders the transparent think popup, finding the score text on binding and sending start clicks
 * to the presenter, which picks the route. The presenter calls showPoints only when no statistic
 * exists for the interaction, and on tablets it drives the injected logo controller as the popup
 * shows and hides.
 */
package com.elberex.learn.screens.interaction.popup_on_question_start;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.LogoController;
import com.elberex.learn.R;
import com.elberex.screens.android.screen.base.AndroidView;

import javax.inject.Inject;

public class TrainingVideoThinkPopupAndroidView extends AndroidView<TrainingVideoThinkPopupPresenter> {

    private LogoController logoController;

    private TextView scoresText;

    @Inject
    public TrainingVideoThinkPopupAndroidView(final LogoController logoController) {
        this.logoController = logoController;
    }

    @Override
    protected void bindView(View view) {
        scoresText = view.findViewById(R.id.scores_text);
        view.findViewById(R.id.start).setOnClickListener(v -> getPresenter().onStartThinkPopupClick());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_think;
    }

    @Override
    public String getTitle() {
        // The title comes from the material title in the screen arguments.
        return getPresenter().getMaterialTitle();
    }

    public void showLogo() {
        logoController.showCompanyLogo();
    }

    public void hideLogo() {
        logoController.hideLogo();
    }

    public void showPoints(int points) {
        scoresText.setVisibility(View.VISIBLE);
        // points both picks the plural form and fills its format argument, so the count appears in
        // whichever form is chosen.
        scoresText.setText(getContext().getResources().getQuantityString(R.plurals.learn_points_for_interactive_text, points, points));
    }

    @Override
    public boolean isTransparent() {
        return true;
    }
}
