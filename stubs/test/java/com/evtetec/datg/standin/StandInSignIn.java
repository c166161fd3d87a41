// Stand-in for the TV-provider sign-in service (not the real service): registration codes, tokens, authorize, media token, logout.
package com.evtetec.datg.standin;

import com.evtetec.datg.standin.StandInServer.Reply;
import com.evtetec.datg.standin.StandInServer.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.evtetec.datg.standin.StandInServer.obj;

/**
 * The sign-in side of {@link StandInServer}: a device asks for a registration code, a person approves
 * the code for a distributor ({@link StandInServer#approve}), and the device's token then authorizes
 * resources and yields media tokens until it expires (its lifetime is a setting of the server).
 */
final class StandInSignIn {

    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final long CODE_LIFETIME = TimeUnit.MINUTES.toMillis(30);
    private static final Pattern GUID = Pattern.compile("<guid>(.*?)</guid>");

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    volatile long tokenLifetime = TimeUnit.DAYS.toMillis(7);

    private static final class RegCode {
        final String code;
        final String deviceId;
        final String requestor;
        final long expires;

        RegCode(String code, String deviceId, String requestor, long expires) {
            this.code = code;
            this.deviceId = deviceId;
            this.requestor = requestor;
            this.expires = expires;
        }
    }

    private static final class Token {
        final String mvpd;
        final String userId;
        final String requestor;
        final String resource;
        final long expires;

        Token(String mvpd, String userId, String requestor, String resource, long expires) {
            this.mvpd = mvpd;
            this.userId = userId;
            this.requestor = requestor;
            this.resource = resource;
            this.expires = expires;
        }

        boolean expired() {
            return System.currentTimeMillis() >= expires;
        }
    }

    /** code -> registration */
    private final Map<String, RegCode> codes = new ConcurrentHashMap<>();
    /** device id -> authentication token */
    private final Map<String, Token> authn = new ConcurrentHashMap<>();
    /** media token text -> media token */
    private final Map<String, Token> mediaTokens = new ConcurrentHashMap<>();

    StandInSignIn(StandInServer server) {
        this.server = server;
    }

