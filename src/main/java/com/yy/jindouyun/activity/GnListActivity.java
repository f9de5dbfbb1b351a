/*
 * Presents a menu in which each row opens another screen with a plain startActivity, so no result
 * ever comes back here. Every listener is an anonymous class registered in onCreate against a view
 * id in the activity_gnlist layout. The help row passes a page address and a title as extras. The
 * logout row clears the stored user through App.removeUser before it opens the login screen. This
 * menu is never finished here, so it stays on the back stack beneath whatever it opens.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.view.IconTextView;
import com.zalravo.customservice.activity.sales.SalesAssistantActivity;

public class GnListActivity extends Activity {
    IconTextView icon_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gnlist);
        // Helper.blockTopper draws the shared top bar with this title; the back icon is then made
        // visible with the same glyph the other screens use.
        Helper.blockTopper(this, "功能列表", true, null);
        icon_back = (IconTextView) findViewById(R.id.icon_back);
        icon_back.setText("\ue615");
        icon_back.setVisibility(View.VISIBLE);

        // Each row builds an explicit Intent that names its target class. A new row needs a
        // matching id in the layout and a target activity declared in the manifest.
        findViewById(R.id.lv_dl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        LoginActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lv_sbxz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        ShebeiXzActivity.class);
                startActivity(intent);
            }
        });

        // Started here without asking for a result, unlike in FujingActivity, which starts the
        // same screen for a result so it can read a coordinate.
        findViewById(R.id.lv_dlwz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        PositionActivity.class);
                startActivity(intent);
            }
        });

        // The target class comes from the com.zalravo.customservice package, not from this app's
        // activity package.
        findViewById(R.id.lv_wdkh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        SalesAssistantActivity.class);
                startActivity(intent);
            }
        });

        // This row opens the same device screen as lv_sbxz.
        findViewById(R.id.lv_lxr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        ShebeiXzActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lv_hdxz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        ChoiceHaoduanActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lv_zhnr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        ZhaohuActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.qq_hd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        QQhaoduanActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lv_shnx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        ShouhaoActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lv_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        PengyouquanActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lv_yjfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        OneKeySendAty.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lv_yjpl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        OneKeyReviewAty.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lv_zywz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        ZhinengActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lv_rwlb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        TaskListActivity.class);
                startActivity(intent);
            }
        });

        // FujingActivity posts its own task and finishes itself on success, which returns the user
        // to this menu.
        findViewById(R.id.lv_fjr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        FujingActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lv_rwlb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        TaskListActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lv_txl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        TongxunluActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.lv_qjr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        QunAddActivity.class);
                startActivity(intent);
            }
        });

        // Passes the page address under url, built from App.APP_URLS plus "help", and the bar
        // title under title.
        findViewById(R.id.lv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        WebViewActivity1.class);
                intent.putExtra("url", App.APP_URLS + "help");
                intent.putExtra("title", "帮助");
                startActivity(intent);
            }
        });

        findViewById(R.id.lv_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GnListActivity.this,
                        SetActivity.class);
                startActivity(intent);
            }
        });

        // removeUser runs first, so the stored user is already cleared when the login screen
        // opens; this menu is not finished and stays beneath it.
        findViewById(R.id.lv_loginout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.removeUser();
                Intent intent = new Intent(GnListActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

}
