/*
 * Holds one rating title with its count, which Gson fills from the JSON keys "Title" and
 * "NumberOfRatings".
 */
package com.selnenia.m3allem.data.objects;

import com.google.gson.annotations.SerializedName;

public class RatingDetails {

	@SerializedName("Title")
	protected String RatingName;
	@SerializedName("NumberOfRatings")
	protected int number;

	public String getRatingName() {
		return RatingName;
	}

	public void setRatingName(String ratingName) {
		RatingName = ratingName;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
