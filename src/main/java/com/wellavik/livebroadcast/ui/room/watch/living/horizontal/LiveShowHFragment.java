/*
 * Runs the landscape viewer screen of a live room. initViews builds the widgets, reads the
 * EnterRoomInfo argument, starts playback and asks the presenter to connect, then wires the
 * listeners. Room events come back through the LiveRoomView callbacks, which push lines into the
 * bullet-screen fragment, keep a six-slot list of recent speakers and track whether this user is
 * silenced. The top, right and bottom control bars share one five-second CountDownTimer that
 * slides them out; taps and control use restart it. The soft-keyboard listener pauses that timer
 * and lifts the bottom bar above the keyboard, and the system bars are hidden again whenever they
 * reappear.
 */
package com.wellavik.livebroadcast.ui.room.watch.living.horizontal;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellavik.livebroadcast.entity.ChatMessage;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.wellavik.livebroadcast.frame.base.BaseFrameFragment;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.wellavik.livebroadcast.net.NetworkStateEvent;
import com.wellavik.livebroadcast.ui.room.watch.dialog.FreezeDialog;
import com.wellavik.livebroadcast.ui.room.watch.dialog.InformDialog;
import com.wellavik.livebroadcast.ui.room.watch.dialog.PersonalInfoDialog;
import com.wellavik.livebroadcast.ui.room.watch.living.horizontal.bulletscreen.BulletScreenFragment;
import com.wellavik.livebroadcast.ui.room.watch.player.LiveIJKPlayerFragment;
import com.wellavik.livebroadcast.ui.widget.ConfirmDialog;
import com.wellavik.livebroadcast.ui.widget.LiveMediaControllerView;
import com.wellavik.livebroadcast.utils.KeyboardHeightProvider;
import com.wellavik.livebroadcast.utils.ScreenUtils;
import com.pridalin.mall.R;

import app.live.adapter.LiveShowSpeakerAdapter;
import app.live.bean.LiveBaseBean;
import app.listener.ItemClickListener;
import app.live.presenter.LivePresenterContract;
import app.live.presenter.LiveRoomModelImpl;
import app.live.presenter.LiveRoomPresenterImpl;

