package com.obtalia.reloaded.push.c2dm;

import com.google.gson.annotations.SerializedName;

/**
 * One push setting of this device's registration, as the push server sends it:
 * {"Id":1,"Name":"General","Enabled":true}.
 */
public class RegistrationSetting {

	@SerializedName("Id")
	private int id;

	@SerializedName("Name")
	private String name;

	@SerializedName("Enabled")
	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
