/*
 * Tests the moments post (PengyouquanActivity) and the one-key publish (OneKeySendAty). Each picks
 * a device through Forms.pick, picks a file through a grid's add cell, and sends. The file is
 * uploaded first and the task posted after it. The test then reads the task back from the server
 * and downloads the uploaded copy to compare its bytes with FILE. refused covers checks that stop
 * a send before any upload. refusedAfterUpload covers checks that come after the upload, when the
 * loading dialog must also be closed.
 */
package com.yy.jindouyun.forms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yy.jindouyun.App;
import com.yy.jindouyun.R;
import com.yy.jindouyun.TestSupport;
import com.yy.jindouyun.activity.ChoiceShebeiActivity;
import com.yy.jindouyun.activity.OneKeySendAty;
import com.yy.jindouyun.activity.PengyouquanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;

import static com.yy.jindouyun.forms.Forms.pick;
import static com.yy.jindouyun.forms.Forms.tasks;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moments post and the one-key publish upload the picked file, then post the task. */
@RunWith(RobolectricTestRunner.class)
public class MomentsAndOneKeyTest {
	/**
	 * Five known bytes are written to each picked file, so a downloaded upload can be compared
	 * byte for byte.
	 */
	private static final byte[] FILE = {1, 2, 3, 4, 5};

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login("admin");
	}

	/** Taps the grid's add cell and answers the system picker with a new file of that name; returns the grid. */
	private static RecyclerView pickFile(Activity a, int grid, String name) throws Exception {
		RecyclerView list = a.findViewById(grid);
		// An empty grid shows only its add cell, and tapping that cell must start a GET_CONTENT
		// picker.
		TestSupport.waitUntil(() -> list.getChildCount() == 1);
		list.getChildAt(0).performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// The file is written in the cache dir and handed back as a file Uri, the form a picker's
		// answer takes.
		File file = new File(a.getCacheDir(), name);
		Files.write(file.toPath(), FILE);
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return list;
	}

	/** Sends through the header's 发送 and expects that hint, the screen staying open. */
	private static void refused(Activity a, String hint) {
		a.findViewById(R.id.icon_right).performClick();
		// Some refusals come only after an upload, so the hint is waited for.
		TestSupport.waitUntil(() -> hint.equals(TestSupport.latestToast()));
		assertTrue(!a.isFinishing());
	}

	/** Like refused, once the upload is over: the loading dialog is closed too. */
	private static void refusedAfterUpload(Activity a, String hint) {
		refused(a, hint);
		// getLatestDialog is taken as the loading dialog, which holds only when no other dialog
		// was shown since.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static void sent(Activity a) {
		a.findViewById(R.id.icon_right).performClick();
		TestSupport.waitUntil(a::isFinishing);
		assertEquals("发布成功", TestSupport.latestToast());
	}

	/** The task's url names the uploaded copy of the picked file, which the server serves back. */
	private static void assertUploaded(JSONObject task, String name) throws Exception {
		// The url must be /img/, then digits, an underscore and the picked name, e.g.
		// /img/42_photo.png.
		assertTrue(task.getString("url"), task.getString("url").matches("/img/\\d+_" + name));
		// The path is fetched from the server and must give back exactly FILE.
		try (InputStream in = new URL("http://127.0.0.1:18080" + task.getString("url")).openStream()) {
			assertArrayEquals(FILE, in.readAllBytes());
		}
	}

	@Test
	public void momentImagePostUploadsThenAddsTask() throws Exception {
		Activity a = Robolectric.buildActivity(PengyouquanActivity.class).setup().get();
		pick(a, R.id.lv_xuanze, ChoiceShebeiActivity.class, "result", "DEV011", "deviceId", "11");
		((TextView) a.findViewById(R.id.input_msg_ET)).setText("新品上市");
		RecyclerView grid = pickFile(a, R.id.recycler, "photo.png");
		assertEquals(2, grid.getAdapter().getItemCount()); // the picture, then the add cell
		// The adapter holds two items before the grid has laid them out, so the wait is for two
		// children before the add cell at index 1 is tapped.
		TestSupport.waitUntil(() -> grid.getChildCount() == 2);
		grid.getChildAt(1).performClick(); // the picker again, backed out of: the picture stays
		// A cancelled pick returns null data, which must leave the grid as it was.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(2, grid.getAdapter().getItemCount());
		sent(a);
		// The moment goes to task type 7, with param1 1 for this image post.
		JSONArray list = tasks("7");
		assertEquals(1, list.size());
		JSONObject t = list.getJSONObject(0);
		assertEquals("11", t.getString("devices"));
		assertEquals("新品上市", t.getString("msg"));
		assertEquals("1", t.getString("param1"));
		assertUploaded(t, "photo.png");
	}

	@Test
	public void momentNeedsDeviceTimeFileAndTextDescription() throws Exception {
		Activity a = Robolectric.buildActivity(PengyouquanActivity.class).setup().get();
		refused(a, "请选择设备");
		pick(a, R.id.lv_xuanze, ChoiceShebeiActivity.class, "result", "DEV011", "deviceId", "11");
		TextView time = a.findViewById(R.id.tv_data);
		String now = time.getText().toString();
		// Clearing the time field makes the send stop on the time check; the original text is put
		// back before the next check.
		time.setText("");
		refused(a, "请选择执行时间");
		time.setText(now);
		refused(a, "没有选择图片、视频！");
		// link_RB switches to the video grid. The video uploads before the description check
		// refuses, so the dialog must be closed.
		a.findViewById(R.id.link_RB).performClick();
		pickFile(a, R.id.recycler_shiping, "clip.mp4");
		refusedAfterUpload(a, "请输入描述");
		// With text_RB the description is checked before any upload, so plain refused is enough.
		a.findViewById(R.id.text_RB).performClick();
		refused(a, "请输入描述");
		// None of the refusals may have posted a task.
		assertTrue(tasks("7").isEmpty());

		// The video picked before is no part of a text post.
		((TextView) a.findViewById(R.id.input_msg_ET)).setText("今日推荐");
		sent(a);
		assertEquals("3", tasks("7").getJSONObject(0).getString("param1"));
	}

	@Test
	public void oneKeyVideoUploadsThenPublishesBothTypes() throws Exception {
		Activity a = Robolectric.buildActivity(OneKeySendAty.class).setup().get();
		pick(a, R.id.lv_xuanze, ChoiceShebeiActivity.class, "result", "DEV011", "deviceId", "11");
		((TextView) a.findViewById(R.id.input_msg_ET)).setText("一键发布");
		a.findViewById(R.id.link_RB).performClick();
		// bai_jia_CB starts checked, and this tap adds qi_e_CB, so one send posts one task each of
		// types 18 and 25.
		a.findViewById(R.id.qi_e_CB).performClick();
		RecyclerView grid = pickFile(a, R.id.recycler_shiping, "clip.mp4");
		assertEquals(1, grid.getAdapter().getItemCount()); // one video: no add cell left
		sent(a);
		for (String typeId : new String[]{"18", "25"}) {
			JSONArray list = tasks(typeId);
			assertEquals(1, list.size());
			JSONObject t = list.getJSONObject(0);
			assertEquals("11", t.getString("devices"));
			assertEquals("一键发布", t.getString("msg"));
			assertEquals("3", t.getString("param1"));
			assertUploaded(t, "clip.mp4");
		}
	}

	@Test
	public void oneKeyNeedsDeviceTimeAndPublishType() throws Exception {
		Activity a = Robolectric.buildActivity(OneKeySendAty.class).setup().get();
		refused(a, "请选择设备");
		pick(a, R.id.lv_xuanze, ChoiceShebeiActivity.class, "result", "DEV011", "deviceId", "11");
		TextView time = a.findViewById(R.id.tv_data);
		String now = time.getText().toString();
		time.setText("");
		refused(a, "请选择执行时间");
		time.setText(now);
		pickFile(a, R.id.recycler, "photo.png");
		a.findViewById(R.id.link_RB).performClick(); // the picture is no video
		refused(a, "没有选择图片、视频！");
		a.findViewById(R.id.img_text_RB).performClick();
		a.findViewById(R.id.bai_jia_CB).performClick(); // neither 百家号 nor 企鹅号 left
		refusedAfterUpload(a, "请选择发布类型");
		a.findViewById(R.id.text_RB).performClick();
		refused(a, "请选择发布类型");
		assertTrue(tasks("18").isEmpty());
	}

	/** Rule: an upload that cannot go, or gets no answer, closes the loading dialog and says why. */
	@Test
	public void failedUploadsCloseTheDialogAndSaySo() throws Exception {
		Activity moment = Robolectric.buildActivity(PengyouquanActivity.class).setup().get();
		pick(moment, R.id.lv_xuanze, ChoiceShebeiActivity.class, "result", "DEV011", "deviceId", "11");
		((TextView) moment.findViewById(R.id.input_msg_ET)).setText("新品上市");
		pickFile(moment, R.id.recycler, "big.png");
		// The file grows only after the pick, so the size limit is met at upload time. It is
		// shrunk back before closing, so the later send reads FILE's length.
		try (RandomAccessFile big = new RandomAccessFile(new File(moment.getCacheDir(), "big.png"), "rw")) {
			big.setLength(101L * 1024 * 1024); // over the limit, grown after the pick
			refusedAfterUpload(moment, "上传不能大于10M");
			big.setLength(FILE.length);
		}
		Activity oneKey = Robolectric.buildActivity(OneKeySendAty.class).setup().get();
		pick(oneKey, R.id.lv_xuanze, ChoiceShebeiActivity.class, "result", "DEV011", "deviceId", "11");
		pickFile(oneKey, R.id.recycler, "photo.png");

		// With the shared server stopped, both uploads fail. The two screens word the failure
		// differently, one ending in ! and the other in ！.
		TestSupport.stopServer();
		refusedAfterUpload(moment, "服务器返回异常!");
		refusedAfterUpload(oneKey, "服务器返回异常！");
	}
}
