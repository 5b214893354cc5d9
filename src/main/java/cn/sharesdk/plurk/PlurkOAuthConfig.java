/*
 * Supplies the Plurk OAuth 1.0a endpoints to the Scribe library: the request token, the user
 * authorization page with the request token inserted as oauth_token, and the access token.
 */
package cn.sharesdk.plurk;

import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.Token;

public class PlurkOAuthConfig extends DefaultApi10a {


    @Override
    public String getAccessTokenEndpoint() {
        return "https://www.plurk.com/OAuth/access_token";
    }

    @Override
    public String getAuthorizationUrl(Token requestToken) {
        return String.format("https://www.plurk.com/OAuth/authorize?oauth_token=%s", requestToken.getToken());
    }

    @Override
    public String getRequestTokenEndpoint() {
        return "https://www.plurk.com/OAuth/request_token";
    }
}
