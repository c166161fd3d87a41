/*
 * Models help content as a list of issues, each with an id, status, title, an expanded flag and
 * its own list of topics that carry a description. Both lists start empty.
 */
package com.android.disney.model;

import java.io.Serializable;
import java.util.ArrayList;

public class XMLHelp implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    public static class XMLIssue implements Serializable {
      
      private static final long serialVersionUID = 1L;
      
      /**
       * Starts false when an issue is created.
       */
      public boolean expanded;
      public String id;
      public String status;
      public String title;
      public ArrayList<XMLTopic> topics = new ArrayList<XMLTopic>();
    }
    
    public static class XMLTopic implements Serializable {
      
      private static final long serialVersionUID = 1L;

      public String id;
      public String status;
      public String title;
      public String desc;
    }

    public ArrayList<XMLIssue> issues = new ArrayList<XMLIssue>();

  }
