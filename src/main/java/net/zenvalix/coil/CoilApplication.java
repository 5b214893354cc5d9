/*
 * Application class whose startup installs multidex support and calls CrashHandler.getInstance(),
 * and whose static helpers build Intents to open the app's screens. Each opener packs its
 * arguments as extras under string keys, and the target activity must read each one back with the
 * same key and type. Several targets share the key bundleKey, each with a different payload class.
 * Enum choices travel as ordinal() integers, so the receiving side decodes them by position. Login
 * state comes from AppCore: logout clears it and restarts at the register/login choice screen, and
 * checkLogin reports a missing auth token through EventBus.
 */
package net.zenvalix.coil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.prirator.base.ui.BaseApplication;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import net.zenvalix.coil.event.LoginRequiredEvent;
import net.zenvalix.coil.notification.PushMessage;
import net.zenvalix.coil.server.type.EnumNotifyType;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.service.CountDownTimeService;
import net.zenvalix.coil.ui.activity.WebActivity;
import net.zenvalix.coil.ui.activity.account.LoginActivity;
import net.zenvalix.coil.ui.activity.account.RegisterLoginChoiceActivity;
import net.zenvalix.coil.ui.activity.explore.ReportActivity;
import net.zenvalix.coil.ui.activity.explore.SearchTagDetailActivity;
import net.zenvalix.coil.ui.activity.graffiti.Graffiti2Activity;
import net.zenvalix.coil.ui.activity.graffiti.OthersGraffiti2Activity;
import net.zenvalix.coil.ui.activity.mine.FeedBackActivity;
import net.zenvalix.coil.ui.activity.notify.NotifyFeedbackActivity;
import net.zenvalix.coil.ui.activity.post.CreatePostActivity;
import net.zenvalix.coil.ui.activity.post.PostDetailActivity;
import net.zenvalix.coil.ui.activity.post.SelectInterestingTopicActivity;
import net.zenvalix.coil.utils.CrashHandler;

