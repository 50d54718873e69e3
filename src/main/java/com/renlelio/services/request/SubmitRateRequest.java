package com.renlelio.services.request;

/**
 * Sends the user's rating of the app: the chosen answer and a comment.
 */
public class SubmitRateRequest {
	private int answerId;
	private String comment;

	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
