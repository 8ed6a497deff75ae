/*
 * Runs the qualification flow of ZiZhiYiShengActivityTest on the counsellor screen, reusing its
 * static helpers for pickers, crop, upload counting and reading the logged request. The counsellor
 * screen adds a training row beside the certificate row. The submit must send expert type 1 and
 * four uploaded image paths, and the stub server's log must show commitExpertInfo answered with
 * code 0. The second test checks the refusals for a missing specialty, a repeated one, a missing
 * ID card, a certificate without a name, and crops that give no saved picture.
 */
package com.zendefen.doctormanager.zero;

import static com.zendefen.doctormanager.zero.ZiZhiYiShengActivityTest.crop;
import static com.zendefen.doctormanager.zero.ZiZhiYiShengActivityTest.sent;
import static com.zendefen.doctormanager.zero.ZiZhiYiShengActivityTest.takePicture;
import static com.zendefen.doctormanager.zero.ZiZhiYiShengActivityTest.unsavedCropsUploadNothing;
import static com.zendefen.doctormanager.zero.ZiZhiYiShengActivityTest.uploaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;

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

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ZiZhiZiXunShiActivityTest extends JobTestBase {
	/** The seed's waiting expert, whose profile the back office rejects. */
	private static final String EXPERT = "13900139000";


	/** As the base-info screen opens it for a counsellor, once the specialties are loaded. */
	private ZiZhiZiXunShiActivity open() {
		// Same rejected starting state as the doctor test. typeId "1" opens the counsellor
		// variant, and the request later echoes it as expertType.
		server.review(EXPERT, 3);
		login(EXPERT, PASSWORD);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZiZhiZiXunShiActivity.class).putExtra("typeId", "1");
		ZiZhiZiXunShiActivity zizhi = Robolectric.buildActivity(ZiZhiZiXunShiActivity.class, intent).setup().get();
		waitFor(() -> !zizhi.isShow());
		assertEquals("情绪管理", text(zizhi, R.id.tv_zizhi_zixunshi_info_well));
		return zizhi;
	}

	@Test
	public void qualificationsGoToReview() throws IOException, JSONException {
		ZiZhiZiXunShiActivity zizhi = open();
		// Only the default specialty is added, so speciality is sent as 情绪管理.
		click(zizhi, R.id.btn_zizhi_zixunshi_info_well_add);

		// ID card from the camera, avatar from the gallery through the crop, certificate and training from the gallery.
		click(zizhi, R.id.iv_zizhi_zixunshi_info_add_sfz);
		takePicture(zizhi, 0);
		uploaded(zizhi, server, 1);
		click(zizhi, R.id.iv_zizhi_zixunshi_info_add_pic);
		takePicture(zizhi, 1);
		crop(zizhi);
		uploaded(zizhi, server, 2);
		// Second certificate and training rows are added; the first rows' pictures are uploaded.
		click(zizhi, R.id.tv_zizhi_zixunshi_info_add_again);
		click(zizhi, R.id.tv_pxsm_zixunshi_info_add_again);
		type(zizhi, R.id.et_view_xinlizixunshi_zizhi_name, "心理咨询师证书");
		click(zizhi, R.id.btn_view_xinlizixunshi_add_pic);
		takePicture(zizhi, 1);
		// The training row's button is chosen only after the certificate row shows 上传成功, and it is
		// awaited the same way.
		waitFor(() -> "上传成功".equals(text(zizhi, R.id.btn_view_xinlizixunshi_add_pic)));
		click(zizhi, R.id.btn_view_xinlizixunshi_add_pic_pxsm);
		takePicture(zizhi, 1);
		waitFor(() -> "上传成功".equals(text(zizhi, R.id.btn_view_xinlizixunshi_add_pic_pxsm)));

		type(zizhi, R.id.et_zizhi_zixunshi_info_work_time, "5");
		type(zizhi, R.id.et_view_xinlizixunshi_pxsm_name, "擅长情绪疏导。");
		click(zizhi, R.id.btn_zizhi_zixunshi_info_submit);
		Intent wait = next(zizhi);
		assertEquals(WaitActivity.class.getName(), wait.getComponent().getClassName());
		assertEquals(0, sp().getInt("status", -1));
		JSONObject sent = sent(server, "updateExpertInfo");
		// expertType follows the typeId extra given in open().
		assertEquals("1", sent.getString("expertType"));
		assertEquals("情绪管理", sent.getString("speciality"));
		assertEquals("心理咨询师证书", sent.getString("certificateName"));
		for (String image : new String[] { "idCardImg", "headerImg", "certificateImg", "trainingAreaImg" }) {
			assertTrue(image, sent.getString(image).startsWith("/upload/"));
		}
		// A commitExpertInfo call must also be logged, answered with code 0 and the
		// submitted-for-review message.
		assertTrue(server.getLog().stream().anyMatch(l -> l.startsWith("POST ExpertService$commitExpertInfo") && l.endsWith("-> 0 资料已提交，请等待审核")));
	}

	@Test
	public void missingPartsAreRefused() throws IOException {
		ZiZhiZiXunShiActivity zizhi = open();
		click(zizhi, R.id.btn_zizhi_zixunshi_info_submit);
		assertEquals("请添加擅长方向", toast());
		click(zizhi, R.id.tv_zizhi_zixunshi_info_well);
		// Item 2 is added twice and the repeat is refused. This test does not check the
		// five-specialty limit.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		click(zizhi, R.id.btn_zizhi_zixunshi_info_well_add);
		click(zizhi, R.id.btn_zizhi_zixunshi_info_well_add);
		assertEquals("不能重复设置同一擅长领域", toast());
		click(zizhi, R.id.btn_zizhi_zixunshi_info_submit);
		assertEquals("请上传身份证照片", toast());
		click(zizhi, R.id.btn_view_xinlizixunshi_add_pic);
		assertEquals("请输入资质名称", toast());
		assertTrue(server.getLog().stream().noneMatch(l -> l.contains("updateExpertInfo")));
		unsavedCropsUploadNothing(zizhi, R.id.iv_zizhi_zixunshi_info_add_pic, server);
	}
}
