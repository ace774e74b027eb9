/*
 * Android view for the statistic details page of one training. It shows the start and report
 * dates, the tries counter, the training name and image, and a certificate tile. The presenter
 * drives every setter; the view only passes two user actions back to it, the go-to-training button
 * and a tap on the certificate tile.
 */
package com.elberex.results.screens.learn_statistic_details;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.data.Certificate;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.time.ElberexTimeHandler;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.results.R;
import com.elberex.results.view.StatisticCommonAndroidView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class LearnStatisticDetailsAndroidView extends StatisticCommonAndroidView<LearnStatisticDetailsPresenter> {

    private TextView startDate;
    private TextView reportDate;
    private ElberexImageView image;
    private TextView tries;
    /**
     * Container whose own image, title and description children are filled in setCertificate,
     * which is the only place it is made visible.
     */
    private View certificate;

    private TextView trainingName;
    private ElberexTimeHandler handler;

    @Inject
    public LearnStatisticDetailsAndroidView(ElberexTimeHandler handler) {
        this.handler = handler;
    }

    /**
     * Fields are filled here from the inflated layout, so the setters below only work after
     * binding.
     */
    @Override
    protected void bindView(View view) {
        startDate = view.findViewById(R.id.start_date);
        reportDate = view.findViewById(R.id.report_date);
        image = (ElberexImageView) view.findViewById(R.id.image);
        tries = view.findViewById(R.id.tries);

        trainingName = view.findViewById(R.id.materialName);
        certificate = view.findViewById(R.id.certificate);

        view.findViewById(R.id.nav_training).setOnClickListener(v -> {

            getPresenter().onGoToTrainingClick();

        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_learn_statistic_details;
    }


    /**
     * Takes seconds since the epoch and multiplies by 1000 for Date, e.g. 86400 becomes 86,400,000
     * ms and prints as 02.01.1970 in a UTC default zone.
     */
    public void setStartDate(long startDate) {

        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        Date date = new Date(startDate * 1000L);

        this.startDate.setText(format.format(date));


    }

    public void setEmptyStartDate() {

        this.startDate.setText(getContext().getString(R.string.myresults_stat_report_no_date_hint_text));

    }

    public void setReportDate(long reportDate) {

        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        Date date = new Date(reportDate * 1000L);

        this.reportDate.setText(format.format(date));

    }

    /**
     * Also shown when a report timestamp exists but the start time is not positive, because the
     * presenter requires both.
     */
    public void setEmptyReportDate() {

        this.reportDate.setText(getContext().getString(R.string.myresults_stat_report_no_date_hint_text));

    }

    public void setImage(Image image) {
        this.image.setImage(image);
    }

    /**
     * Writes current/max, so 2 and 5 show as 2/5.
     */
    public void setTries(int current, int max) {
        this.tries.setText(String.format("%1$s/%2$s", current, max));
    }

    public void setTrainingName(String name) {

        this.trainingName.setText(name);

    }

    /**
     * The image view gets null, the title gets the common certificate text, and the description
     * joins the received-date label and the handler's formatted date with a space; a click hands
     * this same certificate to the presenter.
     */
    public void setCertificate(Certificate certificate) {
        ElberexImageView certificateImageView = this.certificate.findViewById(R.id.image);
        certificateImageView.setImage(null);

        TextView certificateNameTextView = this.certificate.findViewById(R.id.title);
        certificateNameTextView.setText(R.string.common_certificate_text);

        String descr = String.format("%s %s", getContext().getString(R.string.common_certificate_received_date_text), handler.convertLongToDateString(certificate.getReceivingDate()));

        TextView certificateDateTextView = this.certificate.findViewById(R.id.description);
        certificateDateTextView.setText(descr);

        // Nothing here hides the tile again, so once shown it stays visible through later
        // refreshes.
        this.certificate.setVisibility(View.VISIBLE);
        this.certificate.setOnClickListener(view -> getPresenter().onClickCertificate(certificate));
    }
}
