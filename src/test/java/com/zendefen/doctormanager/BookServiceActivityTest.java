/*
 * Drives the booking-settings screen under Robolectric against the server the base class provides,
 * covering the month calendar, each day's time slots, the phone and face-to-face prices, the two
 * service switches, the address type and the face-to-face address list. Each test logs in, reaches
 * the screen through open(), then acts through helpers that tap views, send touch events or hand
 * activity results back. Before reading what is shown, the helpers wait for a grid or list adapter
 * to be replaced. Waiting is by polling: settle watches the server's log and the screen's
 * isShow(), and frames advances the main looper so posted layout and animation work runs. A second
 * open() within a test loads from the server again, which is how saved values are checked.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BookServiceActivityTest extends JobTestBase {

	/** Lets the posted frames (layout, animations) run. */
	private static void frames() {
		// idleFor advances the looper clock by 500 ms and runs everything that falls due, so
		// delayed posts such as animation steps run as well, not only tasks that are ready now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Opens the overview, taps its booking row and waits for the calendar, today's slots and the face-to-face part. */
	private BookServiceActivity open() {
		ServiceSetActivity set = Robolectric.buildActivity(ServiceSetActivity.class).setup().get();
		// The tap starts the next screen; next(set) returns its intent so the booking screen is
		// built from what the overview actually sent.
		click(set, R.id.llayout_service_set_book);
		BookServiceActivity book = Robolectric.buildActivity(BookServiceActivity.class, next(set)).setup().get();
		// The slot grid has no adapter until today's slots have come back, so a non-null adapter
		// marks the first load as done.
		waitFor(() -> times(book).getAdapter() != null);
		// Later requests, such as the calendar marks and the face-to-face part, can still be
		// running, so the screen is left to go quiet before it is used.
		settle(book);
		return book;
	}

	/** Waits until no request has been sent or answered for 300 ms, then lets the frames run. */
	private void settle(BookServiceActivity book) {
		// One-element arrays act as mutable holders, because the lambda can only capture
		// effectively final locals.
		long[] quiet = { System.currentTimeMillis() };
		// Starting at -1 means the first poll always counts as a change and restarts the quiet
		// clock.
		int[] seen = { -1 };
		waitFor(() -> {
			int n = server.getLog().size();
			// A new log entry, or isShow() being true, restarts the clock. For example, if the log
			// holds 5 entries and stays at 5 with isShow() false, the wait ends about 300 ms
			// later.
			if (n != seen[0] || book.isShow()) {
				seen[0] = n;
				quiet[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - quiet[0] > 300;
		});
		frames();
	}

	private static ViewFlipper flipper(BookServiceActivity book) {
		// The flipper is the first child of the date-list layout, and its current child is the
		// month's GridView, which cell reads.
		return (ViewFlipper) ((RelativeLayout) book.findViewById(R.id.rlayout_set_time_date_list)).getChildAt(0);
	}

	/**
	 * Taps an arrow. The platform's ViewFlipper part is done here, as Robolectric's stand-in skips it: start the
	 * in-animation of the month shown, and after the rebuild at its end show child 0 again (removeAllViews does that).
	 */
	private static void flip(BookServiceActivity book, int arrow) {
		click(book, arrow);
		ViewFlipper flipper = flipper(book);
		flipper.getCurrentView().startAnimation(flipper.getInAnimation());
		// This pass gives the in-animation time to finish and the month to be rebuilt at its end;
		// only after that is child 0 shown again.
		frames();
		flipper.setDisplayedChild(0);
		frames();
	}

	/**
	 * days counts from today. The time is cleared to the millisecond so the result equals the Date
	 * tags on the grid cells, which cell compares with equals; midnight(1) is tomorrow at
	 * 00:00:00.000 local time.
	 */
	private static Date midnight(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	private static String title(Date day) {
		// Same form as the month heading: the four-digit year, 年, the zero-padded two-digit month,
		// then 月. Locale.US keeps the digits Western.
		return new SimpleDateFormat("yyyy年MM月", Locale.US).format(day);
	}

	/** The cell of day in the month shown, flipping to the next month first if day lies there. */
	private static ViewGroup cell(BookServiceActivity book, Date day) {
		// The month is flipped forward at most once, so day must lie in the shown month or the
		// next one; midnight(1) on the last day of a month is the case this covers.
		if (!title(day).equals(text(book, R.id.tv_set_time_year_month))) {
			flip(book, R.id.iv_set_time_right);
		}
		GridView grid = (GridView) flipper(book).getCurrentView();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Day cells carry their Date as tag. Cells without a tag never match, and null is
			// returned when no cell does.
			if (day.equals(grid.getChildAt(i).getTag())) {
				return (ViewGroup) grid.getChildAt(i);
			}
		}
		return null;
	}

	private static boolean marked(ViewGroup cell) {
		// Child 1 of a day cell is its mark. The tests check that it shows while the day has slots
		// and hides when the last slot is removed.
		return cell.getChildAt(1).getVisibility() == View.VISIBLE;
	}

	/** Taps a day cell with a down and an up at its centre, as a finger on the month grid. */
	private static void tap(ViewGroup cell) {
		GridView grid = (GridView) cell.getParent();
		// getLeft and getTop are relative to the parent grid, which is the frame the grid's touch
		// events use.
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down at the same point, so the grid sees a short tap rather
		// than a move or a long press.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static GridView times(BookServiceActivity book) {
		return book.findViewById(R.id.mgv_book_service_set_times);
	}

	/** Runs action and waits for the day's slots to be loaded again (3853). */
	private static void reloadTimes(BookServiceActivity book, Runnable action) {
		ListAdapter before = times(book).getAdapter();
		action.run();
		// The screen sets a fresh adapter object on each load, so the wait ends only when the
		// reference changes, not when the content does.
		waitFor(() -> times(book).getAdapter() != before);
		frames();
	}

	/** The slot rows as shown, e.g. "10:00-11:00 09:00-10:00x" (x: the row has a delete icon). */
	private static String slots(BookServiceActivity book) {
		GridView times = times(book);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < times.getChildCount(); i++) {
			View row = times.getChildAt(i);
			String text = ((TextView) row.findViewById(R.id.tv_view_time_del)).getText().toString();
			// A row reads the date, a space, then the range, so the part after the first space
			// keeps only the range: "MM月dd日 09:00-10:00" becomes "09:00-10:00".
			b.append(' ').append(text.substring(text.indexOf(' ') + 1));
			if (row.findViewById(R.id.iv_view_time_del).getVisibility() == View.VISIBLE) {
				b.append('x');
			}
		}
		// trim drops the space before the first entry; an empty grid gives "".
		return b.toString().trim();
	}

	private static View slot(BookServiceActivity book, String time) {
		GridView times = times(book);
		for (int i = 0; i < times.getChildCount(); i++) {
			// The leading space matches only a range's start time: " 10:00" matches "10:00-11:00"
			// but not "09:00-10:00", where 10:00 follows a dash. The first match is returned, and
			// null if none.
			if (((TextView) times.getChildAt(i).findViewById(R.id.tv_view_time_del)).getText().toString().contains(" " + time)) {
				return times.getChildAt(i);
			}
		}
		return null;
	}

	private static void addSlot(BookServiceActivity book, int hour) {
		click(book, R.id.tv_book_service_set_start_hour);
		// The start-hour field opens a list dialog, and the item index is the hour, so 16 adds
		// 16:00-17:00.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(hour);
		reloadTimes(book, () -> click(book, R.id.btn_book_service_set_add_time));
	}

	private static void deleteSlot(BookServiceActivity book, String time) {
		reloadTimes(book, () -> slot(book, time).findViewById(R.id.iv_view_time_del).performClick());
	}

	private static ListView addrs(BookServiceActivity book) {
		return book.findViewById(R.id.mlv_book_service_set_door_addr);
	}

	/** The addresses as shown, joined with "|". */
	private static String addrList(BookServiceActivity book) {
		// Rows are read only after the frames have run, so a list that has just been reloaded has
		// laid out its children.
		frames();
		ListView list = addrs(book);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			// The first row gets no separator, so two rows give "a|b".
			b.append(i == 0 ? "" : "|").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_adapter_book_serivce_addr)).getText());
		}
		return b.toString();
	}

	/** Runs action and waits for the address list to be loaded again (3845). */
	private static void reloadAddrs(BookServiceActivity book, Runnable action) {
		ListAdapter before = addrs(book).getAdapter();
		action.run();
		// Unlike reloadTimes, no frames run here; addrList and rowClick run their own before
		// reading rows.
		waitFor(() -> addrs(book).getAdapter() != before);
	}

	/** Taps a province / city / district field, picks name in the SelectCityActivity it opens and hands its result back. */
	private static void pickPlace(BookServiceActivity book, int field, String name) {
		click(book, field);
		Intent intent = next(book);
		// A pick field must open the city picker; otherwise the wrong screen would be built below.
		assertEquals(SelectCityActivity.class.getName(), intent.getComponent().getClassName());
		SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
		ListView list = city.findViewById(R.id.lv_select_city);
		// The picker's rows appear only when its list has an adapter, and frames then lays them
		// out so they can be read.
		waitFor(() -> list.getAdapter() != null);
		frames();
		// Every row whose name equals name is clicked; no match leaves the picker open, and the
		// assertion below then fails.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_view_city_name)).getText().toString())) {
				list.getChildAt(i).performClick();
			}
		}
		assertTrue(city.isFinishing());
		// The picker's result code and intent are passed to the booking screen as the platform
		// would on return; the request intent is the one the field started.
		shadowOf(book).receiveResult(intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
	}

	/** Taps 修改 or 删除 on the address row showing addr. */
	private static void rowClick(BookServiceActivity book, String addr, int id) {
		frames();
		ListView list = addrs(book);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (addr.equals(((TextView) row.findViewById(R.id.tv_adapter_book_serivce_addr)).getText().toString())) {
				row.findViewById(id).performClick();
				return;
			}
		}
		// A missing row fails the test here instead of tapping nothing.
		throw new AssertionError("no row " + addr);
	}

	/** Types text into the open edit dialog and confirms it. */
	private static void editDialog(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs what the button posted without moving the clock on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dayTapListsItsSlotsAndSlotsAreAddedAndDeleted() {
		login(USERNAME, PASSWORD);
		BookServiceActivity book = open();
		ViewGroup tomorrow = cell(book, midnight(1));
		// The server already has slots for tomorrow, so its cell is marked before any tap.
		assertTrue(marked(tomorrow));
		reloadTimes(book, () -> tap(tomorrow));
		// 10:00-11:00 has no delete icon; the next test shows that tapping it is refused as
		// already bought.
		assertEquals("10:00-11:00 09:00-10:00x 14:00-15:00x", slots(book));
		assertTrue(((TextView) slot(book, "09:00").findViewById(R.id.tv_view_time_del)).getText().toString()
				.startsWith(new SimpleDateFormat("MM月dd日", Locale.US).format(midnight(1))));

		// Index 16 picks 16:00, and the new row is listed after the existing ones.
		addSlot(book, 16);
		assertEquals("10:00-11:00 09:00-10:00x 14:00-15:00x 16:00-17:00x", slots(book));
		deleteSlot(book, "09:00");
		assertEquals("10:00-11:00 14:00-15:00x 16:00-17:00x", slots(book));
	}

	@Test
	public void bookedSlotAndPastDaysAreRefused() {
		login(USERNAME, PASSWORD);
		BookServiceActivity book = open();
		ViewGroup tomorrow = cell(book, midnight(1));
		reloadTimes(book, () -> tap(tomorrow));
		// The position argument is the row index: 0 is the bought 10:00 row, which gives a toast,
		// and 1 is the free 09:00 row, which gives none.
		times(book).performItemClick(slot(book, "10:00"), 0, 0);
		assertEquals("该时段已被购买", toast());
		ShadowToast.reset();
		times(book).performItemClick(slot(book, "09:00"), 1, 1);
		assertNull(toast());

		// Every day of last month is past: a tap on one loads nothing.
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		// Flips back one month at a time until the heading shows last month's title.
		while (!title(last.getTime()).equals(text(book, R.id.tv_set_time_year_month))) {
			flip(book, R.id.iv_set_time_left);
		}
		GridView grid = (GridView) flipper(book).getCurrentView();
		ViewGroup past = null;
		// The loop runs backwards and keeps overwriting past, so it ends on the tagged cell with
		// the lowest index, the month's first day.
		for (int i = grid.getChildCount() - 1; i >= 0; i--) {
			if (grid.getChildAt(i).getTag() != null) {
				past = (ViewGroup) grid.getChildAt(i);
			}
		}
		// The log size before the tap; an equal size afterwards means the tap sent no request.
		int sent = server.getLog().size();
		tap(past);
		settle(book);
		assertEquals(sent, server.getLog().size());
	}

	@Test
	public void marksFollowTheDaysSlotsAndMonthsSwitch() {
		login(USERNAME, PASSWORD);
		BookServiceActivity book = open();
		Date today = midnight(0);
		assertEquals(title(today), text(book, R.id.tv_set_time_year_month));
		// Today starts with no slots, so its cell is unmarked and the slot text is empty.
		assertFalse(marked(cell(book, today)));
		assertEquals("", slots(book));
		// Hour 23 gives the range 23:00-00:00, which crosses midnight.
		addSlot(book, 23);
		assertEquals("23:00-00:00x", slots(book));
		assertTrue(marked(cell(book, today)));
		deleteSlot(book, "23:00");
		assertEquals("", slots(book));
		assertFalse(marked(cell(book, today)));

		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, 1);
		flip(book, R.id.iv_set_time_right);
		assertEquals(title(month.getTime()), text(book, R.id.tv_set_time_year_month));
		// One month forward, then two back, ends on last month; the two left flips go from next
		// month through this month to last month.
		month.add(Calendar.MONTH, -2);
		flip(book, R.id.iv_set_time_left);
		flip(book, R.id.iv_set_time_left);
		assertEquals(title(month.getTime()), text(book, R.id.tv_set_time_year_month));
	}

	@Test
	public void phoneAndFacePricesAreSaved() {
		login(USERNAME, PASSWORD);
		BookServiceActivity book = open();
		// The server's stored prices are shown with one decimal, 100.0 for phone and 300.0 for
		// face-to-face.
		assertTrue(text(book, R.id.tv_service_book_set_price_first).contains("100.0"));
		assertTrue(text(book, R.id.tv_service_book_set_price_three).contains("300.0"));
		click(book, R.id.btn_service_book_set_price_first);
		type(book, R.id.et_book_service_set_tel_price, "120");
		click(book, R.id.btn_book_service_set_tel_price);
		waitFor(() -> text(book, R.id.tv_service_book_set_price_first).contains("120"));
		assertEquals("价格设置成功", toast());
		click(book, R.id.btn_service_book_set_price_three);
		type(book, R.id.et_book_service_set_door_price, "260");
		click(book, R.id.btn_book_service_set_door_price);
		waitFor(() -> text(book, R.id.tv_service_book_set_price_three).contains("260"));
		// After the face-to-face price is saved, the three part shows and the four part stays
		// hidden.
		assertEquals(View.VISIBLE, book.findViewById(R.id.llayout_service_book_set_price_three).getVisibility());
		assertEquals(View.GONE, book.findViewById(R.id.llayout_service_book_set_price_four).getVisibility());

		BookServiceActivity again = open();
		// The reopened screen shows the saved values in the same one-decimal form, 120.0 and
		// 260.0.
		assertTrue(text(again, R.id.tv_service_book_set_price_first).contains("120.0"));
		assertTrue(text(again, R.id.tv_service_book_set_price_three).contains("260.0"));
	}

	@Test
	public void switchesCloseAndOpenAndAnEmptyPriceIsRefused() {
		login(USERNAME, PASSWORD);
		BookServiceActivity book = open();
		click(book, R.id.btn_service_book_set_price_first);
		type(book, R.id.et_book_service_set_tel_price, "");
		click(book, R.id.btn_book_service_set_tel_price);
		assertEquals("请输入单价", toast());

		CheckBox tel = book.findViewById(R.id.cb_book_service_set_tel);
		CheckBox door = book.findViewById(R.id.cb_book_service_set_door);
		// Both services start switched on.
		assertTrue(tel.isChecked() && door.isChecked());
		tel.performClick();
		waitFor(() -> "服务已关闭".equals(toast()));
		assertEquals(View.GONE, book.findViewById(R.id.llayout_book_service_set_tel_oper).getVisibility());
		door.performClick();
		// Closing the face-to-face service gives no toast to wait for, so the wait is on the
		// requests instead.
		settle(book);
		BookServiceActivity closed = open();
		assertFalse(((CheckBox) closed.findViewById(R.id.cb_book_service_set_tel)).isChecked());
		assertFalse(((CheckBox) closed.findViewById(R.id.cb_book_service_set_door)).isChecked());

		// Clears recorded toasts so the wait below only sees toasts shown after this point.
		ShadowToast.reset();
		((CheckBox) closed.findViewById(R.id.cb_book_service_set_tel)).performClick();
		waitFor(() -> "服务已开启".equals(toast()));
		assertEquals(View.VISIBLE, closed.findViewById(R.id.llayout_book_service_set_tel_oper).getVisibility());
		assertTrue(((CheckBox) open().findViewById(R.id.cb_book_service_set_tel)).isChecked());
	}

	@Test
	public void addressesAreAddedEditedAndDeleted() {
		login(USERNAME, PASSWORD);
		BookServiceActivity book = open();
		// The server starts with two addresses, listed in this order.
		assertEquals("广东省广州市天河区体育西路1号|广东省广州市越秀区中山五路20号", addrList(book));
		pickPlace(book, R.id.tv_book_service_set_door_sheng, "广东省");
		pickPlace(book, R.id.tv_book_service_set_door_shi, "深圳市");
		// Province, city and district are picked in that order, each through its own picker.
		pickPlace(book, R.id.tv_book_service_set_door_qu, "南山区");
		assertEquals("广东省 深圳市 南山区", text(book, R.id.tv_book_service_set_door_sheng) + " "
				+ text(book, R.id.tv_book_service_set_door_shi) + " " + text(book, R.id.tv_book_service_set_door_qu));
		type(book, R.id.et_book_service_set_door_details_addr, "科技园1栋");
		reloadAddrs(book, () -> click(book, R.id.btn_book_service_set_door_add_addr));
		assertEquals("广东省广州市天河区体育西路1号|广东省广州市越秀区中山五路20号|广东省深圳市南山区科技园1栋", addrList(book));
		// After an address is added, the province field shows its placeholder again and the detail
		// field is cleared.
		assertEquals("省份", text(book, R.id.tv_book_service_set_door_sheng));
		assertEquals("", text(book, R.id.et_book_service_set_door_details_addr));

		rowClick(book, "广东省深圳市南山区科技园1栋", R.id.tv_adapter_book_serivce_addr_update);
		// The edit dialog replaces the whole address text, and the list is reloaded.
		reloadAddrs(book, () -> editDialog("广东省深圳市南山区科技园2栋"));
		assertEquals("广东省广州市天河区体育西路1号|广东省广州市越秀区中山五路20号|广东省深圳市南山区科技园2栋", addrList(book));
		reloadAddrs(book, () -> rowClick(book, "广东省广州市天河区体育西路1号", R.id.tv_adapter_book_serivce_addr_del));
		assertEquals("广东省广州市越秀区中山五路20号|广东省深圳市南山区科技园2栋", addrList(book));
	}

	@Test
	public void addressInputIsCheckedStepByStep() {
		login(USERNAME, PASSWORD);
		BookServiceActivity book = open();
		// Adding with nothing picked names the first missing step, the province.
		click(book, R.id.btn_book_service_set_door_add_addr);
		assertEquals("请先选择省", toast());
		ShadowToast.reset();
		// The city field refuses to open its picker before a province is set; the same holds for
		// the district before a city.
		click(book, R.id.tv_book_service_set_door_shi);
		assertEquals("请先选择省", toast());
		pickPlace(book, R.id.tv_book_service_set_door_sheng, "北京市");
		click(book, R.id.btn_book_service_set_door_add_addr);
		assertEquals("请先选择市", toast());
		ShadowToast.reset();
		click(book, R.id.tv_book_service_set_door_qu);
		assertEquals("请先选择市", toast());
		pickPlace(book, R.id.tv_book_service_set_door_shi, "北京市");
		click(book, R.id.btn_book_service_set_door_add_addr);
		assertEquals("请先选择区", toast());
		pickPlace(book, R.id.tv_book_service_set_door_qu, "海淀区");
		click(book, R.id.btn_book_service_set_door_add_addr);
		assertEquals("请输入详细地址", toast());
		type(book, R.id.et_book_service_set_door_details_addr, "中关村1号");
		reloadAddrs(book, () -> click(book, R.id.btn_book_service_set_door_add_addr));
		// The list now holds the two stored addresses plus the new one.
		assertEquals(3, addrs(book).getAdapter().getCount());

		// A fourth is refused on the screen; an emptied edit is refused too.
		pickPlace(book, R.id.tv_book_service_set_door_sheng, "浙江省");
		click(book, R.id.btn_book_service_set_door_add_addr);
		// At three addresses the add is refused once a province is set, before the city, district
		// or detail are checked.
		assertEquals("最多可设置3个指定地点", toast());
		rowClick(book, "北京市北京市海淀区中关村1号", R.id.tv_adapter_book_serivce_addr_update);
		// An emptied edit text is refused with its own message.
		editDialog("");
		assertEquals("请输入新地址", toast());
	}

	@Test
	public void addressTypeIsSaved() {
		login(USERNAME, PASSWORD);
		BookServiceActivity book = open();
		// The server's stored type is the address-only option, which shows the address block.
		assertTrue(((RadioButton) book.findViewById(R.id.rb_book_service_set_door_only)).isChecked());
		assertEquals(View.VISIBLE, book.findViewById(R.id.llayout_book_service_set_addr_not_or_only).getVisibility());
		book.findViewById(R.id.rb_book_service_set_door_no_only).performClick();
		settle(book);
		// Choosing the other option hides the address block; settle waits for its request so the
		// reopened screen below reads the saved type.
		assertEquals(View.GONE, book.findViewById(R.id.llayout_book_service_set_addr_not_or_only).getVisibility());

		BookServiceActivity again = open();
		assertTrue(((RadioButton) again.findViewById(R.id.rb_book_service_set_door_no_only)).isChecked());
		assertEquals(View.GONE, again.findViewById(R.id.llayout_book_service_set_addr_not_or_only).getVisibility());
		reloadAddrs(again, () -> again.findViewById(R.id.rb_book_service_set_door_only).performClick());
		assertEquals(View.VISIBLE, again.findViewById(R.id.llayout_book_service_set_addr_not_or_only).getVisibility());
		// Switching back to the address-only option reloads the list, which holds the server's two
		// addresses.
		assertEquals(2, addrs(again).getAdapter().getCount());
	}
}
