package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.one.FilghtBillActivity;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.zero.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyCallApplyActivityTest extends JobTestBase {
	private MineHomePageActivity home;

	/**
	 * Logs in (with the IM, as the login screen does through the splash screen), builds the main
	 * screen with its tabs ONE and FOUR (Robolectric does not run a TabHost's embedded activities,
	 * so each is built as the tab starts it) and opens 通话申请 from tab FOUR.
	 */
	private MyCallApplyActivity open() {
		login(USERNAME, PASSWORD);
		Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("userId", "no")).setup();
		Robolectric.buildActivity(MainTabActivity.class).setup();
		FilghtBillActivity fight = Robolectric.buildActivity(FilghtBillActivity.class).setup().get();
		home = Robolectric.buildActivity(MineHomePageActivity.class).setup().get();
		waitFor(() -> !fight.isShow() && !home.isShow() && home.numTextView != null);
		click(home, R.id.tv_mine_home_page_apply);
		Intent intent = next(home);
		assertEquals(MyCallApplyActivity.class.getName(), intent.getComponent().getClassName());
		MyCallApplyActivity apply = Robolectric.buildActivity(MyCallApplyActivity.class, intent).setup().get();
		waitFor(() -> rows(apply) == 2);
		return apply;
	}

	private static DragListView list(MyCallApplyActivity apply) {
		return (DragListView) apply.findViewById(R.id.dlv_my_call_apply);
	}

	private static int rows(MyCallApplyActivity apply) {
		return ((HeaderViewListAdapter) list(apply).getAdapter()).getWrappedAdapter().getCount();
	}

	/** The row on screen that shows the applicant's name. */
	private static View row(MyCallApplyActivity apply, String name) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		DragListView list = list(apply);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView nameView = (TextView) list.getChildAt(i).findViewById(R.id.tv_adapter_call_apply_name);
			if (nameView != null && name.equals(nameView.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The command messages sent to an IM user so far. */
	private static long commands(String imUser) {
		return EMChatManager.getInstance().getSentMessages().stream().filter(m -> m.getType() == EMMessage.Type.CMD
				&& imUser.equals(m.getTo()) && "myapply".equals(((CmdMessageBody) m.getBody()).action)).count();
	}

	private int requests(String action, String part) {
		return (int) server.getLog().stream().filter(l -> l.contains("$" + action + " ") && l.contains(part)).count();
	}

	/** Lets late replies come in for a moment. */
	private static void settle() {
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private static boolean badge(TextView badge, String count) {
		return badge.getVisibility() == View.VISIBLE && count.equals(badge.getText().toString());
	}

	@Test
	public void acceptTellsTheUserAndTheListAndBadgesFollow() {
		MyCallApplyActivity apply = open();
		// The pending requests, newest first, counted on the main tab and on tab FOUR.
		assertEquals("想找人聊聊最近的学习压力。",
				((TextView) row(apply, "晴天").findViewById(R.id.tv_adapter_call_apply_info)).getText().toString());
		assertNotNull(row(apply, "匿名用户"));
		waitFor(() -> badge(MainTabActivity.instance.numTextView, "2") && badge(home.numTextView, "2"));

		// 晴天's row, once it shows her picture, reused for the applicant without one: the default picture.
		DragListView list = list(apply);
		View reused = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		ImageView pic = loadedPicture(reused, R.id.iv_adapter_call_apply_pic);
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, reused, list);
		assertEquals(R.drawable.default_pic, shadowOf(pic.getDrawable()).getCreatedFromResId());

		// ✓ on user 3's request: accepted, the user gets the "myapply" command on the IM, the list reloads.
		long before = commands("user3");
		row(apply, "晴天").findViewById(R.id.iv_adapter_call_apply_got).performClick();
		waitFor(() -> commands("user3") == before + 1);
		assertEquals("已接受倾诉申请", toast());
		waitFor(() -> rows(apply) == 1 && badge(MainTabActivity.instance.numTextView, "1") && badge(home.numTextView, "1"));
		assertNotNull(row(apply, "匿名用户"));
	}

	@Test
	public void refuseReloadsAndAHandledRequestSendsNothing() {
		MyCallApplyActivity apply = open();
		// ✗ on user 5's request: refused, and the reloaded list no longer has it.
		row(apply, "匿名用户").findViewById(R.id.iv_adapter_call_apply_forget).performClick();
		waitFor(() -> "已拒绝倾诉申请".equals(toast()) && rows(apply) == 1);
		assertNotNull(row(apply, "晴天"));

		// A double tap on ✓: the server takes the first, refuses the second, and only one command goes out.
		long before = commands("user3");
		View got = row(apply, "晴天").findViewById(R.id.iv_adapter_call_apply_got);
		got.performClick();
		got.performClick();
		// Each reply reloads the list (first ten): once at the start, after ✗ and after both taps.
		waitFor(() -> requests("getMyApplyTalkingList", "\"lastIndex\":\"10\"") == 4 && !apply.isShow());
		settle();
		assertEquals(1, requests("getUserImAccount", ""));
		assertEquals(before + 1, commands("user3"));
		assertEquals(0, rows(apply));
		waitFor(() -> MainTabActivity.instance.numTextView.getVisibility() == View.GONE);
	}
}
