/*
 * Base for groups of Plurk API calls. Subclasses supply a path segment, and newRequest joins
 * PLURK_HOST, that segment and a method name, passing along whatever credentials were last set.
 * send gives each call a new integer id and registers the callback under it. A worker thread runs
 * the request and posts a Message keyed by that id. The handler then removes the callback and
 * calls onSuccess or onFailed.
 */
package com.google.plurk.api;

import android.os.Handler;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class PlurkApiBase {
  public static interface Callback {
    void onSuccess(Object data);

    void onFailed(String error);
  }

  private OAuthClient credentials;
  private ThreadPoolExecutor executor;
  private Integer requestId = 0;
  private ConcurrentHashMap<Integer, Callback> callbacks = new ConcurrentHashMap<Integer, Callback>();
  // Delivers request results to the registered callbacks on the handler's thread
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // what carries the request id. arg1 is 1 only on success, because a new Message starts with
      // arg1 at 0.
      int id = msg.what;
      if (callbacks.containsKey(id)) {
        PlurkApiBase.Callback callback = callbacks.get(msg.what);
        callbacks.remove(id);
        if (callback != null)
          if (msg.arg1 == 1) {
            // On success the callback receives the server's reply.
            callback.onSuccess(msg.obj);
          } else {
            callback.onFailed((String) msg.obj);
          }
      }
    }
  };

  /** Where Plurk is reached; the OAuth endpoints and every API path are built on it. */
  public static String PLURK_HOST = "https://www.plurk.com";

  protected abstract String getApiPath();

  public void setCredentials(OAuthClient credentials) {
    this.credentials = credentials;
  }

  public PlurkRequest newRequest(String path) {
    PlurkRequest req = new PlurkRequest(credentials, PLURK_HOST + getApiPath() + "/"
        + path);
    return req;
  }

  public void send(final PlurkRequest request, final Callback callback) {
    // The pool is created on first send. With zero core threads and an unbounded queue, requests
    // run one at a time on a single worker, which exits after one idle second.
    if (executor == null) {
      executor = new ThreadPoolExecutor(0, 2, 1, TimeUnit.SECONDS,
          new LinkedBlockingQueue<Runnable>());
      executor.allowCoreThreadTimeOut(true);
    }

    // Ids start at 1 and rise by one per send. The final copy lets the Runnable capture it.
    final Integer id = (requestId = new Integer(requestId.intValue() + 1));

    callbacks.put(requestId, callback);

    executor.execute(new Runnable() {
      @Override
      public void run() {
        Message msg = new Message();
        msg.what = id;
        try {
          msg.obj = request.execute();
          msg.arg1 = 1;
        } catch (PlurkException e) {
          ThrowableExtension.printStackTrace(e);
          // On failure obj holds the exception's message, which may be null.
          msg.obj = e.getMessage();
        } catch (RuntimeException e) {
          ThrowableExtension.printStackTrace(e);
          msg.obj = e.getMessage();
        }
        handler.sendMessage(msg);
      }
    });
  }

}
