/*
 * Search screen for live rooms. On start it loads hot tags, then runs keyword or tag searches
 * through the presenter and shows the pages of rooms in a two-column grid. Tapping a room leads to
 * one of four paths: the replay, publishing the user's own room, the access code dialog, or a
 * watch request. Two objects are shared and reused across calls: searchParams holds the page, page
 * size, keyword and tag id, and enterParams holds the tapped room and the current user. The page
 * counter goes up in showSearchResult and is reset to 1 by every new search, tag click or restart.
 */
package com.wellavik.livebroadcast.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellavik.livebroadcast.data.remote.response.live.LiveItemsResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;
import com.wellavik.livebroadcast.entity.AuthInfo;
import com.wellavik.livebroadcast.entity.RoomListQuery;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.wellavik.livebroadcast.frame.base.BaseFrameActivity;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.wellavik.livebroadcast.ui.room.dialog.AccreditDialog;
import com.wellavik.livebroadcast.ui.room.record.LiveRoomActivity;
import com.wellavik.livebroadcast.ui.room.watch.living.horizontal.LiveShowHActivity;
import com.wellavik.livebroadcast.ui.room.watch.living.vertical.LiveShowVActivity;
import com.wellavik.livebroadcast.ui.room.watch.record.ScreenCapActivity;
import com.wellavik.livebroadcast.utils.ScreenUtils;
import com.wellavik.livebroadcast.utils.permisson.PermissionObserver;
import com.pridalin.mall.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.adapter.home.HomeRoomAdapter;
import app.listener.ItemClickListener;
import app.permission.PermissionRequester;
import app.profile.Member;

import java.util.List;

public class SearchActivity extends BaseFrameActivity<SearchPresenterImpl, SearchModelImpl> implements SearchContract.SearchView {
    /**
     * One query object that every search changes in place, so the keyword and tag id carry over to
     * later pages until they are overwritten.
     */
    private RoomListQuery searchParams;
    /**
     * Reused for every tap; room and user fields are overwritten on each tap, while the access
     * code is only ever set by the dialog.
     */
    private Member enterParams;

