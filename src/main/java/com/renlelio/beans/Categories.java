package com.renlelio.beans;

/**
 * A media category; shown by its name in spinners.
 */
public class Categories {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
