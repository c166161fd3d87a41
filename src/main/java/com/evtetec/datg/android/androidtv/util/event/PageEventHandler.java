/*
 * Turns focus and selection on the TV app's screens (home, collections, menu, live TV, all shows,
 * settings, sign out, help, about, show detail, the are-you-still-watching prompt and activation)
 * into analytics page events. Every method that sends does the same thing. It does nothing when
 * the EventFactory is null. Otherwise it asks the factory for a PageEvent of one type with three
 * site-section levels, fills a string-keyed attribute map from the Layout, tile, Show or Video
 * models passed in, and hands pageEvent.getPageEvent(attributes, type) to Log.event. Names are
 * mostly built as network:page[:detail] from the event's video network, and missing values mostly
 * become NONE. The only state is the final factory, so calls may come in any order.
 */
package com.evtetec.datg.android.androidtv.util.event;

import android.content.Context;

import com.evtetec.datg.android.androidtv.util.GrootUtil;
import com.evtetec.datg.android.androidtv.util.StringUtil;
import com.evtetec.datg.groot_old.Log;
import com.evtetec.datg.groot_old.event.PageEvent;
import com.evtetec.datg.groot_old.event.VideoEvent;
import com.evtetec.datg.nebula.pluto.model.Collection;
import com.evtetec.datg.nebula.pluto.model.CollectionTile;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.Show;
import com.evtetec.datg.nebula.pluto.model.ShowTile;
import com.evtetec.datg.nebula.pluto.model.Video;
import com.evtetec.datg.nebula.pluto.model.VideoTile;
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule;
import com.evtetec.datg.nebula.pluto.model.module.TileGroup;

import java.util.HashMap;
import java.util.Map;

public class PageEventHandler {

    // Page Names
    private static final String HOME = "home";
    /**
     * Used as the level-2 site section for collection events; levels 3 and 4 append the module
     * kind, e.g. "collection:playlist" or "collection:showlist".
     */
    private static final String COLLECTION = "collection";
    /**
     * Used for all three section levels of menu events, and as the middle part of menu link names
     * such as network + ":menu:" + cleaned text.
     */
    private static final String MENU = "menu";
    /**
     * Used for all three section levels of live TV events and as the page suffix in
     * onLiveTvInFocus, giving network + ":live tv".
     */
    private static final String LIVE_TV = "live tv";
    /**
     * onAllShowInFocus sends this bare as page_name, while the two selection methods prefix it
     * with the network and a colon.
     */
    private static final String ALL_SHOWS = "all shows";
    /**
     * Used as the level-2 section for both the settings and the sign-out events, and as the page
     * suffix network + ":settings".
     */
    private static final String SETTINGS = "settings";
    /**
     * Only used after SETTINGS and a colon, giving the levels and page suffix "settings:sign out".
     */
    private static final String SIGN_OUT = "sign out";
    /**
     * Used for all three section levels and the page suffix of the help focus event.
     */
    private static final String HELP = "help";
    /**
     * Used for all three section levels and the page suffix of the about focus event.
     */
    private static final String ABOUT = "about";
    /**
     * Used as level 2 for show-detail events and as the middle part of their page and link names,
     * e.g. network + ":shows:" + cleaned show title.
     */
    private static final String SHOWS = "shows";
    /**
     * Joined after SHOWS to form level 3, "shows:show detail"; the two show selection methods
     * append the module kind again for level 4.
     */
    private static final String SHOW_DETAIL = "show detail";
    /**
     * Used for all three section levels and the page suffix of both are-you-still-watching events.
     */
    private static final String ARE_YOU_STILL_WATCHING = "are you still watching";
    /**
     * Used for all three section levels and the page suffix of the activation focus event.
     */
    private static final String ACTIVATION = "activation";
    //Link Names
    private static final String SHOWLIST = "showlist";
    /**
     * Chosen as the module kind when the module is a TileGroup whose playlist id is non-null;
     * every other module, including a null one, gives SHOWLIST.
     */
    private static final String PLAYLIST = "playlist";
    /**
     * Only used by onLiveTvSelected, whose link name becomes network + ":watch live now".
     */
    private static final String WATCH_LIVE_NOW = "watch live now";

    /**
     * Placeholder for absent values. Some methods write the same text as the literal "none", and
     * the live TV "sp" events use empty strings instead.
     */
    private static final String NONE = "none";

    /**
     * May be null. Every method checks for this first and then sends nothing.
     */
    private final EventFactory eventFactory;

    /**
     * The factory is set once here and can't be replaced, so a handler built with null sends
     * nothing for its whole lifetime.
     */
    public PageEventHandler(EventFactory eventFactory) {
        this.eventFactory = eventFactory;
    }

    // region events

    public void sendPageViewEvent(Context ctx, Layout layout) {
        // Nothing yet to do here
    }

