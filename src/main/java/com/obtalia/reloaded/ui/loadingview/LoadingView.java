package com.obtalia.reloaded.ui.loadingview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtalia.reloaded.R;

/**
 * An overlay that shows a progress indicator and a loading text while loading, and in its idle
 * state an idle text and a retry icon whose tap calls the IdleStateListener. It is visible and
 * loading when made. It takes touches only while loading, so the screen below stays usable when
 * idle; idle with its icon hidden it shows neither text nor background, so that screen stays
 * readable too.
 */
public class LoadingView extends FrameLayout {

	/**
	 * Told when the idle icon is tapped. The base puts the view back into loading.
	 */
	public static class IdleStateListener {
		public void OnIdleButtonClick(LoadingView loadingView) {
			loadingView.setLoading(true);
		}
	}

	private final ProgressBar progress;
	private final TextView loadingText;
	private final TextView idleText;
	private final ImageView idleIcon;

	private boolean loading = true;
	private boolean showLoadingText = true;
	private boolean showIdleText = true;
	private boolean showIdleIcon = true;
	private IdleStateListener listener;
	private Drawable veil;

	public LoadingView(Context context) {
		super(context);

		this.idleIcon = new ImageView(context);
		this.idleIcon.setImageResource(android.R.drawable.ic_popup_sync);
		this.idleIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.OnIdleButtonClick(LoadingView.this);
			}
		});
		this.progress = new ProgressBar(context);
		this.loadingText = new TextView(context);
		this.idleText = new TextView(context);

		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		box.addView(this.idleIcon);
		box.addView(this.progress);
		box.addView(this.loadingText);
		box.addView(this.idleText);
		addView(box, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		update();
	}

	/**
	 * Lays a new LoadingView over the activity's content.
	 */
	public static LoadingView attachToActivity(Activity activity) {
		LoadingView view = new LoadingView(activity);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return view;
	}

	private void update() {
		this.progress.setVisibility(this.loading ? VISIBLE : GONE);
		this.loadingText.setVisibility(this.loading && this.showLoadingText ? VISIBLE : GONE);
		this.idleText.setVisibility(!this.loading && this.showIdleText && this.showIdleIcon ? VISIBLE : GONE);
		this.idleIcon.setVisibility(!this.loading && this.showIdleIcon ? VISIBLE : GONE);
		setBackground(this.loading || this.showIdleIcon ? this.veil : null);
		setClickable(this.loading);
	}

	/**
	 * Makes the view visible and loading.
	 */
	public void show() {
		setVisibility(VISIBLE);
		setLoading(true);
	}

	public void hide() {
		setVisibility(GONE);
	}

	/**
	 * @param loading true for the progress indicator, false for the idle state
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
		update();
	}

	public void showIdleIcon(boolean show) {
		this.showIdleIcon = show;
		update();
	}

	public void showLoadingText(boolean show) {
		this.showLoadingText = show;
		update();
	}

	public void setLoadingText(String text) {
		this.loadingText.setText(text);
	}

	public void setIdleStateListener(IdleStateListener listener) {
		this.listener = listener;
	}

	/**
	 * Applies the LoadingView attributes that the style sets; the others stay as they are.
	 */
	public void switchStyle(int style) {
		TypedArray a = getContext().obtainStyledAttributes(style, R.styleable.LoadingView);

		if (a.hasValue(R.styleable.LoadingView_lv_background))
			this.veil = a.getDrawable(R.styleable.LoadingView_lv_background);
		this.showLoadingText = a.getBoolean(R.styleable.LoadingView_lv_showLoadingText, this.showLoadingText);
		this.showIdleText = a.getBoolean(R.styleable.LoadingView_lv_showIdleText, this.showIdleText);
		this.showIdleIcon = a.getBoolean(R.styleable.LoadingView_lv_showIdleIcon, this.showIdleIcon);
		if (a.hasValue(R.styleable.LoadingView_lv_loadingText))
			this.loadingText.setText(a.getString(R.styleable.LoadingView_lv_loadingText));
		if (a.hasValue(R.styleable.LoadingView_lv_IdleText))
			this.idleText.setText(a.getString(R.styleable.LoadingView_lv_IdleText));
		if (a.hasValue(R.styleable.LoadingView_lv_loadingTextColor))
			this.loadingText.setTextColor(a.getColor(R.styleable.LoadingView_lv_loadingTextColor, 0));
		if (a.hasValue(R.styleable.LoadingView_lv_IdleTextColor))
			this.idleText.setTextColor(a.getColor(R.styleable.LoadingView_lv_IdleTextColor, 0));
		if (a.hasValue(R.styleable.LoadingView_lv_loadingTextSize))
			this.loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.LoadingView_lv_loadingTextSize, 0));
		if (a.hasValue(R.styleable.LoadingView_lv_IdleTextSize))
			this.idleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.LoadingView_lv_IdleTextSize, 0));
		Drawable icon = a.getDrawable(R.styleable.LoadingView_lv_IdleIcon);
		if (icon != null)
			this.idleIcon.setImageDrawable(icon);

		a.recycle();
		update();
	}
}
