/*
 * Receives JPush broadcasts and routes them by intent action. A new registration id is forwarded
 * to in-app listeners through LocalBroadcastManager. A delivered notification is parsed into a
 * PushMessage and announced on the default EventBus as a ReceiveMessageChangeMessage. A tapped
 * notification is parsed the same way and handed to MainActivity or to the app's launch intent
 * under the "notifyBundleKey" extra. The payload is the JSON in EXTRA_EXTRA, and the alert text is
 * taken separately from EXTRA_ALERT; other actions are only logged.
 */
package net.zenvalix.coil.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.prirator.base.ui.BaseApplication;
import com.prirator.base.util.ActivityUtils;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.GsonFactory;
import com.prirator.base.util.Logger;

import net.zenvalix.coil.entity.ReceiveMessageChangeMessage;
import net.zenvalix.coil.server.type.EnumNotifyType;
import net.zenvalix.coil.ui.activity.MainActivity;

public class MyNotificationReceiver extends BroadcastReceiver
{
    private void handleBundle(Context context, Bundle bundle)
    {
    }

    /**
     * Falls back to an empty PushMessage when parsing throws or yields null, so the alert text
     * still reaches the app when the payload is missing or malformed.
     */
    private void openApp(Context context, String msgContent, String payload)
    {
        // 消息栏状态通知
        PushMessage pushMessage = null;
        try
        {
            // Gson returns null for a null payload and throws on malformed JSON; both cases end in
            // the empty message below.
            pushMessage = GsonFactory.newGson().fromJson(payload, PushMessage.class);
        }
        catch (Exception e)
        {
            Logger.error("推送内容解析失败");
        }
        if (pushMessage == null)
        {
            pushMessage = new PushMessage();
        }

        // The alert comes from the notification itself and overwrites any value that parsing set.
        pushMessage.alert = msgContent;

        String packageName = "net.zenvalix.coil";

        //判断app进程是否存活
        if (ActivityUtils.isAppAlive(context, packageName))
        {
            Log.i("NotificationReceiver", "the app process is alive");
            Intent launchIntent = new Intent(BaseApplication.instance.getCurrentActivity(), MainActivity.class);
            // NEW_TASK is required because a receiver's context is not an Activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.putExtra("notifyBundleKey", pushMessage);
            context.startActivity(launchIntent);
        }
        else
        {
            //app进程已经死亡
            Log.i("NotificationReceiver", "the app process is dead");
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // setFlags replaces any flags the launch intent already carried with these two.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntent.putExtra("notifyBundleKey", pushMessage);
            context.startActivity(launchIntent);
        }

    }

    /**
     * 解析推送内容并发布消息接收事件
     */
    private void dispatchReceiveMessage(String msgContent, String payload)
    {
        com.google.gson.Gson gson = GsonFactory.newGson();
        try
        {
            PushMessage pushMessage = gson.fromJson(payload, PushMessage.class);
            pushMessage.alert = msgContent;
            // Any exception lands in the catch below and no event is posted. That includes a null
            // parse result from a missing payload, and a messageType such as "abc" or null that
            // isn't a decimal integer.
            int messageType = Integer.parseInt(pushMessage.messageType);
            // Only the mapped EnumNotifyType travels in the event; the alert and the other fields
            // of the parsed message don't.
            EventBus.getDefault().post(new ReceiveMessageChangeMessage(ReceiveMessageChangeMessage.Type.Receive, EnumNotifyType.getByValue(messageType)));
        }
        catch (Exception e)
        {
            Logger.error("消息类型不匹配");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e("JPush", "onReceive: 接收到了jpush發來的消息");
        Bundle bundle = intent.getExtras();
        // The constant is compared first, so a null action falls through to the final else and is
        // only logged.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
        {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
            // PushTokenRegistrar waits for this id as the local "tokenReceiver" broadcast.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("tokenReceiver").putExtra("token", regId));
        }
        else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
        {
            Log.e("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleBundle(context, bundle);
        }
        else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
        {
            Log.e("JPush", "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.e("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            // A delivered notification only publishes an event; nothing is opened until the user
            // taps it.
            dispatchReceiveMessage(bundle.getString(JPushInterface.EXTRA_ALERT), bundle.getString(JPushInterface.EXTRA_EXTRA));

        }
        else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
        {
            Log.e("JPush", "[MyReceiver] 用户点击打开了通知");

            String msgContent = bundle.getString(JPushInterface.EXTRA_ALERT);

            String payload = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e("JPush", "[MyReceiver] result:" + payload);

            openApp(context, msgContent, payload);

        }
        else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction()))
        {
            Log.e("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        }
        else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction()))
        {
            // false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.e("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        }
        else
        {
            Log.e("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
