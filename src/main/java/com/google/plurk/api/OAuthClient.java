package com.google.plurk.api;

import org.scribe.builder.ServiceBuilder;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

import java.util.Map;

/**
 * OAuth 1.0a client for Plurk (scribe with PlurkOAuthProvider): gets the request token, the
 * authorize URL and the access token, creates API groups bound to it and sends their signed
 * requests. An empty token means not authorized yet.
 */
public class OAuthClient {
  private String consumerKey;
  private String consumerSecret;
  private OAuthService service;
  private Token requestToken;
  private Token accessToken;

  public OAuthClient(String consumerKey, String consumerSecret, String token, String tokenSecret) {
    this.consumerKey = consumerKey;
    this.consumerSecret = consumerSecret;
    if (token != null && token.length() > 0)
      accessToken = new Token(token, tokenSecret);
  }

  // Built on first use, since scribe rejects an empty key.
  private OAuthService getService() {
    if (service == null)
      service = new ServiceBuilder().provider(PlurkOAuthProvider.class).apiKey(consumerKey)
          .apiSecret(consumerSecret).build();
    return service;
  }

  public Token getRequestToken() {
    requestToken = getService().getRequestToken();
    return requestToken;
  }

  public String getAuthorizationUrl() {
    return getService().getAuthorizationUrl(requestToken);
  }

  public Token getAccessToken(String verifier) {
    accessToken = getService().getAccessToken(requestToken, new Verifier(verifier));
    return accessToken;
  }

  public boolean isAuthorized() {
    return accessToken != null;
  }

  public <T extends PlurkApiBase> T getApi(Class<T> apiClass) {
    try {
      T api = apiClass.newInstance();
      api.setCredentials(this);
      return api;
    } catch (Exception e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * GET arguments go in the query string, others in the body. A reply that is not 2xx, or a failed
   * connection, is a PlurkException.
   */
  public String sendRequest(String url, ParamBuilder args, HttpMethod method) throws PlurkException {
    OAuthRequest request = new OAuthRequest(Verb.valueOf(method.name()), url);
    for (Map.Entry<String, String> arg : args.getParams().entrySet()) {
      if (method == HttpMethod.GET)
        request.addQuerystringParameter(arg.getKey(), arg.getValue());
      else
        request.addBodyParameter(arg.getKey(), arg.getValue());
    }
    try {
      getService().signRequest(accessToken, request);
      Response response = request.send();
      if (!response.isSuccessful())
        throw new PlurkException(response.getCode() + " " + response.getBody());
      return response.getBody();
    } catch (RuntimeException e) {
      throw new PlurkException(e);
    }
  }
}
