/*
 * Tests the patient details screen, reached as the app reaches it. open(position) logs in, waits
 * for the followed-patient list to hold its two seeded rows, taps one, and builds the details
 * screen from the intent that tap started. submitDialog fills and submits the add dialog that
 * cases and remarks share; the dialog's title tells which one it is. One test shows the cases and
 * adds one. The other unfollows, follows again and adds remarks, then checks that the patient list
 * shows them.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SilkDetailsActivityTest extends JobTestBase {

	/** Logs in, opens the patient list and taps the row at position, as the app reaches the details. */
	private SilkDetailsActivity open(int position) {
		login(USERNAME, PASSWORD);
		SilkManagerActivity silk = Robolectric.buildActivity(SilkManagerActivity.class).setup().get();
		ListView list = (ListView) silk.findViewById(R.id.lv_silk_manager);
		// Header and footer views are subtracted so that only patient rows are counted.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		// A null view and id 0 are passed, and the position is shifted past the headers so it
		// lands on the chosen patient row.
		list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
		SilkDetailsActivity details = Robolectric.buildActivity(SilkDetailsActivity.class, next(silk)).setup().get();
		// The cases come first, then the follow state: both seeded patients are followed.
		waitFor(() -> text(details, R.id.tv_silk_details_careornot).equals("取消关注患者"));
		return details;
	}

	/** Types text into the add dialog that the button opened, and submits it. */
	private static void submitDialog(String text) {
		// The latest dialog is the one the add button just opened, so a stale dialog is never
		// filled.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.et_view_add_silk)).setText(text);
		dialog.findViewById(R.id.btn_view_add_silk).performClick();
	}

	@Test
	public void showsCasesAndAddsOne() {
		SilkDetailsActivity details = open(1);
		assertEquals("小雨", text(details, R.id.tv_silk_details_name));
		assertEquals("备注:需要长期跟进睡眠情况", text(details, R.id.tv_silk_details_other_info));
		assertEquals("取消关注患者", text(details, R.id.tv_silk_details_careornot));
		// Remarks are there already, so none can be added.
		assertEquals(View.GONE, details.findViewById(R.id.btn_silk_details_add_remarks).getVisibility());
		ListView cases = (ListView) details.findViewById(R.id.mlv_silk_details);
		assertEquals(2, cases.getAdapter().getCount());
		// Row 0 is checked here, and after an add it must hold the new case.
		assertEquals("睡眠有所改善，焦虑评分下降。", rowText(cases, 0, R.id.tv_adapter_silk_exam_content));

		click(details, R.id.btn_silk_details_add);
		assertEquals("添加病例", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_view_add_silk_type)).getText().toString());
		// An empty entry is refused with a toast. The add button is then tapped again to get a
		// dialog for the real entry.
		submitDialog("");
		assertEquals("请输入病例", toast());
		click(details, R.id.btn_silk_details_add);
		submitDialog("本周睡眠稳定。");
		// The toast and the third row are both awaited, because the list refresh is checked
		// separately from the toast.
		waitFor(() -> "病历已保存".equals(toast()) && cases.getAdapter().getCount() == 3);
		// The added case is row 0, so new cases go to the top of the list.
		assertEquals("本周睡眠稳定。", rowText(cases, 0, R.id.tv_adapter_silk_exam_content));
	}

	@Test
	public void unfollowAndFollowAgainThenAddRemarks() {
		SilkDetailsActivity details = open(0);
		assertEquals("老王", text(details, R.id.tv_silk_details_name));
		assertEquals("备注:无", text(details, R.id.tv_silk_details_other_info));
		// This patient has no remarks yet, so the button to add them shows.
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_silk_details_add_remarks).getVisibility());

		click(details, R.id.tv_silk_details_careornot);
		// Unfollowing also hides the remarks button, so both conditions are awaited together.
		waitFor(() -> text(details, R.id.tv_silk_details_careornot).equals("关注患者")
				&& details.findViewById(R.id.btn_silk_details_add_remarks).getVisibility() == View.GONE);
		assertEquals("已取消关注", toast());

		click(details, R.id.tv_silk_details_careornot);
		// Following again brings the remarks button back.
		waitFor(() -> text(details, R.id.tv_silk_details_careornot).equals("取消关注患者")
				&& details.findViewById(R.id.btn_silk_details_add_remarks).getVisibility() == View.VISIBLE);
		assertEquals("关注成功", toast());

		// The remarks go to the new follow record; the patient list shows them.
		click(details, R.id.btn_silk_details_add_remarks);
		assertEquals("添加备注", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_view_add_silk_type)).getText().toString());
		submitDialog("下次复诊前电话回访");
		// Saving remarks finishes the details screen.
		waitFor(details::isFinishing);
		assertEquals("备注已保存", toast());
		SilkManagerActivity silk = Robolectric.buildActivity(SilkManagerActivity.class).setup().get();
		ListView list = (ListView) silk.findViewById(R.id.lv_silk_manager);
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		// The first patient row sits right after the headers and is the patient who was just
		// followed again.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("老王", ((TextView) row.findViewById(R.id.tv_adapter_silk_manager_name)).getText().toString());
		assertEquals("备注:下次复诊前电话回访",
				((TextView) row.findViewById(R.id.tv_adapter_silk_manager_problem)).getText().toString());
	}
}
