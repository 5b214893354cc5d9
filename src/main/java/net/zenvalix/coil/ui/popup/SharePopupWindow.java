/*
 * Shows a full-screen share sheet with a button per social platform and sends the current post or
 * web page to the platform tapped. showForPost and showForWeb record what to share and open the
 * sheet at the bottom. onClick maps each button to a platform name, and shareWithImage builds the
 * title, text, link and image for it. The window registers itself as the share listener. A
 * completed share shows a toast and closes the sheet; an error only shows the message.
 */
package net.zenvalix.coil.ui.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valretia.imageedit.utils.ImageUtils;
import com.prirator.base.util.BitmapUtils;
import com.prirator.base.util.ShareUtils;

import java.io.File;
import java.util.HashMap;

import net.zenvalix.coil.R;
import net.zenvalix.coil.analytics.AnalyticsHelper;
import net.zenvalix.coil.media.MediaPicker;
import net.zenvalix.coil.server.model.PostInfo;
import net.zenvalix.coil.server.model.ThemePostInfo;
import net.zenvalix.coil.ui.activity.WebActivity;
import net.zenvalix.coil.utils.UiDialogs;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener, PlatformActionListener,
        ShareContentCustomizeCallback {
    
    private View contentView;
    
    private View menuView;
    private View cancelButton; //取消按钮
    private View qqButton;
    private View qqZoneButton;
    private View wechatButton;
    private View wechatMomentsButton;
    private View weiboButton;
    
    private PostInfo postInfo;
    private Context context;
    private ThemePostInfo themePostInfo;
    private WebActivity.WebParams webInfo;
    private ShareType shareType;
    
    public SharePopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.activity_share, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        menuView = contentView.findViewById(R.id.view_menu);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        qqButton = contentView.findViewById(R.id.imageView_qq);
        qqZoneButton = contentView.findViewById(R.id.imageView_qq_zone);
        wechatButton = contentView.findViewById(R.id.imageView_wechat);
        wechatMomentsButton = contentView.findViewById(R.id.imageView_wechat_zone);
        weiboButton = contentView.findViewById(R.id.imageView_weibo);
        
        
        cancelButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        wechatMomentsButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        
        // Each platform button is hidden unless ShareUtils reports that platform available.
        wechatMomentsButton.setVisibility(ShareUtils.isPlatformAvailable(WechatMoments.NAME) ? View.VISIBLE : View.GONE);
        wechatButton.setVisibility(ShareUtils.isPlatformAvailable(Wechat.NAME) ? View.VISIBLE : View.GONE);
        weiboButton.setVisibility(ShareUtils.isPlatformAvailable(SinaWeibo.NAME) ? View.VISIBLE : View.GONE);
        qqZoneButton.setVisibility(ShareUtils.isPlatformAvailable(QZone.NAME) ? View.VISIBLE : View.GONE);
        qqButton.setVisibility(ShareUtils.isPlatformAvailable(QQ.NAME) ? View.VISIBLE : View.GONE);
    }
    
    private void showAtBottom(View view) {
        // Anchored at the bottom with no offset; since the window matches its parent's size, it
        // covers the screen.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * Selects which stored source shareWithImage reads; the show methods set it just before
     * showing.
     */
    private enum ShareType {
        POST,
        ThemePost,
        Web
    }
    
    public void showForPost(View view, PostInfo postItem) {
        shareType = ShareType.POST;
        postInfo = postItem;
        showAtBottom(view);
    }
    
    public void showForWeb(View view, WebActivity.WebParams webInfo) {
        shareType = ShareType.Web;
        this.webInfo = webInfo;
        showAtBottom(view);
    }
    
    private void shareOneKey(final String platform, final String title, final String content, final String imageUrl, final String url, final String titleUrl) {
        ShareUtils.shareImage(context, platform, title, content, imageUrl, url, titleUrl, this, this);
    }
    
    
    /**
     * Starts from the app's default title with empty text, link and image, then fills them from
     * the source named by shareType. A post supplies its text, a link made from the site prefix
     * plus the share-url resource formatted with its id, and its cover URL when it has a cover. A
     * web page also replaces the title and shares no image.
     */
    public void shareWithImage(final String platform) {
        String title = context.getString(R.string.coil_share_title);
        String content = "";
        String url = "";
        String imageUrl = "";
        if (shareType == ShareType.POST) {
            content = postInfo.Content;
            url = "https://www.zenvalix.net/zh-hans" + context.getString(R.string.coil_config_web_share_url, postInfo.Id);
            if (postInfo.Cover != null) imageUrl = postInfo.Cover.Url;
        } else if (shareType == ShareType.ThemePost) {
            content = themePostInfo.getContent();
            url = "https://www.zenvalix.net/zh-hans" + context.getString(R.string.coil_config_web_share_url, themePostInfo.getId());
            imageUrl = themePostInfo.getPictureUrl();
        } else if (shareType == ShareType.Web) {
            title = webInfo.title;
            content = webInfo.data;
            url = webInfo.url;
            imageUrl = "";
        }
        
        // Empty text falls back to the default share message, so a post without text still has a
        // caption.
        if (content.isEmpty()) {
            content = context.getString(R.string.coil_share_message);
        }
        
        // The share is logged before it starts, whether or not it later succeeds.
        AnalyticsHelper.trackShare(context, platform);
        if (!TextUtils.isEmpty(imageUrl)) {
            // With an image URL, the link is passed as both the url and the title url.
            ShareUtils.share(context, platform, title, content, imageUrl, url, url, this, this);
        } else {
            // no image to share: save the app icon to a file and share that instead
            File file = new File(MediaPicker.cacheFile(context, "icon.png"));
            // The icon is written at quality 100 to the same cache path on every share that lacks
            // an image.
            Bitmap bitmap = BitmapUtils.loadBitmap(context, R.mipmap.app_icon);
            // Final copies let the callback capture values that the branches above reassigned.
            final String finalTitle = title;
            final String finalContent = content;
            final String finalUrl = url;
            ImageUtils.saveBitmap(context, file, bitmap, 100, new ImageUtils.SaveCallback() {

                @Override
                public void onSaved(String imageUrl) {
                    // Sharing waits for the save to finish and uses the path the callback reports.
                    shareOneKey(platform, finalTitle, finalContent, imageUrl, finalUrl, finalUrl);
                }
            });
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only the cancel button closes the sheet directly; a platform tap leaves it open until
        // the share completes.
        if (v == cancelButton) {
            dismiss();
        } else if (v == qqButton) {
            shareWithImage(QQ.NAME);
        } else if (v == qqZoneButton) {
            shareWithImage(QZone.NAME);
        } else if (v == wechatButton) {
            shareWithImage(Wechat.NAME);
        } else if (v == wechatMomentsButton) {
            shareWithImage(WechatMoments.NAME);
        } else if (v == weiboButton) {
            shareWithImage(SinaWeibo.NAME);
        }
    }
    
    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
    
    }
    
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        UiDialogs.showToast(context, R.string.coil_share_success);
        dismiss();
    }
    
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        UiDialogs.showToast(context, throwable.getMessage());
    }
    
    @Override
    public void onCancel(Platform platform, int action) {
        
    }
}
