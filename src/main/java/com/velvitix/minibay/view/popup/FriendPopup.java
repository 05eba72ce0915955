/*
 * Shows a full-screen friends dialog whose single HorizontalListView shows one of three contents,
 * picked by mType: 1 is the friend list, 2 is pending requests and 3 is search or suggestion
 * results. Each show() calls initData, which opens the requests tab if DATA.friendRequests is
 * non-empty and the friend list otherwise. setView then applies the tab highlight, title and
 * visibility for the current mType, while the load methods or service callbacks put data into the
 * matching adapter. Search and suggest calls go through FriendService, and their success callbacks
 * switch to type 3. setFilterFriend narrows the friend list by id the next time it loads.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.HorizontalListView;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.adapter.FriendItemAdapter;
import com.velvitix.minibay.view.adapter.FriendSearchAdapter;
import com.velvitix.minibay.view.adapter.Friend_Request_Item_Adapter;

import java.util.ArrayList;
import java.util.List;

public class FriendPopup extends Dialog implements View.OnClickListener {
    private HorizontalListView mListView;
    private Button mRefresh;
    private RelativeLayout mTabFriendList;
    private RelativeLayout mTabFriendRequest;
    private RelativeLayout mTabSearch;
    private ImageView mClostImg;
    private RelativeLayout mSearchLayout;
    private EditText mEditText;
    private Friend_Request_Item_Adapter mFriendRequestAdapter;
    private FriendItemAdapter mFriendAdapter;
    private FriendSearchAdapter mSearchAdapter;
    private ImageView mSearchImg;
    private ImageView mSuggest;
    private TextView mTitle;
    private TextView mFriendRequestQty;
    /**
     * Holds 0 until show() runs initData, so before that setView falls to the default case and
     * changes only the badge.
     */
    private int mType;

    public FriendPopup() {
        // Uses a translucent full-screen theme with the dialog window animation. The layout is set
        // before initView so that findViewById can find the views.
        super(APP.CONTEXT, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        getWindow().setWindowAnimations(R.style.dialog_window_animation);
        setContentView(R.layout.pop_friend);
        initView();
    }

    /**
     * Read only by loadFriends, so it takes effect when the friend list next loads, on show or on
     * a tab switch.
     */
    private String mFriendId;

    /**
     * Picks the starting tab each time the dialog is shown. The list is loaded before setView is
     * applied.
     */
    private void initData() {
        if (DATA.friendRequests != null && DATA.friendRequests.size() > 0) {
            mType = 2;
            loadFriendRequests();
        } else {
            mType = 1;
            loadFriends();
        }
        setView(false);
    }

    /**
     * A null or empty id turns the filter off.
     */
    public void setFilterFriend(String friendId) {
        this.mFriendId = friendId;
    }

    private void initView() {
        mTabFriendList = (RelativeLayout) findViewById(R.id.tab_friendlist);
        mTabFriendList.setOnClickListener(this);
        mTabFriendRequest = (RelativeLayout) findViewById(R.id.tab_friendrequest);
        mTabFriendRequest.setOnClickListener(this);
        mTabSearch = (RelativeLayout) findViewById(R.id.tab_search);
        mTabSearch.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mListView = (HorizontalListView) findViewById(R.id.list_layout);
        mSearchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        mEditText = (EditText) findViewById(R.id.edit);
        mSearchImg = (ImageView) findViewById(R.id.search);
        mSuggest = (ImageView) findViewById(R.id.suggest);
        mSuggest.setOnClickListener(this);
        mSearchImg.setOnClickListener(this);
        mClostImg = (ImageView) findViewById(R.id.close);
        mClostImg.setOnClickListener(this);
        mFriendRequestQty = (TextView) findViewById(R.id.friendrequest_num);
        mRefresh = (Button) findViewById(R.id.refresh);
        mRefresh.setOnClickListener(this);
    }

    /**
     * The adapter and its observer are created only once, so the badge handler is registered once.
     * Whenever the adapter reports a change, the badge is recounted from DATA.friendRequests, and
     * it is hidden when there are none.
     */
    private void loadFriendRequests() {
        if (mFriendRequestAdapter == null) {
            mFriendRequestAdapter = new Friend_Request_Item_Adapter();
            mFriendRequestAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (DATA.friendRequests != null && DATA.friendRequests.size() > 0) {
                        mFriendRequestQty.setText("" + DATA.friendRequests.size());
                        mFriendRequestQty.setVisibility(View.VISIBLE);
                    } else {
                        mFriendRequestQty.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Passes the current DATA.friendRequests on every load, so a reopened tab shows the latest
        // requests.
        mFriendRequestAdapter.setData(DATA.friendRequests);
        mListView.setAdapter(mFriendRequestAdapter);
    }

    /**
     * The adapter is reused across loads. The two lists created here are replaced before they are
     * read.
     */
    private void loadFriends() {
        if (mFriendAdapter == null) {
            mFriendAdapter = new FriendItemAdapter();
        }
        List<Friend> mList = new ArrayList<Friend>();
        List<Friend> mfilterList = new ArrayList<Friend>();

        mList = DATA.sortByPriority();

        // Filters only for a non-empty id. Otherwise the full priority-sorted list is shown.
        if (mFriendId != null && mFriendId.length() > 0) {
            mfilterList = DATA.filterByFrientId(mList, mFriendId);
        } else {
            mfilterList = mList;
        }

        mFriendAdapter.setData(mfilterList);
        mListView.setAdapter(mFriendAdapter);
    }

    /**
     * Refreshes the request badge and clears old search results, then sets the tabs for mType. For
     * type 3, isSearchResult chooses between showing the result list and showing the search input.
     */
    public void setView(boolean isSearchResult) {
        if (DATA.friendRequests != null && DATA.friendRequests.size() > 0) {
            mFriendRequestQty.setText("" + DATA.friendRequests.size());
            mFriendRequestQty.setVisibility(View.VISIBLE);
        } else {
            mFriendRequestQty.setVisibility(View.GONE);
        }
        // Clearing happens before callers put in new results, so old results never linger behind
        // another tab.
        if (mSearchAdapter != null) {
            mSearchAdapter.setData(null);
            mSearchAdapter.notifyDataSetChanged();
        }
        switch (mType) {
        case 1:
            mTabFriendList.setBackgroundResource(R.drawable.shop_menu_bg);
            mTabFriendRequest.setBackgroundDrawable(null);
            mTabSearch.setBackgroundDrawable(null);
            mTitle.setText(ResUtil.getString(R.string.ui_game_label_title_friends));
            mListView.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.GONE);
            mRefresh.setVisibility(View.GONE);
            break;

        case 2:
            mTabFriendList.setBackgroundDrawable(null);
            mTabFriendRequest.setBackgroundResource(R.drawable.shop_menu_bg);
            mTabSearch.setBackgroundDrawable(null);
            mTitle.setText(ResUtil.getString(R.string.ui_account_button_request));
            mListView.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.GONE);
            mRefresh.setVisibility(View.GONE);
            break;

        case 3:
            mTabFriendList.setBackgroundDrawable(null);
            mTabFriendRequest.setBackgroundDrawable(null);
            mTabSearch.setBackgroundResource(R.drawable.shop_menu_bg);
            mTitle.setText(ResUtil.getString(R.string.ui_game_label_title_searchfriends));
            // The result branch leaves mRefresh as it is, so the suggest callbacks set its
            // visibility themselves.
            if (isSearchResult) {
                mListView.setVisibility(View.VISIBLE);
                mSearchLayout.setVisibility(View.GONE);
            } else {
                mRefresh.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mSearchLayout.setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void show() {
        super.show();
        // initData runs after super.show, so each showing resets the tab and reloads its data.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.close:
            cancel();
            break;
        case R.id.refresh:
            // Re-requests suggestions, and this handler matches the suggest button's. Both
            // outcomes leave the refresh button visible.
            FriendService.suggest(new ServiceHandler<List<Friend>>() {

                @Override
                public void onSuccess(List<Friend> data) {
                    mType = 3;
                    // setView clears the search adapter before the new data is set, so only this
                    // response is shown.
                    setView(true);
                    if (mSearchAdapter == null) {
                        mSearchAdapter = new FriendSearchAdapter();
                    }
                    mSearchAdapter.setData(data);
                    mListView.setAdapter(mSearchAdapter);
                    mRefresh.setVisibility(View.VISIBLE);
                }
                @Override
                public void onFail() {
                    mRefresh.setVisibility(View.VISIBLE);
                }
            });
            break;
        case R.id.tab_friendlist:
            // Reloads only when the tab changes, so tapping the current tab keeps the list as it
            // is.
            if (mType != 1) {
                mType = 1;
                setView(false);
                loadFriends();
            }
            break;
        case R.id.tab_friendrequest:
            if (mType != 2) {
                mType = 2;
                setView(false);
                loadFriendRequests();
            }
            break;
        case R.id.tab_search:
            // Always resets to the search input, hiding any current results.
            mType = 3;
            setView(false);
            break;
        case R.id.search:
            // The text is read and then cleared before the request is sent. onFail does nothing,
            // so on failure the view stays as it was and the typed name is gone.
            String name = mEditText.getText().toString();
            mEditText.setText("");
            FriendService.search(name, new ServiceHandler<List<Friend>>() {
                @Override
                public void onSuccess(List<Friend> data) {
                    mType = 3;
                    setView(true);
                    if (mSearchAdapter == null) {
                        mSearchAdapter = new FriendSearchAdapter();
                    }
                    mSearchAdapter.setData(data);
                    mListView.setAdapter(mSearchAdapter);
                }
                @Override
                public void onFail() {
                }
            });
            break;

        case R.id.suggest:
            // On success this switches to the results view and shows refresh for another round. On
            // failure it still shows refresh.
            FriendService.suggest(new ServiceHandler<List<Friend>>() {

                @Override
                public void onSuccess(List<Friend> data) {
                    mType = 3;
                    setView(true);
                    if (mSearchAdapter == null) {
                        mSearchAdapter = new FriendSearchAdapter();
                    }
                    mSearchAdapter.setData(data);
                    mListView.setAdapter(mSearchAdapter);
                    mRefresh.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFail() {
                    mRefresh.setVisibility(View.VISIBLE);
                }
            });
            break;
        }
    }

    @Override
    public void cancel() {
        // After closing, PopupManager.release is called. The close button also comes here.
        super.cancel();
        PopupManager.release();
    }
}
