/*
 * Serializable image entry: Gson fills the t_ fields from the "@height", "@width", "@type" and "$"
 * keys, while the typed fields are set separately, for example by Images.copyThumbnail.
 */
package com.android.disney.model.subModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("@height") public String t_height;
	@SerializedName("@width") public String t_width;
	@SerializedName("@type") public String t_type;
	@SerializedName("$") public String t_value;
	public int height;
	public int width;
	public String type;
	public String value;
	public String refresh;
	public String quality;

}
