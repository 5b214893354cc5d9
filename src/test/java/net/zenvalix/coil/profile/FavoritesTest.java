/*
 * Checks removing a post from the user's favourites. An author makes two posts and another user
 * favourites both through the API; the test then opens the Mine tab, checks the favourite count
 * and opens the favourites page. Tapping an item opens its detail. The delete button asks first:
 * one answer keeps both favourites, the other removes one and lowers the count on the Mine tab.
 */
package net.zenvalix.coil.profile;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.graffiti.Graffiti2Activity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My favourites, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends ProfileSteps {

    @Test
    public void removingAFavouriteAsksFirstThenUpdatesTheListAndTheCount() {
        // user returns an array whose second element is the token used for API calls.
        String author = user("Author")[1];
        int older = createPost(author, "a favourite from before");
        int newer = createPost(author, "a favourite just now");
        String[] me = user("Collector");
        // Both favourites are added through the API, the older post first.
        AppDriver.call("User/Favorites/Add", me[1], body("PostId", older));
        AppDriver.call("User/Favorites/Add", me[1], body("PostId", newer));
        Activity main = mineTab(me);
        TextView count = main.findViewById(R.id.textView_favorite_count);
        assertEquals("2", count.getText().toString());
        Graffiti2Activity page = open(main, R.id.btn_favorite, Graffiti2Activity.class);

        // Tapping the older post's text opens its detail, carrying that post's id in its
        // arguments.
        PostDetailActivity detail = open(page, waitForText(page, "a favourite from before"), PostDetailActivity.class);
        assertEquals(older, ((PostDetailActivity.PostArgs) detail.getIntent().getSerializableExtra("bundleKey")).postId);

        page.findViewById(R.id.imageView_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Delete does not remove at once; a dialog shows the CollectionPosts_9 question first.
        assertTrue(AppDriver.texts(ask.getWindow().getDecorView()).contains(string(R.string.CollectionPosts_9)));
        find(ask.getWindow().getDecorView(), string(R.string.CollectionPosts_11)).performClick();
        // After choosing the CollectionPosts_11 entry, a short wait lets any request finish; both
        // favourites must still be on the server.
        AppDriver.waitFor(() -> false, 300);
        assertEquals(2, favourites(me).size());

        page.findViewById(R.id.imageView_delete).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string(R.string.CollectionPosts_10)).performClick();
        // Choosing CollectionPosts_10 removes one favourite; the Mine tab count is polled until it
        // reads "1".
        AppDriver.waitFor(() -> "1".contentEquals(count.getText()), 5000);
        assertEquals("1", count.getText().toString());
        assertEquals(1, favourites(me).size());
        // The remaining favourite is the older post, so the delete took the newer one.
        assertEquals(older, favourites(me).get(0).getAsJsonObject().get("Id").getAsInt());
        // The newer post's text is also gone from the page, while the older one stays.
        assertNull(find(page.getWindow().getDecorView(), "a favourite just now"));
        waitForText(page, "a favourite from before");
    }

    /**
     * Lists the user's favourites from the start of the list, with LastPostId 0.
     */
    private static com.google.gson.JsonArray favourites(String[] user) {
        return AppDriver.call("User/Favorites/List", user[1], body("LastPostId", 0)).getAsJsonArray("List");
    }
}
