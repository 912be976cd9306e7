/*
 * Carries a tradesman's profile between screens as a Parcelable and between app and server as JSON
 * under the Gson names. The Parcel constructor reads the eight fields in exactly the order
 * writeToParcel writes them: userId, fullName, number, email, password, about, profilePicture,
 * then professions. A new field must go at the same position in both methods. Otherwise every
 * later value lands in the wrong field. CREATOR rebuilds a profile through that constructor.
 */
package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A tradesman's profile with his professions. profilePicture is the server's picture address, or a
 * file path on the device once a new picture is chosen for upload.
 */
public class ProfileInfo implements Parcelable {

	@SerializedName("UserId")
	private String userId;

	@SerializedName("FullName")
	private String fullName;

	@SerializedName("Number")
	private String number;

	@SerializedName("Email")
	private String email;

	/**
	 * The password travels both in the JSON under "Password" and in the parcel, like every other
	 * field.
	 */
	@SerializedName("Password")
	private String password;

	@SerializedName("About")
	private String about;

	@SerializedName("ProfilePicture")
	private String profilePicture;

	/**
	 * Stays null when the JSON has no Professions key or when the empty constructor is used.
	 */
	@SerializedName("Professions")
	private ArrayList<ProfessionItem> professions;

	public ProfileInfo() {
	}

	/**
	 * Must mirror writeToParcel step for step. Parcel strings carry no names, so reading about
	 * before email, for instance, would swap their values.
	 */
	protected ProfileInfo(Parcel in) {
		userId = in.readString();
		fullName = in.readString();
		number = in.readString();
		email = in.readString();
		password = in.readString();
		about = in.readString();
		profilePicture = in.readString();
		// Each element is rebuilt through ProfessionItem.CREATOR. A null list written by
		// writeTypedList comes back as null.
		professions = in.createTypedArrayList(ProfessionItem.CREATOR);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public void setProfilePicture(String profilePicture) {
		this.profilePicture = profilePicture;
	}

	public ArrayList<ProfessionItem> getProfessions() {
		return professions;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list change this profile.
	 */
	public void setProfessions(ArrayList<ProfessionItem> professions) {
		this.professions = professions;
	}

	/**
	 * Android looks for a public static field named CREATOR when it unparcels, so this name and
	 * modifier must stay.
	 */
	public static final Parcelable.Creator<ProfileInfo> CREATOR = new Parcelable.Creator<ProfileInfo>() {
		@Override
		public ProfileInfo createFromParcel(Parcel in) {
			return new ProfileInfo(in);
		}

		@Override
		public ProfileInfo[] newArray(int size) {
			return new ProfileInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeTypedList also takes a null list, which createTypedArrayList reads back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(fullName);
		dest.writeString(number);
		dest.writeString(email);
		dest.writeString(password);
		dest.writeString(about);
		dest.writeString(profilePicture);
		dest.writeTypedList(professions);
	}
}
