/*
 * Obtains the push registration id and reports it to a TokenCallback, caching it in PushHelper
 * first. register reads the id JPush already holds. When that id is null or empty, register also
 * subscribes to the local "tokenReceiver" broadcast. That broadcast's "token" extra later goes to
 * dispatchToken, or to dispatchError when the extra is absent. unregister drops the subscription
 * through the same context it was registered with.
 */
package net.zenvalix.coil.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.prirator.base.util.Logger;

public class PushTokenRegistrar
{
    private final BroadcastReceiver tokenReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String token = intent.getStringExtra("token");
            if (token != null)
            {
                dispatchToken(token);
            }
            else
            {
                dispatchError("token is null");
            }
        }
    };

    private Context context;
    /**
     * Optional; both dispatch methods skip it when null.
     */
    private TokenCallback callback;

    public PushTokenRegistrar(Context context, TokenCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    private void dispatchToken(String token)
    {
        // Cached before the callback runs, so a callback reading PushHelper.getToken already sees
        // the new value.
        PushHelper.setToken(token);
        if (callback != null)
        {
            callback.onToken(token);
        }
    }

    private void dispatchError(String msg)
    {
        if (callback != null)
        {
            callback.onError(msg);
        }
    }

    public void register()
    {
        String token = PushHelper.getRegistrationId(context);

        if (token == null || token.isEmpty())
        {
            Logger.debug("FCM Registration Token: " + token);
            LocalBroadcastManager.getInstance(context).registerReceiver(tokenReceiver,
                    new IntentFilter("tokenReceiver"));
            dispatchToken(token);
        }
        else
        {
            dispatchToken(token);
        }
    }

    public void unregister()
    {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(tokenReceiver);
    }

    public interface TokenCallback
    {
        void onToken(String token);
        void onError(String msg);
    }
}
