/*
 * Inflates one chart column and sizes its bar from a number. setupValue scales the number into a
 * height, caps it at the maximum and labels the column with the number and a name.
 */
package com.zalravo.customservice.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.jindouyun.R;

public class ChartColumnItemView extends LinearLayout {
    public ChartColumnItemView(Context context) {
        super(context);
        inflate(context, R.layout.chart_column_view, this);
    }

    public void setupValue(int num,String name) {

        View column = findViewById(R.id.column);
        int columnWidth = getContext().getResources().getDimensionPixelSize(R.dimen.column_width);

        int maxHeight = getContext().getResources().getDimensionPixelSize(R.dimen.max_column_height);

        // This is integer scaling where 50 fills the maximum height. With maxHeight 200, num 25
        // gives 100, and num 60 gives 240, which the next check caps to 200 and colours red.
        int result = num * maxHeight / 50;
        if (result > maxHeight) {
            result = maxHeight;
            column.setBackgroundColor(Color.RED);
        } else {
            column.setBackgroundColor(Color.parseColor("#0e8bff"));
        }

        TextView textView = ( TextView ) findViewById(R.id.num);
        textView.setText(String.valueOf(num));
        column.setLayoutParams(new LayoutParams(columnWidth, result));

        TextView nameTextView = ( TextView ) findViewById(R.id.weekname);
        nameTextView.setText(name);
    }
}
