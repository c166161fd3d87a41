/*
 * Holds a mutable, serializable width and height pair of doubles.
 */
package com.android.disney.model.layout;

import java.io.Serializable;

public class Size implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public double width;
	
	public double height;

    /**
     * Stores both arguments with no range check.
     */
    public Size(double w, double h){
        width = w;
        height = h;
    }
}