    /**
     * The caller supplies the page suffix and all three section levels, unlike most methods here,
     * which use the constants. With network "net" and page "home", page_name and pageName both
     * become "net:home". A null network gives "null:home" through string concatenation.
     */
    public void sendPageExitEvent(Layout layout, String page, String siteSecLevel2, String siteSecLevel3, String siteSecLevel4) {
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            // Each link of the chain is checked left to right, so a null layout, a layout without
            // a show, or a show without an id all give NONE rather than throwing.
            attributes.put("show_id", layout != null && layout.getShow() != null && layout.getShow().getId() != null ? layout.getShow().getId() : NONE);
            attributes.put("collection_id", layout != null && layout.getCollection() != null && layout.getCollection().getId() != null ? layout.getCollection().getId() : NONE);
            // content_id is the layout's own id, not the id of any tile or video.
            attributes.put("content_id", layout != null && layout.getId() != null ? layout.getId() : NONE);
            attributes.put("campaign_id", NONE);
            attributes.put("multitasking", NONE);

            // The three id attributes above are filled before this call, so a null PageEvent
            // throws that work away and nothing is logged.
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.PAGE_EXIT, siteSecLevel2, siteSecLevel3, siteSecLevel4);
            if (pageEvent != null) {
                attributes.put("network", pageEvent.getVideo_network());
                attributes.put("page_name", pageEvent.getVideo_network() + ":" + page);
                attributes.put("pageName", pageEvent.getVideo_network() + ":" + page);
                // layout_type is only filled once the event exists, though it depends on the
                // layout alone.
                attributes.put("layout_type", layout != null && layout.getType() != null ? layout.getType() : NONE);

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.PAGE_EXIT));
            }
        }
    }

    /**
     * linkName is stored unchanged under linkName, link_name_custom and page_name, with no network
     * prefix. ctaText and sectionPage are stored as given, so null values go into the map as they
     * are.
     */
    public void sendClickEvent(String id, String ctaText, String sectionPage, String linkName, String siteSecLevel2, String siteSecLevel3, String siteSecLevel4) {
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            attributes.put("cta_text", ctaText);
            attributes.put("section_page", sectionPage);
            attributes.put("linkName", linkName);
            attributes.put("link_name_custom", linkName);
            attributes.put("page_name", linkName);
            // The key lnk_o is stored with its own name as its value.
            attributes.put("lnk_o", "lnk_o");

            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.CLICK, siteSecLevel2, siteSecLevel3, siteSecLevel4);

            if (pageEvent != null) {
                // The ids are NONE whatever the arguments, because a generic click carries no
                // model.
                attributes.put("show_id", NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("network", pageEvent.getVideo_network());
                attributes.put("multitasking", NONE);

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.CLICK));
            }
        }
    }

    // endregion events

    // region home

    public void sendHomeInFocusEvent(Layout layout) {
        // Home uses "home" for all three section levels. The layout only supplies layout_type; its
        // show, collection and id are not read, and the three ids are sent as NONE.
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.HOME_IN_FOCUS, HOME, HOME, HOME);

            if (pageEvent != null) {
                attributes.put("page_name", pageEvent.getVideo_network() + ":" + HOME);
                attributes.put("pageName", pageEvent.getVideo_network() + ":" + HOME);
                attributes.put("layout_type", layout != null && layout.getType() != null ? layout.getType() : NONE);

                attributes.put("show_id", NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);
                attributes.put("network", pageEvent.getVideo_network());
                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.HOME_IN_FOCUS));
            }
        }
    }

    // endregion home

    //region A to Z

    public void sendAtoZShowInFocusEvent(String text, String sectionPage) {
        // The A-to-Z event is requested under the home section levels, so it is reported as part
        // of the home page rather than a separate page.
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.A_TO_Z_IN_FOCUS, HOME, HOME, HOME);
            if (pageEvent != null) {
                attributes.put("show_id", NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("network", pageEvent.getVideo_network());
                attributes.put("multitasking", NONE);
                // With network "net" this gives "net:home:a-z". It is stored under linkName,
                // link_name_custom and page_name, while the raw text goes to cta_text.
                final String linkName = pageEvent.getVideo_network() + ":" + HOME + ":a-z";
                attributes.put("cta_text", text);
                attributes.put("section_page", sectionPage);
                attributes.put("linkName", linkName);
                attributes.put("link_name_custom", linkName);
                attributes.put("page_name", linkName);
                attributes.put("lnk_o", "lnk_o");

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.A_TO_Z_IN_FOCUS));
            }
        }
    }

    // endregion A to Z

    // region Collection

    public void onCollectionInFocus(String title, int position, Layout layout) {
        // The factory is asked for a HOME_IN_FOCUS event with collection section levels, but the
        // map is logged under COLLECTION_IN_FOCUS, because the type passed to getPageEvent at the
        // end decides the logged type.
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.HOME_IN_FOCUS, COLLECTION, COLLECTION, COLLECTION);

            if (pageEvent != null) {
                attributes.put("network", pageEvent.getVideo_network());
                // page_name, pageName and collection_name all carry the cleaned title, with no
                // network prefix.
                attributes.put("page_name", StringUtil.clean(title));
                attributes.put("pageName", StringUtil.clean(title));
                // The module at the given position supplies collection_id. When the modules are
                // non-null, position must be a valid index, since get(position) is called before
                // its result is null-checked. A module without an id gives NONE.
                if (layout != null && layout.getModules() != null && layout.getModules().get(position) != null && layout.getModules().get(position).getId() != null) {
                    attributes.put("collection_id", layout.getModules().get(position).getId());
                } else {
                    attributes.put("collection_id", NONE);
                }
                attributes.put("layout_type", layout != null && layout.getType() != null ? layout.getType() : NONE);
                attributes.put("show_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);
                // The raw int position is stored, so the value is an Integer rather than a String.
                attributes.put("module_position_number", position);
                attributes.put("collection_name", StringUtil.clean(title));

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.COLLECTION_IN_FOCUS));
            }

        }
    }

    /**
     * A negative moduleListPosition skips the event entirely. Otherwise layout and its module list
     * must be non-null, because both are dereferenced without a check. tileModulePosition is the
     * tile's index inside the module and moduleListPosition is the module's index in the layout.
     */
    public void onCollectionShowSelected(ShowTile tile, Layout layout, int tileModulePosition, int moduleListPosition) {
        if (eventFactory != null && moduleListPosition >= 0) {
            HashMap<String, Object> attributes = new HashMap<>();

            LayoutModule module = layout.getModules().get(moduleListPosition);

            // Example: a TileGroup with playlist id "p1" gives "playlist" and section levels
            // "collection", "collection:playlist", "collection:playlist". A TileGroup without a
            // playlist id, or any other module type, gives "showlist".
            String type = module instanceof TileGroup && ((TileGroup) module).getPlaylistId() != null ? PLAYLIST : SHOWLIST;
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.COLLECTION_SHOW_SELECTED, COLLECTION, COLLECTION + ":" + type, COLLECTION + ":" + type);
            if (pageEvent != null) {
                // The tile may be null. isShowTile and hasShow guard every later read, so a null
                // tile yields NONE for the show and tile fields.
                boolean isShowTile = tile != null;
                Show show = isShowTile ? tile.getShow() : null;
                boolean hasShow = show != null;

                attributes.put("show_id", hasShow && show.getId() != null ? show.getId() : NONE);
                // The collection id comes from the selected module, not from the layout's
                // collection as in sendPageExitEvent.
                attributes.put("collection_id", module != null && module.getId() != null ? module.getId() : NONE);
                attributes.put("layout_type", layout.getType() != null ? layout.getType() : NONE);
                attributes.put("content_id", isShowTile && tile.getId() != null ? tile.getId() : NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);
                attributes.put("network", pageEvent.getVideo_network());
                String ctaTxt = isShowTile && tile.getTitle() != null ? StringUtil.clean(tile.getTitle()) : null;
                // The link name needs both a titled tile and a titled module. For network "net",
                // module title "Trending" and cleaned tile title T, it is "net:Trending:T". If
                // either title is missing, linkName, link_name_custom and page_name all become
                // NONE.
                String value = ctaTxt != null && (module != null && module.getTitle() != null) ? pageEvent.getVideo_network() + ":" + module.getTitle() + ":" + ctaTxt : NONE;
                attributes.put("linkName", value);
                attributes.put("link_name_custom", value);
                attributes.put("page_name", value);
                attributes.put("lnk_o", "lnk_o");
                attributes.put("content_language", hasShow && show.getLanguage() != null ? show.getLanguage() : NONE);
                attributes.put("video_genre", hasShow && show.getGenre() != null ? show.getGenre() : NONE);
                // hasShow means tile.getShow() is the non-null show read above, so this second
                // read reaches the same title.
                attributes.put("video_show_name", hasShow && show.getTitle() != null ? StringUtil.clean(tile.getShow().getTitle()) : NONE);
                attributes.put("cta_text", ctaTxt != null ? ctaTxt : NONE);
                attributes.put("position_number", tileModulePosition);
                attributes.put("module_position_number", moduleListPosition);
                // The module title is sent unchanged under both section_page and collection_name.
                attributes.put("section_page", module != null && module.getTitle() != null ? module.getTitle() : NONE);
                attributes.put("collection_name", module != null && module.getTitle() != null ? module.getTitle() : NONE);

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.COLLECTION_SHOW_SELECTED));
            }
        }
    }

    /**
     * There is no negative-index guard here, and layout and its module list must be non-null. The
     * show comes from the tile's video, not from the layout.
     */
    public void onCollectionVodSelectedEvent(VideoTile tile, Layout layout, int position, int modulePosition) {
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();

            // modulePosition indexes the layout's modules; position is only reported, as the
            // tile's index.
            LayoutModule module = layout.getModules().get(modulePosition);

            String type = module instanceof TileGroup && ((TileGroup) module).getPlaylistId() != null ? PLAYLIST : SHOWLIST;
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.COLLECTION_VOD_SELECTED, COLLECTION, COLLECTION + ":" + type, COLLECTION + ":" + type);
            if (pageEvent != null) {
                boolean isVideoTile = tile != null;
                Video video = isVideoTile ? tile.getVideo() : null;
                boolean hasVideo = video != null;
                // Each step from tile to video to show may be null. The flags below make every
                // show or video field fall back to NONE instead of throwing.
                Show show = hasVideo ? video.getShow() : null;
                boolean hasShow = show != null;

                attributes.put("show_id", hasShow && show.getId() != null ? show.getId() : NONE);
                attributes.put("collection_id", module != null && module.getId() != null ? module.getId() : NONE);
                attributes.put("content_id", isVideoTile && tile.getId() != null ? tile.getId() : NONE);
                attributes.put("layout_type", layout.getType() != null ? layout.getType() : NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);
                attributes.put("network", pageEvent.getVideo_network());
                String ctaTxt = isVideoTile && tile.getTitle() != null ? StringUtil.clean(tile.getTitle()) : null;
                String value = ctaTxt != null && (module != null && module.getTitle() != null) ? pageEvent.getVideo_network() + ":" + module.getTitle() + ":" + ctaTxt : NONE;
                attributes.put("linkName", value);
                attributes.put("link_name_custom", value);
                attributes.put("page_name", value);
                attributes.put("lnk_o", "lnk_o");
                attributes.put("content_language", hasShow && show.getLanguage() != null ? show.getLanguage() : NONE);
                attributes.put("video_genre", hasShow && show.getGenre() != null ? show.getGenre() : NONE);
                attributes.put("video_show_name", hasShow && show.getTitle() != null ? StringUtil.clean(show.getTitle()) : NONE);
                // This gives Boolean true when the access level equals "1" ignoring case and false
                // for any other level. Without a video or a level it gives the String NONE, so the
                // value's type differs by case.
                attributes.put("content_lock_flag", hasVideo && video.getAccessLevel() != null ? video.getAccessLevel().equalsIgnoreCase("1") : NONE);
                attributes.put("video_id_code", hasVideo && video.getId() != null ? video.getId() : NONE);
                // The track code is "ep" + season number +
                // StringUtil.formatEpisodeNumber(episode); for season 3 it starts "ep3". Both
                // numbers must be present, or NONE is sent.
                attributes.put("video_track_code", hasVideo && video.getSeasonNumber() != null && video.getEpisodeNumber() != null ? "ep" + video.getSeasonNumber() + StringUtil.formatEpisodeNumber(video.getEpisodeNumber()) : NONE);
                // Always false here, because this path only handles on-demand tiles.
                attributes.put("is_live_flag", false);
                // Boolean from isDigitalOnly when a video exists, otherwise NONE.
                attributes.put("digital_flag", hasVideo ? video.isDigitalOnly() : NONE);
                attributes.put("video_content_type", hasVideo && video.getType() != null ? video.getType().toString() : NONE);
                // The outer condition is GrootUtil.isAbc(). When it is false, NONE is sent even if
                // the video has a day part; only when it is true does the inner check on the video
                // and its day part apply.
                attributes.put("video_daypart", GrootUtil.isAbc() ? hasVideo && video.getDayPart() != null ? video.getDayPart() : NONE : NONE);
                // The air time and available date are sent through their own toString, so their
                // format follows their types.
                attributes.put("video_air_date", hasVideo && video.getAirTime() != null ? video.getAirTime().toString() : NONE);
                attributes.put("video_episode_release_date", hasVideo && video.getAvailableDate() != null ? video.getAvailableDate().toString() : NONE);
                // The duration goes in as the value getDuration returns; NONE only replaces it
                // when there is no video.
                attributes.put("video_episode_length", hasVideo ? video.getDuration() : NONE);
                attributes.put("video_episode_title", hasVideo && video.getTitle() != null ? StringUtil.clean(video.getTitle()) : NONE);
                attributes.put("cta_text", ctaTxt != null ? ctaTxt : NONE);
                attributes.put("position_number", position);
                attributes.put("module_position_number", modulePosition);
                attributes.put("section_page", module != null && module.getTitle() != null ? module.getTitle() : NONE);
                attributes.put("collection_name", module != null && module.getTitle() != null ? module.getTitle() : NONE);
                // The module title goes unchanged into section_page, collection_name and
                // playlist_name, whichever module kind was chosen above.
                attributes.put("playlist_name", module != null && module.getTitle() != null ? module.getTitle() : NONE);

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.COLLECTION_VOD_SELECTED));
            }
        }
    }

    // endregion Collection

    //region Menu

    public void sendMenuSelectedEvent(String ctaTxt, int position) {
        // A null ctaTxt sets linkName, link_name_custom, page_name and cta_text to NONE.
        // Otherwise, for network "net" and cleaned text C, the link keys get "net:menu:C" and
        // cta_text gets C. position is stored as an Integer.
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.MENU_SELECTED, MENU, MENU, MENU);
            if (pageEvent != null) {

                String value = ctaTxt != null ? pageEvent.getVideo_network() + ":" + MENU + ":" + StringUtil.clean(ctaTxt) : NONE;
                attributes.put("linkName", value);
                attributes.put("link_name_custom", value);
                attributes.put("page_name", value);
                attributes.put("cta_text", ctaTxt != null ? StringUtil.clean(ctaTxt) : NONE);
                attributes.put("position_number", position);
                attributes.put("show_id", NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);
                attributes.put("network", pageEvent.getVideo_network());

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.MENU_SELECTED));
            }
        }
    }

    // endregion Menu

    // region Live TV

    public void onLiveTvInFocus(Layout layout) {
        // The map is built before the factory check, but a null factory folds into a null
        // pageEvent, so nothing is logged either way.
        HashMap<String, Object> attributes = new HashMap<>();
        PageEvent pageEvent = eventFactory != null ? eventFactory.getPageEvent(PageEvent.Type.LIVE_TV_IN_FOCUS, LIVE_TV, LIVE_TV, LIVE_TV) : null;

        if (pageEvent != null) {
            String pageName = pageEvent.getVideo_network() + ":" + LIVE_TV;
            // The nested ternary gives the layout type only when both the layout and its type are
            // non-null, and NONE otherwise.
            String layoutType = layout != null ? layout.getType() != null ? layout.getType() : NONE : NONE;
            attributes.put("page_name", pageName);
            // The same "network:live tv" value goes under page_name, page_name_custom and
            // pageName.
            attributes.put("page_name_custom", pageName);
            attributes.put("pageName", pageName);
            attributes.put("layout_type", layoutType);
            attributes.put("show_id", NONE);
            attributes.put("collection_id", NONE);
            attributes.put("content_id", NONE);
            attributes.put("campaign_id", NONE);
            attributes.put("multitasking", NONE);

            Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.LIVE_TV_IN_FOCUS));
        }
    }

    /**
     * page goes into section_page unchanged and may be null.
     */
    public void onLiveTvSelected(Layout layout, String page, String ctaText) {
        // Unlike the other selection methods, only link_name_custom is set here, to network +
        // ":watch live now"; linkName and page_name are left out.
        HashMap<String, Object> attributes = new HashMap<>();
        PageEvent pageEvent = eventFactory != null ? eventFactory.getPageEvent(PageEvent.Type.LIVE_TV_SELECTED, LIVE_TV, LIVE_TV, LIVE_TV) : null;

        if (pageEvent != null) {
            String pageName = pageEvent.getVideo_network() + ":" + WATCH_LIVE_NOW;
            String layoutType = layout != null ? layout.getType() != null ? layout.getType() : NONE : NONE;
            // The cta text passes through EventUtil.valueOrNone before it is stored, while page
            // goes into section_page as it is.
            String ctaTextValue = EventUtil.valueOrNone(ctaText);
            attributes.put("link_name_custom", pageName);
            attributes.put("layout_type", layoutType);
            attributes.put("section_page", page);
            attributes.put("cta_text", ctaTextValue);
            attributes.put("show_id", NONE);
            attributes.put("collection_id", NONE);
            attributes.put("content_id", NONE);
            attributes.put("campaign_id", NONE);
            attributes.put("multitasking", NONE);

            Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.LIVE_TV_SELECTED));
        }
    }

    /**
     * The factory is asked for HOME_IN_FOCUS with empty section levels, and the map is logged as
     * LIVE_TV_SP_IN_FOCUS. The ids and layout type are empty strings rather than NONE, page_name
     * is the fixed "live tv:sp" with no network prefix, and no network or multitasking key is set.
     */
    public void sendLiveTvSpInFocusEvent() {
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.HOME_IN_FOCUS, "", "", "");
            if (pageEvent != null) {
                attributes.put("page_name", "live tv:sp");
                attributes.put("show_id", "");
                attributes.put("collection_id", "");
                attributes.put("content_id", "");
                attributes.put("layout_type", "");
                attributes.put("campaign_id", "");
                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.LIVE_TV_SP_IN_FOCUS));
            }
        }
    }

    /**
     * With no parameters, every call with a non-null event sends the same payload: the focus
     * event's keys plus cta_text "1" and an empty section_page. It is logged as
     * LIVE_TV_SP_SELECTED, though the factory is again asked for HOME_IN_FOCUS.
     */
    public void sendLiveTvSpSelectedEvent() {
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.HOME_IN_FOCUS, "", "", "");
            if (pageEvent != null) {
                attributes.put("page_name", "live tv:sp");
                attributes.put("show_id", "");
                attributes.put("collection_id", "");
                attributes.put("content_id", "");
                attributes.put("layout_type", "");
                attributes.put("campaign_id", "");
                attributes.put("cta_text", "1");
                attributes.put("section_page", "");
                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.LIVE_TV_SP_SELECTED));
            }
        }
    }

    // endregion Live TV

    // region All Shows

    public void onAllShowInFocus(String layoutType) {
        // Only page_name and layout_type are sent, and both are filled before the factory call
        // because neither depends on the event. page_name is the bare "all shows" with no network
        // prefix.
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            attributes.put("page_name", ALL_SHOWS);
            attributes.put("layout_type", layoutType == null ? "none" : layoutType);

            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.ALL_SHOWS_IN_FOCUS, ALL_SHOWS, ALL_SHOWS, ALL_SHOWS);
            if (pageEvent != null) {
                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.ALL_SHOWS_IN_FOCUS));
            }
        }
    }

    /**
     * The map is filled before the factory call. The event is only logged when the show and its
     * title are present, so a null tile, a tile without a show or an untitled show sends nothing.
     * When layout is null, layout_type and collection_id are left out of the map rather than set
     * to "none".
     */
    public void onAllShowsShowSelected(ShowTile showTile, Layout layout, int position) {
        if (eventFactory != null) {
            Show show = showTile == null ? null : showTile.getShow();

            HashMap<String, Object> attributes = new HashMap<>();

            if (layout != null) {
                attributes.put("layout_type", layout.getType() != null ? layout.getType() : "none");

                if (layout.getCollection() != null) {
                    // collection_id is only added when the layout has a collection; a collection
                    // without an id gives "none".
                    attributes.put("collection_id", layout.getCollection().getId() != null ? layout.getCollection().getId() : "none");
                }
            }

            attributes.put("content_id", showTile == null || showTile.getId() == null ? "none" : showTile.getId());
            if (show != null) {
                attributes.put("show_id", show.getId() != null ? show.getId() : "none");
                attributes.put("content_language", show.getLanguage() != null ? show.getLanguage() : "none");
                attributes.put("video_genre", show.getGenre() != null ? show.getGenre() : "none");
                attributes.put("video_show_name", show.getTitle() != null ? StringUtil.clean(show.getTitle()) : "none");
                // The cleaned show title goes into both video_show_name and cta_text.
                attributes.put("cta_text", show.getTitle() != null ? StringUtil.clean(show.getTitle()) : "none");
            } else {
                attributes.put("show_id", "none");
                attributes.put("content_language", "none");
                attributes.put("video_genre", "none");
                attributes.put("video_show_name", "none");
                attributes.put("cta_text", "none");
            }
            attributes.put("position_number", position);

            attributes.put("campaign_id", "none");
            // Here multitasking is the Boolean false, where most other methods send the String
            // NONE.
            attributes.put("multitasking", false);

            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.ALL_SHOWS_SHOW_SELECTED, ALL_SHOWS, ALL_SHOWS, ALL_SHOWS);
            // For network "net" and cleaned title T, page_name is "net:all shows" and both link
            // keys are "net:all shows:T".
            if (pageEvent != null && show != null && show.getTitle() != null) {
                attributes.put("page_name", pageEvent.getVideo_network() + ":" + ALL_SHOWS);
                attributes.put("linkName", pageEvent.getVideo_network() + ":" + ALL_SHOWS + ":" + StringUtil.clean(show.getTitle()));
                attributes.put("link_name_custom", pageEvent.getVideo_network() + ":" + ALL_SHOWS + ":" + StringUtil.clean(show.getTitle()));
                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.ALL_SHOWS_SHOW_SELECTED));
            }
        }
    }

    /**
     * Works like onAllShowsShowSelected, but the tile's collection supplies the values: its id
     * goes into show_id and its cleaned title into video_show_name and cta_text. It is logged
     * under the same ALL_SHOWS_SHOW_SELECTED type, and only when the collection and its title are
     * present.
     */
    public void onAllShowsCollectionSelected(CollectionTile collectionTile, Layout layout, int position) {

        if (eventFactory != null) {
            Collection collection = collectionTile == null ? null : collectionTile.getCollection();

            HashMap<String, Object> attributes = new HashMap<>();

            if (layout != null) {
                attributes.put("layout_type", layout.getType() != null ? layout.getType() : "none");

                if (layout.getCollection() != null) {
                    attributes.put("collection_id", layout.getCollection().getId() != null ? layout.getCollection().getId() : "none");
                }
            }

            attributes.put("content_id", collectionTile == null || collectionTile.getId() == null ? "none" : collectionTile.getId());

            if (collection != null) {
                attributes.put("show_id", collection.getId() != null ? collection.getId() : "none");
                // A collection gives no language or genre, so both are fixed to "none".
                attributes.put("content_language", "none");
                attributes.put("video_genre", "none");
                attributes.put("video_show_name", collection.getTitle() != null ? StringUtil.clean(collection.getTitle()) : "none");
                attributes.put("cta_text", collection.getTitle() != null ? StringUtil.clean(collection.getTitle()) : "none");
            } else {
                attributes.put("show_id", "none");
                attributes.put("content_language", "none");
                attributes.put("video_genre", "none");
                attributes.put("video_show_name", "none");
                attributes.put("cta_text", "none");
            }

            attributes.put("position_number", position);

            attributes.put("campaign_id", "none");
            attributes.put("multitasking", false);

            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.ALL_SHOWS_SHOW_SELECTED, ALL_SHOWS, ALL_SHOWS, ALL_SHOWS);
            if (pageEvent != null && collection != null && collection.getTitle() != null) {
                // For network "net" and cleaned collection title T, the link keys become "net:all
                // shows:T" and page_name stays "net:all shows".
                attributes.put("page_name", pageEvent.getVideo_network() + ":" + ALL_SHOWS);
                attributes.put("linkName", pageEvent.getVideo_network() + ":" + ALL_SHOWS + ":" + StringUtil.clean(collection.getTitle()));
                attributes.put("link_name_custom", pageEvent.getVideo_network() + ":" + ALL_SHOWS + ":" + StringUtil.clean(collection.getTitle()));
                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.ALL_SHOWS_SHOW_SELECTED));
            }
        }
    }

    // endregion All Shows

    // region Settings

    public void sendSettingsInFocusEvent(Layout layout) {
        // As with collections, the factory is asked for HOME_IN_FOCUS but the map is logged as
        // SETTINGS_IN_FOCUS. page_name and pageName become network + ":settings".
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();

            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.HOME_IN_FOCUS, SETTINGS, SETTINGS, SETTINGS);
            if (pageEvent != null) {
                attributes.put("page_name", pageEvent.getVideo_network() + ":" + SETTINGS);
                attributes.put("pageName", pageEvent.getVideo_network() + ":" + SETTINGS);
                attributes.put("layout_type", layout != null && layout.getType() != null ? layout.getType() : NONE);
                attributes.put("show_id", NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.SETTINGS_IN_FOCUS));
            }
        }
    }

    /**
     * title is neither cleaned nor null-checked. A null title makes page_name and linkName
     * "net:settings:null" through string concatenation and puts null into cta_text. No
     * link_name_custom key is set.
     */
    public void sendSettingsOptionSelectedEvent(Layout layout, String title, int position) {
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.SETTINGS_OPTION_SELECTED, SETTINGS, SETTINGS, SETTINGS);
            if (pageEvent != null) {
                attributes.put("page_name", pageEvent.getVideo_network() + ":" + SETTINGS + ":" + title);
                attributes.put("linkName", pageEvent.getVideo_network() + ":" + SETTINGS + ":" + title);
                attributes.put("layout_type", layout != null && layout.getType() != null ? layout.getType() : NONE);
                attributes.put("show_id", NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);
                attributes.put("cta_text", title);
                attributes.put("position_number", position);
                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.SETTINGS_OPTION_SELECTED));
            }
        }
    }

    // endregion Settings

    // region Sign Out

    public void sendSignOutInFocusEvent(Layout layout) {
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            // Level 2 stays "settings" while levels 3 and 4 become "settings:sign out", so sign
            // out is reported as a subsection of settings.
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.SIGN_OUT_IN_FOCUS, SETTINGS, SETTINGS + ":" + SIGN_OUT, SETTINGS + ":" + SIGN_OUT);
            if (pageEvent != null) {
                attributes.put("page_name", pageEvent.getVideo_network() + ":" + SETTINGS + ":" + SIGN_OUT);
                attributes.put("pageName", pageEvent.getVideo_network() + ":" + SETTINGS + ":" + SIGN_OUT);
                attributes.put("layout_type", layout != null && layout.getType() != null ? layout.getType() : NONE);
                attributes.put("show_id", NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.SIGN_OUT_IN_FOCUS));
            }
        }
    }

    /**
     * page_name stops at the sign-out page, while linkName adds the raw title. For network "net"
     * and title "Yes" it is "net:settings:sign out:Yes", and a null title appends "null".
     */
    public void sendSignOutOptionSelectedEvent(Layout layout, String title, int position) {
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.SIGN_OUT_OPTION_SELECTED, SETTINGS, SETTINGS + ":" + SIGN_OUT, SETTINGS + ":" + SIGN_OUT);
            if (pageEvent != null) {
                attributes.put("page_name", pageEvent.getVideo_network() + ":" + SETTINGS + ":" + SIGN_OUT);
                attributes.put("linkName", pageEvent.getVideo_network() + ":" + SETTINGS + ":" + SIGN_OUT + ":" + title);
                attributes.put("layout_type", layout != null && layout.getType() != null ? layout.getType() : NONE);
                attributes.put("show_id", NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);
                attributes.put("cta_text", title);
                attributes.put("position_number", position);
                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.SIGN_OUT_OPTION_SELECTED));
            }
        }
    }

    // endregion Sign Out

    // region Help

    public void onHelpInFocus(Layout layout) {
        // Help fills the same fixed key set as the home, settings and about focus events; only the
        // section levels, page suffix and event type differ.
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.HELP_IN_FOCUS, HELP, HELP, HELP);

            if (pageEvent != null) {
                attributes.put("page_name", pageEvent.getVideo_network() + ":" + HELP);
                attributes.put("pageName", pageEvent.getVideo_network() + ":" + HELP);
                attributes.put("layout_type", layout != null && layout.getType() != null ? layout.getType() : NONE);

                attributes.put("show_id", NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);
                attributes.put("network", pageEvent.getVideo_network());
                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.HELP_IN_FOCUS));
            }
        }
    }

    // endregion Help

    // region About

    public void onAboutInFocus(Layout layout) {
        // About mirrors onHelpInFocus with "about" in place of "help".
        if (eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.ABOUT_IN_FOCUS, ABOUT, ABOUT, ABOUT);

            if (pageEvent != null) {
                attributes.put("page_name", pageEvent.getVideo_network() + ":" + ABOUT);
                attributes.put("pageName", pageEvent.getVideo_network() + ":" + ABOUT);
                attributes.put("layout_type", layout != null && layout.getType() != null ? layout.getType() : NONE);

                attributes.put("show_id", NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);
                attributes.put("network", pageEvent.getVideo_network());

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.ABOUT_IN_FOCUS));
            }
        }
    }

    // endregion About

    // region Shows

    public void onShowInFocus(Layout layout) {
        // The show comes from the layout. Without a show, page_name, pageName and show_id fall
        // back to NONE. With a show, show_id is its id as given, even when that is null, and its
        // title is cleaned without a null check for the page names.
        if (eventFactory != null) {
            Show show = layout != null ? layout.getShow() : null;
            boolean hasShow = show != null;

            HashMap<String, Object> attributes = new HashMap<>();

            // Level 4 here is "shows:show detail" with no module kind, unlike the selection
            // methods below.
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.SHOW_IN_FOCUS, SHOWS, SHOWS + ":" + SHOW_DETAIL, SHOWS + ":" + SHOW_DETAIL);
            if (pageEvent != null) {
                attributes.put("pageName", hasShow ? pageEvent.getVideo_network() + ":" + SHOWS + ":" + StringUtil.clean(show.getTitle()) : NONE);
                attributes.put("page_name", hasShow ? pageEvent.getVideo_network() + ":" + SHOWS + ":" + StringUtil.clean(show.getTitle()) : NONE);
                attributes.put("show_id", hasShow ? show.getId() : NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("layout_type", layout != null && layout.getType() != null ? layout.getType() : NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);
                attributes.put("network", pageEvent.getVideo_network());
                attributes.put("content_language", hasShow && show.getLanguage() != null ? show.getLanguage() : NONE);
                attributes.put("video_genre", hasShow && show.getGenre() != null ? show.getGenre() : NONE);
                attributes.put("video_show_name", hasShow && show.getTitle() != null ? StringUtil.clean(show.getTitle()) : NONE);

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.SHOW_IN_FOCUS));
            }
        }
    }

    /**
     * A non-null layout must have a non-null module list, and the module at modulePosition must be
     * a TileGroup, because it is cast directly. For a null layout the group is null, which gives
     * "showlist".
     */
    public void onShowSelected(ShowTile tile, Layout layout, int position, int modulePosition) {
        if (eventFactory != null) {
            boolean isShowTile = tile != null;
            Show show = layout != null ? layout.getShow() : null;
            TileGroup group = layout != null ? (TileGroup) layout.getModules().get(modulePosition) : null;
            boolean hasShow = show != null;

            HashMap<String, Object> attributes = new HashMap<>();

            String type = group != null && group.getPlaylistId() != null ? PLAYLIST : SHOWLIST;
            // Level 4 appends the module kind, giving e.g. "shows:show detail:playlist", while
            // level 3 stays "shows:show detail".
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.SHOW_SELECTED, SHOWS, SHOWS + ":" + SHOW_DETAIL, SHOWS + ":" + SHOW_DETAIL + ":" + type);
            if (pageEvent != null) {
                String ctaTxt = isShowTile && tile.getTitle() != null ? StringUtil.clean(tile.getTitle()) : null;
                // The link name needs a titled tile and a titled layout show. For network "net",
                // show title S and tile title T it is "net:shows:" + clean(S) + ":" + T; otherwise
                // linkName, link_name_custom and page_name get NONE.
                String linkName = ctaTxt != null && (show != null && show.getTitle() != null) ? pageEvent.getVideo_network() + ":" + SHOWS + ":" + StringUtil.clean(show.getTitle()) + ":" + ctaTxt : NONE;
                attributes.put("linkName", linkName);
                attributes.put("link_name_custom", linkName);
                attributes.put("lnk_o", "lnk_o");
                attributes.put("page_name", linkName);
                attributes.put("show_id", hasShow ? show.getId() : NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("layout_type", layout != null && layout.getType() != null ? layout.getType() : NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);
                attributes.put("network", pageEvent.getVideo_network());
                attributes.put("content_language", hasShow && show.getLanguage() != null ? show.getLanguage() : NONE);
                attributes.put("video_genre", hasShow && show.getGenre() != null ? show.getGenre() : NONE);
                attributes.put("video_show_name", hasShow && show.getTitle() != null ? StringUtil.clean(show.getTitle()) : NONE);
                // cta_text gets the cleaned tile title or null, not NONE, when the tile or its
                // title is missing.
                attributes.put("cta_text", ctaTxt);
                attributes.put("position_number", position);
                attributes.put("module_position_number", modulePosition);
                attributes.put("section_page", group != null && group.getTitle() != null ? group.getTitle() : NONE);

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.SHOW_SELECTED));
            }
        }
    }

    /**
     * Unlike onShowSelected, the module is tested with instanceof, so any module type is accepted,
     * and the module kind only depends on a TileGroup's playlist id. The show comes from the
     * layout while the video comes from the tile, so show_id is the page's show and video_id_code
     * the tile's video.
     */
    public void onShowVodSelected(VideoTile tile, Layout layout, int position, int modulePosition) {
        if (eventFactory != null) {
            boolean isVideoTile = tile != null;
            // A non-null layout must have a non-null module list containing modulePosition, since
            // both are read without a check.
            LayoutModule module = layout != null ? layout.getModules().get(modulePosition) : null;
            Show show = layout != null ? layout.getShow() : null;
            Video video = isVideoTile ? tile.getVideo() : null;
            boolean hasVideo = video != null;
            boolean hasShow = show != null;


            HashMap<String, Object> attributes = new HashMap<>();
            String type = module instanceof TileGroup && ((TileGroup) module).getPlaylistId() != null ? PLAYLIST : SHOWLIST;
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.SHOW_VOD_SELECTED, SHOWS, SHOWS + ":" + SHOW_DETAIL, SHOWS + ":" + SHOW_DETAIL + ":" + type);
            if (pageEvent != null) {
                String ctaTxt = isVideoTile && tile.getTitle() != null ? StringUtil.clean(tile.getTitle()) : null;
                String linkName = ctaTxt != null && (show != null && show.getTitle() != null) ? pageEvent.getVideo_network() + ":" + SHOWS + ":" + StringUtil.clean(show.getTitle()) + ":" + ctaTxt : NONE;
                attributes.put("linkName", linkName);
                attributes.put("link_name_custom", linkName);
                attributes.put("lnk_o", "lnk_o");
                attributes.put("page_name", linkName);
                attributes.put("show_id", hasShow ? show.getId() : NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("layout_type", layout != null && layout.getType() != null ? layout.getType() : NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);
                attributes.put("network", pageEvent.getVideo_network());
                attributes.put("content_language", hasShow && show.getLanguage() != null ? show.getLanguage() : NONE);
                attributes.put("video_genre", hasShow && show.getGenre() != null ? show.getGenre() : NONE);
                attributes.put("video_show_name", hasShow && show.getTitle() != null ? StringUtil.clean(show.getTitle()) : NONE);
                // As in onShowSelected, cta_text holds null rather than NONE when the tile has no
                // title.
                attributes.put("cta_text", ctaTxt);
                attributes.put("position_number", position);
                attributes.put("module_position_number", modulePosition);
                attributes.put("section_page", module != null && module.getTitle() != null ? module.getTitle() : NONE);
                // The video fields follow the same rules as in onCollectionVodSelectedEvent,
                // including a Boolean or NONE lock flag and the isAbc check on the day part.
                attributes.put("content_lock_flag", hasVideo && video.getAccessLevel() != null ? video.getAccessLevel().equalsIgnoreCase("1") : NONE);
                attributes.put("video_id_code", hasVideo && video.getId() != null ? video.getId() : NONE);
                attributes.put("video_track_code", hasVideo && video.getSeasonNumber() != null && video.getEpisodeNumber() != null ? "ep" + video.getSeasonNumber() + StringUtil.formatEpisodeNumber(video.getEpisodeNumber()) : NONE);
                attributes.put("is_live_flag", false);
                attributes.put("digital_flag", hasVideo ? video.isDigitalOnly() : NONE);
                attributes.put("video_content_type", hasVideo && video.getType() != null ? video.getType().toString() : NONE);
                attributes.put("video_daypart", GrootUtil.isAbc() ? hasVideo && video.getDayPart() != null ? video.getDayPart() : NONE : NONE);
                attributes.put("video_air_date", hasVideo && video.getAirTime() != null ? video.getAirTime().toString() : NONE);
                attributes.put("video_episode_release_date", hasVideo && video.getAvailableDate() != null ? video.getAvailableDate().toString() : NONE);
                attributes.put("video_episode_length", hasVideo ? video.getDuration() : NONE);
                attributes.put("video_episode_title", hasVideo && video.getTitle() != null ? StringUtil.clean(video.getTitle()) : NONE);
                // The module title is sent as both section_page and playlist_name, and no
                // collection_name is set here.
                attributes.put("playlist_name", module != null && module.getTitle() != null ? module.getTitle() : NONE);

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.SHOW_VOD_SELECTED));
            }
        }
    }

    // endregion Shows

    // region Are You Still Watching
    public void sendAyswInFocusEvent(Video video, boolean isLive, VideoEvent.InitiationType videoPlayType, String videoStartSource) {
        // The video may be null; the show is the video's own show. Unlike the on-demand selection
        // events, is_live_flag takes the isLive argument, and the other video fields fall back to
        // NONE when there is no video.
        if (eventFactory != null) {

            boolean hasVideo = video != null;
            Show show = hasVideo ? video.getShow() : null;
            boolean hasShow = show != null;

            HashMap<String, Object> attributes = new HashMap<>();
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.AYSW_IN_FOCUS, ARE_YOU_STILL_WATCHING, ARE_YOU_STILL_WATCHING, ARE_YOU_STILL_WATCHING);
            if (pageEvent != null) {
                attributes.put("page_name", pageEvent.getVideo_network() + ":" + ARE_YOU_STILL_WATCHING);
                attributes.put("pageName", pageEvent.getVideo_network() + ":" + ARE_YOU_STILL_WATCHING);
                attributes.put("content_language", hasShow && show.getLanguage() != null ? show.getLanguage() : NONE);
                attributes.put("video_genre", hasShow && show.getGenre() != null ? show.getGenre() : NONE);
                attributes.put("video_show_name", hasShow && show.getTitle() != null ? StringUtil.clean(show.getTitle()) : NONE);
                // There are three outcomes: a Boolean from the access level when one is known;
                // otherwise the String "1" for live playback; otherwise NONE. Example: a null
                // video with isLive true gives "1".
                attributes.put("content_lock_flag", hasVideo && video.getAccessLevel() != null ? video.getAccessLevel().equalsIgnoreCase("1") : isLive ? "1" : NONE);
                attributes.put("video_id_code", hasVideo && video.getId() != null ? video.getId() : NONE);
                attributes.put("video_track_code", hasVideo && video.getSeasonNumber() != null && video.getEpisodeNumber() != null ? "ep" + video.getSeasonNumber() + StringUtil.formatEpisodeNumber(video.getEpisodeNumber()) : NONE);
                attributes.put("is_live_flag", isLive);
                attributes.put("digital_flag", hasVideo ? video.isDigitalOnly() : NONE);
                attributes.put("video_content_type", hasVideo && video.getType() != null ? video.getType().toString() : NONE);
                attributes.put("video_daypart", GrootUtil.isAbc() ? hasVideo && video.getDayPart() != null ? video.getDayPart() : NONE : NONE);
                attributes.put("video_air_date", hasVideo && video.getAirTime() != null ? video.getAirTime().toString() : NONE);
                attributes.put("video_episode_release_date", hasVideo && video.getAvailableDate() != null ? video.getAvailableDate().toString() : NONE);
                attributes.put("video_episode_length", hasVideo ? video.getDuration() : NONE);
                attributes.put("video_episode_title", hasVideo && video.getTitle() != null ? StringUtil.clean(video.getTitle()) : NONE);
                // GrootUtil.formatVideoPlayType is only called for a non-null play type.
                attributes.put("video_play_type", videoPlayType != null ? GrootUtil.formatVideoPlayType(videoPlayType) : NONE);
                // The start source is prefixed with the PageEvent's own level-4 site section as
                // the event reports it. For level L and source S it is "L:S", and a null source
                // gives NONE.
                attributes.put("video_start_source", videoStartSource != null ? pageEvent.getSite_section_level4() + ":" + videoStartSource : NONE);
                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.AYSW_IN_FOCUS));
            }
        }
    }

    /**
     * Builds the same video attributes as sendAyswInFocusEvent and adds the chosen option. type
     * goes raw into cta_text and ends the link name: for network "net" and type "continue"
     * linkName is "net:are you still watching:continue". A null type appends "null". No
     * link_name_custom key is set.
     */
    public void sendAyswOptionSelectedEvent(Video video, boolean isLive, String type, VideoEvent.InitiationType videoPlayType, String videoStartSource) {
        if (eventFactory != null) {

            boolean hasVideo = video != null;
            Show show = hasVideo ? video.getShow() : null;
            boolean hasShow = show != null;

            HashMap<String, Object> attributes = new HashMap<>();

            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.AYSW_OPTION_SELECTED, ARE_YOU_STILL_WATCHING, ARE_YOU_STILL_WATCHING, ARE_YOU_STILL_WATCHING);


            if (pageEvent != null) {
                attributes.put("page_name", pageEvent.getVideo_network() + ":" + ARE_YOU_STILL_WATCHING);
                attributes.put("pageName", pageEvent.getVideo_network() + ":" + ARE_YOU_STILL_WATCHING);
                attributes.put("linkName", pageEvent.getVideo_network() + ":" + ARE_YOU_STILL_WATCHING + ":" + type);
                // lnk_o is stored with its own name as its value, as in the other link events here
                // that set it.
                attributes.put("lnk_o", "lnk_o");
                attributes.put("content_language", hasShow && show.getLanguage() != null ? show.getLanguage() : NONE);
                attributes.put("video_genre", hasShow && show.getGenre() != null ? show.getGenre() : NONE);
                attributes.put("video_show_name", hasShow && show.getTitle() != null ? StringUtil.clean(show.getTitle()) : NONE);
                attributes.put("content_lock_flag", hasVideo && video.getAccessLevel() != null ? video.getAccessLevel().equalsIgnoreCase("1") : isLive ? "1" : NONE);
                attributes.put("video_id_code", hasVideo && video.getId() != null ? video.getId() : NONE);
                attributes.put("video_track_code", hasVideo && video.getSeasonNumber() != null && video.getEpisodeNumber() != null ? "ep" + video.getSeasonNumber() + StringUtil.formatEpisodeNumber(video.getEpisodeNumber()) : NONE);
                attributes.put("is_live_flag", isLive);
                attributes.put("digital_flag", hasVideo ? video.isDigitalOnly() : NONE);
                attributes.put("video_content_type", hasVideo && video.getType() != null ? video.getType().toString() : NONE);
                attributes.put("video_daypart", GrootUtil.isAbc() ? hasVideo && video.getDayPart() != null ? video.getDayPart() : NONE : NONE);
                attributes.put("video_air_date", hasVideo && video.getAirTime() != null ? video.getAirTime().toString() : NONE);
                attributes.put("video_episode_release_date", hasVideo && video.getAvailableDate() != null ? video.getAvailableDate().toString() : NONE);
                attributes.put("video_episode_length", hasVideo ? video.getDuration() : NONE);
                attributes.put("video_episode_title", hasVideo && video.getTitle() != null ? StringUtil.clean(video.getTitle()) : NONE);
                attributes.put("video_play_type", videoPlayType != null ? GrootUtil.formatVideoPlayType(videoPlayType) : NONE);
                attributes.put("video_start_source", videoStartSource != null ? pageEvent.getSite_section_level4() + ":" + videoStartSource : NONE);
                attributes.put("cta_text", type);
                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.AYSW_OPTION_SELECTED));
            }
        }
    }

    //endregion

    // region Activation

    public void sendActivationInFocusEvent() {
        // Takes no arguments, so every sent event carries the same fixed keys apart from the
        // network-derived page names and network value. layout_type is NONE because no layout is
        // passed in.
        if( eventFactory != null) {
            HashMap<String, Object> attributes = new HashMap<>();
            PageEvent pageEvent = eventFactory.getPageEvent(PageEvent.Type.ACTIVATION_IN_FOCUS, ACTIVATION, ACTIVATION, ACTIVATION);

            if (pageEvent != null) {
                attributes.put("page_name", pageEvent.getVideo_network() + ":" + ACTIVATION);
                attributes.put("pageName", pageEvent.getVideo_network() + ":" + ACTIVATION);
                attributes.put("network", pageEvent.getVideo_network());

                attributes.put("show_id", NONE);
                attributes.put("collection_id", NONE);
                attributes.put("content_id", NONE);
                attributes.put("layout_type", NONE);
                attributes.put("campaign_id", NONE);
                attributes.put("multitasking", NONE);

                Log.event(pageEvent.getPageEvent(attributes, PageEvent.Type.ACTIVATION_IN_FOCUS));
            }
        }
    }

    // endregion Activation

}
