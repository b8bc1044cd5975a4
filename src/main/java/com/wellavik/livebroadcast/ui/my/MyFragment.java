/*
 * Shows the current user's rooms in a two-column grid. A user whose type is 0 gets a
 * browsing-history list, and any other user gets a list of their own broadcasts. Pull-to-refresh,
 * the two sort radios and the adapter's load-more all work through one shared page counter. They
 * set it on a LiveQueryParams object, turn that object into a map with ScreenUtils.toMap and pass
 * the map to the presenter. Results return through the MyView callbacks, which fill the adapter
 * and advance the page, or which open the record, watch or review activity. initViews must run
 * before any listener fires, because it creates the parameter objects and the dialog those
 * listeners use.
 */
package com.wellavik.livebroadcast.ui.my;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellavik.livebroadcast.data.remote.response.live.LiveReviewResponse;
import com.wellavik.livebroadcast.data.remote.response.live.LiveRoomListResponse;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.wellavik.livebroadcast.entity.LiveQueryParams;
import com.wellavik.livebroadcast.frame.base.BaseFrameFragment;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.wellavik.livebroadcast.ui.create.LiveCreateActivity;
import com.wellavik.livebroadcast.ui.room.dialog.AccreditDialog;
import com.wellavik.livebroadcast.ui.room.record.LiveRoomActivity;
import com.wellavik.livebroadcast.ui.room.watch.living.horizontal.LiveShowHActivity;
import com.wellavik.livebroadcast.ui.room.watch.living.vertical.LiveShowVActivity;
import com.wellavik.livebroadcast.ui.room.watch.record.ScreenCapActivity;
import com.wellavik.livebroadcast.utils.ScreenUtils;
import com.wellavik.livebroadcast.utils.permisson.PermissionObserver;
import com.pridalin.mall.R;

import app.adapter.home.HomeRoomAdapter;
import app.adapter.mine.MyRoomAdapter;
import app.profile.Member;
import app.permission.PermissionRequester;
import app.listener.ItemChildClickListener;
import app.listener.ItemClickListener;

/**
 * Generic arguments fix the presenter and model types. The base class supplies the presenter,
 * activity, image loader and progress helpers used below.
 */
