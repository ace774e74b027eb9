/*
 * Renders the popup shown before a final test. It binds the layout, throttles the start button
 * through RxJava, forwards other taps to the presenter, and offers setters the presenter uses to
 * pick the title, description, hint and user info. The enum-based setters map presenter constants
 * to string resources and can format them with arguments. Tapping the popup background or a
 * description link closes the popup through the presenter, and starting offline without downloaded
 * content raises a non-cancelable alert.
 */
package com.elberex.learn.screens.final_test.start_popup;

import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.view.ElberexButtonView;
import com.elberex.core.view.ExtendedLinkMovementMethod;
import com.elberex.learn.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class FinalTestPopupAndroidView extends AndroidView<FinalTestPopupPresenter>
        implements View.OnClickListener, ExtendedLinkMovementMethod.OnClickListener {

    private ElberexButtonView start;
    private ElberexButtonView details;
    private TextView title;
    private TextView description;
    private TextView hint;
    private ViewGroup testPopup;
    private View resultsLayout;
    private TextView userId;
    private TextView dateEndFinalTest;
    private View syncText;
    private ViewGroup buttonsWithTries;

    /**
     * Injected main-thread scheduler, used to subscribe the start-button click stream.
     */
    private Scheduler mainThread;

    @Inject
    public FinalTestPopupAndroidView(@MainThread Scheduler mainThread) {
        this.mainThread = mainThread;
    }

    @Override
    protected void bindView(final View view) {

        buttonsWithTries = view.findViewById(R.id.buttons_with_tries);
        start = view.findViewById(R.id.start);
        details = view.findViewById(R.id.details);
        title = view.findViewById(R.id.test_title);
        description = view.findViewById(R.id.test_description);
        testPopup = view.findViewById(R.id.test_popup);
        hint = view.findViewById(R.id.final_test_hint);
        resultsLayout = view.findViewById(R.id.results_layout);
        userId = view.findViewById(R.id.user_id);
        dateEndFinalTest = view.findViewById(R.id.date_end_final_test);
        syncText = view.findViewById(R.id.sync_statistic_please);


        // throttleFirst passes the first tap and drops any further taps within the next second, so
        // a quick double tap calls finalTestPopupStartClick once; the subscription is made on the
        // main-thread scheduler.
        RxView.clicks(start).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(mainThread)
                .subscribe(o -> getPresenter().finalTestPopupStartClick());
        details.setOnClickListener(this);
        // A tap on the popup container itself goes to screenClick, which removes the popup.
        testPopup.setOnClickListener(this);

        description.setMovementMethod(new ExtendedLinkMovementMethod(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_final_test_popup;
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    @Override
    public String getTitle() {
        return getPresenter().getTitle();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.details) {
            getPresenter().finalTestDetailsClick();
        } else if (id == R.id.test_popup) {
            getPresenter().screenClick();
        }
    }

    public void hideDetails() {
        details.setVisibility(View.GONE);
    }

    public void setDescriptionText(final FinalTestPopupPresenter.DESCRIPTION_TEXTS text, final Object... args) {
        // Every enum constant is mapped in the switch, so for any non-null constant id is replaced
        // before use.
        int id = 0;

        switch (text) {
            case PERFECT_RESULT:
                id = R.string.learn_fin_test_success_pass_alert_text;
                break;
            case GOOD_RESULT:
                id = R.string.learn_fin_test_min_success_alert_text;
                break;
            case BAD_RESULT:
                id = R.string.learn_fin_test_bad_pass_alert_text;
                break;
            case CHECK_YOUR_KNOWLEDGE:
                id = R.string.learn_final_test_chck_knwge_alert_text;
                break;
        }

        // Without arguments the resource is shown as is, so a literal percent sign in it is not
        // treated as a format specifier.
        if (args.length == 0) {
            description.setText(getContext().getResources().getString(id));
        } else {
            description.setText(String.format(getContext().getResources().getString(id), args));
        }
    }

    public void setDescriptionText(final String text) {
        description.setText(Html.fromHtml(text));
    }

    /**
     * Makes the hint visible and appends a copy of the no-interruption text with two pieces in the
     * wrong colour. The first span runs from index 0 for the length of the part1 string, and the
     * second covers the last occurrence of the part2 string. Because append adds to whatever the
     * hint already holds, each call adds another copy.
     */
    public void showHintNotHide() {
        hint.setVisibility(View.VISIBLE);
        String part1 = getContext().getResources().getString(R.string.learn_fin_test_no_interr_alert_text);
        String part2 = getContext().getResources().getString(R.string.common_test_no_inter_hint_selection_text_part2);

        Spannable text = new SpannableString(getContext().getResources().getString(R.string.learn_fin_test_no_interr_alert_text));
        text.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wrong)), 0,
                getContext().getResources().getString(R.string.common_test_no_inter_hint_selection_text_part1).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = part1.lastIndexOf(part2);
        // start > 0 skips the second span both when part2 is absent (-1) and when it sits at index
        // 0; e.g. a match at 40 with length 12 colours 40 to 52.
        if(start > 0) {
            text.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.wrong)), start,
                    start + part2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        hint.append(text);
    }

    /**
     * Uses the same mapping scheme as setDescriptionText; the presenter passes the percent as the
     * format argument for the result title.
     */
    public void setTitleText(final FinalTestPopupPresenter.TITLE_TEXTS text, final Object... args) {
        int id = 0;

        switch (text) {
            case TITLE_RESULT:
                id = R.string.learn_final_test_details_popup_title;
                break;
            case TITLE_TEST:
                id = R.string.learn_final_test_chck_knwge_alert_title;
                break;
        }

        if (args.length == 0) {
            title.setText(getContext().getResources().getString(id));
        } else {
            title.setText(String.format(getContext().getResources().getString(id), args));
        }
    }

    /**
     * Both the plural form and the displayed number come from points.
     */
    public void setTitlePoints(final int points) {
        title.setText(getContext().getResources().getQuantityString(
                R.plurals.common_point_number_text,
                points,
                points));
    }

    public void hideTitle() {
        title.setVisibility(View.GONE);
    }

    /**
     * Shows the results block and fills it; user 42 shows as #42.
     */
    public void showInfoUser(final int userId, final String dateComlete) {
        resultsLayout.setVisibility(View.VISIBLE);
        this.userId.setText("#" + userId);
        this.dateEndFinalTest.setText(dateComlete);
    }

    public void hideInfoUser() {
        resultsLayout.setVisibility(View.GONE);
    }

    public void setStartTitleText() {
        start.setText(getContext().getString(R.string.learn_fin_test_try_again_button));
    }

    /**
     * Hides the whole buttons_with_tries group, not just the start button.
     */
    public void hideStart() {
        buttonsWithTries.setVisibility(View.GONE);
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so OK is its only exit; OK notifies
     * the presenter first and then dismisses.
     */
    public void showHasContentAlert() {
        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.final_test_images_hint_alert, null);

        TextView text = dialogView.findViewById(R.id.message);

        text.setText(Html.fromHtml(getContext().getString(R.string.learn_android_final_test_images_alert_text)));

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setView(dialogView);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            getPresenter().onOkAlertHasContentClick();
            dialog.dismiss();
        });
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * A link tap in the description closes the popup, the same as tapping its background.
     */
    @Override
    public void onLinkClick() {
        getPresenter().screenClick();
    }

    public void showSyncText() {
        syncText.setVisibility(View.VISIBLE);
    }
}
