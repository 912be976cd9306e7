package com.selnenia.m3allem.data.objects;

import com.google.gson.annotations.SerializedName;

/**
 * What a successful login answers: the user's id and full name.
 */
public class LoginResponse {

	@SerializedName("UserId")
	private String userId;

	@SerializedName("FullName")
	private String fullName;

	public String getUserId() {
		return userId;
	}

	public String getFullName() {
		return fullName;
	}
}
