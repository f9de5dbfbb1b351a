/*
 * Base class for the customer-service screen tests. It starts the server before each test and
 * records every screen opened through open, so that @After can take them off EventBus's default
 * bus. It reads RecyclerView rows by measuring and laying the list out first. reported runs an
 * action and checks the message shown when its request gets no answer.
 */
package com.zalravo.customservice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yy.jindouyun.R;
import com.yy.jindouyun.TestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Starts the customer-service screens against the server stand-in and reads their lists. */
public abstract class CsTestBase {
    /**
     * Only screens opened through open are unregistered after the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() {
        TestSupport.startServer();
    }

    /** Finished screens stay registered under Robolectric; drop them so they miss later tests' header events. */
    @After
    public void unregisterScreens() {
        for (ActivityController<?> c : started) {
            // Only screens that are still registered are unregistered.
            if (EventBus.getDefault().isRegistered(c.get())) {
                EventBus.getDefault().unregister(c.get());
            }
        }
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c;
    }

    protected <T extends Activity> T open(Class<T> screen) {
        // Builds the screen with a null intent, for screens that need no extras.
        return open(screen, null).get();
    }

    /** The rows of the screen's list, laid out as they would be on screen. */
    protected static List<View> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The width is fixed at 720 and the height left unspecified, so every row is laid out
        // instead of only those that fit a fixed height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    protected static List<String> column(Activity a, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(a)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Runs the action, which sends a request that gets no answer, and waits for the message it shows. */
    protected static void reported(Runnable action) {
        // The toast count is taken before the action, so a message shown earlier cannot end the
        // wait.
        int shown = ShadowToast.shownToastCount();
        action.run();
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > shown);
        // This is the message shown when a request gets no answer.
        assertEquals("服务器返回异常!", TestSupport.latestToast());
    }

    /** Taps the header's right button. */
    protected static void headerRight(Activity a) {
        a.findViewById(R.id.right_text).performClick();
    }
}
