/*
 * Reads typed settings from remote configuration features and falls back to built-in defaults.
 * Each getter fetches a feature by name through getFeature, then pulls one parameter with getParam
 * or straight from the feature's params, and keeps the default unless the value has the expected
 * type. Size and refresh settings sit in nested maps under the init feature, so those getters
 * first check that the parameter is a Map and then look up their own key inside it. Nothing is
 * stored here; every call asks ConfigurationManager again.
 */
package com.evtetec.datg.android.androidtv.config;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.evtetec.datg.android.androidtv.util.StringUtil;
import com.evtetec.datg.android.androidtv.util.UpdateUtil;
import com.evtetec.datg.nebula.config.ConfigurationManager;
import com.evtetec.datg.nebula.config.model.Feature;

import java.util.Map;

@SuppressWarnings("unchecked")
public class ConfigurationManagerUtil {

    /**
     * Default values.
     */
    private static final long DEFAULT_CONTINUE_PROMPT_INTERVAL = 7200000;

    /**
     * Fallback sizes used when the matching nested key is missing, e.g. all shows use an initial
     * size of 10 and a page size of 20.
     */
    private static final int DEFAULT_ALL_SHOWS_INITIAL_SIZE = 10;
    private static final int DEFAULT_ALL_SHOWS_SIZE = 20;
    /**
     * 600,000 ms is ten minutes, used when init has no refreshIntervals map or that map lacks
     * configRefresh.
     */
    private static final int DEFAULT_CONFIG_REFRESH_INTERVAL = 600000;
    private static final int DEFAULT_CONTINUOUS_PLAYBACK_SIZE = 10;
    private static final int DEFAULT_HOME_VIEW_INITIAL_SIZE = 6;
    private static final int DEFAULT_HOME_VIEW_PAGE_SIZE = 20;
    private static final int DEFAULT_SHOW_DETAIL_INITIAL_SIZE = 6;
    private static final int DEFAULT_SHOW_DETAIL_SIZE = 10;

    /**
     * Feature param value keys.
     */
    private static final String KEY_CONTINUE_PROMPT_INTERVAL = "continuePromptInterval";

    /**
     * Keys looked up inside the nested size and refresh maps; continuePromptInterval,
     * continuousPlaybackSize and storeLink are instead read directly from the init feature's
     * params.
     */
    private static final String KEY_ALL_SHOWS_PAGE_INITIAL_SIZE = "allShowsPageInitialSize";
    private static final String KEY_ALL_SHOWS_PAGE_SIZE = "allShowsPageSize";
    private static final String KEY_CONTINUOUS_PLAYBACK_SIZE = "continuousPlaybackSize";
    private static final String KEY_HOME_VIEW_INITIAL_SIZE = "homeViewInitialSize";
    private static final String KEY_HOME_VIEW_PAGE_SIZE = "homeViewPageSize";
    private static final String KEY_SHOW_DETAIL_PAGE_INITIAL_SIZE = "showDetailRowInitialSize";
    private static final String KEY_SHOW_DETAIL_PAGE_SIZE = "showDetailRowSize";
    private static final String KEY_CONFIG_REFRESH_INTERVAL = "configRefresh";
    private static final String KEY_STORE_LINK = "storeLink";

    /**
     * Feature and parameter keys.
     */
    private static final String FEATURE_INIT = "init";

    /**
     * Feature names passed to getFeature: history interval and preroll come from videoplayer, the
     * auth URL from auth, and everything else from init.
     */
    private static final String FEATURE_AUTH = "auth";
    private static final String FEATURE_VIDEOPLAYER = "videoplayer";

    private static final String PARAM_HISTORY_INTERVAL = "historyinterval";
    private static final String PARAM_PREROLL_ON_RESUME = "prerollOnResume";
    private static final String PARAM_AUTH_URL = "authUrl";

    /**
     * Parameters of the init feature whose values are maps keyed by the KEY_ constants, e.g.
     * homeViewSizes holds homeViewInitialSize and homeViewPageSize.
     */
    private static final String PARAM_ALL_SHOWS_SIZES = "allShowsSizes";
    private static final String PARAM_HOME_VIEW_SIZES = "homeViewSizes";
    private static final String PARAM_SHOW_DETAIL_SIZES = "showDetailSizes";
    private static final String PARAM_CONFIG_REFRESH_INTERVAL = "refreshIntervals";

    /**
     * Returns the raw value, or null when the feature is null, the name is empty per StringUtil,
     * or the key is absent; callers type-check the result, so null simply selects their default.
     * The feature's params map itself must be non-null.
     */
    public static Object getParam(Feature feature, String paramName) {
        if (feature == null || StringUtil.isEmpty(paramName)) {
            return null;
        }

        ArrayMap<String, Object> params = feature.getParams();
        return params.containsKey(paramName) ?
                params.get(paramName) : null;
    }

