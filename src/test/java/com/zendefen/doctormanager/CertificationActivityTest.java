/*
 * Checks the certification screen, reached from the profile screen: it shows six stored fields,
 * saves typed changes, and shows the new values when opened again. FIELDS fixes the order in which
 * shown reads the fields and in which both expected arrays list their values.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest extends JobTestBase {

	/**
	 * The six input fields, in the order both expected arrays use.
	 */
	private static final int[] FIELDS = { R.id.et_mine_inout_danwei, R.id.et_mine_inout_zhicheng,
			R.id.et_mine_inout_dianhua, R.id.et_mine_inout_xuexiao, R.id.et_mine_inout_zhuanye,
			R.id.et_mine_inout_xueli };

	private static String[] shown(Activity activity) {
		String[] values = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++) {
			values[i] = text(activity, FIELDS[i]);
		}
		return values;
	}

	@Test
	public void certificationInfoIsSavedAndComesBack() {
		login(USERNAME, PASSWORD);
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		// The title appears once the profile screen has loaded, and the screen is not used before
		// then.
		waitFor(() -> "个人信息".equals(text(mine, R.id.tv_all_title)));
		click(mine, R.id.tv_mine_certification);
		// The request intent is kept so the result can be handed back to the same request below.
		Intent request = next(mine);
		CertificationActivity cert = Robolectric.buildActivity(CertificationActivity.class, request).setup().get();
		assertArrayEquals(new String[] { "广州心理咨询中心", "国家二级心理咨询师", "020-88886666", "中山大学",
				"应用心理学", "硕士" }, shown(cert));

		String[] changed = { "深圳康宁医院", "主治医师", "0755-12345678", "北京大学", "临床心理学", "博士" };
		for (int i = 0; i < FIELDS.length; i++) {
			type(cert, FIELDS[i], changed[i]);
		}
		click(cert, R.id.tv_all_right);
		// Saving finishes the screen with RESULT_OK only after the server has answered.
		waitFor(cert::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(cert).getResultCode());
		assertEquals("修改成功", toast());

		// The profile reloads (3809): the phone shows, and the screen opens again with the new values.
		shadowOf(mine).receiveResult(request, Activity.RESULT_OK, null);
		waitFor(() -> "0755-12345678".equals(text(mine, R.id.tv_mine_tel)));
		click(mine, R.id.tv_mine_certification);
		CertificationActivity again = Robolectric.buildActivity(CertificationActivity.class, next(mine)).setup().get();
		assertArrayEquals(changed, shown(again));
	}
}
