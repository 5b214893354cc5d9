/*
 * Copies post fields between the full PostInfo model and three flattened variants: favorite,
 * simple and theme. The flattened types carry a single picture id and URL. Copying toward them
 * picks a cover: the first video's cover, otherwise the first picture, otherwise id 0 and a null
 * URL. Copying back to PostInfo wraps that pair into a one-element PictureList. In every method
 * the favorite flag is copied only when resetFavorite is true, so passing false keeps the target's
 * current flag.
 */
package net.zenvalix.coil.utils;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.server.model.FavoritePostInfo;
import net.zenvalix.coil.server.model.PictureInfo;
import net.zenvalix.coil.server.model.PostInfo;
import net.zenvalix.coil.server.model.SimplePostInfo;
import net.zenvalix.coil.server.model.ThemePostInfo;

public class PostInfoCopier {

    /**
     * post info => favorite info
     *
     * @param resetFavorite 是否复制收藏状态
     */
    public static void copyPostToFavorite(FavoritePostInfo target, PostInfo source, boolean resetFavorite) {
        // EnumAttention is not copied in this direction, unlike copyPostToSimple and
        // copyPostToTheme.
        target.setId(source.getId());
        target.setTagList(source.TagList);
        target.setContent(source.Content);
        target.setEmoticonCount(source.EmoticonCount);
        target.setCreateTime(source.CreateTime);
        target.setAuthor(source.Author);
        target.setFavoriteCount(source.FavoriteCount);
        target.setMessageCount(source.MessageCount);
        target.setPictureNum(source.PictureNum);
        target.setSelectedEmotion(source.SelectedEmotion);
        target.setThemeId(source.ThemeId);
        target.setUpdateTime(source.UpdateTime);
        target.setVideoList(source.VideoList);
        target.setVisibleStatus(source.VisibleStatus);
        // When resetFavorite is false, the target keeps whatever favorite flag it already had.
        if(resetFavorite) {
            target.setFavorite(source.isFavorite());
        }

        // set video cover pic or image pic to PictureUrl
        if (source.VideoList != null && source.VideoList.size() > 0) {
            target.setPictureId(source.VideoList.get(0).CoverPictureId);
            target.setPictureUrl(source.VideoList.get(0).CoverPictureUrl);
        } else if (source.PictureList != null && source.PictureList.size() > 0) {
            target.setPictureId(source.PictureList.get(0).Id);
            target.setPictureUrl(source.PictureList.get(0).Url);
        } else {
            target.setPictureId(0);
            target.setPictureUrl(null);
        }
    }

    /**
     * favorite info => post info
     *
     * @param resetFavorite 是否复制收藏状态
     */
    public static void copyFavoriteToPost(PostInfo target, FavoritePostInfo source, boolean resetFavorite) {
        // This is the reverse of copyPostToFavorite and likewise leaves EnumAttention untouched.
        target.setId(source.getId());
        target.setTagList(source.getTagList());
        target.setContent(source.getContent());
        target.setEmoticonCount(source.getEmoticonCount());
        target.setCreateTime(source.getCreateTime());
        target.setAuthor(source.getAuthor());
        target.setFavoriteCount(source.getFavoriteCount());
        target.setMessageCount(source.getMessageCount());
        target.setPictureNum(source.getPictureNum());
        target.setSelectedEmotion(source.getSelectedEmotion());
        target.setThemeId(source.getThemeId());
        target.setUpdateTime(source.getUpdateTime());
        target.setVideoList(source.getVideoList());
        target.setVisibleStatus(source.getVisibleStatus());
        if(resetFavorite) {
            target.setFavorite(source.isFavorite());
        }

        // The single stored picture becomes a one-element list, so a favorite built from a video
        // post gives a PictureList holding the video cover. A null URL leaves the target's
        // existing PictureList as it was, rather than clearing it.
        if (source.getPictureUrl() != null) {
            PictureInfo picture = new PictureInfo();
            picture.Id = source.getPictureId();
            picture.Url = source.getPictureUrl();
            List<PictureInfo> pics = new ArrayList<>();
            pics.add(picture);
            target.PictureList = pics;
        }
    }

    /**
     * simple info => post info
     *
     * @param resetFavorite 是否复制收藏状态
     */
    public static void copySimpleToPost(PostInfo target, SimplePostInfo source, boolean resetFavorite) {
        // This method writes PostInfo fields directly instead of through setters, and it copies
        // EnumAttention, which the favorite conversion does not.
        target.Author = source.getAuthor();
        target.Id = source.getId();
        target.TagList = source.getTagList();
        target.Content = source.getContent();
        target.EmoticonCount = source.getEmoticonCount();
        target.CreateTime = source.getCreateTime();
        target.EnumAttention = source.getEnumAttention();
        target.Author = source.getAuthor();
        target.FavoriteCount = source.getFavoriteCount();
        target.MessageCount = source.getMessageCount();
        target.PictureNum = source.getPictureNum();
        target.SelectedEmotion = source.getSelectedEmotion();
        target.ThemeId = source.getThemeId();
        target.UpdateTime = source.getUpdateTime();
        target.VideoList = source.getVideoList();
        target.VisibleStatus = source.getVisibleStatus();
        if(resetFavorite) {
            target.setFavorite(source.isFavorite());
        }
        // Same rebuild as in copyFavoriteToPost: one picture from the stored id and URL, or no
        // change when the URL is null.
        if (source.getPictureUrl() != null) {
            PictureInfo picture = new PictureInfo();
            picture.Id = source.getPictureId();
            picture.Url = source.getPictureUrl();
            List<PictureInfo> pics = new ArrayList<>();
            pics.add(picture);
            target.PictureList = pics;
        }


    }

