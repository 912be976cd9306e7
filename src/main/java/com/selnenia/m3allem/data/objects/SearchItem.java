/*
 * Carries the three chosen identities between screens as a Parcelable. The Parcel constructor
 * reads category, specialization and region in the same order writeToParcel writes them. Until a
 * setter runs, a field is null, and writeString and readString carry that null through unchanged.
 */
package com.selnenia.m3allem.data.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The search criteria: the identities of the chosen category, work field and region. "0" stands
 * for any.
 */
public class SearchItem implements Parcelable {

	/**
	 * These fields hold identity strings, not display names.
	 */
	private String category;
	private String specialization;
	private String region;

	public SearchItem() {
	}

	/**
	 * The read order must match writeToParcel. Swapping two lines here would, for example, search
	 * the region's identity as a category.
	 */
	protected SearchItem(Parcel in) {
		category = in.readString();
		specialization = in.readString();
		region = in.readString();
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSpecialization() {
		return specialization;
	}

	public void setSpecialization(String specialization) {
		this.specialization = specialization;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public static final Parcelable.Creator<SearchItem> CREATOR = new Parcelable.Creator<SearchItem>() {
		@Override
		public SearchItem createFromParcel(Parcel in) {
			return new SearchItem(in);
		}

		@Override
		public SearchItem[] newArray(int size) {
			return new SearchItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the one the Parcel constructor reads back.
		dest.writeString(category);
		dest.writeString(specialization);
		dest.writeString(region);
	}
}
