/*
 * Models a feedback form: a url, a ticket value and one XMLForm whose select options, inputs and
 * text areas are stored in LinkedHashMaps, so their entries iterate in the order they were put.
 */
package com.android.disney.model;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class XMLFeedback implements Serializable {
  
  private static final long serialVersionUID = 1L;

  public String url;
  public String ticket;
  public XMLForm form;
  
  public static class XMLForm implements Serializable {
    
    private static final long serialVersionUID = 1L;

    public String id;
    public XMLSelect select;
    /**
     * Keys are strongly held, so entries stay until they are removed.
     */
    public LinkedHashMap<String, String> inputs = new LinkedHashMap<String, String>();
    /**
     * Uses the same map type as inputs, so text areas also keep their insertion order.
     */
    public LinkedHashMap<String, String> textArea = new LinkedHashMap<String, String>();

  }

  public static class XMLSelect implements Serializable {
    
    private static final long serialVersionUID = 1L;

    public String id;
    /**
     * Options come back in the order they were added, which any list built from this map keeps.
     */
    public LinkedHashMap<String, String> optionMap = new LinkedHashMap<String, String>();
  }
}
