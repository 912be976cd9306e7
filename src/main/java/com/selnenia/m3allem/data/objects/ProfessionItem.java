/*
 * Holds one profession entry that Gson parses from JSON keys such as "ProfessionId" and
 * "Category", and passes it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the same fields in the same order. A flag byte comes before the image
 * list so that a null list survives the trip. Android rebuilds instances through the CREATOR
 * field.
 */
package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfessionItem implements Parcelable {

	@SerializedName("ProfessionId")
	private String professionId;

	@SerializedName("Category")
	private Category category;

	@SerializedName("WorkField")
	private Specialization specialisation;

	@SerializedName("City")
	private Region region;

	/**
	 * The JSON key "Description" fills the field named address, which getAddress and setAddress
	 * expose.
	 */
	@SerializedName("Description")
	private String address;

	@SerializedName("Images")
	private ArrayList<RegistrationImages> images;

	/**
	 * This field has no annotation, so Gson matches it by its own name, "userId".
	 */
	private String userId;

	/**
	 * Gson and code that fills the fields through setters use this no-argument constructor.
	 */
	public ProfessionItem() {
	}

	/**
	 * @return the category
	 */
	public Category getCategory() {
		return category;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(Category category) {
		this.category = category;
	}

	/**
	 * @return the specialisation
	 */
	public Specialization getSpecialisation() {
		return specialisation;
	}

	/**
	 * @param specialisation
	 *            the specialisation to set
	 */
	public void setSpecialisation(Specialization specialisation) {
		this.specialisation = specialisation;
	}

	/**
	 * @return the region
	 */
	public Region getRegion() {
		return region;
	}

	/**
	 * @param region
	 *            the region to set
	 */
	public void setRegion(Region region) {
		this.region = region;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the images
	 */
	public ArrayList<RegistrationImages> getImages() {
		return images;
	}

	/**
	 * @param images
	 *            the images to set
	 */
	public void setImages(ArrayList<RegistrationImages> images) {
		this.images = images;
	}

	public String getProfessionId() {
		return professionId;
	}

	public void setProfessionId(String professionId) {
		this.professionId = professionId;
	}

	public static final Parcelable.Creator<ProfessionItem> CREATOR = new Parcelable.Creator<ProfessionItem>() {
		@Override
		public ProfessionItem createFromParcel(Parcel in) {
			return new ProfessionItem(in);
		}

		@Override
		public ProfessionItem[] newArray(int size) {
			return new ProfessionItem[size];
		}
	};

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. Adding or moving a field on
	 * one side alone shifts every later read and corrupts the object.
	 */
	protected ProfessionItem(Parcel in) {
		professionId = in.readString();
		category = (Category) in.readValue(Category.class.getClassLoader());
		specialisation = (Specialization) in.readValue(Specialization.class.getClassLoader());
		region = (Region) in.readValue(Region.class.getClassLoader());
		address = in.readString();
		// 0x01 means a list follows; 0x00 restores images as null rather than as an empty list.
		if (in.readByte() == 0x01) {
			images = new ArrayList<RegistrationImages>();
			in.readList(images, RegistrationImages.class.getClassLoader());
		} else {
			images = null;
		}
		userId = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcelled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(professionId);
		dest.writeValue(category);
		dest.writeValue(specialisation);
		dest.writeValue(region);
		dest.writeString(address);
		if (images == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(images);
		}
		dest.writeString(userId);
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

}
