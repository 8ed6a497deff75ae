/*
 * Checks the chat-service screen reached from the service overview: the price change, an empty
 * price, the free option, and closing and reopening the service. Every change is checked by
 * calling open() again, which reads the saved state from the server. open() returns only once the
 * title is set and isShow() is false, so the form is filled before the checks run.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceActivityTest extends JobTestBase {

	/** Opens the overview, taps its chat row and waits for the form built from 3848 (and 3872). */
	private static ChatServiceActivity open() {
		ServiceSetActivity set = Robolectric.buildActivity(ServiceSetActivity.class).setup().get();
		click(set, R.id.llayout_service_set_chat);
		ChatServiceActivity chat = Robolectric.buildActivity(ChatServiceActivity.class, next(set)).setup().get();
		// The title alone is not enough, because isShow() must also be false before the form is
		// read.
		waitFor(() -> "倾诉聊天".equals(text(chat, R.id.tv_all_title)) && !chat.isShow());
		return chat;
	}

	private static CheckBox box(ChatServiceActivity chat) {
		return chat.findViewById(R.id.cb_service_chat_set);
	}

	@Test
	public void priceIsChanged() {
		login(USERNAME, PASSWORD);
		ChatServiceActivity chat = open();
		assertTrue(box(chat).isChecked());
		assertTrue(((RadioButton) chat.findViewById(R.id.rb_service_chat_set_not_free)).isChecked());
		// The server's stored price is shown with one decimal.
		assertTrue(text(chat, R.id.tv_service_chat_set_price_first).contains("2.0"));
		click(chat, R.id.btn_service_chat_set_price_first);
		type(chat, R.id.et_service_chat_set_price, "3.5");
		click(chat, R.id.btn_service_chat_set_submit);
		// A successful save finishes the screen.
		waitFor(chat::isFinishing);
		assertEquals("价格设置成功", toast());

		// A fresh screen reads the saved price back from the server.
		assertTrue(text(open(), R.id.tv_service_chat_set_price_first).contains("3.5"));
	}

	@Test
	public void emptyPriceIsRefusedAndFreeSendsZero() {
		login(USERNAME, PASSWORD);
		ChatServiceActivity chat = open();
		click(chat, R.id.btn_service_chat_set_price_first);
		type(chat, R.id.et_service_chat_set_price, "");
		click(chat, R.id.btn_service_chat_set_submit);
		assertEquals("请输入通话价格", toast());
		// An empty price is refused on the screen, which stays open.
		assertFalse(chat.isFinishing());

		chat.findViewById(R.id.rb_service_chat_set_free).performClick();
		// Choosing free hides the price controls, so submit needs no price.
		assertEquals(View.GONE, chat.findViewById(R.id.llayout_service_chat_set_operation).getVisibility());
		click(chat, R.id.btn_service_chat_set_submit);
		waitFor(chat::isFinishing);
		assertTrue(((RadioButton) open().findViewById(R.id.rb_service_chat_set_free)).isChecked());
	}

	@Test
	public void serviceClosesAndOpens() {
		login(USERNAME, PASSWORD);
		ChatServiceActivity chat = open();
		box(chat).performClick();
		waitFor(() -> "倾听服务已关闭".equals(toast()));

		ChatServiceActivity closed = open();
		assertFalse(box(closed).isChecked());
		// The price row stays visible while the service is closed.
		assertEquals(View.VISIBLE, closed.findViewById(R.id.llayout_service_chat_set_price_first).getVisibility());
		box(closed).performClick();
		waitFor(() -> "倾听服务已开启".equals(toast()));
		assertTrue(box(open()).isChecked());
	}
}
