/*
 * Gives the scribe OAuth 1.0a library Plurk's request-token, authorize and access-token endpoints.
 * Each is read from PLURK_HOST at call time, so changing that field moves all three.
 */
package com.google.plurk.api;

import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.Token;

public class PlurkOAuthProvider extends DefaultApi10a {

  @Override
  public String getAccessTokenEndpoint() {
    return PlurkApiBase.PLURK_HOST + "/OAuth/access_token";
  }

  @Override
  public String getAuthorizationUrl(Token requestToken) {
    return String.format(PlurkApiBase.PLURK_HOST + "/OAuth/authorize?oauth_token=%s", requestToken.getToken());
  }

  @Override
  public String getRequestTokenEndpoint() {
    return PlurkApiBase.PLURK_HOST + "/OAuth/request_token";
  }

}
