/*
 * Holds the parsed "data" object of a response, which Gson fills from the JSON key "data" named in
 * the field's annotation.
 */
package com.app.Immerch.model.analytics;

import com.app.Immerch.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnalyticsPojo extends BaseModel {

	@SerializedName("data")
	@Expose
	private AnalyticsData data;

	public AnalyticsData getData() {
		return data;
	}

	public void setData(AnalyticsData data) {
		this.data = data;
	}
}
