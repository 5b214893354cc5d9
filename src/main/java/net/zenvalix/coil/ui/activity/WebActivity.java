package net.zenvalix.coil.ui.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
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

import com.bigkoo.alertview.b_2;
import com.bigkoo.alertview.e;
import com.tencent.sonic.sdk.f;
import com.tencent.sonic.sdk.j;
import com.tencent.sonic.sdk.l;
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

    private SonicSessionCallback sonicClient = null;
    private SharePopupWindow shareHelper;
    private WebParams params;
    private b_2 alertView2;
    private WebView webView;
    private View container;
    private j sonicSession;

    private void initSonic() {
        if (!f.b()) {
            com.tencent.sonic.sdk.c.a_2 configBuilder = new com.tencent.sonic.sdk.c.a_2();
            f.a(new SonicRuntimeImpl(getApplication()), configBuilder.a());
        }
        l.a_2 sessionConfigBuilder = new l.a_2();
        sessionConfigBuilder.a(new com.tencent.sonic.sdk.b_2(null) {
            @Override
            public String a(j session) {
                return null;
            }
        });
        sonicSession = f.a().a(params.url, sessionConfigBuilder.a());
        if (null == sonicSession) {
            throw new UnknownError("create session fail!");
        } else {
            sonicSession.a(sonicClient = new SonicSessionCallback());
        }
    }

    private void loadUrl() {
        Map<String, String> requestExtraData = new HashMap<>();
        requestExtraData.put("fromapp", "android");
        webView.loadUrl(params.url, requestExtraData);
    }

    private void share() {
        shareHelper.show(container, params);
    }

    private void showLoadError(String msg) {
        if (alertView2 == null) {
            b_2.a_2 builder = new b_2.a_2();
            builder.a(this).a(b_2.c.Alert).a(getString(R.string.coil_load_url_error))
                    .c(getString(R.string.coil_cancel)).b(msg).a(new String[]{getString(R.string.coil_load_url_reload)})
                    .a(new e() {
                @Override
                public void a(Object obj, int position) {
                    if (position == -1) {
                        return;
                    }
                    loadUrl();
                }
            });
            alertView2 = builder.a();
        }
        alertView2.e();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBredge_");
        }
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBlockNetworkImage(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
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
        loadUrl();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setColor(this, getResources().getColor(R.color.coil_toolbar_main_frame_background));
        setupToolbar(params.title, true);
        if (params.showShareMenu) {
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
    }

    @Override
    public String getPageName() {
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
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (null != sonicSession) {
            sonicSession.m();
            sonicSession = null;
        }
        super.onDestroy();
    }
}
