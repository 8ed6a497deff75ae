/*
 * Tests the role screen, built without a login. Each of the three roles opens the profile form
 * with its type name and a typeId from 1 to 3. The hotline, website and back buttons start a call,
 * a view action and the login screen.
 */
package com.zendefen.doctormanager.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaitCheckActivityTest extends JobTestBase {

	@Test
	public void eachRoleOpensBaseInfoWithItsType() {
		WaitCheckActivity check = Robolectric.buildActivity(WaitCheckActivity.class).setup().get();
		assertEquals("审核认证", text(check, R.id.tv_all_title));
		int[] roles = { R.id.iv_wait_check_zixunshi, R.id.iv_wait_check_zhiliaoshi, R.id.iv_wait_check_yisheng };
		String[] types = { "zixunshi", "zhiliaoshi", "yisheng" };
		for (int k = 0; k < roles.length; k++) {
			click(check, roles[k]);
			Intent intent = next(check);
			assertEquals(AddBaseInfoActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(types[k], intent.getStringExtra("type"));
			// typeId is k + 1, so the order of the arrays fixes the ids: zixunshi 1, zhiliaoshi 2,
			// yisheng 3.
			assertEquals(String.valueOf(k + 1), intent.getStringExtra("typeId"));
		}
	}

	@Test
	public void hotlineWebsiteAndBack() {
		WaitCheckActivity check = Robolectric.buildActivity(WaitCheckActivity.class).setup().get();
		click(check, R.id.iv_wait_check_tel);
		Intent call = next(check);
		// ACTION_CALL places the call directly, rather than only opening the dialer as ACTION_DIAL
		// does.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		click(check, R.id.iv_wait_check_web);
		assertEquals(Intent.ACTION_VIEW, next(check).getAction());
		click(check, R.id.iv_all_back);
		assertEquals(LoginActivity.class.getName(), next(check).getComponent().getClassName());
		// Going back to login also finishes the role screen.
		assertTrue(check.isFinishing());
	}
}