    /**
     * theme info => post info
     *
     * @param resetFavorite 是否复制收藏状态
     */
    public static void copyThemeToPost(PostInfo target, ThemePostInfo source, boolean resetFavorite) {
        // The field set matches copySimpleToPost, taken from a ThemePostInfo.
        target.Id = source.getId();
        target.TagList = source.getTagList();
        target.Content = source.getContent();
        target.EmoticonCount = source.getEmoticonCount();
        target.CreateTime = source.getCreateTime();
        target.EnumAttention = source.getEnumAttention();
        target.Author = source.getAuthor();
        target.FavoriteCount = source.getFavoriteCount();
        target.MessageCount = source.getMessageCount();
        target.PictureNum = source.getPictureNum();
        target.SelectedEmotion = source.getSelectedEmotion();
        target.ThemeId = source.getThemeId();
        target.UpdateTime = source.getUpdateTime();
        target.VideoList = source.getVideoList();
        target.VisibleStatus = source.getVisibleStatus();
        if(resetFavorite) {
            target.setFavorite(source.isFavorite());
        }

        // With a null URL the target's PictureList keeps its previous value.
        if (source.getPictureUrl() != null) {
            PictureInfo picture = new PictureInfo();
            picture.Id = source.getPictureId();
            picture.Url = source.getPictureUrl();
            List<PictureInfo> pics = new ArrayList<>();
            pics.add(picture);
            target.PictureList = pics;
        }
    }

    /**
     * post info => simple info
     *
     * @param resetFavorite 是否复制收藏状态
     */
    public static void copyPostToSimple(SimplePostInfo target, PostInfo source, boolean resetFavorite) {
        // Flattens a PostInfo into the simple form, including EnumAttention.
        target.setId(source.getId());
        target.setTagList(source.TagList);
        target.setContent(source.Content);
        target.setEmoticonCount(source.EmoticonCount);
        target.setCreateTime(source.CreateTime);
        target.setEnumAttention(source.EnumAttention);
        target.setAuthor(source.Author);
        target.setFavoriteCount(source.FavoriteCount);
        target.setMessageCount(source.MessageCount);
        target.setPictureNum(source.PictureNum);
        target.setSelectedEmotion(source.SelectedEmotion);
        target.setThemeId(source.ThemeId);
        target.setUpdateTime(source.UpdateTime);
        target.setVideoList(source.VideoList);
        target.setVisibleStatus(source.VisibleStatus);
        if(resetFavorite) {
            target.setFavorite(source.isFavorite());
        }

        // set video cover pic or image pic to PictureUrl
        if (source.VideoList != null && source.VideoList.size() > 0) {
            target.setPictureId(source.VideoList.get(0).CoverPictureId);
            target.setPictureUrl(source.VideoList.get(0).CoverPictureUrl);
        } else if (source.PictureList != null && source.PictureList.size() > 0) {
            target.setPictureId(source.PictureList.get(0).Id);
            target.setPictureUrl(source.PictureList.get(0).Url);
        } else {
            target.setPictureId(0);
            target.setPictureUrl(null);
        }
    }

    /**
     * post info => theme info
     *
     * @param resetFavorite 是否复制收藏状态
     */
    public static void copyPostToTheme(ThemePostInfo target, PostInfo source, boolean resetFavorite) {
        // Flattens a PostInfo into the theme form, with the same fields as copyPostToSimple.
        target.setId(source.getId());
        target.setTagList(source.TagList);
        target.setContent(source.Content);
        target.setEmoticonCount(source.EmoticonCount);
        target.setCreateTime(source.CreateTime);
        target.setEnumAttention(source.EnumAttention);
        target.setAuthor(source.Author);
        target.setFavoriteCount(source.FavoriteCount);
        target.setMessageCount(source.MessageCount);
        target.setPictureNum(source.PictureNum);
        target.setSelectedEmotion(source.SelectedEmotion);
        target.setThemeId(source.ThemeId);
        target.setUpdateTime(source.UpdateTime);
        target.setVideoList(source.VideoList);
        target.setVisibleStatus(source.VisibleStatus);
        if(resetFavorite) {
            target.setFavorite(source.isFavorite());
        }

        // set video cover pic or image pic to PictureUrl
        if (source.VideoList != null && source.VideoList.size() > 0) {
            target.setPictureId(source.VideoList.get(0).CoverPictureId);
            target.setPictureUrl(source.VideoList.get(0).CoverPictureUrl);
        } else if (source.PictureList != null && source.PictureList.size() > 0) {
            target.setPictureId(source.PictureList.get(0).Id);
            target.setPictureUrl(source.PictureList.get(0).Url);
        } else {
            target.setPictureId(0);
            target.setPictureUrl(null);
        }

    }

}
