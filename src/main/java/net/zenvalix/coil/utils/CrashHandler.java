/*
 * Handles uncaught exceptions through a single shared instance. On a crash it shows a toast,
 * reports the error to analytics, waits three seconds, starts the welcome screen in a new task and
 * then kills the process.
 */
package net.zenvalix.coil.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import net.zenvalix.coil.R;
import net.zenvalix.coil.analytics.AnalyticsHelper;
import net.zenvalix.coil.ui.activity.guidance.WelcomeActivity;
import com.prirator.base.ui.BaseApplication;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Only read in this class, as the fallback when handleException declines an exception.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    // CrashHandler实例
    private static CrashHandler instance = new CrashHandler();
    // 程序的Context对象
    private Context context;

    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return instance;
    }


    /**
     * 自定义错误处理.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        context = BaseApplication.instance;

        // 使用Toast来显示崩溃提示
        new Thread() {
            @Override
            public void run() {
                // The toast runs on its own thread with a prepared Looper, because a Toast needs a
                // Looper and the crashing thread cannot be relied on to keep its loop running.
                Looper.prepare();
                UiDialogs.showToast(context, context.getString(R.string.coil_crash_message ));
                Looper.loop();
            }
        }.start();

        // 记录异常信息
        AnalyticsHelper.trackError(context,ex);

        return true;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable. While defaultHandler is null,
        // every crash takes the restart path, including that case.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果自定义的没有处理则让默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // 等待3秒再退出
            try {
                // The pause gives the toast thread time to show its message before the process is
                // killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("CrashHandler", "error : ", e);
            }
            //重启应用
            Intent intent = new Intent(BaseApplication.instance, WelcomeActivity.class);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.instance.startActivity(intent);

            // 退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

}
