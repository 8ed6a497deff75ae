package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zendefen.doctormanager.adapter.AdapterMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The old user-message screen (MessageActivity). It gives its list no data and sends no request,
 * so all it can show is its layout with an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends JobTestBase {

	@Test
	public void opensOnItsLayoutWithAnEmptyList() {
		MessageActivity message = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = (ListView) message.findViewById(R.id.lv_message);
		assertTrue(list.getAdapter() instanceof AdapterMsg);
		assertEquals(0, list.getCount());
	}
}
