/*
 * Lets a user attach photos to one profession of a profile during registration, uploading each
 * picked or captured image and deleting images on long-press. The profession is the one whose id
 * matches the "ProId" extra, and its image list backs the grid adapter. A pick comes back through
 * onActivityResult, which builds registrationImage and calls sendImage, and the upload callback
 * then adds that image to the list. The Done button passes the user id, the profile and the
 * profession id on to AddProfessionActivity.
 */
package com.selnenia.m3allem;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selnenia.m3allem.adapters.ImagesGridAdapter;
import com.selnenia.m3allem.data.objects.ProfessionItem;
import com.selnenia.m3allem.data.objects.ProfileInfo;
import com.selnenia.m3allem.data.objects.RegistrationImages;
import com.selnenia.m3allem.threading.BaseTask.BaseTaskCallback;
import com.selnenia.m3allem.threading.Response;
import com.selnenia.m3allem.threading.tasks.DeleteImageTask;
import com.selnenia.m3allem.threading.tasks.SendImageTask;
import com.selnenia.m3allem.utils.ImageUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.io.File;
import java.util.ArrayList;

public class AddPhotosActivity extends BaseActivity implements
		OnClickListener {

	private ImagesGridAdapter adapter;
	private ImageButton imgAddPhoto;
	public Bitmap mCurrentImage;
	private GridView grid;
	/**
	 * Holds the camera's output file Uri between opening the chooser and onActivityResult; a
	 * gallery pick overwrites it with the picked content Uri.
	 */
	private Uri photoUri;
	private Button btnDone;
	private ProfileInfo profileInfo;
	/**
	 * The image being uploaded, made fresh for each pick in onActivityResult and read again by the
	 * upload callback, which sets its server id.
	 */
	private RegistrationImages registrationImage;
	private ArrayList<RegistrationImages> images = new ArrayList<RegistrationImages>();
	private LoadingView mLoadingView;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_photos);

		getSupportActionBar().setTitle(getString(R.string.registration_title));

		imgAddPhoto = (ImageButton) findViewById(R.id.register_imgButton_add_photo);
		imgAddPhoto.setOnClickListener(this);

		btnDone = (Button) findViewById(R.id.register_add_photo_button_done);
		btnDone.setOnClickListener(this);

		grid = (GridView) findViewById(R.id.register_add_photo_gridview);

		profileInfo = getIntent().getParcelableExtra("ProfileInfo");

		// With no profile, or a null image list, a fresh empty list is used. That list joins the
		// profession only after the first successful upload, when setImages is called.
		images = profileInfo == null || profileInfo
				.getProfessions()
				.get(getProfessionPos(profileInfo.getProfessions()))
				.getImages() == null ? new ArrayList<RegistrationImages>()
				: profileInfo
						.getProfessions()
						.get(getProfessionPos(profileInfo.getProfessions()))
						.getImages();

		adapter = new ImagesGridAdapter(this, images);

		// The user id comes from the profile when there is one, otherwise from the "UserId" extra.
		if (profileInfo != null)
			userId = profileInfo.getUserId();
		else
			userId = getIntent().getStringExtra("UserId");

		// The loading view is attached now but stays hidden until an upload or delete starts.
		mLoadingView = LoadingView.attachToActivity(this);
		mLoadingView.hide();

		grid.setAdapter(adapter);
		
		
		// A long-press only opens a confirmation dialog; the delete runs from the dialog's button,
		// using the position captured at long-press time.
		grid.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				final Dialog dlgProfile = new Dialog(AddPhotosActivity.this);
				dlgProfile.setContentView(R.layout.dialog_delete_profile);
				dlgProfile.setTitle(getString(R.string.confirm));

				Button btnDelete = (Button) dlgProfile
						.findViewById(R.id.delete_button_profile);
				dlgProfile.show();

				btnDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						deleteImage(images.get(position).getId(), position);
						dlgProfile.dismiss();

					}
				});

				// Returning true consumes the long-press, so no normal item click follows it.
				return true;
			}
		});

		imgAddPhoto.getRootView().setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_imgButton_add_photo:

			Intent pickIntent = new Intent();
			pickIntent.setType("image/*");
			pickIntent.setAction(Intent.ACTION_GET_CONTENT);

			Intent takePhotoIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			// The camera needs a known file to write into, so a temp file is made first and its
			// Uri is kept in photoUri for onActivityResult.
			File file = ImageUtils.generateTempFile(this);

			photoUri = Uri.fromFile(file);

			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

			String pickTitle = " ";
			Intent chooserIntent = Intent.createChooser(pickIntent, pickTitle);

			// EXTRA_INITIAL_INTENTS adds the camera as an entry beside the apps that can pick an
			// image, so one chooser offers both.
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					new Intent[] { takePhotoIntent });

			startActivityForResult(chooserIntent, 1);

			break;

		case R.id.register_add_photo_button_done:

			Tracker v3EasyTracker = EasyTracker.getInstance(this);

			// Set the screen name for the app view hit.
			v3EasyTracker.set("&cd", "Registration ");
			v3EasyTracker.send(MapBuilder.createAppView().build());
			Intent intentDone = new Intent(this, AddProfessionActivity.class);
			intentDone.putExtra("UserId", userId);
			intentDone.putExtra("ProfileInfo", profileInfo);
			intentDone.putExtra("ProId", getIntent().getStringExtra("ProId"));
			// finish only marks this screen to close; the method goes on and starts the next
			// screen, and this one leaves the back stack.
			finish();
			startActivity(intentDone);

			break;

		default:
			break;
		}
	}

	/**
	 * Shows the overlay, registers a retry that reruns this method, then uploads
	 * registrationImage's path in the background; result.status picks what the callback does when
	 * the task ends.
	 */
	public void sendImage() {

		mLoadingView.show();
		mLoadingView
				.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
		mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {

			@Override
			public void OnIdleButtonClick(LoadingView view) {
				super.OnIdleButtonClick(view);
				sendImage();
			}
		});

		final SendImageTask sendImageTask = new SendImageTask(this);
		sendImageTask
				.setTaskCallback(new BaseTaskCallback<Response<Integer>>() {

					@Override
					public void onPostExecute(Response<Integer> result) {

						switch (result.status) {

						// connection error
						case 4:
							// The idle listener stays set, so clicking the idle button calls
							// sendImage again with the same registrationImage.
							mLoadingView.setLoading(false);
							Toast.makeText(AddPhotosActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;

						// data error
						case 8:
							mLoadingView.setLoading(false);
							// Unlike a connection error, a data error also turns off the idle
							// icon.
							mLoadingView.showIdleIcon(false);
							Toast.makeText(AddPhotosActivity.this,
									result.extra.toString(), Toast.LENGTH_SHORT)
									.show();
							break;

						// success
						case 1:
							// Hide loading view as task is completed
							mLoadingView.hide();

							// The value the server returns becomes the image's id, which a later
							// deleteImage call sends back.
							registrationImage.setId(result.data.toString());
							registrationImage.setLocal(true);

							images.add(registrationImage);

							// The list is written back into the profile, when there is one, so the
							// images go along with "ProfileInfo" to the next screen.
							if (profileInfo != null)
								profileInfo
									.getProfessions()
									.get(getProfessionPos(profileInfo
											.getProfessions()))
									.setImages(images);
							adapter.notifyDataSetChanged();

							Toast.makeText(AddPhotosActivity.this,
									getString(R.string.toast_photo_added),
									Toast.LENGTH_SHORT).show();
							break;

						default:
							break;
						}
					}
				});

		// Execute the task passing the image path, userId and professionId
		sendImageTask.executeAsync(new Object[] { registrationImage.getImage(),
				userId, getIntent().getStringExtra("ProId") });
	}

	/**
	 * Uses the same overlay and retry pattern as sendImage, and removes the image from the list
	 * only after the server reports success; for example, deleting position 2 of 4 images leaves
	 * 3, and the grid redraws.
	 */
	public void deleteImage(final String imageId, final int position) {

		mLoadingView.show();
		mLoadingView
				.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
		mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {

			@Override
			public void OnIdleButtonClick(LoadingView view) {
				super.OnIdleButtonClick(view);
				deleteImage(imageId, position);
			}
		});

		DeleteImageTask deleteImageTask = new DeleteImageTask(this);

		deleteImageTask.setTaskCallback(new BaseTaskCallback<Response<Void>>() {

			@Override
			public void onPostExecute(Response<Void> result) {

				switch (result.status) {

				// connection error
				case 4:
					mLoadingView.setLoading(false);
					Toast.makeText(AddPhotosActivity.this,
							result.extra.toString(), Toast.LENGTH_SHORT).show();
					break;

				// data error
				case 8:
					mLoadingView.setLoading(false);
					mLoadingView.showIdleIcon(false);
					Toast.makeText(AddPhotosActivity.this,
							result.extra.toString(), Toast.LENGTH_SHORT).show();
					break;

				// success
				case 1:
					// Hide loading view as task is completed
					mLoadingView.hide();

					// Removal is by the index captured at long-press, so the list order must not
					// change between the long-press and the success callback.
					images.remove(position);
					adapter.notifyDataSetChanged();
					Toast.makeText(AddPhotosActivity.this,
							"Photo Deleted Successfully", Toast.LENGTH_SHORT)
							.show();
					break;

				default:
					break;
				}
			}
		});

		// Execute the task passing the image ID to be deleted
		deleteImageTask.executeAsync(imageId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A data Intent with a Uri means a gallery pick. Otherwise the camera wrote to photoUri.
		// Any exception is only logged and nothing is uploaded.
		if (resultCode == RESULT_OK) {

			// Gallery branch: the bitmap is loaded into mCurrentImage, but the upload uses the
			// file path that ImageUtils.getPath resolves from the content Uri.
			if (data != null && data.getData() != null) {
				try {
					photoUri = data.getData();
					mCurrentImage = MediaStore.Images.Media.getBitmap(
							getContentResolver(), photoUri);

					registrationImage = new RegistrationImages();
					registrationImage.setImage(ImageUtils.getPath(this,
							photoUri));

					sendImage();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				try {

					// Camera branch: the photo is decoded from the file behind photoUri and
					// written again by generateNewCameraCaptureFile, and that new path is the one
					// uploaded.
					String imgPath = ImageUtils.getPath(this, photoUri);

					mCurrentImage = ImageUtils.decodeFile(imgPath);
					imgPath = ImageUtils.generateNewCameraCaptureFile(this,
							mCurrentImage);

					registrationImage = new RegistrationImages();
					registrationImage.setImage(imgPath);

					sendImage();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Searches in order for the first profession whose id equals the "ProId" extra and returns 0
	 * when none matches; with ids "7" and "9", a ProId of "9" gives 1, while a ProId of "5" or a
	 * missing extra gives 0, so "7" is used.
	 */
	private int getProfessionPos(ArrayList<ProfessionItem> prof) {

		String proid = getIntent().getStringExtra("ProId");
		int pos = 0;
		for (int i = 0; i < prof.size(); i++) {
			if (prof.get(i).getProfessionId().equals(proid)) {
				pos = i;
				break;
			}
		}

		return pos;
	}
}
