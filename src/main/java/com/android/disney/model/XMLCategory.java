package com.android.disney.model;

import java.io.Serializable;
import java.util.WeakHashMap;

public class XMLCategory implements Serializable {

  private static final long serialVersionUID = 1L;

  public String title;
	/**
	 * Keys are weakly held, so entries may disappear once nothing else references the key string.
	 */
	public WeakHashMap<String, XMLShow> shows;

	public XMLCategory() {
		this.shows = new WeakHashMap<String, XMLShow>();
	}
}
