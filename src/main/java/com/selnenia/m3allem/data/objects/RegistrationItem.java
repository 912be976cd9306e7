package com.selnenia.m3allem.data.objects;

/**
 * The general information of a new tradesman, as the first registration form collects it.
 * profilePic is a file path on the device, or empty for none.
 */
public class RegistrationItem {

	private String fullName;
	private String number;
	private String email;
	private String password;
	private String about;
	private String profilePic;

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

	public String getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}
}
