package cn.sharesdk.plurk;

import org.b.a.a.b_2;
import org.b.d.g;

public class PlurkOAuthConfig extends b_2 {


    @Override
    public String getAccessTokenEndpoint() {
        return "https://www.plurk.com/OAuth/access_token";
    }

    @Override
    public String getAuthorizationUrl(g requestToken) {
        return String.format("https://www.plurk.com/OAuth/authorize?oauth_token=%s", requestToken.a());
    }

    @Override
    public String getRequestTokenEndpoint() {
        return "https://www.plurk.com/OAuth/request_token";
    }
}
