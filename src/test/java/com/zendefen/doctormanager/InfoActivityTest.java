/*
 * Follows the introduction edit that starts from MineActivity. Tapping the profile starts
 * InfoActivity with the current text as infoString. An empty text is refused, and a saved text
 * finishes the screen with RESULT_OK. The result is then handed back to MineActivity by hand with
 * the starting intent, and the profile must reload the new text.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest extends JobTestBase {

	@Test
	public void introductionIsSavedAndShownOnTheProfile() {
		login(USERNAME, PASSWORD);
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		// The title text shows the profile has loaded before its introduction is tapped.
		waitFor(() -> "个人信息".equals(text(mine, R.id.tv_all_title)));
		click(mine, R.id.tv_mine_info);
		Intent request = next(mine);
		assertEquals("从事心理咨询十年，擅长情绪管理与婚姻家庭咨询。", request.getStringExtra("infoString"));
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, request).setup().get();
		assertEquals("从事心理咨询十年，擅长情绪管理与婚姻家庭咨询。", text(info, R.id.et_mine_info));

		// An empty text is refused before any request.
		type(info, R.id.et_mine_info, "");
		click(info, R.id.tv_all_right);
		assertEquals("请输入个人简介", toast());
		assertFalse(info.isFinishing());

		type(info, R.id.et_mine_info, "专注青少年心理成长与家庭关系。");
		click(info, R.id.tv_all_right);
		waitFor(info::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		assertEquals("修改成功", toast());
		// Robolectric does not deliver the result by itself, so it is passed back with the same
		// intent that started InfoActivity.
		shadowOf(mine).receiveResult(request, Activity.RESULT_OK, null);
		waitFor(() -> "专注青少年心理成长与家庭关系。".equals(text(mine, R.id.tv_mine_info)));
	}
}
