/*
 * Android view for the scores page of one training. It shows interaction scores and final test
 * scores as user and total numbers, each with an arc diagram, and can hide either section. The
 * presenter decides visibility and supplies every number.
 */
package com.elberex.results.screens.learn_statistic_scores;

import android.view.View;
import android.widget.TextView;

import com.elberex.results.R;
import com.elberex.results.view.StatisticCommonAndroidView;
import com.elberex.results.view.widgets.diagrams.ArcDiagram;

public class LearnStatisticScoresAndroidView extends StatisticCommonAndroidView<LearnStatisticScoresPresenter> {

    private TextView scoresUser;
    private TextView scoresTotal;

    private TextView scoresTestUser;
    private TextView scoresTestTotal;

    private ArcDiagram diagramTotal;
    private ArcDiagram diagramTest;
    /**
     * The whole final test section is toggled as one block.
     */
    private View finalTestLayout;
    /**
     * The layout and its divider are always hidden or shown together.
     */
    private View interactionScoresLayout;
    private View interactionScoresDivider;

    @Override
    protected void bindView(View view) {
        scoresUser = view.findViewById(R.id.scores_user);
        scoresTotal = view.findViewById(R.id.scores_total);

        scoresTestUser = view.findViewById(R.id.scores_test_user);
        scoresTestTotal = view.findViewById(R.id.scores_test_total);

        diagramTotal = view.findViewById(R.id.diagram_total);
        diagramTest = view.findViewById(R.id.diagram_test);

        finalTestLayout = view.findViewById(R.id.final_test_layout);

        interactionScoresLayout = view.findViewById(R.id.interaction_scores_layout);
        interactionScoresDivider = view.findViewById(R.id.interaction_scores_divider);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_learn_statistic_scores;
    }


    public void setUserScores(int value) {

        this.scoresUser.setText(String.valueOf(value));

    }

    public void setTotalScores(int value) {

        this.scoresTotal.setText(String.valueOf(value));

    }

    public void setUserTestScores(int value) {

        this.scoresTestUser.setText(String.valueOf(value));

    }

    public void setTotalTestScores(int value) {

        this.scoresTestTotal.setText(String.valueOf(value));

    }

    /**
     * build runs only after both values are set, so the diagram is built from the new pair.
     */
    public void setUpTotalDiagram(int max, int current) {

        diagramTotal.setMaxValue(max);
        diagramTotal.setCurrentValue(current);

        diagramTotal.build();

    }

    /**
     * Takes floats, unlike the total diagram; the presenter's int totals widen to float here.
     */
    public void setUpTestDiagram(float max, float current) {

        diagramTest.setMaxValue(max);
        diagramTest.setCurrentValue(current);

        diagramTest.build();
    }

    public void hideTestStatistic() {

        finalTestLayout.setVisibility(View.GONE);

    }

    public void showTestStatistic() {

        finalTestLayout.setVisibility(View.VISIBLE);

    }

    public void hideInteractionScores() {
        interactionScoresLayout.setVisibility(View.GONE);
        interactionScoresDivider.setVisibility(View.GONE);
    }

    public void showInteractionScores() {
        interactionScoresLayout.setVisibility(View.VISIBLE);
        interactionScoresDivider.setVisibility(View.VISIBLE);
    }
}
