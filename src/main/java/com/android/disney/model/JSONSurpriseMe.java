/*
 * Holds a surprise-me payload: brand, device, type and id, and a SurpriseMe block with a list of
 * links and two animation assets.
 */
package com.android.disney.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JSONSurpriseMe implements Serializable {
    private static final long serialVersionUID = 1L;

    public JSONSurpriseMe() {
    }

    public String brand;
    public String device;
    public String type;
    public String id;
    public SurpriseMe surpriseme;

    public class Animationasset implements Serializable {
        private static final long serialVersionUID = 1L;
        public String width;
        public String height;
        public String quality;
        /**
         * Every asset attribute, including animationduration, is a string and must be parsed
         * before use as a number.
         */
        public String animationduration;
        public String value;
    }

    public class Link implements Serializable {
        private static final long serialVersionUID = 1L;
        public String value;
        public boolean external;
        public String target;
        /**
         * Unlike JSONModule.Link, type has no "unknown" default and is null when absent.
         */
        public String type;
    }

    public class SurpriseMe implements Serializable {
        private static final long serialVersionUID = 1L;

        public SurpriseMe() {
            // link starts as an empty list when built through this constructor, so iterating it
            // needs no null check.
            link = new ArrayList<JSONSurpriseMe.Link>();
        }

        public List<Link> link;
        public Animationasset animationasset1;
        public Animationasset animationasset2;
    }
}
