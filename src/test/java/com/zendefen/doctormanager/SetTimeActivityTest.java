package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SetTimeActivityTest extends JobTestBase {

	/** Opens the screen once today's work times came back (none are set for today). */
	private static SetTimeActivity open() {
		SetTimeActivity setTime = Robolectric.buildActivity(SetTimeActivity.class).setup().get();
		waitFor(() -> text(setTime, R.id.tv_set_time_done_time).equals("用户可预约时点\n"));
		return setTime;
	}

	/** Taps the day's cell of the shown month as a finger would. */
	private static void tapDay(SetTimeActivity setTime, LocalDate day) {
		ViewFlipper flipper = (ViewFlipper) ((ViewGroup) setTime.findViewById(R.id.rlayout_set_time_date_list)).getChildAt(0);
		GridView grid = (GridView) flipper.getCurrentView();
		Date date = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if (date.equals(cell.getTag())) {
				float x = cell.getLeft() + cell.getWidth() / 2f;
				float y = cell.getTop() + cell.getHeight() / 2f;
				long now = SystemClock.uptimeMillis();
				grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
				return;
			}
		}
		throw new AssertionError("no cell for " + day);
	}

	/** Opens the time dialog of the label and sets the time in it. */
	private static void pickTime(SetTimeActivity setTime, int labelId, int hour, int minute) {
		click(setTime, labelId);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void setsWorkTimesForTheTappedDay() {
		login(USERNAME, PASSWORD);
		// A day of this month ten days away, where the server has no work times.
		LocalDate today = LocalDate.now();
		LocalDate day = today.getDayOfMonth() > 15 ? today.minusDays(10) : today.plusDays(10);
		SetTimeActivity setTime = open();
		tapDay(setTime, day);
		assertEquals(day.getYear() + "年" + String.format("%02d", day.getMonthValue()) + "月",
				text(setTime, R.id.tv_set_time_year_month));
		pickTime(setTime, R.id.tv_set_time_select_am, 8, 0);
		pickTime(setTime, R.id.tv_set_time_select_pm, 13, 30);
		assertEquals("上午：08:00", text(setTime, R.id.tv_set_time_am_time));
		assertEquals("下午：13:30", text(setTime, R.id.tv_set_time_pm_time));
		String times = "08:00,08:30,09:00,09:30,10:00,10:30,11:00,11:30,12:00,12:30,13:00,13:30";
		assertEquals("用户可预约时点\n" + times, text(setTime, R.id.tv_set_time_done_time));
		click(setTime, R.id.btn_set_time_done);
		waitFor(setTime::isFinishing);
		assertEquals("设置成功", toast());

		// Today has none; on that day the range is remembered and the server gives the new times.
		SetTimeActivity again = open();
		assertEquals("上午：", text(again, R.id.tv_set_time_am_time));
		tapDay(again, day);
		assertEquals("上午：08:00", text(again, R.id.tv_set_time_am_time));
		assertEquals("下午：13:30", text(again, R.id.tv_set_time_pm_time));
		waitFor(() -> text(again, R.id.tv_set_time_done_time).equals("用户可预约时点\n" + times));

		// Changing only the afternoon keeps the saved morning; an end at :45 takes the :30 slot.
		pickTime(again, R.id.tv_set_time_select_pm, 15, 45);
		assertEquals("用户可预约时点\n" + times + ",14:00,14:30,15:00,15:30", text(again, R.id.tv_set_time_done_time));
		click(again, R.id.btn_set_time_done);
		waitFor(again::isFinishing);
		SetTimeActivity third = open();
		tapDay(third, day);
		assertEquals("上午：08:00", text(third, R.id.tv_set_time_am_time));
	}

	@Test
	public void morningAndAfternoonTimesAreChecked() {
		login(USERNAME, PASSWORD);
		SetTimeActivity setTime = open();
		pickTime(setTime, R.id.tv_set_time_select_am, 13, 0);
		assertEquals("请设置上午的时间", toast());
		assertEquals("上午：", text(setTime, R.id.tv_set_time_am_time));
		pickTime(setTime, R.id.tv_set_time_select_pm, 12, 30);
		assertEquals("请设置下午的时间", toast());
		assertEquals("下午：", text(setTime, R.id.tv_set_time_pm_time));
		assertFalse(setTime.isFinishing());
		// The refused times are not used: done saves the range from 0:00 to 13:00.
		click(setTime, R.id.btn_set_time_done);
		waitFor(setTime::isFinishing);
		assertTrue(lastRequest("setExpertPhoneWorkTime").contains("\"times\":\"00:00,00:30,"));
	}
}
