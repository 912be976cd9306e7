package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A category of trade, as the server lists it. toString() gives the name, which the spinners show.
 */
public class Category implements Parcelable {

	@SerializedName("Id")
	private String identity;

	@SerializedName("Name")
	private String name;

	public Category(String identity, String name) {
		this.identity = identity;
		this.name = name;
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

	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
		@Override
		public Category createFromParcel(Parcel in) {
			return new Category(in.readString(), in.readString());
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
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
