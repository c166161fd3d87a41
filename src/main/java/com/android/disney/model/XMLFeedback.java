package com.android.disney.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

/**
 * Serializable holder for a feedback form description.
 */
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
     * Keys are weakly held, so entries can vanish once nothing else references them.
     */
    public WeakHashMap<String, String> inputs = new WeakHashMap<String, String>();
    public WeakHashMap<String, String> textArea = new WeakHashMap<String, String>();

  }

  public static class XMLSelect implements Serializable {
    
    private static final long serialVersionUID = 1L;

    public String id;
    /**
     * A LinkedHashMap keeps the options in insertion order.
     */
    public LinkedHashMap<String, String> optionMap = new LinkedHashMap<String, String>();
  }
}
