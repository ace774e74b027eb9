/*
 * Draws marker icons over a seek bar at given progress values, on top of the normal seek bar
 * drawing. Layout computes the padded content area and a pixels-per-unit scale from the bar's max.
 * Each draw pass maps every stored marker value through that scale and paints the shared drawable
 * there.
 */
package com.elberex.core.screens.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.elberex.core.R;

import java.util.ArrayList;
import java.util.List;

public class VideoSeekBar extends AppCompatSeekBar {

    private Drawable markerDrawable;
    private List<Integer> markers;
    private Rect content;
    private float secondInPx;
    private Rect markerSize;


    public VideoSeekBar(Context context) {
        super(context);
        init();
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){

        content = new Rect();

        markers = new ArrayList<>();

        markerDrawable = getContext().getResources().getDrawable(R.drawable.sh_video_player_seekbar_marker);
        markerSize = new Rect(0, 0, markerDrawable.getIntrinsicWidth(), markerDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        content.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Pixels per progress unit. It is recomputed only on layout, so it follows the max set at
        // the last layout pass. Example: 400 px of content and a max of 200 give 2 px per unit.
        secondInPx = (float) content.width() / (float) getMax();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < markers.size(); i++) {
            // A marker at 50 with 2 px per unit lands 100 px right of the content's left edge. The
            // int cast truncates toward zero.
            float s = secondInPx * markers.get(i);
            placeMarkers(canvas, content.left + (int) s, content.centerY());
        }
    }

    private void placeMarkers(Canvas canvas, int x, int y) {
        // Shifts up by half the drawable's height so it is centred vertically on the track.
        // Horizontally, its left edge sits at x, not its centre.
        y = y - markerSize.centerY();
        markerDrawable.setBounds(x, y, x + markerSize.width(), y + markerSize.height());
        markerDrawable.draw(canvas);

    }

    public void addMarker(int seconds){

        // Duplicates are kept and drawn twice at the same spot. A new marker is painted on the
        // next redraw.
        markers.add(seconds);
    }

    public boolean isMarkersPlaced(){

        return markers.size() > 0;
    }

    public void clearMarkers(){

        markers.clear();
    }




}
