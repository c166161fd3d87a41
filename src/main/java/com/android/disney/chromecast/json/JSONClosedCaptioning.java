/*
 * Gson-mapped, serializable closed-captioning payload: a single captions object whose enabled flag
 * is set to false by its no-argument constructor.
 */
package com.android.disney.chromecast.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JSONClosedCaptioning implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("captions")
    public Captions captions;
    
    public class Captions implements Serializable
    {
		private static final long serialVersionUID = 1L;
		
		@SerializedName("enabled")
        public boolean enabled;

    	public Captions(){
    		this.enabled = false;
    	}
    }
    
}
