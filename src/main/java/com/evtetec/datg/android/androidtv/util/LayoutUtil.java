/*
 * Queries a layout's themes, titles and modules, and picks Leanback presenters for tile groups. A
 * tile group's kind is judged by its first tile: a ShowTile gives show cards, a VideoTile with a
 * video gives the mixed-content video presenter, and getVideoTileGroups uses the same test to
 * filter modules. Module scans walk the layout's list in order and return the first match. Methods
 * that take a layout without a shown null check need it non-null.
 */
package com.evtetec.datg.android.androidtv.util;

import android.content.Context;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.ArrayObjectAdapter;

import com.evtetec.datg.android.androidtv.common.presenter.ShowCardPresenter;
import com.evtetec.datg.android.androidtv.common.presenter.VideoPresenter;
import com.evtetec.datg.android.androidtv.videoplayer.helper.VideoPlayerHistoryManager;
import com.evtetec.datg.nebula.pluto.model.Layout;
import com.evtetec.datg.nebula.pluto.model.ShowTile;
import com.evtetec.datg.nebula.pluto.model.Theme;
import com.evtetec.datg.nebula.pluto.model.Tile;
import com.evtetec.datg.nebula.pluto.model.VideoTile;
import com.evtetec.datg.nebula.pluto.model.module.About;
import com.evtetec.datg.nebula.pluto.model.module.LayoutModule;
import com.evtetec.datg.nebula.pluto.model.module.Schedule;
import com.evtetec.datg.nebula.pluto.model.module.TileGroup;
import com.evtetec.datg.nebula.pluto.param.LayoutParams;

import java.util.ArrayList;
import java.util.List;

public class LayoutUtil {

    private static final String RELATED_SHOWS = "related_shows";

    /**
     * Returns the theme at index 0, or null when the theme list is null or empty.
     */
    public static Theme getFirstTheme(Layout layout) {
        Theme theme = null;

        if (layout.getThemes()!= null && layout.getThemes().size() != 0) {
            theme = layout.getThemes().get(0);
        }
        return theme;
    }

    /**
     * Null when the layout has no show.
     */
    public static String getShowTitle(Layout layout) {
        String title = null;

        if (layout.getShow() != null) {
            title = layout.getShow().getTitle();
        }

        return title;
    }

    /**
     * Collection layouts, matched by comparing the type with the COLLECTION constant's string
     * form, take the collection's title, and every other type takes the show's. Either result is
     * null when that object is missing.
     */
    public static String getTitle(Layout layout) {
        String title = null;

        if (LayoutParams.LayoutType.COLLECTION.toString().equals(layout.getType())) {
            if (layout.getCollection() != null) {
                title = layout.getCollection().getTitle();
            }
        } else {
            if (layout.getShow() != null) {
                title = layout.getShow().getTitle();
            }
        }

        return title;
    }

    /**
     * Returns null when the group is empty, when the first tile is neither a ShowTile nor a
     * VideoTile, or when that VideoTile has no video. Later tiles are never inspected.
     */
    public static Presenter createPresenterForTileGroup(Context context, TileGroup tileGroup,
            VideoPlayerHistoryManager historyManager) {
        Presenter presenter = null;

        if (hasTiles(tileGroup)) {
            Tile firstTile = tileGroup.getTiles().get(0);
            if (firstTile instanceof ShowTile) {
                presenter = new ShowCardPresenter();
            } else if (firstTile instanceof VideoTile) {
                VideoTile videoTile = (VideoTile) firstTile;
                if (videoTile.getVideo() != null) {
                    presenter = VideoPresenter.createMixedContentPresenter(context, historyManager);
                }
            }
        }

        return presenter;
    }

    /**
     * Returns the first About module in list order, or null when there is none or the modules are
     * null.
     */
    public static About getAbout(Layout layout) {

        if (layout.getModules() != null) {
            for (LayoutModule layoutModule : layout.getModules()) {
                if (layoutModule instanceof About) {
                    return (About) layoutModule;
                }
            }
        }
        return null;
    }

