/*
 * Puts a shared response and error path under every request that the app's server modules create.
 * Each add*Request override calls the same ApiModule method with the caller's listeners replaced
 * by a MyListener and a MyErrorListener built per request. On error, MyErrorListener turns the
 * failure into a user-facing text. It picks the text by HTTP status when a response arrived and by
 * Volley error class when none did. It posts that text on the default EventBus (except for status
 * 403), then calls the caller's error listener and logs the status and URL.
 */
package net.zenvalix.coil.server.base;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.prirator.base.net.ApiModule;
import com.prirator.base.b.progress.ProgressListener;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import net.zenvalix.coil.R;
import net.zenvalix.coil.event.Message2;
import net.zenvalix.coil.service.AppCore;

/**
 * Base for all server modules. Every add*Request override wraps the caller's listeners. MyListener
 * forwards successes. MyErrorListener posts a Message2, logs out on 401, then forwards the
 * error. Subclasses get this by calling the add*Request methods.
 */
public abstract class MyServerModule extends ApiModule {

    @Override
    protected <T> Request addCountingMultipartRequest(int method, String relativePath, Map<String, Object> data,
            Class<? extends Enum> errorCodeType, Class<T> responseType, ProgressListener progressListener,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The ProgressListener is passed through unwrapped; only the result and error listeners
        // are replaced.
        return super.addCountingMultipartRequest(method, relativePath, data, errorCodeType, responseType,
                progressListener, new MyListener<T>(relativePath, listener, errorListener), new MyErrorListener(
                        getURL(relativePath), errorListener));
    }

    @Override
    protected <T> Request addDownloadRequest(int httpMethod, String relativePath, String destFileDir,
            String destinationFileName, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Unlike the other overrides, the error listener here gets relativePath rather than
        // getURL(relativePath), so its log line shows only the relative path.
        return super.addDownloadRequest(httpMethod, relativePath, destFileDir, destinationFileName, new MyListener<T>(
                relativePath, listener, errorListener), new MyErrorListener(relativePath, errorListener));
    }

    @Override
    protected <T> Request addFileRequest(int httpMethod, String relativePath, Map<String, Object> params,
            String fileName, List<File> files, boolean multiFile, Class<T> responseType, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        return super.addFileRequest(httpMethod, relativePath, params, fileName, files, multiFile, responseType,
                new MyListener<T>(relativePath, listener, errorListener), new MyErrorListener(getURL(relativePath),
                        errorListener));
    }

    /**
     * The two addJsonRequest overloads differ only in taking a Class or a reflective Type for the
     * response; both wrap the listeners the same way.
     */
    @Override
    protected <T> Request addJsonRequest(int method, String relativePath, Object data, Class<T> responseType,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return super.addJsonRequest(method, relativePath, data, responseType, new MyListener(relativePath, listener,
                errorListener), new MyErrorListener(getURL(relativePath), errorListener));
    }

    @Override
    protected <T> Request addJsonRequest(int httpMethod, String relativePath, Object data, Type responseType,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return super.addJsonRequest(httpMethod, relativePath, data, responseType, new MyListener(relativePath, listener,
                errorListener), new MyErrorListener(getURL(relativePath), errorListener));
    }

    @Override
    protected <T> Request addMultipartRequest(int method, String relativePath, Map<String, Object> data,
            Class<? extends Enum> errorCodeType, Class<T> responseType, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        return super.addMultipartRequest(method, relativePath, data, errorCodeType, responseType, new MyListener<T>(
                relativePath, listener, errorListener), new MyErrorListener(getURL(relativePath), errorListener));
    }

    @Override
    protected <T> Request addStringRequest(int method, String relativePath, String data, Type type,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return super.addStringRequest(method, relativePath, data, type, new MyListener<T>(relativePath, listener,
                errorListener), new MyErrorListener(getURL(relativePath), errorListener));
    }

    /**
     * 登出時呼叫
     */
    public void onLogout() {
        // Called by MyErrorListener on a 401 reply, after the message is posted and before the
        // caller's error listener runs.
        AppCore.logout();
    }

    /**
     * Keeps the caller's listener, error listener and path. On a response it only forwards to the
     * caller's listener, and a null listener is skipped, so callers may pass none.
     */
    private class MyListener<T> implements Response.Listener<T> {

        private Response.Listener<T> mOriginalListener;

        private Response.ErrorListener mErrorListener;

        private String mUrl;

