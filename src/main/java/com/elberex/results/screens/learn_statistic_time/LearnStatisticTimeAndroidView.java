/*
 * Android view for the time statistics: it binds two text fields and a circle diagram from its
 * layout, and the presenter fills them with minute counts and diagram values.
 */
package com.elberex.results.screens.learn_statistic_time;

import android.view.View;
import android.widget.TextView;

import com.elberex.results.R;
import com.elberex.results.view.StatisticCommonAndroidView;
import com.elberex.results.view.widgets.diagrams.CircleDiagram;

public class LearnStatisticTimeAndroidView
        extends StatisticCommonAndroidView<LearnStatisticTimePresenter> {

    private TextView timeUser, timeTotal;
    private CircleDiagram diagram;

    @Override
    protected void bindView(View view) {
        timeUser = view.findViewById(R.id.time_user);
        timeTotal = view.findViewById(R.id.time_total);
        diagram = view.findViewById(R.id.time_diagram);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_learn_statistic_time;
    }

    /**
     * Both time setters format their value through the same myresults_minutes_text string
     * resource.
     */
    public void setUserTime(int min) {
        timeUser.setText(getContext().getString(R.string.myresults_minutes_text, min));
    }

    public void setTotalTime(int min) {
        timeTotal.setText(getContext().getString(R.string.myresults_minutes_text, min));
    }

    public void setUpTimeDiagram(float total, float user) {
        diagram.setValues(total, user);
        // The values are set at once, but build runs about one second later from the diagram's
        // message queue, after this method has returned.
        diagram.postDelayed(() -> diagram.build(), 1000);
    }
}
