/*
 * Checks GetBookActivity's booking list after login. The phone tab loads first, and tapping one of
 * its rows passes only the id. The door tab reloads the same ListView, and tapping one of its rows
 * passes the booking's fields as extras. Rows are read through rowText, which skips header views
 * and returns an empty string past the last row.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetBookActivityTest extends JobTestBase {

	@Test
	public void listsPhoneAndDoorBookingsAndOpensThem() {
		login(USERNAME, PASSWORD);
		GetBookActivity book = Robolectric.buildActivity(GetBookActivity.class).setup().get();
		ListView list = (ListView) book.findViewById(R.id.lv_get_book);
		// A non-null adapter marks the end of the first load; the row count is checked only after
		// it.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("小雨", rowText(list, 0, R.id.tv_adapter_get_book_name));
		assertEquals("预约状态：等待沟通", rowText(list, 0, R.id.tv_adapter_get_book_status));
		assertEquals("Ta的费用：￥100", rowText(list, 0, R.id.tv_adapter_get_book_money));
		// A completed booking whose time is long past shows as lapsed.
		assertEquals("预约状态：预约失效", rowText(list, 4, R.id.tv_adapter_get_book_status));
		// The click is sent with no view, position 0 and id 0, as the list itself would report a
		// tap on the first row.
		list.performItemClick(null, 0, 0);
		Intent tel = next(book);
		assertEquals(GetBookDetailsActivity.class.getName(), tel.getComponent().getClassName());
		assertEquals("1", tel.getStringExtra("id"));
		assertNull(tel.getStringExtra("create_time"));

		click(book, R.id.rb_get_book_door);
		// The door tab also has five rows, so the wait keys on the first row's status text
		// changing rather than on the count.
		waitFor(() -> rowText(list, 0, R.id.tv_adapter_get_book_status).equals("预约状态：等待处理"));
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("阿强", rowText(list, 0, R.id.tv_adapter_get_book_name));
		assertEquals("Ta的费用：￥300", rowText(list, 0, R.id.tv_adapter_get_book_money));
		list.performItemClick(null, 0, 0);
		Intent door = next(book);
		assertEquals("1", door.getStringExtra("id"));
		assertEquals(0, door.getIntExtra("state", -1));
		assertEquals("希望当面聊聊职业规划带来的焦虑。", door.getStringExtra("description"));
		assertEquals("13700000002", door.getStringExtra("mobile"));
		// Only the length is checked. Nineteen characters fits a yyyy-MM-dd HH:mm:ss time text
		// without fixing its value.
		assertEquals(19, door.getStringExtra("create_time").length());
	}
}
