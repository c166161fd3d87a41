/*
 * Holds image and stream quality choices for Wi-Fi and cellular, each wrapped in a QualitySettings
 * with one Global.QualityType. A new model starts with high images and streams on Wi-Fi, medium
 * images on cellular and cellular streaming off.
 */
package com.android.disney.model;

import com.android.disney.Global;

import java.io.Serializable;

public class QualityModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public QualitySettings imageWifi = this.new QualitySettings(Global.QualityType.IMAGE_WIFI_HIGH);
	public QualitySettings streamWifi = this.new QualitySettings(Global.QualityType.STREAM_WIFI_HIGH);

	public QualitySettings imageCellular = this.new QualitySettings(Global.QualityType.IMAGE_CELLULAR_MEDIUM);
	public QualitySettings streamCellular = this.new QualitySettings(Global.QualityType.STREAM_CELLULAR_OFF);

	public class QualitySettings implements Serializable {
		  private static final long serialVersionUID = 1L;
		  public Global.QualityType value;
		  
		  public QualitySettings(Global.QualityType value) {
			  this.value = value;
		  }
	}

	public QualityModel() {
	}

}
