package com.selnenia.m3allem.data.objects;

/**
 * The username (the e-mail) and password of a login. LocalDataProvider keeps it as JSON when the
 * user asks to be remembered.
 */
public class LoginItem {

	private String username;
	private String password;

	public LoginItem() {
	}

	public LoginItem(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
