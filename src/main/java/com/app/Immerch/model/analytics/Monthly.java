package com.app.Immerch.model.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The monthly series: one label and one reading per bar ("labels", "readings"), and the values
 * marked on the count axis ("slots"), lowest first.
 */
public class Monthly {

	@SerializedName("labels")
	@Expose
	private List<String> labels;

	@SerializedName("readings")
	@Expose
	private List<Integer> readings;

	@SerializedName("slots")
	@Expose
	private List<Integer> slots;

	public List<String> getLabels() {
		return labels;
	}

	public List<Integer> getReadings() {
		return readings;
	}

	public List<Integer> getSlots() {
		return slots;
	}
}
