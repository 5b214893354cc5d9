/*
 * Shows one list of rows for a search screen, holding either tags or users as chosen by the
 * "is_tag" argument. On the first onResume after each view is created, loadRecords fills records
 * from the locally saved keyword history and attaches a SearchRecordAdapter. Clicking a row saves
 * the keyword and opens the tag or user. The adapter's delete action removes the row from the
 * local store and from the lists. While the view exists, EventBus search results whose tag name
 * matches tagName replace the rows. records and the history list of the current mode are read by
 * the same position, so changes must keep them in step.
 */
package net.zenvalix.coil.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.zenvalix.coil.CoilApplication;
import net.zenvalix.coil.R;
import net.zenvalix.coil.entity.SearchRecord;
import net.zenvalix.coil.localdb.LocalDataManager;
import net.zenvalix.coil.localdb.entity.SearchTagHistoryData;
import net.zenvalix.coil.localdb.entity.SearchUserHistoryData;
import net.zenvalix.coil.server.model.SimpleTagInfo;
import net.zenvalix.coil.server.model.SimpleUserInfo;
import net.zenvalix.coil.server.model.TagListModel;
import net.zenvalix.coil.server.model.UserSearchModel;
import net.zenvalix.coil.ui.adapter.SearchRecordAdapter;
import net.zenvalix.coil.widget.ItemActionListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchRecordFragment extends Fragment {

    /**
     * Rows handed to the adapter; every change made here is followed by a notify call on the
     * adapter so the ListView redraws.
     */
    private ArrayList<SearchRecord> records = new ArrayList<>();
    private SearchRecordAdapter adapter;

    /**
     * Picks the header in loadRecords: true shows the Search string and hides the counter view,
     * false shows the result title with an empty counter.
     */
    private boolean showHint = true;
    /**
     * Read from the "is_tag" argument in onCreate; it chooses which history table is loaded, how
     * clicks and deletes act, and which of the two result messages this fragment accepts.
     */
    private boolean isTagMode = true;
    /**
     * Set in onResume once loadRecords has run, and set again in onDestroyView so the next view
     * loads afresh.
     */
    private boolean needsLoad = true;
    /**
     * Compared with the tag name carried by each incoming message, so only pages that belong to
     * the same search host react.
     */
    private String tagName = "";

    @Bind(R.id.tv_search_record)
    TextView mTvSearchRecord;
    @Bind(R.id.iv_search_record)
    TextView mIvSearchRecord;
    @Bind(R.id.lv_search_record)
    ListView mLvSearchRecord;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;
    /**
     * In tag mode, entry i after loadRecords is the source of records row i; deletes use the same
     * index for both lists.
     */
    ArrayList<SearchTagHistoryData> tagHistory = new ArrayList<>();
    ArrayList<SearchUserHistoryData> userHistory = new ArrayList<>();
    /**
     * Keeps the last user result list received; null if the message carried no list.
     */
    private List<SimpleUserInfo> userList = new ArrayList<>();

    /**
     * Appends to the current lists without clearing them, so it must run only once per view.
     * onResume makes sure of that through needsLoad, which onDestroyView resets along with the
     * lists. Needs the bound views, so call it only after onCreateView.
     */
    public void loadRecords() {
        LocalDataManager manager = new LocalDataManager();
        if (isTagMode == true) {
            tagHistory.addAll(manager.getAllTagKeyWord());
            // Each history entry becomes one row with the flag true; rows built from search
            // results pass false.
            for (SearchTagHistoryData data : tagHistory) {
                records.add(new SearchRecord(data.imageUrl, data.keywords, true));
            }
        } else {
            userHistory.addAll(manager.getAllUserKeyWord());
            for (SearchUserHistoryData data : userHistory) {
                records.add(new SearchRecord(data.imageUrl, data.keywords, true));
            }
        }


        // The header is set here because the views are bound only after onCreateView, which runs
        // before onResume calls this method.
        if (showHint == true) {
            mTvSearchRecord.setText(getString(R.string.Search));
            mIvSearchRecord.setVisibility(View.GONE);
        } else {
            mTvSearchRecord.setText(getString(R.string.coil_search_result));
            mIvSearchRecord.setVisibility(View.VISIBLE);
            mIvSearchRecord.setText("");
        }

        // actionListener is passed in so the adapter's per-row action can call back into this
        // fragment to delete that row.
        adapter = new SearchRecordAdapter(records, getContext(), isTagMode, actionListener);
        mLvSearchRecord.setAdapter(adapter);

        mLvSearchRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalDataManager localDataManager = new LocalDataManager();
                if (isTagMode == true) {
                    // Saves the keyword again with its image url, then opens the tag search by its
                    // name.
                    localDataManager.saveTagKeyWord(records.get(position).getRecordName(), records.get(position).getImageUrl());
                    CoilApplication.openSearchTag(getContext(), records.get(position).getRecordName());
                } else {
                    // Reads userHistory at the row's position, so userHistory needs one entry per
                    // row, in the same order as records, or the wrong user opens.
                    localDataManager.saveUserKeyWord(userHistory.get(position));
                    CoilApplication.openUserGraffiti(getContext(), userHistory.get(position).userId, userHistory.get(position).keywords);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the "is_tag" and "TagName" arguments; a fragment created without arguments throws
        // a NullPointerException here.
        Bundle bundle = this.getArguments();
        isTagMode = bundle.getBoolean("is_tag");
        tagName = bundle.getString("TagName");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_record, container, false);
        ButterKnife.bind(this, view);
        // Registering here and unregistering in onDestroyView limits the message handlers to the
        // time the bound views exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        // Clearing the lists matters because loadRecords only appends; without it, returning to
        // this view would show each history entry twice.
        needsLoad = true;
        records.clear();
        tagHistory.clear();
        userHistory.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsLoad == true) {
            needsLoad = false;
            loadRecords();

        }
    }

    /**
     * Handles row actions coming from the adapter. For the request code, content is the row
     * position as an Integer. A tag is deleted from the store by its keyword and a user by its
     * userId. For example, deleting row 2 of 5 leaves 4 rows, and the former row 3 moves to
     * position 2 in both lists.
     */
    private ItemActionListener actionListener = new ItemActionListener() {
        @Override
        public void onItemAction(int index, Object content) {
            if (index == SearchRecordAdapter.requestCode) {
                int position = (Integer) content;
                LocalDataManager localDataManager = new LocalDataManager();
                if (isTagMode == true) {
                    localDataManager.deleteSearchTagHistory(tagHistory.get(position).keywords);
                    tagHistory.remove(position);
                } else {
                    localDataManager.deleteSearchUserHistory(userHistory.get(position).userId);
                    userHistory.remove(position);
                }
                records.remove(position);
                adapter.notifyDataSetInvalidated();
            }
        }
    };

    /**
     * MAIN thread mode makes EventBus call this on the UI thread, so touching the views here is
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTagMessage(TagListModel msg) {
        // The isTagMode check makes the user-mode page with the same tag name ignore tag results.
        if (tagName.equals(msg.getTagName()) && isTagMode) {
            records.clear();
            List<SimpleTagInfo> list = msg.getList();

            // A null list counts as empty: records ends up empty and the empty view is shown.
            for (int i = 0; list != null && i < list.size(); i++) {
                records.add(new SearchRecord(list.get(i).PictureUrl, list.get(i).Name, false));
            }

            mTvSearchRecord.setText(getString(R.string.coil_search_result));
            mIvSearchRecord.setVisibility(View.VISIBLE);
            // The counter shows the number of result rows; for example, 7 tags show "7".
            mIvSearchRecord.setText(String.valueOf(records.size()));

            adapter.notifyDataSetChanged();
            if (msg.getList() == null || msg.getList().size() == 0) {
                mTvEmpty.setVisibility(View.VISIBLE);
            } else {
                mTvEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUserMessage(UserSearchModel msg) {
        if (tagName.equals(msg.getTagName()) && !isTagMode) {
            records.clear();
            // userHistory is refilled from the results alongside records, so a click at position i
            // opens user i of these results instead of a history entry.
            userHistory.clear();
            userList = msg.getList();

            for (int i = 0; userList != null && i < userList.size(); i++) {
                records.add(new SearchRecord(userList.get(i).getUserPicutureUrl(), userList.get(i).getNickname(), false));
                userHistory.add(new SearchUserHistoryData(userList.get(i).getUserId(), userList.get(i).getNickname(), userList.get(i).getUserPicutureUrl()));
            }

            mTvSearchRecord.setText(getString(R.string.coil_search_result));
            mIvSearchRecord.setVisibility(View.VISIBLE);
            mIvSearchRecord.setText(String.valueOf(records.size()));

            adapter.notifyDataSetChanged();
            if (msg.getList() == null || msg.getList().size() == 0) {
                mTvEmpty.setVisibility(View.VISIBLE);
            } else {
                mTvEmpty.setVisibility(View.GONE);
            }
        }
    }
}
