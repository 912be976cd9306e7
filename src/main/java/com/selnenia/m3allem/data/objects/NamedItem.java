package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of the server's lists: an identity and a name. toString() gives the name, which the
 * spinners show. Subclasses give the CREATOR that reads identity and name back in this order.
 */
public abstract class NamedItem implements Parcelable {

	@SerializedName("Id")
	private String identity;

	@SerializedName("Name")
	private String name;

	protected NamedItem(String identity, String name) {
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
