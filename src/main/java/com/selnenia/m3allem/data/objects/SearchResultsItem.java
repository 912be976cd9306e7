package com.selnenia.m3allem.data.objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A tradesman as the search and the details screens show him. Favorites stores these as JSON with
 * the same names the server writes. ranking is not sent by the server: the results list works it
 * out and keeps it here.
 */
public class SearchResultsItem {

	@SerializedName("M3allemId")
	private int m3allemId;

	@SerializedName("Name")
	private String name;

	@SerializedName("ProfilePic")
	private String profilePic;

	@SerializedName("NumberOfReviews")
	private int numberReviews;

	@SerializedName("Rating")
	private float rating;

	@SerializedName("RatingDetails")
	private RatingDetails[] ratingDetails;

	@SerializedName("Flag")
	private boolean flag;

	@SerializedName("Location")
	private String location;

	@SerializedName("About")
	private String about;

	@SerializedName("RegisteredSince")
	private String registeredSince;

	@SerializedName("PhoneNumbers")
	private String phoneNumbers;

	@SerializedName("Email")
	private String email;

	@SerializedName("Address")
	private String address;

	@SerializedName("Images")
	private ArrayList<RegistrationImages> images;

	@SerializedName("Ranking")
	private String ranking;

	public int getM3allemId() {
		return m3allemId;
	}

	public String getName() {
		return name;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public int getNumberReviews() {
		return numberReviews;
	}

	public float getRating() {
		return rating;
	}

	public RatingDetails[] getRatingDetails() {
		return ratingDetails;
	}

	/**
	 * A flagged (featured) tradesman is listed first, highlighted and without a rank.
	 */
	public boolean isFlag() {
		return flag;
	}

	public String getLocation() {
		return location;
	}

	public String getAbout() {
		return about;
	}

	public String getRegisteredSince() {
		return registeredSince;
	}

	public String getPhoneNumbers() {
		return phoneNumbers;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public ArrayList<RegistrationImages> getImages() {
		return images;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
}
