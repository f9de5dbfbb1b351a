/*
 * Full-width list row that inflates a customer layout and fills the name, mobile, time and a type
 * label from a CustomerBean. The detail text view is held in a field so callers can reach it
 * without a lookup.
 */
package com.zalravo.customservice.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravo.customservice.bean.CustomerBean;
import com.yy.jindouyun.R;

public class CustomerItemView extends LinearLayout {
    private TextView detailTextView;

    public CustomerItemView(Context context) {
        super(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        );
        setLayoutParams(layoutParams);
        inflate(context, R.layout.widget_customer_item, this);

        // Kept for getDetailTextView; setupValue never writes to it.
        detailTextView = (TextView) findViewById(R.id.detail);
    }

    public TextView getDetailTextView() {
        return detailTextView;
    }

    /**
     * Looks up its four text views again on every call.
     */
    public void setupValue(CustomerBean bean){
        TextView nameTextView = ( TextView ) findViewById(R.id.name);
        TextView mobileTextView = ( TextView ) findViewById(R.id.mobile);
        TextView timeTextView = ( TextView ) findViewById(R.id.time);
        TextView isATextView = (TextView) findViewById(R.id.type);

        nameTextView.setText(bean.getName());
        mobileTextView.setText(bean.getMobile());
        timeTextView.setText(bean.getTime());
        // Any nonzero getIsA value shows "A类"; only 0 shows "非A类".
        isATextView.setText(0 != bean.getIsA()?"A类":"非A类");
    }
}