    /**
     * Single lookup point for every getter here; a null result for an unknown name is treated as
     * missing by getParam and by the direct-read getters.
     */
    static Feature getFeature(String featureName) {
        return ConfigurationManager.getFeature(featureName);
    }

    /**
     * Returns the interval between history updates in milliseconds.
     *
     * @return Interval between history updates.
     */
    public static int getHistoryInterval() {
        // Default is 60,000 ms, one minute; only an Integer replaces it, so Integer 30000 gives
        // 30000 while a Long or the String "30000" is ignored.
        int interval = 60000;
        Object paramValue = getParam(getFeature(FEATURE_VIDEOPLAYER), ConfigurationManagerUtil.PARAM_HISTORY_INTERVAL);
        if (paramValue instanceof Integer) {
            interval = (Integer) paramValue;
        }
        return interval;
    }

    /**
     * Returns the interval between config reloads in milliseconds.
     *
     * @return Interval between config reloads.
     */
    public static int getConfigRefreshInterval() {
        int interval = DEFAULT_CONFIG_REFRESH_INTERVAL;
        Object paramValue = getParam(getFeature(FEATURE_INIT), ConfigurationManagerUtil.PARAM_CONFIG_REFRESH_INTERVAL);
        // A present configRefresh must hold a non-null Integer because it is cast without a check,
        // e.g. {configRefresh: 300000} gives five minutes.
        if (paramValue instanceof Map) {
            Map<String, Object> refreshIntervals = (Map<String, Object>) paramValue;
            if (refreshIntervals.containsKey(KEY_CONFIG_REFRESH_INTERVAL)) {
                interval = (Integer) refreshIntervals.get(KEY_CONFIG_REFRESH_INTERVAL);
            }
        }
        return interval;
    }

    /**
     * Returns whether to preroll when resume video.
     *
     * @return whether to preroll when resume video.
     */
    public static boolean shouldPrerollOnResume() {
        // Preroll defaults to on; only a Boolean in videoplayer can turn it off.
        boolean shouldPreroll = true;
        Object paramValue = getParam(getFeature(FEATURE_VIDEOPLAYER), PARAM_PREROLL_ON_RESUME);
        if (paramValue instanceof Boolean) {
            shouldPreroll = (Boolean) paramValue;
        }
        return shouldPreroll;
    }

    /**
     * Returns Auth Url.
     *
     * @return Auth URL.
     */
    public static String getAuthUrl() {
        // Falls back to the empty default when the auth feature is missing or authUrl is not a
        // String.
        String url = "";
        Object paramValue = getParam(getFeature(FEATURE_AUTH), PARAM_AUTH_URL);
        if (paramValue instanceof String) {
            url = (String) paramValue;
        }
        return url;
    }

    /**
     * Returns the initial home view page size.
     *
     * @return Initial home view page size.
     */
    public static int getHomeViewInitialSize() {
        // Example: init params {homeViewSizes: {homeViewInitialSize: 8}} give 8 here, while
        // getHomeViewPageSize, missing its key, still returns 20.
        int size = DEFAULT_HOME_VIEW_INITIAL_SIZE;
        Object paramValue = getParam(getFeature(FEATURE_INIT), ConfigurationManagerUtil.PARAM_HOME_VIEW_SIZES);
        if (paramValue instanceof Map) {
            Map<String, Object> pageSizes = (Map<String, Object>) paramValue;
            if (pageSizes.containsKey(KEY_HOME_VIEW_INITIAL_SIZE)) {
                size = (Integer) pageSizes.get(KEY_HOME_VIEW_INITIAL_SIZE);
            }
        }
        return size;
    }

    /**
     * Returns the home view page size.
     *
     * @return Home view page size.
     */
    public static int getHomeViewPageSize() {
        int size = DEFAULT_HOME_VIEW_PAGE_SIZE;
        Object paramValue = getParam(getFeature(FEATURE_INIT), ConfigurationManagerUtil.PARAM_HOME_VIEW_SIZES);
        if (paramValue instanceof Map) {
            Map<String, Object> pageSizes = (Map<String, Object>) paramValue;
            if (pageSizes.containsKey(KEY_HOME_VIEW_PAGE_SIZE)) {
                size = (Integer) pageSizes.get(KEY_HOME_VIEW_PAGE_SIZE);
            }
        }
        return size;
    }

