/*
 * Lays out a row of columns, one per value, each labelled with a weekday name in order. A
 * half-weight blank spacer is then appended at the end of the row.
 */
package com.zalravo.customservice.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.jindouyun.R;

import java.util.List;

public class ChartView extends LinearLayout {
    private String[] weekNames = {"周一","周二","周三","周四","周五","周六","周日"};
    
    public ChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_chart_view, this);
    }

    /**
     * Each call adds views to the container without removing earlier ones. values must hold at
     * most seven entries, because each index also picks a label from weekNames.
     */
    public void setupValue(List<Double> values) {
        LinearLayout containerView = (LinearLayout) findViewById(R.id.chart_content);
        int count = values.size();
        LayoutParams layoutParams =
                new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        for (int i=0;i<count;i++) {
            ChartColumnItemView columnItemView = new ChartColumnItemView(getContext());
            // The double is truncated to an int before scaling, so 12.9 becomes 12.
            columnItemView.setupValue((int) values.get(i).doubleValue(), weekNames[i]);
            containerView.addView(columnItemView, layoutParams);
        }
        layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f);
        View view = new View(getContext());
        containerView.addView(view, layoutParams);
    }
}
