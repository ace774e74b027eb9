/*
 * Renders a finished test's outcome through setters that the presenter calls. It can show a
 * percentage, point count or thank-you text in one shared field, a result description, a time-over
 * note, a sync warning, and the user number with a completion date, and it toggles the details and
 * again buttons. Taps on the three buttons and on links inside the description go back to the
 * presenter. Every setter needs bindView to have run first, because the fields are assigned only
 * there.
 */
package com.elberex.attestation.screens.tests.results;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elberex.attestation.R;
import com.elberex.core.view.ElberexButton;
import com.elberex.core.view.ExtendedLinkMovementMethod;
import com.elberex.screens.android.screen.base.AndroidView;

public class TestResultAndroidView
        extends AndroidView<TestResultPresenter>
        implements
        View.OnClickListener,
        ExtendedLinkMovementMethod.OnClickListener {

    private ElberexButton details;
    private ElberexButton again;
    private TextView points;
    private TextView description;
    private TextView timeOver;
    private TextView userId;
    private TextView syncText;
    private TextView dateEndFinalTest;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_test_result;
    }

    @Override
    protected void bindView(View rootView) {
        details = rootView.findViewById(R.id.test_details);
        again = rootView.findViewById(R.id.test_again);
        points = rootView.findViewById(R.id.percent);
        description = rootView.findViewById(R.id.test_description);
        timeOver = rootView.findViewById(R.id.test_time_over);
        userId = rootView.findViewById(R.id.user_id);
        syncText = rootView.findViewById(R.id.sync_statistic_please);
        dateEndFinalTest = rootView.findViewById(R.id.date_end_final_test);

        // Makes links in the description clickable, and link taps call onLinkClick on this view.
        description.setMovementMethod(new ExtendedLinkMovementMethod(this));

        details.setOnClickListener(this);
        again.setOnClickListener(this);
        rootView.findViewById(R.id.test_end).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three buttons, so it dispatches by view id. Any other id is
        // ignored.
        int id = v.getId();
        if (id == R.id.test_details) {
            getPresenter().onDetailsClick();
        } else if (id == R.id.test_again) {
            getPresenter().onAgainClick();
        } else if (id == R.id.test_end) {
            getPresenter().onEndClick();
        }
    }

    public void showTimeOverText(){
        timeOver.setVisibility(View.VISIBLE);
    }

    public void hideTimeOverText(){
        timeOver.setVisibility(View.GONE);
    }

    public void hideAgain(){
        again.setVisibility(View.GONE);
    }

    public void showAgain(){
        again.setVisibility(View.VISIBLE);
    }

    /**
     * setPercentResult, setPointResult and setThanksResult all write the same points field, so the
     * last call wins.
     */
    public void setPercentResult(int percent){
        points.setVisibility(View.VISIBLE);

        // The resource text is used as a format pattern, with percent as its argument.
        points.setText(String.format(getContext().getString(R.string.tests_test_result_title),percent));

    }

    public void showResultText(String text){
        description.setText(Html.fromHtml(text));
        description.setVisibility(View.VISIBLE);
    }

    /**
     * The text is shown as passed, and visibility is not changed, so an earlier hideResultText
     * keeps it hidden.
     */
    public void showSuccessfullyPassed(String appendNumberFormat) {
        description.setText(appendNumberFormat);
    }

    public void showSuccessfullyPassedWithErrors(String appendNumberFormat, int errorCount) {
        description.setText(String.format(appendNumberFormat, errorCount));
    }

    public void showTestFailed(String appendNumberFormat, int errorCount, int questionCount) {
        // Question count is passed before error count, so the pattern's first placeholder receives
        // the total. For 10 questions and 3 errors the call is format(pattern, 10, 3).
        description.setText(String.format(appendNumberFormat, questionCount, errorCount));
    }

    public void setLastCompleteDateAndUserId(int userID, String date) {
        // The number gets a hash prefix, so 42 shows as "#42". The date string is displayed as
        // given.
        userId.setText("#"+userID);
        dateEndFinalTest.setText(date);
    }

    public void hideDetails(){
        details.setVisibility(View.GONE);
    }

    public void showDetails(){
        details.setVisibility(View.VISIBLE);
    }

    public void hideResultText() {
        description.setVisibility(View.GONE);
    }

    public void hidePoints() {
        points.setVisibility(View.GONE);
    }

    public void setPointResult(int count){
        points.setVisibility(View.VISIBLE);
        // count is used twice: once to choose the plural form and once as the format argument, so
        // 1 and 5 can use different wordings.
        points.setText(getContext().getResources().getQuantityString(R.plurals.common_point_number_text,count,count));
    }

    @Override
    public void onLinkClick() {
        getPresenter().onLinkClick();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    public void showSyncText() {
        syncText.setVisibility(View.VISIBLE);
        syncText.setText(R.string.common_no_internet_to_update_data_error_long_text);
    }

    public void showOpenQuestionSyncText(){
        syncText.setVisibility(View.VISIBLE);
        syncText.setText(R.string.tests_results_not_sent_connect_internet_error_text);
    }
    public void setThanksResult(){
        points.setVisibility(View.VISIBLE);
        points.setText(R.string.common_thank_you_title_text);
    }

    /**
     * Unlike showResultText, this leaves the description's visibility as it was.
     */
    public void showOpenQuestionResultText(){
        description.setText(R.string.tests_answers_requires_check_will_let_know_text);
    }
}
