package com.renlelio.services.request;

/**
 * Signs a new user up: the username and password to log in with, and the profile.
 */
public class RegisterRequest extends LoginRequest {
	private String fname;
	private String lname;
	private String email;
	private String gender;
	private String knowUs;

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getKnowUs() {
		return knowUs;
	}

	public void setKnowUs(String knowUs) {
		this.knowUs = knowUs;
	}
}
