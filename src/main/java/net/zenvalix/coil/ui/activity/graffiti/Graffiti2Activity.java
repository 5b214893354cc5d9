/*
 * Shows the session user's profile page: a collapsing header with avatar, blurred backdrop,
 * nickname, bio and follow and fan counters, above a ViewPager with a posts tab and a favorites
 * tab. bindListeners builds the tabs and their fragments. refreshData fills the header from the
 * cached session user and asks the UserProfilePresenter for the profile. The profile comes back
 * through onProfileSuccess, which sets the gender icon and the counts. Follow and profile-change
 * events rerun refreshData, and tapping a counter opens the fan list or the follow list.
 */
package net.zenvalix.coil.ui.activity.graffiti;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.androidkun.xtablayout.XTabLayout;
import com.prirator.base.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.UserProfileCallback;
import net.zenvalix.coil.event.FollowChangedEvent;
import net.zenvalix.coil.event.ProfileUpdatedEvent;
import net.zenvalix.coil.presenter.UserProfilePresenter;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.UserInfo;
import net.zenvalix.coil.server.model.UserProfileModel;
import net.zenvalix.coil.server.type.EnumGenderType;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.account.EditPersonDataActivity;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.ui.activity.base.BaseFragment;
import net.zenvalix.coil.ui.adapter.TabFragmentPagerAdapter;
import net.zenvalix.coil.ui.fragment.FavoriteListFragment;
import net.zenvalix.coil.ui.fragment.ThemePostListFragment;
import net.zenvalix.coil.utils.DisplayUtils;
import net.zenvalix.coil.utils.ResourceStrings;
import net.zenvalix.coil.utils.ToolbarFadeListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Graffiti2Activity extends BaseActivity implements  UserProfileCallback{

    @Bind(R.id.app_bar)
    AppBarLayout mAppBar;
    @Bind(R.id.head_blur)
    ImageView headBlur;
    @Bind(R.id.view_picture)
    ImageView viewPicture;
    @Bind(R.id.tv_nike_name)
    TextView tvNikeName;
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.textView_focus_ta)
    TextView mTvFocusTa;
    @Bind(R.id.toolbar_content_container)
    View mToolbarContainer;


    private UserProfilePresenter profilePresenter;

    @Bind(R.id.textView_focus)
    TextView textViewFocus;
    @Bind(R.id.textView_fans)
    TextView textViewFans;
    @Bind(R.id.tablayout)
    XTabLayout tablayout;
    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @Bind(R.id.viewpager)
    ViewPager viewpager;


    /**
     * initViews indexes values() with an ordinal from the intent, so publish must stay 0 and
     * Favorite 1 to match the page positions built in bindListeners.
     */
    public enum TabType {
        publish,
        Favorite,
    }

    /**
     * Set in initViews. Only publish selects page 0; any other value selects page 1.
     */
    private TabType initialTab;


    private TabFragmentPagerAdapter pagerAdapter;

    /**
     * Filled in bindListeners in tab order: index 0 is the post list and index 1 the favorites
     * list.
     */
    private List<BaseFragment> fragments  = new ArrayList<>();

    /**
     * The presenter gets this activity as its callback before any lifecycle method runs.
     */
    public Graffiti2Activity() {
        profilePresenter = new UserProfilePresenter(this);
    }

    /**
     * A follow change can alter the counts, so the whole header is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(FollowChangedEvent event){
        refreshData();
    }

    /**
     * Reloads the header when a ProfileUpdatedEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(ProfileUpdatedEvent event){
        refreshData();
    }



    /**
     * Presenter failures are passed to the base activity's Volley error handling.
     */
    @Override
    public void onError(VolleyError error) {
        super.onErrorResponse(error);
    }

    private UserProfileModel profile;

    @Override
    public void onProfileSuccess(UserProfileModel response) {
        // Stays 0, which means no right-hand drawable, when the gender matches none of the three
        // types.
        int resId = 0;
        if (response.isSuccess()  && response!=null){
            profile = response;


            if (response.getUser().getGender() == EnumGenderType.Male.value()){
                resId = R.drawable.person_icon_gender_man;
            }else if(response.getUser().getGender() == EnumGenderType.Female.value()) {
                resId = R.drawable.person_icon_gender_woman;
            }else if(response.getUser().getGender() == EnumGenderType.Unknown.value()){
                resId = R.drawable.person_icon_gender_secret;
            }

            // The gender icon goes in the right slot of the nickname's compound drawables.
            tvNikeName.setCompoundDrawablesWithIntrinsicBounds(0 , 0, resId, 0);
            // The counts come from the fetched profile. The nickname and avatar were already set
            // from the session in refreshData.
            DisplayUtils.setCountText(textViewFocus, R.string.graffiti_focus, response.getUser().getFollow());
            DisplayUtils.setCountText(textViewFans, R.string.graffiti_fans, response.getUser().getFollower());
        }else{
            ServerErrorMessage.showError(response);
        }
    }

    @Override
    protected void bindListeners(){
        super.bindListeners();
        // Views must be bound before the status bar, the app bar listener and the tab setup below
        // use them.
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarColor(this,0,toolbar);
        // A ToolbarFadeListener receives every app bar offset change, together with the toolbar
        // content container.
        mAppBar.addOnOffsetChangedListener(new ToolbarFadeListener(mToolbarContainer));
        String[] titles={ResourceStrings.getString2(R.string.PersonalPostPage_publish),
                ResourceStrings.getString2(R.string.PersonalPostPage_favorite)};
        // Both tab fragments receive the session user's id under "bundleKey", so this dereference
        // needs a current user.
        UserInfo userInfo = AppCore.getSession().getCurrentUser();
        for (int i = 0; i < titles.length; i++) {
            tablayout.addTab(tablayout.newTab().setText(titles[i]));
            Bundle data = new Bundle();
            data.putInt("bundleKey",userInfo.UserId);
            // Position 0 gets a ThemePostListFragment and position 1 a FavoriteListFragment. Both
            // are built through ThemePostListFragment.create with the tab index.
            if(i==0) {
                BaseFragment pos = (BaseFragment) ThemePostListFragment.create(
                       this, ThemePostListFragment.class, i, data);
                fragments.add(pos);
            }
            else {
                BaseFragment fav=(BaseFragment) ThemePostListFragment.create(
                        this,FavoriteListFragment.class,  i,data);
                fragments.add(fav);
            }
        }
        //设置适配器
        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(pagerAdapter);
        // Links the tab strip and the pager so that selecting a tab or a page moves the other.
        tablayout.setupWithViewPager(viewpager);
        // initialTab comes from the intent. For example, TabTypeKey 1 gives Favorite and opens
        // page 1.
        if (initialTab == TabType.publish)
            viewpager.setCurrentItem(0);
        else
            viewpager.setCurrentItem(1);
        // The follow button is hidden on this page.
        mTvFocusTa.setVisibility(View.INVISIBLE);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The header text and images are filled at once from the cached session user, while the
        // presenter call fetches the counts and gender. Nothing is refreshed when the session has
        // no current user.
        UserInfo uif = AppCore.getSession().getCurrentUser();
        if (uif != null) {
            tvNikeName.setText(uif.Nickname);
             AppCore.getImageLoader().load(
                    viewPicture, uif.UserPicutureUrl);
             AppCore.getImageLoader().loadBlurMasked(headBlur, uif.UserPicutureUrl);
             textView.setText(uif.Profile);
            profilePresenter.loadProfile(uif.UserId);
        }
    }

    /**
     * Sets an empty title with navigation enabled, then adds the menu. Only the set-up item is
     * handled: it launches EditPersonDataActivity for a result with LOGIN_REQUEST_CODE.
     */
    @Override
    protected  void initAfterCreate(){
        setupToolbar("",true);
        toolbar.inflateMenu(R.menu.menu_graffiti_title);
        toolbar.setNavigationIcon(R.drawable.collage_tool_button_photo_album_white_back);
         toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
             public boolean onMenuItemClick(MenuItem item) {
                boolean result = false;
                 // Any other item returns false, so the toolbar treats it as not consumed.
                 switch (item.getItemId()) {
                     case R.id.action_set_up:
                        BaseActivity.launchForResult(Graffiti2Activity.this, EditPersonDataActivity.class, BaseActivity.LOGIN_REQUEST_CODE);
                         result = true;
                         break;
                 }
                 return  result;
            }
         });

    }


    @Override
    protected  int getLayoutId(){
        return  R.layout.activity_graffiti2;
    }

    @Override
    protected void initViews() {
         // An absent TabTypeKey gives 0, the publish tab. An out-of-range value such as 2 throws
         // ArrayIndexOutOfBoundsException.
         this.initialTab = TabType.values()[getIntent().getIntExtra("TabTypeKey",0)];
    }

    @OnClick({R.id.textView_fans, R.id.textView_focus})
    public void onViewClicked(View view) {
        // Both lists open for the session user and pass the id under "bundleKey", which
        // BaseGraffitiUserActivity.initViews reads.
        UserInfo uif = AppCore.getSession().getCurrentUser();
        switch (view.getId()) {
            case R.id.textView_fans:
                Intent fansIntent = new Intent(this,MyFansUserActivity.class);
                fansIntent.putExtra("bundleKey",uif.UserId);
                startActivity(fansIntent);
                break;
            case R.id.textView_focus:
                Intent focusIntent = new Intent(this,MyFocusUserActivity.class);
                focusIntent.putExtra("bundleKey",uif.UserId);
                startActivity(focusIntent);
                break;
        }
    }
}
