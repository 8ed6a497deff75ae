/*
 * Walks the booking details screens opened from GetBookActivity: the phone call over IM,
 * confirming a phone booking, and accepting, completing or refusing a door booking. bookList logs
 * in and keeps the list's controller in the field list. open taps a row and builds the details
 * screen from the intent the list started. statusAfterReturn replays a return to the list through
 * that controller and waits for the row's new status. The IM manager is shared by the whole
 * process, so it is logged out before each list is built and after each test.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.SplashActivity;
import com.easemob.chatuidemo.activity.VoiceCallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class GetBookDetailsActivityTest extends JobTestBase {

	/**
	 * Controller of the list built by bookList; statusAfterReturn drives its lifecycle to replay a
	 * return from the details screen.
	 */
	private ActivityController<GetBookActivity> list;

	@After
	public void imOff() {
		// The IM stand-in is one for the whole run.
		EMChatManager.getInstance().logout();
	}

	/** Logs in and opens the booking list, on its door tab if door. */
	private GetBookActivity bookList(boolean door) {
		// Each test starts with no IM connection, which the first call tap of the phone test
		// depends on.
		EMChatManager.getInstance().logout();
		login(USERNAME, PASSWORD);
		list = Robolectric.buildActivity(GetBookActivity.class).setup();
		GetBookActivity book = list.get();
		ListView listView = (ListView) book.findViewById(R.id.lv_get_book);
		waitFor(() -> listView.getAdapter() != null);
		if (door) {
			click(book, R.id.rb_get_book_door);
			// The door tab has the same row count, so the wait keys on the first row's status
			// instead.
			waitFor(() -> status(listView, 0).equals("预约状态：等待处理"));
		}
		return book;
	}

	private static String status(ListView listView, int position) {
		// The list may be between a clear and its reload.
		if (position >= listView.getAdapter().getCount()) {
			// An empty string never equals an expected status, so waitFor keeps polling until the
			// reload has refilled the list.
			return "";
		}
		View row = listView.getAdapter().getView(position, null, listView);
		return ((TextView) row.findViewById(R.id.tv_adapter_get_book_status)).getText().toString();
	}

	/** Taps the row as the list does and opens the details it starts. */
	private GetBookDetailsActivity open(GetBookActivity book, int position) {
		((ListView) book.findViewById(R.id.lv_get_book)).performItemClick(null, position, 0);
		// The details screen is built from the very intent the tap recorded, so it receives the
		// list's extras.
		return Robolectric.buildActivity(GetBookDetailsActivity.class, next(book)).setup().get();
	}

	/** Back from the details: the list reloads its tab. */
	private String statusAfterReturn(GetBookActivity book, int position, String expected) {
		// Pausing, stopping and restarting the list is how the return from the details screen is
		// replayed. The list's reload can clear the rows before refilling them, which is why
		// status tolerates positions past the end.
		list.pause().stop().restart().start().resume();
		ListView listView = (ListView) book.findViewById(R.id.lv_get_book);
		waitFor(() -> status(listView, position).equals(expected));
		return status(listView, position);
	}

	@Test
	public void phoneBookingShowsAndCallsTheUserOverIm() {
		GetBookActivity book = bookList(false);
		GetBookDetailsActivity details = open(book, 0);
		waitFor(() -> text(details, R.id.tv_get_book_details_name).equals("小雨"));
		assertEquals("预约状态：等待沟通", text(details, R.id.tv_get_book_details_status));
		assertEquals("Ta的费用：￥100", text(details, R.id.tv_get_book_details_money));
		assertEquals("接听电话：13700000001", text(details, R.id.tv_get_book_details_tel_num));
		// Booking 0 is set for tomorrow at 10:00, so the expected text is built from today's date
		// plus one day, in the screen's yyyy年MM月dd日 format.
		String day = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
		assertEquals("预约时间：" + day + " 10:00", text(details, R.id.tv_get_book_details_time));
		assertEquals(View.VISIBLE, details.findViewById(R.id.llayout_call_tel).getVisibility());

		// No IM connection: only a message.
		click(details, R.id.btn_get_book_call);
		waitFor(() -> "未连接到服务器，请稍后再试".equals(toast()));

		// Signed in to the IM as the app does, the call goes to the user's IM account.
		Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("userId", "no")).setup();
		// Building SplashActivity with userId "no" signs in to IM as the login chain does, and the
		// connection is checked before the second tap.
		assertTrue(EMChatManager.getInstance().isConnected());
		click(details, R.id.btn_get_book_call);
		Intent call = next(details);
		assertEquals(VoiceCallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("user1", call.getStringExtra("username"));
		assertEquals("小雨", call.getStringExtra("nickName"));
		// The default passed here is true, so a missing isComingCall extra would fail; the call
		// must be marked outgoing.
		assertFalse(call.getBooleanExtra("isComingCall", true));
	}

	@Test
	public void phoneBookingIsConfirmedOnlyOnceItsTimeCame() {
		GetBookActivity book = bookList(false);
		// Tomorrow's booking: the server refuses and the screen stays.
		GetBookDetailsActivity early = open(book, 0);
		// The confirm block showing means the details have loaded before the button is pressed.
		waitFor(() -> early.findViewById(R.id.llayout_check_tel_book).getVisibility() == View.VISIBLE);
		click(early, R.id.btn_get_book_details);
		waitFor(() -> "当前状态不能确认完成".equals(toast()));
		assertFalse(early.isFinishing());

		// Yesterday's booking is confirmed, and the list shows it done.
		GetBookDetailsActivity due = open(book, 1);
		waitFor(() -> text(due, R.id.tv_get_book_details_name).equals("阿强"));
		click(due, R.id.btn_get_book_details);
		waitFor(due::isFinishing);
		assertEquals("已确认服务完成", toast());
		// Row 1 is the past phone booking just confirmed, and the list must show its completed
		// status after the return.
		assertEquals("预约状态：交易完成", statusAfterReturn(book, 1, "预约状态：交易完成"));
	}

	@Test
	public void doorBookingIsAcceptedThenCompleted() {
		GetBookActivity book = bookList(true);
		GetBookDetailsActivity details = open(book, 0);
		assertEquals("阿强", text(details, R.id.tv_get_book_details_name));
		assertEquals("预约状态：等待处理", text(details, R.id.tv_get_book_details_status));
		assertEquals("服务地址：广东省广州市天河区体育西路1号", text(details, R.id.tv_get_book_details_description));
		// For a door booking, the phone confirm block is hidden and accept and refuse buttons are
		// shown instead.
		assertEquals(View.GONE, details.findViewById(R.id.llayout_check_tel_book).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_get_online_details_no).getVisibility());
		assertEquals("接受此次预约", text(details, R.id.btn_get_online_details));
		click(details, R.id.btn_get_online_details);
		waitFor(details::isFinishing);
		assertEquals("已接受该预约", toast());
		// After the accept, the list reloaded on return shows row 0 in its accepted state.
		assertEquals("预约状态：等待上门服务", statusAfterReturn(book, 0, "预约状态：等待上门服务"));

		// Yesterday's accepted visit: the expert confirms it done and the user is asked next.
		GetBookDetailsActivity visited = open(book, 2);
		// The same button's text depends on the booking's state; for this accepted past visit it
		// offers the completion confirm.
		assertEquals("服务完成确认", text(visited, R.id.btn_get_online_details));
		click(visited, R.id.btn_get_online_details);
		waitFor(visited::isFinishing);
		assertEquals("已确认服务完成", toast());
		assertEquals("预约状态：等待用户确认", statusAfterReturn(book, 2, "预约状态：等待用户确认"));
	}

	@Test
	public void doorBookingIsRefused() {
		GetBookActivity book = bookList(true);
		GetBookDetailsActivity details = open(book, 0);
		click(details, R.id.btn_get_online_details_no);
		waitFor(details::isFinishing);
		assertEquals("已拒绝该预约", toast());
		// After the refusal, the reloaded list shows row 0 with its lapsed status.
		assertEquals("预约状态：预约已失效", statusAfterReturn(book, 0, "预约状态：预约已失效"));
	}
}
