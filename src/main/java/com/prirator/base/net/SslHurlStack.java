/*
 * Volley HTTP stack that opens every connection through OkHttp. For https URLs it also installs
 * the given socket factory and a hostname verifier that defers to the platform default. Each call
 * wraps the one shared OkHttpClient in a fresh OkUrlFactory.
 */
package com.prirator.base.net;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * 取代Volley中的HurlStack
 */
public class SslHurlStack extends HurlStack {
    
    private SSLSocketFactory sslSocketFactory;
    private OkHttpClient connectionFactory;
    private String expectedHost;
    /**
     * Fetches the default verifier on each check, so a default replaced later still applies here.
     */
    private HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };
    
    public SslHurlStack(OkHttpClient connectionFactory, SSLSocketFactory sslSocketFactory, String expectedHost) {
        // The factory is passed to the parent as well, and createConnection sets it again on each
        // HTTPS connection.
        super(null, sslSocketFactory);
        this.connectionFactory = connectionFactory;
        this.sslSocketFactory = sslSocketFactory;
        this.expectedHost = expectedHost;
    }
    
    public SslHurlStack(SSLSocketFactory f, String expectedHost) {
        this(new OkHttpClient(), f, expectedHost);
    }
    
    @Override
    protected HttpURLConnection createConnection(URL url) {
        HttpURLConnection result;
        // java.net.URL stores its protocol in lowercase, so every https URL takes this branch.
        if ("https".equals(url.getProtocol())) {
            OkUrlFactory factory = new OkUrlFactory(connectionFactory);
            // The cast holds because OkUrlFactory opens an HttpsURLConnection for https URLs.
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) factory.open(url);
            result = httpsUrlConnection;
            httpsUrlConnection.setHostnameVerifier(hostnameVerifier);
            httpsUrlConnection.setSSLSocketFactory(this.sslSocketFactory);
        } else {
            OkUrlFactory factory = new OkUrlFactory(connectionFactory);
            result = factory.open(url);
        }
        return result;
    }
}