        public MyListener(String mUrl, Response.Listener<T> listener, Response.ErrorListener errorlistener) {
            mOriginalListener = listener;
            mErrorListener = errorlistener;
            this.mUrl = mUrl;
        }

        @Override
        public void onResponse(T response) {

            sendResponse(response);
        }

        public void sendResponse(T response) {
            if (mOriginalListener != null) {
                mOriginalListener.onResponse(response);
            }
        }
    }

    private class MyErrorListener implements Response.ErrorListener {

        private Response.ErrorListener mOriginalErrorListener;

        private String mUrl;

        public MyErrorListener(String url, Response.ErrorListener errorListener) {
            mOriginalErrorListener = errorListener;
            mUrl = url;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Both start as empty text and status 0 and stay so when no network response exists,
            // so the final log line then shows status 0.
            String errorMessage = "";
            int statusCode = 0;

            if (error.networkResponse != null) {
                try {
                    // Body text is decoded as UTF-8 unless the Content-Type header contains the
                    // lowercase text "utf-16"; e.g. "application/json; charset=utf-16" selects
                    // UTF-16LE. The contains check is case-sensitive, so "UTF-16" keeps UTF-8.
                    String charSet = "utf-8";

                    String contentType = error.networkResponse.headers.get("Content-Type");
                    if (contentType != null && contentType.contains("utf-16")) {
                        charSet = "UTF-16LE";
                    }

                    errorMessage = new String(error.networkResponse.data, charSet);

                } catch (UnsupportedEncodingException e) {
                    // If the charset is rejected the message stays empty, but the status code
                    // below is still read and handled.
                    e.printStackTrace();
                }

                statusCode = error.networkResponse.statusCode;

                // 400 and any unlisted status post the raw body. 403 posts nothing, and 401 posts
                // the body and then logs out. 500 replaces the body with the localized
                // server-error string, so a 500 carrying an HTML page shows that string instead of
                // the page.
                if (error.networkResponse.statusCode == 400) {
                    EventBus.getDefault().post(new Message2(errorMessage));
                } else if (error.networkResponse.statusCode == 403) {
                    // forbidden: no message is shown
                } else if (error.networkResponse.statusCode == 401) {
                    EventBus.getDefault().post(new Message2(errorMessage));
                    onLogout();
                } else if (error.networkResponse.statusCode == 500) {
                    errorMessage = mBaseServer.getContext().getString(R.string.coil_message_server_error);
                    EventBus.getDefault().post(new Message2(errorMessage));
                } else {
                    EventBus.getDefault().post(new Message2(errorMessage));
                }
            } else {
                // With no HTTP reply, the Volley error class picks the text. NoConnectionError is
                // tested before NetworkError because in Volley it is a subclass of NetworkError
                // and would otherwise get the generic network text.
                if (error instanceof TimeoutError) {
                    Logger.error("TimeoutError");
                    errorMessage = mBaseServer.getContext().getString(R.string.coil_message_timeout);
                } else if (error instanceof NoConnectionError) {
                    Logger.error("NoConnectionError");
                    errorMessage = mBaseServer.getContext().getString(R.string.coil_message_error_connection);
                } else if (error instanceof AuthFailureError) {
                    Logger.error("AuthFailureError");
                    errorMessage = mBaseServer.getContext().getString(R.string.coil_message_auth_failure);
                } else if (error instanceof ServerError) {
                    Logger.error("ServerError");
                    errorMessage = mBaseServer.getContext().getString(R.string.coil_message_server_error);
                } else if (error instanceof NetworkError) {
                    Logger.error("NetworkError");
                    errorMessage = mBaseServer.getContext().getString(R.string.coil_message_net_work_error);
                } else if (error instanceof ParseError) {
                    Logger.error("ParseError");
                    errorMessage = mBaseServer.getContext().getString(R.string.coil_message_parse_error);
                } else {
                    Logger.error("else");
                    errorMessage = mBaseServer.getContext().getString(R.string.coil_message_module_exception);
                }
                // In this branch a message is always posted, with the module-exception text for
                // any unlisted error type.
                EventBus.getDefault().post(new Message2(errorMessage));
            }

            // The caller's error listener runs after the EventBus post and, for 401, after logout.
            if (mOriginalErrorListener != null) {
                mOriginalErrorListener.onErrorResponse(error);
            }

            Logger.error("onErrorResponse:(" + statusCode + ")[" + mUrl + "]" + errorMessage);
        }
    }
}
