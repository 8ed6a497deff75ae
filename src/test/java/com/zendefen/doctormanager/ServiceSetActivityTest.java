/*
 * Checks the service overview screen. Each service row shows an opened or not-opened label from
 * the server, and the labels reload when the user comes back from a settings screen. The second
 * test keeps the ActivityController so it can stop the overview, turn off chat in the screen the
 * overview started, and then restart and resume the same instance.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ServiceSetActivityTest extends JobTestBase {

	@Test
	public void overviewShowsEachServiceState() {
		login(USERNAME, PASSWORD);
		ServiceSetActivity set = Robolectric.buildActivity(ServiceSetActivity.class).setup().get();
		// Only the chat label is awaited, and the remaining labels are read right after this
		// single wait.
		waitFor(() -> "已开通".equals(text(set, R.id.cb_service_set_chat)));
		assertEquals("已开通", text(set, R.id.cb_service_set_online));
		assertEquals("已开通", text(set, R.id.cb_service_set_book));
		assertEquals("未开通", text(set, R.id.cb_service_set_private));
		// The old screen's switches of the shared layout are not there.
		assertNull(set.findViewById(R.id.cb_service_set_tel));
	}

	@Test
	public void overviewReloadsOnReturnFromASettingsScreen() {
		login(USERNAME, PASSWORD);
		ActivityController<ServiceSetActivity> controller = Robolectric.buildActivity(ServiceSetActivity.class).setup();
		ServiceSetActivity set = controller.get();
		waitFor(() -> "已开通".equals(text(set, R.id.cb_service_set_chat)));
		click(set, R.id.llayout_service_set_chat);
		Intent intent = next(set);
		assertEquals(ChatServiceActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing and stopping the overview stands for leaving it, so the later restart goes
		// through the return path.
		controller.pause().stop();

		ChatServiceActivity chat = Robolectric.buildActivity(ChatServiceActivity.class, intent).setup().get();
		waitFor(() -> "倾诉聊天".equals(text(chat, R.id.tv_all_title)) && !chat.isShow());
		((CheckBox) chat.findViewById(R.id.cb_service_chat_set)).performClick();
		waitFor(() -> "倾听服务已关闭".equals(toast()));
		click(chat, R.id.iv_all_back);

		controller.restart().start().resume();
		// Only chat turns to not opened and online stays opened, so the reload reflects just the
		// change made in the chat screen.
		waitFor(() -> "未开通".equals(text(set, R.id.cb_service_set_chat)));
		assertEquals("已开通", text(set, R.id.cb_service_set_online));
	}
}
