/*
 * Tests the patients screen's two lists, patients by service and fans, after logging in. people()
 * opens the screen and waits for the header count of 19. The tests then switch lists through the
 * filter popup or the fans radio button and read rows through the base-class helpers. They tap the
 * first data row, which must start SplashActivity with the patient's IM user id and name, plus the
 * picture path for fans. The fans test also builds SplashActivity from that intent to check that
 * it passes the id on to ChatActivity.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPeopleActivityTest extends JobTestBase {

	private MyPeopleActivity people() {
		login(USERNAME, PASSWORD);
		MyPeopleActivity people = Robolectric.buildActivity(MyPeopleActivity.class).setup().get();
		// The header count shows that the first reply has been applied. Later waits use the same
		// text to follow the filtered counts.
		waitFor(() -> text(people, R.id.tv_my_people_num).equals("全部用户（19）"));
		return people;
	}

	private static ListView list(MyPeopleActivity people) {
		return (ListView) people.findViewById(R.id.dlv_my_people);
	}

	@Test
	public void patientsAreFilteredByServiceType() {
		MyPeopleActivity people = people();
		ListView list = list(people);
		// The list holds 10 rows while the header counts 19, so the two figures are checked
		// separately.
		assertEquals(10, rows(list));
		assertEquals("在线咨询", rowText(list, 0, R.id.tv_adapter_service_people_why));
		// 电话咨询 is the third choice of the filter window.
		click(people, R.id.tv_my_people_filter);
		// Robolectric's application shadow returns the latest PopupWindow shown, so this must
		// follow the click that opened the filter.
		PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		filter.getContentView().findViewById(R.id.tv_view_my_people_filter3).performClick();
		waitFor(() -> text(people, R.id.tv_my_people_num).equals("全部用户（5）"));
		assertEquals(5, rows(list));
		assertEquals("小雨", rowText(list, 0, R.id.tv_adapter_service_people_name));
		assertEquals("电话咨询", rowText(list, 4, R.id.tv_adapter_service_people_why));
		// 小雨's row, once it shows her picture, reused for the fourth patient, who has none: the default picture.
		View reused = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		ImageView pic = loadedPicture(reused, R.id.iv_adapter_service_people_pic);
		// Positions are offset by the header count, so +3 is the fourth patient of the filtered
		// list.
		list.getAdapter().getView(list.getHeaderViewsCount() + 3, reused, list);
		assertEquals("匿名用户", ((TextView) reused.findViewById(R.id.tv_adapter_service_people_name)).getText().toString());
		assertEquals(R.drawable.default_pic, shadowOf(pic.getDrawable()).getCreatedFromResId());

		// Position getHeaderViewsCount() is the first data row. The intent it starts must carry
		// that patient's IM user id and name.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent splash = next(people);
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals("user1", splash.getStringExtra("userId"));
		assertEquals("小雨", splash.getStringExtra("silkName"));
	}

	@Test
	public void fanOpensConversationWithTheirImId() {
		MyPeopleActivity people = people();
		click(people, R.id.rb_my_people_funs);
		waitFor(() -> text(people, R.id.tv_my_people_num).equals("全部用户（4）"));
		ListView list = list(people);
		assertEquals(4, rows(list));
		assertEquals("老王", rowText(list, 0, R.id.tv_adapter_funs_people_name));
		assertEquals("婚姻 家庭", rowText(list, 0, R.id.tv_adapter_funs_people_info));

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent splash = next(people);
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals("user4", splash.getStringExtra("userId"));
		assertEquals("老王", splash.getStringExtra("silkName"));
		// For fans, the picture path travels as the server's relative path.
		assertEquals("/upload/user4.jpg", splash.getStringExtra("silkPic"));
		SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		Intent chat = next(splashActivity);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("user4", chat.getStringExtra("userId"));
	}
}
