/*
 * Lets the user rate and review the m3allem held in AppContext, with a name, review text and an
 * optional photo from the gallery or the camera. onClick opens a chooser and prepares a temp file
 * for the camera; onActivityResult then sets imgPath and the preview from the returned photo. Save
 * asks for confirmation, after which sendReview sends the id, name, imgPath, rating and text
 * through SendFeedbakTask. On status 1 the id is stored in ReviewedM3allems and the screen closes.
 * Screen views are reported to Google Analytics between onStart and onStop.
 */
package com.selnenia.m3allem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.selnenia.m3allem.data.local.ReviewedM3allems;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.selnenia.m3allem.threading.tasks.SendFeedbakTask;
import com.selnenia.m3allem.utils.ImageUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.io.File;

public class WriteReviewActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton imgTakePhoto;
    private EditText txtName;
    private LinearLayout lnSave, lnCancel;
    private EditText txtReview;
    private RatingBar rbReview;
    private LoadingView mLoadingView;

    /**
     * Image path sent with the review: it stays empty when no photo is chosen, and for camera
     * shots it points at the re-saved copy.
     */
    private String imgPath = "";
    /**
     * Set to the temp file in onClick so the camera result can be found, because with EXTRA_OUTPUT
     * the camera returns no data Uri; a gallery pick replaces it.
     */
    private Uri photoUri;
    /**
     * The last decoded photo, kept so it can be shown in the preview button.
     */
    private Bitmap bmpImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_review);

        getSupportActionBar().hide();
        getSupportActionBar().setTitle(getString(R.string.view_reviews_title));

        lnCancel = (LinearLayout) findViewById(R.id.menu_linear_cancel);
        lnCancel.setOnClickListener(this);

        lnSave = (LinearLayout) findViewById(R.id.menu_linear_save);
        lnSave.setOnClickListener(this);

        rbReview = (RatingBar) findViewById(R.id.menu_review_ratingbar);

        imgTakePhoto = (ImageButton) findViewById(R.id.write_review_take_photo);
        txtName = (EditText) findViewById(R.id.write_review_name);
        txtReview = (EditText) findViewById(R.id.write_review_review);

        imgTakePhoto.setOnClickListener(this);


        lnCancel.getRootView().setBackgroundColor(Color.WHITE);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // activityStart is paired with activityStop in onStop so Analytics tracks the screen's
        // visible time.
        EasyTracker.getInstance(this).activityStart(this);
        Tracker v3EasyTracker = EasyTracker.getInstance(this);
        // "&cd" is the screen-name field, so the app view sent next is recorded as "Write a
        // review".
        v3EasyTracker.set("&cd", "Write a review");
        v3EasyTracker.send(MapBuilder.createAppView().build());
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    public void sendReview() {

        // As in the retry flow, only the first call attaches and wires the overlay; tapping its
        // idle button resends the same form values.
        if (mLoadingView == null) {
            mLoadingView = LoadingView.attachToActivity(this);
            mLoadingView.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);

            mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
                @Override
                public void OnIdleButtonClick(LoadingView layout) {
                    super.OnIdleButtonClick(layout);
                    sendReview();
                }

            });

        }


        SendFeedbakTask task = new SendFeedbakTask(this);
        task.setTaskCallback(new BaseTask.BaseTaskCallback<Response<String>>() {
            @Override
            public void onPostExecute(Response<String> result) {

                // On status 1 the success toast shows and the id is stored in ReviewedM3allems
                // before finish(). Statuses 4 and 8 both stop loading and toast result.extra, but
                // only 8 also hides the idle icon.
                switch (result.status) {
                    case 1:
                        mLoadingView.hide();
                        Toast.makeText(WriteReviewActivity.this, getString(R.string.review_sucess), Toast.LENGTH_SHORT).show();
                        ReviewedM3allems.insert(WriteReviewActivity.this
                                , ((AppContext) getApplicationContext()).getM3allemDetails().getM3allemId());
                        WriteReviewActivity.this.finish();
                        break;
                    case 4:
                        mLoadingView.setLoading(false);
                        Toast.makeText(WriteReviewActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        mLoadingView.setLoading(false);
                        mLoadingView.showIdleIcon(false);
                        Toast.makeText(WriteReviewActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });


        // Read at send time, so the id sent is the same one stored in ReviewedM3allems on success.
        int M3allemId = ((AppContext) getApplicationContext()).getM3allemDetails().getM3allemId();

        // The task gets five strings in this order: id, name, image path, rating and review text.
        // The rating is sent as a float string, so 3.5 stars becomes "3.5".
        task.executeAsync(new Object[]{
                Integer.toString(M3allemId),
                txtName.getText().toString(),
                imgPath,
                Float.toString(rbReview.getRating()),
                txtReview.getText().toString()
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.write_review_take_photo:

                // Offer both gallery and camera as options.
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);

                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Temp file to store camera output.
                File newFile = ImageUtils.generateTempFile(this);
                // Stored in the field because the camera writes to this file and returns no Uri;
                // onActivityResult reads it back from there.
                photoUri = Uri.fromFile(newFile);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                String pickTitle = " ";
                Intent chooserIntent = Intent.createChooser(pickIntent, pickTitle);
                // Put other intents into the chooser for the user to pick from.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        new Intent[]{takePhotoIntent});

                // onActivityResult does not check request code 1, so any RESULT_OK result is
                // handled as a photo.
                startActivityForResult(chooserIntent, 1);

                break;

            case R.id.menu_linear_cancel:
                finish();
                break;

            case R.id.menu_linear_save:
                // set up dialog

                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle(getString(R.string.write_review_dialog_submit));
                adb.setIcon(android.R.drawable.ic_dialog_alert);
                // Only OK sends the review; Cancel just closes the dialog and leaves the form as
                // it is.
                adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sendReview();
                    }
                });
                adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                adb.show();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A data Uri marks a gallery pick; any other OK result is taken to be a camera shot
            // saved to photoUri.
            if (data != null && data.getData() != null) { // an image has been selected from the gallery.

                try {

                    photoUri = data.getData();
                    // The full bitmap is loaded for the preview, and imgPath is resolved from the
                    // same Uri for upload.
                    bmpImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
                    imgPath = ImageUtils.getPath(this, photoUri);
                    imgTakePhoto.setImageBitmap(bmpImage);

                } catch (Exception e) {
                    // A failure here is only logged, and the steps after it are skipped, so the
                    // preview or imgPath may keep their earlier values.
                    e.printStackTrace();
                }
            } else {
                // The image has been taken from the camera into photoUri.
                try {

                    // Data holds no Uri here because EXTRA_OUTPUT was set, so photoUri still points at
                    // the temp file made in onClick. After the next steps, imgPath points at the
                    // re-saved copy rather than the temp file.
                    imgPath = ImageUtils.getPath(this, photoUri);

                    // Read the captured image.
                    bmpImage = ImageUtils.decodeFile(imgPath);

                    // Save the decoded image to a new capture file.
                    imgPath = ImageUtils.generateNewCameraCaptureFile(this, bmpImage);

                    // Shows the decoded bitmap; imgPath now refers to the re-saved file, not the
                    // camera's temp file.
                    imgTakePhoto.setImageBitmap(bmpImage);
                } catch (Exception e) {
                    // A failure while resolving, decoding or saving is only logged, so the earlier
                    // imgPath and preview may remain.
                    e.printStackTrace();
                }
            }
        }
    }

}
