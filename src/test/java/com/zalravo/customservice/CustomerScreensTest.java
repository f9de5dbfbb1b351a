/*
 * Tests for the customer-service screens, with the user picked per test through login. Screens are
 * opened through CsTestBase.open, and their lists fill asynchronously, so each check of rows or
 * labels first waits for the loaded data. The tests cover the customer home's search and links,
 * the consultant's on-duty switch, transfer records, editing the receive rules with the duplicate
 * check, and saves made after the server is stopped.
 */
package com.zalravo.customservice;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.jindouyun.R;
import com.yy.jindouyun.TestSupport;
import com.yy.jindouyun.activity.MyCDetailsActivity;
import com.zalravo.customservice.activity.home.CustomerHomeActivity;
import com.zalravo.customservice.activity.rule.ReceiveRulesSettingActivity;
import com.zalravo.customservice.activity.sales.SalesAssistantActivity;
import com.zalravo.customservice.activity.transfer.CustomerTransferRecordsActivity;
import com.zalravo.customservice.activity.transfer.WaitTransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.yy.jindouyun.TestSupport.latestToast;
import static com.yy.jindouyun.TestSupport.login;
import static com.yy.jindouyun.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest extends CsTestBase {

    private static void search(Activity a, String keyword) {
        EditText search = a.findViewById(R.id.search_view);
        search.setText(keyword);
        // The search runs on the editor's search action, so setText alone does not filter the
        // list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String started(Activity a) {
        // Takes the next started intent off the queue and returns only its target class name.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    // The customer home and the search rule: substring of the name, empty keyword shows everyone.
    @Test
    public void customerHomeListsChartsSearchesAndLinks() {
        login("admin");
        CustomerHomeActivity a = open(CustomerHomeActivity.class);
        ViewGroup chart = a.findViewById(R.id.chart_content);
        // The list holds 6 customers and the chart has 8 children, whose first seven are the
        // weekdays from 周一 to 周日.
        waitUntil(() -> rows(a).size() == 6 && chart.getChildCount() == 8);
        assertEquals("周一", text(chart.getChildAt(0), R.id.weekname));
        assertEquals("周日", text(chart.getChildAt(6), R.id.weekname));

        search(a, "王");
        // Matching is by substring of the name: "王" leaves only 王芳, and "张" matches no customer.
        assertEquals(Collections.singletonList("王芳"), column(a, R.id.name));
        assertEquals("A类", text(rows(a).get(0), R.id.type));
        search(a, "张");
        assertEquals(0, rows(a).size());
        // An empty keyword brings all 6 customers back.
        search(a, "");
        assertEquals(6, rows(a).size());

        search(a, "李强");
        // After searching for the full name, 李强 is row 0, and its detail link carries customerId
        // 102; 王芳's link carries 101.
        rows(a).get(0).findViewById(R.id.detail).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(MyCDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("customerId"));

        a.findViewById(R.id.waitTransfer).performClick();
        assertEquals(WaitTransferActivity.class.getName(), started(a));
        a.findViewById(R.id.rulesSetting).performClick();
        assertEquals(ReceiveRulesSettingActivity.class.getName(), started(a));
        a.findViewById(R.id.transferRecord).performClick();
        assertEquals(CustomerTransferRecordsActivity.class.getName(), started(a));
    }

    // The consultant's own customers, search, details, on duty switched off.
    @Test
    public void salesAssistantShowsMyCustomersAndSwitchesOffDuty() {
        login("zhangsan");
        SalesAssistantActivity a = open(SalesAssistantActivity.class);
        TextView status = a.findViewById(R.id.status);
        ImageView dutySwitch = a.findViewById(R.id.switch_);
        // The test waits for both the two rows and the status label, and requires both before it
        // goes on.
        waitUntil(() -> rows(a).size() == 2 && "在岗".equals(status.getText().toString()));
        assertTrue(column(a, R.id.name).containsAll(Arrays.asList("王芳", "李强")));
        // getCreatedFromResId shows which mipmap the switch currently displays.
        assertEquals(R.mipmap.switch_on, shadowOf(dutySwitch.getDrawable()).getCreatedFromResId());

        search(a, "王");
        rows(a).get(0).findViewById(R.id.detail).performClick();
        assertEquals("101", shadowOf(a).getNextStartedActivity().getStringExtra("customerId"));

        // One tap turns an on-duty consultant off duty: 设置成功 is shown, the label reads 离岗, and the
        // switch shows switch_off.
        dutySwitch.performClick();
        waitUntil(() -> "设置成功".equals(latestToast()));
        assertEquals("离岗", status.getText().toString());
        assertEquals(R.mipmap.switch_off, shadowOf(dutySwitch.getDrawable()).getCreatedFromResId());
    }

    // Duty switch rule: an off-duty consultant reads 离岗, switches on, and the server keeps it.
    @Test
    public void offDutyConsultantSwitchesOnAndItIsKept() {
        login("lisi");
        SalesAssistantActivity a = open(SalesAssistantActivity.class);
        TextView status = a.findViewById(R.id.status);
        waitUntil(() -> "离岗".equals(status.getText().toString()));
        a.findViewById(R.id.switch_).performClick();
        waitUntil(() -> "设置成功".equals(latestToast()));
        assertEquals("在岗", status.getText().toString());

        // A second screen reads the status from the server again, so 在岗 here shows that the change
        // was stored and not just drawn.
        SalesAssistantActivity again = open(SalesAssistantActivity.class);
        ImageView dutySwitch = again.findViewById(R.id.switch_);
        waitUntil(() -> "在岗".equals(((TextView) again.findViewById(R.id.status)).getText().toString()));
        assertEquals(R.mipmap.switch_on, shadowOf(dutySwitch.getDrawable()).getCreatedFromResId());
    }

    // The transfer records; the header's left button goes back.
    @Test
    public void transferRecordsShowTheHistory() {
        login("admin");
        CustomerTransferRecordsActivity a = open(CustomerTransferRecordsActivity.class);
        waitUntil(() -> rows(a).size() == 1);
        assertEquals("赵敏", text(rows(a).get(0), R.id.customerName));
        assertEquals("13911110003", text(rows(a).get(0), R.id.customerMobile));
        assertEquals("zhangsan", text(rows(a).get(0), R.id.fromName));
        assertEquals("lisi", text(rows(a).get(0), R.id.toName));
        a.findViewById(R.id.left_text).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Finds a consultant's rule field by username and fails with that name if no row matches.
     */
    private static EditText ruleOf(Activity a, String name) {
        for (android.view.View row : rows(a)) {
            if (name.equals(text(row, R.id.username))) {
                return row.findViewById(R.id.rule_index);
            }
        }
        throw new AssertionError("no row " + name);
    }

    // Receive rules: edit, save, close; the new order is what the screen reads next time.
    @Test
    public void receiveRulesAreEditedAndSaved() {
        login("admin");
        ReceiveRulesSettingActivity a = open(ReceiveRulesSettingActivity.class);
        waitUntil(() -> rows(a).size() >= 2);
        assertEquals("1", ruleOf(a, "zhangsan").getText().toString());
        // Rule fields stay disabled until the header's edit button is tapped.
        assertFalse(ruleOf(a, "zhangsan").isEnabled());
        assertEquals("接访规则", text(a.findViewById(R.id.header_view), R.id.title));
        assertEquals("编辑", text(a.findViewById(R.id.header_view), R.id.right_text));

        // The first header tap turns on editing and relabels the button 保存; the second tap saves.
        headerRight(a);
        assertEquals("保存", text(a.findViewById(R.id.header_view), R.id.right_text));
        assertTrue(ruleOf(a, "zhangsan").isEnabled());
        // Swapping the values keeps them distinct, so the save is accepted and the screen closes.
        ruleOf(a, "zhangsan").setText("2");
        ruleOf(a, "lisi").setText("1");
        headerRight(a);
        waitUntil(() -> "接访规则设置成功".equals(latestToast()));
        assertTrue(a.isFinishing());

        ReceiveRulesSettingActivity again = open(ReceiveRulesSettingActivity.class);
        waitUntil(() -> rows(again).size() >= 2);
        assertEquals("2", ruleOf(again, "zhangsan").getText().toString());
        assertEquals("1", ruleOf(again, "lisi").getText().toString());
    }

    // Rule: two consultants with the same value are refused and nothing is sent.
    @Test
    public void duplicateRuleValuesAreRefused() {
        login("admin");
        ReceiveRulesSettingActivity a = open(ReceiveRulesSettingActivity.class);
        waitUntil(() -> rows(a).size() >= 2);
        headerRight(a);
        // lisi is set to 1 while zhangsan keeps 1; the duplicate is refused locally, so the toast
        // is read with no wait.
        ruleOf(a, "lisi").setText("1");
        headerRight(a);
        assertEquals("接访规则顺序不能重复", latestToast());
        assertFalse(a.isFinishing());
    }

    // Rule: a save that gets no answer is reported; the duty switch keeps the status the server has.
    @Test
    public void savesWithoutAnAnswerAreReported() {
        login("zhangsan");
        SalesAssistantActivity sales = open(SalesAssistantActivity.class);
        TextView status = sales.findViewById(R.id.status);
        waitUntil(() -> "在岗".equals(status.getText().toString()));
        // The sales screen has already loaded zhangsan's status and stays open after the login
        // changes to admin.
        login("admin");
        ReceiveRulesSettingActivity rules = open(ReceiveRulesSettingActivity.class);
        waitUntil(() -> rows(rules).size() >= 2);
        // The rules screen is put into edit mode before the server stops, so only the later save
        // lacks an answer.
        headerRight(rules);
        TestSupport.stopServer();

        ImageView dutySwitch = sales.findViewById(R.id.switch_);
        reported(dutySwitch::performClick);
        // After the unanswered request, the switch's tag stays 0 and the label stays 在岗, the state
        // from before the tap.
        assertEquals(0, dutySwitch.getTag());
        assertEquals("在岗", status.getText().toString());
        reported(() -> headerRight(rules));
        // The unanswered rules save leaves the screen open.
        assertFalse(rules.isFinishing());
    }
}
