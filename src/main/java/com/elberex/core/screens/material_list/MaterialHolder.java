/*
 * Binds one material row (training, test, survey or event) from a MaterialListBean. refreshState
 * stores the bean and sets the selection state. A switch on the material type then fills in the
 * title prefix, the fallback icon and the secondary line. After that, the row is colored by
 * availability, checking state and status, and finally the new badge, image and start date are
 * set. Tapping the row passes the last bound bean to the presenter. Rows built for the team view
 * are faded through setMask in the cases that refreshState picks.
 */
package com.elberex.core.screens.material_list;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.data.MaterialStatus;
import com.elberex.core.services.time.ElberexTimeHandler;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.core.view.image.ErrorDesc;

import java.util.Locale;

public class MaterialHolder<PRESENTER extends MaterialCommonListPresenter> extends ExpandableViewHolder<PRESENTER> {

    private final AppCompatImageView newImage;
    private final ElberexImageView icon;
    private final TextView title;
    private final TextView attempts;
    private final TextView date;
    /**
     * Fetched from the application's assembly once per holder and used only to format the start
     * date.
     */
    private TimeHandler formatter =
            BaseApp.getApplication().getAssembly().getInstance(ElberexTimeHandler.class);
    /**
     * Replaced on each bind. The click listener reads this field, so a tap refers to the bean
     * bound at that moment.
     */
    private MaterialListBean material;
    /**
     * When true, test rows show the user's score over the maximum score before the attempt count.
     */
    private boolean showScores;
    /**
     * Gates setMask: when this is false, no row is ever faded.
     */
    private boolean isForMyTeam;

    public MaterialHolder(View itemView, PRESENTER presenter, boolean showScores, boolean isForMyTeam) {
        super(itemView, presenter);

        icon = itemView.findViewById(R.id.icon);
        title = itemView.findViewById(R.id.title);
        newImage = itemView.findViewById(R.id.is_new);
        attempts = itemView.findViewById(R.id.attempts);
        date = itemView.findViewById(R.id.date);
        this.showScores = showScores;
        this.isForMyTeam = isForMyTeam;
        itemView.setOnClickListener((v) -> {
            presenter.onMaterialClick(material);

        });
    }

    /**
     * Only fades and never restores. Because refreshState resets alpha to 1 at the start of each
     * bind, any fading must happen after that reset.
     */
    public void setMask(){
        if (isForMyTeam) {
            itemView.setAlpha(.4f);
        }
    }

