package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A photo of a profession. image is the server's picture address, or a file path on the device
 * when local is set (a photo just uploaded from this device).
 */
public class RegistrationImages implements Parcelable {

	@SerializedName("Id")
	private String id;

	@SerializedName("Image")
	private String image;

	private boolean local;

	public RegistrationImages() {
	}

	protected RegistrationImages(Parcel in) {
		id = in.readString();
		image = in.readString();
		local = in.readByte() != 0x00;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public static final Parcelable.Creator<RegistrationImages> CREATOR = new Parcelable.Creator<RegistrationImages>() {
		@Override
		public RegistrationImages createFromParcel(Parcel in) {
			return new RegistrationImages(in);
		}

		@Override
		public RegistrationImages[] newArray(int size) {
			return new RegistrationImages[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(image);
		dest.writeByte((byte) (local ? 0x01 : 0x00));
	}
}
