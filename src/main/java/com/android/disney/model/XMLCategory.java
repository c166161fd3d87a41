package com.android.disney.model;

import java.io.Serializable;
import java.util.HashMap;

public class XMLCategory implements Serializable {

  private static final long serialVersionUID = 1L;

  public String title;
	/**
	 * Keys are strongly held, so entries stay until they are removed.
	 */
	public HashMap<String, XMLShow> shows;

	public XMLCategory() {
		this.shows = new HashMap<String, XMLShow>();
	}
}
