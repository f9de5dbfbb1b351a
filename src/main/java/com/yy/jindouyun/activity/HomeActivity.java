/*
 * Shows the home layout and wires two entries. The function list opens GnListActivity. The
 * customer entry reads the "roleId" from the app store on every tap to choose between the two
 * customer screens.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.util.Helper;
import com.zalravo.customservice.activity.home.CustomerHomeActivity;
import com.zalravo.customservice.activity.sales.SalesAssistantActivity;

/**
 * Home screen, opened after login or face capture: the function list, and the customer screens of
 * the stored role (1005, the receptionist, gets the customer home; any other role the sales
 * assistant).
 */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Helper.blockTopper(this, "首页", false, null);

        findViewById(R.id.lv_gnlb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, GnListActivity.class));
            }
        });

        findViewById(R.id.lv_khgl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling equals on the literal keeps a missing roleId from throwing; a null or
                // any other value goes to the sales assistant.
                if ("1005".equals(App.store.getString("roleId"))) {
                    CustomerHomeActivity.start(HomeActivity.this);
                } else {
                    SalesAssistantActivity.start(HomeActivity.this);
                }
            }
        });
    }
}
