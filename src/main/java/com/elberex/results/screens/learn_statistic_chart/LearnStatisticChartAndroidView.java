/*
 * Draws two sector diagrams of learning activity: one split into four parts of the day and one
 * split into seven weekdays. Each part gets a label with its rounded percentage and a colored
 * circle. bindView collects the label groups and the diagrams, and the presenter then calls
 * initDates with the raw counts. Each list is turned into percentages of its own total, and an
 * equal split is drawn when that total is zero.
 */
package com.elberex.results.screens.learn_statistic_chart;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.core.view.ArcSectorDiagram;
import com.elberex.core.view.SectorItem;
import com.elberex.results.R;
import com.elberex.results.view.StatisticCommonAndroidView;

import java.util.ArrayList;
import java.util.List;

public class LearnStatisticChartAndroidView extends StatisticCommonAndroidView<LearnStatisticChartPresenter> {

    private ArcSectorDiagram diagramDays;
    private ArcSectorDiagram diagramTimes;

    private ViewGroup morning;
    private ViewGroup day;
    private ViewGroup evening;
    private ViewGroup night;
    private ViewGroup monday;
    private ViewGroup tuesday;
    private ViewGroup wednesday;
    private ViewGroup thursday;
    private ViewGroup friday;
    private ViewGroup saturday;
    private ViewGroup sunday;

    @Override
    protected void bindView(View view) {
        // Each label group must contain a percent text view and a circle view whose background is
        // a GradientDrawable, because setValue reads both.
        morning = view.findViewById(R.id.morning);
        day = view.findViewById(R.id.day);
        evening = view.findViewById(R.id.evening);
        night = view.findViewById(R.id.night);
        monday = view.findViewById(R.id.monday);
        tuesday = view.findViewById(R.id.tuesday);
        wednesday = view.findViewById(R.id.wednesday);
        thursday = view.findViewById(R.id.thursday);
        friday = view.findViewById(R.id.friday);
        saturday = view.findViewById(R.id.saturday);
        sunday = view.findViewById(R.id.sunday);

        diagramDays = view.findViewById(R.id.diagram_days);
        diagramTimes = view.findViewById(R.id.diagram_times);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_learn_statistic_chart;
    }

    /**
     * dayTime needs at least four entries (morning, day, evening, night) and weekTime at least
     * seven, starting with Monday; any extra entries are ignored. Example: dayTime 1,1,2,0 has a
     * sum of 4 and gives 25, 25, 50 and 0 percent.
     */
    public void initDates(List<Integer> dayTime, List<Integer> weekTime){
        List<SectorItem> items = new ArrayList<>();
        float sum = 0;
        for (int i = 0; i < 4; i++) {
            sum+=dayTime.get(i);
        }

        // A maximum of 100 matches the percentages, and in the zero case four sectors of 25 fill
        // the same scale.
        diagramTimes.setMaxCount(100);

        for (int i = 0; i < 4; i++) {
            // When sum is 0 this is 0/0 in float arithmetic, which gives NaN; Math.round of NaN is
            // 0, so every label then reads 0%.
            float subSum = ((float)dayTime.get(i))/sum*100;
            int value = Math.round(subSum);
            // with no statistic the sectors are drawn equal, the labels stay at the computed value
            if (sum==0){
                subSum = 25;
            }

            // color holds a color resource id rather than a color value; the BLACK default is
            // always replaced, because i only runs from 0 to 3.
            int color = Color.BLACK;
            switch (i){
                case 0:
                    color = R.color.morning;
                    setValue(morning,value,color);
                    break;
                case 1:
                    color = R.color.day;
                    setValue(day,value,color);
                    break;
                case 2:
                    color = R.color.evening;
                    setValue(evening,value,color);
                    break;
                case 3:
                    color = R.color.night;
                    setValue(night,value,color);
                    break;
            }


            items.add(new SectorItem(getContext(), color, subSum));
        }
        diagramTimes.setValues(items,true);

        items = new ArrayList<>();
        sum = 0;
        for (int i = 0; i < 7; i++) {
            sum+=weekTime.get(i);
        }
        // With no weekly data each of the seven sectors is given 1, so the maximum drops to 7 to
        // keep the diagram full, just as the day diagram uses 25 out of 100.
        if (sum == 0){
            diagramDays.setMaxCount(7);
        } else {
            diagramDays.setMaxCount(100);
        }

        for (int i = 0; i < 7; i++) {
            // Example: weekTime 2,1,1,0,0,0,0 has a sum of 4 and gives 50, 25, 25 and then zeros.
            // Rounded labels need not add up to 100: three equal counts show 33 each, 99 in all.
            float subSum = ((float)weekTime.get(i))/sum*100;
            int value = Math.round(subSum);
            if (sum==0){
                subSum = 1;
            }
            int color = Color.BLACK;
            switch (i){
                case 0:
                    color = R.color.monday;
                    setValue(monday,value,color);
                    break;
                case 1:
                    color = R.color.tuesday;
                    setValue(tuesday,value,color);
                    break;
                case 2:
                    color = R.color.wednesday;
                    setValue(wednesday,value,color);
                    break;
                case 3:
                    color = R.color.thursday;
                    setValue(thursday,value,color);
                    break;
                case 4:
                    color = R.color.friday;
                    setValue(friday,value,color);
                    break;
                case 5:
                    color = R.color.saturday;
                    setValue(saturday,value,color);
                    break;
                case 6:
                    color = R.color.sunday;
                    setValue(sunday,value,color);
                    break;
            }
            items.add(new SectorItem(getContext(), color, subSum));
        }
        diagramDays.setValues(items,true);
    }

    /**
     * Writes the integer followed by "%" and tints the circle by resolving the color resource id
     * against the current context.
     */
    private void setValue(ViewGroup dateView, int value, int color){
        TextView percent = dateView.findViewById(R.id.percent);
        percent.setText(value+"%");
        GradientDrawable drawable = (GradientDrawable) dateView.findViewById(R.id.circle).getBackground();
        drawable.setColor(ContextCompat.getColor(getContext(),color));
    }

}
