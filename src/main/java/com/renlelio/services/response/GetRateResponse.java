package com.renlelio.services.response;

/**
 * The five answers offered when rating the app.
 */
public class GetRateResponse extends ResponsePacket {
	private String answer1;
	private String answer2;
	private String answer3;
	private String answer4;
	private String answer5;

	public String getAnswer1() {
		return answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public String getAnswer3() {
		return answer3;
	}

	public String getAnswer4() {
		return answer4;
	}

	public String getAnswer5() {
		return answer5;
	}
}
