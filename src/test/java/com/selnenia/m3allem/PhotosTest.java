/*
 * Checks the add-photos screen of a profession. The first test edits user 3's first profession,
 * picks a PNG through the gallery chooser, and checks that it is uploaded, shown in the grid, and
 * deleted both on the server and in the grid; the done button then returns to the professions
 * screen with the updated profile. The second starts the edit screen with only the user id and
 * profession as extras and adds a camera picture. savedImages() reads the server's copy after each
 * change.
 */
package com.selnenia.m3allem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.selnenia.m3allem.data.objects.ProfileInfo;
import com.selnenia.m3allem.data.objects.RegistrationImages;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotosTest extends AccountTestBase {

	static ArrayList<RegistrationImages> savedImages() throws Exception {
		// Fetches user 3's profile again on each call, so the count reflects the server's current
		// state, not the screen's.
		return proxy().getProfileInfo("3").getProfessions().get(0).getImages();
	}

	@Test
	public void galleryPictureIsUploadedShownAndDeletedThenDoneReturns() throws Exception {
		AddProfessionActivity professions = professionsOf("samir@example.com", "samir123");
		// Tapping the first profession opens its edit screen, which ProfessionsTest.filled
		// completes before photos are added.
		shadowOf(professions.list).performItemClick(0);
		RegistrationSecondActivity edit = ProfessionsTest.filled(next(RegistrationSecondActivity.class));
		click(edit, R.id.registration_button_add);
		final AddPhotosActivity photos = next(AddPhotosActivity.class);
		final GridView grid = (GridView) photos.findViewById(R.id.register_add_photo_gridview);
		assertEquals(0, grid.getCount());

		click(photos, R.id.register_imgButton_add_photo);
		// The picker is wrapped in a chooser, which is then answered as the gallery would answer
		// it.
		Intent chooser = app().getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		File png = new File(photos.getCacheDir(), "picked.png");
		// A real 8 by 6 PNG is written to the cache directory so that the app has a file it can
		// decode and upload.
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(photos).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		waitUntil(() -> str(R.string.toast_photo_added).equals(toast()));
		assertEquals(1, grid.getCount());
		assertEquals(1, savedImages().size());
		// The server stores the picture under a name that keeps the .png extension.
		assertTrue(savedImages().get(0).getImage().endsWith(".png"));
		// The grid lays out its row after the count changes, so the test waits for the child
		// before reading its image.
		waitUntil(() -> grid.getChildCount() == 1);
		ImageView shown = (ImageView) grid.getChildAt(0).findViewById(R.id.row_registraton_images);
		assertNotNull(((BitmapDrawable) shown.getDrawable()).getBitmap());

		// A long press opens the delete dialog; its button removes the picture from the server and
		// then from the grid.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_button_profile).performClick();
		waitUntil(() -> grid.getCount() == 0);
		assertEquals(0, savedImages().size());

		click(photos, R.id.register_add_photo_button_done);
		AddProfessionActivity back = next(AddProfessionActivity.class);
		ProfileInfo passed = back.getIntent().getParcelableExtra("ProfileInfo");
		assertEquals(1, back.list.getCount());
		// The profile passed back holds one profession whose image list reflects the delete, so it
		// is empty.
		assertEquals(0, passed.getProfessions().get(0).getImages().size());
	}

	@Test
	public void withOnlyTheUserIdAnEditedProfessionTakesACameraPicture() throws Exception {
		// Only UserId and ProfessionItem are passed, without a ProfileInfo extra, to check that
		// the photo flow works with the id alone.
		Intent only = new Intent().putExtra("UserId", "3").putExtra("ProfessionItem", proxy().getProfileInfo("3").getProfessions().get(0));
		RegistrationSecondActivity edit = ProfessionsTest.filled(Robolectric.buildActivity(RegistrationSecondActivity.class, only).setup().get());
		click(edit, R.id.registration_button_add);
		final AddPhotosActivity photos = next(AddPhotosActivity.class);
		GridView grid = (GridView) photos.findViewById(R.id.register_add_photo_gridview);
		assertEquals(0, grid.getCount());

		click(photos, R.id.register_imgButton_add_photo);
		// After the add button, the camera path is taken instead of the gallery chooser.
		shoot(photos);
		waitUntil(() -> str(R.string.toast_photo_added).equals(toast()));
		assertEquals(1, grid.getCount());
		assertEquals(1, savedImages().size());
	}
}
