/*
 * Checks search by name for tags and users, and the local search history. An author named from a
 * per-run key posts with a tag from the same key; another user searches from the Explore tab. The
 * search screen holds two SearchRecordFragments told apart by their is_tag argument, one for tags
 * and one for users, and the helpers records, header and text read their lists and title. The test
 * covers a search that finds nothing, case in matching, which screen each result opens, the
 * history shown on the next visit, an empty search, and deleting history rows one list at a time,
 * checked in AppCore's local data.
 */
package net.zenvalix.coil.explore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.explore.SearchResultActivity;
import net.zenvalix.coil.ui.activity.explore.SearchTagDetailActivity;
import net.zenvalix.coil.ui.activity.graffiti.OthersGraffiti2Activity;
import net.zenvalix.coil.ui.fragment.BaseExploreFragment;
import net.zenvalix.coil.ui.fragment.SearchRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tags and users found by name; the search history kept, shown first and deleted row by row. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    @Test
    public void findTagsAndUsersKeepHistoryAndDeleteARow() {
        // Qz plus a suffix from 0 to 99999 keeps names from earlier runs out of this run's
        // results.
        String key = "Qz" + System.nanoTime() % 100000;
        AppDriver.User author = AppDriver.newUser(key + "Nick");
        AppDriver.createPost(author.token, 1, "Ink study", key + "Ink");
        AppDriver.User me = AppDriver.newUser("Ola");
        MainActivity main = Steps.signIn(me);
        Activity search = openSearch(main);

        // A name nothing carries shows the empty note.
        submit(search, key + "Nothing");
        View tagPage = Steps.fragment((android.support.v4.app.FragmentActivity) search, SearchRecordFragment.class, "is_tag", true).getView();
        AppDriver.waitFor(() -> tagPage.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 10000);
        // After any search the tag list's title switches to the result title; an empty search
        // below leaves the Search title.
        assertEquals(search.getString(R.string.coil_search_result), header(search, true));

        // Searching the key in lower case still finds the mixed-case tag and user names, so
        // matching ignores case; each list must hold exactly one.
        submit(search, key.toLowerCase());
        ListView tags = records(search, true);
        ListView users = records(search, false);
        AppDriver.waitFor(() -> tags.getCount() == 1 && users.getCount() == 1, 10000);
        assertEquals(key + "Ink", text(tags, 0));
        assertEquals(key + "Nick", text(users, 0));

        // Opening a result keeps it in the history.
        users.performItemClick(users.getChildAt(0), 0, 0);
        Intent user = shadowOf(search).getNextStartedActivity();
        assertEquals(OthersGraffiti2Activity.class.getName(), user.getComponent().getClassName());
        // The user row opens that user's page with UserId set to the author's id.
        assertEquals(author.id, user.getIntExtra("UserId", 0));
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        Intent tag = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchTagDetailActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(key + "Ink", tag.getStringExtra("TagName"));

        // The next search screen shows the history before any result; a row can be deleted.
        Activity again = openSearch(main);
        // A fresh search screen has had no query yet, so the rows waited for below can only come
        // from the stored history.
        ListView tagHistory = records(again, true);
        AppDriver.waitFor(() -> tagHistory.getChildCount() == 1, 5000);
        assertEquals(key + "Ink", text(tagHistory, 0));
        assertEquals(key + "Nick", text(records(again, false), 0));
        // An empty box searches nothing: the history stays.
        submit(again, "");
        assertEquals(again.getString(R.string.Search), header(again, true));
        assertEquals(1, tagHistory.getCount());
        // Deleting the tag row empties only the tag history; the user history still holds one
        // entry, so the two are kept apart.
        tagHistory.getChildAt(0).findViewById(R.id.btn_record).performClick();
        AppDriver.waitFor(() -> tagHistory.getCount() == 0, 5000);
        assertTrue(AppCore.getLocalData().getAllTagKeyWord().isEmpty());
        assertEquals(1, AppCore.getLocalData().getAllUserKeyWord().size());
        ListView userHistory = records(again, false);
        userHistory.getChildAt(0).findViewById(R.id.btn_record).performClick();
        AppDriver.waitFor(() -> userHistory.getCount() == 0, 5000);
        assertTrue(AppCore.getLocalData().getAllUserKeyWord().isEmpty());
    }

    /**
     * Waits for the theme 1 page before pressing the search bar, so the Explore tab is loaded, and
     * returns only once the user list's view exists.
     */
    private static Activity openSearch(MainActivity main) {
        main.findViewById(R.id.tab_search).performClick();
        AppDriver.waitFor(() -> Steps.fragment(main, BaseExploreFragment.class, "themeId", 1) != null, 10000);
        main.findViewById(R.id.layout_search_bar).performClick();
        Activity search = AppDriver.next(main, 5000);
        assertEquals(SearchResultActivity.class, search.getClass());
        AppDriver.waitFor(() -> records(search, false) != null, 5000);
        return search;
    }

    static void submit(Activity screen, String text) {
        EditText input = screen.findViewById(R.id.search_et_input);
        input.setText(text);
        // Sends the keyboard's search action, the same path as pressing search on the keyboard.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A pause of 200 ms for the search to run; the condition never holds, so the full time
        // passes.
        AppDriver.waitFor(() -> false, 200);
    }

    static ListView records(Activity screen, boolean tags) {
        SearchRecordFragment f = Steps.fragment((android.support.v4.app.FragmentActivity) screen, SearchRecordFragment.class, "is_tag", tags);
        // Null while the fragment or its view is not there yet, so callers can wait on it instead
        // of failing.
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.lv_search_record);
    }

    private static String header(Activity screen, boolean tags) {
        View root = Steps.fragment((android.support.v4.app.FragmentActivity) screen, SearchRecordFragment.class, "is_tag", tags).getView();
        return ((TextView) root.findViewById(R.id.tv_search_record)).getText().toString();
    }

    static String text(ListView list, int row) {
        // Builds the row from the adapter with no view to reuse, so a row can be read even before
        // the ListView lays it out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_record)).getText().toString();
    }
}
