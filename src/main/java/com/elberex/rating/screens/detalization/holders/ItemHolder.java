/*
 * Binds one material row of the detalization list: refreshState reads a MaterialsDto and fills a
 * prefixed title, an image with a per-type fallback, a coloured score line, an optional completion
 * date and a badge. A click on the row hands the bound material to
 * DetalizationPresenter.onMaterialClick. Views are looked up once in the constructor and reused on
 * every bind, so each bind must set the state of every view for the new data.
 */
package com.elberex.rating.screens.detalization.holders;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.core.view.image.ErrorDesc;
import com.elberex.rating.R;
import com.elberex.rating.screens.detalization.DetalizationPresenter;
import com.elberex.rating.services.dtos.MaterialsDto;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.Locale;

public class ItemHolder extends ScreenViewHolder<Object, DetalizationPresenter> {

    private final TextView title;
    private final TextView points;
    private final TextView date;
    private final ElberexImageView imageView;
    private final ImageView isNewBadge;

    /**
     * Used only to format the completion date in the failed and passed branches of refreshState.
     */
    private final TimeHandler timeHandler;


    public ItemHolder(View itemView, DetalizationPresenter presenter, TimeHandler handler) {
        super(itemView, presenter);

        imageView = (ElberexImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
        points = (TextView) itemView.findViewById(R.id.points);
        date = (TextView) itemView.findViewById(R.id.best_turn_date);
        isNewBadge = (ImageView) itemView.findViewById(R.id.is_new);

        timeHandler = handler;

        // Reads the data bound at click time instead of capturing it here, so a recycled holder
        // reports the row it currently shows; a click before the first bind does nothing.
        itemView.setOnClickListener(v -> {
            if (getActualData() != null) {
                MaterialsDto mat = (MaterialsDto) getActualData();
                getPresenter().onMaterialClick(mat);
            }
        });
    }

    @Override
    public void refreshState(Object data) {
        MaterialsDto material = (MaterialsDto) data;

        // Each of the three known types below sets this to a title prefix and also pairs a colour
        // with a drawable passed to setErrorDesc.
        int stringId = -1;
        switch (material.getType()) {
            case "trainings": {
                stringId = R.string.common_course_prefix_text;
                imageView.setErrorDesc(new ErrorDesc(R.color.stub, R.drawable.ic_material_stub));
                break;
            }
            case "tests": {
                stringId = R.string.common_test_prefix_text;
                // A test under review gets the checking drawable and stub colour from the core
                // module instead of the test stub.
                if (material.isChecking() == 1) {
                    imageView.setErrorDesc(new ErrorDesc(com.elberex.core.R.color.stub, com.elberex.core.R.drawable.ic_checking_with_padding));
                } else {
                    imageView.setErrorDesc(new ErrorDesc(R.color.primary, R.drawable.ic_test_stub));
                }
                break;
            }
            case "interviews": {
                stringId = R.string.common_survey_prefix_text;
                imageView.setErrorDesc(new ErrorDesc(R.color.primary, R.drawable.survey));
                break;
            }
        }

        imageView.setImage(material.getImage());
        // Joins the type prefix string and the material name with a single space.
        title.setText(String.format(Locale.getDefault(), "%s %s", itemView.getContext().getString(stringId), material.getName()));

        // The date row is shown only for a positive completion timestamp; the not-started branch
        // below never sets its text.
        date.setVisibility(material.getCompleteDate() > 0 ? View.VISIBLE : View.GONE);

        if (material.isNotStarted()) {
            // Не пройден.
            points.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.notStarted));
            // The first maxScores picks the plural form and the second fills the number, so with
            // 10 the form for 10 is chosen and 10 is shown.
            points.setText(itemView.getContext().getResources().getQuantityString(R.plurals.achievements_rating_can_get_text,
                    material.getMaxScores(), material.getMaxScores()));
        } else if (material.isFail()) {
            // Пройден, но не сдан.
            points.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.wrong));
            points.setText(itemView.getContext().getResources().getQuantityString(R.plurals.common_point_number_text,
                    material.getCurrentScores(), material.getCurrentScores()));

            date.setText(timeHandler.getFormattedDate(material.getCompleteDate()));
        } else {
            // Пройден и сдан (если это тест либо опрос, в случае с обучением просто пройдено).
            points.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.correct));
            // Quantity is maxScores while the format arguments are current then max, so 7 of 10
            // passes 7 and 10 with the plural form chosen by 10.
            points.setText(itemView.getContext().getResources().getQuantityString(R.plurals.common_point_number_fraction_column_text,
                    material.getMaxScores(), material.getCurrentScores(), material.getMaxScores()));

            date.setText(timeHandler.getFormattedDate(material.getCompleteDate()));
        }

        // Runs after the three branches so a result under review replaces their score text and
        // colour, whatever the pass or fail state.
        if (material.isChecking() == 1) {
            points.setText(itemView.getContext().getString(com.elberex.core.R.string.common_test_results_under_check_text));
            points.setTextColor(ContextCompat.getColor(itemView.getContext(), com.elberex.core.R.color.disabled));
        }

        // The new badge follows isChecked, not isChecking, and is hidden for any value other than
        // 1.
        isNewBadge.setVisibility(material.isChecked() == 1 ? View.VISIBLE : View.GONE);
    }
}
