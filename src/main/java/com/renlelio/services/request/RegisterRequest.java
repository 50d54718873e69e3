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

	public void setFname(String fname) {
		this.fname = fname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setKnowUs(String knowUs) {
		this.knowUs = knowUs;
	}
}
