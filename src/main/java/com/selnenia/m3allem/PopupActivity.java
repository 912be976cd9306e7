/*
 * Shows a pushed message on its own screen, taking the title, body and link from the launching
 * intent's extras "Title", "Body" and "Link". The text is applied in onResume rather than
 * onCreate. A later intent delivered through onNewIntent therefore replaces pushIntent and is
 * shown on the following resume. The open button starts SplashActivity when this popup is the base
 * of a running task, or otherwise just finishes; dismiss only finishes.
 */
package com.selnenia.m3allem;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class PopupActivity extends Activity {

	private TextView txtMessage, txtTitle;
	private Button btnOpen, btnDismiss;
	private Intent pushIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_popup);
		txtTitle = (TextView) findViewById(R.id.popup_title);
		txtMessage = (TextView) findViewById(R.id.popup_message);
		
		btnOpen = (Button) findViewById(R.id.popup_btn_open);
		btnDismiss = (Button) findViewById(R.id.popup_btn_dismiss);
		
		pushIntent = getIntent();
		
		btnOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the popup is the base of a task, finishing alone would leave the app's
				// screens closed, so SplashActivity is started first.
				if(isOnlyActivityInStack()){
					Intent main = new Intent(PopupActivity.this, SplashActivity.class);
					main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(main);
				  finish();
				}else{
					finish();
				}
				
			}
		});
		
		btnDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		setupPopup();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only stored here; onResume, which follows a new intent, calls setupPopup to show it.
		pushIntent = intent;
	}

	protected void setupPopup() {
		String text = pushIntent.getStringExtra("Body");
		String title = pushIntent.getStringExtra("Title");
		String link = pushIntent.getStringExtra("Link");
		
		// Each view is set only for a non-empty extra, so a missing extra leaves the text the view
		// already had.
		if (!TextUtils.isEmpty(text)) {
			txtMessage.setText(Html.fromHtml(text).toString());
		}
		if (!TextUtils.isEmpty(title)) {
			txtTitle.setText(Html.fromHtml(title).toString());
		}
		
		// append the link to the message only when the push carries one, after the body if any
		if(!TextUtils.isEmpty(link)) {
			txtMessage.setText(Html.fromHtml(TextUtils.isEmpty(text) ? "" : text).toString() +" "+ Html.fromHtml(link).toString());
		}
		
		// Turns web addresses in the message, including an appended link, into clickable links.
		Linkify.addLinks(txtMessage, Linkify.WEB_URLS);
	}

	/**
	 * Despite its name, it returns true when any running task has this activity class, in this
	 * package, as its base activity.
	 */
	private boolean isOnlyActivityInStack() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> tasks = am
				.getRunningTasks(Integer.MAX_VALUE);

		boolean found = false;
		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (task.baseActivity.getPackageName().equals(getPackageName())
					&& task.baseActivity.getClassName().equals(
							getClass().getName())) {
				found = true;
				break;
			}
		}

		return found;
	}
}
