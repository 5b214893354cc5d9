/*
 * Shows the Plurk authorization page in a WebView and then finishes the action the platform passed
 * in. onCreate reads the BundleData, sets up the WebView with a JavaScript bridge named Methods,
 * and calls requestToken. When the client is not yet authorized, a request token is fetched and
 * the authorization page is loaded. Once the page reaches the authorizeDone URL, its HTML goes
 * through the bridge to PlurkUtil, which extracts the verifier, and the access token is requested.
 * doFunction then reports success for action 1 or posts the link and text for action 9. Success
 * and failure both show a toast, notify the listener and close the activity.
 */
package cn.sharesdk.plurk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.google.plurk.PlurkQualifier;
import com.google.plurk.api.PlurkApiBase;
import com.prirator.base.R;
import com.prirator.base.util.Logger;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class PlurkWebViewActivity extends Activity implements View.OnClickListener {
    private WebView mWebView;
    private ImageView mCloseImage;
    private PlurkUtil mPlurkUtil;

    public static final String BUMDLE_KEY = PlurkWebViewActivity.class.getSimpleName();
    private BundleData mBundleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 傳入的值
        loadBundle();

        this.setContentView(R.layout.activity_plurk_web_view);

        this.mWebView = (WebView) this.findViewById(R.id.webView);
        this.mCloseImage = (ImageView) this.findViewById(R.id.imageView_close);

        AuthClient webviewClient = new AuthClient();
        this.mWebView.setWebViewClient(webviewClient);

        this.mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                System.out.println(cm.message());
                return super.onConsoleMessage(cm);
            }

        });

        this.mWebView.getSettings().setBuiltInZoomControls(true);
        this.mWebView.getSettings().setCacheMode(
                WebSettings.LOAD_NO_CACHE);
        this.mWebView.getSettings().setUseWideViewPort(false);
        this.mWebView.getSettings().setAllowFileAccess(true);
        this.mWebView.getSettings().setAllowContentAccess(true);
        this.mWebView.getSettings().setLoadWithOverviewMode(false);
        // JavaScript must be on for the script injected in onPageFinished to run and reach the
        // Methods bridge.
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.mWebView.getSettings().setDomStorageEnabled(true);
        // The name "Methods" must match window.Methods in the script that onPageFinished loads.
        this.mWebView.addJavascriptInterface(new JavaScriptInterface(),
                "Methods");

        mCloseImage.setOnClickListener(this);

        // mBundleData, loaded at the start of onCreate, must be set before requestToken runs,
        // because doFunction and onFailedResult read it.
        mPlurkUtil = PlurkUtil.getInstance();
        requestToken();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 取得requetstoken
     */
    private void requestToken() {
        // 判斷有無授權
        if (mPlurkUtil.isAuthorization()) {
            // 已授權
            doFunction();
        } else {
            // 還沒授權
            try {
                if (false) {
                    throw (NoSuchAlgorithmException) null;
                }
                if (false) {
                    throw (InvalidKeyException) null;
                }
                if (false) {
                    throw (IOException) null;
                }

                mPlurkUtil.sendRequestToken(new PlurkApiBase.Callback() {

                    @Override
                    public void onFailed(String result) {
                        onFailedResult(result);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        try {
                            if (false) {
                                throw (NoSuchAlgorithmException) null;
                            }
                            if (false) {
                                throw (InvalidKeyException) null;
                            }
                            if (false) {
                                throw (UnsupportedEncodingException) null;
                            }
                            // Runs on PlurkUtil's handler thread once the request token arrives;
                            // the authorization page is loaded so the user can grant access.
                            String url = mPlurkUtil.getAuthorizationUrl();
                            mWebView.loadUrl(url);
                        } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException e) {
                            onFailedResult(e.getMessage());
                        }
                    }

                });

            } catch (NoSuchAlgorithmException | InvalidKeyException | IOException e) {
                onFailedResult(e.getMessage());
            }
        }
    }

    /**
     * 內頁授權webclient
     */
    private class AuthClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.error("shouldOverrideUrlLoading==" + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the authorizeDone page holds the verifier; the script wraps the page's inner
            // HTML in head tags and passes it to getHTML.
            if (url.contains(PlurkUtil.PLURK_AUTHORIZE_DONE_URL)) {
                view.loadUrl("javascript:window.Methods.getHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

            super.onPageFinished(view, url);
        }
    }

    /**
     * 接收頁面HTML的javascript介面
     */
    class JavaScriptInterface {

        public JavaScriptInterface() {
        }

        /**
         * The annotation exposes this method to page scripts; the WebView calls it on its own
         * bridge thread, not the UI thread.
         */
        @JavascriptInterface
        public void getHTML(String html) {
            // Stores the verifier before accessToken starts, since the access token request reads
            // it.
            mPlurkUtil.setAuthorizationResult(html);
            accessToken();
        }
    }

    private void accessToken() {
        try {
            if (false) {
                throw (NoSuchAlgorithmException) null;
            }
            if (false) {
                throw (InvalidKeyException) null;
            }
            if (false) {
                throw (IOException) null;
            }
            mPlurkUtil.sendAccessToken(new PlurkApiBase.Callback() {

                @Override
                public void onFailed(String result) {
                    onFailedResult(result);
                }

                @Override
                public void onSuccess(Object data) {
                    // With the access token in place, the requested action can be finished.
                    doFunction();
                }
            });
        } catch (NoSuchAlgorithmException | InvalidKeyException | IOException e) {
            e.printStackTrace();
        }
    }

    private void doFunction() {
        // Action 1 needs only authorization, so it reports success at once; action 9 posts the
        // link and text; any other action does nothing and the activity stays open.
        if (mBundleData.action == 1) {
            onSuccessResult();
        } else if (mBundleData.action == 9) {
            try {
                if (false) {
                    throw (NoSuchAlgorithmException) null;
                }
                if (false) {
                    throw (InvalidKeyException) null;
                }
                if (false) {
                    throw (IOException) null;
                }
                // PlurkUtil builds the post text from URL and content and tags it with the SHARES
                // qualifier.
                mPlurkUtil.sendAddPlurkUrl(mBundleData.content, mBundleData.URL, PlurkQualifier.SHARES, new PlurkApiBase.Callback() {

                    @Override
                    public void onFailed(String result) {
                        onFailedResult(result);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        onSuccessResult();
                    }
                });
            } catch (NoSuchAlgorithmException | InvalidKeyException | IOException e) {
                onFailedResult(e.getMessage());
            }
        }
    }

    private void loadBundle() {
        Intent it = getIntent();
        // Reads the BundleData that Plurk put under BUMDLE_KEY; the listener arrives separately
        // through the static field.
        mBundleData = (BundleData) it.getSerializableExtra(BUMDLE_KEY);
    }

    /**
     * Shows and logs the error, reports it to the listener with code 0, and closes the activity.
     */
    private void onFailedResult(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        Logger.error(error);

        if (mBundleData.listener != null) {
            mBundleData.listener.onError(ShareSDK.getPlatform(Plurk.NAME), 0, new Throwable(error));
        }
        this.onBackPressed();
    }

    private void onSuccessResult() {
        Toast.makeText(this, R.string.ssdk_oks_share_completed, Toast.LENGTH_SHORT).show();

        try {
            // The activity is closed first; the listener is then told of completion with code 0
            // and no result data, and any exception from it is only printed.
            this.onBackPressed();

            if (mBundleData.listener != null) {
                mBundleData.listener.onComplete(ShareSDK.getPlatform(Plurk.NAME), 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Closing this way calls neither listener method.
        if (view == mCloseImage) {
            onBackPressed();
        }
    }

    /**
     * Serializable so it can travel as an intent extra; action, URL and content reach the activity
     * this way.
     */
    public static class BundleData implements Serializable {
        public int action;
        public String URL;
        public String content;
        // Static, so it is not serialized into the intent: a listener is not Serializable, and
        // the web view runs in this process.
        public static PlatformActionListener listener;
    }
}
