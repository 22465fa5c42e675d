/*
 * Plain holder for one list row: a display name and a drawable resource id, which MyAdp reads
 * directly through the public fields.
 */
package com.garraria.sealivewallpapers;

public class ListData {

	public String fname;
	public int photo;

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public int getPhoto() {
		return photo;
	}

	public void setPhoto(int photo) {
		this.photo = photo;
	}

}
