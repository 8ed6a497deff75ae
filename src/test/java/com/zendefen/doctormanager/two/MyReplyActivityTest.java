package com.zendefen.doctormanager.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.SplashActivity;
import com.zendefen.doctormanager.JobTestBase;
import com.zendefen.doctormanager.R;
import com.zendefen.doctormanager.action.FightBillAction;
import com.zendefen.doctormanager.model.GetBill;
import com.zendefen.doctormanager.one.FilghtBillActivity;
import com.zendefen.doctormanager.view.DragListView;
import com.zendefen.doctormanager.zero.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyReplyActivityTest extends JobTestBase {

	/** The tab TWO screen that openTab built, for going away from it and back. */
	private ActivityController<MyReplyActivity> tab;

	/**
	 * The main screen, its tab ONE (whose 3884 reply sets the main badge) and tab TWO. Robolectric
	 * does not run a TabHost's embedded activities, so each tab's activity is built as the tab
	 * starts it (no extras), after MainTabActivity.
	 */
	private MyReplyActivity openTab() {
		Robolectric.buildActivity(MainTabActivity.class).setup();
		FilghtBillActivity fight = Robolectric.buildActivity(FilghtBillActivity.class).setup().get();
		waitFor(() -> MainTabActivity.instance.numTextView2.getVisibility() == View.VISIBLE && !fight.isShow());
		tab = Robolectric.buildActivity(MyReplyActivity.class).setup();
		MyReplyActivity reply = tab.get();
		// The list reply asks for the count; then no late reply may change the list.
		waitFor(() -> !reply.isShow() && requests("getExpertAccpetQuestionSize") >= 2);
		settle();
		return reply;
	}

	/** Lets late replies come in for a moment. */
	private static void settle() {
		long end = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private static DragListView list(MyReplyActivity reply) {
		return (DragListView) reply.findViewById(R.id.dlv_my_reply);
	}

	/** The rows the list holds (its adapter's, without header and footer). */
	private static int rows(MyReplyActivity reply) {
		return ((HeaderViewListAdapter) list(reply).getAdapter()).getWrappedAdapter().getCount();
	}

	private static GetBill row(MyReplyActivity reply, int i) {
		return (GetBill) list(reply).getItemAtPosition(i + list(reply).getHeaderViewsCount());
	}

	/** Picks a filter from the popup menu under 筛选. */
	private static void filter(MyReplyActivity reply, int id) {
		// The menu stays open after a choice; 筛选 opens it only when it is closed.
		if (!reply.voiceWindow.isShowing()) {
			click(reply, R.id.tv_my_reply_filter);
		}
		assertTrue(reply.voiceWindow.isShowing());
		reply.voiceWindow.getContentView().findViewById(id).performClick();
	}

	@Test
	public void listByTypeAndFilterWithTheBadge() {
		login(USERNAME, PASSWORD);
		MyReplyActivity reply = openTab();
		// Grabbed questions (type 1), newest first, and the unread count badge with its sound.
		assertEquals("全部抢单（2）", text(reply, R.id.tv_my_reply_num));
		assertEquals(2, rows(reply));
		assertEquals(11, row(reply, 0).id);
		assertEquals(12, row(reply, 1).id);
		waitFor(() -> reply.msgNumTextView.getVisibility() == View.VISIBLE);
		assertEquals("2", reply.msgNumTextView.getText().toString());
		NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notices).getNotification(1));

		// Picture-text consultations (type 2): both badges go, and the count was cleared on the server.
		click(reply, R.id.flayout_my_reply);
		assertEquals(View.GONE, MainTabActivity.instance.numTextView2.getVisibility());
		waitFor(() -> "全部咨询（3）".equals(text(reply, R.id.tv_my_reply_num)) && rows(reply) == 3);
		waitFor(() -> requests("getExpertAccpetQuestionSize") == 3);
		settle();
		assertEquals(View.GONE, reply.msgNumTextView.getVisibility());

		// The state filter: in progress (1), answered (2), all.
		filter(reply, R.id.tv_view_reply_filter3);
		waitFor(() -> "全部咨询（2）".equals(text(reply, R.id.tv_my_reply_num)) && rows(reply) == 2);
		assertEquals(15, row(reply, 0).id);
		assertEquals(13, row(reply, 1).id);
		filter(reply, R.id.tv_view_reply_filter2);
		waitFor(() -> "全部咨询（1）".equals(text(reply, R.id.tv_my_reply_num)) && rows(reply) == 1);
		assertEquals(14, row(reply, 0).id);
		filter(reply, R.id.tv_view_reply_filter1);
		waitFor(() -> "全部咨询（3）".equals(text(reply, R.id.tv_my_reply_num)) && rows(reply) == 3);

		// Back to the grabbed questions.
		click(reply, R.id.rb_my_reply_fight);
		waitFor(() -> "全部抢单（2）".equals(text(reply, R.id.tv_my_reply_num)) && rows(reply) == 2);

		// Away from the app and back: page one is asked for once, each row listed once.
		int asked = requests("queryExpertQuestionList");
		tab.pause().stop().restart().resume();
		waitFor(() -> requests("queryExpertQuestionList") > asked);
		settle();
		assertEquals(2, rows(reply));
		assertEquals(asked + 1, requests("queryExpertQuestionList"));
	}

	@Test
	public void pagesOfTenThroughLoadMoreAndRefresh() {
		// A touch screen is in touch mode (the list then keeps its collapsed pull header as first row).
		new Instrumentation().setInTouchMode(true);
		login(USERNAME, PASSWORD);
		// The expert has grabbed all ten open questions too: twelve of type 1.
		for (int id = 1; id <= 10; id++) {
			new FightBillAction(sp().getString("auth_id", ""), String.valueOf(id)).postToService();
		}
		MyReplyActivity reply = openTab();
		DragListView list = list(reply);
		assertEquals("全部抢单（12）", text(reply, R.id.tv_my_reply_num));
		assertEquals(10, rows(reply));
		assertEquals(1, list.getFooterViewsCount());

		// Load more (the footer): the next ten bring the last two, and the footer goes.
		list.mFootView.performClick();
		waitFor(() -> rows(reply) == 12);
		assertEquals(0, list.getFooterViewsCount());
		assertTrue(lastRequest("queryExpertQuestionList").contains("\"firstIndex\":\"11\",\"lastIndex\":\"20\""));

		// Pull down and let go: the first ten again, with the footer back.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
		assertEquals(0, rows(reply));
		waitFor(() -> rows(reply) == 10);
		assertEquals(1, list.getFooterViewsCount());
		assertTrue(lastRequest("queryExpertQuestionList").contains("\"firstIndex\":\"1\",\"lastIndex\":\"10\""));

		// Load more, open a row (the chat) and come back: page one again, with the footer.
		list.mFootView.performClick();
		waitFor(() -> rows(reply) == 12);
		list.performItemClick(null, list.getHeaderViewsCount() + 11, 0);
		assertEquals(SplashActivity.class.getName(), next(reply).getComponent().getClassName());
		tab.pause().stop().restart().resume();
		waitFor(() -> rows(reply) == 10);
		assertEquals(1, list.getFooterViewsCount());
		assertTrue(lastRequest("queryExpertQuestionList").contains("\"firstIndex\":\"1\",\"lastIndex\":\"10\""));
	}

	@Test
	public void anItemOpensTheConversationAndATextReachesTheUser() {
		login(USERNAME, PASSWORD);
		MyReplyActivity reply = openTab();
		waitFor(() -> rows(reply) == 2);

		// Question 11, asked by user 1: the asker's IM id (3861) opens the chat through the splash screen.
		list(reply).performItemClick(null, list(reply).getHeaderViewsCount(), 0);
		Intent splash = next(reply);
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals("user1", splash.getStringExtra("userId"));
		assertEquals("小雨", splash.getStringExtra("silkName"));
		assertEquals("/upload/user1.jpg", splash.getStringExtra("silkPic"));
		assertEquals("11", splash.getStringExtra("questionId"));
		SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		Intent chat = next(splashActivity);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());

		// Type and send.
		ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
		View root = chatActivity.findViewById(android.R.id.content);
		find(root, EditText.class).setText("您好，我是李明");
		find(root, Button.class).performClick();
		List<EMMessage> sent = EMChatManager.getInstance().getSentMessages();
		EMMessage last = sent.get(sent.size() - 1);
		assertEquals(EMMessage.Type.TXT, last.getType());
		assertEquals("user1", last.getTo());
		assertEquals("您好，我是李明", ((TextMessageBody) last.getBody()).getMessage());
	}

	@Test
	public void aReusedRowShowsItsOwnPictureAndPrompt() {
		login(USERNAME, PASSWORD);
		// Question 5, of the user without a picture, grabbed too: the newest, it comes first.
		new FightBillAction(sp().getString("auth_id", ""), "5").postToService();
		MyReplyActivity reply = openTab();
		DragListView list = list(reply);
		assertEquals(5, row(reply, 0).id);
		// Question 11's row, once it shows 小雨's picture and its details are open, reused for question 5.
		View reused = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		ImageView pic = loadedPicture(reused, R.id.iv_adapter_my_reply_pic);
		TextView prompt = (TextView) reused.findViewById(R.id.tv_adapter_my_reply_check_details_or_date);
		prompt.performClick();
		list.getAdapter().getView(list.getHeaderViewsCount(), reused, list);
		assertEquals(R.drawable.default_pic, shadowOf(pic.getDrawable()).getCreatedFromResId());
		assertEquals("查看问题详情", prompt.getText().toString());
	}

	/** The first view of a type under root (the stand-in chat screen has no ids). */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
