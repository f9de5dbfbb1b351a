/*
 * Reads the two saved task settings into edit fields when the screen opens, and on save writes
 * both back together and closes. The values are stored as typed text, so what is saved is exactly
 * what the task forms send.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.util.Hint;
import com.yy.jindouyun.view.IconTextView;

/**
 * Settings: the task count ("renwushu") and interval ("jiange") that every task form sends as
 * count and rate. Both are kept as Strings in the "app" store; 10 and 60 are shown when none is
 * stored.
 */
public class SetActivity extends Activity {
    IconTextView icon_back;
    EditText et_renwushu, et_jiange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        Helper.blockTopper(this, "设置", true, null);
        icon_back = (IconTextView) findViewById(R.id.icon_back);
        icon_back.setText("\ue615");
        et_renwushu = (EditText) findViewById(R.id.et_renwushu);
        et_jiange = (EditText) findViewById(R.id.et_jiange);
        // The second argument is the value shown when the key is missing; it is not written to the
        // store until save.
        et_renwushu.setText(App.store.getString("renwushu", "10"));
        et_jiange.setText(App.store.getString("jiange", "60"));

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both puts go through one commit, so the two settings are saved together.
                App.store.put("renwushu", et_renwushu.getText().toString())
                        .put("jiange", et_jiange.getText().toString()).commit();
                Hint.Short(SetActivity.this, "保存成功");
                finish();
            }
        });
    }
}
