/*
 * Connects the Plurk platform to the ShareSDK framework. The constructor reads the consumer key
 * and secret from the developer info and initialises the shared PlurkUtil singleton with them.
 * checkAuthorize records the action and share parameters. Both authorization and sharing then pass
 * them to PlurkWebViewActivity, which does the OAuth exchange and the post itself.
 */
package cn.sharesdk.plurk;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.CustomPlatform;

public class Plurk extends CustomPlatform {
    public static final String NAME = Plurk.class.getSimpleName();

    private Context mContext;
    // 业务类
    private PlurkUtil mPlurkUtil;

    // 參数记录
    private ShareParams mParam;
    private int mAction;
    // 开发者信息
    private String mComsumerKey;
    private String mConsumerSecret;

    public Plurk(Context context) {
        this.mContext = context;
        mComsumerKey = getDevinfo("ConsumerKey");
        mConsumerSecret = getDevinfo("ConsumerSecret");

        mPlurkUtil = PlurkUtil.getInstance();
        mPlurkUtil.init(mComsumerKey, mConsumerSecret);
    }

    @Override
    protected boolean checkAuthorize(int action, Object params) {
        // checkAuthorize must run before doAuthorize or doShare, since both of them read the
        // mParam and mAction set here.
        this.mParam = (ShareParams) params;
        this.mAction = action;

        if (isAuthValid()) {
            return true;
        }

        // Returns false once authorization has been started; the launched activity receives the
        // action and text, so it can finish the share itself.
        innerAuthorize(action, params);
        return false;
    }

    @Override
    protected void doAuthorize(String[] permissions) {
        Intent it = new Intent();
        it.setClass(mContext, PlurkWebViewActivity.class);
        // NEW_TASK lets startActivity work when mContext is not an Activity, such as an
        // application context.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PlurkWebViewActivity.BundleData data = new PlurkWebViewActivity.BundleData();
        data.action = mAction;
        data.URL = mParam.getUrl();
        data.content = mParam.getText();
        data.listener = getPlatformActionListener();
        it.putExtra(PlurkWebViewActivity.BUMDLE_KEY, data);

        mContext.startActivity(it);
    }

    @Override
    public boolean isAuthValid() {
        // Delegates to the shared PlurkUtil, so authorization made through any Plurk instance
        // counts here.
        return mPlurkUtil.isAuthorization();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected void doShare(ShareParams params) {
        Intent it = new Intent();
        it.setClass(mContext, PlurkWebViewActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PlurkWebViewActivity.BundleData data = new PlurkWebViewActivity.BundleData();
        data.action = mAction;
        data.URL = mParam.getUrl();
        data.content = mParam.getText();
        data.listener = getPlatformActionListener();
        it.putExtra(PlurkWebViewActivity.BUMDLE_KEY, data);

        mContext.startActivity(it);
    }
}
