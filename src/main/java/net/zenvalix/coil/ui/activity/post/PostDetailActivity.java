/*
 * Shows one post and its message thread in a pull-to-refresh list, and sends emotions, favorites,
 * replies, likes and post or message deletions to the server. The screen reads PostArgs from its
 * intent. A refresh clears the list, nulls detail, fetches the post, binds it to row 0 and the
 * counters, then pages messages by the last loaded message id. Each successful server callback
 * updates the in-memory detail or message, redraws the affected row or counter, and for post
 * changes posts a PostWrapper on the default EventBus. Most click and menu paths do nothing while
 * detail is null, and users without an auth token get a login bar instead of the bottom function
 * bar.
 */
package net.zenvalix.coil.ui.activity.post;

import android.animation.Animator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.prirator.base.emotion.EmotionEditText;
import com.prirator.base.response.BaseResponse;
import com.prirator.base.recycler.BaseAdapter2;
import org.greenrobot.eventbus.EventBus;
import com.prirator.base.util.StatusBarHelper;
import com.prirator.base.util.StatusBarUtils;

import java.io.Serializable;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.event.FavoriteHolder;
import net.zenvalix.coil.event.FollowChangedEvent;
import net.zenvalix.coil.event.PostDeletedEvent;
import net.zenvalix.coil.event.PostWrapper;
import net.zenvalix.coil.server.PostMessageModule;
import net.zenvalix.coil.server.PostModule;
import net.zenvalix.coil.server.UserModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.EmotionData;
import net.zenvalix.coil.server.model.EmotionModel;
import net.zenvalix.coil.server.model.PostDetailModel;
import net.zenvalix.coil.server.model.PostMessageInfo;
import net.zenvalix.coil.server.model.PostMessageListModel;
import net.zenvalix.coil.server.type.EnumEmotionType;
import net.zenvalix.coil.server.type.ErrorCode;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.service.EmotionRegistry;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.activity.explore.ReportActivity;
import net.zenvalix.coil.ui.adapter.PostDetailAdapter;
import net.zenvalix.coil.ui.popup.CustomPostDialog;
import net.zenvalix.coil.ui.popup.FacePopupWindow;
import net.zenvalix.coil.ui.popup.SharePopupWindow;
import net.zenvalix.coil.utils.UiDialogs;
import net.zenvalix.coil.video.player.PlayerStack;
import net.zenvalix.coil.video.player.PlayerUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostDetailActivity extends BaseActivity
        implements OnRefreshListener,
        OnLoadMoreListener,
        FacePopupWindow.FaceSelectListener {
    /**
     * Compared with the per-callback dy in onScrolled. A move of more than 20 down hides the
     * function bar and more than 20 up shows it, so small jitters in either direction leave the
     * bar as it is.
     */
    private static int scrollThreshold = 20;//scroll distance of detecting a scroll

    /**
     * Request code CoilApplication.openPostDetail starts this page with.
     */
    public static final int POST_DETAIL_REQUEST_CODE = 120;

    //emotion
    @Bind(R.id.imageView_message_like)
    ImageView imageViewMessageLike;
    @Bind(R.id.imageView_message_love)
    ImageView imageViewMessageLove;
    @Bind(R.id.imageView_message_flower)
    ImageView imageViewMessageFlower;
    @Bind(R.id.imageView_message_smile)
    ImageView imageViewMessageSmile;
    @Bind(R.id.imageView_message_laugh)
    ImageView imageViewMessageLaugh;
    @Bind(R.id.imageView_message_sad)
    ImageView imageViewMessageSad;

    /**
     * Set once in initViews from the intent. postId keys every post, message, favorite and emotion
     * request made here, and focus decides whether the first message load scrolls the list.
     */
    private PostArgs args;//input arguments
    /**
     * Position 0 is the row refreshed with notifyItemChanged(0, 1) whenever the post changes. The
     * first message sits at position 1, which is where scrollToFirstMessage and a newly sent
     * message scroll to.
     */
    private PostDetailAdapter adapter;
    @Bind(R.id.viewGroup_input)
    LinearLayout viewGroupInput;
    @Bind(R.id.content_container)
    ViewGroup container;
    @Bind(R.id.button_confitm)
    Button buttonConfitm;

    @Bind(R.id.emotionEditText_content)
    EmotionEditText emotionEditTextContent;

    //phase flags

    /**
     * Messages are appended as they appear chronologically; lastId is kept for server loading
     */
    private int lastMessageId = 0;
    /**
     * whether it should scroll to the first message
     */
    private boolean pendingScroll = true;
    /**
     * whether the post has been edited
     */
    private boolean edited = false;

    //reply target message;
    private PostMessageInfo replyTarget;
    @Bind(R.id.function_bar)
    LinearLayout functionBar;
    /**
     * Kept so a hide is not started twice and so showFunctionBar can stop a hide still in
     * progress. showFunctionBarAnim likewise blocks a second show while one is running.
     */
    private YoYo.YoYoString hideFunctionBarAnim;
    private YoYo.YoYoString showFunctionBarAnim;

    //view references
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.swipe_target)
    RecyclerView swipeTargetRecyclerView;
    @Bind(R.id.view_emotion)
    View viewEmotion;
    @Bind(R.id.textView_emotion_count)
    TextView textViewEmotionCount;
    @Bind(R.id.view_message)
    View viewMessage;
    @Bind(R.id.textView_message_count)
    TextView textViewMessageCount;
    @Bind(R.id.view_favorite)
    View viewFavorite;
    @Bind(R.id.textView_favorite_count)
    TextView textViewFavoriteCount;
    @Bind(R.id.view_emotion_bar)
    LinearLayout viewEmotionBar;
    @Bind(R.id.rl_visitor_bar)
    RelativeLayout visitorBar;
    @Bind(R.id.tv_visitor_login)
    TextView mTextViewVisitorLogin;
    /**
     * Null before the first successful load and during every refresh. The menu handler, the click
     * handler and both event subscribers check it before reading the post, and the scroll listener
     * always shows the bar while it is null.
     */
    private PostDetailModel detail;

    @Bind(R.id.imageView_close)
    ImageView imageViewClose;

    //support classes
    private FacePopupWindow contextHelper;
    private SharePopupWindow shareHelper;
    /**
     * Built on the first delete request and reused afterwards.
     */
    private CustomPostDialog confirmDialog;
    /**
     * The sheet currently or last shown. showActionSheet uses it so that only one sheet is on
     * screen at a time.
     */
    private AlertView actionSheet;
    /**
     * Kept to read the last visible position while scrolling and to scroll to the first message
     * with an offset.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Only logged-in users get the edit and share menu. bindDetail calls this on every successful
     * refresh, so items are inflated only into an empty menu to avoid adding them twice. The click
     * listener is simply replaced each time.
     */
    private void setupToolbarMenu() {
        if (AppCore.getUserApi().hasAuthToken()) {
            if (toolbar.getMenu().size() == 0) {
                toolbar.inflateMenu(R.menu.menu_post_detail);
            }
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Menu clicks are ignored while swipeToLoadLayout.isRefreshing() returns true.
                    if (!swipeToLoadLayout.isRefreshing() && detail != null) {
                        // Edit opens the action sheet, which offers edit or delete to the owner
                        // and report to everyone else. Share shows the share popup for the loaded
                        // post, anchored to the content container.
                        if (item.getItemId() == R.id.action_edit) {
                            showMoreActions();
                            return true;
                        } else if (item.getItemId() == R.id.action_share) {
                            shareHelper.showForPost(container, detail.Post);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Hide/Show bottom functionBar
     */
    private void hideFunctionBar() {
        // Starts a fade-out only if the bar is not already GONE and no hide is running. The bar
        // becomes GONE only when the animation ends, so it stays VISIBLE during the fade.
        if (functionBar.getVisibility() != View.GONE
                && (hideFunctionBarAnim == null || !hideFunctionBarAnim.isRunning())) {
            hideFunctionBarAnim = YoYo.with(Techniques.FadeOutDown)
                    .onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            functionBar.setVisibility(View.GONE);
                        }
                    })
                    .playOn(functionBar);
        }
    }

    private void showFunctionBar() {
        // Visitors never get the bar back, whichever scroll triggered this call.
        if (!AppCore.getUserApi().hasAuthToken()) {
            return;
        }
        // Runs when the bar is not VISIBLE, or when it is VISIBLE but a hide is mid-fade. The
        // running hide is stopped before the bar is set VISIBLE and faded in, so a quick upward
        // scroll reverses a hide already in progress.
        if (functionBar.getVisibility() != View.VISIBLE
                || hideFunctionBarAnim != null && hideFunctionBarAnim.isRunning()) {
            if ((showFunctionBarAnim == null || !showFunctionBarAnim.isRunning())) {
                if (hideFunctionBarAnim != null && hideFunctionBarAnim.isRunning()) {
                    hideFunctionBarAnim.stop();
                }
                functionBar.setVisibility(View.VISIBLE);
                showFunctionBarAnim = YoYo.with(Techniques.FadeInUp)
                        .onEnd(new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                            }
                        })
                        .playOn(functionBar);
            }
        }
    }

    /**
     * bind post detail to widgets
     */
    private void bindDetail() {
        // needsRefresh is set by each successful detail response, and pendingScroll stays true
        // until the first message page has loaded. When neither holds, nothing is rebound.
        // Clearing needsRefresh means a later call binds again only after the next refresh sets
        // it, or while pendingScroll is still true.
        if (detail != null && (needsRefresh || pendingScroll)) {
            needsRefresh = false;
            if (AppCore.getUserApi().hasAuthToken()) {
                setupToolbar("", true);
            }
            // The adapter receives the detail before the counters are updated and the menu is set
            // up. The menu goes last because its handler reads detail.
            adapter.setDetail(detail);
            //update actions
            updateEmotionCount();
            updateMessageCount();
            updateFavoriteCount();
            //post-bind actions
            setupToolbarMenu();
        }
    }

    /**
     * Emotion info updater
     */
    private void updateEmotionCount() {
        // The counter is selected whenever SelectedEmotion is non-zero. A zero count shows a label
        // string instead of a number, and a count above the resource ceiling shows the ceiling
        // itself. With a ceiling of, say, 99, counts of 0, 42 and 150 read as the label, "42" and
        // "99".
        textViewEmotionCount.setSelected(detail.Post.SelectedEmotion != 0);
        textViewEmotionCount.setText(detail.Post.EmoticonCount == 0 ? getString(R.string.post_good) : String.valueOf(detail.Post.EmoticonCount));
        int maxEmoticonCount = getResources().getInteger(R.integer.coil_max_emoticon_count);
        if (detail.Post.EmoticonCount > maxEmoticonCount) {
            textViewEmotionCount.setText(String.valueOf(maxEmoticonCount));
        }
    }

    /**
     * Message info updater
     */
    private void updateMessageCount() {
        // Same display rule as the emotion counter, with its own ceiling resource and no selected
        // state.
        textViewMessageCount.setText(detail.Post.MessageCount == 0 ? getString(R.string.post_message) : String.valueOf(detail.Post.MessageCount));
        int maxMessageCount = getResources().getInteger(R.integer.coil_max_message_count);
        if (detail.Post.MessageCount > maxMessageCount) {
            textViewMessageCount.setText(String.valueOf(maxMessageCount));
        }
    }

    /**
     * Favorite info updater
     */
    private void updateFavoriteCount() {
        // The selected state follows IsFavorited. The text uses the same zero-label and ceiling
        // rule as the other counters, with the favorite ceiling resource.
        textViewFavoriteCount.setSelected(detail.IsFavorited);
        textViewFavoriteCount.setText(detail.Post.FavoriteCount == 0 ? getString(R.string.post_favorite) : String.valueOf(detail.Post.FavoriteCount));
        int maxFavoriteCount = getResources().getInteger(R.integer.coil_max_my_favorite_show_count);
        if (detail.Post.FavoriteCount > maxFavoriteCount) {
            textViewFavoriteCount.setText(String.valueOf(maxFavoriteCount));
        }
    }

    /**
     * Called when the favorite button is clicked
     */
    private void onFavoriteClicked() {
        //can not favorite myself
        if (detail.Post.Author != null && AppCore.getSession().isCurrentUser(detail.Post.Author.UserId)) {
            showAlert(getString(R.string.coil_can_not_favorite_self));
        } else {
            // There is no unfavorite path. An already favorited post only repeats the success tip
            // and sends no request.
            if (detail.IsFavorited) {
                showIconTip(R.drawable.home_button_home_collection_success, getString(R.string.PostContentPage_7));
                return;
            }
            showLoading(true);
            // The error listener routes to this activity's onErrorResponse, which also stops the
            // refresh and load-more indicators before the base handling.
            AppCore.getUserApi().getModule(UserModule.class).Add(args.postId, new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    showLoading(false);
                    // An "already exists" reply is handled like success, so the local count still
                    // rises by one and the flag is set. Works_CollectWorksCoverExist is neither
                    // applied nor shown, and any other failure is shown as a server error.
                    if (baseResponse.isSuccess() || baseResponse.ErrorCode == ErrorCode.Coil_Common_Exist.value()) {
                        detail.Post.FavoriteCount++;
                        detail.IsFavorited = true;
                        updateFavoriteCount();
                        postFavoriteEvent(true);
                        showIconTip(R.drawable.home_button_home_collection_success, getString(R.string.PostContentPage_7));
                    } else if (baseResponse.ErrorCode != ErrorCode.Works_CollectWorksCoverExist.value()) {
                        ServerErrorMessage.showError(baseResponse);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    PostDetailActivity.this.onErrorResponse(volleyError);
                }
            });
        }
    }

    /**
     * send message according to current input content
     */
    private void sendMessage() {
        // Empty input only shows a hint message. The send button is also kept disabled while the
        // text is empty, by the watcher set in bindListeners.
        String content = emotionEditTextContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showInfo(getString(R.string.coil_no_message));
        } else {
            showLoading(true);
            // A reply id of 0 means a top-level message. Otherwise the message replies to the
            // target picked from another user's message actions.
            int replyId = replyTarget != null ? replyTarget.Id : 0;
            AppCore.getUserApi().getModule(PostMessageModule.class).Add(args.postId, replyId, content, new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    showLoading(false);
                    // On success the input closes and clears, and the local message count and row
                    // 0 move up by one. The first page is then fetched with newMessage true, so
                    // only its first returned item is inserted at the top of the list.
                    if (baseResponse.isSuccess()) {
                        setInputVisible(false);
                        functionBar.setVisibility(View.VISIBLE);
                        emotionEditTextContent.setText("");
                        detail.Post.MessageCount++;
                        adapter.notifyItemChanged(0, 1);
                        updateMessageCount();
                        postFavoriteEvent(false);
                        loadMessages(true, 0);
                    } else {
                        ServerErrorMessage.showError(baseResponse);
                    }
                }
            }, this);
        }
    }

    private void showMoreActions() {
        // The current user owns the post when the user ids match. A post with no Author counts as
        // someone else's and only offers report.
        boolean ownerResource = detail.Post.Author != null && AppCore.getSession().getCurrentUser().UserId == detail.Post.Author.UserId;
        AlertView.Builder actionSheetBuilder = new AlertView.Builder();
        if (ownerResource) {//operations on owner resource
            actionSheetBuilder.setDestructive(new String[]{getString(R.string.PostContentPage_8), getString(R.string.coil_delete_post)})
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Positions follow the destructive array above: 0 opens the editor and
                            // 1 asks to confirm deletion.
                            if (position == 0) {
                                openEditPost();
                            } else if (position == 1) {
                                showDeleteConfirm();
                            }
                        }
                    });
        } else {
            actionSheetBuilder.setDestructive(new String[]{getString(R.string.PostContentPage_6)})
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                CoilApplication.openReport(PostDetailActivity.this, ReportActivity.ReportStyle.Post, detail.Post.Id);
                            }
                        }
                    });
        }
        // Style and cancel text are shared by both branches. The sheet is shown through
        // showActionSheet, so it waits for any sheet still open to be dismissed.
        actionSheetBuilder.setStyle(AlertView.Style.ActionSheet)
                .setCancelText(getString(R.string.PostContentPage_13))
                .setContext(this);
        showActionSheet(actionSheetBuilder);
    }

    private void openEditPost() {
        // The post travels in a PostInfoHolder under the same "bundleKey" extra this activity
        // reads its own args from. The request code is the one onActivityResult checks to mark the
        // post as edited and reload.
        Intent intent = new Intent(this, EditPostActivity.class);
        EditPostActivity.PostInfoHolder post = new EditPostActivity.PostInfoHolder();
        post.postInfo = detail.Post;
        intent.putExtra("bundleKey", post);
        startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    private void showDeleteConfirm() {
        // Built once and reused for later delete requests. Its listener deletes only when the
        // dialog reports which == 0.
        if (confirmDialog == null) {
            confirmDialog = new CustomPostDialog(this);
            confirmDialog.setTitle(getString(R.string.PostContentPage_21));
            confirmDialog.setMessage(getString(R.string.PostContentPage_22));
            confirmDialog.setCancelText(getString(R.string.PostContentPage_13));
            confirmDialog.setConfirmText(getString(R.string.PostContentPage_23));
            confirmDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        deletePost();
                    }
                }
            });
        }
        confirmDialog.show();
    }

    private void deletePost() {
        showLoading(true);
        // On success the screen finishes and then a PostDeletedEvent is posted on the default
        // EventBus. On failure the server error is shown and the screen stays open.
        AppCore.getUserApi().getModule(PostModule.class).Remove(args.postId, new Response.Listener<PostDetailModel>() {
            @Override
            public void onResponse(PostDetailModel postDetailModel) {
                showLoading(false);
                if (postDetailModel.isSuccess()) {
                    PostDetailActivity.this.finish();
                    EventBus.getDefault().post(new PostDeletedEvent());
                } else {
                    ServerErrorMessage.showError(postDetailModel);
                }
            }
        }, this);
    }

    /**
     * scroll to the first message once, when the page was opened with the focus on messages.
     */
    private void scrollToFirstMessage() {
        // The flag is cleared on the first call, so later page loads never scroll again, even when
        // focus is not Message. The scroll is posted to the list so it runs after the current
        // update. An offset of 0 puts position 1, the first message, at the top.
        if (pendingScroll) {
            pendingScroll = false;
            if (args.focus == FocusTarget.Message) {
                swipeTargetRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.scrollToPositionWithOffset(1, 0);
                    }
                });
            }
        }
    }

    /**
     * toggle like state for a message
     */
    private void toggleMessageLike(final int position) {
        // The item is read at click time, and its current IsLike decides between Unlike and Like.
        // The flag and LikeCount change only after the server confirms, and then the row at the
        // same position is redrawn.
        final PostMessageInfo postMessageInfo = adapter.getItem(position);
        showLoading(true);
        if (postMessageInfo.IsLike) {
            AppCore.getUserApi().getModule(PostMessageModule.class).Unlike(postMessageInfo.Id, new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    showLoading(false);
                    if (baseResponse.isSuccess()) {
                        // The item captured when the request was sent is updated.
                        PostMessageInfo item = postMessageInfo;
                        item.IsLike = false;
                        item.LikeCount--;
                        adapter.notifyItemChanged(position);
                    } else {
                        ServerErrorMessage.showError(baseResponse);
                    }
                }
            }, this);
        } else {
            AppCore.getUserApi().getModule(PostMessageModule.class).Like(postMessageInfo.Id, new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    showLoading(false);
                    if (baseResponse.isSuccess()) {
                        PostMessageInfo item = postMessageInfo;
                        item.IsLike = true;
                        item.LikeCount++;
                        adapter.notifyItemChanged(position);
                    } else {
                        ServerErrorMessage.showError(baseResponse);
                    }
                }
            }, this);
        }
    }

    private void showActionSheet(final AlertView.Builder sheet) {
        // When an earlier sheet is held and isShowing() is true, the new sheet is built and shown only
        // from the old one's dismiss callback, so two sheets never show at once. The listener is
        // cleared first so it cannot fire a second time.
        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    actionSheet.setOnDismissListener(null);
                    actionSheet = sheet.build();
                    actionSheet.show();
                }
            });
            actionSheet.dismiss();
        } else {
            actionSheet = sheet.build();
            actionSheet.show();
        }
    }

    /**
     * reset reply target
     *
     * @param target the target message
     */
    private void setReplyTarget(PostMessageInfo target) {
        // Opening the input hides the function bar. A null target gives a top-level message with
        // the generic hint. Otherwise the hint names the target owner's nickname, so Owner must be
        // set on the target.
        setInputVisible(true);
        replyTarget = target;
        if (replyTarget != null) {
            emotionEditTextContent.setHint(getString(R.string.PushPostMessage_7, replyTarget.Owner.Nickname));
        } else {
            emotionEditTextContent.setHint(getString(R.string.PushPostMessage_9));
        }
    }

    /**
     * load messages
     *
     * @param newMessage true after a message was sent: the first returned message is inserted at the top
     *                   instead of appending the returned page
     */
    private void loadMessages(final boolean newMessage, int lastId) {
        // lastId is passed as 0 for the first page, both on refresh and after sending, and as
        // lastMessageId for load-more. The returned request is stored in requestQueue.
        requestQueue = AppCore.getUserApi().getModule(PostMessageModule.class).List(args.postId, lastId, new Response.Listener<PostMessageListModel>() {
            @Override
            public void onResponse(PostMessageListModel postMessageListModel) {
                // Both indicators stop on any reply, success or not, so no refresh or load-more
                // spinner is left running.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                if (postMessageListModel.isSuccess()) {
                    if (postMessageListModel.List != null && postMessageListModel.List.size() > 0) {
                        // After a send only the first returned item is used: it is inserted at
                        // index 0, and the list scrolls to adapter position 1. The rest of that
                        // page is not added.
                        if (newMessage) {
                            adapter.insertItem(postMessageListModel.List.get(0), 0);
                            swipeTargetRecyclerView.scrollToPosition(1);
                        } else {
                            adapter.addItems(postMessageListModel.List);
                        }
                        // lastMessageId is always the id of the last listed message, so the next
                        // load-more continues from the bottom. For example, if the list ends with
                        // id 80 and a page with ids 75 and 70 is appended, it becomes 70. After a
                        // newMessage insert it stays the same, unless the list was empty before.
                        lastMessageId = adapter.getItems().get(adapter.getItems().size() - 1).Id;
                    } else {
                        // An empty page ends paging. Load-more stays disabled until onRefresh
                        // turns it back on, and this also happens when a post-send reload returns
                        // nothing.
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }
                    // Called after every successful page, but scrollToFirstMessage acts only on
                    // the first one.
                    scrollToFirstMessage();
                } else {
                    ServerErrorMessage.showError(postMessageListModel);
                }
            }
        }, this);
    }

    /**
     * Show popup window for message action.
     * For my messages, only delete is allowed
     * For all other people's messages, reply, copy and report are allowed
     *
     * @param message the long-clicked message
     */
    private void showMessageActions(final PostMessageInfo message) {
        if (message != null) {
            AlertView.Builder actionSheetBuilder = new AlertView.Builder();
            actionSheetBuilder.setStyle(AlertView.Style.ActionSheet)
                    .setContext(this)
                    .setCancelText(getString(R.string.PostContentPage_13));

            // A message belongs to the current user when the owner ids match. That user gets only
            // delete, which goes through a confirmation alert first.
            if (message.Owner.UserId == AppCore.getSession().getCurrentUser().UserId) {
                actionSheetBuilder.
                        setDestructive(new String[]{getString(R.string.PostContentPage_20)})
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    confirmDeleteMessage(message);
                                }
                            }
                        });
            } else {
                actionSheetBuilder.
                        setDestructive(new String[]{getString(R.string.PostContentPage_15), getString(R.string.PostContentPage_16), getString(R.string.coil_report)})
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Positions follow the array above: 0 replies, 1 copies and 2
                                // reports the message.
                                if (position == 0) {
                                    setReplyTarget(message);
                                } else if (position == 1) {
                                    copyMessage(message);
                                } else if (position == 2) {
                                    reportMessage(message);
                                }
                            }
                        });
            }
            showActionSheet(actionSheetBuilder);
        }
    }

    private void copyMessage(PostMessageInfo message) {
        // Copies the message text as plain text to the system clipboard and echoes it in a toast.
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("", message.Content));
        UiDialogs.showToast(this, getString(R.string.PostContentPage_16) + " " + message.Content);
    }

    private void setInputVisible(boolean visible) {
        // The input row and the function bar are kept mutually exclusive: one is VISIBLE exactly
        // when the other is GONE.
        viewGroupInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        functionBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void reportMessage(PostMessageInfo message) {
        CoilApplication.openReport(this, ReportActivity.ReportStyle.Message, message.Id);
    }

    /**
     * Uses the Alert style but still goes through showActionSheet. If the message sheet that led
     * here is still showing, this alert appears only after that sheet is dismissed.
     */
    private void confirmDeleteMessage(final PostMessageInfo message) {
        AlertView.Builder actionSheetBuilder = new AlertView.Builder();
        actionSheetBuilder
                .setContext(this)
                .setStyle(AlertView.Style.Alert)
                .setMessage(getString(R.string.PushPostMessage_14))
                .setCancelText(getString(R.string.PushPostMessage_16))
                .setDestructive(new String[]{getString(R.string.PushPostMessage_15)})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            deleteMessage(message);
                        }
                    }
                });
        showActionSheet(actionSheetBuilder);
    }

    private void postFavoriteEvent(boolean withFavorite) {
        // When withFavorite is true, the post's own IsFavorite is synced from IsFavorited before
        // posting. The event also carries edited, which is set once the editor returns RESULT_OK.
        if (withFavorite) {
            detail.Post.IsFavorite = detail.IsFavorited;
        }
        PostWrapper event = new PostWrapper(detail.Post, withFavorite, edited);
        EventBus.getDefault().post(event);
    }

    /**
     * Delete a message
     *
     * @param message the message to be deleted
     */
    private void deleteMessage(final PostMessageInfo message) {
        showLoading(true);

        AppCore.getUserApi().getModule(PostMessageModule.class).Remove(message.Id, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                showLoading(false);
                // On success the count drops by one and row 0 redraws. The message is then removed
                // from the adapter by passing the object itself, not a position.
                if (baseResponse.isSuccess()) {
                    detail.Post.MessageCount--;
                    adapter.notifyItemChanged(0, 1);

                    adapter.removeItem(message);
                    updateMessageCount();
                    postFavoriteEvent(false);
                } else {
                    ServerErrorMessage.showError(baseResponse);
                }
            }
        }, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(FavoriteHolder event) {
        // Applies a favorite change for this same post id. Delivery is on the main thread, so the
        // counter views can be updated directly.
        if (detail != null && event.favorite.getId() == detail.Post.getId()) {
            detail.IsFavorited = event.favorite.IsFavorite;
            updateFavoriteCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(FollowChangedEvent event) {
        // Only a change for this post's author updates IsFollow and redraws row 0; events for
        // other users are ignored.
        if (detail != null) {
            if (detail.Post.Author != null && event.getUserId() == detail.Post.Author.getUserId()) {
                detail.IsFollow = event.isFollow();
                adapter.notifyItemChanged(0, 1);
            }
        }
    }

    @Override
    public void onFaceSelected(final EnumEmotionType emotion) {
        //toggle the selected emotion
        showLoading(true);
        // Picking the emotion already selected removes it. Any other emotion adds a new selection
        // or switches the existing one.
        if (detail.Post.SelectedEmotion == emotion.value()) {
            AppCore.getUserApi().getModule(PostModule.class).RemoveEmotion(args.postId, new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse baseResponse) {
                    showLoading(false);
                    if (baseResponse.isSuccess()) {
                        // Removal lowers the total by one, clears the selection and lowers the
                        // matching per-type entry by one.
                        detail.Post.EmoticonCount--;
                        detail.Post.SelectedEmotion = EnumEmotionType.None.value();
                        for (EmotionData data : detail.Post.EmoticonLists) {
                            if (data.Type == emotion.value()) {
                                data.Count--;
                            }
                        }
                        adapter.notifyItemChanged(0, 1);
                        updateEmotionCount();
                        postFavoriteEvent(false);
                    } else {
                        ServerErrorMessage.showError(baseResponse);
                    }
                }
            }, this);
        } else {
            AppCore.getUserApi().getModule(PostModule.class).AddEmotion(args.postId, emotion.value(), new Response.Listener<EmotionModel>() {
                @Override
                public void onResponse(EmotionModel emotionModel) {
                    showLoading(false);
                    if (emotionModel.isSuccess()) {
                        // The total rises only when no emotion was selected before, so switching
                        // types leaves it unchanged. In the loop the new type gains one and the
                        // previously selected type loses one. For example, switching from Like to
                        // Love with Like at 3 and Love at 1 gives Like 2 and Love 2, with the
                        // total unchanged.
                        if (detail.Post.SelectedEmotion == 0) {
                            detail.Post.EmoticonCount++;
                        }
                        boolean found = false;
                        for (EmotionData data : detail.Post.EmoticonLists) {
                            if (data.Type == emotion.value()) {
                                data.Count++;
                                found = true;
                            }
                            if (detail.Post.SelectedEmotion == data.Type) {
                                data.Count--;
                            }
                        }
                        // A type that has no entry yet gets a new entry, incremented once from its
                        // initial count and appended at the end of the list.
                        if (!found) {
                            EmotionData data = new EmotionData();
                            data.Type = emotion.value();
                            data.Count++;
                            detail.Post.EmoticonLists.add(data);
                        }
                        // The selection is stored only after the loop, because the loop reads the
                        // old value to find the entry to decrement.
                        detail.Post.SelectedEmotion = emotion.value();
                        adapter.notifyItemChanged(0, 1);
                        updateEmotionCount();
                        postFavoriteEvent(false);
                    } else {
                        ServerErrorMessage.showError(emotionModel);
                    }
                }
            }, this);
        }
    }

    @Override
    public void bindListeners() {
        // The status bar colour depends on login state. ButterKnife.bind must run before any bound
        // field below is touched, since the views are looked up there.
        super.bindListeners();
        if (AppCore.getUserApi().hasAuthToken()) {
            StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_mine_status_color));
        } else {
            StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_toolbar_main_frame_background));
        }
        StatusBarUtils.setLightStatusBar(this);
        ButterKnife.bind(this);
        contextHelper = new FacePopupWindow(this);
        contextHelper.setListener(this);
        shareHelper = new SharePopupWindow(this);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The list gets a new adapter and a linear manager, which is kept in layoutManager for the
        // scroll checks and the first-message scroll.
        adapter = new PostDetailAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        swipeTargetRecyclerView.setLayoutManager(layoutManager);
        swipeTargetRecyclerView.setAdapter(adapter);
        swipeTargetRecyclerView.setHasFixedSize(true);
        // Starts with the input hidden and the function bar shown. The send button starts
        // disabled, which is set again at the end of this method.
        setInputVisible(false);
        emotionEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled exactly when the editor holds at least one character, whitespace
                // included.
                buttonConfitm.setEnabled(emotionEditTextContent.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter.setItemLongClickListener(new BaseAdapter2.ItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerView.Adapter recyclerAdapter, int position) {
                // Rows whose view type is -1 are skipped, so a long press on them opens no message
                // actions; any other row is read as a message.
                if (adapter.getItemViewType(position) != -1) {
                    showMessageActions(adapter.getItem(position));
                }
            }
        });
        adapter.setListener(new PostDetailAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(PostDetailAdapter adapter, int position) {
                // The adapter's item action toggles the like on the message at that position.
                toggleMessageLike(position);
            }
        });
        //show or hide the function bar while scrolling
        swipeTargetRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Without a detail the bar is always asked to show.
                if (detail == null) {
                    showFunctionBar();
                } else {
                    // While the input is open the bar always stays hidden. Otherwise, when the
                    // last item is not visible, only moves past scrollThreshold act: dy 30 hides
                    // the bar, dy -25 shows it, and dy 10 changes nothing.
                    if (viewGroupInput.getVisibility() == View.VISIBLE) {
                        hideFunctionBar();
                    } else {
                        //show the bar when scrolled to the last message
                        if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                            showFunctionBar();
                        } else if (dy > scrollThreshold) {
                            //scrolled down
                            hideFunctionBar();
                        } else if (dy < -scrollThreshold) {
                            //scrolled up
                            showFunctionBar();
                        }
                    }
                }
            }
        });
        buttonConfitm.setEnabled(false);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Only sets the refreshing state. The reload itself runs in onRefresh, which was
        // registered as this layout's refresh listener in bindListeners.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    protected void initAfterCreate() {
        // Logged-in users get an untitled toolbar and no visitor bar. Visitors get the explore
        // title, the main frame background on the toolbar and title, and a visible login text.
        if (AppCore.getUserApi().hasAuthToken()) {
            setupToolbar("", true);
            visitorBar.setVisibility(View.GONE);
        } else {
            setupToolbar(getString(R.string.coil_visitor_explore_title), true);
            toolbar.setBackgroundColor(getResources().getColor(R.color.coil_toolbar_main_frame_background));
            titleView.setBackgroundColor(getResources().getColor(R.color.coil_toolbar_main_frame_background));
            mTextViewVisitorLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by each successful detail response and by the editor returning RESULT_OK. bindDetail
     * clears it once it has bound.
     */
    private boolean needsRefresh = false;

    @Override
    public void onLoadMore() {
        // Continues after the last listed message id. Load-more is disabled once a page comes back
        // empty.
        loadMessages(false, lastMessageId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_detail;
    }

    @Override
    public void onRefresh() {
        //reload detail
        //reload messages
        lastMessageId = 0;
        // The list is cleared, load-more is re-enabled and detail is nulled before the request.
        // During the reload the menu and clicks are therefore ignored, and the scroll listener
        // shows the bar.
        adapter.clearItems();
        swipeToLoadLayout.setLoadMoreEnabled(true);
        detail = null;
        requestQueue = AppCore.getUserApi().getModule(PostModule.class).Detail(args.postId, new Response.Listener<PostDetailModel>() {
            @Override
            public void onResponse(PostDetailModel postDetailPostAndTagListModel) {
                // On success the detail is bound first, then the first message page is loaded, and
                // that load also stops the refresh indicator.
                if (postDetailPostAndTagListModel.isSuccess()) {
                    needsRefresh = true;
                    detail = postDetailPostAndTagListModel;
                    bindDetail();
                    loadMessages(false, lastMessageId);
                    postFavoriteEvent(false);
                } else {
                    // On failure both indicators stop here, because no message load follows. A
                    // post that is not found hands the adapter a null detail instead of showing an
                    // error.
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    swipeTargetRecyclerView.setAdapter(adapter);
                    if (postDetailPostAndTagListModel.ErrorCode == ErrorCode.Coil_Common_DataNotFound.value()) {
                        adapter.setDetail(null);
                    } else {
                        ServerErrorMessage.showError(postDetailPostAndTagListModel);
                    }
                }
            }
        }, this);
    }

    @Override
    protected void initViews() {
        // Every request reads args.postId, so the intent must carry a PostArgs under "bundleKey".
        // openEditPost uses the same key for the editor's extra.
        args = (PostArgs) getIntent().getSerializableExtra("bundleKey");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //if republish something from post details, refresh it
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // openEditPost starts the editor with LOGIN_REQUEST_CODE. A RESULT_OK marks the post
            // as edited for later events and forces the next bind.
            edited = true;
            needsRefresh = true;
            refreshData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first, and the screen closes only when the player
        // does not consume it.
        if (PlayerUtils.backPress()) {
            //the back press was consumed by the player
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Stops both indicators before the base handling, so a failed request leaves no spinner
        // running. Most requests here pass this activity as their error listener.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        super.onErrorResponse(volleyError);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever the screen is paused.
        PlayerStack.releaseAll();
    }

    @OnClick({R.id.button_confitm, R.id.imageView_close, R.id.imageView_message_like,
            R.id.imageView_message_love, R.id.imageView_message_flower, R.id.imageView_message_smile,
            R.id.imageView_message_laugh, R.id.imageView_message_sad, R.id.view_emotion,
            R.id.view_message, R.id.view_favorite, R.id.rl_visitor_bar, R.id.tv_visitor_login})
    public void onViewClicked(View view) {
        // Nothing reacts until a detail is loaded, the login entries included. Visitors reach only
        // the login cases; everything else is behind checkLogin.
        if (detail != null) {
            switch (view.getId()) {
                // The emotion button always goes through the Like toggle. It adds Like, switches
                // another selected emotion to Like, or removes Like when Like is already chosen.
                case R.id.view_emotion:
                    if (checkLogin()) {
                        onFaceSelected(EnumEmotionType.Like);
                    }
                    break;
                case R.id.view_message:
                    if (checkLogin()) {
                        // Opens the input for a top-level message, resetting any reply target.
                        setReplyTarget(null);
                    }
                    break;
                case R.id.view_favorite:
                    if (checkLogin()) {
                        onFavoriteClicked();
                    }
                    break;
                case R.id.button_confitm:
                    if (checkLogin()) {
                        sendMessage();
                    }
                    break;
                case R.id.imageView_close:
                    if (checkLogin()) {
                        // Closes the input and shows the function bar again without clearing the
                        // typed text.
                        setInputVisible(false);
                        functionBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.imageView_message_flower:
                    if (checkLogin()) {
                        // Inserts that type's emoticon into the editor by indexing
                        // EmotionRegistry.emotions with the enum value. Each of these values must
                        // therefore be a valid index into that array.
                        emotionEditTextContent.insertEmotion(
                                EmotionRegistry.emotions[EnumEmotionType.Flower.value()]);
                    }
                    break;
                case R.id.imageView_message_like:
                    if (checkLogin()) {
                        emotionEditTextContent.insertEmotion(
                                EmotionRegistry.emotions[EnumEmotionType.Like.value()]);
                    }
                    break;
                case R.id.imageView_message_love:
                    if (checkLogin()) {
                        emotionEditTextContent.insertEmotion(
                                EmotionRegistry.emotions[EnumEmotionType.Love.value()]);
                    }
                    break;
                case R.id.imageView_message_sad:
                    if (checkLogin()) {
                        emotionEditTextContent.insertEmotion(
                                EmotionRegistry.emotions[EnumEmotionType.Sad.value()]);
                    }
                    break;
                case R.id.imageView_message_smile:
                    if (checkLogin()) {
                        emotionEditTextContent.insertEmotion(
                                EmotionRegistry.emotions[EnumEmotionType.Smile.value()]);
                    }
                    break;
                case R.id.imageView_message_laugh:
                    if (checkLogin()) {
                        emotionEditTextContent.insertEmotion(
                                EmotionRegistry.emotions[EnumEmotionType.Laugh.value()]);
                    }
                    break;
                case R.id.tv_visitor_login:
                case R.id.rl_visitor_bar:
                    // Both login entries open login with this post's id and have no checkLogin
                    // gate.
                    CoilApplication.openLoginForNotify(this, detail.Post.Id);
                    break;
            }
        }
    }

    /**
     * Chosen by the caller. Message makes the first successful message load scroll the list to the
     * first message, and Post leaves the list where it is.
     */
    public enum FocusTarget {
        Post, Message
    }

    /**
     * Serializable so it can travel as an intent extra. initViews reads it back from "bundleKey".
     */
    public static class PostArgs implements Serializable {
        public int postId;
        public FocusTarget focus;
    }

}
