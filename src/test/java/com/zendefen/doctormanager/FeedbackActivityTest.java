/*
 * Checks the feedback screen opened from settings: an empty text is refused on the screen, and a
 * typed text is sent and closes it. The server log is searched to confirm the request carried the
 * text and the stored mobile number.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends JobTestBase {

	@Test
	public void emptyFeedbackIsRefusedThenTextIsSent() {
		login(USERNAME, PASSWORD);
		SetHelpActivity setHelp = Robolectric.buildActivity(SetHelpActivity.class).setup().get();
		click(setHelp, R.id.tv_set_help_feedback);
		Intent intent = next(setHelp);
		assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

		// The title bar's right-hand item sends the feedback.
		click(feedback, R.id.tv_all_right);
		assertEquals("请输入反馈意见", toast());
		// A refused send keeps the screen open.
		assertFalse(feedback.isFinishing());

		type(feedback, R.id.et_feed_back_input, "希望增加夜间模式");
		click(feedback, R.id.tv_all_right);
		// The screen finishes only after the send succeeds.
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈", toast());
		// Sent with the stored mobile number.
		assertTrue(server.getLog().stream().anyMatch(l -> l.contains("AboutService$feedback")
				&& l.contains("\"mobile\":\"13800138000\"") && l.contains("希望增加夜间模式")));
	}
}
