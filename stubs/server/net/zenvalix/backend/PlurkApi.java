/*
 * Stands in for the Plurk service the app's Plurk share platform talks to: the OAuth 1.0a
 * endpoints (request token, the authorize page, the page showing the verifier, access token) and
 * APP/Timeline/plurkAdd. Tokens and the verifier are checked; signatures are not.
 */
package net.zenvalix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PlurkApi implements HttpHandler {
    /** Request token -> the verifier its authorize-done page shows. */
    private final Map<String, String> verifiers = new HashMap<String, String>();
    private final Set<String> accessTokens = new HashSet<String>();
    final List<String> plurks = new ArrayList<String>();
    private int seq;

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = params(ex.getRequestURI().getRawQuery(), Pattern.compile("([^&=]+)=([^&]*)"));
        Map<String, String> oauth = params(ex.getRequestHeaders().getFirst("Authorization"), Pattern.compile("(\\w+)=\"([^\"]*)\""));
        String type = "text/plain; charset=utf-8";
        String body = null;
        synchronized (this) {
            String requestToken = query.containsKey("oauth_token") ? query.get("oauth_token") : oauth.get("oauth_token");
            String verifier = requestToken == null ? null : verifiers.get(requestToken);
            // Any caller gets a request token here, with no consumer key checked, unlike Plurk,
            // which issues one only to a registered app key.
            if (path.equals("/OAuth/request_token")) {
                String token = "request" + (++seq);
                verifiers.put(token, String.valueOf(100000 + seq));
                body = "oauth_token=" + token + "&oauth_token_secret=secret" + seq + "&oauth_callback_confirmed=true";
            } else if (path.equals("/OAuth/authorize") && verifier != null) {
                type = "text/html; charset=utf-8";
                body = page("Allow Coil to post to your timeline?",
                        "<a href=\"/OAuth/authorizeDone?oauth_token=" + requestToken + "\">Allow</a>");
            } else if (path.equals("/OAuth/authorizeDone") && verifier != null) {
                type = "text/html; charset=utf-8";
                body = page("Coil is allowed", "Your verification number: <span id=\"oauth_verifier\">" + verifier + "</span>");
            } else if (path.equals("/OAuth/access_token") && verifier != null && verifier.equals(oauth.get("oauth_verifier"))) {
                verifiers.remove(requestToken);
                String token = "access" + (++seq);
                accessTokens.add(token);
                body = "oauth_token=" + token + "&oauth_token_secret=secret" + seq;
            } else if (path.equals("/APP/Timeline/plurkAdd") && accessTokens.contains(oauth.get("oauth_token"))) {
                plurks.add(query.get("content"));
                type = "application/json; charset=utf-8";
                body = "{\"plurk_id\":" + plurks.size() + ",\"qualifier\":\"" + query.get("qualifier") + "\"}";
            }
        }
        CoilServer.send(ex, body != null ? 200 : 401, type, (body != null ? body : "Not authorized").getBytes(Multipart.UTF8));
    }

    private static Map<String, String> params(String text, Pattern pair) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        for (Matcher m = pair.matcher(text == null ? "" : text); m.find(); ) {
            map.put(URLDecoder.decode(m.group(1), "UTF-8"), URLDecoder.decode(m.group(2), "UTF-8"));
        }
        return map;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
    }
}
