/*
 * Runs the Plurk OAuth exchange and API calls as a process-wide singleton. Each pooled request
 * gets a fresh ID, and its callback is stored under that ID. The worker posts a HandleObject back
 * through mHandler, which looks up, removes and invokes the callback. init must be called before
 * any other method, since it creates the OAuth client and the pool. setAuthorizationResult must
 * run before sendAccessToken, because it stores the verifier that request sends.
 */
package cn.sharesdk.plurk;

import android.os.Handler;
import android.os.Message;

import com.google.plurk.PlurkQualifier;
import com.google.plurk.api.HttpMethod;
import com.google.plurk.api.OAuthClient;
import com.google.plurk.api.ParamBuilder;
import com.google.plurk.api.PlurkApiBase;
import com.google.plurk.api.PlurkException;
import com.google.plurk.timeline.PlurkTimeline;
import com.google.gson.JsonObject;
import com.prirator.base.util.Logger;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlurkUtil implements Serializable {
    private OAuthClient auth;
    /**
     * Holds the six-digit verifier parsed by setAuthorizationResult; it stays empty until a code
     * is found.
     */
    private String oauth_verifier = "";
    /**
     * The activity checks loaded page URLs against this to know when to read the verifier from the
     * page.
     */
    public static String PLURK_AUTHORIZE_DONE_URL = "https://www.plurk.com/OAuth/authorizeDone";

    private ThreadPoolExecutor executor;

    /**
     * Synchronized because entries are added on the calling thread and removed on the handler's
     * thread.
     */
    private Map<Integer, PlurkApiBase.Callback> mCallbackMap = Collections.synchronizedMap(new HashMap<Integer, PlurkApiBase.Callback>());
    private Integer mCurrentRequestID = 0;
    /**
     * Created without a Looper argument, so it uses the Looper of the thread that first built the
     * singleton; every pooled request's callback runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int msgid = msg.what;
            // Removing the entry makes each callback run at most once; a message whose ID is not
            // in the map is dropped.
            if (mCallbackMap.containsKey(msgid)) {
                PlurkApiBase.Callback callback = mCallbackMap.get(msgid);
                mCallbackMap.remove(msgid);
                HandleObject object = (HandleObject) msg.obj;
                if (object.isSuccess)
                    callback.onSuccess(object.data);
                else
                    callback.onFailed(object.message);
            }
        }

    };

    private static PlurkUtil instance;

    public static PlurkUtil getInstance() {
        if (instance == null)
            instance = new PlurkUtil();
        return instance;
    }

    void PlurkUtil() {
    }

    public String getAuthorizationUrl() {
        return auth.getAuthorizationUrl();
    }

    public void init(String _consumerKey, String _consumerSecret) {
        auth = new OAuthClient(_consumerKey, _consumerSecret, "", "");

        // With no core threads and an unbounded queue, the pool never grows past one worker, so
        // tasks run one after another; that worker exits after one idle second.
        executor = new ThreadPoolExecutor(0, 2, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);

    }

    public boolean isAuthorization() {
        return auth.isAuthorized();
    }

    public void sendAccessToken(final PlurkApiBase.Callback callback) {
        final int number = increaceNumber();
        // The callback is registered before the task is queued, so the handler can find it when
        // the result arrives.
        mCallbackMap.put(number, callback);
        executor.execute(new Runnable() {

            @Override
            public void run() {
                HandleObject object = new HandleObject();
                try {
                    // Uses the verifier stored by setAuthorizationResult.
                    org.scribe.model.Token token = auth.getAccessToken(oauth_verifier);
                    if (token != null) {
                        object.isSuccess = true;
                        object.data = token;
                    } else {
                        object.isSuccess = false;
                        object.message = "???";
                    }
                } catch (Exception e) {
                    object.isSuccess = false;
                    object.message = e.getMessage();
                }
                // msg.what carries the request ID the handler uses to find the callback.
                Message msg = new Message();
                msg.what = number;
                msg.obj = object;
                mHandler.sendMessage(msg);

            }
        });

    }

    public void sendAddPlurkUrl(String _content, String URL,
                                PlurkQualifier qualifier, PlurkApiBase.Callback callback) {
        String publishMessage;
        StringBuilder builder = new StringBuilder();
        // Builds the post as the URL, a space and the content in brackets: URL "u" with content
        // "hi" gives "u (hi)".
        builder.append(URL);
        builder.append(" ");
        builder.append("(");
        builder.append(_content);
        builder.append(")");

        publishMessage = builder.toString();

        try {
            if (false) {
                throw (PlurkException) null;
            }
            // Runs on the caller's thread and hands the callback straight to the API library, so
            // this result bypasses mHandler and the callback map.
            auth.getApi(PlurkTimeline.class).addPlurk(builder.toString(),
                    qualifier, callback);
        } catch (PlurkException e) {
            e.printStackTrace();
        }

    }

    public void sendRequestToken(final PlurkApiBase.Callback callback) {
        final int number = increaceNumber();
        mCallbackMap.put(number, callback);
        executor.execute(new Runnable() {

            @Override
            public void run() {
                HandleObject object = new HandleObject();
                try {
                    org.scribe.model.Token token = auth.getRequestToken();
                    if (token != null) {
                        object.isSuccess = true;
                        object.data = token;
                    } else {
                        object.isSuccess = false;
                        object.message = "???";
                    }
                } catch (Exception e) {
                    object.isSuccess = false;
                    object.message = e.getMessage();
                }

                Message msg = new Message();
                msg.what = number;
                msg.obj = object;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Reads the verifier from the authorization page HTML in two passes: first the span with id
     * oauth_verifier holding six digits, then the digits alone. So "<span
     * id=\"oauth_verifier\">123456</span>" yields "123456". If no span matches, both passes find
     * nothing and the verifier becomes empty.
     */
    public void setAuthorizationResult(String result) {
        String oauth_verifier_element = findMatchResultFirst(result,
                "<span id=\"oauth_verifier\">[0-9]{6}<\\/span>");
        oauth_verifier = findMatchResultFirst(oauth_verifier_element,
                "[0-9]{6}");
        Logger.error("verifier:" + (oauth_verifier.length() > 0 ? "received" : "missing"));
    }

    /**
     * Returns the last case-insensitive match of regex in sourceString, or an empty string when
     * there is none.
     */
    private String findMatchResultFirst(String sourceString, String regex) {
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(sourceString);
        String result = "";
        while (m.find())
            result = m.group();

        return result;
    }

    /**
     * Runs a GET request for relateURL with args on the pool and delivers the JsonObject or the
     * PlurkException message through the callback map, as the token requests do.
     */
    private <T extends PlurkApiBase> void send(final Class<T> clazz,
                                      final String relateURL, final ParamBuilder args,
                                      final PlurkApiBase.Callback callback) {
        final int number = increaceNumber();
        mCallbackMap.put(number, callback);
        executor.execute(new Runnable() {

            @Override
            public void run() {
                HandleObject object = new HandleObject();
                PlurkApiBase base = auth.getApi(clazz);
                try {
                    JsonObject result = base.newRequest(relateURL).setArgs(args)
                            .setMethod(HttpMethod.GET).executeJson();
                    object.isSuccess = true;
                    object.data = result;
                } catch (PlurkException e) {
                    object.isSuccess = false;
                    object.message = e.getMessage();
                }

                Message msg = new Message();
                msg.what = number;
                msg.obj = object;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Synchronized so two threads never receive the same ID; IDs start at 1 and increase by one
     * per request.
     */
    private synchronized int increaceNumber() {
        mCurrentRequestID = new Integer(mCurrentRequestID + 1);
        return mCurrentRequestID;
    }

    /**
     * Carries a worker's outcome to the handler: data on success, message on failure.
     */
    class HandleObject {
        public Object data;
        public boolean isSuccess;
        public String message;

    }
}
