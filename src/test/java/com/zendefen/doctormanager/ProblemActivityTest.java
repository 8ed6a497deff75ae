/*
 * Checks that an answered question opened from the message manager list shows the question, the
 * expert's answer and the expert's details. The test logs in, waits for the two seeded rows,
 * clicks the second one, and builds the question screen from the intent that click started.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The old answered-question view (ProblemActivity), opened from a row of MessageManager. */
@RunWith(RobolectricTestRunner.class)
public class ProblemActivityTest extends JobTestBase {

	@Test
	public void showsTheQuestionAndTheExpertsAnswer() {
		login(USERNAME, PASSWORD);
		MessageManagerActivity manager = Robolectric.buildActivity(MessageManagerActivity.class).setup().get();
		ListView list = (ListView) manager.findViewById(R.id.lv_msg_manager);
		// The list has header views, so rows are read from the wrapped adapter, whose count covers
		// only the data rows.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 2);
		// Data row 1 is clicked at list position 2, which offsets it past the list's header, and
		// it is passed id 1.
		list.performItemClick(rows.getView(1, null, list), 2, 1);
		Intent intent = next(manager);

		ProblemActivity problem = Robolectric.buildActivity(ProblemActivity.class, intent).setup().get();
		assertEquals("领导总是批评我，我该怎么办？", text(problem, R.id.ProblemActivity_why));
		assertEquals("先把领导的意见具体化，区分对事和对人，再约时间当面沟通。", text(problem, R.id.ProblemActivity_zwhere));
		assertEquals("李明", text(problem, R.id.ProblemActivity_zname));
		assertEquals("情绪管理;婚姻家庭", text(problem, R.id.ProblemActivity_zjianjie));
		// The expected age is worked out from the current year, so this check does not go stale as
		// years pass.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1980), text(problem, R.id.ProblemActivity_zage));
		// Both expert badges must be visible for this seeded expert.
		assertEquals(View.VISIBLE, problem.findViewById(R.id.ProblemActivity_zrenz).getVisibility());
		assertEquals(View.VISIBLE, problem.findViewById(R.id.ProblemActivity_zjian).getVisibility());
	}
}
