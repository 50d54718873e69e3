package com.renlelio.beans;

/**
 * A member of the app: account, personal data and profile image file name.
 */
public class User {
	private int id;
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

	public int getId() {
		return id;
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

	public String getFname() {
		return fname;
	}

	public String getLname() {
		return lname;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPaypalAccount() {
		return paypalAccount;
	}

	public String getAbout() {
		return about;
	}

	public String getImage() {
		return image;
	}
}
