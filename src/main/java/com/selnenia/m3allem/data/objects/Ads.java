/*
 * Holds one ad, filled from JSON through its serialized names, and passed between screens as a
 * Parcel.
 */
package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One ad of the home pager: the address of its picture and the link a tap opens.
 */
public class Ads implements Parcelable {

	@SerializedName("Photo")
	private String photo;

	@SerializedName("Link")
	private String link;

	/**
	 * Reads photo then link, the order writeToParcel writes them; changing either order alone
	 * swaps the two strings.
	 */
	protected Ads(Parcel in) {
		photo = in.readString();
		link = in.readString();
	}

	public String getPhoto() {
		return photo;
	}

	public String getLink() {
		return link;
	}

	public static final Parcelable.Creator<Ads> CREATOR = new Parcelable.Creator<Ads>() {
		@Override
		public Ads createFromParcel(Parcel in) {
			return new Ads(in);
		}

		@Override
		public Ads[] newArray(int size) {
			return new Ads[size];
		}
	};

	@Override
	public int describeContents() {
		// The parcel holds only strings and no file descriptors, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(photo);
		dest.writeString(link);
	}
}
