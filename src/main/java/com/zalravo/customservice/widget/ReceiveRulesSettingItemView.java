/*
 * Full-width row for a consultant's receive rule. It shows the name and mobile, plus an index
 * field whose editing is turned on or off by the Mode passed to setupValue.
 */
package com.zalravo.customservice.widget;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravo.customservice.bean.ConsultantBean;
import com.yy.jindouyun.R;

public class ReceiveRulesSettingItemView extends LinearLayout {
    private EditText ruleIndexEdit;
    private TextView mobileTextView;
    private TextView userNameTextView;

    public ReceiveRulesSettingItemView(Context context) {
        super(context);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        inflate(context, R.layout.widget_rule_setting_item_view, this);

        ruleIndexEdit = (EditText) findViewById(R.id.rule_index);
        mobileTextView = (TextView) findViewById(R.id.mobile);
        userNameTextView = (TextView) findViewById(R.id.username);
    }


    public void setupValue(ConsultantBean bean, int index, Mode mode) {
        userNameTextView.setText(bean.getName());
        mobileTextView.setText(bean.getMobile());
        ruleIndexEdit.setText(String.valueOf(index));
        // Only EDIT enables the field; NORMAL shows the index read-only. A null mode throws here.
        ruleIndexEdit.setEnabled(mode.equals(Mode.EDIT));
    }

    /**
     * Callers read the typed index back from this field. It holds text, so any conversion to a
     * number is up to them.
     */
    public EditText getRuleIndexEdit() {
        return ruleIndexEdit;
    }

    public enum Mode {
        NORMAL,
        EDIT
    }
}
