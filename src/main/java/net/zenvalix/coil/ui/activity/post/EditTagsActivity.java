/*
 * Lets the user build a list of tag strings and hands that list back to the calling screen.
 * initViews reads the caller's BundleData from the intent under "bundleKey". bindListeners then
 * binds the views, limits the token field using values from resources, preloads the caller's tags,
 * and wires a radio group that switches the tag cloud between locally stored common tags and
 * server-fetched popular tags. Tapping a cloud tag adds it to the token field unless it is already
 * there. The toolbar's send action returns the tokens with RESULT_OK under "resultBundleKey".
 */
package net.zenvalix.coil.ui.activity.post;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.tokenautocomplete.TokenCompleteTextView;
import com.prirator.base.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import net.zenvalix.coil.R;
import net.zenvalix.coil.server.TagModule;
import net.zenvalix.coil.server.base.ServerErrorMessage;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.server.model.TagListModel;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.ui.activity.base.BaseActivity;
import net.zenvalix.coil.widget.TagCompletionView;

public class EditTagsActivity extends BaseActivity {
    @Bind(R.id.textView_toolbar_title)
    TextView textViewToolbarTitle;
    @Bind(R.id.tagEdit)
    TagCompletionView tagEdit;
    @Bind(R.id.radioButton_common)
    RadioButton radioButtonCommon;
    @Bind(R.id.radioButton_hot)
    RadioButton radioButtonHot;
    @Bind(R.id.viewGroup_tab)
    RadioGroup mTagGroup;
    @Bind(R.id.tag_cloud_view)
    TagCloudView tagCloudView;
    @Bind(R.id.viewGroup_tagbar)
    RelativeLayout viewGroupTagbar;
    /**
     * Cache of the server's popular tags. It stays empty until a request succeeds, and
     * loadPopularTags only fetches while it is empty.
     */
    private List<SimpleTagInfo> popularTags = new ArrayList<>();
    /**
     * Replaced on every switch to the common tab so that cloud positions can be mapped back to
     * names in onTagClick.
     */
    private List<String> commonTags = new ArrayList<>();
    /**
     * Read in bindListeners, so the launching intent must carry it and initViews must have run
     * before bindListeners.
     */
    private BundleData bundleData;

    /**
     * Holds the caller's input. The parcel stores tags and then title, and the Parcel constructor
     * reads them back in that same order.
     */
    public static class BundleData implements Parcelable {
        public List<String> tags;
        public String title;

        public BundleData() {
        }

        protected BundleData(Parcel in) {
            tags = in.createStringArrayList();
            title = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(tags);
            dest.writeString(title);
        }

        public static final Creator<BundleData> CREATOR = new Creator<BundleData>() {
            @Override
            public BundleData createFromParcel(Parcel in) {
                return new BundleData(in);
            }

            @Override
            public BundleData[] newArray(int size) {
                return new BundleData[size];
            }
        };
    }

