/*
 * Drives the profession screens against the running server: a tradesman's profession list opens
 * RegistrationSecondActivity to add or edit one, and its three spinners (category, specialization,
 * region) load from the server before anything can be chosen. The helpers are used in order:
 * filled waits for the spinners to load, select sets their positions, a click on the add button
 * saves, and saved reads the stored professions back through proxy. One flow makes a save fail by
 * stopping the server, then restarts it and checks that the retry sends the save again.
 */
package com.selnenia.m3allem;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.selnenia.m3allem.data.objects.ProfessionItem;
import com.selnenia.m3allem.data.objects.ProfileInfo;
import com.selnenia.m3allem.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProfessionsTest extends AccountTestBase {

	static Spinner spinner(Activity a, int id) {
		return (Spinner) a.findViewById(id);
	}

	/** The profession screen once its three spinners are filled from the server. */
	static RegistrationSecondActivity filled(final RegistrationSecondActivity a) throws Exception {
		// Only the region spinner is polled: a count above 1 means entries beyond the placeholder
		// have arrived.
		waitUntil(() -> spinner(a, R.id.spinner_region).getCount() > 1);
		return a;
	}

	/**
	 * Position 0 of each spinner is the placeholder, so select(a, 3, 6, 0) picks a real category
	 * and specialization but leaves the region unset.
	 */
	static void select(Activity a, int category, int specialization, int region) {
		spinner(a, R.id.spinner_iam).setSelection(category);
		spinner(a, R.id.spinner_specialized).setSelection(specialization);
		spinner(a, R.id.spinner_region).setSelection(region);
	}

	/**
	 * Reads through proxy rather than the screen, so the assertions see what the server actually
	 * stored.
	 */
	static ArrayList<ProfessionItem> saved(String userId) throws Exception {
		return proxy().getProfileInfo(userId).getProfessions();
	}

	/**
	 * An untouched form gives the selection_required toast, and a form whose region is still the
	 * placeholder starts nothing. A complete form saves the profession as the account's second one
	 * and opens AddPhotosActivity.
	 */
	@Test
	public void addOneThroughTheSpinnersAfterThePlaceholderIsRefused() throws Exception {
		AddProfessionActivity list = professionsOf("samir@example.com", "samir123");
		click(list, R.id.regiter_button_add_profession);
		RegistrationSecondActivity add = filled(next(RegistrationSecondActivity.class));
		assertEquals(str(R.string.spinner_all), spinner(add, R.id.spinner_iam).getSelectedItem().toString());
		click(add, R.id.registration_button_add);
		assertEquals(str(R.string.selection_required), toast());
		// The region is left on the placeholder, so the click below must not move on.
		select(add, 3, 6, 0);
		click(add, R.id.registration_button_add);
		assertNull(app().peekNextStartedActivity());

		select(add, 3, 6, 5);
		// The address is typed with spaces around it, and the saved value checked at the end is
		// trimmed.
		type(add, R.id.edittext_address, " Irbid garage ");
		click(add, R.id.registration_button_add);
		AddPhotosActivity photos = next(AddPhotosActivity.class);
		ArrayList<ProfessionItem> professions = saved("3");
		assertEquals(2, professions.size());
		ProfessionItem added = professions.get(1);
		// The id handed to the photo screen as ProId is the id of the new server record.
		assertEquals(photos.getIntent().getStringExtra("ProId"), added.getProfessionId());
		assertEquals("Cars", added.getCategory().getName());
		assertEquals("Mechanics", added.getSpecialisation().getName());
		assertEquals("Irbid", added.getRegion().getName());
		assertEquals("Irbid garage", added.getAddress());
	}

	/** Saves while the server is down, then taps the retry once it is back: the save is sent again. */
	AddPhotosActivity saveThroughTheRetry(RegistrationSecondActivity a) throws Exception {
		// The region count is kept so the end can check that the retry left the spinner's entries
		// as they were.
		int regions = spinner(a, R.id.spinner_region).getCount();
		// With the server stopped, the save fails and the retry control appears in the overlay.
		server.stop();
		click(a, R.id.registration_button_add);
		// The retry view is the first child of the overlay's first child. It is fetched before it
		// shows, and waitUntil then polls until it is visible.
		View retry = ((ViewGroup) overlay(a).getChildAt(0)).getChildAt(0);
		waitUntil(retry::isShown);
		// The new server on the same port replaces the field, so later calls in this test reach
		// the live one.
		server = StubServer.start(8089);
		retry.performClick();
		AddPhotosActivity photos = next(AddPhotosActivity.class);
		assertEquals(regions, spinner(a, R.id.spinner_region).getCount());
		return photos;
	}

	/**
	 * Editing the first row and adding a new profession both go through saveThroughTheRetry. The
	 * server then shows the edited region, and a count of 2 shows that the add was stored once.
	 */
	@Test
	public void anEditAndAnAddThatFailedAreSentAgainByTheirRetry() throws Exception {
		AddProfessionActivity list = professionsOf("samir@example.com", "samir123");
		shadowOf(list.list).performItemClick(0);
		RegistrationSecondActivity edit = filled(next(RegistrationSecondActivity.class));
		select(edit, 3, 6, 5);
		saveThroughTheRetry(edit);
		assertEquals("Irbid", saved("3").get(0).getRegion().getName());

		click(list, R.id.regiter_button_add_profession);
		RegistrationSecondActivity add = filled(next(RegistrationSecondActivity.class));
		select(add, 3, 6, 4);
		saveThroughTheRetry(add);
		assertEquals(2, saved("3").size());
	}

	/**
	 * The edit form opens preset from the row's profession. After saving, both the ProfileInfo
	 * passed to AddPhotosActivity and the server carry the new region, and the edited profession
	 * keeps its one image.
	 */
	@Test
	public void editOneAndDeleteAnother() throws Exception {
		AddProfessionActivity list = professionsOf("rami@example.com", "rami123");
		ListView rows = list.list;
		assertEquals(2, rows.getCount());
		shadowOf(rows).performItemClick(0);
		RegistrationSecondActivity edit = filled(next(RegistrationSecondActivity.class));
		assertEquals("Home repairs", spinner(edit, R.id.spinner_iam).getSelectedItem().toString());
		assertEquals("Electricity", spinner(edit, R.id.spinner_specialized).getSelectedItem().toString());
		assertEquals("Beirut", spinner(edit, R.id.spinner_region).getSelectedItem().toString());
		assertEquals("Hamra street, Beirut", text(edit, R.id.edittext_address));
		// Positions 1, 2 and 3 choose a new category, specialization and region; region 3 is
		// Saida.
		select(edit, 1, 2, 3);
		click(edit, R.id.registration_button_add);
		ProfileInfo passed = next(AddPhotosActivity.class).getIntent().getParcelableExtra("ProfileInfo");
		ProfessionItem edited = passed.getProfessions().get(1);
		assertEquals("Saida", edited.getRegion().getName());
		assertEquals(1, edited.getImages().size());
		assertEquals("Saida", saved("2").get(0).getRegion().getName());

		// The listener is called directly for row 1, which opens the delete dialog.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_button_profile).performClick();
		// The row leaves the list at once, while the toast and the server-side deletion are
		// awaited afterwards.
		assertEquals(1, rows.getCount());
		waitUntil(() -> "The profession has been deleted".equals(toast()));
		assertEquals(1, saved("2").size());
		assertEquals("Saida", saved("2").get(0).getRegion().getName());
	}
}
