// Stand-in for the player SDK's asset-info service, the ad server's game pre-rolls and the stream concurrency service (not the real services).
package com.evtetec.datg.standin;

import static com.evtetec.datg.standin.StandInServer.obj;

import com.evtetec.datg.standin.StandInServer.Reply;
import com.evtetec.datg.standin.StandInServer.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * /player/assetinfo/{asset}.json; the ads answer for a game (one pre-roll of the data's game ads);
 * /streams/v2/metadata and /streams/v2/sessions/{mvpd}/{user}[/{session}] (POST starts or renews, DELETE ends;
 * at most data's streams.maxSessions sessions per user, each lasting streams.sessionSeconds).
 */
final class StandInStreams {

    private final StandInServer server;
    /** session id -> {user, expires (ms)} */
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();

    StandInStreams(StandInServer server) {
        this.server = server;
    }

    Reply assetInfo(Request request) throws JSONException {
        String id = request.segment(2) == null ? "" : request.segment(2).replace(".json", "");
        JSONObject ads = server.data.getJSONObject("ads");
        if (id.startsWith("AD-")) {
            return Reply.json(obj("asset", id, "is_ad", 1, "audio_only", 0, "error", 0, "duration", ads.getInt("adSeconds"), "desc", "Ad"));
        }
        JSONArray shows = server.data.getJSONArray("shows");
        for (int i = 0; i < shows.length(); i++) {
            JSONArray videos = shows.getJSONObject(i).getJSONArray("videos");
            for (int j = 0; j < videos.length(); j++) {
                JSONObject video = videos.getJSONObject(j);
                if (id.equals(video.getString("id"))) {
                    return Reply.json(obj("asset", id, "is_ad", 0, "audio_only", 0, "error", 0,
                            "duration", video.getInt("duration"), "desc", video.getString("title")));
                }
            }
        }
        return Reply.json(404, obj("asset", id, "error", 1));
    }

    /** The ads answer for a game: its pre-roll, one break of the game's ads played one after another. */
    Reply gameAds(Request request) throws JSONException {
        String gameId = request.param("game");
        JSONObject game = null;
        JSONArray games = server.data.getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            if (games.getJSONObject(i).getString("id").equals(gameId)) {
                game = games.getJSONObject(i);
            }
        }
        if (game == null) {
            return Reply.error(404, "No game " + gameId);
        }
        int adSeconds = server.data.getJSONObject("ads").getInt("adSeconds");
        JSONArray ads = new JSONArray();
        for (int i = 1; i <= game.getInt("prerollAds"); i++) {
            String adId = "AD-" + gameId + "-pre-" + i;
            ads.put(obj("id", adId, "duration", adSeconds, "format", "m3u8", "type", "video",
                    "asset", server.base() + "/playlist/" + adId + ".m3u8", "uplynkid", adId, "playthrough", true,
                    "width", 1280, "height", 720, "label", "Ad", "info", obj("category", "Games", "advertiser", "Stand-in Toys")));
        }
        JSONArray breaks = new JSONArray();
        if (ads.length() > 0) {
            breaks.put(obj("id", "BR-" + gameId + "-0", "type", "preroll", "num", 0, "timePosition", 0,
                    "adgroup", new JSONArray().put(obj("type", "linear", "label", "pre", "ad", ads))));
        }
        return Reply.json(obj("transaction", UUID.randomUUID().toString(), "adbreak", breaks));
    }

    Reply concurrency(Request request) throws JSONException {
        String auth = request.header("Authorization");
        // Only the form of the header is checked: any non-empty value after "Basic " passes,
        // unlike the real concurrency service, which checks the application id it carries.
        if (auth == null || !auth.startsWith("Basic ") || auth.length() <= 6) {
            return Reply.error(401, "Application id missing");
        }
        if ("metadata".equals(request.segment(2))) {
            return Reply.json(new JSONArray().put("accountId"));
        }
        String mvpd = request.segment(3);
        String user = request.segment(4);
        String sessionId = request.segment(5);
        if (!"sessions".equals(request.segment(2)) || mvpd == null || user == null) {
            return Reply.error(404, "Unknown streams call " + request.path);
        }
        String owner = mvpd + "/" + user;
        long now = System.currentTimeMillis();
        sessions.values().removeIf(session -> session.optLong("expires") < now);
        if (sessionId != null && !sessions.containsKey(sessionId) || sessionId != null && !owner.equals(sessions.get(sessionId).getString("user"))) {
            return Reply.error(404, "No session " + sessionId);
        }
        if ("DELETE".equals(request.method)) {
            sessions.remove(sessionId);
            return new Reply(204, "application/json", new byte[0]);
        }
        if (!user.equals(request.param("accountId"))) {
            return Reply.json(400, evaluation("accountId", "Missing required metadata: accountId"));
        }
        JSONObject streams = server.data.getJSONObject("streams");
        if (sessionId == null) {
            int running = 0;
            for (JSONObject session : sessions.values()) {
                running += owner.equals(session.getString("user")) ? 1 : 0;
            }
            if (running >= streams.getInt("maxSessions")) {
                return Reply.json(409, evaluation("maxSessions", "Too many streams for " + user));
            }
            sessionId = UUID.randomUUID().toString();
        }
        long expires = now + streams.getInt("sessionSeconds") * 1000L;
        sessions.put(sessionId, obj("user", owner, "expires", expires));
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return new Reply(201, "application/json", new byte[0]).header("Location", sessionId)
                .header("Date", format.format(new Date(now))).header("Expires", format.format(new Date(expires)));
    }

    private static JSONObject evaluation(String rule, String message) {
        return obj("associatedAdvice", new JSONArray().put(obj("type", "rule-violation", "rule", rule, "message", message)),
                "obligations", new JSONArray());
    }
}
