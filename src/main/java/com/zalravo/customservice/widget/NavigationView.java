/*
 * Navigation bar built from XML. The constructor reads a title and right-hand text from
 * attributes, inflates the bar, and wires the left and right texts to post NavigationEvent values
 * on the default EventBus. Any subscriber, not this view, decides what a tap does.
 */
package com.zalravo.customservice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalravo.customservice.event.NavigationEvent;
import com.yy.jindouyun.R;

import org.greenrobot.eventbus.EventBus;

public class NavigationView extends ConstraintLayout {
    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The title and the right-hand text come from the NavigationView styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        String title = typedArray.getString(R.styleable.NavigationView_nav_title);
        String rightText = typedArray.getString(R.styleable.NavigationView_nav_right_text);
        // Recycle only after both strings are read, because a TypedArray must not be used once
        // recycled.
        typedArray.recycle();

        inflate(context,R.layout.widget_navigation_view,this);

        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(title);
        //添加监听
        findViewById(R.id.left_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Argument 0 marks the left tap and 1 the right; subscribers tell them apart by
                // this value.
                EventBus.getDefault().post(new NavigationEvent(0));
            }
        });

        TextView rightTextView = (TextView) findViewById(R.id.right_text);
        rightTextView.setText(rightText);
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new NavigationEvent(1));
            }
        });
    }


    /**
     * Changes only the shown text; the click listener set in the constructor stays in place.
     */
    public void setRightText(String txt) {
        TextView rightTextView = (TextView) findViewById(R.id.right_text);
        rightTextView.setText(txt);
    }
}
