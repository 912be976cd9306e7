/*
 * Collects a name, number, about text, email, password and an optional profile picture, then
 * either creates an account or edits an existing one, depending on whether a ProfileInfo extra
 * arrived. onCreate binds the views and, in edit mode, prefills them. Tapping the picture opens a
 * gallery/camera chooser, and onActivityResult stores the chosen image as a file path. Tapping
 * Next runs Validate, which copies the field text into the objects that register or update then
 * send through their tasks. On status 1 both paths close this screen and open
 * AddProfessionActivity.
 */
package com.selnenia.m3allem;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnenia.m3allem.data.objects.ProfileInfo;
import com.selnenia.m3allem.data.objects.RegistrationItem;
import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.selnenia.m3allem.threading.tasks.EditGeneralInfoTask;
import com.selnenia.m3allem.threading.tasks.RegistraionFirstTask;
import com.selnenia.m3allem.utils.ImageUtils;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;
import com.obtalia.reloaded.ui.lazyimage.LazyImage;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationFirstActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request object that register sends; Validate and onActivityResult fill it field by field.
     */
    private RegistrationItem registrationItem;
    private Button mBtnNext;

    private EditText txtFullName, txtNumber, txtAbout, txtEmail, txtPassword, txtConfirmPassword;
    private Intent intentNext;
    /**
     * Set each time the chooser opens, and read back in onActivityResult when the result carries
     * no data Uri.
     */
    private Uri photoUri;
    private LazyImage mImgProfile;

    private Bitmap mCurrentImage;
    private LoadingView mLoadingView;
    private HttpDownloadBuffer<Bitmap> mBuffer ;
    /**
     * Non-null means edit mode: it is edited in place by Validate and onActivityResult, sent by
     * update, then forwarded to the next screen.
     */
    private ProfileInfo profileInfoIntent;
    /**
     * Collects the picture path while picking, and the text and user id after a successful
     * register, then is passed on as "ProfileInfoCreate".
     */
    private ProfileInfo profileInfoCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_first);
        getSupportActionBar().setTitle(getString(R.string.registration_title));
        // Shared image buffer that setupScreen hands to mImgProfile.loadBitmap.
        mBuffer = ((AppContext) getApplicationContext()).getBufferProvider().getImageBuffer();

        // Null when the screen is started without this extra, and that null is what selects
        // register over update in onClick.
        profileInfoIntent = getIntent().getParcelableExtra("ProfileInfo");
        profileInfoCreate = new ProfileInfo();
        registrationItem = new RegistrationItem();
        // Starts as an empty path, so register has a value for the picture even when no picture is
        // picked.
        registrationItem.setProfilePic("");
        //get objects
        mBtnNext = (Button)findViewById(R.id.btn_Next);
        mBtnNext.setOnClickListener(this);
        mImgProfile = (LazyImage)findViewById(R.id.registarion_image_profile);
        mImgProfile.setOnClickListener(this);

        txtFullName = (EditText)findViewById(R.id.registarion_textedit_fullname);

        txtNumber = (EditText)findViewById(R.id.registarion_textedit_numbre);
        txtAbout = (EditText)findViewById(R.id.registarion_textedit_about);
        txtEmail = (EditText)findViewById(R.id.registarion_textedit_email);
        txtPassword = (EditText)findViewById(R.id.registarion_textedit_password);
        txtConfirmPassword = (EditText)findViewById(R.id.registarion_textedit_confirm_password);


        // Prefill only applies when an existing profile was passed in.
        if(profileInfoIntent != null)
        {

            //Fill Info
            setupScreen();

        }

        // Attached after the content view is set and kept hidden until register or update shows
        // it.
        mLoadingView = LoadingView.attachToActivity(this);
        mLoadingView.hide();
        txtAbout.getRootView().setBackgroundColor(Color.WHITE);

    }

    private void setupScreen() {
        txtFullName.setText(profileInfoIntent.getFullName());
        txtNumber.setText(profileInfoIntent.getNumber());
        txtAbout.setText(profileInfoIntent.getAbout());
        txtEmail.setText(profileInfoIntent.getEmail());
        txtPassword.setText(profileInfoIntent.getPassword());
        // Both password fields get the stored password, so the confirm-password check in Validate
        // passes without retyping.
        txtConfirmPassword.setText(profileInfoIntent.getPassword());

        // The bare media folder address means the profile has no picture
        if(profileInfoIntent.getProfilePicture() == null || profileInfoIntent.getProfilePicture().equals("http://app-server.example/Media/"))
        {
            // The matched address is replaced with an empty path before it is handed to
            // loadBitmap.
            profileInfoIntent.setProfilePicture("");

        }


        mImgProfile.loadBitmap(mBuffer, profileInfoIntent.getProfilePicture());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.registarion_image_profile:
                // Define Intents
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Determine Uri of camera image to save.
                File file = ImageUtils.generateTempFile(this);
                photoUri = Uri.fromFile(file);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                // Chooser of filesystem options.
                String pickTitle = " ";
                // The chooser wraps the gallery intent, and EXTRA_INITIAL_INTENTS adds the camera
                // intent, so both appear in one list.
                Intent chooserIntent = Intent.createChooser(galleryIntent, pickTitle);
                // Add the camera options.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        new Intent[]{cameraIntent});

                startActivityForResult(chooserIntent, 1);
                break;
            case R.id.btn_Next:
                // Validate is needed here for its side effects as well: it copies the typed text
                // into registrationItem and profileInfoIntent, which the tasks then send.
                if(Validate())
                {
                    if(profileInfoIntent == null)
                    {
                    register();
                    }
                    else
                    {
                        update();
                    }

                }
                break;

        }
    }

    public void register ()
    {

        // The overlay style is applied on each call; the idle button calls register again, which
        // resends the same registrationItem.
        mLoadingView.show();
        mLoadingView.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                register();
            }
        });

        RegistraionFirstTask register = new RegistraionFirstTask(this);
        register.setTaskCallback(new BaseTask.BaseTaskCallback<Response<Integer>>() {

            @Override
            public void onPostExecute(Response<Integer> result) {
                // Status 1 puts result.data, the id, on profileInfoCreate and in the "UserId"
                // extra, with an empty profession list for the next screen to fill.
                switch (result.status) {
                    case 1:
                        //If register Gone Next Activity
                        mLoadingView.hide();
                        intentNext = new Intent(RegistrationFirstActivity.this,AddProfessionActivity.class);
                        profileInfoCreate.setEmail(txtEmail.getText().toString());
                        profileInfoCreate.setFullName(txtFullName.getText().toString());
                        profileInfoCreate.setAbout(txtAbout.getText().toString());
                        profileInfoCreate.setUserId(result.data.toString());

                        profileInfoCreate.setProfessions(new ArrayList<>());
                        intentNext.putExtra("ProfileInfoCreate", profileInfoCreate);
                        intentNext.putExtra("UserId", result.data.toString());
                        // This screen is finished before the next one starts, so Back from
                        // AddProfessionActivity does not return here.
                        finish();
                        startActivity(intentNext);

                        break;
                    // Status 4 stops the spinner and shows the text carried in result.extra; other
                    // statuses besides 1, 4 and 8 fall through with the overlay left as it is.
                    case 4:
                        mLoadingView.setLoading(false);
                        Toast.makeText(RegistrationFirstActivity.this,result.extra.toString(),Toast.LENGTH_SHORT).show();
                        break;
                    // Status 8 also hides the idle icon and shows the fixed email_exist string,
                    // whereas update's status 8 branch shows result.extra instead.
                    case 8:
                        mLoadingView.setLoading(false);
                        mLoadingView.showIdleIcon(false);
                        Toast.makeText(RegistrationFirstActivity.this,getString(R.string.email_exist),Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        register.executeAsync(registrationItem);
    }

    /**
     * Same loading and retry pattern as register, but sends profileInfoIntent, which Validate has
     * already updated with the typed values.
     */
    public void update()
    {
        mLoadingView.show();
        mLoadingView.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView loadingView) {
                super.OnIdleButtonClick(loadingView);
                update();
            }
        });

        EditGeneralInfoTask update = new EditGeneralInfoTask(RegistrationFirstActivity.this);
        update.setTaskCallback(new BaseTask.BaseTaskCallback<Response<Integer>>() {

            @Override
            public void onPostExecute(Response<Integer> result) {
                switch (result.status) {
                    case 1:
                        // If update succeeded go to next activity
                        mLoadingView.hide();
                        intentNext = new Intent(RegistrationFirstActivity.this,AddProfessionActivity.class);
                        // Forwards the edited object under "ProfileInfo", unlike register, which
                        // passes "ProfileInfoCreate" and "UserId".
                        intentNext.putExtra("ProfileInfo", profileInfoIntent);
                        finish();
                        startActivity(intentNext);
                        break;
                    case 4:
                        mLoadingView.setLoading(false);
                        Toast.makeText(RegistrationFirstActivity.this,result.extra.toString(),Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        mLoadingView.setLoading(false);
                        mLoadingView.showIdleIcon(false);
                        Toast.makeText(RegistrationFirstActivity.this,result.extra.toString(),Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        update.executeAsync(profileInfoIntent);


    }

    /**
     * Runs every check instead of stopping at the first failure, so each invalid field shows its
     * error at once. Name and number must be non-blank after trimming, the about text is not
     * checked, and the password needs at least 5 characters without trimming: "abcd" fails,
     * "abcde" passes.
     */
    public boolean Validate()
    {
        boolean validated=true;
        registrationItem.setFullName(txtFullName.getText().toString());
        if(txtFullName.getText().toString().trim().isEmpty())
        {
            txtFullName.setError(getString(R.string.required_field));
            validated=false;
        }


        registrationItem.setNumber(txtNumber.getText().toString());
        if(txtNumber.getText().toString().trim().isEmpty())
        {
            txtNumber.setError(getString(R.string.required_field));
            validated=false;
        }
        registrationItem.setAbout(txtAbout.getText().toString());


        registrationItem.setEmail(txtEmail.getText().toString());
        if (!isEmailValid(txtEmail.getText().toString())) {
            txtEmail.setError(getString(R.string.email_error_invalid));
            validated = false;
        }

        registrationItem.setPassword(txtPassword.getText().toString());
        if( txtPassword.getText().toString().length() < 5) {
            txtPassword.setError(getString(R.string.password_error_length));
            validated = false;
        }
        // The confirmation must match the password exactly, including case and spaces.
        if(!txtConfirmPassword.getText().toString().equals(txtPassword.getText().toString()))
        {

            txtConfirmPassword.setError(getString(R.string.password_error_mismatch));
            validated=false;
        }

        // In edit mode the same text is also written into profileInfoIntent, so update sends the
        // current field values.
        if(profileInfoIntent != null)
        {
            profileInfoIntent.setFullName(txtFullName.getText().toString());
            profileInfoIntent.setNumber(txtNumber.getText().toString());
            profileInfoIntent.setAbout(txtAbout.getText().toString());
            profileInfoIntent.setEmail(txtEmail.getText().toString());
            profileInfoIntent.setPassword(txtPassword.getText().toString());


        }

        return  validated;
    }

    public boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        // matches() must cover the whole input, so the ^ and $ anchors add nothing further.
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the previous picture and paths stay.
        if (resultCode == RESULT_OK)
        {
            // A gallery pick returns its Uri in data. Without one, it is a camera capture written
            // to photoUri.
            if(data != null && data.getData() != null)
            {
                try {
                    // The bitmap is decoded only for the preview; what gets stored is the file
                    // path that ImageUtils.getPath resolves from the Uri.
                    photoUri =  data.getData();
                    mCurrentImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(),photoUri);
                    mImgProfile.setImageBitmap(mCurrentImage);
                    registrationItem.setProfilePic(ImageUtils.getPath(this, photoUri));
                    if (profileInfoIntent != null) {
                        profileInfoIntent.setProfilePicture(ImageUtils.getPath(this, photoUri));
                    }
                    profileInfoCreate.setProfilePicture(ImageUtils.getPath(this, photoUri));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                // Camera capture: the picture was written to photoUri
                try {
                    // The capture is read back from the temp file and then re-saved by
                    // generateNewCameraCaptureFile, and it is that new path, not the temp file,
                    // that is stored.
                    String imgPath = ImageUtils.getPath(this, photoUri);
                    mCurrentImage = ImageUtils.decodeFile(imgPath);
                    imgPath = ImageUtils.generateNewCameraCaptureFile(this, mCurrentImage);
                    mImgProfile.setImageBitmap(mCurrentImage);
                    registrationItem.setProfilePic(imgPath);
                    if (profileInfoIntent != null) {
                        profileInfoIntent.setProfilePicture(imgPath);
                    }
                    profileInfoCreate.setProfilePicture(imgPath);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
