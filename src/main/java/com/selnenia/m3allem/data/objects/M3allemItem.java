package com.selnenia.m3allem.data.objects;

public class M3allemItem {

	private String name;
	private int nbReviews, nbRating;
	private String profilePic;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the nbReviews
	 */
	public int getNbReviews() {
		return nbReviews;
	}

	/**
	 * @param nbReviews the nbReviews to set
	 */
	public void setNbReviews(int nbReviews) {
		this.nbReviews = nbReviews;
	}

	/**
	 * @return the nbRating
	 */
	public int getNbRating() {
		return nbRating;
	}

	/**
	 * @param nbRating the nbRating to set
	 */
	public void setNbRating(int nbRating) {
		this.nbRating = nbRating;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}
}
