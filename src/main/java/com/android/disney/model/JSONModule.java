/*
 * Models one page module: its identity, a favorite string, an optional video, and a content block
 * that is a menu of items, a slideshow of slides or a grid of tiles. Items, slides and tiles carry
 * a Link, and slides and tiles may also embed show, video, game or collection records with an
 * access level. Several static nested classes start with empty lists or defaults, while the inner
 * classes rely on Java field defaults. No field carries a key annotation, so JSON keys follow the
 * field names.
 */
package com.android.disney.model;

import com.android.disney.model.subModels.Images;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JSONModule implements Serializable {
    private static final long serialVersionUID = 1L;

    public JSONModule() {
    }

    public String id;
    public String type;
    public String title;
    public String description;
    public Menu menu;
    public SlideShow slideshow;
    public TileGroup tilegroup;
    /**
     * footer and pagesize are Object, so they hold whatever the decoder produced and callers must
     * check the runtime type before use.
     */
    public Object footer;
    public Object pagesize;
    public String favorite;
    public Video video;

    public class Collection implements Serializable {
        private static final long serialVersionUID = 1L;

        public Collection() {
        }

        public String title;
        public String tracktitle;
    }

    public class Video implements Serializable {
        private static final long serialVersionUID = 1L;

        public Video() {
        }

        public String id;
        public String number;
        public String title;
        public String description;
        public String airtime;
        public String available;
        public String tvrating;
        public String duration;
        public String type;
        public String showtitle;
        public Show show;
        public Object trackcode;
        public int accesslevel;
    }

    public class Game implements Serializable {
        private static final long serialVersionUID = 1L;

        public Game() {
        }

        public String id;
        public String title;
        public String type;
        public int accesslevel;
        public String orientation;
    }

    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;

        public Item() {
        }

        public String status;
        /**
         * Defaults let callers read title and link without null checks: an item with no "link" key
         * keeps this empty Link, whose type reads "unknown" and external false.
         */
        public String title = "";
        public Link link = new Link();
        public Images images;
        public String id;
    }

    public static class Link implements Serializable {
        private static final long serialVersionUID = 1L;

        public Link() {
        }

        public String value;
        public boolean external;
        public String target;
        /**
         * A link object that lacks "type" keeps "unknown", e.g. {"value":"x"} gives type
         * "unknown", external false and target null; Slide and Tile declare link without a
         * default, so there it can be null.
         */
        public String type = "unknown";
    }

    public class Logo implements Serializable {
        private static final long serialVersionUID = 1L;

        public Logo() {
        }

        public String type;
        public String value;
        public int height;
        public int width;
        public String quality;
    }

    public static class Menu implements Serializable {
        private static final long serialVersionUID = 1L;

        public Menu() {
            item = new ArrayList<JSONModule.Item>();
        }

        public String state;
        /**
         * Kept as a string, whereas Video, Game, Slide and Tile use int access levels, so compare
         * after parsing.
         */
        public String accesslevel;
        public List<Item> item;
    }

    public class Show implements Serializable {
        private static final long serialVersionUID = 1L;

        public Show() {
        }

        public String type;
        public String category;
        public String title;
        public String id;
        public String tracktitle;
        public Images images;
    }

    public static class SlideShow implements Serializable {
        private static final long serialVersionUID = 1L;

        public SlideShow() {
        }

        /**
         * error is a plain string that nothing here inspects; callers must check it themselves
         * before using slides.
         */
        public String error;
        public String loop;
        public Delay delay;
        public Slides slides;
        public String ver;
        public String brand;
        public String device;
        public String build;
        public boolean autoplay;
        public String xmlns;

        public static class Slides implements Serializable {
            private static final long serialVersionUID = 1L;

            public Slides() {
                slide = new ArrayList<JSONModule.SlideShow.Slides.Slide>();
            }

            public List<Slide> slide;

            public static class Slide implements Serializable {
                private static final long serialVersionUID = 1L;

                public Slide() {
                    // admarker starts empty so a slide without ad markers iterates zero times
                    // rather than hitting null.
                    admarker = new ArrayList<JSONModule.AdMarker>();
                }

                public String id;
                /**
                 * pos is the position as sent; slides are not sorted by it here, so the list keeps
                 * the order of the input.
                 */
                public int pos;
                public String title;
                public String text;
                public String text2;
                public String type;
                public String refresh;
                public Images images;
                public Logo logo;
                public Link link;
                public Show show;
                public Collection collection;
                public Video video;
                public List<AdMarker> admarker;
                public int accesslevel;
                public Game game;
            }
        }

        public class Delay implements Serializable {
            private static final long serialVersionUID = 1L;

            public Delay() {
            }

            /**
             * The delay pairs a numeric value with a unit string, so the duration is only
             * meaningful once the caller applies unit.
             */
            public int value;
            public String unit;
        }
    }

    public class AdMarker implements Serializable {
        private static final long serialVersionUID = 1L;

        public AdMarker() {
        }

        public String provider;
        public String id;
        public String params;
    }

    public static class TileGroup implements Serializable {
        private static final long serialVersionUID = 1L;

        public TileGroup() {

        }

        public String brand;
        public String device;
        /**
         * row and col default to 0 when the keys are absent, which callers cannot tell apart from
         * an explicit zero.
         */
        public int row;
        public int col;
        public String playlistid;
        public String title;
        public String template;
        public String tileflow;
        public Tiles tiles;


        public static class Tiles implements Serializable {
            private static final long serialVersionUID = 1L;

            public Tiles() {
                tile = new ArrayList<TileGroup.Tiles.Tile>();
            }

            /**
             * count and total are separate ints and need not equal tile.size(), as nothing here
             * links the three values.
             */
            public int count;
            public int total;
            public List<Tile> tile;


            public class Tile implements Serializable {
                private static final long serialVersionUID = 1L;

                public Tile() {
                }

                public String id;
                public String type;
                public int width;
                public int height;
                public Link link;
                public Images images;
                public Show show;
                public Video video;
                public int accesslevel;
                public Game game;
                public Collection collection;
            }
        }
    }
}
