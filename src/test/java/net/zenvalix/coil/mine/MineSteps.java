package net.zenvalix.coil.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the notification, Mine, settings, feedback and web tests. */
final class MineSteps {

    private MineSteps() {
    }

    /** A tap, then the main looper runs (ButterKnife's click debouncing re-arms on it). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The intent of the screen of the given type that the app asked for, passing over others it started. */
    static Intent asked(Activity from, Class<? extends Activity> type) {
        final Intent[] found = new Intent[1];
        AppDriver.waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        }, 10000);
        if (found[0] == null) {
            throw new AssertionError("no " + type.getSimpleName() + " was started");
        }
        return found[0];
    }

    /** Starts the screen of the given type that the app asked for. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        return AppDriver.start(type, asked(from, type));
    }

    /** The first list row (a child of a RecyclerView) under the root that shows the text, or null. */
    static View row(View root, String text) {
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View child = ((ViewGroup) root).getChildAt(i);
            View v = root instanceof RecyclerView ? (AppTest.withText(child, text) != null ? child : null) : row(child, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }
}
