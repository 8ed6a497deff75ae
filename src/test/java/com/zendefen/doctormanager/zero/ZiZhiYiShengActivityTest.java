/*
 * Tests the doctor's qualifications screen against the stub server. The first test picks
 * specialties, supplies ID card, avatar and certificate pictures by answering the camera, gallery
 * and crop intents by hand, fills the text fields and submits. It then checks the parameters the
 * server logged and that a new login now waits for review. The second test covers the refusals: no
 * specialty, a repeated one, a sixth one, no ID card, a certificate without a name, and crops that
 * give no saved picture. ZiZhiZiXunShiActivityTest imports the static helpers here, so changing
 * them affects both screens.
 */
package com.zendefen.doctormanager.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZiZhiYiShengActivityTest extends JobTestBase {
	/** The seed's waiting expert, whose profile the back office rejects. */
	private static final String EXPERT = "13900139000";

	/** As the base-info screen opens it for a doctor, once the specialties are loaded. */
	private ZiZhiYiShengActivity open() {
		// Setting the seeded expert to status 3 before logging in gives the rejected-profile state
		// this screen is filled from.
		server.review(EXPERT, 3);
		login(EXPERT, PASSWORD);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZiZhiYiShengActivity.class).putExtra("typeId", "3");
		ZiZhiYiShengActivity zizhi = Robolectric.buildActivity(ZiZhiYiShengActivity.class, intent).setup().get();
		// The test holds until isShow turns false. By then the first specialty must already be
		// shown as the default.
		waitFor(() -> !zizhi.isShow());
		assertEquals("情绪管理", text(zizhi, R.id.tv_zizhi_yisheng_info_well));
		return zizhi;
	}

	/** A picture as a camera or gallery would leave it. */
	private static void writePicture(OutputStream out) throws IOException {
		// A 60×40 solid-blue PNG. Neither its size nor its colour is checked later.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// The stream is closed here, so callers pass a new stream and never close it themselves.
		out.close();
	}

	/**
	 * Chooses item of the picture-source dialog and answers the picker it opens as the host does
	 * (also for ZiZhiZiXunShiActivityTest).
	 */
	static void takePicture(BaseActivity screen, int item) throws IOException {
		// Item 0 is the camera and any other item is the gallery, as the two branches assert.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent picker = next(screen);
		if (item == 0) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picker.getAction());
			// The camera branch writes the picture to the file the screen named in EXTRA_OUTPUT,
			// and returns a result with no data Intent.
			Uri output = picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			writePicture(new FileOutputStream(output.getPath()));
			shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_PICK, picker.getAction());
			// nanoTime keeps file names apart when one test picks several gallery pictures. The
			// result's data URI points at this file.
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + System.nanoTime() + ".png");
			writePicture(new FileOutputStream(file));
			shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		}
	}

	/** Answers the square crop the avatar goes through. */
	static void crop(BaseActivity screen) {
		// The crop result carries the picture as a bitmap under the "data" extra. A 300×300 square
		// comes back whatever was picked.
		Intent crop = next(screen);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
	}

	/** A crop that returns no picture, or whose picture cannot be saved, uploads nothing. */
	static void unsavedCropsUploadNothing(BaseActivity screen, int avatar, StubServer server) throws IOException {
		click(screen, avatar);
		takePicture(screen, 0);
		// First case: the crop answers with an empty Intent, so there is no "data" bitmap.
		shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK, new Intent());
		// Second case: a directory named corner.jpg takes the name the saved crop would use, so
		// this crop's picture cannot be written.
		new File(Environment.getExternalStorageDirectory(), "corner.jpg").mkdir();
		click(screen, avatar);
		takePicture(screen, 0);
		crop(screen);
		// Neither case may produce a log line starting with "POST upload".
		assertTrue(server.getLog().stream().noneMatch(l -> l.startsWith("POST upload")));
	}

	/**
	 * Waits until the screen is idle and the log holds exactly uploads upload requests. The count
	 * covers the whole test, so callers pass 1, then 2, and so on.
	 */
	static void uploaded(BaseActivity screen, StubServer server, int uploads) {
		waitFor(() -> !screen.isShow()
				&& server.getLog().stream().filter(l -> l.startsWith("POST upload")).count() == uploads);
	}

	/** The parameters of the app's last request of action, as the server received them. */
	static JSONObject sent(StubServer server, String action) throws JSONException {
		// The trailing space keeps one action from matching a longer name, and reduce keeps the
		// last matching line. get() throws NoSuchElementException if the action was never sent.
		String line = server.getLog().stream().filter(l -> l.startsWith("POST ExpertService$" + action + " "))
				.reduce((a, b) -> b).get();
		// A line shaped like "POST ExpertService$x {…} -> reply" is cut from its first '{' to its
		// last " -> ". The JSON between them is parsed, and its parameters object is returned.
		return new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf(" -> "))).getJSONObject("parameters");
	}

	@Test
	public void qualificationsGoToReview() throws IOException, JSONException {
		ZiZhiYiShengActivity zizhi = open();
		click(zizhi, R.id.tv_zizhi_yisheng_info_well);
		// Item 1 is selected before adding, so the one specialty added is 婚姻家庭, the value the
		// request must carry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(zizhi, R.id.btn_zizhi_yisheng_info_well_add);
		assertEquals(1, ((GridView) zizhi.findViewById(R.id.mgv_zizhi_yisheng_info_well)).getAdapter().getCount());

		// ID card from the gallery, avatar from the camera through the crop, certificate from the gallery.
		click(zizhi, R.id.iv_zizhi_yisheng_info_add_sfz);
		takePicture(zizhi, 1);
		// Each upload is awaited before the next picture, because uploaded counts all uploads so
		// far.
		uploaded(zizhi, server, 1);
		click(zizhi, R.id.iv_zizhi_yisheng_info_add_pic);
		takePicture(zizhi, 0);
		crop(zizhi);
		uploaded(zizhi, server, 2);
		// A second certificate row is added; the first row's certificate is uploaded.
		click(zizhi, R.id.tv_zizhi_yisheng_info_add_again);
		type(zizhi, R.id.et_view_xinliyisheng_zizhi_name, "医师执业证书");
		click(zizhi, R.id.btn_view_xinliyisheng_add_pic);
		takePicture(zizhi, 1);
		// Once the certificate row's picture is uploaded, its button reads 上传成功 and is disabled.
		waitFor(() -> "上传成功".equals(text(zizhi, R.id.btn_view_xinliyisheng_add_pic)));
		assertFalse(zizhi.findViewById(R.id.btn_view_xinliyisheng_add_pic).isEnabled());

		type(zizhi, R.id.et_zizhi_yisheng_info_zlly, "焦虑、抑郁");
		type(zizhi, R.id.et_zizhi_yisheng_info_work_time, "8");
		type(zizhi, R.id.et_zizhi_yisheng_info_school, "中山大学");
		type(zizhi, R.id.et_view_xinlizixunshi_pxsm_name, "从事临床心理治疗八年。");
		click(zizhi, R.id.btn_zizhi_yisheng_info_submit);
		Intent wait = next(zizhi);
		assertEquals(WaitActivity.class.getName(), wait.getComponent().getClassName());
		assertTrue((wait.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Submitting also stores status 0, the waiting state that WelcomeActivityTest routes to
		// WaitActivity.
		assertEquals(0, sp().getInt("status", -1));
		JSONObject sent = sent(server, "updateExpertInfo");
		assertEquals("婚姻家庭", sent.getString("speciality"));
		assertEquals("医师执业证书", sent.getString("certificateName"));
		assertEquals("焦虑、抑郁", sent.getString("treatArea"));
		// All three image fields must hold server paths under /upload/, which shows each picture
		// went up before the submit.
		for (String image : new String[] { "idCardImg", "headerImg", "professionAuthImg" }) {
			assertTrue(image, sent.getString(image).startsWith("/upload/"));
		}

		// The server now has the profile under review: logging in again waits.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_username, EXPERT);
		type(login, R.id.et_login_password, PASSWORD);
		click(login, R.id.btn_login);
		assertEquals(WaitActivity.class.getName(), next(login).getComponent().getClassName());
	}

	@Test
	public void missingOrRepeatedPartsAreRefused() throws IOException {
		ZiZhiYiShengActivity zizhi = open();
		// With no specialty added, the submit is refused first.
		click(zizhi, R.id.btn_zizhi_yisheng_info_submit);
		assertEquals("请添加擅长方向", toast());

		// Adding the default specialty twice: the second add is refused as a repeat.
		click(zizhi, R.id.btn_zizhi_yisheng_info_well_add);
		click(zizhi, R.id.btn_zizhi_yisheng_info_well_add);
		assertEquals("不能重复设置同一擅长领域", toast());
		// Items 1 to 4 plus the default make five distinct specialties. The sixth, item 5, is
		// refused, and the grid stays at 5.
		for (int item = 1; item <= 4; item++) {
			click(zizhi, R.id.tv_zizhi_yisheng_info_well);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			click(zizhi, R.id.btn_zizhi_yisheng_info_well_add);
		}
		click(zizhi, R.id.tv_zizhi_yisheng_info_well);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		click(zizhi, R.id.btn_zizhi_yisheng_info_well_add);
		assertEquals("最多可设置5个擅长领域", toast());
		assertEquals(5, ((GridView) zizhi.findViewById(R.id.mgv_zizhi_yisheng_info_well)).getAdapter().getCount());

		click(zizhi, R.id.btn_zizhi_yisheng_info_submit);
		// The screen checks for the ID card next. A certificate picture without a name is refused
		// before any picker opens, and none of these steps may send updateExpertInfo.
		assertEquals("请上传身份证照片", toast());
		click(zizhi, R.id.btn_view_xinliyisheng_add_pic);
		assertEquals("请输入资质名称", toast());
		assertTrue(server.getLog().stream().noneMatch(l -> l.contains("updateExpertInfo")));
		unsavedCropsUploadNothing(zizhi, R.id.iv_zizhi_yisheng_info_add_pic, server);
	}
}
