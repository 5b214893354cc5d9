package net.zenvalix.coil.explore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the explore job tests: signing in, and screen lookups. */
final class Steps {

    private Steps() {
    }

    /**
     * The user logs in from the launcher; the main screen is returned with the app's start queue
     * emptied (a first login also opens the newbie guide), so the next start read is the test's own.
     */
    static MainActivity signIn(AppDriver.User u) {
        MainActivity main = AppDriver.signIn(u.phone, "secret1");
        AppDriver.waitFor(() -> false, 200);
        AppDriver.clearStarted(main);
        return main;
    }

    /** All fragments under an activity, depth first. */
    static List<Fragment> fragments(FragmentActivity a) {
        List<Fragment> out = new ArrayList<>();
        collect(a.getSupportFragmentManager().getFragments(), out);
        return out;
    }

    private static void collect(List<Fragment> list, List<Fragment> out) {
        for (Fragment f : list) {
            out.add(f);
            if (f.isAdded()) {
                collect(f.getChildFragmentManager().getFragments(), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type, String argKey, Object argValue) {
        for (Fragment f : fragments(a)) {
            if (type.isInstance(f) && (argKey == null || String.valueOf(argValue).equals(String.valueOf(f.getArguments().get(argKey))))) {
                return (T) f;
            }
        }
        return null;
    }

    /** The shown row of a list holding the text, or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static boolean waitRow(final RecyclerView list, final String text) {
        return AppDriver.waitFor(() -> row(list, text) != null, 10000);
    }
}