public class LiveShowHFragment extends BaseFrameFragment<LiveRoomPresenterImpl, LiveRoomModelImpl> implements
        LivePresenterContract.LiveRoomView {

    /**
     * Tag under which LiveShowHActivity shows this fragment.
     */
    public static String FRAGMENT_TAG = LiveShowHFragment.class.getSimpleName();

    /**
     * Message kinds passed to BulletScreenFragment.sendDanmaku; the chain gives 1 to 4, so each
     * kind has its own value.
     */
    public final static int TYPE_ANCHOR = 1;
    public final static int TYPE_VIEWER = TYPE_ANCHOR + 1;
    public final static int TYPE_SYSTEM = TYPE_VIEWER + 1;
    public final static int TYPE_USER = TYPE_SYSTEM + 1;

    @BindView(R.id.live_show_h_layout)
    FrameLayout rootLayout;
    @BindView(R.id.live_show_h_top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.live_show_h_right_layout)
    LinearLayout rightLayout;
    @BindView(R.id.live_show_h_bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.live_show_h_head_image)
    SimpleDraweeView anchorHeadImg;
    @BindView(R.id.live_show_h_name)
    TextView anchorName;
    @BindView(R.id.live_show_h_state)
    TextView liveShowState;
    @BindView(R.id.live_show_h_message_icon)
    CheckBox messageIcon;
    @BindView(R.id.live_show_h_message_edit)
    EditText messageEdit;
    @BindView(R.id.live_show_h_inform_icon)
    ImageView informIcon;
    @BindView(R.id.live_show_h_exit_icon)
    ImageView exitIcon;
    @BindView(R.id.live_show_h_online_count)
    TextView onlineCount;
    @BindView(R.id.live_show_h_weight_layout)
    RelativeLayout weightLayout;
    @BindView(R.id.live_show_h_play_layout)
    LiveMediaControllerView mMediaController;
    @BindView(R.id.live_show_h_speaker_recycler)
    RecyclerView speakerRecycler;

    private LiveShowSpeakerAdapter speakerAdapter;

    private View decorView;
    /**
     * True while the three control bars are visible; initViews sets it once the first hide
     * countdown has started.
     */
    private boolean controlsShown = false;
    private boolean keyboardShowing = false;
    /**
     * When true, the send action shows a toast instead of calling presenter.sendChatMessage. It is
     * set from the room info at load and toggled by silence messages that name myUserId.
     */
    private boolean silenced = false;
    private boolean viewDestroyed = true;
    /**
     * Set when the user accepts playback on mobile data. Any non-mobile network event clears it,
     * so the prompt appears again on the next switch to mobile.
     */
    private boolean continueWatching = false;
    /**
     * Seeded from roomInfo.getVipLevel and raised by one in each onUserEntered.
     */
    private int viewerCount;
    /**
     * Own user id as text, compared with the userId string inside silence messages.
     */
    private String myUserId;

    private CountDownTimer hideTimer;
    private BulletScreenFragment bulletScreen;
    private EnterRoomInfo roomInfo;

    private Animation topInAnim;
    private Animation topOutAnim;
    private Animation bottomInAnim;
    private Animation bottomOutAnim;
    private Animation rightInAnim;
    private Animation rightOutAnim;

    private KeyboardHeightProvider keyboardHelper;
    /**
     * When the keyboard appears, this pauses the auto-hide timer and removes the right bar so the
     * bottom bar can sit above the keyboard. When it hides, the timer restarts and the right bar
     * returns only if the controls were showing.
     */
    private KeyboardHeightProvider.KeyboardHeightListener keyboardListener = new KeyboardHeightProvider.KeyboardHeightListener() {
        @Override
        public void onKeyboardHeightChanged(int height) {
            keyboardShowing = true;
            hideTimer.cancel();
            rightLayout.startAnimation(rightOutAnim);
            rightLayout.setVisibility(View.GONE);
            // The margin is the reported height less the status bar height; for example 800 - 60
            // leaves a 740-pixel gap under the bottom bar.
            int gap = height - ScreenUtils.getStatusBarHeight(getActivity());
            setBottomMargin(gap);
        }

        @Override
        public void onKeyboardHidden() {
            keyboardShowing = false;
            // The top bar's visibility stands for all three bars. If a timeout hid them while
            // typing, the right bar stays hidden.
            if (topLayout.getVisibility() == View.VISIBLE) {
                hideTimer.start();
                rightLayout.startAnimation(rightInAnim);
                rightLayout.setVisibility(View.VISIBLE);
            }
            setBottomMargin(0);
            hideSystemUi();
        }
    };

    private MaterialDialog networkDialog;
    private MaterialDialog exitDialog;
    private PersonalInfoDialog personalInfoDialog;
    private InformDialog informDialog;
    private FreezeDialog closedDialog;
    private ConfirmDialog tipDialog;
    private ConfirmDialog startTimeDialog;

    /**
     * The bundle is expected to carry the EnterRoomInfo parcelable under "executor".
     */
    public static LiveShowHFragment newInstance(Bundle bundle) {
        final LiveShowHFragment instance = new LiveShowHFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_live_show_h;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Order matters here. bulletScreen must exist before bindListeners sets its listener, and
     * hideTimer is only created inside bindListeners, so starting the timer comes last.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        initWidgets();
        loadRoomInfo();
        initDialogs();
        initSpeakerList();
        bindListeners();

        hideTimer.start();
        controlsShown = true;
    }

    private void initWidgets() {
        // Measures the soft keyboard over the root layout; the listener is added in bindListeners
        // and removed in onDestroyView.
        keyboardHelper = new KeyboardHeightProvider(rootLayout);
        decorView = getActivity().getWindow().getDecorView();

        topInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_in);
        topOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_out);
        rightInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in);
        rightOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out);
        bottomInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        bottomOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);

        // Added through the fragment manager into the danmu container, not as a child fragment.
        bulletScreen = BulletScreenFragment.newInstance();
        getFragmentManager().beginTransaction()
                .add(R.id.live_show_h_danmu_fragment, bulletScreen)
                .commit();

        myUserId = String.valueOf(UserManager.getInstance().getUser().getUserId());
    }

    /**
     * When the argument is missing nothing below runs, so there is no playback and no connection.
     */
    private void loadRoomInfo() {
        roomInfo  = getArguments().getParcelable("executor");
        if (roomInfo != null) {
            if (roomInfo.getVipLevel() != null) {
                viewerCount = roomInfo.getVipLevel();
                onlineCount.setText(getResources().getText(R.string.live_room_air) + String.valueOf(viewerCount));
            }
            anchorName.setText(roomInfo.getNotice());
            getImageLoader().displayUrl(anchorHeadImg, roomInfo.getWelcome(), null);
            if (roomInfo.getOnlineCount() != null) {
                // An online count of exactly 1 starts this user silenced.
                if (roomInfo.getOnlineCount() == 1) {
                    silenced = true;
                }
            }
            // maxCount 0 hides the media controller and plays the cover URL when present, or else
            // shows the not-started dialog. maxCount 1 shows the controller and plays chatUrl. Any
            // other value plays nothing but still connects.
            if (roomInfo.getMaxCount() == 0) {
                mMediaController.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(roomInfo.getCover())) {
                    playVideo(roomInfo.getCover());
                } else {
                    showNotStartedDialog();
                }
            } else if (roomInfo.getMaxCount() == 1){
                mMediaController.setVisibility(View.VISIBLE);
                playVideo(roomInfo.getChatUrl());
            }
            // Runs for every room with info, including one whose stream has not started.
            presenter.connect(roomInfo.getAnchorName(), roomInfo.getIp(), roomInfo.getPort(), roomInfo.getToken());
        }
    }

    /**
     * Each call adds a new player fragment into the video container. The controller is attached
     * before the transaction so the player can drive it.
     */
    private void playVideo(String url) {
        final LiveIJKPlayerFragment playerFragment = LiveIJKPlayerFragment.newInstance(url);
        playerFragment.setMediaController(mMediaController);
        getFragmentManager().beginTransaction().add(R.id.live_show_h_video_fragment, playerFragment).commit();
    }


    @Override
    public void onNetworkState(NetworkStateEvent event) {
        // On mobile data the confirm dialog opens unless the user already chose to continue.
        if (event.getType() == NetworkStateEvent.TYPE_MOBILE) {
            if (!continueWatching) {
                networkDialog.show();
            }
        } else {
            continueWatching = false;
        }
    }

    private void initSpeakerList() {
        speakerAdapter = new LiveShowSpeakerAdapter();

        // Six columns, matching the six-item cap in addSpeaker, so the recent speakers fill one
        // row.
        speakerRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        speakerRecycler.setAdapter(speakerAdapter);
    }

    private void bindListeners() {
        // Any change to system UI visibility, such as a swipe that reveals the bars, reapplies the
        // immersive flags.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUi();
            }
        });
        keyboardHelper.addListener(keyboardListener);
        // Tapping a speaker shows that message author's avatar and nickname in the shared
        // PersonalInfoDialog.
        speakerRecycler.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(personalInfoDialog == null) {
                    personalInfoDialog = new PersonalInfoDialog();
                }
                personalInfoDialog.showWithInfo(getFragmentManager(),
                        PersonalInfoDialog.TAG,
                        speakerAdapter.getItem(position).getUser().getAvatar(),
                        speakerAdapter.getItem(position).getUser().getNickname());
            }
        });
        messageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for every action means the editor's default handling never runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                        if (!silenced) {
                            presenter.sendChatMessage(v.getText().toString().trim());
                            v.setText("");
                            ScreenUtils.hideKeyboard(activity);
                        } else {
                            getAppStore().showToast("您已被主播禁言");
                        }
                        // Hides the keyboard again through InputMethodManager, whether the message
                        // was sent or the user is silenced; this uses the focused view's window
                        // token.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        }
                        hideSystemUi();
                    } else {
                        getAppStore().showToast("不能为空");
                    }
                }
                return true;
            }
        });
        bulletScreen.setListener(new BulletScreenFragment.Listener() {
            @Override
            public void onViewTap() {

            }

            @Override
            public void onDanmakuTap() {

            }
        });
        // A tap on the video area closes the keyboard if it is open. It then restarts the
        // countdown when the bars are shown, or slides them back in and starts the countdown.
        weightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardShowing) {
                    ScreenUtils.hideKeyboard(getActivity());
                }
                if (controlsShown) {
                    resetHideTimer();
                } else {
                    animateControls(topInAnim, rightInAnim, bottomInAnim, View.VISIBLE);
                    hideTimer.start();
                    controlsShown = true;
                }
            }
        });
        // Only onFinish matters here. With the interval equal to the 5000 ms total, it fires once,
        // five seconds after each start or restart.
        hideTimer = new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                animateControls(topOutAnim, rightOutAnim, bottomOutAnim, View.GONE);
                controlsShown = false;
            }
        };
        // Checked hides the input field (INVISIBLE keeps its space) and the danmaku view;
        // unchecked shows both. Each toggle restarts the hide countdown.
        messageIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                resetHideTimer();
                if (isChecked) {
                    messageEdit.setVisibility(View.INVISIBLE);
                    bulletScreen.hideDanmakuView();
                } else {
                    messageEdit.setVisibility(View.VISIBLE);
                    bulletScreen.showDanmakuView();
                }
            }
        });
        mMediaController.setOnCtrlClickListener(new LiveMediaControllerView.OnCtrlClickListener() {
            @Override
            public void onCtrlClick() {
                resetHideTimer();
            }
        });
    }

    private void hideSystemUi() {
        // Immersive sticky full screen, with the layout extending under both system bars;
        // LAYOUT_STABLE keeps insets fixed as the bars come and go.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    private void updateLiveInfo(LiveBaseBean.LiveInfo info) {
    }

    /**
     * Keeps the most recent speakers first, one entry per user id. Entries for the message's user
     * are removed, the message goes in at index 0, and a seventh item is dropped. For example, six
     * entries plus a new user gives seven, and index 6, the oldest, is removed.
     */
    private void addSpeaker(ChatMessage message) {
        for (int i = 0; i < speakerAdapter.getItemCount(); i++) {
            if (TextUtils.equals(String.valueOf(speakerAdapter.getItem(i).getUser().getUserId()), String.valueOf(message.getUser().getUserId()))) {
                speakerAdapter.remove(i);
            }
        }

        speakerAdapter.addData(0, message);
        if (speakerAdapter.getItemCount() > 6) {
            speakerAdapter.remove(6);
        }
    }

    public void setBottomMargin(int gap) {
        // Replaces the bottom bar's layout params outright: full width, wrap height, pinned to the
        // parent bottom with gap as the bottom margin. A gap of 0 puts it back on the edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, 0, gap);
        bottomLayout.setLayoutParams(layoutParams);
    }

    /**
     * Animation and visibility are set together for each bar, so the slide plays and the final
     * state holds.
     */
    private void animateControls(Animation topAnim, Animation rightAnim, Animation bottomAnim, int visibility) {
        topLayout.startAnimation(topAnim);
        topLayout.setVisibility(visibility);
        rightLayout.startAnimation(rightAnim);
        rightLayout.setVisibility(visibility);
        bottomLayout.startAnimation(bottomAnim);
        bottomLayout.setVisibility(visibility);
    }

    @OnClick(R.id.live_show_h_head_image)
    void headClick() {
        // Shares one PersonalInfoDialog with the speaker list.
        if(personalInfoDialog == null) {
            personalInfoDialog = new PersonalInfoDialog();
        }
        // Shows the anchor with the same fields loadRoomInfo puts in the header: getWelcome as the
        // image and getNotice as the name.
        personalInfoDialog.showWithInfo(getFragmentManager(), PersonalInfoDialog.TAG, roomInfo.getWelcome(), roomInfo.getNotice());
    }

    @OnClick(R.id.live_show_h_exit_icon)
    void exitIconClick() {
        // Keeps a second tap from reopening a dialog already on screen.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    @OnClick(R.id.live_show_h_inform_icon)
    void informIconClick() {
        // Built once. A chosen reason code goes to presenter.reportRoom with the room id and the
        // user's nickname, and success comes back through onReported.
        if (informDialog == null) {
            informDialog = new InformDialog();
            informDialog.setListener(new InformDialog.InformSelectListener() {
                @Override
                public void onItemSelected(int code) {
                    presenter.reportRoom(roomInfo.getRoomId(), UserManager.getInstance().getUser().getNickname(), code);
                }
            });
        }
        // isAdded stops a second show while the dialog fragment is still attached.
        if (!informDialog.isAdded()) {
            informDialog.showWithReason(getFragmentManager(),
                    InformDialog.TAG,
                    UserManager.getInstance().getUser().getNickname(),
                    roomInfo.getRoomId());
        }
    }

    @Override
    public void onReported() {
        getAppStore().showToast("举报成功");
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Builds the FreezeDialog once and shows it; its confirm button finishes the activity.
     */
    @Override
    public void onRoomJoined() {
        if (closedDialog == null) {
            closedDialog = new FreezeDialog(getActivity());
            closedDialog.setListener(new FreezeDialog.FreezeListener() {
                @Override
                public void onSureClick() {
                    getActivity().finish();
                }
            });
        }
        closedDialog.show();
    }

    /**
     * Built on the first call only, so later calls reuse the first title, message and button
     * texts. Cancel finishes the activity; confirm does nothing.
     */
    public void showConfirmDialog(String title, String message, String cancel, String confirm) {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(getActivity(), title, message, cancel, confirm);
            tipDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    getActivity().finish();
                }
            });
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    public void showNotStartedDialog() {
        if (startTimeDialog == null) {
            // The message takes roomInfo.getExtra once, at first build; cancel in this dialog
            // finishes the activity.
            String message = "开播时间是" + roomInfo.getExtra() + "。欢迎到时收看！";
            startTimeDialog = new ConfirmDialog(getActivity(),
                    "提示",
                    message,
                    "关闭", "确定");
            startTimeDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    getActivity().finish();
                }
            });
        }
        if (!startTimeDialog.isShowing()) {
            startTimeDialog.show();
        }
    }

    /**
     * Expects a "chatMsg" field in the content. Anchor messages get the anchor type and prefix and
     * never enter the speaker list. The input field keeps what the user is typing.
     */
    @Override
    public void onChatMessage(ChatMessage message) {
        // Both ids are compared as strings, so the user id and the anchor id need not share a
        // type.
        if (TextUtils.equals(String.valueOf(message.getUser().getUserId()), String.valueOf(roomInfo.getAnchorId()))) {
            bulletScreen.sendDanmaku(TYPE_ANCHOR, "主播：" + message.getData().get("chatMsg").getAsString());
        } else {
            bulletScreen.sendDanmaku(TYPE_USER, message.getUser().getNickname() + "：" + message.getData().get("chatMsg").getAsString());
        }
        if (!TextUtils.equals(String.valueOf(message.getUser().getUserId()), String.valueOf(roomInfo.getAnchorId()))) {
            addSpeaker(message);
        }
    }

    @Override
    public void onSilenceChanged(ChatMessage message) {
        // Type 5 marks a user silenced and type 6 unsilenced. Both read username and userId from
        // the silentInfo object, and only a userId equal to myUserId changes this user's flag.
        if (message.getType() == 5) {
            // 禁言
            bulletScreen.sendDanmaku(TYPE_SYSTEM, "系统：用户 " + message.getData().getAsJsonObject("silentInfo").get("username").getAsString() + " 被禁言了");
            if (TextUtils.equals(message.getData().getAsJsonObject("silentInfo").get("userId").getAsString(), myUserId)) {
                silenced = true;
            }
        } else if (message.getType() == 6) {
            // 解禁
            bulletScreen.sendDanmaku(TYPE_SYSTEM, "系统：用户 " + message.getData().getAsJsonObject("silentInfo").get("username").getAsString() + " 解除了禁言");
            if (TextUtils.equals(message.getData().getAsJsonObject("silentInfo").get("userId").getAsString(), myUserId)) {
                silenced = false;
            }
        }
    }

    @Override
    public void onUserEntered(ChatMessage message) {
        int type;
        // The anchor's entry gets the anchor style and everyone else the system style; the
        // entering user also goes to the top of the speaker list.
        if (TextUtils.equals(String.valueOf(message.getUser().getUserId()), String.valueOf(roomInfo.getAnchorId()))) {
            type = TYPE_ANCHOR;
        } else {
            type = TYPE_SYSTEM;
        }
        bulletScreen.sendDanmaku(type, "系统：用户 " + message.getUser().getNickname() + " 进入了房间");
        // The count text is written before the increment below.
        onlineCount.setText(getResources().getText(R.string.live_room_air) + String.valueOf(viewerCount));

        viewerCount++;
        addSpeaker(message);
    }

    @Override
    public void onUserLeft(ChatMessage message) {
        // Only posts a leave line; the count and the speaker list are unchanged.
        int type;
        if (TextUtils.equals(String.valueOf(message.getUser().getUserId()), String.valueOf(roomInfo.getAnchorId()))) {
            type = TYPE_ANCHOR;
        } else {
            type = TYPE_SYSTEM;
        }
        bulletScreen.sendDanmaku(type, "系统：用户 " + message.getUser().getNickname() + " 离开了房间");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the full-screen flags on every resume.
        hideSystemUi();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Network prompt: continue sets continueWatching and dismisses, and exit finishes the
     * activity. Exit prompt: the negative button finishes the activity and the positive callback
     * does nothing.
     */
    private void initDialogs() {
        networkDialog = new MaterialDialog.Builder(activity)
                .content("当前网络使用的是移动流量，是否继续观看")
                .positiveColorRes(R.color.colorPrimary)
                .positiveText("继续")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        continueWatching = true;
                        networkDialog.dismiss();
                    }
                })
                .negativeColorRes(R.color.font_black)
                .negativeText("退出")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        activity.finish();
                    }
                })
                .build();
        exitDialog = new MaterialDialog.Builder(activity)
                .content("是否退出当前直播？")
                .positiveColorRes(R.color.font_black)
                .positiveText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .negativeColorRes(R.color.font_black)
                .negativeText("确定")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        activity.finish();
                    }
                })
                .build();
    }

    @Override
    public void onDestroyView() {
        // Removes the keyboard listener and cancels the countdown, so neither touches views after
        // they are gone.
        if (keyboardHelper != null) {
            keyboardHelper.removeListener(keyboardListener);
        }
        hideTimer.cancel();
        viewDestroyed = true;
        super.onDestroyView();
    }

    private void resetHideTimer() {
        // Cancel then start runs the full five seconds again from now.
        hideTimer.cancel();
        hideTimer.start();
    }
}
