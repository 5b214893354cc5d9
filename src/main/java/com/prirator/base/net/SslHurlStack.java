package com.prirator.base.net;

import a.v;
import a.w;

import com.prirator.base.net.progress.BaseHurlStack;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * 取代Volley中的HurlStack
 */
public class SslHurlStack extends BaseHurlStack {
    
    private SSLSocketFactory sslSocketFactory;
    private v connectionFactory;
    private String expectedHost;
    private HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return s.equals(sslSession.getPeerHost());
        }
    };
    
    public SslHurlStack(v connectionFactory, SSLSocketFactory sslSocketFactory, String expectedHost) {
        super(null, sslSocketFactory);
        this.connectionFactory = connectionFactory;
        this.sslSocketFactory = sslSocketFactory;
        this.expectedHost = expectedHost;
    }
    
    public SslHurlStack(SSLSocketFactory f, String expectedHost) {
        this(new v(), f, expectedHost);
    }
    
    @Override
    protected HttpURLConnection createConnection(URL url) {
        HttpURLConnection result;
        if ("https".equals(url.getProtocol())) {
            w factory = new w(connectionFactory);
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) factory.a(url);
            result = httpsUrlConnection;
            httpsUrlConnection.setHostnameVerifier(hostnameVerifier);
            httpsUrlConnection.setSSLSocketFactory(this.sslSocketFactory);
        } else {
            w factory = new w(connectionFactory);
            result = factory.a(url);
        }
        return result;
    }
}
