package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A country the app serves, with the address of its flag picture. Its identity is the CountryId
 * that every request sends.
 */
public class Countries implements Parcelable {

	@SerializedName("Id")
	private String identity;

	@SerializedName("Name")
	private String name;

	@SerializedName("Flag")
	private String flag;

	protected Countries(Parcel in) {
		identity = in.readString();
		name = in.readString();
		flag = in.readString();
	}

	public String getIdentity() {
		return identity;
	}

	public String getName() {
		return name;
	}

	public String getFlag() {
		return flag;
	}

	public static final Parcelable.Creator<Countries> CREATOR = new Parcelable.Creator<Countries>() {
		@Override
		public Countries createFromParcel(Parcel in) {
			return new Countries(in);
		}

		@Override
		public Countries[] newArray(int size) {
			return new Countries[size];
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
		dest.writeString(flag);
	}
}
