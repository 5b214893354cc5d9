/*
 * Checks the preview of pictures picked for a new post. Three local pictures become media beans
 * and are handed to the create-post screen, where tapping the second row opens the edit preview.
 * There the pager and its "n/total" indicator are checked while swiping, the third picture is
 * deleted and the first is replaced by the editor's output. The result handed back on back press
 * must rewrite the create screen's list, in order, and its picture count label.
 */
package net.zenvalix.coil.post;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.utils.MediaUtils;

import net.zenvalix.coil.AppDriver;
import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.ui.activity.MainActivity;
import net.zenvalix.coil.ui.activity.post.CreatePostActivity;
import net.zenvalix.coil.ui.activity.post.PictureEditPreviewActivity;
import net.zenvalix.coil.ui.adapter.CreatePostPictureAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreviewMediaTest extends PostSteps {

    /** The picked pictures are swiped through, one is deleted and one comes back from the editor replaced. */
    @Test
    public void previewSwipesDeletesAndTakesBackAnEditedPicture() throws Exception {
        String phone = AppDriver.newPhone();
        register(phone, "Iris");
        File[] files = {picture(640, 480), picture(480, 640), picture(500, 500)};
        MainActivity main = logIn(phone);
        List<MediaBean> media = new ArrayList<>();
        for (File file : files) {
            media.add(MediaUtils.getMediaBeanWithImage(main, file.getPath()));
        }
        CoilApplication.openCreatePost(main, media, "");
        CreatePostActivity create = next(CreatePostActivity.class);
        // Tapping row 1 opens the preview at the second picture, hence "2/3".
        rows(create, R.id.recycleView, 3).getChildAt(1).performClick();

        PictureEditPreviewActivity preview = next(PictureEditPreviewActivity.class);
        ViewPager pager = preview.findViewById(R.id.viewpager);
        assertTrue(AppDriver.texts(preview).contains("2/3"));
        pager.setCurrentItem(2);
        assertTrue(AppDriver.texts(preview).contains("3/3"));
        // Deleting while on the third page leaves two pictures, with the pager on the last one,
        // "2/2".
        menu(preview, R.id.action_delete);
        assertTrue(AppDriver.texts(preview).contains("2/2"));
        pager.setCurrentItem(0);
        assertTrue(AppDriver.texts(preview).contains("1/2"));
        // editShownPicture hands back a new 400 by 300 file as the editor's output for the first
        // picture.
        File edited = editShownPicture(preview);
        preview.onBackPressed();
        // The preview's result is passed back to the create screen, which rebuilds its list from
        // it.
        returnResult(preview, create);

        List<MediaBean> shown = ((CreatePostPictureAdapter) ((RecyclerView) create.findViewById(R.id.recycleView)).getAdapter()).getItems();
        assertEquals(2, shown.size());
        // The edited file takes the first picture's place, and the second original keeps its
        // position.
        assertEquals(edited.getPath(), shown.get(0).getOriginalPath());
        assertEquals(files[1].getPath(), shown.get(1).getOriginalPath());
        // The label must show 2 with 9, the values given to the create_post_has_update_picture
        // format.
        assertTrue(AppDriver.texts(create).contains(string(R.string.create_post_has_update_picture, 2, 9)));
    }
}
