/*
 * Pairs help content with a feedback form; both are null until assigned.
 */
package com.android.disney.model;

import java.io.Serializable;

public class XMLSupport implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    public XMLHelp help;
    public XMLFeedback feedback;
}
