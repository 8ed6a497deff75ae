/*
 * Exercises the expert's specialty editor: opening it from the profile, adding types through an
 * alert-dialog picker, deleting a row, and refusing duplicates and a sixth entry. Each assertion
 * reads the list through the adapter's row views, so it sees the numbering as displayed. Each add
 * or delete is followed by polling until the row count changes, because the list reloads
 * asynchronously. The first test stops the profile while the editor is open and restarts it
 * afterwards, so the profile's own reload shows the saved specialties.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WellActivityTest extends JobTestBase {

	/** The rows of the expert's specialty list, as the adapter shows them. */
	private static List<String> rows(WellActivity well) {
		ListView list = (ListView) well.findViewById(R.id.mlv_mine_well);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<>();
		// A missing adapter yields an empty list instead of an exception, which lets open poll
		// before the first load arrives.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_well_five_title))
					.getText().toString());
		}
		return rows;
	}

	private static WellActivity open(Intent intent) {
		WellActivity well = Robolectric.buildActivity(WellActivity.class, intent).setup().get();
		// Returns only once at least one row is shown. A screen whose list loads empty would make
		// this wait time out.
		waitFor(() -> !rows(well).isEmpty());
		return well;
	}

	/** Picks a type in the picker (3855's list) and adds it (3863). */
	private static void add(WellActivity well, int type) {
		click(well, R.id.tv_well_big_classic);
		// type is a zero-based item position in the latest alert dialog, which the preceding click
		// must have opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
		click(well, R.id.tv_well_add);
	}

	@Test
	public void specialtiesAreAddedAndDeletedAndReachTheProfile() {
		login(USERNAME, PASSWORD);
		ActivityController<MineActivity> mineController = Robolectric.buildActivity(MineActivity.class).setup();
		MineActivity mine = mineController.get();
		waitFor(() -> "个人信息".equals(text(mine, R.id.tv_all_title)));
		click(mine, R.id.tv_mine_well);
		Intent request = next(mine);
		// The profile is paused and stopped as if the editor covered it, so the later restart runs
		// its resume path again.
		mineController.pause().stop();
		WellActivity well = open(request);
		assertEquals(List.of("1.情绪管理", "2.婚姻家庭"), rows(well));

		add(well, 2);
		waitFor(() -> rows(well).size() == 3);
		assertEquals("3.亲子教育", rows(well).get(2));

		ListView list = (ListView) well.findViewById(R.id.mlv_mine_well);
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_del).performClick();
		waitFor(() -> rows(well).size() == 2);
		// Rows are renumbered after the delete: the former second and third rows become 1 and 2.
		assertEquals(List.of("1.婚姻家庭", "2.亲子教育"), rows(well));

		// Each reload saves the names as the speciality (3810), which the profile shows on return.
		click(well, R.id.iv_all_back);
		// Restarting brings the profile back through onRestart, onStart and onResume, as returning
		// from the editor would.
		mineController.restart().start().resume();
		waitFor(() -> "婚姻家庭 亲子教育".equals(text(mine, R.id.tv_mine_well)));
	}

	@Test
	public void repeatsAndMoreThanFiveAreRefused() {
		login(USERNAME, PASSWORD);
		WellActivity well = open(new Intent());
		// Type 0 is refused with a toast and adds no row, so the count stays at the two seeded
		// rows. Types 2 to 4 then each add one row, bringing the total to five.
		add(well, 0);
		waitFor(() -> "已添加该擅长领域".equals(toast()));
		for (int type = 2; type <= 4; type++) {
			int size = rows(well).size();
			add(well, type);
			waitFor(() -> rows(well).size() == size + 1);
		}
		add(well, 5);
		// At five rows a further add is refused at once, so the toast is checked without waiting
		// and the count stays at five.
		assertEquals("最多可添加五个大类", toast());
		assertEquals(5, rows(well).size());
	}
}
