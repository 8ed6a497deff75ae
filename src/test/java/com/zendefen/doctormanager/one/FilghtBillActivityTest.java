package com.zendefen.doctormanager.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.FightBillAction;
import com.zendefen.doctormanager.action.LoginAction;
import com.zendefen.doctormanager.two.MyReplyActivity;
import com.zendefen.doctormanager.zero.MainTabActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FilghtBillActivityTest extends JobTestBase {

	/**
	 * The main screen and its tab ONE. Robolectric does not run a TabHost's embedded activities,
	 * so the tab's activity is built as the tab starts it (no extras), after MainTabActivity.
	 */
	private FilghtBillActivity openTab() {
		Robolectric.buildActivity(MainTabActivity.class).setup();
		FilghtBillActivity fight = Robolectric.buildActivity(FilghtBillActivity.class).setup().get();
		// onCreate and onResume each ask for the first eight; both replies are in.
		waitFor(() -> requests("queryQuestionList") == 2 && !fight.isShow());
		return fight;
	}

	/** Opens the question dialog of an avatar slot. */
	private Dialog avatar(FilghtBillActivity fight, int id) {
		click(fight, id);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Another expert (seed expert 2) takes questions, as its own app would. */
	private static void otherExpertTakes(int... questionIds) throws Exception {
		String auth = new JSONObject(new LoginAction("13900139000", "12345678").postToService())
				.getJSONObject("data").getString("auth_id");
		for (int id : questionIds) {
			new FightBillAction(auth, String.valueOf(id)).postToService();
		}
	}

	@Test
	public void grabAQuestionThenTheReplyTabReloads() {
		login(USERNAME, PASSWORD);
		FilghtBillActivity fight = openTab();
		// Tab TWO was visited and a question opened there, so it would not reload by itself.
		ActivityController<MyReplyActivity> replyTab = Robolectric.buildActivity(MyReplyActivity.class).setup();
		MyReplyActivity reply = replyTab.get();
		waitFor(() -> "全部抢单（2）".equals(text(reply, R.id.tv_my_reply_num)));
		((ListView) reply.findViewById(R.id.dlv_my_reply)).performItemClick(null, 1, 0);
		assertEquals(SplashActivity.class.getName(), next(reply).getComponent().getClassName());
		replyTab.pause();

		// The first eight askers, newest first, all with a reward.
		assertEquals(" 10 ", text(fight, R.id.tv_fight_bill_question_num));
		assertEquals(View.VISIBLE, fight.findViewById(R.id.iv_fight_bill_eight_red).getVisibility());
		Dialog first = avatar(fight, R.id.iv_fight_bill_one);
		assertEquals("最近总是半夜醒来，再也睡不着，怎么办？", text(first, R.id.tv_view_fight_problem_content));
		assertEquals("睡眠障碍", text(first, R.id.tv_view_fight_problem_type));
		assertEquals("￥20", text(first, R.id.tv_view_fight_problem_money));
		assertTrue(text(first, R.id.tv_view_fight_problem_name_sex_age_city).startsWith("小雨  女  "));
		first.findViewById(R.id.btn_view_fight_problem_cancel).performClick();
		assertFalse(first.isShowing());

		// 换一批: the two left take slots four and five.
		click(fight, R.id.iv_fight_bill_change_some);
		waitFor(() -> fight.findViewById(R.id.iv_fight_bill_one_red).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, fight.findViewById(R.id.iv_fight_bill_four_red).getVisibility());
		Dialog ninth = avatar(fight, R.id.iv_fight_bill_four);
		assertEquals("退休后总觉得空虚，晚上失眠。", text(ninth, R.id.tv_view_fight_problem_content));

		// 抢单: the server's message, tab TWO, and the list starts again without it.
		ninth.findViewById(R.id.btn_view_fight_problem_action).performClick();
		assertFalse(ninth.isShowing());
		waitFor(() -> "抢单成功".equals(toast()) && " 9 ".equals(text(fight, R.id.tv_fight_bill_question_num)));
		assertEquals("TWO", MainTabActivity.instance.mHost.getCurrentTabTag());
		// Tab TWO comes forward and shows the grabbed question.
		replyTab.resume();
		waitFor(() -> "全部抢单（3）".equals(text(reply, R.id.tv_my_reply_num)));
	}

	@Test
	public void pagingWrapsAndATakenQuestionIsRefused() throws Exception {
		login(USERNAME, PASSWORD);
		FilghtBillActivity fight = openTab();
		// Past the short last page, 换一批 starts again at the first eight.
		click(fight, R.id.iv_fight_bill_change_some);
		waitFor(() -> fight.findViewById(R.id.iv_fight_bill_one_red).getVisibility() == View.GONE);
		click(fight, R.id.iv_fight_bill_change_some);
		waitFor(() -> fight.findViewById(R.id.iv_fight_bill_one_red).getVisibility() == View.VISIBLE);
		assertTrue(lastRequest("queryQuestionList").contains("\"firstIndex\":\"1\""));

		// Someone else takes the first question meanwhile: the server refuses, the tab stays.
		otherExpertTakes(1);
		Dialog first = avatar(fight, R.id.iv_fight_bill_one);
		first.findViewById(R.id.btn_view_fight_problem_action).performClick();
		waitFor(() -> "手慢了，该问题已被抢".equals(toast()) && !fight.isShow());
		assertEquals("ONE", MainTabActivity.instance.mHost.getCurrentTabTag());
		assertEquals(" 10 ", text(fight, R.id.tv_fight_bill_question_num));

		// The rule dialog opens and closes.
		click(fight, R.id.tv_fight_bill_rule);
		Dialog rule = ShadowDialog.getLatestDialog();
		assertTrue(rule.isShowing());
		rule.findViewById(R.id.btn_view_fight_rule_close).performClick();
		assertFalse(rule.isShowing());
	}

	@Test
	public void noOpenQuestionShowsTheNoDataView() throws Exception {
		login(USERNAME, PASSWORD);
		otherExpertTakes(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		FilghtBillActivity fight = openTab();
		assertEquals(View.VISIBLE, fight.findViewById(R.id.tv_fight_bill_no_data).getVisibility());
		assertEquals(" 0 ", text(fight, R.id.tv_fight_bill_question_num));
	}
}
