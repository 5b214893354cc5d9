/*
 * Process-wide holder of one Volley request queue whose HTTPS connections are checked by a
 * CompositeTrustManager built from the named asset files. createInstance must run before
 * getInstance, which throws otherwise. The constructor builds the queue at once and registers
 * itself for request-finished callbacks. addRequest goes through createRequestQueue, which returns
 * the existing queue and builds one only while none exists.
 */
package com.prirator.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prirator.base.ui.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * 网络管理器
 */
public class NetworkManager implements RequestQueue.RequestFinishedListener<Object> {
    
    /**
     * Set by the first createInstance call; later calls return it and ignore their arguments.
     */
    private static NetworkManager instance;
    public RequestQueue requestQueue;
    private Context context;
    private SslHurlStack hurlStack;
    private CompositeTrustManager trustManager;
    private String[] certAssets;
    
    private NetworkManager(Context context, String[] certAssets) {
        this.context = context;
        this.certAssets = certAssets;
        requestQueue = createRequestQueue();
        requestQueue.addRequestFinishedListener(this);
    }
    
    /**
     * 调用此接口请确保createInstance已经调用
     *
     * @return NetworkManager
     * @throws Exception
     */
    public static synchronized NetworkManager getInstance() throws Exception {
        if (instance == null) {
            throw new Exception("Please createInstance first!");
        }
        return instance;
    }
    
    /**
     * 创建实例，在App中生命周期调用一次
     *
     * @param context
     * @return NetworkManager
     */
    public static synchronized NetworkManager createInstance(Context context, String[] certAssets) {
        if (instance == null) {
            instance = new NetworkManager(context, certAssets);
        }
        return instance;
    }
    
    /**
     * The assets are opened through BaseApplication's static context, so BaseApplication.onCreate
     * must have run first. Any failure opening or parsing a certificate or setting up TLS becomes
     * an IllegalStateException, which then propagates out of the constructor and createInstance.
     */
    public RequestQueue createRequestQueue() {
        if (requestQueue == null) {
            /**
             init ssl context
             */
            SSLContext ctx = null;
            try {
                ctx = SSLContext.getInstance("TLS"); // SSL

                List<InputStream> certStreams = new ArrayList<>();
                for (int i = 0; i < certAssets.length; i++) {
                    String certFile = certAssets[i];
                    InputStream pinCertStream = null;
                    pinCertStream = BaseApplication.getAppContext().getAssets().open(certFile);
                    certStreams.add(pinCertStream);
                }
                trustManager = new CompositeTrustManager(certStreams);

                // Null key managers and a null random source select the platform defaults; the
                // composite manager is the only trust manager given.
                ctx.init(null, new TrustManager[]{trustManager}, null);//这里添加了证书
                SSLSocketFactory factory = ctx.getSocketFactory();
                hurlStack = new SslHurlStack(factory, "");
                requestQueue = Volley.newRequestQueue(context, hurlStack);
            } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException | IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                throw new IllegalStateException("Failed to create request queue", e);
            } catch (KeyManagementException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                throw new IllegalStateException("Failed to create request queue", e);
            }
        }
        return requestQueue;
    }
    
    /**
     * Goes through createRequestQueue so the queue is created on demand if it is still null.
     */
    public <T> void addRequest(Request<T> req) {
        createRequestQueue().add(req);
    }
    
    @Override
    public void onRequestFinished(Request<Object> tRequest) {
    
    }
}
