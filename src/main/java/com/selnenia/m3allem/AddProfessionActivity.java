/*
 * Lists the professions of a profile being registered and lets the user edit one, add one, or
 * delete one on long-press. The profile comes from the "ProfileInfo" extra, or from
 * "ProfileInfoCreate" when that one is null, and it is passed to RegistrationSecondActivity for
 * both edits and additions. A delete removes the row at once and tells the server through a
 * background task.
 */
package com.selnenia.m3allem;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.selnenia.m3allem.adapters.ProfessionsAdapter;
import com.selnenia.m3allem.data.objects.ProfessionItem;
import com.selnenia.m3allem.data.objects.ProfileInfo;
import com.selnenia.m3allem.threading.BaseTask.BaseTaskCallback;
import com.selnenia.m3allem.threading.Response;
import com.selnenia.m3allem.threading.tasks.DeleteProfessionTask;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;

public class AddProfessionActivity extends BaseActivity implements
		OnClickListener {

	Button btnAddProfession;
	ListView list;
	ArrayList<ProfessionItem> professionItems;
	ProfileInfo profileInfo;
	LoadingView mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_profession);

		getSupportActionBar().setTitle(getString(R.string.registration_title));

		btnAddProfession = (Button) findViewById(R.id.regiter_button_add_profession);
		btnAddProfession.setOnClickListener(this);

		list = (ListView) findViewById(R.id.register_listview_add_profession);

		// "ProfileInfo" wins when both extras are present; "ProfileInfoCreate" is read only when
		// the first is null.
		profileInfo = getIntent().getParcelableExtra(
				"ProfileInfo") == null ? getIntent()
				.getParcelableExtra("ProfileInfoCreate") : getIntent()
				.getParcelableExtra("ProfileInfo");

		professionItems = profileInfo.getProfessions();

		mLoadingView = LoadingView.attachToActivity(this);
		mLoadingView.hide();

		// The adapter is final so the delete handler inside the long-press listener can notify it.
		final ProfessionsAdapter adapter = new ProfessionsAdapter(this,
				professionItems, profileInfo.getProfilePicture(),
				profileInfo.getFullName());

		list.setAdapter(adapter);

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Tapping a row opens the edit form with that profession and the whole profile,
				// while this screen stays open behind it.
				Intent intentEditProfession = new Intent(
						AddProfessionActivity.this,
						RegistrationSecondActivity.class);
				intentEditProfession.putExtra("ProfessionItem",
						professionItems.get(position));

				intentEditProfession.putExtra("ProfileInfo", profileInfo);
				AddProfessionActivity.this.startActivity(intentEditProfession);

			}
		});

		list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				final Dialog dlgProfile = new Dialog(
						AddProfessionActivity.this);
				dlgProfile.setContentView(R.layout.dialog_delete_profile);
				dlgProfile.setTitle(getString(R.string.confirm));

				Button btnDelete = (Button) dlgProfile
						.findViewById(R.id.delete_button_profile);
				dlgProfile.show();

				btnDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						dlgProfile.dismiss();

						// The id is read before the row is removed, because removal shifts every
						// later position down by one; the row disappears at once, and the task
						// callback only reports the result.
						deleteProfession(professionItems.get(position)
								.getProfessionId());
						professionItems.remove(position);
						adapter.notifyDataSetChanged();

					}
				});

				return true;
			}
		});

		list.getRootView().setBackgroundColor(Color.WHITE);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.regiter_button_add_profession:
			// Unlike an edit, adding closes this screen first, then opens the form with the
			// profile and the "UserId" extra passed straight through.
			finish();
			Intent intentProfession = new Intent(AddProfessionActivity.this,
					RegistrationSecondActivity.class);
			intentProfession.putExtra("ProfileInfo", profileInfo);
			intentProfession.putExtra("UserId",
					getIntent().getStringExtra("UserId"));
			startActivity(intentProfession);

			break;

		default:
			break;
		}
	}

	/**
	 * Shows the overlay, registers a retry that reruns the delete for the same id, and runs the
	 * delete in the background; on success the callback shows the text the server returned.
	 */
	public void deleteProfession(final String professionId) {

		mLoadingView.show();
		mLoadingView
				.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
		mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {

			@Override
			public void OnIdleButtonClick(LoadingView view) {
				super.OnIdleButtonClick(view);
				deleteProfession(professionId);
			}
		});

		DeleteProfessionTask deleteProfessionTask = new DeleteProfessionTask(
				this);

		deleteProfessionTask
				.setTaskCallback(new BaseTaskCallback<Response<String>>() {

					@Override
					public void onPostExecute(Response<String> result) {

						switch (result.status) {

						// connection error
						case 4:
							// The idle listener stays set, so clicking the idle button sends the
							// same delete again.
							mLoadingView.setLoading(false);
							Toast.makeText(AddProfessionActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;

						// data error
						case 8:
							mLoadingView.setLoading(false);
							mLoadingView.showIdleIcon(false);
							Toast.makeText(AddProfessionActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;

						// success
						case 1:
							// Hide loading view as task is completed
							mLoadingView.hide();
							Toast.makeText(AddProfessionActivity.this,
									result.data.toString(), Toast.LENGTH_LONG)
									.show();
							break;

						default:
							break;
						}
					}
				});

		deleteProfessionTask.executeAsync(professionId);
	}
}
