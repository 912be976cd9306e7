/*
 * Gson fills a review from the keys Name, Date, Description, Rating and Image. The date stays the
 * raw MM/dd/yyyy string, and parsing it is left to whoever shows it. Only the name can be changed
 * after reading.
 */
package com.selnenia.m3allem.data.objects;

import com.google.gson.annotations.SerializedName;

/**
 * One review of a tradesman. The date comes as MM/dd/yyyy.
 */
public class ReviewItem {

	@SerializedName("Name")
	private String name;

	@SerializedName("Date")
	private String date;

	@SerializedName("Description")
	private String description;

	/**
	 * A missing Rating key leaves this at 0.0.
	 */
	@SerializedName("Rating")
	private float rating;

	@SerializedName("Image")
	private String image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public float getRating() {
		return rating;
	}

	public String getImage() {
		return image;
	}
}
