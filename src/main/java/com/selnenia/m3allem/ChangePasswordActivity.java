/*
 * Lets the user pick a new password, checks it locally, then sends it with the user id from the
 * launching intent through an asynchronous ChangePasswordTask. The Save button's listener
 * validates the fields and only then calls changePassword. changePassword shows a loading overlay
 * and runs the task. The task callback picks what happens next from the response status: close the
 * screen, show an error toast, or leave the overlay idle. The overlay's idle button calls
 * changePassword again to retry the request.
 */
package com.selnenia.m3allem;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnenia.m3allem.threading.BaseTask;
import com.selnenia.m3allem.threading.Response;
import com.selnenia.m3allem.threading.tasks.ChangePasswordTask;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

public class ChangePasswordActivity extends BaseActivity {

    private Button btnSave;

    private EditText txtNewPass;
    private EditText txtConfPass;

    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepass);

        getSupportActionBar().setTitle(getString(R.string.change_password_title));

        btnSave = (Button) findViewById(R.id.changepass_button);
        txtNewPass = (EditText) findViewById(R.id.changepass_newpass);
        txtConfPass = (EditText) findViewById(R.id.changepass_confirmpass);

        // The overlay is attached once here and hidden straight away, so it only appears after a
        // valid submit.
        mLoadingView = LoadingView.attachToActivity(this);
        mLoadingView.hide();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The length check uses the trimmed text: "  abcd " trims to "abcd", which has 4
                // characters and is rejected. The text that is sent is not trimmed.
                if (txtNewPass.getText().toString().trim().length() < 5) {
                    txtNewPass.setError(getString(R.string.password_error_length));
                } else if (!txtConfPass.getText().toString().equals(txtNewPass.getText().toString())) {
                    txtConfPass.setError(getString(R.string.password_error_mismatch));
                } else {
                    changePassword();
                }

            }
        });

        btnSave.getRootView().setBackgroundColor(Color.WHITE);

    }

    /**
     * This runs from the Save button and again from the overlay's idle button, so each retry makes
     * a new task with the current field text.
     */
    public void changePassword() {

        mLoadingView.show();
        mLoadingView.switchStyle(R.style.GrandCinemasLebanon_LoadingViewOverlay);
        mLoadingView.setIdleStateListener(new LoadingView.IdleStateListener() {
            @Override
            public void OnIdleButtonClick(LoadingView view) {
                super.OnIdleButtonClick(view);
                changePassword();
            }
        });

        ChangePasswordTask changePassTask = new ChangePasswordTask(ChangePasswordActivity.this);
        changePassTask.setTaskCallback(new BaseTask.BaseTaskCallback<Response<String>>() {

            @Override
            public void onPostExecute(Response<String> result) {
                // Only statuses 1, 4 and 8 have a branch. For any other status the overlay stays
                // in its loading state and no message is shown.
                switch (result.status) {
                    case 1:
                        mLoadingView.hide();
                        Toast.makeText(ChangePasswordActivity.this, getString(R.string.password_success_changed), Toast.LENGTH_SHORT).show();
                        finish();
                        break;

                    case 4:
                        mLoadingView.setLoading(false);
                        Toast.makeText(ChangePasswordActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;

                    // This branch does the same as status 4, and also calls showIdleIcon(false) on
                    // the overlay.
                    case 8:
                        mLoadingView.setLoading(false);
                        mLoadingView.showIdleIcon(false);
                        Toast.makeText(ChangePasswordActivity.this, result.extra.toString(), Toast.LENGTH_SHORT).show();
                        break;

                }

            }
        });
        // The task gets the user id first and the new password second. The user id comes from the
        // "UserId" extra of the intent that started this screen.
        changePassTask.executeAsync(new Object[]{getIntent().getStringExtra("UserId"),
                txtNewPass.getText().toString()});
    }
}
