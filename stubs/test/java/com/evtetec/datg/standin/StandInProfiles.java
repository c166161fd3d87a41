// Stand-in for the profile service's JWT calls (not the real service): profiles, favorite shows and the watch list.
package com.evtetec.datg.standin;

import static com.evtetec.datg.standin.StandInServer.obj;

import com.evtetec.datg.standin.StandInServer.Reply;
import com.evtetec.datg.standin.StandInServer.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * /personalization/{brand}/profile/{swid} (POST create, PUT edit, DELETE), /personalization/{brand}/profiles/{swid}
 * (the profiles of the caller's group), /personalization/{brand}/favorites/{swid}[/{show}] and
 * /personalization/{brand}/watchlist/{swid}[/{video}] (POST adds, DELETE removes, GET lists). The caller's JWT must
 * be the one the anonymous bind issued for the SWID.
 */
final class StandInProfiles {

    private final StandInServer server;
    /** swid -> profile {profileId, username, avatar, group} */
    private final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();
    /** "favorites"/"watchlist" + swid -> (show or video id -> entry) */
    private final Map<String, Map<String, JSONObject>> lists = new ConcurrentHashMap<>();

    StandInProfiles(StandInServer server) {
        this.server = server;
    }

    Reply handle(Request request, String kind, String swid) throws Exception {
        String auth = request.header("Authorization");
        if (auth == null || !auth.equals("JWT " + server.jwtFor(swid, "P-" + swid.substring(0, 8)))) {
            return Reply.error(403, "Profile token missing or not issued for this SWID");
        }
        switch (kind) {
            case "profile":
                return profile(request, swid);
            case "profiles": {
                JSONObject own = profiles.get(swid);
                JSONArray list = new JSONArray();
                for (JSONObject profile : profiles.values()) {
                    if (own != null && own.getString("group").equals(profile.getString("group"))) {
                        list.put(profile);
                    }
                }
                return Reply.json(obj("profiles", list));
            }
            case "favorites":
            case "watchlist":
                return list(request, kind, swid);
            default:
                return Reply.error(404, "Unknown profile call " + request.path);
        }
    }

    private Reply profile(Request request, String swid) throws JSONException {
        JSONObject existing = profiles.get(swid);
        if ("DELETE".equals(request.method)) {
            return existing == null ? Reply.error(404, "No profile for " + swid) : Reply.json(obj("deleted", profiles.remove(swid).getString("profileId")));
        }
        if ("PUT".equals(request.method) == (existing == null)) {
            return existing == null ? Reply.error(404, "No profile for " + swid) : Reply.error(409, "A profile exists for " + swid);
        }
        String username = request.param("username");
        String avatar = request.param("avatar");
        String group = request.param("group");
        if (username == null || avatar == null || group == null) {
            return Reply.error(400, "username, avatar and group are required");
        }
        JSONObject profile = obj("profileId", "P-" + swid.substring(0, 8), "username", username, "avatar", avatar, "group", group);
        profiles.put(swid, profile);
        return Reply.json(profile);
    }

    private Reply list(Request request, String kind, String swid) throws JSONException {
        boolean shows = "favorites".equals(kind);
        Map<String, JSONObject> entries = lists.computeIfAbsent(kind + swid, key -> new ConcurrentHashMap<>());
        String id = request.segment(4);
        if ("GET".equals(request.method)) {
            return Reply.json(obj(shows ? "shows" : "videos", new JSONArray(entries.values())));
        }
        if (id == null || "-1".equals(id)) {
            return Reply.error(400, (shows ? "show" : "video") + " id is required");
        }
        if ("DELETE".equals(request.method)) {
            return entries.remove(id) == null ? Reply.error(404, id + " is not in the " + kind) : Reply.json(obj("success", true));
        }
        String title = title(id, shows);
        if (title == null) {
            return Reply.error(404, "No " + (shows ? "show " : "video ") + id);
        }
        entries.put(id, obj("id", id, "title", title, "type", request.param("type")));
        return Reply.json(obj("success", true));
    }

    /** The title of a show (or of a video) in the data, or null. */
    private String title(String id, boolean show) throws JSONException {
        JSONArray shows = server.data.getJSONArray("shows");
        for (int i = 0; i < shows.length(); i++) {
            JSONObject item = shows.getJSONObject(i);
            if (show && id.equals(item.getString("id"))) {
                return item.getString("title");
            }
            JSONArray videos = item.getJSONArray("videos");
            for (int j = 0; !show && j < videos.length(); j++) {
                if (id.equals(videos.getJSONObject(j).getString("id"))) {
                    return videos.getJSONObject(j).getString("title");
                }
            }
        }
        return null;
    }
}
