/*
 * Shows a pushed message in a dialog chosen by the stored role id, and closes once the user acts
 * on it. The msg extra is passed unparsed to the dialog fragment. For the service role, confirming
 * shows a progress dialog and asks the presenter to transfer the customer. The result arrives
 * through getThis and closes the screen on success. The transfer button opens the transfer screen
 * and closes this one.
 */
package com.zalravo.customservice.activity.push;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zalravo.customservice.activity.push.presenter.PushPresenter;
import com.zalravo.customservice.activity.push.view.PushView;
import com.zalravo.customservice.activity.transfer.CustomerTransferActivity;
import com.zalravo.customservice.bean.BaseHttpBean;
import com.zalravo.customservice.bean.PushMsgBean;
import com.zalravo.customservice.common.BaseActivity;
import com.zalravo.customservice.common.CommonConsultantDialogFragment;
import com.zalravo.customservice.common.CommonServiceDialogFragment;
import com.yy.jindouyun.App;
import com.yy.jindouyun.R;

public class PushActivity extends BaseActivity<PushView, PushPresenter> {

    /**
     * This is passed along when opening the transfer screen. The activity finishes right after
     * that call.
     */
    private static int REQUEST_CODE = 10001;

    private CommonServiceDialogFragment commonServiceDialogFragment;
    private CommonConsultantDialogFragment commonConsultantDialogFragment;
    private ProgressDialog progressDialog;

    public static void start(Context context, String msg) {
        Intent intent = new Intent(context, PushActivity.class);
        // Starting an activity from a context that is not an activity requires NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push;
    }

    @Override
    protected void initView() {
        progressDialog = new ProgressDialog(this);

        String jsonMsg = getIntent().getStringExtra("msg");
        String roleId = App.store.getString("roleId");
        // Only roles "1005" and "1007" get a dialog. Any other role id, including a missing one,
        // closes the screen, which would otherwise show nothing and keep back.
        if (TextUtils.equals("1005", roleId)) {
            commonServiceDialogFragment = CommonServiceDialogFragment.newInstance(jsonMsg);
            commonServiceDialogFragment.setListener(new CommonServiceDialogFragment.CommonServiceListener() {
                @Override
                public void onConfirmClick(PushMsgBean bean) {
                    // The progress dialog stays up until onTransferCustomerResult dismisses it.
                    progressDialog.show();
                    presenter.transferCustomer(bean.getCustomerId());
                }

                @Override
                public void onTransferClick(PushMsgBean bean) {
                    // dismissAllowingStateLoss avoids an IllegalStateException if the activity's
                    // state has already been saved.
                    commonServiceDialogFragment.dismissAllowingStateLoss();
                    CustomerTransferActivity.start(PushActivity.this, bean.getCustomerId(), REQUEST_CODE);
                    finish();
                }

                @Override
                public void onCloseClick() {
                    commonServiceDialogFragment.dismissAllowingStateLoss();
                    finish();
                }
            });
            // The dialog is shown with an empty tag, so it can't be looked up by tag later.
            commonServiceDialogFragment.show(getSupportFragmentManager(), "");
        } else if (TextUtils.equals("1007", roleId)) {
            commonConsultantDialogFragment = CommonConsultantDialogFragment.newInstance(jsonMsg);
            commonConsultantDialogFragment.setListener(new CommonConsultantDialogFragment.CommonConsultantListener() {
                @Override
                public void onConfirmClick(PushMsgBean bean) {
                    // Confirming in the consultant dialog sends no request; it only closes the
                    // dialog and the screen.
                    commonConsultantDialogFragment.dismissAllowingStateLoss();
                    finish();
                }

                @Override
                public void onCloseClick() {
                    commonConsultantDialogFragment.dismissAllowingStateLoss();
                    finish();
                }
            });
            commonConsultantDialogFragment.show(getSupportFragmentManager(), "");
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses that reach the activity are swallowed, so the dialog buttons are the way
        // out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected PushPresenter initPresenter() {
        return new PushPresenter();
    }

    @Override
    protected PushView getThis() {
        return new PushView() {
            @Override
            public void onTransferCustomerResult(BaseHttpBean responseBean) {
                // The progress dialog is dismissed whatever the outcome. On failure the service
                // dialog stays open, so the user can confirm again or close.
                progressDialog.dismiss();
                if (responseBean.isSuccess()) {
                    // This field is non-null here, because transferCustomer is called only from
                    // the "1005" dialog's confirm handler.
                    commonServiceDialogFragment.dismissAllowingStateLoss();
                    Toast.makeText(PushActivity.this, "确认成功!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // On failure the server's message is shown as it is.
                    Toast.makeText(PushActivity.this, responseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
