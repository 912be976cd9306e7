package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A work field (specialisation) of a trade, as the server lists it. toString() gives the name, which the spinners show.
 */
public class Specialization implements Parcelable {

	@SerializedName("Id")
	private String identity;

	@SerializedName("Name")
	private String name;

	public Specialization(String identity, String name) {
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

	public static final Parcelable.Creator<Specialization> CREATOR = new Parcelable.Creator<Specialization>() {
		@Override
		public Specialization createFromParcel(Parcel in) {
			return new Specialization(in.readString(), in.readString());
		}

		@Override
		public Specialization[] newArray(int size) {
			return new Specialization[size];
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