public class CoilApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

        // Only the side effects of getInstance are wanted here; its return value is not kept.
        CrashHandler.getInstance();
    }

    /**
     * Clears the session through AppCore first, then starts the register/login choice screen.
     * FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK wipes the existing task, so Back cannot
     * return to screens opened while logged in. The calling activity is finished as well.
     */
    public static void logout(Activity activity) {
        AppCore.logout();

        Intent intent = new Intent(getAppContext(), RegisterLoginChoiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();

    }

    /**
     * Opens one post by id with a focus target, wrapped in PostArgs under bundleKey. It is started
     * for a result with POST_DETAIL_REQUEST_CODE, so the caller's onActivityResult can tell this
     * result apart from others.
     */
    public static void openPostDetail(Activity activity, int postId, PostDetailActivity.FocusTarget focus) {
        Intent intent = new Intent(activity, PostDetailActivity.class);
        PostDetailActivity.PostArgs postArgs = new PostDetailActivity.PostArgs();
        postArgs.postId = postId;
        postArgs.focus = focus;
        intent.putExtra("bundleKey", postArgs);
        activity.startActivityForResult(intent, PostDetailActivity.POST_DETAIL_REQUEST_CODE);
    }

    /**
     * Unlike openPostDetail, the caller picks the request code. The input type is sent as its
     * ordinal: the first TopicInputType constant travels as 0, so reordering the enum changes what
     * existing callers request.
     */
    public static void openTopicSelector(Activity activity, SelectInterestingTopicActivity.TopicInputType inputType, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectInterestingTopicActivity.class);
        intent.putExtra("inputTypeKey", inputType.ordinal());
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openPrivacyPolicy(Context context) {
        // The string resource holds only the path, which is appended directly to the fixed site
        // prefix. The page title comes from AboutCoil_3.
        String privacyPolicy = "https://www.site.example/zh-hans" + context.getString(R.string.coil_config_web_privacy_policy);
        CoilApplication.openWeb(context, context.getString(R.string.AboutCoil_3), privacyPolicy);
    }


    /**
     * Starts login carrying a PushMessage shaped like a post notification. messageType is the
     * numeric value of EnumNotifyType.Post as text, and messageId is the post id as text, so
     * postId 42 becomes "42". It is put under notifyBundleKey, and no result is requested.
     */
    public static void openLoginForNotify(Context context, int postId) {

        Intent intent = new Intent(context, LoginActivity.class);
        PushMessage pushMessage = new PushMessage();
        pushMessage.messageType = String.valueOf(EnumNotifyType.Post.value());
        pushMessage.messageId = String.valueOf(postId);
        intent.putExtra("notifyBundleKey", pushMessage);
        context.startActivity(intent);
    }

    /**
     * qId goes under ParentIDKey and questionType under QuestionTypeKey; openFeedbackDefault
     * supplies 0 and -1 when the caller has neither.
     */
    public static void openFeedback(Context context, int qId, int questionType) {
        Intent intent = new Intent();
        intent.setClass(context, FeedBackActivity.class);
        intent.putExtra("ParentIDKey", qId);
        intent.putExtra("QuestionTypeKey", questionType);
        context.startActivity(intent);
    }

    public static void openUserGraffiti(Context context, int userId, String nikeName) {
        // Needs a session with a current user, since that user's UserId is read directly. One's
        // own id opens the publish tab of Graffiti2Activity and ignores nikeName. Any other id
        // opens OthersGraffiti2Activity with the id and nickname as extras.
        if (userId == AppCore.getSession().getCurrentUser().UserId)
            CoilApplication.openGraffiti(context, Graffiti2Activity.TabType.publish);
        else {
            Intent intent = new Intent();
            intent.setClass(context, OthersGraffiti2Activity.class);
            intent.putExtra("UserId", userId);
            intent.putExtra("NikeName", nikeName);
            context.startActivity(intent);
        }
    }


    public static void openNotifyFeedback(Context context, int qId, String title, NotifyFeedbackActivity.NotifyKind kind) {
        Intent intent = new Intent();
        intent.setClass(context, NotifyFeedbackActivity.class);
        // Here bundleKey carries a plain int rather than a params object as in the other openers,
        // and the kind is sent by ordinal.
        intent.putExtra("bundleKey", qId);
        intent.putExtra("TITLE_KEY", title);
        intent.putExtra("inputTypeKey", kind.ordinal());
        context.startActivity(intent);
    }


    public static void openSearchTag(Context context, String tag) {
        Intent intent = new Intent(context, SearchTagDetailActivity.class);
        intent.putExtra("TagName", tag);
        context.startActivity(intent);
    }

    /**
     * Leaves useJsHandler and jsHandlerProtocol unset, unlike openWebWithFlag, which shares the
     * same WebParams class and key.
     */
    public static void openWeb(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        WebActivity.WebParams webParams = new WebActivity.WebParams();
        webParams.title = title;
        webParams.url = url;
        intent.putExtra("bundleKey", webParams);
        context.startActivity(intent);
    }

    //打开网页并带上JS回调协议
    public static void openWebWithFlag(Context context, String title, String url, String jsHanderProtocl) {
        Intent intent = new Intent(context, WebActivity.class);
        WebActivity.WebParams webParams = new WebActivity.WebParams();
        webParams.title = title;
        webParams.url = url;
        webParams.useJsHandler = true;
        webParams.jsHandlerProtocol = jsHanderProtocl;
        intent.putExtra("bundleKey", webParams);
        context.startActivity(intent);
    }

    public static void openCreatePost(Context context, List<MediaBean> mediaList, String topic) {
        CreatePostActivity.BundleData bundleData = new CreatePostActivity.BundleData();
        // The selected media and the preset topic travel together in one BundleData under
        // bundleKey.
        bundleData.mediaBeans = mediaList;
        bundleData.topic = topic;
        Intent intent = new Intent(context, CreatePostActivity.class);
        intent.putExtra("bundleKey", bundleData);
        context.startActivity(intent);
    }

    public static void openReport(Context context, ReportActivity.ReportStyle style, int reportId) {
        Intent intent = new Intent(context, ReportActivity.class);
        // The style travels as its ordinal, next to the id of the reported item.
        intent.putExtra("ReportStyle", style.ordinal());
        intent.putExtra("ReportId", reportId);
        context.startActivity(intent);
    }


    public static void openGraffiti(Context context, Graffiti2Activity.TabType tabType) {
        Intent intent = new Intent();
        intent.setClass(context, Graffiti2Activity.class);
        // The tab is sent by ordinal under TabTypeKey; openUserGraffiti also lands here when the
        // user is the current one.
        intent.putExtra("TabTypeKey", tabType.ordinal());
        context.startActivity(intent);
    }

    public static void openTermsOfUse(Context context) {
        // Same pattern as openPrivacyPolicy, with the terms-of-use path and the AboutCoil_4 title.
        String privacyPolicy = "https://www.site.example/zh-hans" + context.getString(R.string.coil_config_web_term_of_use);
        CoilApplication.openWeb(context, context.getString(R.string.AboutCoil_4), privacyPolicy);
    }

    public static void openRules(Context context) {
        // Same pattern again, with the rules path and the coil_post_rules title.
        String privacyPolicy = "https://www.site.example/zh-hans" + context.getString(R.string.coil_config_web_rules);
        CoilApplication.openWeb(context, context.getString(R.string.coil_post_rules), privacyPolicy);
    }

    public static void openFeedbackDefault(Context context) {
        openFeedback(context,0, -1);
    }

    public static void startCountDownService(Context context) {
        Intent intent = new Intent(context,CountDownTimeService.class);
        // Calling startService on a service that is already running delivers another start request
        // to it rather than creating a second instance.
        context.startService(intent);
    }

    //检测是否登录，未登录时发送事件并返回false
    public static boolean checkLogin(){
        // Only the presence of an auth token is checked. Reacting to the event is left to
        // subscribers on the default EventBus, and callers should stop their action when this
        // returns false.
        if (!AppCore.getUserApi().hasAuthToken()) {
            EventBus.getDefault().post(new LoginRequiredEvent());
            return false;
        }
        return true;
    }
}
