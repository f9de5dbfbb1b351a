/*
 * Drives the transfer and push screens end to end under Robolectric against the test server, after
 * logging in as a given user. The waiting-transfer list loads two customers, and confirming one
 * removes it. Transfer starts CustomerTransferActivity for a result, and that result makes the
 * list reload. The push tests fire the app's broadcast, open the PushActivity it starts and work
 * its dialog. Lists and answers arrive asynchronously, so checks poll with waitUntil, and the last
 * test stops the server once every screen is open so that each later request fails.
 */
package com.zalravo.customservice;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.yy.jindouyun.R;
import com.yy.jindouyun.TestSupport;
import com.zalravo.customservice.activity.push.PushActivity;
import com.zalravo.customservice.activity.transfer.CustomerTransferActivity;
import com.zalravo.customservice.activity.transfer.CustomerTransferRecordsActivity;
import com.zalravo.customservice.activity.transfer.WaitTransferActivity;
import com.zalravo.customservice.common.CommonConsultantDialogFragment;
import com.zalravo.customservice.common.CommonServiceDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static com.yy.jindouyun.TestSupport.latestToast;
import static com.yy.jindouyun.TestSupport.login;
import static com.yy.jindouyun.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransferAndPushTest extends CsTestBase {
    /**
     * Push payload: customerId 105 is what the transfer intents are later checked to carry, and
     * name and fromName are what the push dialog is checked to show.
     */
    private static final String PUSHED = "{\"customerId\":105,\"name\":\"周婷\",\"mobile\":\"13911110005\","
            + "\"time\":\"2024-05-01 10:00\",\"fromName\":\"zhangsan\"}";

    /** The row whose text view id shows name. */
    private static View row(Activity a, int id, String name) {
        // Takes the first row whose text at id equals name. Because equals is called on name, a
        // row with no text there is skipped, and no match fails the test with the missing name.
        for (View row : rows(a)) {
            if (name.equals(text(row, id))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    // Waiting for transfer: newest first; 确认 hands the customer to the proposed consultant; 转移 opens the transfer screen.
    @Test
    public void waitTransferConfirmsAndOpensTransfer() {
        login("admin");
        WaitTransferActivity a = open(WaitTransferActivity.class);
        // The rows arrive asynchronously, so the size is polled before any row is read.
        waitUntil(() -> rows(a).size() == 2);
        assertEquals(Arrays.asList("吴刚", "周婷"), column(a, R.id.customerName));
        assertEquals("复访", text(row(a, R.id.customerName, "吴刚"), R.id.type));
        assertEquals("zhangsan", text(row(a, R.id.customerName, "吴刚"), R.id.fromName));

        row(a, R.id.customerName, "吴刚").findViewById(R.id.confirmBtn).performClick();
        // The toast and the shrink to one row are awaited together, so the test moves on only
        // after the list has reloaded without the confirmed customer.
        waitUntil(() -> "确认成功!".equals(latestToast()) && rows(a).size() == 1);

        row(a, R.id.customerName, "周婷").findViewById(R.id.transferBtn).performClick();
        // Transfer is started for a result, which is what lets the waiting list reload once the
        // transfer returns RESULT_OK.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CustomerTransferActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(105L, next.intent.getLongExtra("customerId", 0));
    }

    // The transfer, from the waiting list: pick an on-duty consultant, submit, RESULT_OK, the list and the records reload.
    @Test
    public void transferToOnDutyConsultantReturnsOk() {
        login("admin");
        // The two-argument open gives the controller, kept here so the waiting screen can be
        // paused and resumed around the transfer screen.
        ActivityController<WaitTransferActivity> waiting = open(WaitTransferActivity.class, null);
        WaitTransferActivity w = waiting.get();
        waitUntil(() -> rows(w).size() == 2);
        row(w, R.id.customerName, "周婷").findViewById(R.id.transferBtn).performClick();
        ShadowActivity.IntentForResult next = shadowOf(w).getNextStartedActivityForResult();
        waiting.pause();

        CustomerTransferActivity t = open(CustomerTransferActivity.class, next.intent).get();
        t.findViewById(R.id.select_manager).performClick();
        waitUntil(() -> rows(t).size() == 2);
        assertEquals("在岗", text(row(t, R.id.name, "zhangsan"), R.id.status));
        assertEquals("离岗", text(row(t, R.id.name, "lisi"), R.id.status));
        row(t, R.id.name, "zhangsan").performClick();
        assertEquals("zhangsan", ((TextView) t.findViewById(R.id.select_manager)).getText().toString());
        headerRight(t);
        // Submitting finishes the screen only after the server answers, so finishing is polled
        // before the result code is read.
        waitUntil(t::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());

        // Robolectric does not hand the transfer's result back to the waiting screen on its own,
        // so the screen is resumed and the result is delivered by hand with the same intent.
        waiting.resume();
        shadowOf(w).receiveResult(next.intent, Activity.RESULT_OK, null);
        waitUntil(() -> rows(w).size() == 1);
        assertEquals("吴刚", text(rows(w).get(0), R.id.customerName));

        CustomerTransferRecordsActivity records = open(CustomerTransferRecordsActivity.class);
        // The records list shows the transfer just made together with the other record the server
        // holds.
        waitUntil(() -> rows(records).size() == 2);
        assertEquals(Arrays.asList("周婷", "赵敏"), column(records, R.id.customerName));
    }

    // Rules: nothing picked -> 请选择业务经理; an off-duty consultant cannot be picked.
    @Test
    public void transferNeedsAnOnDutyPick() {
        login("admin");
        // Opened straight from an intent carrying customerId 105, with no waiting list behind it.
        CustomerTransferActivity t = open(CustomerTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerTransferActivity.class).putExtra("customerId", 105L)).get();
        // Submitting with nothing picked only toasts; the screen is checked to be still open at
        // the end.
        headerRight(t);
        assertEquals("请选择业务经理", latestToast());

        t.findViewById(R.id.select_manager).performClick();
        waitUntil(() -> rows(t).size() == 2);
        row(t, R.id.name, "lisi").performClick();
        assertEquals("不在岗,选择其他业务经理", latestToast());
        // An off-duty pick leaves the field empty while the pick list still closes, so the later
        // submit gets the same nothing-picked toast.
        assertEquals("", ((TextView) t.findViewById(R.id.select_manager)).getText().toString());
        assertEquals(View.GONE, t.findViewById(R.id.recyclerView).getVisibility());
        headerRight(t);
        assertEquals("请选择业务经理", latestToast());
        assertFalse(t.isFinishing());
    }

    /**
     * Sends the app's push broadcast limited to its own package and idles the main looper so the
     * receiver runs. Returns the activity intent the receiver started, and fails unless it targets
     * PushActivity.
     */
    private Intent push() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.zalravo.customservice.PUSH").setPackage(app.getPackageName()).putExtra("msg", PUSHED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * Idles the main looper first so the dialog's fragment transaction has run; null means the
     * activity showed no dialog.
     */
    private static DialogFragment dialog(PushActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("");
    }

    // The push: the receiver opens PushActivity; the receptionist confirms; back is consumed.
    @Test
    public void pushedCustomerIsConfirmedByReceptionist() {
        login("admin");
        // The intent from push() is opened by hand, since Robolectric only records started intents
        // and does not launch them.
        PushActivity a = open(PushActivity.class, push()).get();
        View d = dialog(a).getView();
        assertEquals("周婷", text(d, R.id.name));
        assertEquals("zhangsan", text(d, R.id.fromName));
        // onKeyDown returning true means back was consumed; the activity is then checked to be
        // still open, so it can only be left by answering the dialog.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());

        d.findViewById(R.id.confirm).performClick();
        waitUntil(() -> "确认成功!".equals(latestToast()));
        assertTrue(a.isFinishing());

        // A fresh list shows only the other customer, so the confirm reached the server.
        WaitTransferActivity w = open(WaitTransferActivity.class);
        waitUntil(() -> rows(w).size() == 1);
        assertEquals(Collections.singletonList("吴刚"), column(w, R.id.customerName));
    }

    // Rule: the dialog follows the role - 1005 may transfer, 1007 only confirms, others get none.
    @Test
    public void pushDialogFollowsRole() {
        login("admin");
        PushActivity service = open(PushActivity.class, push()).get();
        assertTrue(dialog(service) instanceof CommonServiceDialogFragment);
        // The transfer button starts the transfer screen for the pushed customer and closes the
        // push screen.
        dialog(service).getView().findViewById(R.id.transfer).performClick();
        Intent transfer = shadowOf(service).getNextStartedActivity();
        assertEquals(CustomerTransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals(105L, transfer.getLongExtra("customerId", 0));
        assertTrue(service.isFinishing());

        // Each login switches the user whose role picks the dialog, and each push opens a new
        // PushActivity.
        login("zhangsan");
        PushActivity consultant = open(PushActivity.class, push()).get();
        DialogFragment d = dialog(consultant);
        assertTrue(d instanceof CommonConsultantDialogFragment);
        // findViewById gives null here, so the consultant's dialog has no transfer button at all.
        assertNull(d.getView().findViewById(R.id.transfer));
        d.getView().findViewById(R.id.confirm).performClick();
        assertTrue(consultant.isFinishing());

        login("newbie");
        PushActivity other = open(PushActivity.class, push()).get();
        // With no dialog for this user, the push screen finishes at once.
        assertNull(dialog(other));
        assertTrue(other.isFinishing());
    }

    // Rule: a transfer or a list that gets no answer is reported, and nothing is left waiting.
    @Test
    public void transfersWithoutAnAnswerAreReported() {
        login("admin");
        PushActivity push = open(PushActivity.class, push()).get();
        View d = dialog(push).getView();
        WaitTransferActivity w = open(WaitTransferActivity.class);
        // Every screen is brought to the state just before its request while the server still
        // answers. Then the server is stopped, so only those requests fail.
        waitUntil(() -> rows(w).size() == 2);
        CustomerTransferActivity t = open(CustomerTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerTransferActivity.class).putExtra("customerId", 105L)).get();
        t.findViewById(R.id.select_manager).performClick();
        waitUntil(() -> rows(t).size() == 2);
        row(t, R.id.name, "zhangsan").performClick();
        TestSupport.stopServer();

        // Each failing action runs inside reported. Afterwards no dialog is left showing and the
        // push screen stays open, the row stays in the list, and the transfer screen stays open.
        reported(() -> d.findViewById(R.id.confirm).performClick());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(push.isFinishing());
        reported(() -> row(w, R.id.customerName, "吴刚").findViewById(R.id.confirmBtn).performClick());
        assertEquals(2, rows(w).size());
        reported(() -> headerRight(t));
        assertFalse(t.isFinishing());
        // Even the first load of the list is expected to be reported when no answer comes.
        reported(() -> open(WaitTransferActivity.class));
    }
}
