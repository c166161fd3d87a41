// Stand-in for the content backends and the ad server (not the real services): layouts, modules, play manifests, playlists, ads.
package com.evtetec.datg.standin;

import com.evtetec.datg.standin.StandInServer.Reply;
import com.evtetec.datg.standin.StandInServer.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static com.evtetec.datg.standin.StandInServer.obj;
import static com.evtetec.datg.standin.StandInServer.put;

/** The content side of {@link StandInServer}, computed from the shows, collections and channels of the data. */
final class StandInCatalog {

    private final StandInServer server;
    private final JSONObject data;
    /** play session id -> asset id (video or channel) */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<String> pings = Collections.synchronizedList(new ArrayList<String>());
    /** the media of the play manifests served, in order */
    private final List<String> playManifests = Collections.synchronizedList(new ArrayList<String>());

    StandInCatalog(StandInServer server) {
        this.server = server;
        this.data = server.data;
    }

    List<String> pings() {
        synchronized (pings) {
            return new ArrayList<>(pings);
        }
    }

    List<String> playManifests() {
        synchronized (playManifests) {
            return new ArrayList<>(playManifests);
        }
    }

    Reply handle(Request request) throws Exception {
        switch (request.segment(0)) {
            case "layout":
                return layout(request);
            case "module":
                return module(request);
            case "entitlement":
                return "auth".equals(request.segment(1)) ? entitlementAuth(request) : playManifest(request);
            case "ads":
                return ads(request);
            case "playlist":
                return playlist(request.segment(1).replace(".m3u8", ""));
            case "session":
                return ping(request);
            case "image":
                return image(request.segment(1));
            default:
                return Reply.error(404, "Not found: " + request.path);
        }
    }

    // ---- data look-ups ----

    private String base() {
        return server.base();
    }

    private JSONArray shows() throws JSONException {
        return data.getJSONArray("shows");
    }

    private JSONObject show(String id) throws JSONException {
        return find(shows(), id);
    }

    private JSONObject channel(String id) throws JSONException {
        return find(data.getJSONArray("channels"), id);
    }

    private JSONObject collection(String id) throws JSONException {
        return find(data.getJSONArray("collections"), id);
    }

