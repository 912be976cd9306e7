package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A region (city) where a tradesman works.
 */
public class Region extends NamedItem {

	public Region(String identity, String name) {
		super(identity, name);
	}

	/**
	 * A placeholder entry: the name is also its identity, so SearchActivity can tell it apart by
	 * comparing the identity with the name it was given.
	 */
	public Region(String name) {
		this(name, name);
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
}
