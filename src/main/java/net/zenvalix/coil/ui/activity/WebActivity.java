/*
 * Shows a single web page in a WebView inside the app's toolbar frame. The page address, title and
 * share option arrive as a serialized WebParams extra, which initViews reads. bindListeners then
 * sets up the toolbar, creates a Sonic session for that address and configures the WebView, which
 * loads the page with an extra request header. PageViewClient keeps navigation inside the view and
 * hides the loading indicator when a page finishes or fails, and it opens a reload dialog on load
 * errors. onDestroy tears down both the WebView and the Sonic session.
 */
package net.zenvalix.coil.ui.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.tencent.sonic.sdk.SonicCacheInterceptor;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.prirator.base.util.StatusBarHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.popup.SharePopupWindow;
import net.zenvalix.coil.utils.sonic.SonicRuntimeImpl;
import net.zenvalix.coil.utils.sonic.SonicSessionCallback;

public class WebActivity extends BaseActivity {

    /**
     * Created and bound to the session in initSonic.
     */
    private SonicSessionCallback sonicClient = null;
    private SharePopupWindow shareHelper;
    /**
     * Set from the intent in initViews. Its url and title are read by later setup, so it must be
     * non-null before bindListeners runs.
     */
    private WebParams params;
    /**
     * Cached error dialog, together with the message it was built for, so repeated errors with the
     * same text reuse one dialog.
     */
    private AlertView loadErrorDialog;
    private String loadErrorMessage;
    private WebView webView;
    private View container;
    private SonicSession sonicSession;

    /**
     * The engine is a process-wide singleton. It is created only while getInstance is not yet
     * allowed, so later activities reuse it. The interceptor's getCacheData returns null for every
     * session, so it supplies no cached page data. A null session becomes an UnknownError, which
     * stops bindListeners before the WebView is configured.
     */
    private void initSonic() {
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicConfig.Builder configBuilder = new SonicConfig.Builder();
            SonicEngine.createInstance(new SonicRuntimeImpl(getApplication()), configBuilder.build());
        }
        SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
        sessionConfigBuilder.setCacheInterceptor(new SonicCacheInterceptor(null) {
            @Override
            public String getCacheData(SonicSession session) {
                return null;
            }
        });
        sonicSession = SonicEngine.getInstance().createSession(params.url, sessionConfigBuilder.build());
        if (null == sonicSession) {
            throw new UnknownError("create session fail!");
        } else {
            sonicSession.bindClient(sonicClient = new SonicSessionCallback());
        }
    }

    private void loadUrl() {
        // The map is sent as extra HTTP request headers, so every load of params.url carries
        // fromapp=android, including reloads from the error dialog.
        Map<String, String> requestExtraData = new HashMap<>();
        requestExtraData.put("fromapp", "android");
        webView.loadUrl(params.url, requestExtraData);
    }

    private void share() {
        shareHelper.showForWeb(container, params);
    }

    private void showLoadError(String msg) {
        // A new dialog is built only when none exists or the text differs. TextUtils.equals treats
        // two nulls as equal, so two errors that both read "net::ERR_TIMED_OUT" show the same
        // dialog instance.
        if (loadErrorDialog == null || !TextUtils.equals(loadErrorMessage, msg)) {
            loadErrorMessage = msg;
            AlertView.Builder builder = new AlertView.Builder();
            builder.setContext(this).setStyle(AlertView.Style.Alert).setTitle(getString(R.string.coil_load_url_error))
                    .setCancelText(getString(R.string.coil_cancel)).setMessage(msg).setDestructive(new String[]{getString(R.string.coil_load_url_reload)})
                    .setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object obj, int position) {
                    // Position -1 is the cancel button. The only other item is the reload entry,
                    // so any other position reloads the page.
                    if (position == -1) {
                        return;
                    }
                    loadUrl();
                }
            });
            loadErrorDialog = builder.build();
        }
        loadErrorDialog.show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Hardware layers are used from KitKat on, and software layers on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes this JavaScript interface name from the view, since JavaScript is switched
            // on just above.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Network images stay blocked while the page loads. The chrome client below lifts the
        // block once progress reaches 100, so text renders first.
        webView.getSettings().setBlockNetworkImage(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, HTTP resources are never loaded into an HTTPS page.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.requestFocus();
        webView.setWebViewClient(new PageViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // images are only loaded once the page itself has finished
                if (newProgress >= 100) {
                    view.getSettings().setBlockNetworkImage(false);
                }
            }
        });
        // Loading starts only after both clients are set, so the first page's callbacks reach
        // PageViewClient.
        loadUrl();
    }

    @Override
    protected void bindListeners() {
        // super finds the toolbar and its title views, which setupToolbar needs, so it must run
        // first.
        super.bindListeners();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_toolbar_main_frame_background));
        setupToolbar(params.title, true);
        if (params.showShareMenu) {
            // The share menu appears only when the caller asked for it. The listener returns false
            // for every item.
            toolbar.inflateMenu(R.menu.menu_share);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.action_share) {
                        share();
                    }
                    return false;
                }
            });
        }
        container = findViewById(R.id.viewGroup_base_container);
        webView = findViewById(R.id.webView);
        shareHelper = new SharePopupWindow(this);
        // initSonic needs params and runs before initWebView. If it throws, the WebView is left
        // unconfigured.
        initSonic();
        initWebView();
    }

    @Override
    protected void initAfterCreate() {
        setupToolbar(params.title, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        // Reads the WebParams stored under "bundleKey". If a caller omits it, params stays null
        // and the later params reads throw.
        params = (WebParams) getIntent().getSerializableExtra("bundleKey");
    }

    @Override
    protected void releaseResources() {
    }

    public static class WebParams implements Serializable {
        public String title;
        public String url;
        public String data;
        public boolean showShareMenu;
        public boolean useJsHandler;
        public String jsHandlerProtocol;
    }

    @Override
    public String getPageName() {
        // The base class's analytics use the loaded URL as the page name instead of the class
        // name.
        return params.url;
    }

    private class PageViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showLoading(false);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            showLoading(false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only this callback shows the reload dialog. The certificate and SSL callbacks below
            // just hide the loading indicator and leave the request to the default handling in
            // super.
            super.onReceivedError(view, errorCode, description, failingUrl);
            showLoading(false);
            showLoadError(description);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            showLoading(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // An empty page is loaded first, before the view is detached and destroyed. The parent
            // cast assumes the WebView is still attached to a ViewGroup.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // The Sonic session is destroyed after the WebView and before super, and both references
        // are nulled.
        if (null != sonicSession) {
            sonicSession.destroy();
            sonicSession = null;
        }
        super.onDestroy();
    }
}
