/*
 * Checks subscribing to a post's tags. A post is made with two tags, its tag list is read back
 * from Post/Detail, and the subscribe screen is started directly with those tags. Subscribing one
 * tag hides only that row's button and puts the tag on the server's subscribed list, and tapping a
 * row opens that tag's detail screen.
 */
package net.zenvalix.coil.profile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.R;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.ui.activity.explore.SearchTagDetailActivity;
import net.zenvalix.coil.ui.activity.post.PostSubscribeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Subscribing a post's tags. Nothing in the app opens PostSubscribeActivity, so the test
 * starts it with the intent it reads: a post's tags under "bundleKey".
 */
@RunWith(RobolectricTestRunner.class)
public class PostSubscribeTest extends ProfileSteps {

    @Test
    public void aPostsTagsCanBeSubscribedAndOpened() {
        int post = createPost(user("Inker")[1], "inked at dawn", "Sketch", "Ink");
        String[] me = user("Reader");
        // Only signs the reader in; nothing on the Mine tab is used.
        mineTab(me);
        PostSubscribeActivity.SubscribeTagsParams params = new PostSubscribeActivity.SubscribeTagsParams();
        params.tags = new ArrayList<>();
        // The tags are read as the server returns them, and each is parsed into the SimpleTagInfo
        // the screen expects.
        for (JsonElement tag : AppDriver.call("Post/Detail", me[1], body("PostId", post)).getAsJsonObject("Post").getAsJsonArray("TagList")) {
            params.tags.add(new Gson().fromJson(tag, SimpleTagInfo.class));
        }
        PostSubscribeActivity screen = AppDriver.start(PostSubscribeActivity.class,
                new Intent().putExtra("bundleKey", params));
        RecyclerView list = screen.findViewById(R.id.recycle_view_subscribe);
        // Rows keep the order the tags were given, so Sketch is row 0 and Ink is row 1.
        View ink = row(list, 1);
        assertEquals("Ink", ((TextView) ink.findViewById(R.id.tv_subscribe)).getText().toString());

        ink.findViewById(R.id.btn_subscribe).performClick();
        // The button becomes GONE once the subscription is saved; row 1 is looked up again on each
        // poll.
        assertTrue(AppDriver.waitFor(() -> row(list, 1).findViewById(R.id.btn_subscribe).getVisibility() == View.GONE, 5000));
        assertEquals("Ink", AppDriver.call("Tag/SubscribedList", me[1], null).getAsJsonArray("List")
                .get(0).getAsJsonObject().get("Name").getAsString());
        // Row 0, Sketch, was not touched and keeps its visible button.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btn_subscribe).getVisibility());

        SearchTagDetailActivity tag = open(screen, row(list, 0), SearchTagDetailActivity.class);
        // The detail screen receives the tag's name under TagName.
        assertEquals("Sketch", tag.getIntent().getStringExtra("TagName"));
    }
}
