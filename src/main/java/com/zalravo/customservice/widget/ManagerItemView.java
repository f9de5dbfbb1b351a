/*
 * Full-width list row for a ConsultantBean that shows the name and a status badge. The badge's
 * text and background depend on the work status.
 */
package com.zalravo.customservice.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravo.customservice.bean.ConsultantBean;
import com.yy.jindouyun.R;

public class ManagerItemView extends LinearLayout {
    public ManagerItemView(Context context) {
        super(context);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        inflate(context, R.layout.widget_manager_item_view, this);
    }

    /**
     * Both branches set the text and the background, so a reused row never keeps the previous
     * status look.
     */
    public void setupValue(ConsultantBean consultantBean) {
        TextView nameTextView = ( TextView ) findViewById(R.id.name);
        TextView statusTextView = ( TextView ) findViewById(R.id.status);

        nameTextView.setText(consultantBean.getName());
        // Only status 0 gets "在岗" with button_bg. Every other value, including any unknown code,
        // gets "离岗" with bdbdbd_bg.
        if (consultantBean.getWorkStatus() == 0) {
            statusTextView.setText("在岗");
            statusTextView.setBackgroundResource(R.drawable.button_bg);
        } else {
            statusTextView.setText("离岗");
            statusTextView.setBackgroundResource(R.drawable.bdbdbd_bg);
        }
    }
}