public class MyFragment extends BaseFrameFragment<MyLivePresenter, MyModelImpl> implements MyContract.MyView {
    public static final String TAG = "MyFragment";
    @BindView(R.id.my_name)
    TextView mTextViewUserName;
    @BindView(R.id.my_room_num)
    TextView mTextViewRoomNum;
    @BindView(R.id.image_icon)
    ImageView mImageViewIcon;
    @BindView(R.id.refreshview)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.my_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.my_radiogroup)
    RadioGroup sortRadioGroup;
    @BindView(R.id.my_radio_left)
    RadioButton leftRadio;
    @BindView(R.id.my_radio_right)
    RadioButton rightRadio;
    @BindView(R.id.my_text)
    TextView myText;

    /**
     * Only one of the two adapters is created, depending on the user type, and the other stays
     * null. Each callback touches only the adapter its list uses.
     */
    private MyRoomAdapter liveAdapter;
    private HomeRoomAdapter historyAdapter;

    /**
     * Shared by both lists. It holds the next page to request and is incremented after each
     * response is shown.
     */
    private int page = 1;
    private int pageSize = 10;
    private boolean canLoadMore = true;

    private LiveQueryParams liveParams;
    private LiveQueryParams historyParams;
    /**
     * One request object is reused for every room click and for the closed-live and accredit
     * dialogs. Each click overwrites the room and user fields, and fields not set there keep their
     * last value.
     */
    private Member enterRoomParams;

    private PermissionRequester permissionRequester;

    private MaterialDialog liveClosedDialog;
    private AccreditDialog accreditDialog;
    // status of the room the accredit dialog was last opened for
    private int accreditStatus;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Created before initRefresh, because initHistoryList and initLiveList set fields on these
        // objects and fire the first request.
        enterRoomParams = new Member();
        liveParams = new LiveQueryParams();
        liveParams.setPage(page);
        liveParams.setPageSize(pageSize);
        historyParams = new LiveQueryParams();
        historyParams.setPage(page);
        historyParams.setPageSize(pageSize);

        permissionRequester = new PermissionRequester(getActivity());
        // The sort listener is not registered yet, so checking this radio triggers no fetch. The
        // first request comes from initRefresh.
        rightRadio.setChecked(true);
        mTextViewUserName.setText(UserManager.getInstance().getUser().getNickname());
        getImageLoader().displayUrl(mImageViewIcon, UserManager.getInstance().getUser().getAvatar(), null);

        initRefresh();
        initSortListener();
        initLiveClosedDialog();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initRefresh() {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

        // User type 0 selects the history list. The same test is repeated in every refresh and
        // sort path, so both choices stay in step.
        if (UserManager.getInstance().getUser().getUserType() == 0) {
            initHistoryList();
        } else {
            initLiveList();
        }

        refreshLayout.setColorSchemeResources(R.color.blue_color);
        //创建一个回调接户，调用后立即进入刷新状态
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared again in showLiveList or showHistoryList once the response arrives.
                refreshLayout.setRefreshing(true);
                page = 1;
                if (UserManager.getInstance().getUser().getUserType() == 0) {
                    // A pull always resets the order to 1, whichever sort radio is checked.
                    historyParams.setSortOrder(1);
                    historyParams.setPage(page);
                    presenter.fetchHistoryList(ScreenUtils.toMap(historyParams));
                } else {
                    liveParams.setSortOrder(1);
                    liveParams.setPage(page);
                    presenter.fetchLiveList(ScreenUtils.toMap(liveParams));
                }
            }
        });
    }

    private void initSortListener(){
        sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Set on both parameter objects, whichever list is in use.
                historyParams.setSortField("time");
                liveParams.setSortField("time");
                switch (checkedId){
                    case R.id.my_radio_left:
                        //排序
                        showProgress();
                        // Re-sorting starts again from the first page, so the response replaces
                        // the adapter data rather than appending to it.
                        page = 1;
                        historyParams.setPage(page);
                        liveParams.setPage(page);
                        if (UserManager.getInstance().getUser().getUserType() == 0) {
                            // The left radio asks for order 0 and the right radio for order 1.
                            historyParams.setSortOrder(0);
                            presenter.fetchHistoryList(ScreenUtils.toMap(historyParams));
                        } else {
                            liveParams.setSortOrder(0);
                            presenter.fetchLiveList(ScreenUtils.toMap(liveParams));
                        }
                        break;
                    case R.id.my_radio_right:
                        //排序
                        showProgress();
                        page = 1;
                        historyParams.setPage(page);
                        liveParams.setPage(page);
                        if (UserManager.getInstance().getUser().getUserType() == 0) {
                            historyParams.setSortOrder(1);
                            presenter.fetchHistoryList(ScreenUtils.toMap(historyParams));
                        } else {
                            liveParams.setSortOrder(1);
                            presenter.fetchLiveList(ScreenUtils.toMap(liveParams));
                        }
                        break;
                }
            }
        });
    }

    private void initHistoryList() {
        myText.setText("我的浏览");
        historyAdapter = new HomeRoomAdapter();

        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setPreLoadNumber(page);
        // Whole-item click. accessType 2 asks for an accredit code first. Otherwise status 3
        // fetches the review and any other status enters the live room.
        recyclerView.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                enterRoomParams.setRoomId(historyAdapter.getItem(position).getRoomId());
                enterRoomParams.setUserName(UserManager.getInstance().getUser().getNickname());
                enterRoomParams.setAvatar(UserManager.getInstance().getUser().getAvatar());
                enterRoomParams.setUserId(UserManager.getInstance().getUser().getUserId());
                if (historyAdapter.getItem(position).getAccessType() == 2) {
                    // The room's status is passed on so that the dialog callback can choose
                    // between review and entry once the code is submitted.
                    showAccreditDialog(historyAdapter.getItem(position).getStatus());
                } else {
                    if (historyAdapter.getItem(position).getStatus() == 3) {
                        presenter.fetchReview(ScreenUtils.toMap(enterRoomParams));
                    } else {
                        presenter.enterLiveRoom(ScreenUtils.toMap(enterRoomParams));
                    }
                }
            }
        });

        historyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page already points past the last page shown, because each show callback
                // increments it. After the first page it asks for page 2.
                historyParams.setPage(page);
                presenter.fetchHistoryList(ScreenUtils.toMap(historyParams));
            }
        });

        // The list is filtered by the current user's id and is sorted with order 1 at first.
        historyParams.setUserId(UserManager.getInstance().getUser().getUserId());
        historyParams.setSortOrder(1);

        showProgress();
        presenter.fetchHistoryList(ScreenUtils.toMap(historyParams));
    }

    private void initLiveList() {
        myText.setText("我的直播");
        liveAdapter = new MyRoomAdapter();

        recyclerView.setAdapter(liveAdapter);
        liveAdapter.setPreLoadNumber(page);
        // Only clicks on child views react here: the edit icon and the room image.
        recyclerView.addOnItemTouchListener(new ItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.im_edit:
                        // Status 2 opens the editor for the existing room. Any other status
                        // opens it for viewing by the room id.
                        if (liveAdapter.getItem(position).getStatus() == 2) {
                            LiveCreateActivity.startEdit(activity, liveAdapter.getItem(position).getRoomId());
                        } else {
                            LiveCreateActivity.startView(activity, liveAdapter.getItem(position).getRoomId());
                        }
                        break;
                    case R.id.im_image:
                        enterRoomParams.setRoomId(liveAdapter.getItem(position).getRoomId());
                        enterRoomParams.setUserName(UserManager.getInstance().getUser().getNickname());
                        enterRoomParams.setAvatar(UserManager.getInstance().getUser().getAvatar());
                        enterRoomParams.setUserId(UserManager.getInstance().getUser().getUserId());
                        // Status 3 opens the review. Statuses 1 and 2 both start publishing. Any
                        // other status does nothing.
                        if (liveAdapter.getItem(position).getStatus() == 3) {
                            presenter.fetchReview(ScreenUtils.toMap(enterRoomParams));
                        } else if (liveAdapter.getItem(position).getStatus() == 1) {
                            presenter.startPublish(liveAdapter.getItem(position).getRoomId(), liveAdapter.getItem(position).getMaxLevel());
                        } else if (liveAdapter.getItem(position).getStatus() == 2) {
                            presenter.startPublish(liveAdapter.getItem(position).getRoomId(), liveAdapter.getItem(position).getMaxLevel());
                        }
                        break;
                }
            }
        });
        liveAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the already-advanced page counter, in the same way as the history
                // load-more.
                liveParams.setPage(page);
                presenter.fetchLiveList(ScreenUtils.toMap(liveParams));
            }
        });

        liveParams.setSortOrder(1);
        liveParams.setUserId(UserManager.getInstance().getUser().getUserId());

        showProgress();
        presenter.fetchLiveList(ScreenUtils.toMap(liveParams));
    }

    @Override
    public void refreshLiveList() {
        page = 1;
        // A history user has no own-broadcast list; the history is reloaded instead.
        if (UserManager.getInstance().getUser().getUserType() == 0) {
            historyParams.setPage(page);
            presenter.fetchHistoryList(ScreenUtils.toMap(historyParams));
            return;
        }
        // Clears the order the sort radios or a pull may have set, before reloading the first
        // page.
        liveParams.setSortOrder(null);
        liveParams.setPage(page);
        presenter.fetchLiveList(ScreenUtils.toMap(liveParams));
    }

    @Override
    public void showLiveList(LiveRoomListResponse response) {
        // Stops the pull indicator, whether the refresh came from a pull or from a sort or
        // load-more request.
        refreshLayout.setRefreshing(false);
        // Page 1 replaces the data and later pages are appended. The page value must still be the one
        // that was requested when the response arrives.
        if (page == 1)
            liveAdapter.setNewData(response.getRooms());
        else
            liveAdapter.addData(response.getRooms());

        // Example with total 25 and page size 10: the lists hold 10, then 20, then 25 items, and
        // at 25 load-more ends. An empty page also ends it, which covers a total the list never
        // reaches.
        if (response.getRooms().isEmpty() || liveAdapter.getData().size() >= response.getTotal())
            liveAdapter.loadMoreEnd();

        // The next load-more asks for the following page.
        page++;
    }

    @Override
    public void showHistoryList(LiveRoomListResponse response) {
        refreshLayout.setRefreshing(false);
        // Same paging rules as showLiveList, applied to the history adapter.
        if (page == 1)
            historyAdapter.setNewData(response.getRooms());
        else
            historyAdapter.addData(response.getRooms());

        if (response.getRooms().isEmpty() || historyAdapter.getData().size() >= response.getTotal())
            historyAdapter.loadMoreEnd();

        page++;
    }

    @Override
    public void openRecordRoom(EnterRoomInfo enterRoomInfo) {
        // All four permissions must be granted before the record room opens. A refusal lands in
        // onError.
        permissionRequester.request(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new PermissionObserver() {

                    @Override
                    public void onComplete() {
                        // Even with the permissions granted, the room opens only if ScreenUtils
                        // reports the camera as usable. Otherwise a toast is shown.
                        if (ScreenUtils.isCameraAvailable()) {
                            LiveRoomActivity.start(activity, enterRoomInfo);
                        } else {
                            getAppStore().showToast("摄像头不可用");
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        getAppStore().showToast("请在设置中打开摄像头及录音权限");
                    }
                });
    }

    @Override
    public void openLiveShow(EnterRoomInfo info) {
        // Level 1 opens the vertical player. Any other level opens the horizontal one.
        if (info.getLevel().intValue() == 1) {
            LiveShowVActivity.start(activity, info);
        } else {
            LiveShowHActivity.launch(activity, info);
        }
    }

    @Override
    public void showReview(LiveReviewResponse response) {
        ScreenCapActivity.start(activity, response);
    }

    @Override
    public void startPublish(Long roomId, int maxLevel) {
        presenter.startPublish(roomId, maxLevel);
    }

    @Override
    public void showLiveClosedDialog() {
        // Prevents a second show while the dialog is already on screen.
        if (!liveClosedDialog.isShowing()) {
            liveClosedDialog.show();
        }
    }

    @Override
    public void onLiveNotStarted() {
        getAppStore().showToast("直播还未开始");
        // Clears a progress indicator that may have been shown when the request began.
        hideProgress();
    }

    @Override
    public void onDmsDisconnected() {
        getAppStore().showToast("正在断开dms连接，请稍候再试！");
    }

    /**
     * Built once and reused. Cancel only dismisses the dialog. The positive button fetches the
     * review for the room last stored in enterRoomParams.
     */
    private void initLiveClosedDialog() {
        liveClosedDialog = new MaterialDialog.Builder(activity)
                .content(getResources().getString(R.string.live_closed))
                .positiveColorRes(R.color.colorPrimary)
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        liveClosedDialog.dismiss();
                    }
                })
                .negativeColorRes(R.color.font_black)
                .positiveText("去观看")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        liveClosedDialog.dismiss();
                        presenter.fetchReview(ScreenUtils.toMap(enterRoomParams));
                    }
                })
                .build();
    }

    public void showAccreditDialog(int status) {
        // Stored in a field because the callback is attached only once. It reads this field at
        // submit time, so it sees the status from the latest call.
        accreditStatus = status;
        if (accreditDialog == null) {
            accreditDialog = new AccreditDialog();
            accreditDialog.setCallback(new AccreditDialog.OnAccreditListener() {
                @Override
                public void onCodeSubmitted(String code) {
                    // The code is attached to the shared request. Status 3 goes to the review, and
                    // any other status enters the live room.
                    enterRoomParams.setAccreditCode(code);
                    if (accreditStatus == 3) {
                        presenter.fetchReview(ScreenUtils.toMap(enterRoomParams));
                    } else {
                        presenter.enterLiveRoom(ScreenUtils.toMap(enterRoomParams));
                    }
                }
            });
        }

        // Avoids adding the same dialog fragment twice when it is already showing.
        if (!accreditDialog.isAdded()) {
            accreditDialog.show(getFragmentManager(), AccreditDialog.TAG);
        }
    }

    @Override
    public void showLoading() {
        // Progress is shown only while canLoadMore is true. It starts true.
        if (canLoadMore) showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showError(String s) {
        // Hides progress before the toast, so a failed request does not leave the indicator
        // spinning.
        hideProgress();
        getAppStore().showToast(s);
    }
}