    @Override
    public void refreshState(Object data) {
        material = (MaterialListBean) data;
        // Selection comes from the presenter on every bind, so a recycled row takes on the state
        // of its new material.
        itemView.setSelected(getPresenter().isMaterialSelected(material));
        // Clears a fade left by a previous bind. Later steps may call setMask to fade the row
        // again.
        itemView.setAlpha(1);
        // Set by the type switch and the status switch below.
        int mutedColor = -1;
        int prefixId = -1;
        switch (material.getType()) {
            case Training:
                prefixId = R.string.myresults_course_prefix_text;
                icon.setErrorDesc(new ErrorDesc(R.color.stub, R.drawable.ic_material_stub));
                // The plural form is picked by the total turns, and the string is formatted with
                // the current turn and then the total. For example, turn 2 of 3 uses quantity 3
                // and fills in 2 and 3.
                attempts.setText(itemView.getContext().getResources()
                        .getQuantityString(R.plurals.common_attempt_number_fraction_text, material.getTurns(),
                                material.getCurrentTurn(), material.getTurns()));
                break;
            case Test:
                prefixId = R.string.myresults_test_prefix_text;
                icon.setErrorDesc(new ErrorDesc(R.color.primary, R.drawable.ic_test_with_padding));
                // A test under check shows only the under-check text. The break skips the score
                // and attempt text.
                if (material.isChecking()) {
                    attempts.setText(R.string.common_test_results_under_check_text);
                    break;
                }
                if (showScores) {
                    // Formats the score, the maximum score, the points word chosen by the maximum
                    // score, and then the attempt fraction. For example, 7 of 10 gives "7/10"
                    // followed by the points word for quantity 10 and the attempt text. The
                    // default locale controls how digits are written.
                    attempts.setText(String.format(Locale.getDefault(), "%d/%d %s, %s",
                            material.getUserScore(), material.getMaxScores(),
                            itemView.getContext().getResources().
                                    getQuantityText(R.plurals.common_point_number_without_fraction_text, material.getMaxScores()),
                            itemView.getContext().getResources()
                                    .getQuantityString(R.plurals.common_attempt_number_fraction_text, material.getTurns(),
                                            material.getCurrentTurn(), material.getTurns())));
                } else {
                    // Without scores, only the attempt fraction is shown.
                    attempts.setText(String.format("%s", itemView.getContext().getResources()
                            .getQuantityString(R.plurals.common_attempt_number_fraction_text, material.getTurns(),
                                    material.getCurrentTurn(), material.getTurns())));
                }
                break;
            case Survey:
                prefixId = R.string.myresults_survey_prefix_text;
                // For surveys, turns holds the question count, which is used both as the plural
                // quantity and as the number shown.
                attempts.setText(itemView.getContext().getResources()
                        .getQuantityString(R.plurals.common_details_question_count, material.getTurns(), material.getTurns()));
                icon.setErrorDesc(new ErrorDesc(R.color.primary, R.drawable.ic_interview_with_padding));
                // Surveys that are not passed are faded, which happens only in the team view.
                if (material.getStatus() != MaterialStatus.PASSED) {
                    setMask();
                }
                break;
            case Events: {
                prefixId = R.string.events_section_title;
                icon.setErrorDesc(
                        new ErrorDesc(R.color.secondary, R.drawable.icon_myteam_events));
                // for events the current turn holds the user's participation status
                String status;
                // Codes 0 to 6 map to participation states, from no application through missed.
                // Any other code leaves the line empty.
                switch (material.getCurrentTurn()) {
                    case 0:
                        status = itemView.getContext().getString(R.string.myteam_events_no_application_text);
                        break;
                    case 1:
                        status = itemView.getContext().getString(R.string.myteam_events_under_consideration_text);
                        break;
                    case 2:
                        status = itemView.getContext().getString(R.string.myteam_events_approved_text);
                        break;
                    case 3:
                        status = itemView.getContext().getString(R.string.myteam_events_waiting_for_attendance_confirmation_text);
                        break;
                    case 4:
                        status = itemView.getContext().getString(R.string.myteam_events_participated_text);
                        break;
                    case 5:
                        status = itemView.getContext().getString(R.string.myteam_events_declined_text);
                        break;
                    case 6:
                        status = itemView.getContext().getString(R.string.myteam_events_missed_text);
                        break;
                    default:
                        status = "";
                        break;
                }
                attempts.setText(status);
                break;
            }
        }
        // The title is the localized type prefix, a space, and then the material name.
        title.setText(String.format("%s %s", itemView.getContext().getString(prefixId), material.getName()));
        // Unavailability takes precedence over checking and status. The fallback icon becomes a
        // lock, which replaces the type's icon, and both texts use the disabled color.
        if (!material.isAvailable()) {
            icon.setErrorDesc(new ErrorDesc(R.color.stub, R.drawable.ic_lock_with_padding));
            attempts.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.disabled));
            title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.disabled));
        } else if (material.isChecking()) {
            icon.setErrorDesc(new ErrorDesc(R.color.stub, R.drawable.ic_checking_with_padding));
            attempts.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.disabled));
            title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.highEmphasis));
            setMask();
        } else {
            // For available materials that are not under check, the status tints only the attempt
            // line. Not-yet-passed rows are also faded.
            switch (material.getStatus()) {
                case NOT_PASSED_YET:
                    mutedColor = R.color.notStarted;
                    setMask();
                    break;
                case FAILED:
                    mutedColor = R.color.wrong;
                    break;
                case PASSED:
                    mutedColor = R.color.correct;
                    break;
            }
            title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.highEmphasis));
            attempts.setTextColor(ContextCompat.getColor(itemView.getContext(), mutedColor));
        }
        // The badge shows when the material is new or when it has new results.
        newImage.setVisibility(material.isNew() || material.getHasNewResults() ? View.VISIBLE : View.GONE);
        icon.setImage(material.getImage());
        // A start date of 0 or less is treated as no date. Materials under check also hide the
        // date.
        if (material.getStartDate() > 0 && !material.isChecking()) {
            date.setText(formatter.getFormattedDate(material.getStartDate()));
            date.setVisibility(View.VISIBLE);
        } else {
            date.setVisibility(View.GONE);
        }
    }
}
