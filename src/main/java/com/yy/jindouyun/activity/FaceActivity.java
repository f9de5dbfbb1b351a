/*
 * Shows the face-entry layout with a titled top bar and a visible back icon that closes the
 * screen.
 */
package com.yy.jindouyun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.iflytek.cloud.IdentityVerifier;
import com.yy.jindouyun.R;
import com.yy.jindouyun.util.Helper;
import com.yy.jindouyun.view.IconTextView;

public class FaceActivity extends Activity {

	IconTextView icon_back;
	private IdentityVerifier mIdVerifier;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face);
		Helper.blockTopper(this, "脸纹录入", true, null);
		icon_back = (IconTextView) findViewById(R.id.icon_back);
		icon_back.setText("\ue615");
		icon_back.setVisibility(View.VISIBLE);
		// finish returns the user to the previous screen without setting a result.
		icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

}