    public static TileGroup getRelatedShowTileGroup(Layout layout) {
        if (layout.getModules() != null) {
            for (LayoutModule layoutModule : layout.getModules()) {
                // The name check comes first and is called on the constant, so modules with a null
                // name are skipped rather than failing.
                if (RELATED_SHOWS.equals(layoutModule.getName()) && layoutModule instanceof TileGroup) {
                    return (TileGroup) layoutModule;
                }
            }
        }
        return null;
    }

    /**
     * Return a list of all TileGroups whose first tile is a VideoTile with a Video
     */
    public static List<TileGroup> getVideoTileGroups(Layout layout) {
        // Groups keep their module order. A group is skipped if it is empty or its first tile
        // lacks a video, even when later tiles have one.
        List<TileGroup> tileGroups = new ArrayList<>();

        if (layout.getModules() != null) {
            for (LayoutModule layoutModule : layout.getModules()) {
                if (layoutModule instanceof TileGroup) {
                    TileGroup currentTileGroup = (TileGroup) layoutModule;
                    if (hasTiles(currentTileGroup)) {
                        Tile firstTile = currentTileGroup.getTiles().get(0);
                        if (firstTile instanceof VideoTile) {
                            VideoTile videoTile = (VideoTile) firstTile;
                            if (videoTile.getVideo() != null) {
                                tileGroups.add(currentTileGroup);
                            }
                        }
                    }
                }
            }
        }
        return tileGroups;
    }

    public static boolean hasTiles(TileGroup tileGroup) {
        return tileGroup != null && tileGroup.getTiles() != null && tileGroup.getTiles().size() > 0;
    }

    /**
     * A schedule is usable only with a current video and at least one listed video.
     */
    public static boolean isValidSchedule(Schedule schedule) {
        return schedule != null && schedule.getCurrentVideo() != null && schedule.getVideos() != null && schedule.getVideos().size() > 0;
    }

    /**
     * Yields 0 for a null row or object, which is also the first valid position. The row's adapter
     * must be an ArrayObjectAdapter, or the cast throws ClassCastException.
     */
    public static int getItemPositionInRow(ListRow row, Object object) {
        int position = 0;
        if (row != null && object != null) {
            position = ((ArrayObjectAdapter) row.getAdapter()).indexOf(object);
        }
        return position;
    }

    /**
     * A layout whose module list is empty but non-null is not treated as empty here.
     */
    public static boolean isLayoutEmpty(Layout layout) {
        return layout == null || layout.getModules() == null;
    }

    public static LayoutModule getLayoutModule(Layout layout, int index) {
        LayoutModule layoutModule = null;
        if (layout != null) {
            List<LayoutModule> layoutModules = layout.getModules();
            if (layoutModules != null && !layoutModules.isEmpty()) {
                // The index must be within the list's range, or get throws
                // IndexOutOfBoundsException. Null is returned only for a null layout or a null or
                // empty module list.
                layoutModule = layoutModules.get(index);
            }
        }
        return layoutModule;
    }

    /**
     * A group counts as mixed when its first tile is a VideoTile and some video tile's show title
     * differs from the first tile's. With show titles A, A, B, the loop returns true on the third
     * tile. Non-video tiles and tiles without a video or show are skipped.
     */
    public static boolean isMixedContent(TileGroup tileGroup) {
        if (tileGroup != null && LayoutUtil.hasTiles(tileGroup)) {
            Tile firstTile = tileGroup.getTiles().get(0);
            if (firstTile instanceof VideoTile) {
                for (Tile tile : tileGroup.getTiles()) {
                    if (firstTile instanceof VideoTile && tile instanceof VideoTile) {
                        VideoTile firstVideoTile = (VideoTile) firstTile;
                        VideoTile currentVideoTile = (VideoTile) tile;
                        boolean hasShowModels = firstVideoTile != null
                                && firstVideoTile.getVideo() != null && firstVideoTile.getVideo().getShow() != null
                                &&  currentVideoTile != null && currentVideoTile.getVideo() != null
                                && currentVideoTile.getVideo().getShow() != null;
                        // The first tile's show title must be non-null, because equals is called
                        // on it. Comparing the first tile with itself never reports a difference.
                        if (hasShowModels && !firstVideoTile.getVideo().getShow().getTitle().equals(currentVideoTile.getVideo().getShow().getTitle())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
