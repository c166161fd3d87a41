/*
 * Holds one picker choice: its type, the show and video values as strings, and a single image.
 */
package com.android.disney.model;

import com.android.disney.model.subModels.Image;

import java.io.Serializable;

/**
 * Display Picker
 */
public class JSONPicker implements Serializable {
    private static final long serialVersionUID = 1L;

    public JSONPicker() {
    }

    public String type;
    public String show;
    public String video;
    public Image image;
}
