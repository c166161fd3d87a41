/*
 * Keeps one image URL, which is an empty string until setImgUrl replaces it.
 */
package com.android.disney.model;

import java.io.Serializable;

public class ShowsListModel implements Serializable{
	private static final long serialVersionUID = 1L;
	private String imgUrl = "";
	
	public void setImgUrl(String url){
		this.imgUrl = url; 
	}

	public String getImgUrl(){
		return this.imgUrl;
	}
}
