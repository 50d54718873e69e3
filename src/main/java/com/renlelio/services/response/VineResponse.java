package com.renlelio.services.response;

/**
 * The answer of a Vine post lookup.
 */
public class VineResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * Whether the lookup found the post: it has at least one record.
	 */
	public boolean hasRecord() {
		return data != null && data.getRecords() != null && data.getRecords().length > 0;
	}

	/**
	 * The data part of a Vine lookup: its records.
	 */
	public static class Data {
		private Record[] records;

		public Record[] getRecords() {
			return records;
		}

		public void setRecords(Record[] records) {
			this.records = records;
		}
	}

	/**
	 * One Vine post: its video and thumbnail addresses.
	 */
	public static class Record {
		private String videoUrl;
		private String thumbnailUrl;

		public String getVideoUrl() {
			return videoUrl;
		}

		public void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		public String getThumbnailUrl() {
			return thumbnailUrl;
		}

		public void setThumbnailUrl(String thumbnailUrl) {
			this.thumbnailUrl = thumbnailUrl;
		}
	}
}
