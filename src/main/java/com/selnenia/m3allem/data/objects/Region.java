package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A region (city) where a tradesman works. toString() gives the name, which the spinners show.
 */
public class Region implements Parcelable {

	@SerializedName("Id")
	private String identity;

	@SerializedName("Name")
	private String name;

	public Region(String identity, String name) {
		this.identity = identity;
		this.name = name;
	}

	/**
	 * A placeholder entry: the name is also its identity, so SearchActivity can tell it apart by
	 * comparing the identity with the name it was given.
	 */
	public Region(String name) {
		this(name, name);
	}

	public String getIdentity() {
		return identity;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	public static final Parcelable.Creator<Region> CREATOR = new Parcelable.Creator<Region>() {
		@Override
		public Region createFromParcel(Parcel in) {
			return new Region(in.readString(), in.readString());
		}

		@Override
		public Region[] newArray(int size) {
			return new Region[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(identity);
		dest.writeString(name);
	}
}
