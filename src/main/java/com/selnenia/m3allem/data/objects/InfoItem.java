/*
 * Gson fills the four lists from the JSON keys Categories, WorkFields, Regions and Countries. A
 * key missing from the answer leaves its list null. Each getter hands back the list it holds
 * rather than a copy, so a caller's change to it shows here.
 */
package com.selnenia.m3allem.data.objects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The lists the server gives for the search and registration forms, and the countries.
 */
public class InfoItem {

	@SerializedName("Categories")
	private ArrayList<Category> categories;

	/**
	 * The server's key WorkFields lands in the field named specialization.
	 */
	@SerializedName("WorkFields")
	private ArrayList<Specialization> specialization;

	@SerializedName("Regions")
	private ArrayList<Region> regions;

	@SerializedName("Countries")
	private ArrayList<Countries> countries;

	public ArrayList<Category> getCategories() {
		return categories;
	}

	public ArrayList<Specialization> getSpecialization() {
		return specialization;
	}

	public ArrayList<Region> getRegions() {
		return regions;
	}

	public ArrayList<Countries> getCountries() {
		return countries;
	}
}