    /**
     * Copies the current tokens into an ArrayList, the type that putStringArrayListExtra takes,
     * and returns them before closing the screen. An empty field returns an empty list.
     */
    private void submitTags() {
        ArrayList<String> target = new ArrayList<>(tagEdit.getObjects());

        Intent intent = new Intent();
        intent.putStringArrayListExtra("resultBundleKey", target);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Keeps input order, so position i in the cloud refers to popularTags.get(i). Example: infos
     * [a, b] gives names [a, b], and an empty input gives an empty list.
     */
    private List<String> toTagNames(List<SimpleTagInfo> infos) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            names.add(infos.get(i).Name);
        }
        return names;
    }

    /**
     * Fetches only while the cache is empty; otherwise it shows the cached names at once without a
     * new request.
     */
    private void loadPopularTags(int count) {
        if (popularTags.size() == 0) {
            popularTags.clear();
            // Empties the cloud while the request is in flight. Otherwise common tags would stay
            // on screen, and tapping one would index popularTags, which is still empty.
            tagCloudView.setTags(toTagNames(popularTags));

            TagModule tagModule = AppCore.getUserApi().getModule(TagModule.class);
            tagModule.postPopularTag(0, count, new Response.Listener<TagListModel>() {
                @Override
                public void onResponse(TagListModel response) {
                    if (response.isSuccess()) {
                        if (response.getList() != null) {
                            popularTags.clear();
                            popularTags.addAll(response.getList());
                            // The reply can arrive after the user has switched back to common
                            // tags. The cache is filled either way, but the cloud is replaced only
                            // while the hot button is still checked.
                            if (mTagGroup.getCheckedRadioButtonId() == radioButtonHot.getId()) {
                                tagCloudView.setTags(toTagNames(popularTags));
                            }
                        }
                    } else {
                        ServerErrorMessage.showError(response);
                    }
                }
            }, this);
        } else {
            tagCloudView.setTags(toTagNames(popularTags));
        }
    }

    /**
     * Tapping the same cloud tag twice adds it only once, because tags already among the tokens
     * are skipped.
     */
    private void addTag(String item) {
        if (!tagEdit.getObjects().contains(item)) {
            tagEdit.addObject(item);
        }
    }

    /**
     * Rereads the stored list on each switch, so changes to the local data show up the next time
     * the tab is chosen.
     */
    private void loadCommonTags() {
        commonTags = AppCore.getLocalData().getCommonTags();
        tagCloudView.setTags(commonTags);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.coil_mine_status_color));

        ButterKnife.bind(this);

        // The first value caps how many tokens the field takes, and the second caps the length of
        // each token.
        int maxTagsSize = getResources().getInteger(R.integer.coil_max_tags_size);
        int maxTagsLen = getResources().getInteger(R.integer.coil_max_tags_len);
        tagEdit.setTokenizer(new TagCompletionView.CommaTokenizer());
        tagEdit.setTokenLimit(maxTagsSize);
        tagEdit.setTokenLenLimit(maxTagsLen);
        // Suggestions start after a single typed character.
        tagEdit.setThreshold(1);
        // The override named a shows a message and returns false for a token already in the list.
        // onTokenAdded and onTokenRemoved do nothing. TokenAutoComplete 2.0.8 asks no listener
        // before adding, so allowDuplicates(false) drops a typed duplicate instead of a.
        tagEdit.allowDuplicates(false);
        tagEdit.setTokenListener(new TokenCompleteTextView.TokenListener<String>() {
            public boolean a(String token) {
                List<String> tokens = tagEdit.getObjects();
                if (tokens.contains(token)) {
                    showInfo(getString(R.string.coil_too_much_tag_text));
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void onTokenAdded(String token) {

            }

            @Override
            public void onTokenRemoved(String token) {

            }
        });

        // Puts the caller's tags into the field before the tab listener is wired. A null list
        // leaves the field empty.
        if (bundleData.tags != null) {
            for (int i = 0; i < bundleData.tags.size(); i++) {
                tagEdit.addObject(bundleData.tags.get(i));
            }
        }

        mTagGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == radioButtonCommon.getId()) {
                    loadCommonTags();
                } else if (checkedId == radioButtonHot.getId()) {
                    loadPopularTags(20);
                }
            }
        });
        // Changing the checked button runs the listener above, which loads the common tags into
        // the cloud. That is why the listener is set before this call.
        mTagGroup.check(radioButtonCommon.getId());

        tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // The position indexes whichever list backs the checked tab: commonTags for the
                // common button and popularTags for the hot button.
                if (mTagGroup.getCheckedRadioButtonId() == radioButtonCommon.getId()) {
                    addTag(commonTags.get(position));
                } else if (mTagGroup.getCheckedRadioButtonId() == radioButtonHot.getId()) {
                    addTag(popularTags.get(position).Name);
                }
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    protected void initAfterCreate() {
        // The send item submits the tags. Returning false for any other item leaves it to default
        // handling.
        setupToolbar(getString(R.string.AddTags_1), true);

        toolbar.inflateMenu(R.menu.menu_edit_tag);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_send) {
                    submitTags();
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_tags;
    }

    @Override
    protected void initViews() {
        bundleData = getIntent().getParcelableExtra("bundleKey");
    }

    @Override
    protected void resetStage() {
        // Hides the soft keyboard before the base reset runs.
        hideKeyboard();
        super.resetStage();
    }
}