    /**
     * Returns the all shows initial page size.
     *
     * @return All shows initial page size.
     */
    public static int getAllShowsInitialSize() {
        // Shares the allShowsSizes map with getAllShowsPageSize; each reads only its own key and
        // falls back on its own.
        int size = DEFAULT_ALL_SHOWS_INITIAL_SIZE;
        Object paramValue = getParam(getFeature(FEATURE_INIT), ConfigurationManagerUtil.PARAM_ALL_SHOWS_SIZES);
        if (paramValue instanceof Map) {
            Map<String, Object> pageSizes = (Map<String, Object>) paramValue;
            if (pageSizes.containsKey(KEY_ALL_SHOWS_PAGE_INITIAL_SIZE)) {
                size = (Integer) pageSizes.get(KEY_ALL_SHOWS_PAGE_INITIAL_SIZE);
            }
        }
        return size;
    }

    /**
     * Returns the all shows page size.
     *
     * @return All shows page size.
     */
    public static int getAllShowsPageSize() {
        int size = DEFAULT_ALL_SHOWS_SIZE;
        Object paramValue = getParam(getFeature(FEATURE_INIT), ConfigurationManagerUtil.PARAM_ALL_SHOWS_SIZES);
        if (paramValue instanceof Map) {
            Map<String, Object> pageSizes = (Map<String, Object>) paramValue;
            if (pageSizes.containsKey(KEY_ALL_SHOWS_PAGE_SIZE)) {
                size = (Integer) pageSizes.get(KEY_ALL_SHOWS_PAGE_SIZE);
            }
        }
        return size;
    }

    /**
     * Returns the show detail initial page size.
     *
     * @return Show detail initial page size.
     */
    public static int getShowDetailInitialSize() {
        // Same pattern over showDetailSizes; a present key must hold a non-null Integer or the
        // cast throws.
        int size = DEFAULT_SHOW_DETAIL_INITIAL_SIZE;
        Object paramValue = getParam(getFeature(FEATURE_INIT), ConfigurationManagerUtil.PARAM_SHOW_DETAIL_SIZES);
        if (paramValue instanceof Map) {
            Map<String, Object> pageSizes = (Map<String, Object>) paramValue;
            if (pageSizes.containsKey(KEY_SHOW_DETAIL_PAGE_INITIAL_SIZE)) {
                size = (Integer) pageSizes.get(KEY_SHOW_DETAIL_PAGE_INITIAL_SIZE);
            }
        }
        return size;
    }

    /**
     * Returns the show detail page size.
     *
     * @return Show detail page size.
     */
    public static int getShowDetailPageSize() {
        int size = DEFAULT_SHOW_DETAIL_SIZE;
        Object paramValue = getParam(getFeature(FEATURE_INIT), ConfigurationManagerUtil.PARAM_SHOW_DETAIL_SIZES);
        if (paramValue instanceof Map) {
            Map<String, Object> pageSizes = (Map<String, Object>) paramValue;
            if (pageSizes.containsKey(KEY_SHOW_DETAIL_PAGE_SIZE)) {
                size = (Integer) pageSizes.get(KEY_SHOW_DETAIL_PAGE_SIZE);
            }
        }
        return size;
    }

    /**
     * Return the interval between a "Are you still watching?" prompt.
     *
     * @return Interval in milliseconds.
     */
    public static long getContinuePromptInterval() {
        // Unlike the size getters this reads a top-level init param, skips getParam's type check
        // and widens the Integer to long; e.g. 3600000 gives one hour, while the default 7,200,000
        // ms is two hours.
        Feature feature = getFeature(FEATURE_INIT);
        if (feature != null && feature.getParams().containsKey(KEY_CONTINUE_PROMPT_INTERVAL)) {
            return ((Integer) feature.getParams().get(KEY_CONTINUE_PROMPT_INTERVAL));
        }
        return DEFAULT_CONTINUE_PROMPT_INTERVAL;
    }

    /**
     * Returns the continuous playback size.
     *
     * @return Continuous playback size.
     */
    public static int getContinuousPlaybackSize() {
        // The default of 10 applies only when init is missing or lacks the key; a present key must
        // hold a non-null Integer.
        Feature feature = getFeature(FEATURE_INIT);
        if (feature != null && feature.getParams().containsKey(KEY_CONTINUOUS_PLAYBACK_SIZE)) {
            return (Integer) feature.getParams().get(KEY_CONTINUOUS_PLAYBACK_SIZE);
        }
        return DEFAULT_CONTINUOUS_PLAYBACK_SIZE;
    }

    public static String getStoreLink(Context context) {
        // The update URL is computed on every call, even when init supplies a storeLink that
        // overrides it.
        String defaultStoreLink = UpdateUtil.getUpdateUrl(context);
        Feature feature = getFeature(FEATURE_INIT);
        String storeLink = defaultStoreLink;
        if (feature != null && feature.getParams().containsKey(KEY_STORE_LINK)) {
            // A present storeLink is cast to String and returned as is, so a null stored under the
            // key yields null rather than the default.
            storeLink = (String) feature.getParams().get(KEY_STORE_LINK);
        }
        return storeLink;
    }
}
