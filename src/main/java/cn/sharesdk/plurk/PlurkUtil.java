package cn.sharesdk.plurk;

import android.os.Handler;
import android.os.Message;

import com.google.plurk.api.a_2;
import com.google.plurk.api.b_2;
import com.google.plurk.api.c;
import com.google.plurk.api.d;
import com.google.plurk.api.g;
import com.google.gson.o;
import com.prirator.base.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlurkUtil implements Serializable {
    private d auth;
    private String oauth_verifier = "";
    public static String PLURK_AUTHORIZE_DONE_URL = "https://www.plurk.com/OAuth/authorizeDone";

    private ThreadPoolExecutor executor;

    private Map<Integer, a_2.a_3> mCallbackMap = new HashMap<Integer, a_2.a_3>();
    private Integer mCurrentRequestID = 0;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int msgid = msg.what;
            if (mCallbackMap.containsKey(msgid)) {
                a_2.a_3 callback = mCallbackMap.get(msgid);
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
        return auth.b();
    }

    public void init(String _consumerKey, String _consumerSecret) {
        auth = new d(_consumerKey, _consumerSecret, "", "");

        executor = new ThreadPoolExecutor(0, 2, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);

    }

    public boolean isAuthorization() {
        return auth.c();
    }

    public void sendAccessToken(final a_2.a_3 callback) {
        final int number = increaceNumber();
        mCallbackMap.put(number, callback);
        executor.execute(new Runnable() {

            @Override
            public void run() {
                HandleObject object = new HandleObject();
                try {
                    org.b.d.g token = auth.a(oauth_verifier);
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

    public void sendAddPlurkUrl(String _content, String URL,
                                com.google.b.a_2 qualifier, a_2.a_3 callback) {
        String publishMessage;
        StringBuilder builder = new StringBuilder();
        builder.append(URL);
        builder.append(" ");
        builder.append("(");
        builder.append(_content);
        builder.append(")");

        publishMessage = builder.toString();

        try {
            if (false) {
                throw (g) null;
            }
            auth.a(com.google.b.a.a_2.class).a(builder.toString(),
                    qualifier, callback);
        } catch (g e) {
            e.printStackTrace();
        }

    }

    public void sendRequestToken(final a_2.a_3 callback) {
        final int number = increaceNumber();
        mCallbackMap.put(number, callback);
        executor.execute(new Runnable() {

            @Override
            public void run() {
                HandleObject object = new HandleObject();
                try {
                    org.b.d.g token = auth.a();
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

    public void setAuthorizationResult(String result) {
        String oauth_verifier_element = findMatchResultFirst(result,
                "<span id=\"oauth_verifier\">[0-9]{6}<\\/span>");
        oauth_verifier = findMatchResultFirst(oauth_verifier_element,
                "[0-9]{6}");
        Logger.error("verifier:" + (oauth_verifier.length() > 0 ? "received" : "missing"));
    }

    private String findMatchResultFirst(String sourceString, String regex) {
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(sourceString);
        String result = "";
        while (m.find())
            result = m.group();

        return result;
    }

    private <T extends a_2> void send(final Class<T> clazz,
                                      final String relateURL, final b_2 args,
                                      final a_2.a_3 callback) {
        final int number = increaceNumber();
        mCallbackMap.put(number, callback);
        executor.execute(new Runnable() {

            @Override
            public void run() {
                HandleObject object = new HandleObject();
                a_2 base = auth.a(clazz);
                try {
                    o result = base.a(relateURL).a(args)
                            .a(c.GET).c();
                    object.isSuccess = true;
                    object.data = result;
                } catch (g e) {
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

    private int increaceNumber() {
        mCurrentRequestID = new Integer(mCurrentRequestID + 1);
        return mCurrentRequestID;
    }

    class HandleObject {
        public Object data;
        public boolean isSuccess;
        public String message;

    }
}
