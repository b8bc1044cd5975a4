/*
 * Shows the home grid of live rooms in two columns, loads it page by page through HomePresenter,
 * and sends a tapped room to publishing, watching or a recorded review. initViews builds the query
 * with page 1 and size 10 and requests the first page. showRoomList stores each answer and
 * advances pageIndex, while pull-to-refresh and resetAndReload start again from page 1. A tap
 * fills the shared roomParams with the room id and the signed-in user's details, and the
 * closed-room and access-code dialogs later reuse that object, so they act on the last tapped
 * room. Presenter callbacks then open the matching activity, dialog or toast.
 */
package com.wellavik.livebroadcast.ui.home;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.adapter.home.HomeRoomAdapter;
import app.profile.Member;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;
import com.wellavik.livebroadcast.entity.RoomListQuery;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.wellavik.livebroadcast.frame.base.BaseFrameFragment;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.wellavik.livebroadcast.ui.room.dialog.AccreditDialog;
import com.wellavik.livebroadcast.ui.room.record.LiveRoomActivity;
import com.wellavik.livebroadcast.ui.room.watch.living.horizontal.LiveShowHActivity;
import com.wellavik.livebroadcast.ui.room.watch.living.vertical.LiveShowVActivity;
import com.wellavik.livebroadcast.ui.room.watch.record.ScreenCapActivity;
import com.wellavik.livebroadcast.ui.search.SearchActivity;
import com.wellavik.livebroadcast.utils.ScreenUtils;
import com.wellavik.livebroadcast.utils.permisson.PermissionObserver;
import com.pridalin.mall.R;
import app.listener.ItemClickListener;
import app.permission.PermissionRequester;

public class HomeFragment extends BaseFrameFragment<HomePresenter, HomeModel> implements HomeContract.View {

    @BindView(R.id.home_edit)
    EditText searchEdit;

    @BindView(R.id.home_search_btn)
    TextView searchBtn;

