/*
 * Fills the shared statistics layout for an attestation screen. bindView looks up the widgets
 * once, and setHeaderData then fills dates, certificate card, attempt counter, type-specific
 * button, icon and name from one material record. setScores and hideScoresLayout switch the scores
 * block, with its arc diagram, on and off. Subclasses supply the presenter-specific behaviour
 * behind the go-to button.
 */
package com.elberex.results.screens.details_common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elberex.core.data.MaterialListBean;
import com.elberex.core.data.MaterialStatus;
import com.elberex.core.services.time.ElberexTimeHandler;
import com.elberex.core.view.ElberexButton;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.core.view.image.ErrorDesc;
import com.elberex.results.R;
import com.elberex.results.ResultsModuleDescription;
import com.elberex.results.screens.attestation_common.AttestationPresenter;
import com.elberex.results.screens.attestation_common.AttestationView;
import com.elberex.results.view.widgets.diagrams.ArcDiagram;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public abstract class AttestationScoresAndroidView<P extends AttestationPresenter> extends AttestationView<P> {

    private final ResultsModuleDescription moduleDescription;
    private ElberexTimeHandler handler;

    private TextView startDate;
    private TextView reportDate;

    private TextView tries;
    private View certificate;
    private LinearLayout triesLayout;

    private TextView totalScores;
    private TextView userScores;
    private View scoresLayout;
    private ArcDiagram diagram;
    private TextView resultChecking;

    private TextView attemptsText;
    private ElberexImageView image;

    private ElberexButton goToMaterial;

    private TextView surveyHasFinished;
    private TextView materialName;

    @Inject
    public AttestationScoresAndroidView(ResultsModuleDescription moduleDescription, ElberexTimeHandler handler) {
        this.moduleDescription = moduleDescription;
        this.handler = handler;
    }

    @Override
    protected void bindView(View view) {

        startDate = view.findViewById(R.id.start_date);
        reportDate = view.findViewById(R.id.report_date);
        image = view.findViewById(R.id.image);
        attemptsText = view.findViewById(R.id.attempts_text);
        tries = view.findViewById(R.id.tries);
        triesLayout = view.findViewById(R.id.tries_layout);
        resultChecking = view.findViewById(R.id.results_checking);
        certificate = view.findViewById(R.id.certificate);
        totalScores = view.findViewById(R.id.scores_total);
        userScores = view.findViewById(R.id.scores_user);
        diagram = view.findViewById(R.id.diagram_total);
        scoresLayout = view.findViewById(R.id.scoresLayout);
        goToMaterial = view.findViewById(R.id.nav_training);
        surveyHasFinished = view.findViewById(R.id.surveyHasFinished);
        materialName = view.findViewById(R.id.materialName);

        // The button only forwards to the presenter, and each subclass decides where it leads.
        goToMaterial.setOnClickListener(v -> getPresenter().onGoToClick());

        TextView scoresLayoutTitle = view.findViewById(R.id.scores_layout_title);
        scoresLayoutTitle.setText(R.string.myresults_stat_during_test_title_text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_statistic;
    }

    @Override
    public String getTitle() {
        return moduleDescription.getTitle();
    }

    @Override
    public void setHeaderData(String fullName, MaterialListBean material, boolean isModuleAvailable) {
        // A new formatter is built on each call, using the device locale, and gives day.month.year
        // output.
        SimpleDateFormat fmt = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        // The start date is taken as seconds and multiplied by 1000 into milliseconds for Date;
        // zero or below shows the no-date hint instead.
        if (material.getStartDate() > 0)
            startDate.setText(fmt.format(new Date(material.getStartDate() * 1000)));
        else
            startDate.setText(getContext().getString(R.string.myresults_stat_report_no_date_hint_text));

        // The report date also needs a positive start date, so activity is ignored and the hint
        // shown whenever the start date is missing.
        if (material.getStartDate() > 0 && material.getActivity() > 0)
            reportDate.setText(fmt.format(new Date(material.getActivity() * 1000)));
        else
            reportDate.setText(getContext().getString(R.string.myresults_stat_report_no_date_hint_text));

        // The card needs both a certificate on the material and the availability flag; otherwise
        // it is hidden.
        if (material.getCertificate() != null && isModuleAvailable) {

            ElberexImageView certificatePicture = certificate.findViewById(R.id.image);
            certificatePicture.setImage(null);

            TextView certificateTitle = certificate.findViewById(R.id.title);
            certificateTitle.setText(R.string.common_certificate_text);

            String description = String.format(
                    "%s %s",
                    getContext().getString(R.string.common_certificate_received_date_text),
                    handler.convertLongToDateString(material.getCertificate().getReceivingDate())
            );
            TextView certificateDescription = certificate.findViewById(R.id.description);
            certificateDescription.setText(description);

            certificate.setVisibility(View.VISIBLE);
            // The listener reads the certificate from this material when tapped, not from a later
            // one.
            certificate.setOnClickListener(v -> getPresenter().onClickCertificate(material.getCertificate()));
        } else {
            certificate.setVisibility(View.GONE);
        }

        attemptsText.setText(R.string.myresults_fin_test_btn_attempts_hint_text);
        // Shows attempts as current over total, for example current turn 2 and 3 turns give "2/3".
        String t = String.format(Locale.getDefault(), "%1$d/%2$d", material.getCurrentTurn(), material.getTurns());
        tries.setText(t);
        // The counter and the checking notice are mutually exclusive: a material under checking
        // shows only the notice.
        triesLayout.setVisibility(material.isChecking() ? View.GONE : View.VISIBLE);
        resultChecking.setVisibility(material.isChecking() ? View.VISIBLE : View.GONE);

        // Only Test and Survey are handled; for other types the button text, icon fallback and
        // survey widgets keep their earlier state.
        switch (material.getType()) {
            case Test:
                goToMaterial.setText(R.string.myresults_goto_test_button);

                if (material.isChecking()) {
                    image.setErrorDesc(new ErrorDesc(R.color.stub, R.drawable.ic_checking_with_padding));
                } else {
                    image.setErrorDesc(new ErrorDesc(R.color.primary, R.drawable.ic_test_stub));
                }
                break;
            case Survey:
                goToMaterial.setText(R.string.myresults_goto_survey_button);
                image.setErrorDesc(new ErrorDesc(R.color.primary, R.drawable.survey));

                // For surveys the same counter row shows the question count from getTurns alone,
                // for example 12 gives "12", overwriting the attempts text set above.
                attemptsText.setText(R.string.common_questions_text);
                tries.setText(String.format(Locale.getDefault(), "%d", material.getTurns()));

                // A passed survey swaps the go-to button for the finished notice.
                if (material.getStatus().equals(MaterialStatus.PASSED)) {
                    surveyHasFinished.setVisibility(View.VISIBLE);
                    goToMaterial.setVisibility(View.GONE);
                } else {
                    surveyHasFinished.setVisibility(View.GONE);
                    goToMaterial.setVisibility(View.VISIBLE);
                }
                break;
        }

        // The image is set after the fallback, so the error description chosen above is in place
        // if loading fails.
        image.setImage(material.getImage());
        // The name is shown as the given prefix, a space, then the material name.
        materialName.setText(String.format(Locale.getDefault(), "%s %s", fullName, material.getName()));
    }

    @Override
    public void setScores(int max, int points) {
        // This makes the block visible again after any earlier hideScoresLayout call.
        scoresLayout.setVisibility(View.VISIBLE);
        totalScores.setText(String.valueOf(max));
        userScores.setText(String.valueOf(points));
        diagram.setMaxValue(max);
        diagram.setCurrentValue(points);
        // build is called last, after both the maximum and current values are set, so the arc is
        // drawn from the final pair.
        diagram.build();
    }

    @Override
    public void hideScoresLayout() {
        scoresLayout.setVisibility(View.GONE);
    }
}
