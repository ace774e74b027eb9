/*
 * Shows the details of one test. It binds the layout's widgets once, and the presenter then fills
 * them through setters and show/hide methods after data is loaded. Clicks on the start, details
 * and certificate views go back to the presenter. The content download UI is handled by a
 * DetailsDownloadsViewMiddleware, which bindView builds from the presenter's own downloads
 * middleware, so the download methods only work after bindView has run. Certificate dates are
 * formatted by the injected time handler, and description text goes through the deep link handler.
 */
package com.elberex.attestation.screens.tests.details;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elberex.attestation.R;
import com.elberex.attestation.screens.DetailsDownloadsViewMiddleware;
import com.elberex.core.data.Certificate;
import com.elberex.core.dialogs.NetworkDialogWrapper;
import com.elberex.core.screens.details.BaseDetailsView;
import com.elberex.core.services.time.ElberexTimeHandler;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.ElberexButton;
import com.elberex.core.view.image.ElberexImageView;

import javax.inject.Inject;

public class TestDetailsAndroidView extends BaseDetailsView<TestDetailsPresenter> {

    private TextView titleTextView;
    private TextView levelTextView;
    private TextView questionCountTextView;
    private TextView timeTextView;
    private TextView turnTextView;
    private TextView descriptionTextView;
    private View descriptionLayout;
    private View buttonStartView;
    private View buttonDetailsView;
    private View certificate;
    private TextView resultsChecking;
    private ElberexTimeHandler handler;
    private final NetworkDialogWrapper networkDialogWrapper;
    /**
     * Created in bindView rather than injected, so it is null until bindView runs.
     */
    private DetailsDownloadsViewMiddleware downloadsMiddleware;
    private final DeepLinkHandler deepLinkHandler;

    @Inject
    public TestDetailsAndroidView(NetworkDialogWrapper networkDialogWrapper,
                                  DeepLinkHandler deepLinkHandler, ElberexTimeHandler handler) {
        this.networkDialogWrapper = networkDialogWrapper;
        this.deepLinkHandler = deepLinkHandler;
        this.handler = handler;
    }

    /**
     * Looks up every widget once per root view. Apart from setName and setLevelName, the setters
     * below use these fields without null checks.
     */
    @Override
    protected void bindView(View root) {
        titleTextView = root.findViewById(R.id.title);
        levelTextView = root.findViewById(R.id.level_name);
        questionCountTextView = root.findViewById(R.id.question_count);
        timeTextView = root.findViewById(R.id.time);
        turnTextView = root.findViewById(R.id.turn_count);
        descriptionTextView = root.findViewById(R.id.description_test);
        descriptionLayout = root.findViewById(R.id.description_layout);
        buttonStartView = root.findViewById(R.id.button_start);
        buttonDetailsView = root.findViewById(R.id.button_details);
        resultsChecking = root.findViewById(R.id.results_checking);
        certificate = root.findViewById(R.id.certificate);
        final ElberexButton downloadContentButton = root.findViewById(R.id.download_content);
        // Wraps the presenter's downloads middleware, so download state driven by the presenter
        // shows up on this button and root. getPresenter() must already return the presenter when
        // bindView runs.
        downloadsMiddleware = new DetailsDownloadsViewMiddleware(
                getPresenter().getDownloadsMiddleware(), root, downloadContentButton, false, networkDialogWrapper);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_attestation_test_details;
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // Sets a fixed screen title after the base class has handled the loaded state.
        setTitle(getContext().getString(R.string.tests_details_test_title));
    }

    public void setLevelName(String name) {
        // Because of the null check, this does nothing if the widget was not found or bindView has
        // not run yet.
        if (levelTextView != null) {
            levelTextView.setText(name);
        }
    }

    public void setName(String name) {
        if (titleTextView != null) {
            titleTextView.setText(name);
        }
    }

    public void setDescription(String description) {
        if (!StringUtils.isEmpty(description)) {
            // A non-empty description is parsed as HTML and passed to the deep link handler
            // together with the description text view.
            descriptionLayout.setVisibility(View.VISIBLE);
            deepLinkHandler.handle(descriptionTextView, Html.fromHtml(description), () -> null);
            getRoot().findViewById(R.id.description_test);
        } else {
            // An empty description hides the block with INVISIBLE, so the layout still keeps its
            // space.
            descriptionLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setQuestionCount(int questionCount) {
        // The number picks the plural form and also fills the placeholder, so 1 and 5 can produce
        // different wording.
        questionCountTextView.setText(
                getContext().getResources().
                        getQuantityString(R.plurals.tests_details_question_count,
                                questionCount, questionCount));
    }

    public void setTestTime(int minutes) {
        timeTextView.setText(
                getContext().getResources().
                        getQuantityString(R.plurals.tests_details_time_limit_minutes,
                                minutes, minutes));
    }

    public void setTurn(int currentTurn, int turnsCount) {
        // The plural form follows turnsCount while both numbers fill the string. For example,
        // setTurn(1, 3) formats 1 and 3 and uses the plural form chosen for 3.
        turnTextView.setText(
                getContext().getResources().
                        getQuantityString(R.plurals.common_attempt_number_fraction_text,
                                turnsCount, currentTurn, turnsCount));
    }

    public void showStartButton() {
        // The click listener is set again on every call, replacing any earlier one.
        buttonStartView.setOnClickListener(view -> getPresenter().onStartTestClick());
        buttonStartView.setVisibility(View.VISIBLE);
    }

    public void showDetailsButton() {
        buttonDetailsView.setOnClickListener(view -> getPresenter().onDetailsClick());
        buttonDetailsView.setVisibility(View.VISIBLE);
    }


    public void hideStartButton() {
        buttonStartView.setVisibility(View.GONE);
    }

    public void hideDetailsButton() {
        buttonDetailsView.setVisibility(View.GONE);
    }

    /**
     * The start button becomes INVISIBLE and keeps its space, while the details button becomes
     * GONE and frees it.
     */
    public void hideButtons() {
        buttonStartView.setVisibility(View.INVISIBLE);
        buttonDetailsView.setVisibility(View.GONE);
    }

    public void showAlertHasContent() {
        downloadsMiddleware.showAlertHasContent();
    }

    public void showDownloadContentButton() {
        downloadsMiddleware.showDownloadContentButton();
    }

    public void hideDownloadContentButton() {
        downloadsMiddleware.hideDownloadContentButton();
    }

    public void showIsChecking(boolean isChecking) {
        // The checking notice is GONE, not just invisible, when results are not being checked.
        resultsChecking.setVisibility(isChecking ? View.VISIBLE : View.GONE);
    }

    public void setCertificate(final Certificate cert) {
        // A non-null certificate fills the card. The image is cleared, the title is set to a fixed
        // string, and the description is the received-date label and the converted receiving date
        // joined by one space. A null certificate hides the whole card.
        if (cert != null) {
            ((ElberexImageView) certificate.findViewById(R.id.image)).setImage(null);
            ((TextView) certificate.findViewById(R.id.title)).setText(R.string.common_certificate_text);

            String date = String.format("%s %s", getContext().getString(R.string.common_certificate_received_date_text), handler.convertLongToDateString(cert.getReceivingDate()));
            ((TextView) certificate.findViewById(R.id.description)).setText(date);
            certificate.setVisibility(View.VISIBLE);
            // The click hands this same certificate to the presenter.
            certificate.setOnClickListener(view -> getPresenter().onClickCertificate(cert));
        } else {
            certificate.setVisibility(View.GONE);
        }
    }
}
