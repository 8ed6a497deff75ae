/*
 * Tests the income screen and the record screens it links to. shouYi logs in and waits for the
 * balance of 1000.0. follow clicks a link, checks which activity it starts and builds that
 * activity from the same intent, so each record screen receives what the income screen sent. The
 * last test breaks the stored session before opening a record screen directly.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyShouYiActivityTest extends JobTestBase {

	private MyShouYiActivity shouYi() {
		login(USERNAME, PASSWORD);
		MyShouYiActivity shouYi = Robolectric.buildActivity(MyShouYiActivity.class).setup().get();
		waitFor(() -> text(shouYi, R.id.tv_my_shouyi_money).equals("￥1000.0"));
		return shouYi;
	}

	/** Clicks a link of the income screen and starts the screen it opens. */
	private <T extends android.app.Activity> T follow(MyShouYiActivity shouYi, int id, Class<T> screen) {
		click(shouYi, id);
		Intent intent = next(shouYi);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void incomeShowsBalanceExperienceAndScore() {
		MyShouYiActivity shouYi = shouYi();
		assertEquals("经验值：320", text(shouYi, R.id.tv_my_shouyi_jingyan));
		assertEquals("积分：120", text(shouYi, R.id.tv_my_shouyi_score));
	}

	@Test
	public void accountRecordsShowRowsAndTotals() {
		MyAccountRecordActivity records = follow(shouYi(), R.id.tv_my_shouyi_record, MyAccountRecordActivity.class);
		waitFor(() -> text(records, R.id.tv_my_account_record_red_money).equals("13.8"));
		assertEquals("420.0", text(records, R.id.tv_my_account_record_ask_money));
		ListView list = (ListView) records.findViewById(R.id.dlv_my_account_record);
		assertEquals(5, rows(list));
		assertEquals("晴天", rowText(list, 0, R.id.tv_adapter_account_name));
		assertEquals("5.0元", rowText(list, 0, R.id.tv_adapter_account_money));
		assertEquals("用户红包", rowText(list, 0, R.id.tv_adapter_account_why));
	}

	@Test
	public void scoreAndExperienceRecordsListTheScoreRecords() {
		MyShouYiActivity shouYi = shouYi();
		MyScoreActivity score = follow(shouYi, R.id.tv_my_shouyi_my_score, MyScoreActivity.class);
		ListView scoreList = (ListView) score.findViewById(R.id.dlv_my_score);
		// The rows fill in after the reply, so the count is waited on rather than read at once.
		waitFor(() -> rows(scoreList) == 5);
		assertEquals("获得用户好评", rowText(scoreList, 0, R.id.tv_adapter_score_des));
		assertEquals("+10", rowText(scoreList, 0, R.id.tv_adapter_score_score));

		// The same income screen is reused for the second link. The experience list's rows are
		// read with the score rows' layout ids.
		MyJingYanActivity jingYan = follow(shouYi, R.id.tv_my_shouyi_my_jingyan, MyJingYanActivity.class);
		ListView jingYanList = (ListView) jingYan.findViewById(R.id.dlv_my_jingyan);
		waitFor(() -> rows(jingYanList) == 5);
		assertEquals("完成资料认证", rowText(jingYanList, 4, R.id.tv_adapter_score_des));
	}

	@Test
	public void recordsOfAnEndedSessionShowTheServersMessage() {
		shouYi();
		// Replaces the auth_id that login stored in shared preferences, so the next request is
		// sent with a session the server rejects.
		sp().edit().putString("auth_id", "gone").commit();
		MyAccountRecordActivity records = Robolectric.buildActivity(MyAccountRecordActivity.class).setup().get();
		// First waits for the red-package request to reach the server, then for the
		// expired-session toast and for isShow() to turn false. The list must then be empty and
		// its empty view visible.
		waitFor(() -> server.getLog().stream().anyMatch(l -> l.contains("getExpertRedPackageMoney")));
		waitFor(() -> "登录已失效，请重新登录".equals(toast()) && !records.isShow());
		assertEquals(0, rows((ListView) records.findViewById(R.id.dlv_my_account_record)));
		assertEquals(View.VISIBLE, records.findViewById(android.R.id.empty).getVisibility());
	}
}