    void approve(String code, String mvpdId) {
        RegCode regCode = codes.remove(code.toUpperCase(Locale.US));
        if (regCode == null) {
            throw new IllegalArgumentException("Stand-in sign-in: no registration code " + code);
        }
        if (System.currentTimeMillis() >= regCode.expires) {
            throw new IllegalStateException("Stand-in sign-in: registration code " + code + " has expired");
        }
        try {
            JSONArray distributors = server.data.getJSONArray("distributors");
            boolean known = false;
            for (int i = 0; i < distributors.length(); i++) {
                known |= distributors.getJSONObject(i).getString("id").equals(mvpdId);
            }
            if (!known) {
                throw new IllegalArgumentException("Stand-in sign-in: no distributor " + mvpdId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String userId = "U-" + Integer.toHexString((mvpdId + regCode.deviceId).hashCode());
        authn.put(regCode.deviceId, new Token(mvpdId, userId, regCode.requestor, null, System.currentTimeMillis() + tokenLifetime));
    }

    /** The user of a media token this server issued and that has not expired (given as text or in base64), else null. */
    String mediaTokenUser(String token) {
        if (token == null) {
            return null;
        }
        Token media = mediaTokens.get(token);
        if (media == null) {
            try {
                media = mediaTokens.get(new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // not base64
            }
        }
        return media == null || media.expired() ? null : media.userId;
    }

    Reply handle(Request request) throws JSONException {
        // Any Authorization header is accepted here as long as it is present; its content is never
        // read or checked, unlike the real sign-in service, which verifies the request signature
        // it carries.
        if (request.header("Authorization") == null) {
            return Reply.error(401, "Missing request signature");
        }
        String path = request.path;
        if (path.startsWith("/reggie/v1/") && path.endsWith("/regcode") && "POST".equals(request.method)) {
            return regCode(request.segment(2), request);
        }
        String deviceId = request.param("deviceId");
        if (deviceId == null) {
            return Reply.error(400, "deviceId missing");
        }
        switch (path) {
            case "/api/v1/tokens/authn":
                return authentication(deviceId);
            case "/api/v1/authorize":
            case "/api/v1/mediatoken":
                return authorize(request, deviceId, path.endsWith("mediatoken"));
            case "/api/v1/logout":
                authn.remove(deviceId);
                return new Reply(204, "application/json", new byte[0]);
            case "/api/v1/tokens/usermetadata":
                return metadata(deviceId);
            case "/api/v1/preauthorize":
                return preauthorize(request, deviceId);
            default:
                return Reply.error(404, "Unknown sign-in call " + path);
        }
    }

    private Reply regCode(String requestor, Request request) {
        String deviceId = request.param("deviceId");
        if (deviceId == null || deviceId.equals("dummy")) {
            deviceId = UUID.randomUUID().toString();
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
        }
        long now = System.currentTimeMillis();
        codes.put(code.toString(), new RegCode(code.toString(), deviceId, requestor, now + CODE_LIFETIME));
        return Reply.json(obj("id", deviceId, "code", code.toString(), "requestor", requestor, "generated", now,
                "expires", now + CODE_LIFETIME,
                "info", obj("deviceId", deviceId, "deviceType", request.param("deviceType"), "deviceUser", JSONObject.NULL,
                        "appId", JSONObject.NULL, "appVersion", JSONObject.NULL, "registrationURL", server.base() + "/activate")));
    }

    /** The device's valid token, or the error reply: 404 not signed in, 410 expired. */
    private Object validToken(String deviceId) {
        Token token = authn.get(deviceId);
        if (token == null) {
            return Reply.error(404, "Not authenticated");
        }
        if (token.expired()) {
            return Reply.error(410, "Authentication token expired");
        }
        return token;
    }

    private Reply authentication(String deviceId) {
        Object token = validToken(deviceId);
        if (token instanceof Reply) {
            return (Reply) token;
        }
        Token valid = (Token) token;
        return Reply.json(obj("mvpd", valid.mvpd, "requestor", valid.requestor, "userId", valid.userId, "expires", valid.expires));
    }

    private Reply authorize(Request request, String deviceId, boolean mediaToken) {
        String resource = request.param("resource");
        if (resource == null) {
            return Reply.error(400, "resource missing");
        }
        Object token = validToken(deviceId);
        if (token instanceof Reply) {
            Reply refusal = (Reply) token;
            // not signed in: authorization is forbidden rather than not found
            return refusal.status == 404 ? Reply.error(403, "Sign in with your TV provider to watch this") : refusal;
        }
        Token valid = (Token) token;
        Matcher guid = GUID.matcher(resource);
        String resourceId = guid.find() ? guid.group(1) : resource;
        long expires = Math.min(valid.expires, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        JSONObject answer = obj("resource", resourceId, "requestor", request.param("requestor"), "mvpd", valid.mvpd,
                "expires", expires);
        if (mediaToken) {
            String text = "standin-media-token:" + UUID.randomUUID() + ":" + resourceId;
            mediaTokens.put(text, new Token(valid.mvpd, valid.userId, request.param("requestor"), resourceId, expires));
            StandInServer.put(answer, "serializedToken", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
            StandInServer.put(answer, "userId", valid.userId);
            StandInServer.put(answer, "issued", System.currentTimeMillis());
        }
        return Reply.json(answer);
    }

    private Reply metadata(String deviceId) throws JSONException {
        Object token = validToken(deviceId);
        if (token instanceof Reply) {
            return (Reply) token;
        }
        Token valid = (Token) token;
        JSONArray channels = new JSONArray();
        JSONArray all = server.data.getJSONArray("channels");
        for (int i = 0; i < all.length(); i++) {
            channels.put(all.getJSONObject(i).getString("id"));
        }
        return Reply.json(obj("data", obj("userID", valid.userId, "mvpd", valid.mvpd, "householdID", "H-" + valid.userId,
                "channelID", channels, "zip", new JSONArray().put(server.data.getJSONObject("geo").getString("zipcode")),
                "maxRating", obj("MPAA", "PG", "VCHIP", "TV-Y7", "URL", server.base() + "/ratings"))));
    }

    private Reply preauthorize(Request request, String deviceId) {
        String resources = request.param("resource");
        if (resources == null) {
            return Reply.error(400, "resource missing");
        }
        boolean signedIn = validToken(deviceId) instanceof Token;
        JSONArray list = new JSONArray();
        for (String resource : resources.split(",")) {
            JSONObject entry = obj("id", resource, "authorized", signedIn);
            if (!signedIn) {
                StandInServer.put(entry, "error", obj("message", "Not authenticated"));
            }
            list.put(entry);
        }
        return Reply.json(obj("resources", list));
    }
}
