/*
 * Describes a screen layout: identifying fields, an optional show and collection reference, the
 * list of modules that make up the page, deeplinks to other platforms and a style with accent,
 * background and font. None of the fields carry key annotations, so JSON keys must match the field
 * names as written.
 */
package com.android.disney.model;

import com.android.disney.model.subModels.Images;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JSONLayout implements Serializable {
    /**
     * Java serialization rejects a stream whose recorded serialVersionUID differs, so changing
     * this value makes previously serialized layouts unreadable with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    public JSONLayout() {
    }

    public int ver;
    public String brand;
    public String device;
    public String build;
    public String type;
    public String title;
    public String description;
    public String collectionid;
    public String showid;
    /**
     * Typed as Object, so it can hold whatever the decoder produced for this key and callers must
     * check its runtime type before use.
     */
    public Object trackcode;
    public ShowCollection show;
    public ShowCollection collection;
    public Modules modules;
    /**
     * No default list, so deeplink stays null when the input has no deeplink key.
     */
    public ArrayList<Deeplink> deeplink;
    public Style style;

    public class Deeplink implements Serializable {
        private static final long serialVersionUID = 1L;

        public Deeplink() {
        }

        public String linkUrl;
        public String platform;
        public String storeUrl;
    }

    public class LayoutModule implements Serializable {
        private static final long serialVersionUID = 2L;

        public LayoutModule() {
        }

        public int id;
        public String type;
        public String title;
        public String description;
        public String footer;
        /**
         * Unlike JSONModule, menu, slideshow, tilegroup and pagesize are plain strings here, so
         * nested objects under these keys do not fit this class.
         */
        public String layoutType;
        public String menu;
        public String slideshow;
        public String tilegroup;
        public String pagesize;
    }

    public class Style implements Serializable {
        private static final long serialVersionUID = 1L;

        public Style() {
        }

        public String accent;
        public Background background;
        public Font font;

        public class Font implements Serializable {
            private static final long serialVersionUID = 1L;

            public Font() {
            }

            public String face;
            public String style;
        }

        public class Background implements Serializable {
            private static final long serialVersionUID = 1L;

            public Background() {

            }

            public Images images;
            public String color;

        }
    }

    public static class Modules implements Serializable {
        private static final long serialVersionUID = 1L;

        public Modules() {
            module = new ArrayList<JSONLayout.LayoutModule>();
        }

        public int count;
        public List<LayoutModule> module;
    }

    public class ShowCollection implements Serializable {
        private static final long serialVersionUID = 1L;

        public ShowCollection() {
        }

        public String id;
        public String title;
        public String tracktitle;
        public String type;

    }

}