    /**
     * Next page to request, starting at 1; it is sent through setReadFlag.
     */
    private int page = 1;
    /**
     * Page size, sent through setRetryCount.
     */
    private int pageSize = 10;

    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.search_hot_layout)
    LinearLayout hotLayout;
    @BindView(R.id.search_flowlayout)
    TagFlowLayout hotFlowLayout;
    @BindView(R.id.search_result_recycler)
    RecyclerView resultRecycler;
    private LayoutInflater inflater;
    private HomeRoomAdapter adapter;
    /**
     * Built once in initViews and only shown or dismissed afterwards.
     */
    private MaterialDialog closedDialog;
    private PermissionRequester permissionRequest;
    private AccreditDialog accreditDialog;
    // status of the room the access code dialog was last opened for
    private int accreditStatus;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected Integer getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void showError(String text) {
        dismissProgressDialog();
        getAppStore().showToast(text);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // searchParams gets its first page and size here, before any search can run.
        permissionRequest = new PermissionRequester(this);
        searchParams = new RoomListQuery();
        searchParams.setReadFlag(page);
        searchParams.setRetryCount(pageSize);
        inflater = LayoutInflater.from(this);
        // Hot tags arrive asynchronously; showHotTags fills the flow layout when the reply comes.
        presenter.loadHotTags();
        enterParams = new Member();
        setupResultList();
        setupClosedDialog();
    }

    private void setupHotTags(final List<AuthInfo> tags) {
        hotFlowLayout.setAdapter(new TagAdapter<AuthInfo>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, AuthInfo category) {
                // Inflated without attaching, so the flow layout adds the returned view itself.
                TextView textView = (TextView) inflater.inflate(R.layout.item_search_hot, hotFlowLayout, false);
                textView.setText(category.getSign());
                return textView;
            }
        });
        hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tag id stays in the shared searchParams for this search's further pages and
                // restarts; a keyword search clears it.
                page = 1;
                searchParams.setReadFlag(page);
                // The keyword is not cleared here, so a keyword from an earlier keyword search is
                // sent along with the tag.
                searchParams.setFromId(tags.get(position).getUid());
                presenter.search(ScreenUtils.toMap(searchParams));
                return true;
            }
        });
    }

    private void setupResultList() {
        // Two columns of room cards.
        resultRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new HomeRoomAdapter();
        resultRecycler.setAdapter(adapter);
        // page is still 1 here, so the preload threshold is 1.
        adapter.setPreLoadNumber(page);
        // RecyclerView监听点击事件
        resultRecycler.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // These fields are filled before any branch, so every request below sends the
                // tapped room and the current user.
                enterParams.setRoomId(SearchActivity.this.adapter.getItem(position).getRoomId());
                enterParams.setUserName(UserManager.getInstance().getUser().getNickname());
                enterParams.setAvatar(UserManager.getInstance().getUser().getAvatar());
                enterParams.setUserId(UserManager.getInstance().getUser().getUserId());

                // A type 1 user tapping their own room: status 3 opens the replay, and statuses 1
                // and 2 load the room for publishing with the room's max level. Any other status does
                // nothing.
                if (UserManager.getInstance().getUser().getUserType() == 1 && SearchActivity.this.adapter.getItem(position).getAnchorId() == UserManager.getInstance().getUser().getUserId()) {
                    if (SearchActivity.this.adapter.getItem(position).getStatus() == 3) {
                        presenter.loadReview(ScreenUtils.toMap(enterParams));
                    } else if (SearchActivity.this.adapter.getItem(position).getStatus() == 1) {
                        presenter.loadPublishRoom(SearchActivity.this.adapter.getItem(position).getRoomId(), SearchActivity.this.adapter.getItem(position).getMaxLevel());
                    } else if (SearchActivity.this.adapter.getItem(position).getStatus() == 2) {
                        presenter.loadPublishRoom(SearchActivity.this.adapter.getItem(position).getRoomId(), SearchActivity.this.adapter.getItem(position).getMaxLevel());
                    }

                } else {
//                    为2时显示输入授权码界面
                    if (SearchActivity.this.adapter.getItem(position).getAccessType() == 2) {
                        // The status decides the path after the code is submitted: 3 loads the
                        // replay, anything else requests entry.
                        showAccreditDialog(SearchActivity.this.adapter.getItem(position).getStatus());
                    } else if (SearchActivity.this.adapter.getItem(position).getStatus() == 3) {
                        presenter.loadReview(ScreenUtils.toMap(enterParams));
                    } else {
                        // All remaining cases use the normal enter request, which the presenter
                        // refuses while its disconnected flag is set.
                        presenter.requestWatchRoom(ScreenUtils.toMap(enterParams));
                    }
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page was already advanced by the last showSearchResult, so this asks for the
                // next page with the same keyword and tag; for example, after the first reply page
                // is 2.
                searchParams.setReadFlag(page);
                presenter.search(ScreenUtils.toMap(searchParams));
            }
        });

    }


    @Override
    public void showSearchResult(LiveRoomListResponse result) {
        // The hot tag area is hidden as soon as any result arrives.
        hotLayout.setVisibility(View.GONE);
        // Page 1 replaces the list, and later pages are appended to it.
        if (page == 1) {
            adapter.setNewData(result.getRooms());
        } else {
            adapter.addData(result.getRooms());
        }
        // Load-more stops when a page is empty or the list has reached the total. For example,
        // with total 23 and page size 10, the third page brings the list to 23 and ends it.
        if (result.getRooms().isEmpty() || adapter.getData().size() >= result.getTotal()) {
            adapter.loadMoreEnd();
        }
        // The counter is advanced even when load-more has just ended.
        ++page;
        // A total of 0 also shows a "no matches" toast.
        if (result.getTotal() == 0)
            getAppStore().showToast("没有匹配的内容");
    }

    @Override
    public void enterRoom(final EnterRoomInfo roomInfo) {
        // Used only on the publishing path. All four permissions must be granted before the camera
        // check and the start of the publishing room.
        permissionRequest.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(new PermissionObserver() {
                    @Override
                    public void onComplete() {
                        if (ScreenUtils.isCameraAvailable())
                            LiveRoomActivity.start(SearchActivity.this, roomInfo);
                        else
                            getAppStore().showToast("摄像头不可用");
                    }

                    @Override
                    public void onError(Throwable e) {
                        getAppStore().showToast("请在设置中打开摄像头及录音权限");
                    }
                });
    }

    @Override
    public void showHotTags(LiveItemsResponse liveItems) {
        setupHotTags(liveItems.getItems());
    }

    @Override
    public void openLiveShow(EnterRoomInfo roomInfo) {
        // Level 1 opens the vertical player; every other level opens the horizontal one.
        if (roomInfo.getLevel() == 1) {
            LiveShowVActivity.start(this, roomInfo);
        } else {
            LiveShowHActivity.launch(this, roomInfo);
        }

    }

    @Override
    public void openReview(LiveReviewResponse response) {
        ScreenCapActivity.start(this, response);
    }

    @Override
    public void restartSearch() {
        // Runs the current query again from page 1 with its keyword and tag id unchanged; the
        // presenter calls this when entry fails with code 1913.
        page = 1;
        searchParams.setReadFlag(page);
        presenter.search(ScreenUtils.toMap(searchParams));
    }

    @Override
    public void showClosedDialog() {
        // Keeps the dialog from being shown twice when the error repeats.
        if (!closedDialog.isShowing())
            closedDialog.show();
    }

    @Override
    public void showNotStarted() {
        getAppStore().showToast("直播还未开始");
    }

    @Override
    public void showDisconnecting() {
        getAppStore().showToast("正在断开dms连接，请稍候再试！");
    }


    private void setupClosedDialog() {
        closedDialog = new MaterialDialog.Builder(this)
                .content(getResources().getString(R.string.live_closed))
                .positiveColorRes(R.color.colorPrimary)
                .negativeText("取消").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        closedDialog.dismiss();
                    }
                }).negativeColorRes(R.color.font_black)
                .positiveText("去观看").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        closedDialog.dismiss();
                        // Loads the replay with enterParams as the last tap left them.
                        presenter.loadReview(ScreenUtils.toMap(enterParams));
                    }
                }).build();
    }

    /**
     * Created once and then reused. Submitting stores the code in enterParams; status 3 then loads
     * the replay and any other status requests entry.
     */
    public void showAccreditDialog(final int status) {
        // Stored in a field on every call because the callback is made only once, so it must read
        // the latest status and not the one captured on the first call.
        accreditStatus = status;
        if (accreditDialog == null) {
            accreditDialog = new AccreditDialog();
            accreditDialog.setCallback(new AccreditDialog.OnAccreditListener() {
                @Override
                public void onCodeSubmitted(String code) {
                    enterParams.setAccreditCode(code);
                    if (accreditStatus == 3) {
                        presenter.loadReview(ScreenUtils.toMap(enterParams));
                    } else {
                        presenter.requestWatchRoom(ScreenUtils.toMap(enterParams));
                    }
                }
            });
        }
        // Skips show() while the dialog fragment is already added, so it is never added twice.
        if (!accreditDialog.isAdded()) {
            accreditDialog.show(getSupportFragmentManager(), AccreditDialog.TAG);
        }
    }


    /**
     * Starts a new search with page set to 1, the trimmed keyword and no hot tag. An empty keyword
     * is sent as it is.
     */
    @OnClick(R.id.search_search_btn)
    void searchBtn() {
        String keyword = searchEdit.getText().toString().trim();
        page = 1;
        searchParams.setReadFlag(page);
        searchParams.setContent(keyword);
        searchParams.setFromId(null);
        // The progress dialog is shown here because the search observer has no onStart; it is
        // closed by hideLoading or showError. Tag clicks and load-more show no dialog.
        showProgressDialog();
        presenter.search(ScreenUtils.toMap(searchParams));
    }

    @OnClick(R.id.search_back_btn)
    void backClick() {
        finish();
    }

    public static void startSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }
}
