/*
 * A trade category that adds no fields to NamedItem, so its parcel carries only identity and name.
 */
package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of trade, as the server lists it.
 */
public class Category extends NamedItem {

	public Category(String identity, String name) {
		super(identity, name);
	}

	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
		@Override
		public Category createFromParcel(Parcel in) {
			// Arguments are evaluated left to right, so the first string read becomes the identity
			// and the second the name.
			return new Category(in.readString(), in.readString());
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}
	};
}
