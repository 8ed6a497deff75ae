/*
 * Logs in, opens the reward-question list and waits until its wrapped adapter holds two rows. It
 * then checks the name, question and answer texts of the second row and taps it, expecting
 * ProblemActivity to start with that question as a serializable bill extra.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendefen.doctormanager.model.GetBill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old version's second tab (MessageManagerActivity): this expert's reward questions with their answers. */
@RunWith(RobolectricTestRunner.class)
public class MessageManagerActivityTest extends JobTestBase {

	/**
	 * Casts the row's view to TextView, so an id that names another view type throws
	 * ClassCastException, and an id missing from the row throws NullPointerException.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsMyQuestionsAndOpensOne() {
		login(USERNAME, PASSWORD);
		MessageManagerActivity manager = Robolectric.buildActivity(MessageManagerActivity.class).setup().get();
		ListView list = (ListView) manager.findViewById(R.id.lv_msg_manager);
		// The pull-to-refresh header makes the ListView wrap its adapter in a
		// HeaderViewListAdapter, so the data rows are counted and fetched on the wrapped adapter,
		// without the header.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 2);
		View answered = rows.getView(1, null, list);
		assertEquals("阿强", text(answered, R.id.tv_adapter_msg_manager_name));
		assertEquals("领导总是批评我，我该怎么办？", text(answered, R.id.tv_adapter_msg_manager_problem));
		assertEquals("先把领导的意见具体化，区分对事和对人，再约时间当面沟通。", text(answered, R.id.tv_adapter_msg_manager_answer));

		// Position 0 of the list is the pull-to-refresh header.
		list.performItemClick(answered, 2, 1);
		// The header sits at list position 0, so data row 1 is at list position 2 and the click
		// passes position 2 with id 1. The intent it starts must carry the bill whose id is 12.
		Intent problem = next(manager);
		assertEquals(ProblemActivity.class.getName(), problem.getComponent().getClassName());
		assertEquals(12, ((GetBill) problem.getSerializableExtra("bill")).id);
	}
}
