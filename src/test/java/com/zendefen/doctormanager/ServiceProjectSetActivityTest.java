/*
 * Tests the screen that lists the expert's services, each with one switch. open() builds the
 * screen and waits until the private service's description is filled in. waitForLog waits until
 * the server log holds a given action, because these switch taps show nothing the test can wait
 * on. The first test checks the seeded texts and states, flips two services and reloads to see
 * both changes stored. The second runs without a login and checks that the refused status request
 * is not followed by a description request.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceProjectSetActivityTest extends JobTestBase {

	/** Opens the screen once the services' states and descriptions came back. */
	private static ServiceProjectSetActivity open() {
		ServiceProjectSetActivity set = Robolectric.buildActivity(ServiceProjectSetActivity.class).setup().get();
		// The private service's description is the ready signal, so the text and switch checks
		// after open() see loaded data.
		waitFor(() -> text(set, R.id.tv_service_set_private_doc_info).equals("包月私人心理顾问"));
		return set;
	}

	private static boolean checked(ServiceProjectSetActivity set, int id) {
		return ((CheckBox) set.findViewById(id)).isChecked();
	}

	private void waitForLog(String action) {
		// Polls the server's recorded request log until any line contains the action name.
		waitFor(() -> server.getLog().stream().anyMatch(l -> l.contains(action)));
	}

	@Test
	public void showsServicesAndSwitchesThem() {
		login(USERNAME, PASSWORD);
		ServiceProjectSetActivity set = open();
		// Its four switches show, ServiceSetActivity's rows of the shared layout don't.
		for (int id : new int[] { R.id.cb_service_set_pic_text_voice, R.id.cb_service_set_tel,
				R.id.cb_service_set_online, R.id.cb_service_set_private_doc }) {
			assertTrue(set.findViewById(id).isShown());
		}
		// These rows belong to the overview screen that shares this layout, so they are hidden
		// here.
		assertFalse(set.findViewById(R.id.llayout_service_set_online).isShown());
		assertFalse(set.findViewById(R.id.llayout_service_set_chat).isShown());
		assertEquals("图文、语音在线咨询", text(set, R.id.tv_service_set_pic_text_voice_info));
		assertEquals("按预约时段电话咨询，每次一小时", text(set, R.id.tv_service_set_tel_info));
		assertTrue(checked(set, R.id.cb_service_set_pic_text_voice));
		assertTrue(checked(set, R.id.cb_service_set_tel));
		assertTrue(checked(set, R.id.cb_service_set_online));
		// Seeded start: the first three services are on and private is off.
		assertFalse(checked(set, R.id.cb_service_set_private_doc));

		// Opening private and closing phone are each confirmed through the server log before the
		// next step.
		click(set, R.id.cb_service_set_private_doc);
		waitForLog("openMentalService");
		click(set, R.id.cb_service_set_tel);
		waitForLog("closeMentalService");

		// A new instance reloads the states, showing that both changes were stored while the
		// untouched online service stayed on.
		ServiceProjectSetActivity again = open();
		assertTrue(checked(again, R.id.cb_service_set_private_doc));
		assertFalse(checked(again, R.id.cb_service_set_tel));
		assertTrue(checked(again, R.id.cb_service_set_online));
	}

	@Test
	public void refusedStatusAsksForNoDescriptions() {
		// Not logged in, the status request has no expert id.
		Robolectric.buildActivity(ServiceProjectSetActivity.class).setup();
		// The server names the missing expertId in its error, and the screen shows that error as a
		// toast.
		waitFor(() -> "参数错误：expertId".equals(toast()));
		// No description request follows: its reply would fill labels never looked up.
		waitFor(() -> true);
		// Zero description-list requests confirms that the screen stopped after the refused
		// status.
		assertEquals(0, requests("getMentalServiceList"));
	}
}
