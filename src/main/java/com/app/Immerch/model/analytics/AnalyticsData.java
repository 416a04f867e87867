package com.app.Immerch.model.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile view counts per period, read from the JSON keys "daily", "weekly" and "monthly".
 */
public class AnalyticsData {

	@SerializedName("daily")
	@Expose
	private Daily daily;

	@SerializedName("weekly")
	@Expose
	private Weekly weekly;

	@SerializedName("monthly")
	@Expose
	private Monthly monthly;

	public Daily getDaily() {
		return daily;
	}

	public Weekly getWeekly() {
		return weekly;
	}

	public Monthly getMonthly() {
		return monthly;
	}
}
