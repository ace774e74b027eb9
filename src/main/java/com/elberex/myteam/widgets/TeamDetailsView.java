/*
 * Binds a header layout's child views once inflation finishes and exposes setters for three
 * count-and-label columns, a title, an image and a date line. The centre slot is shared: setIcon
 * shows the image and hides the centre count and label, while setPart(CENTER) does the opposite,
 * so the last call decides what shows. Every setter uses fields filled in onFinishInflate, so it
 * must not be called on an instance built without that inflated layout.
 */
package com.elberex.myteam.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elberex.core.data.api.Image;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.core.view.image.ErrorDesc;
import com.elberex.myteam.R;

public class TeamDetailsView extends RelativeLayout {

    private TextView leftCount;
    private TextView leftText;
    private TextView centerCount;
    private TextView centerText;
    private TextView rightCount;
    private TextView rightText;
    private TextView dateText;
    private TextView title;
    private ElberexImageView image;
    private View infoLayout;

    public TeamDetailsView(Context context) {
        super(context);
    }

    public TeamDetailsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamDetailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TeamDetailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The inflated layout must contain all these ids; otherwise the field stays null and the first
     * setter that touches it throws.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftCount = findViewById(R.id.left_count);
        leftText = findViewById(R.id.left_text);
        centerCount = findViewById(R.id.center_count);
        centerText = findViewById(R.id.center_text);
        rightCount = findViewById(R.id.right_count);
        rightText = findViewById(R.id.right_text);
        dateText = findViewById(R.id.last_active_date);
        title = findViewById(R.id.title);
        image = findViewById(R.id.image);
        infoLayout = findViewById(R.id.info_layout);
    }

    /**
     * Gives the info layout's bottom edge in this view's coordinates, e.g. y 120 plus height 80
     * gives 200; getY includes translation, and height is zero before layout.
     */
    public int getMaximumScrollOffset() {
        return (int) (infoLayout.getY() + infoLayout.getHeight());
    }

    /**
     * LEFT and RIGHT only fill their own columns, while CENTER also hides the image because both
     * occupy the centre.
     */
    public void setPart(Part part, PartDescription partDescription) {
        switch (part) {
            case LEFT:
                applyPartDescriptionTo(partDescription, leftCount, leftText);
                break;
            case CENTER:
                hideImage();
                showCenterText();
                applyPartDescriptionTo(partDescription, centerCount, centerText);
                break;
            case RIGHT:
                applyPartDescriptionTo(partDescription, rightCount, rightText);
                break;
        }
    }

    /**
     * Makes both views visible again, undoing an earlier hideLeft or hideRight. A null title keeps
     * the label's previous text, and a color of 0 or less leaves the current text colours; a
     * positive value is resolved as a color resource id.
     */
    private void applyPartDescriptionTo(PartDescription partDescription, TextView count, TextView text) {
        text.setVisibility(VISIBLE);
        count.setVisibility(VISIBLE);
        count.setText(partDescription.getValue());
        if(partDescription.getTitle() != null) {
            text.setText(partDescription.getTitle());
        }
        if(partDescription.getColor() > 0) {
            count.setTextColor(ContextCompat.getColor(getContext(), partDescription.getColor()));
            text.setTextColor(ContextCompat.getColor(getContext(), partDescription.getColor()));
        }
    }

    public void hideImage() {
        image.setVisibility(GONE);
    }

    private void showCenterText() {
        centerText.setVisibility(VISIBLE);
        centerCount.setVisibility(VISIBLE);
    }

    public void setTitle(String value) {
        title.setText(value);
    }

    /**
     * Hides the centre count and label so the image takes the centre slot.
     */
    public void setIcon(Image value) {
        showImage();
        hideCenterText();
        image.setImage(value);
    }

    public void showImage() {
        image.setVisibility(VISIBLE);
    }

    private void hideCenterText() {
        centerText.setVisibility(GONE);
        centerCount.setVisibility(GONE);
    }

    /**
     * The size is converted from dp to pixels and used as the image radius; the placeholder and
     * border color go into the error description.
     */
    public void setIconAttr(@DrawableRes int placeholder, int size, int borderColor) {
        final Resources res = getContext().getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        image.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, dm));
        image.setErrorDesc(new ErrorDesc(placeholder, borderColor, 0));
    }

    public ElberexImageView getImage() {
        return image;
    }

    public void showDate(String date) {
        // Joins the localized best-attempt label and the date with a single space.
        dateText.setText(String.format("%s %s", getContext().getString(R.string.myteam_best_attempt_text), date));
        dateText.setVisibility(VISIBLE);
    }

    public void showMaterialDate(String passedDate) {
        dateText.setText(passedDate);
        dateText.setVisibility(VISIBLE);
        // Clears the date's compound drawables; showDate never restores them, so they stay cleared
        // until set again elsewhere.
        dateText.setCompoundDrawables(null, null, null, null);
    }

    public void hideDate() {
        dateText.setVisibility(GONE);
    }

    public void setDateClickListener(OnClickListener listener) {
        dateText.setOnClickListener(listener);
    }

    public enum Part {
        LEFT, CENTER, RIGHT
    }

    /**
     * setPart(RIGHT) makes these views visible again.
     */
    public void hideRight() {
        rightCount.setVisibility(GONE);
        rightText.setVisibility(GONE);
    }

    /**
     * setPart(LEFT) makes these views visible again.
     */
    public void hideLeft() {
        leftCount.setVisibility(GONE);
        leftText.setVisibility(GONE);
    }
}
