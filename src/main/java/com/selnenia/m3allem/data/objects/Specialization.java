package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A work field (specialisation) of a trade, as the server lists it.
 */
public class Specialization extends NamedItem {

	public Specialization(String identity, String name) {
		super(identity, name);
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
}
