package com.obtalia.reloaded.ui.lazyimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtalia.reloaded.R;
import com.obtalia.reloaded.networking.HttpDownload.HttpDownloadRequest;
import com.obtalia.reloaded.networking.HttpDownloadBuffer;

/**
 * An ImageView that loads its picture from a url through an HttpDownloadBuffer. It shows its
 * default_icon until the picture arrives, and its error_icon when the download fails.
 */
public class LazyImage extends ImageView {

	private Drawable defaultIcon;
	private Drawable errorIcon;
	/**
	 * The url whose picture this view waits for; answers for any other url are dropped.
	 */
	private String url;

	public LazyImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LazyImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LazyImage, defStyle, 0);
		this.defaultIcon = a.getDrawable(R.styleable.LazyImage_default_icon);
		this.errorIcon = a.getDrawable(R.styleable.LazyImage_error_icon);
		a.recycle();
		setImageDrawable(this.defaultIcon);
	}

	/**
	 * Shows the default icon, then the picture at url. A null or empty url keeps the default icon.
	 */
	public void loadBitmap(HttpDownloadBuffer<Bitmap> buffer, final String url) {
		setImageDrawable(this.defaultIcon);
		this.url = url;
		if (url == null || url.length() == 0)
			return;

		buffer.load(new HttpDownloadRequest(url, HttpDownloadRequest.METHOD_GET), new HttpDownloadBuffer.HttpDownloadBufferListener<Bitmap>() {
			@Override
			public void OnDownloadCompleted(Bitmap data) {
				if (url.equals(LazyImage.this.url))
					LazyImage.super.setImageBitmap(data);
			}

			@Override
			public void OnDownloadFailed() {
				if (url.equals(LazyImage.this.url))
					LazyImage.super.setImageDrawable(errorIcon);
			}
		});
	}

	/**
	 * A picture set directly replaces any that is still loading.
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		this.url = null;
		super.setImageBitmap(bm);
	}
}