    @BindView(R.id.refreshview)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.home_recycler)
    RecyclerView recyclerView;

    /**
     * Query for the room list. Its read flag is rewritten with pageIndex before each request.
     */
    private RoomListQuery pageRequest;

    private HomeRoomAdapter adapter;

    /**
     * Next page to request, starting at 1. showRoomList increments it after every page, so after
     * the first response it is 2 and a load-more asks for page 2.
     */
    private int pageIndex = 1;

    private int pageSize = 10;

    /**
     * Reused for every tap. It holds the last tapped room id and the user's details, plus the
     * entered code once the access dialog has been used.
     */
    private Member roomParams;

    private AccreditDialog accreditDialog;

    /**
     * Holds the status from the latest showAccreditDialog call. The listener is built only once, so
     * it reads this field instead of capturing the parameter.
     */
    private int accreditStatus;

    private PermissionRequester permissionHelper;

    private MaterialDialog closedDialog;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Not focusable, so a tap reaches the click listener below and opens search instead of the
        // keyboard.
        searchEdit.setFocusable(false);
        initRecycler();

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startSearch(activity);
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startSearch(activity);
            }
        });

        permissionHelper = new PermissionRequester(getActivity());

        pageRequest = new RoomListQuery();
        pageRequest.setReadFlag(pageIndex);
        pageRequest.setRetryCount(pageSize);
        // The room-list observer has no onStart, so progress for the first load is shown here; its
        // onComplete hides it again.
        showProgress();
        presenter.loadRoomList(ScreenUtils.toMap(pageRequest));

        // Created after the first request is sent, but before any tap can use it.
        roomParams = new Member();

        initClosedDialog();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initRecycler() {

        recyclerView.setLayoutManager(new GridLayoutManager(activity,2));
        adapter = new HomeRoomAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setPreLoadNumber(pageIndex);

        recyclerView.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap overwrites roomParams, so later callbacks such as the closed dialog's
                // positive button use this room.
                roomParams.setRoomId(HomeFragment.this.adapter.getItem(position).getRoomId());
                roomParams.setUserName(UserManager.getInstance().getUser().getNickname());
                roomParams.setAvatar(UserManager.getInstance().getUser().getAvatar());
                roomParams.setUserId(UserManager.getInstance().getUser().getUserId());
                //当前用户是该直播间主播时直接进入自己的直播间
                if (UserManager.getInstance().getUser().getUserType() == 1 && HomeFragment.this.adapter.getItem(position).getAnchorId() == UserManager.getInstance().getUser().getUserId()) {
                    // On the user's own room, statuses other than 1, 2 and 3 fall through every
                    // branch and the tap does nothing.
                    if (HomeFragment.this.adapter.getItem(position).getStatus() == 3) {
                        presenter.loadReview(ScreenUtils.toMap(roomParams));
                    } else if (HomeFragment.this.adapter.getItem(position).getStatus() == 1) {
                        // The room's maxLevel is passed as the publish type.
                        presenter.loadPublishRoom(HomeFragment.this.adapter.getItem(position).getRoomId(), HomeFragment.this.adapter.getItem(position).getMaxLevel());
                    } else if (HomeFragment.this.adapter.getItem(position).getStatus() == 2) {
                        presenter.loadPublishRoom(HomeFragment.this.adapter.getItem(position).getRoomId(), HomeFragment.this.adapter.getItem(position).getMaxLevel());
                    }
                } else {
                    // For everyone else, accessType 2 asks for an access code first. Otherwise
                    // status 3 opens the review and any other status requests the watch room.
                    if (HomeFragment.this.adapter.getItem(position).getAccessType() == 2) {
                        showAccreditDialog(HomeFragment.this.adapter.getItem(position).getStatus());
                    } else if (HomeFragment.this.adapter.getItem(position).getStatus() == 3) {
                        presenter.loadReview(ScreenUtils.toMap(roomParams));
                    } else {
                        presenter.loadWatchRoom(ScreenUtils.toMap(roomParams));
                    }
                }
            }
        });

        // Runs when the adapter asks for more. It requests the page in pageIndex, which
        // showRoomList has already advanced.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageRequest.setReadFlag(pageIndex);
                presenter.loadRoomList(ScreenUtils.toMap(pageRequest));
            }
        });

        refreshLayout.setColorSchemeResources(R.color.blue_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // Back to page 1, so showRoomList replaces the data instead of appending.
                pageIndex = 1;
                pageRequest.setReadFlag(pageIndex);
                presenter.loadRoomList(ScreenUtils.toMap(pageRequest));
            }
        });

    }

    @Override
    public void enterLiveRoom(EnterRoomInfo info) {
        // Asks for camera, microphone and storage permissions before publishing. The room opens
        // only in onComplete, and only if ScreenUtils reports the camera usable; otherwise a toast
        // is shown.
        permissionHelper.request(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new PermissionObserver() {
            @Override
            public void onComplete() {
                if (ScreenUtils.isCameraAvailable()) {
                    LiveRoomActivity.start(activity, info);
                } else {
                    getAppStore().showToast("摄像头不可用");
                }
            }

            @Override
            public void onError(final Throwable e) {
                getAppStore().showToast("请在设置中打开摄像头及录音权限");
            }
        });
    }

    @Override
    public void openWatchRoom(EnterRoomInfo info) {
        // Level 1 opens the vertical player and any other level opens the horizontal one.
        if (info.getLevel().intValue() == 1) {
            LiveShowVActivity.start(activity, info);
        } else {
            LiveShowHActivity.launch(activity,info);
        }
    }

    @Override
    public void showRoomList(final LiveRoomListResponse roomList) {
        // Stops the pull-to-refresh spinner however the load was started.
        refreshLayout.setRefreshing(false);
        // Page 1 replaces the list and later pages are appended.
        if (pageIndex == 1) {
            adapter.setNewData(roomList.getRooms());
        } else {
            adapter.addData(roomList.getRooms());
        }
        // Loading more ends when a page is empty or the adapter holds at least total items. With
        // total 15, page 1 gives 10 and page 2 adds 5, which reaches 15, so loading stops.
        if (roomList.getRooms().isEmpty() || adapter.getData().size() >= roomList.getTotal()) {
            adapter.loadMoreEnd();
        }
        // Advanced even after the last page, so any later load-more asks for the following page.
        pageIndex++;
    }

    @Override
    public void showReview(LiveReviewResponse response) {
        ScreenCapActivity.start(activity,response);
    }

    @Override
    public void resetAndReload() {
        // Called for a type 1 MessageBuilder event and for code 1913 on enter requests, so the
        // grid reloads from the first page.
        pageIndex = 1;
        pageRequest.setReadFlag(pageIndex);
        presenter.loadRoomList(ScreenUtils.toMap(pageRequest));
    }

    @Override
    public void showClosedDialog() {
        // Stops the same dialog from being shown twice when several errors arrive.
        if (!closedDialog.isShowing()) {
            closedDialog.show();
        }
    }

    @Override
    public void showNotStarted() {
        getAppStore().showToast("直播还未开始");
        hideProgress();
    }

    @Override
    public void showDmsDisconnected() {
        getAppStore().showToast("正在断开dms连接，请稍候再试！");
    }

    /**
     * Built once in initViews; showClosedDialog only shows it.
     */
    private void initClosedDialog() {
        closedDialog = new MaterialDialog.Builder(activity)
                .content(getResources().getString(R.string.live_closed))
                .positiveColorRes(R.color.colorPrimary)
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        closedDialog.dismiss();
                    }
                })
                .negativeColorRes(R.color.font_black)
                .positiveText("去观看")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        closedDialog.dismiss();
                        // Requests the review for the last tapped room held in roomParams.
                        presenter.loadReview(ScreenUtils.toMap(roomParams));
                    }
                }).build();
    }

    public void showAccreditDialog(final int status) {
        // 对话框只创建一次，监听器读取最近一次请求的状态
        accreditStatus = status;
        if (accreditDialog == null) {
            accreditDialog = new AccreditDialog();
            accreditDialog.setCallback(new AccreditDialog.OnAccreditListener() {
                @Override
                public void onCodeSubmitted(String code) {
                    // The entered code is sent as the access code in roomParams.
                    roomParams.setAccreditCode(code);
                    if (accreditStatus == 3) {
                        presenter.loadReview(ScreenUtils.toMap(roomParams));
                    } else {
                        presenter.loadWatchRoom(ScreenUtils.toMap(roomParams));
                    }
                }
            });
        }
        // A DialogFragment that is already added cannot be shown again, so taps while it is open
        // are ignored.
        if (!accreditDialog.isAdded()) {
            accreditDialog.show(getFragmentManager(), AccreditDialog.TAG);
        }
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showError(String msg) {
        // Also stops the refresh spinner and progress, since a failed list load never reaches
        // showRoomList.
        super.showError(msg);
        refreshLayout.setRefreshing(false);
        hideProgress();
        getAppStore().showToast(msg);
    }
}
