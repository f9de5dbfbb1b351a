/*
 * Full-width row for a customer waiting for transfer. setupValue fills the name, mobile, a visit
 * label and the from name. The confirm and transfer buttons are found once and exposed so the
 * caller can attach click handlers.
 */
package com.zalravo.customservice.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravo.customservice.bean.CustomerBean;
import com.yy.jindouyun.R;

public class WaitTransferItemView extends LinearLayout {
    private View confirmBtn;
    private View transferBtn;

    public WaitTransferItemView(Context context) {
        super(context);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        inflate(context, R.layout.widget_wait_transfer, this);

        // Looked up once in the constructor. The getters return these same views, and this class
        // sets no listeners on them.
        confirmBtn = findViewById(R.id.confirmBtn);
        transferBtn = findViewById(R.id.transferBtn);
    }

    public void setupValue(CustomerBean bean) {
        TextView customerNameTextView = ( TextView ) findViewById(R.id.customerName);
        TextView customerTypeTextView = ( TextView ) findViewById(R.id.type);
        TextView mobileTextView = ( TextView ) findViewById(R.id.customerMobile);
        TextView fromNameTextView = ( TextView ) findViewById(R.id.fromName);

        customerNameTextView.setText(bean.getName());
        mobileTextView.setText(bean.getMobile());
        // More than one visit shows "复访"; a count of 1, 0 or below shows "首访".
        customerTypeTextView.setText(bean.getVisitNum()>1?"复访":"首访");
        fromNameTextView.setText(bean.getFromName());
    }

    public View getConfirmBtn() {
        return confirmBtn;
    }

    public View getTransferBtn() {
        return transferBtn;
    }
}
