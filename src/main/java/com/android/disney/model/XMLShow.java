/*
 * Describes one show by id, title and genre, with a description that starts as an empty string and
 * a thumbnail, null until set, whose url and sizes are strings.
 */
package com.android.disney.model;

import java.io.Serializable;

public class XMLShow implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static class Thumbnail implements Serializable
    {
      
	  private static final long serialVersionUID = 1L;
	  
	  public String url;
      public String width;
      public String height;
    }

  public String id;
	public String title;
	public String description = "";
	public String genre;
	public Thumbnail thumbnail;

}
