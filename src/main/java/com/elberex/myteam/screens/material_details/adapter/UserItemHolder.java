/*
 * Binds one employee row of the material details list from a MaterialDetailEmployeeBean: name,
 * avatar, a score line whose text depends on the material type, a color and dimming chosen by the
 * employee's status, and an optional completion date. Tapping the row passes the bean to the
 * presenter's onUserClick.
 */
package com.elberex.myteam.screens.material_details.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.image.ElberexImageView;
import com.elberex.core.view.image.ErrorDesc;
import com.elberex.myteam.R;
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean;
import com.elberex.myteam.screens.material_details.MaterialDetailsPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

public class UserItemHolder extends ScreenViewHolder<Object, MaterialDetailsPresenter> {

    private View content;
    private ElberexImageView img;
    private TextView name;
    private TextView scores;
    private TextView bestTurnDate;

    public UserItemHolder(View itemView, MaterialDetailsPresenter presenter) {
        super(itemView, presenter);
        content = itemView.findViewById(R.id.content);
        img = (ElberexImageView) itemView.findViewById(R.id.user_item_img);
        name = (TextView) itemView.findViewById(R.id.user_item_name);
        scores = (TextView) itemView.findViewById(R.id.user_item_scores);
        bestTurnDate = (TextView) itemView.findViewById(R.id.best_turn_date);
    }

    @Override
    public void refreshState(Object object) {
        MaterialDetailEmployeeBean item = (MaterialDetailEmployeeBean) object;
        name.setText(item.name);
        img.setErrorDesc(new ErrorDesc(R.drawable.ic_avatar_stub));
        // "interviews" shows a plural count built from turnsCount, and "events" maps userStatus to
        // a text. For other types, a test still being checked gets a fixed text, and anything else
        // gets the attempt fraction.
        if(item.materialType.equals("interviews")){
            scores.setText(itemView.getContext().getResources().getQuantityString(R.plurals.common_details_question_count, item.turnsCount, item.turnsCount));
        }
        else if(item.materialType.equals("events")){
            setupEventType(item.userStatus);
        }
        else {
            if (item.materialType.equals("tests") && item.isChecking){
                scores.setText(itemView.getContext().getText(R.string.common_test_results_under_check_text));
            }
            else{
                scores.setText(getPassedFrom(item.currentTurn, item.turnsCount));
            }
        }
        // Alpha is reset before the status switch because holders are recycled; only NOT_STARTED
        // rows end up dimmed.
        content.setAlpha(1.0F);
        switch (item.status) {
            case NOT_STARTED:
                setMask();
                scores.setTextColor(getColor(R.color.notStarted));
                break;
            case SUCCESS:
                scores.setTextColor(getColor(R.color.correct));
                break;
            case FAIL:
                scores.setTextColor(getColor(R.color.wrong));
                break;
            default:
                break;
        }
        // Every binding loads its image, so with none the previous binding's image is cleared.
        if(item.image != null) {
            img.setBackgroundDrawable(null);
        }
        img.setImage(item.image);

        // The date view is hidden when there is no date, so a recycled row doesn't show the
        // previous employee's date.
        if(item.completeDateString != null){
            bestTurnDate.setText(item.completeDateString);
            bestTurnDate.setVisibility(View.VISIBLE);
        }
        else{
            bestTurnDate.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so it always captures the bean currently shown.
        itemView.setOnClickListener(v -> {
            getPresenter().onUserClick(item);
        });
    }


    /**
     * Dims the whole content to 40% opacity; refreshState restores full opacity first on every
     * bind.
     */
    private void setMask(){
        content.setAlpha(0.4F);
    }

    private Drawable getDrawable(int drawable){
        return ContextCompat.getDrawable(itemView.getContext(),drawable);
    }

    /**
     * The plural form is chosen by b, the total, and the format receives a then b: a=2, b=5
     * formats with 2 and 5 and picks the form for 5.
     */
    private String getPassedFrom(int a, int b){
        return itemView.getContext().getResources().getQuantityString(R.plurals.common_attempt_number_fraction_text, b, a, b);
    }

    private int getColor(int color){
        return itemView.getContext().getResources().getColor(color);
    }

    // Maps the user's event participation status code to its text
    private void setupEventType(int userStatus){
        // Codes outside 0 to 6 match no case and leave the score text as it was, which may be text
        // from a recycled row.
        switch (userStatus){
            case 0:
                scores.setText(R.string.myteam_events_no_application_text);
                break;
            case 1:
                scores.setText(R.string.myteam_events_under_consideration_text);
                break;
            case 2:
                scores.setText(R.string.myteam_events_approved_text);
                break;
            case 3:
                scores.setText(R.string.myteam_events_waiting_for_attendance_confirmation_text);
                break;
            case 4:
                scores.setText(R.string.myteam_events_participated_text);
                break;
            case 5:
                scores.setText(R.string.myteam_events_declined_text);
                break;
            case 6:
                scores.setText(R.string.myteam_events_missed_text);
                break;

        }
    }

}
