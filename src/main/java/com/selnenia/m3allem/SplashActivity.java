/*
 * Shows a splash screen for three seconds, then opens HomeActivity and finishes itself so that
 * Back does not return to it. On first launch it saves the device's language as the app language,
 * or "en" when the device locale has no language code. The delayed hand-off is posted on a handler
 * whose pending work is cleared in onDestroy, so leaving the splash early does not still open
 * home.
 */
package com.selnenia.m3allem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;

import com.selnenia.m3allem.data.local.LocalDataProvider;
import com.google.android.gcm.GCMRegistrar;
import com.obtalia.reloaded.eyetracking.Tracker;

import java.util.Locale;

public class SplashActivity extends Activity {

	// Runs the hand-off to home; what it still holds is dropped when the splash goes.
	private final Handler handler = new Handler();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        getActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        PushController controller = new PushController();
        controller.enable(this);

        //take the current locale the first time u launch the app
        if (LocalDataProvider.getInstance(this).getLanguage().equals("firstTime")) {
            // The "firstTime" marker means no language has been saved yet, so this branch runs
            // only until the first save.
            if (!Locale.getDefault().getLanguage().equals("")) {
                LocalDataProvider.getInstance(SplashActivity.this).saveLanguage(Locale.getDefault().getLanguage());
            } else {
                LocalDataProvider.getInstance(SplashActivity.this).saveLanguage("en");
            }
        }

        Tracker.register(this, 208);

        // After 3000 ms, HomeActivity starts and the splash finishes, which removes it from the
        // back stack.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent startmainmenu = new Intent(SplashActivity.this, HomeActivity.class);
                SplashActivity.this.startActivity(startmainmenu);
                SplashActivity.this.finish();
            }
        }, 3000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        GCMRegistrar.onDestroy(this);
        // Cancels the pending hand-off if the splash is destroyed before three seconds pass;
        // without this, HomeActivity would still be started from a dead activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
