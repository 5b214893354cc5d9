package net.zenvalix.coil.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.AppTest;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.fragment.HomeFragment;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers for the main screen and the home tab: finding its pages and setting up other users'
 * data. The tests extend it so that no test is held up by what another left in flight.
 */
public abstract class Home extends AppTest {

    /** A page of the home tab (AttentionFragment or RecommendFragment). */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.swipe_target);
    }

    /** The post as the server shows it to the token's user (Post/Detail). */
    static JsonObject post(String token, int postId) {
        return AppDriver.call("Post/Detail", token, body("PostId", postId)).getAsJsonObject("Post");
    }

    /** The activity the app asked for last, checked for its class. */
    static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Checks that the app last opened post detail on the post, with the focus. */
    static void openedPost(int postId, PostDetailActivity.FocusTarget focus) {
        PostDetailActivity.PostArgs args = (PostDetailActivity.PostArgs) started(PostDetailActivity.class).getSerializableExtra("bundleKey");
        assertEquals(postId, args.postId);
        assertEquals(focus, args.focus);
    }
}
