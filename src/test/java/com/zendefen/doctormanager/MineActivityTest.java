/*
 * Drives the profile screen's avatar change under Robolectric. Each test logs in through openMine,
 * taps the picture row and chooses camera or gallery from the dialog. It then plays the outside
 * apps itself: it writes a photo file where the capture intent asked, and crop does the cropper's
 * work by scaling that file to the requested size. Results go back through receiveResult in the
 * order the screen asks for them, capture first and then crop. The tests then watch the image
 * view's tag and drawable and the server log.
 */
package com.zendefen.doctormanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.zendefen.doctormanager.zero.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest extends JobTestBase {

	/** Logs in and opens the profile screen as the profile home does (no extras). */
	private MineActivity openMine() {
		login(USERNAME, PASSWORD);
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		// Returns only after the title reads 个人信息, so every test starts from that state.
		waitFor(() -> "个人信息".equals(text(mine, R.id.tv_all_title)));
		return mine;
	}

	private static String imageUrl(Activity activity, int id) {
		// The tests read the image view's tag as the URL of the picture it shows, so a change of
		// tag marks a new picture.
		return (String) activity.findViewById(id).getTag();
	}

	private static int shownWidth(Activity activity, int id) {
		Drawable d = ((ImageView) activity.findViewById(id)).getDrawable();
		// Returns -1 while the view holds no BitmapDrawable, so a wait for width 300 keeps going
		// until a 300-pixel-wide bitmap is drawn.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	/** Picks the item of the picture source dialog (0 camera, 1 gallery). */
	private static void chooseSource(MineActivity mine, int which) {
		click(mine, R.id.rlayout_main_update_pic);
		// Acts on the latest dialog shown, so it must follow the tap that opened it. Item 0 is the
		// camera and item 1 the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	/** The cropper's part: the picture at the intent's data, cut to outputX x outputY, returned as "data". */
	private static Intent crop(Intent request) {
		// Decodes the file behind the request's data URI, so this works only for file URIs like
		// the camera output. The gallery test's content URI is never passed here.
		Bitmap picture = BitmapFactory.decodeFile(request.getData().getPath());
		// A missing outputX or outputY falls back to 0, and a zero size would make
		// createScaledBitmap throw. The screen asks for outputX 300, the width the camera test
		// later waits for.
		Bitmap cut = Bitmap.createScaledBitmap(picture, request.getIntExtra("outputX", 0),
				request.getIntExtra("outputY", 0), true);
		return new Intent().putExtra("data", cut);
	}

	@Test
	public void cameraAvatarIsCroppedUploadedAndShown() throws IOException {
		MineActivity mine = openMine();
		// The tag before the change. The later wait ends only when the view carries a different
		// URL.
		String before = imageUrl(mine, R.id.iv_mine_pic);
		chooseSource(mine, 0);
		Intent camera = next(mine);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's part: it writes the photo where it was told.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 640 by 480 solid blue photo is written as JPEG to the path given in EXTRA_OUTPUT
		// before the result is delivered, so the file exists when the screen reacts.
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera returns RESULT_OK with no data intent, so the photo travels only through the
		// file. The screen must answer by starting a crop intent whose data is that same URI.
		shadowOf(mine).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = next(mine);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(output, crop.getData());
		// The cropper's reply carries the scaled bitmap under the data extra.
		shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, crop(crop));

		// upload (3834) → 3810 headerImg → 3809 shows the new picture
		waitFor(() -> !before.equals(imageUrl(mine, R.id.iv_mine_pic)));
		String after = imageUrl(mine, R.id.iv_mine_pic);
		// The new URL must start with the test server's upload path, so the picture came back from
		// the upload and not from the earlier profile data.
		assertTrue(after, after.startsWith("http://203.0.113.1:8088/upload/"));
		waitFor(() -> shownWidth(mine, R.id.iv_mine_pic) == 300);

		// MainTabActivity is built before the profile home, which must then show the same URL at
		// width 300.
		Robolectric.buildActivity(MainTabActivity.class).setup();
		MineHomePageActivity home = Robolectric.buildActivity(MineHomePageActivity.class).setup().get();
		waitFor(() -> after.equals(imageUrl(home, R.id.iv_mine_home_page_pic)) && shownWidth(home, R.id.iv_mine_home_page_pic) == 300);
	}

	@Test
	public void galleryPictureGoesToTheCropper() {
		MineActivity mine = openMine();
		chooseSource(mine, 1);
		Intent pick = next(mine);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A content URI as a gallery would return it. The screen must pass it on unchanged as the
		// crop data and ask for outputX 300.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = next(mine);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		assertEquals(300, crop.getIntExtra("outputX", 0));

		// A cropper that hands back no picture, or storage that cannot take it: nothing is uploaded.
		shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// After a crop reply without a bitmap, the storage root is pointed at a path that does not
		// exist, so the 300 by 300 cut cannot be stored. Neither case may leave a POST upload line
		// in the server log.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/nonexistent"));
		Bitmap cut = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cut));
		// The condition holds at once, so the log is checked as it stands after the two replies.
		waitFor(() -> true);
		assertFalse(server.getLog().stream().anyMatch(l -> l.startsWith("POST upload")));
	}
}
