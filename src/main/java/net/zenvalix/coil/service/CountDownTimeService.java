package net.zenvalix.coil.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

import net.zenvalix.coil.event.DurationConfig;

/**
 * Counts down the wait before another verification code may be asked for. Each second it posts
 * the seconds left as a DurationConfig, 0 at the end, then stops. A new start begins again.
 */
public class CountDownTimeService extends Service {

    private static final int DURATION_SECONDS = 60;

    private CountDownTimer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(DURATION_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                EventBus.getDefault().post(new DurationConfig((int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                EventBus.getDefault().post(new DurationConfig(0));
                stopSelf();
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
