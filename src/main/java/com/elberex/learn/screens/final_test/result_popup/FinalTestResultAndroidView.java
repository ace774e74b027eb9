/*
 * Renders the final-test result popup. It binds the layout's texts and buttons, forwards taps to
 * the presenter, and offers small setters that the presenter calls during setup to fill or hide
 * each part. Two setters write into the same percent view, so the presenter's result mode decides
 * whether it shows a formatted percentage or a pluralised point count. A link tap inside the
 * description is handled like the end button.
 */
package com.elberex.learn.screens.final_test.result_popup;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.ElberexButtonView;
import com.elberex.core.view.ExtendedLinkMovementMethod;
import com.elberex.learn.R;
import com.elberex.screens.android.screen.base.AndroidView;

public class FinalTestResultAndroidView extends AndroidView<FinalTestResultPresenter>
        implements View.OnClickListener, ExtendedLinkMovementMethod.OnClickListener {

    private TextView percent;
    private TextView description;
    private TextView timeOver;
    private TextView userId;
    private TextView dateEndFinalTest;

    private ElberexButtonView detailsBtn;
    private ElberexButtonView againBtn;

    private View syncText;

    /**
     * Looks up every child once and caches it in the fields, so bindView must run before any
     * setter below. The end control is wired but not kept, because nothing else touches it.
     */
    @Override
    protected void bindView(final View view) {

        percent = view.findViewById(R.id.percent);
        description = view.findViewById(R.id.test_description);
        timeOver = view.findViewById(R.id.test_time_over);
        userId = view.findViewById(R.id.user_id);
        dateEndFinalTest = view.findViewById(R.id.date_end_final_test);
        detailsBtn = view.findViewById(R.id.details);
        againBtn = view.findViewById(R.id.again);

        syncText = view.findViewById(R.id.sync_statistic_please);
        detailsBtn.setOnClickListener(this);
        againBtn.setOnClickListener(this);


        view.findViewById(R.id.end).setOnClickListener(this);

        // Link taps in the description come back to this view through onLinkClick, which ends the
        // popup the same way the end button does.
        description.setMovementMethod(new ExtendedLinkMovementMethod(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_final_test_result;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id other than details, again and end is ignored.
        int id = v.getId();
        if (id == R.id.details) {
            getPresenter().onDetailsClick();
        } else if (id == R.id.again) {
            getPresenter().onAgainClick();
        } else if (id == R.id.end) {
            getPresenter().onEndClick();
        }
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    public void showTimeOverText() {
        timeOver.setVisibility(View.VISIBLE);
    }

    /**
     * Writes into the same view as setResultPointsValue. The title resource is used as a format
     * pattern with p, e.g. 75 for a 75 percent result.
     */
    public void setPercentResult(final int p) {
        percent.setText(String.format(getContext()
                .getString(R.string.learn_final_test_details_popup_title), p));
    }

    /**
     * The id is prefixed with '#', so user 42 shows as #42; the date string is shown as given.
     */
    public void setLastCompleteDateAndUserId(int userId, String dateComlete) {
        this.userId.setText("#" + userId);
        this.dateEndFinalTest.setText(dateComlete);
    }

    public void hideDetails() {
        detailsBtn.setVisibility(View.GONE);
    }

    public void hideDescription() {
        description.setVisibility(View.GONE);
    }

    public void setDescriptionValue(final String text) {
        description.setText(Html.fromHtml(text));
    }

    /**
     * The plural form is chosen by points, and points is also the format argument, so 1 and 5 can
     * pick different wording.
     */
    public void setResultPointsValue(final int points) {
        percent.setText(getContext().getResources().getQuantityString(
                R.plurals.common_point_number_text,
                points,
                points));
    }

    public void hideResultView() {
        percent.setVisibility(View.GONE);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onLinkClick() {
        getPresenter().onEndClick();
    }

    public void showSyncText() {
        syncText.setVisibility(View.VISIBLE);
    }

    /**
     * When a retry is available, details switches to the outline style next to the visible again
     * button; hideAgainButton reverses both changes.
     */
    public void showAgainButton() {
        againBtn.setVisibility(View.VISIBLE);
        detailsBtn.setStyle(ElberexButtonView.Style.Outline);
    }

    public void hideAgainButton() {
        againBtn.setVisibility(View.GONE);
        detailsBtn.setStyle(ElberexButtonView.Style.Filled);
    }
}
