package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A country the app serves, with the address of its flag picture. Its identity is the CountryId
 * that every request sends.
 */
public class Countries extends NamedItem {

	@SerializedName("Flag")
	private String flag;

	protected Countries(Parcel in) {
		super(in.readString(), in.readString());
		flag = in.readString();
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
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(flag);
	}
}
