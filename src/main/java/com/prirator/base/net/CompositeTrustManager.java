/*
 * Trust manager that accepts a certificate chain when any one of several per-certificate trust
 * managers accepts it. The constructor reads one X.509 certificate from each stream and puts it in
 * its own in-memory key store. It then keeps the first X509TrustManager that a default
 * TrustManagerFactory builds over that store. The check methods try these managers in order and
 * stop at the first success.
 */
package com.prirator.base.net;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 自信任管理器，管理所有自签证书
 */
public class CompositeTrustManager implements X509TrustManager {
    
    /**
     * At most one entry per input stream, in stream order.
     */
    private List<X509TrustManager> trustManagers = new ArrayList<X509TrustManager>();
    
    /**
     * An empty list leaves no managers, so every check ends in the final CertificateException. A
     * stream that holds no parsable certificate makes the constructor throw.
     */
    public CompositeTrustManager(List<InputStream> certStreams) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        final char[] JKS_PASSWORD = null;
        
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        
        for (int i = 0; i < certStreams.size(); i++) {
            InputStream inputStream = certStreams.get(i);
            Certificate ca;
            ca = cf.generateCertificate(inputStream);
            
            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream creates an empty store that can then take entries.
            keyStore.load(null, null);
            // The same certificate goes in under two aliases; each certificate entry becomes a
            // trust anchor for the factory below.
            keyStore.setCertificateEntry("trust", ca);
            keyStore.setCertificateEntry("ca", ca);
            
            // The stream is closed only after its certificate has been parsed.
            inputStream.close();
            
            // Create a KeyManager using the KeyStore
            KeyManagerFactory keyManagerFactory = null;
            keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, JKS_PASSWORD);
            
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Built over this one store, the factory's managers trust chains that lead to this
            // stream's certificate.
            trustManagerFactory.init(keyStore);
            addTrustManager(trustManagerFactory); // Add TrustManagers
        }
    }
    
    /**
     * Only the first X509TrustManager from the factory is kept; if the factory returns none, this
     * certificate adds nothing.
     */
    private void addTrustManager(TrustManagerFactory tmf) {
        TrustManager tms[] = tmf.getTrustManagers();
        
        for (int i = 0; i < tms.length; i++) {
            if (tms[i] instanceof X509TrustManager) {
                X509TrustManager tm = (X509TrustManager) tms[i];
                trustManagers.add(tm);
                break;
            }
        }
        
    }
    
    /**
     * Same first-match rule as checkServerTrusted, applied to client chains.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        for (X509TrustManager tm : trustManagers) {
            try {
                tm.checkClientTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                // This will throw another CertificateException if this fails too.
            }
        }
        throw new CertificateException("None of the TrustManagers trust this certificate chain");
    }
    
    /**
     * Each manager is tried in list order, and a rejection just moves on to the next. Only when
     * all reject is a new exception with a fixed message thrown, so the individual causes are
     * dropped.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        for (X509TrustManager tm : trustManagers) {
            try {
                tm.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                // This will throw another CertificateException if this fails too.
            }
        }
        throw new CertificateException("None of the TrustManagers trust this certificate chain");
    }
    
    /**
     * Concatenates every manager's accepted issuers in list order, so a certificate given in two
     * streams appears once per manager.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> acceptedIssuers = new ArrayList<X509Certificate>();
        for (X509TrustManager tm : trustManagers) {
            for (int i = 0; i < tm.getAcceptedIssuers().length; i++) {
                acceptedIssuers.add(tm.getAcceptedIssuers()[i]);
            }
        }
        X509Certificate[] retArr = new X509Certificate[acceptedIssuers.size()];
        acceptedIssuers.toArray(retArr);
        return retArr;
    }
}
