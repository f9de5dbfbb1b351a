/*
 * Full-width list row that shows one transfer record from a HistoryBean. It copies the customer's
 * name, mobile and time, plus the from and to names, as text into views of the inflated layout.
 */
package com.zalravo.customservice.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravo.customservice.bean.HistoryBean;
import com.yy.jindouyun.R;

public class CustomerTransferItemView extends LinearLayout {
    public CustomerTransferItemView(Context context) {
        super(context);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Set before inflation so the row fills its parent's width and wraps its height.
        setLayoutParams(layoutParams);

        inflate(context, R.layout.widget_customer_transfer_item, this);
    }

    /**
     * Looks up the five text views on each call and sets them straight from the bean's getters
     * with no formatting.
     */
    public void setupValue(HistoryBean bean) {
        TextView customerName = (TextView) findViewById(R.id.customerName);
        TextView customerMobile = (TextView) findViewById(R.id.customerMobile);
        TextView customerTime = (TextView) findViewById(R.id.customerTime);

        TextView fromNameTextView = ( TextView ) findViewById(R.id.fromName);
        TextView toNameTextView = ( TextView ) findViewById(R.id.toName);

        customerName.setText(bean.getName());
        customerMobile.setText(bean.getMobile());
        customerTime.setText(bean.getTime());

        fromNameTextView.setText(bean.getFromName());
        toNameTextView.setText(bean.getToName());
    }
}
