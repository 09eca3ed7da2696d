// Stand-in for Twitter's and Facebook Graph's servers (sign-in services, not rebuilt): signs the user in at once and keeps what is posted.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Twitter's OAuth 1.0 sign-in (/oauth/request_token, /oauth/authorize, /oauth/access_token) and
 * status updates (/1.1/statuses/...), signed like the platform's calls with a client of
 * data/clients.properties; Facebook Graph's posts (/me/feed, /me/photos) and user (/me), which take
 * any access token. Each post keeps its text ("status" or "message") and picture ("media" or
 * "source", as bytes). Like the real services, a status over 140 characters and a post that repeats
 * the last one are refused.
 */
public class SnsApi implements HttpHandler {
    final StandInServer server;
    /** token -> {secret, callback or screen name, expiry, verifier} */
    final Map<String, String[]> requestTokens = new ConcurrentHashMap<String, String[]>();
    final Map<String, String[]> accessTokens = new ConcurrentHashMap<String, String[]>();
    public final List<Map<String, Object>> tweets = new CopyOnWriteArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> graphPosts = new CopyOnWriteArrayList<Map<String, Object>>();

    SnsApi(StandInServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        Map<String, String> p = StandInServer.params(ex, files);
        if (path.startsWith("/me")) {
            graph(ex, path, p, files);
            return;
        }
        if (path.equals("/oauth/authorize")) {
            // the sign-in page: the user counts as signed in and goes back with a verifier
            String[] t = requestTokens.get(String.valueOf(p.get("oauth_token")));
            if (t == null) {
                StandInServer.error(ex, 401, "unknown request token");
                return;
            }
            t[3] = server.newKey();
            ex.getResponseHeaders().set("Location", t[1] + "?oauth_token=" + p.get("oauth_token") + "&oauth_verifier=" + t[3]);
            StandInServer.reply(ex, 302, "text/plain", new byte[0]);
            return;
        }
        boolean requestToken = path.equals("/oauth/request_token");
        Map<String, String> oauth = server.verify(ex, p, requestToken ? null : path.equals("/oauth/access_token") ? requestTokens : accessTokens);
        if (oauth == null) {
            return;
        }
        // twitter4j sends oauth_callback and oauth_verifier as form fields
        oauth.putAll(p);
        String key = server.newKey();
        String secret = server.newKey();
        if (requestToken) {
            requestTokens.put(key, new String[] {secret, oauth.get("oauth_callback"), StandInServer.expiry(1), null});
            form(ex, "oauth_token=" + key + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
        } else if (path.equals("/oauth/access_token")) {
            String[] t = requestTokens.remove(oauth.get("oauth_token"));
            if (t[3] == null || !t[3].equals(oauth.get("oauth_verifier"))) {
                StandInServer.error(ex, 401, "wrong verifier");
                return;
            }
            // Every access token counts as a new account, unlike Twitter, which returns the same
            // account on each sign-in: the first exchange gives screen_name user0 with user_id 1,
            // the next user1 with user_id 2.
            String user = "user" + accessTokens.size();
            accessTokens.put(key, new String[] {secret, user, StandInServer.expiry(365), null});
            form(ex, "oauth_token=" + key + "&oauth_token_secret=" + secret + "&user_id=" + accessTokens.size() + "&screen_name=" + user);
        } else if (path.startsWith("/1.1/statuses/update")) {
            String status = String.valueOf(p.get("status"));
            String user = accessTokens.get(oauth.get("oauth_token"))[1];
            if (status.codePointCount(0, status.length()) > 140) {
                twitterError(ex, 186, "Status is over 140 characters.");
            } else if (repeats(tweets, "status", status)) {
                twitterError(ex, 187, "Status is a duplicate.");
            } else {
                tweets.add(post("status", status, files.get("media[]"), user));
                // The reply holds only the id, the text and a user whose id is always 1, much less
                // than a Twitter status object; the id is simply the post's position in tweets, so
                // the first accepted status gets id 1.
                StandInServer.reply(ex, 200, "application/json", ("{\"id\":" + tweets.size() + ",\"text\":" + StandInServer.quote(status)
                        + ",\"user\":{\"id\":1,\"screen_name\":\"" + user + "\"}}").getBytes(StandardCharsets.UTF_8));
            }
        } else {
            StandInServer.error(ex, 404, "no such call");
        }
    }

    void graph(HttpExchange ex, String path, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        String token = p.get("access_token");
        if (token == null || token.length() == 0) {
            graphError(ex, 2500, "An active access token must be used to query information about the current user.");
        } else if ("GET".equals(ex.getRequestMethod())) {
            // Graph gives one user the same id whatever the token, but here the id comes from the
            // token's hash code and the name is always "Facebook user", so each new sign-in shows
            // up as a different user.
            StandInServer.reply(ex, 200, "application/json", ("{\"id\":\"" + Math.abs(token.hashCode()) + "\",\"name\":\"Facebook user\"}").getBytes(StandardCharsets.UTF_8));
        } else if (repeats(graphPosts, "message", String.valueOf(p.get("message")))) {
            graphError(ex, 506, "Duplicate status message");
        } else {
            graphPosts.add(post("message", String.valueOf(p.get("message")), files.get("source"), token));
            StandInServer.reply(ex, 200, "application/json", ("{\"id\":\"" + graphPosts.size() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    static boolean repeats(List<Map<String, Object>> posts, String key, String text) {
        return !posts.isEmpty() && text.equals(posts.get(posts.size() - 1).get(key));
    }

    static Map<String, Object> post(String key, String text, byte[] picture, String user) {
        Map<String, Object> post = new LinkedHashMap<String, Object>();
        post.put(key, text);
        post.put("picture", picture);
        post.put("user", user);
        return post;
    }

    static void form(HttpExchange ex, String body) throws IOException {
        StandInServer.reply(ex, 200, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8));
    }

    static void twitterError(HttpExchange ex, int code, String message) throws IOException {
        StandInServer.reply(ex, 403, "application/json", ("{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}").getBytes(StandardCharsets.UTF_8));
    }

    static void graphError(HttpExchange ex, int code, String message) throws IOException {
        StandInServer.reply(ex, 400, "application/json", ("{\"error\":{\"message\":\"" + message + "\",\"type\":\"OAuthException\",\"code\":" + code + "}}").getBytes(StandardCharsets.UTF_8));
    }
}
