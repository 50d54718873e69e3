package com.renlelio.services.request;

/**
 * Updates the signed-in user's profile.
 */
public class EditProfileRequest extends AuthRequest {
	private String username;
	private String password;
	private String fname;
	private String lname;
	private String email;
	private String gender;
	private String birthday;
	private String paypalAccount;
	private String about;
	private String image;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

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

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setPaypalAccount(String paypalAccount) {
		this.paypalAccount = paypalAccount;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