    private static JSONObject find(JSONArray array, String id) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString("id").equals(id)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    /** The show holding the video, or null. */
    private JSONObject showOf(String videoId) throws JSONException {
        for (int i = 0; i < shows().length(); i++) {
            if (find(shows().getJSONObject(i).getJSONArray("videos"), videoId) != null) {
                return shows().getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject videoData(String videoId) throws JSONException {
        JSONObject show = showOf(videoId);
        return show == null ? null : find(show.getJSONArray("videos"), videoId);
    }

    private List<String> allVideoIds() throws JSONException {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < shows().length(); i++) {
            JSONArray videos = shows().getJSONObject(i).getJSONArray("videos");
            for (int j = 0; j < videos.length(); j++) {
                ids.add(videos.getJSONObject(j).getString("id"));
            }
        }
        return ids;
    }

    private static boolean gated(JSONObject item) {
        return "1".equals(item.optString("accesslevel", "0"));
    }

    // ---- JSON of the content models ----

    private JSONObject image(String id, String type) {
        return obj("type", type, "format", "png", "width", 640, "height", 360, "ratio", "16:9",
                "value", base() + "/image/" + id + ".png");
    }

    private JSONArray images(String id) {
        return new JSONArray().put(image(id, "1x1")).put(image(id + "-background", "background"));
    }

    private JSONObject showJson(JSONObject show) throws JSONException {
        return obj("id", show.getString("id"), "title", show.getString("title"), "description", show.getString("description"),
                "brand", data.getJSONObject("brand").getString("id"), "images", images(show.getString("id"))
                        .put(image(show.getString("id") + "-logo", "showdetails")));
    }

    private JSONObject asset(String id) {
        return obj("format", "m3u8", "value", base() + "/playlist/" + id + ".m3u8", "lang", "en", "storageId", id,
                "storageType", "tormezo", "ratio", "16:9");
    }

    /** A video as the layouts give it (duration in milliseconds). */
    private JSONObject videoJson(String videoId) throws JSONException {
        JSONObject show = showOf(videoId);
        JSONObject video = videoData(videoId);
        Date now = new Date();
        return obj("id", videoId, "type", "lf", "title", video.getString("title"),
                "description", show.getString("title") + ": " + video.getString("title"),
                "longdescription", show.getString("description") + " Episode " + video.getString("episode") + ", " + video.getString("title") + ".",
                "duration", video.getInt("duration") * 1000,
                "show", showJson(show),
                "images", images(videoId),
                "assets", new JSONArray().put(asset(videoId)),
                "accesslevel", video.optString("accesslevel", "0"),
                "rating", obj("value", show.getString("rating")),
                "availableDate", StandInServer.formatDate(new Date(now.getTime() - TimeUnit.DAYS.toMillis(30)), "+0000"),
                "expiredate", StandInServer.formatDate(new Date(now.getTime() + TimeUnit.DAYS.toMillis(365)), "+0000"),
                "seasonnumber", video.getString("season"),
                "episodenumber", video.getString("episode"),
                "tmsid", "EP" + videoId);
    }

    private JSONObject channelJson(JSONObject channel) throws JSONException {
        String id = channel.getString("id");
        return obj("id", id, "title", channel.getString("title"), "affiliateId", channel.getString("affiliate"),
                "accesslevel", channel.getString("accesslevel"), "tvrating", channel.getString("rating"),
                "images", images(id));
    }

    private JSONObject videoTile(String videoId) throws JSONException {
        JSONObject video = videoJson(videoId);
        return obj("type", "video", "id", videoId, "title", video.getString("title"), "images", images(videoId),
                "link", obj("type", "video", "id", videoId, "value", videoId), "video", video);
    }

    private JSONObject showTile(JSONObject show) throws JSONException {
        String id = show.getString("id");
        return obj("type", "show", "id", id, "title", show.getString("title"), "images", images(id),
                "link", obj("type", "show", "id", id, "value", id), "show", showJson(show));
    }

    private JSONObject collectionTile(JSONObject collection) throws JSONException {
        String id = collection.getString("id");
        return obj("type", "collection", "id", id, "title", collection.getString("title"), "images", images(id),
                "link", obj("type", "collection", "id", id, "value", id));
    }

    // ---- layouts ----

    private JSONObject entry(String id, String type, String title, String resource) {
        return obj("id", id, "type", type, "title", title, "name", title, "version", 1, "selected", false, "resource", resource);
    }

    private JSONObject tileGroupEntry(String id, String title, String extraQuery) {
        return entry(id, "tilegroup", title, base() + "/module/tilegroup/" + id + "?start={start}&size={size}" + extraQuery);
    }

    private JSONObject scheduleEntry(String channelId) {
        return entry("schedule-" + channelId, "schedule", "On Now", base() + "/module/schedule/" + channelId
                + "?start={starttime}&end={endtime}&offset={offset}&affiliate={affiliate}");
    }

    private Reply layout(Request request) throws JSONException {
        String type = request.param("type");
        JSONArray modules = new JSONArray();
        JSONObject layout = obj("type", type);
        String id;
        if (type == null) {
            return Reply.error(400, "Layout type missing");
        }
        JSONArray channels = data.getJSONArray("channels");
        switch (type) {
            case "shows":
            case "home":
                id = type;
                modules.put(tileGroupEntry("featured-shows", "Shows", ""));
                modules.put(tileGroupEntry("all-videos", "All Episodes", ""));
                modules.put(tileGroupEntry("collections", "Collections", ""));
                for (int i = 0; i < channels.length(); i++) {
                    modules.put(scheduleEntry(channels.getJSONObject(i).getString("id")));
                }
                break;
            case "allshows":
            case "allshows_kid":
                id = type;
                modules.put(tileGroupEntry("all-shows", "All Shows", ""));
                break;
            case "show": {
                JSONObject show = show(request.param("show"));
                if (show == null) {
                    return Reply.error(404, "No show " + request.param("show"));
                }
                id = "show-" + show.getString("id");
                put(layout, "show", showJson(show));
                put(layout, "title", show.getString("title"));
                modules.put(tileGroupEntry("show-" + show.getString("id"), "Episodes", ""));
                modules.put(entry("about-" + show.getString("id"), "about", "About", base() + "/module/about/" + show.getString("id")));
                break;
            }
            case "collection": {
                JSONObject collection = collection(request.param("collection"));
                if (collection == null) {
                    return Reply.error(404, "No collection " + request.param("collection"));
                }
                id = "collection-" + collection.getString("id");
                put(layout, "collection", obj("id", collection.getString("id"), "title", collection.getString("title")));
                put(layout, "title", collection.getString("title"));
                modules.put(tileGroupEntry("collection-" + collection.getString("id"), collection.getString("title"), ""));
                break;
            }
            case "video": {
                String video = request.param("video");
                if (videoData(video) == null) {
                    return Reply.error(404, "No video " + video);
                }
                id = "video-" + video;
                modules.put(entry("vp-" + video, "videoplayer", "Player", base() + "/module/videoplayer/vp-" + video + "?video=" + video));
                break;
            }
            case "live":
                id = "live";
                for (int i = 0; i < channels.length(); i++) {
                    String channel = channels.getJSONObject(i).getString("id");
                    modules.put(entry(channel, "videoplayer", channels.getJSONObject(i).getString("title"),
                            base() + "/module/videoplayer/{video}?affiliate={affiliate}"));
                    modules.put(scheduleEntry(channel));
                }
                break;
            case "endcard": {
                String video = request.param("video");
                if (videoData(video) == null) {
                    return Reply.error(404, "No video " + video);
                }
                String playlist = request.param("playlist");
                id = "endcard-" + video;
                modules.put(tileGroupEntry("upnext-" + video, data.getJSONObject("endcard").getString("title"),
                        playlist == null ? "" : "&playlist=" + playlist));
                break;
            }
            case "help":
            case "about":
                id = type;
                modules.put(entry(type, type, data.getJSONObject("texts").getJSONObject(type).getString("title"),
                        base() + "/module/freetext/" + type));
                break;
            default:
                return Reply.error(404, "No layout of type " + type);
        }
        put(layout, "id", id);
        put(layout, "modules", modules);
        return Reply.json(layout);
    }

    // ---- module resources ----

    private Reply module(Request request) throws Exception {
        String kind = request.segment(1);
        String id = request.segment(2);
        switch (kind) {
            case "tilegroup":
                return tileGroup(id, request);
            case "schedule":
                return schedule(id, request);
            case "videoplayer":
                return videoPlayer(id, request);
            case "about": {
                // the show's about text, as the module's title
                JSONObject show = show(id);
                return show == null ? Reply.error(404, "No show " + id)
                        : Reply.json(obj("id", "about-" + id, "type", "about", "title", show.getString("description")));
            }
            case "freetext": {
                JSONObject text = data.getJSONObject("texts").optJSONObject(id);
                return text == null ? Reply.error(404, "No text " + id)
                        : Reply.json(obj("id", id, "type", id, "title", text.getString("title"), "text", text.getString("text")));
            }
            default:
                return Reply.error(404, "No module kind " + kind);
        }
    }

    private Reply tileGroup(String id, Request request) throws JSONException {
        JSONArray tiles = new JSONArray();
        String title;
        String playlistId = null;
        if (id.equals("featured-shows") || id.equals("all-shows")) {
            title = id.equals("all-shows") ? "All Shows" : "Shows";
            for (int i = 0; i < shows().length(); i++) {
                tiles.put(showTile(shows().getJSONObject(i)));
            }
        } else if (id.equals("all-videos")) {
            title = "All Episodes";
            for (String video : allVideoIds()) {
                tiles.put(videoTile(video));
            }
        } else if (id.equals("collections")) {
            title = "Collections";
            JSONArray collections = data.getJSONArray("collections");
            for (int i = 0; i < collections.length(); i++) {
                tiles.put(collectionTile(collections.getJSONObject(i)));
            }
        } else if (id.startsWith("show-") && show(id.substring(5)) != null) {
            JSONObject show = show(id.substring(5));
            title = "Episodes";
            JSONArray videos = show.getJSONArray("videos");
            for (int i = 0; i < videos.length(); i++) {
                tiles.put(videoTile(videos.getJSONObject(i).getString("id")));
            }
        } else if (id.startsWith("collection-") && collection(id.substring(11)) != null) {
            JSONObject collection = collection(id.substring(11));
            title = collection.getString("title");
            playlistId = collection.getString("id");
            JSONArray videos = collection.getJSONArray("videos");
            for (int i = 0; i < videos.length(); i++) {
                tiles.put(videoTile(videos.getString(i)));
            }
        } else if (id.startsWith("upnext-") && videoData(id.substring(7)) != null) {
            // the videos after this one, from the playlist (collection) when one is named, else from its show
            String video = id.substring(7);
            title = data.getJSONObject("endcard").getString("title");
            List<String> order = new ArrayList<>();
            JSONObject collection = request.param("playlist") == null ? null : collection(request.param("playlist"));
            if (collection != null) {
                playlistId = collection.getString("id");
                for (int i = 0; i < collection.getJSONArray("videos").length(); i++) {
                    order.add(collection.getJSONArray("videos").getString(i));
                }
            } else {
                JSONArray videos = showOf(video).getJSONArray("videos");
                for (int i = 0; i < videos.length(); i++) {
                    order.add(videos.getJSONObject(i).getString("id"));
                }
            }
            int at = order.indexOf(video);
            int count = Math.min(data.getJSONObject("endcard").getInt("size"), order.size() - 1);
            for (int i = 1; i <= count; i++) {
                tiles.put(videoTile(order.get((at + i) % order.size())));
            }
        } else {
            return Reply.error(404, "No tile group " + id);
        }
        int start = intParam(request, "start", 0);
        int size = intParam(request, "size", tiles.length());
        JSONArray page = new JSONArray();
        for (int i = Math.max(start, 0); i < tiles.length() && i < start + size; i++) {
            page.put(tiles.get(i));
        }
        JSONObject group = obj("id", id, "type", "tilegroup", "title", title, "version", 1, "total", tiles.length(), "tiles", page);
        if (playlistId != null) {
            put(group, "playlistId", playlistId);
        }
        return Reply.json(group);
    }

    private static int intParam(Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Programmes of the channel's daily lineup (repeating from 00:00 UTC) that overlap [start, end). */
    private Reply schedule(String channelId, Request request) throws JSONException, ParseException {
        JSONObject channel = channel(channelId);
        if (channel == null) {
            return Reply.error(404, "No channel " + channelId);
        }
        // a raw "+" in the query reads as a space
        String offset = request.param("offset") == null ? "+0000" : request.param("offset").trim();
        if (!offset.startsWith("-") && !offset.startsWith("+")) {
            offset = "+" + offset;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-kkmm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT" + offset));
        long now = server.now();
        long start = request.param("start") == null ? now : format.parse(request.param("start")).getTime();
        long end = request.param("end") == null ? start + TimeUnit.DAYS.toMillis(1) : format.parse(request.param("end")).getTime();
        String affiliate = request.param("affiliate");
        JSONArray videos = new JSONArray();
        if (affiliate == null || affiliate.equals("-1") || affiliate.equals(channel.getString("affiliate"))) {
            JSONArray lineup = channel.getJSONArray("lineup");
            long cycle = 0;
            for (int i = 0; i < lineup.length(); i++) {
                cycle += TimeUnit.MINUTES.toMillis(lineup.getJSONObject(i).getInt("minutes"));
            }
            long time = start - Math.floorMod(start, cycle);
            for (int i = 0; time < end; i = (i + 1) % lineup.length()) {
                JSONObject programme = lineup.getJSONObject(i);
                long length = TimeUnit.MINUTES.toMillis(programme.getInt("minutes"));
                if (time + length > start) {
                    videos.put(programmeJson(channel, programme, time, length));
                }
                time += length;
            }
        }
        return Reply.json(obj("id", "schedule-" + channelId, "type", "schedule", "title", "On Now", "videos", videos));
    }

    private JSONObject programmeJson(JSONObject channel, JSONObject programme, long airtime, long length) throws JSONException {
        JSONObject show = show(programme.getString("show"));
        return obj("id", "PG-" + channel.getString("id") + "-" + TimeUnit.MILLISECONDS.toMinutes(airtime),
                "type", "lv", "title", programme.getString("title"), "description", show.getString("description"),
                "duration", (int) length,
                "show", showJson(show), "images", images(show.getString("id")),
                "accesslevel", channel.getString("accesslevel"), "rating", obj("value", show.getString("rating")),
                "airtime", StandInServer.formatDate(new Date(airtime), "+0000"));
    }

    private Reply videoPlayer(String id, Request request) throws JSONException {
        JSONObject player = obj("id", id, "type", "videoplayer", "title", "Player", "prerollOnResume", true,
                "historyInterval", 60, "authInterval", 600, "continuePromptInterval", 7200,
                "resumeExpirationDuration", 86400, "resumeFromSuspensionExpirationDuration", 3600, "haltOnAuthZError", true,
                "networkLogo", base() + "/image/network.png", "images", images("network"));
        JSONArray channels = new JSONArray();
        JSONObject channel = channel(id);
        String affiliate = request.param("affiliate");
        if (channel != null && (affiliate == null || affiliate.equals("-1") || affiliate.equals(channel.getString("affiliate")))) {
            channels.put(channelJson(channel));
        }
        put(player, "channels", channels);
        String video = request.param("video");
        if (video != null) {
            if (videoData(video) == null) {
                return Reply.error(404, "No video " + video);
            }
            put(player, "video", videoJson(video));
        } else if (channel == null) {
            return Reply.error(404, "No channel " + id);
        }
        return Reply.json(player);
    }

    // ---- entitlement, play sessions, playlists, ads ----

    /** The reason a play request is refused, or null. */
    private String refusal(Request request, JSONObject item) {
        if (!server.geoAllowed()) {
            return "This content is not available in your location";
        }
        if (gated(item) && !server.signInAccepts(request.param("token"))) {
            return request.param("token") == null ? "Authentication required for this video" : "The media token is not valid";
        }
        return null;
    }

    private Reply playManifest(Request request) throws JSONException {
        String id = request.param("video_id");
        boolean live = "live".equals(request.param("video_type"));
        JSONObject item = live ? channel(id) : videoData(id);
        if (item == null) {
            return Reply.error(404, "No " + (live ? "channel " : "video ") + id);
        }
        JSONObject manifest = new JSONObject();
        String refusal = refusal(request, item);
        if (refusal != null) {
            put(manifest, "entitlement", obj("errors", obj("errors", new JSONArray().put(obj("code", "403", "message", refusal)))));
            return Reply.json(manifest);
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, id);
        playManifests.add(id);
        JSONObject entitlement = obj("tormezoData", obj("sessionKey", "pbs=" + sid, "sid", sid, "host", base()));
        put(manifest, "entitlement", entitlement);
        if (live) {
            put(manifest, "channels", obj("channel", new JSONArray().put(obj("id", id, "title", item.getString("title"),
                    "assets", obj("asset", new JSONArray().put(asset(id)))))));
        } else {
            JSONObject show = showOf(id);
            put(manifest, "video", obj("id", id, "workflowid", "WF-" + id, "accesslevel", item.optString("accesslevel", "0"),
                    "type", "lf", "title", item.getString("title"),
                    "duration", obj("unit", "seconds", "value", String.valueOf(streamSeconds(id))),
                    "tvrating", obj("rating", show.getString("rating")),
                    "assets", obj("asset", new JSONArray().put(asset(id))),
                    "adtarget", obj("freewheel", obj("cid", "CID-" + id)),
                    "inFreeWindow", !gated(item), "inSubWindon", gated(item)));
            if (item.optBoolean("ads")) {
                put(manifest, "adlist", obj("adbreak", adBreaks(id, true)));
            }
        }
        if (request.param("token") != null) {
            put(manifest, "user", obj("id", server.signInUser(request.param("token"))));
        }
        return Reply.json(manifest);
    }

    private Reply entitlementAuth(Request request) throws JSONException {
        String id = request.param("video_id");
        JSONObject item = "live".equals(request.param("video_type")) ? channel(id) : videoData(id);
        if (item == null) {
            return Reply.error(404, "No media " + id);
        }
        String refusal = refusal(request, item);
        if (refusal != null) {
            return Reply.json(obj("entitlementData", obj("errors", obj("message", refusal))));
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, id);
        return Reply.json(obj("entitlementData", new JSONObject(), "tormezoData", obj("sessionKey", "pbs=" + sid)));
    }

    /** One asset of a stream: id, whether it is an ad, seconds. */
    private static final class Part {
        final String id;
        final boolean ad;
        final int seconds;

        Part(String id, boolean ad, int seconds) {
            this.id = id;
            this.ad = ad;
            this.seconds = seconds;
        }
    }

    /** The ad asset ids of a video's breaks: [pre-roll ads, mid-roll ads]. */
    private List<List<String>> adIds(String videoId) throws JSONException {
        List<String> pre = Collections.singletonList("AD-" + videoId + "-pre-1");
        List<String> mid = new ArrayList<>();
        for (int i = 1; i <= data.getJSONObject("ads").getInt("midrollAds"); i++) {
            mid.add("AD-" + videoId + "-mid-" + i);
        }
        List<List<String>> breaks = new ArrayList<>();
        breaks.add(pre);
        breaks.add(mid);
        return breaks;
    }

    /** The stream of a video: its content, split around a pre-roll and a mid-roll when it has ads. */
    private List<Part> parts(String videoId) throws JSONException {
        JSONObject video = videoData(videoId);
        int duration = video.getInt("duration");
        List<Part> parts = new ArrayList<>();
        if (!video.optBoolean("ads")) {
            parts.add(new Part(videoId, false, duration));
            return parts;
        }
        int adSeconds = data.getJSONObject("ads").getInt("adSeconds");
        List<List<String>> breaks = adIds(videoId);
        for (String ad : breaks.get(0)) {
            parts.add(new Part(ad, true, adSeconds));
        }
        parts.add(new Part(videoId, false, duration / 2));
        for (String ad : breaks.get(1)) {
            parts.add(new Part(ad, true, adSeconds));
        }
        parts.add(new Part(videoId, false, duration - duration / 2));
        return parts;
    }

    private int streamSeconds(String videoId) throws JSONException {
        int total = 0;
        for (Part part : parts(videoId)) {
            total += part.seconds;
        }
        return total;
    }

    /**
     * The pre-roll and mid-roll of a video. In the stream (server-side ads) breaks and ads carry start/end
     * in stream seconds, matching the playlist; for the ads web service (client-side) breaks carry their
     * timePosition in content seconds and each ad its own playlist.
     */
    private JSONArray adBreaks(String videoId, boolean inStream) throws JSONException {
        int adSeconds = data.getJSONObject("ads").getInt("adSeconds");
        List<List<String>> breaks = adIds(videoId);
        int[] contentPositions = {0, videoData(videoId).getInt("duration") / 2};
        JSONArray list = new JSONArray();
        int streamTime = 0;
        for (int b = 0; b < breaks.size(); b++) {
            streamTime += b == 0 ? 0 : contentPositions[1];
            int breakStart = streamTime;
            JSONArray groups = new JSONArray(); // one ad per group, as an ad server fills each slot
            for (String adId : breaks.get(b)) {
                JSONObject ad = obj("id", adId, "duration", adSeconds, "format", "m3u8", "type", "video",
                        "asset", base() + "/playlist/" + adId + ".m3u8", "uplynkid", adId, "playthrough", true,
                        "width", 1280, "height", 720, "label", "Ad",
                        "info", obj("category", "Family", "advertiser", "Stand-in Toys"));
                if (inStream) {
                    put(ad, "start", streamTime);
                    put(ad, "end", streamTime + adSeconds);
                }
                streamTime += adSeconds;
                groups.put(obj("type", "linear", "label", b == 0 ? "pre" : "mid", "ad", new JSONArray().put(ad)));
            }
            JSONObject adBreak = obj("id", "BR-" + videoId + "-" + b, "type", b == 0 ? "preroll" : "midroll", "num", b,
                    "adgroup", groups);
            if (inStream) {
                put(adBreak, "start", breakStart);
                put(adBreak, "end", streamTime);
            } else {
                put(adBreak, "timePosition", contentPositions[b]);
            }
            list.put(adBreak);
        }
        return list;
    }

    private Reply ads(Request request) throws JSONException {
        String video = request.param("video");
        if (request.param("game") != null) return server.streams.gameAds(request);
        JSONArray breaks = new JSONArray();
        if (video != null && videoData(video) != null && videoData(video).optBoolean("ads")) {
            breaks = adBreaks(video, false);
        }
        return Reply.json(obj("transaction", UUID.randomUUID().toString(), "adbreak", breaks));
    }

    private Reply playlist(String id) throws JSONException {
        List<Part> parts;
        String rating;
        boolean live = false;
        JSONObject channel = channel(id);
        if (channel != null) {
            // live: the programme on air now, as one minute that the player loops
            live = true;
            parts = Collections.singletonList(new Part(currentProgrammeId(channel), false, 60));
            rating = channel.getString("rating");
        } else if (videoData(id) != null) {
            parts = parts(id);
            rating = showOf(id).getString("rating");
        } else if (id.startsWith("AD-")) {
            parts = Collections.singletonList(new Part(id, true, data.getJSONObject("ads").getInt("adSeconds")));
            rating = "";
        } else {
            return Reply.error(404, "No stream " + id);
        }
        int segment = data.getInt("segmentSeconds");
        StringBuilder text = new StringBuilder("#EXTM3U\n");
        int counter = 0;
        for (Part part : parts) {
            text.append("#EXT-X-STANDIN-ASSET:id=").append(part.id).append(",ad=").append(part.ad ? 1 : 0)
                    .append(",duration=").append(part.seconds).append(".0,rating=").append(part.ad ? "" : rating).append('\n');
            for (int left = part.seconds; left > 0; left -= segment) {
                text.append("#EXTINF:").append(Math.min(segment, left)).append(".0,\n")
                        .append(part.id).append('_').append(counter++).append(".ts\n");
            }
        }
        if (!live) {
            text.append("#EXT-X-ENDLIST\n");
        }
        return Reply.text("application/vnd.apple.mpegurl", text.toString());
    }

    private String currentProgrammeId(JSONObject channel) throws JSONException {
        JSONArray lineup = channel.getJSONArray("lineup");
        long cycle = 0;
        for (int i = 0; i < lineup.length(); i++) {
            cycle += TimeUnit.MINUTES.toMillis(lineup.getJSONObject(i).getInt("minutes"));
        }
        long now = server.now();
        long time = now - Math.floorMod(now, cycle);
        for (int i = 0; ; i++) {
            long length = TimeUnit.MINUTES.toMillis(lineup.getJSONObject(i).getInt("minutes"));
            if (time + length > now) {
                return "PG-" + channel.getString("id") + "-" + TimeUnit.MILLISECONDS.toMinutes(time);
            }
            time += length;
        }
    }

    /** /session/ping/{sid}.json?v=1&pt=<seconds>[&ev=start|seek]: asks for the next ping 30 s on, none past the end. */
    private Reply ping(Request request) throws JSONException {
        String sid = request.segment(2) == null ? "" : request.segment(2).replace(".json", "");
        String id = sessions.get(sid);
        if (!"ping".equals(request.segment(1)) || id == null) {
            return Reply.error(404, "No play session " + sid);
        }
        double position;
        try {
            position = Double.parseDouble(request.param("pt"));
        } catch (NumberFormatException | NullPointerException e) {
            return Reply.error(400, "pt missing");
        }
        pings.add(sid + " " + position + (request.param("ev") == null ? "" : " " + request.param("ev")));
        double next = position + 30;
        if (videoData(id) != null && next >= streamSeconds(id)) {
            next = -1;
        }
        return Reply.json(obj("next_time", next));
    }

    /** A solid placeholder picture whose colour comes from the name. */
    private Reply image(String name) throws Exception {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.7f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }
}
