/*
 * Runs the anchor's side of a live broadcast. It hosts the publishing fragment in the video
 * container, opens a chat session through the presenter, and renders the presenter's callbacks
 * (chat, entries, exits, gifts, notices) into a scrolling message list and a recent-audience row
 * of at most six. Room data lives in roomInfo, which is saved to and restored from the
 * instance-state bundle; initViews reads it on its first line, so it must be set by then. Ending
 * the live goes through presenter.closeLive, whose onLiveClosed callback stops publishing and
 * finishes; stop notices and the mobile-data prompt stop the fragment directly. A settings popup
 * anchored on the setting check box toggles camera, beauty, mic and flash on the fragment.
 */
package com.wellavik.livebroadcast.ui.room.record;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellavik.livebroadcast.entity.ChatMessage;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.wellavik.livebroadcast.entity.RoomInfo;
import com.wellavik.livebroadcast.entity.UserSummary;
import com.wellavik.livebroadcast.frame.base.BaseFrameActivity;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.wellavik.livebroadcast.net.NetworkStateEvent;
import com.wellavik.livebroadcast.ui.room.record.dialog.PersonalInfoDialog;
import com.wellavik.livebroadcast.utils.JsonUtils;
import com.wellavik.livebroadcast.utils.KeyboardHeightProvider;
import com.wellavik.livebroadcast.utils.PopupLocationUtils;
import com.wellavik.livebroadcast.utils.ScreenUtils;
import com.pridalin.mall.R;

import app.adapter.live.AudienceAdapter;
import app.adapter.live.BulletScreenAdapter;
import app.event.RxBus;
import app.notify.MessageBuilder;
import app.listener.ItemClickListener;

import java.net.URLDecoder;

public class LiveRoomActivity extends
        BaseFrameActivity<RoomPublisherPresenterImpl, RoomPublisherRepository>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        RoomPublisherContract.RoomPublisherView {

    @BindView(R.id.live_show_v_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.live_show_v_bottom_layout)
    View bottomLayout;
    @BindView(R.id.live_show_v_message_edit)
    EditText mEditTextMessage;
    @BindView(R.id.live_show_bullet_screen)
    RecyclerView mRecyclerViewMessage;
    @BindView(R.id.live_show_v_speaker_recycler)
    RecyclerView mRecyclerViewActiveAudience;
    @BindView(R.id.live_show_v_head_image)
    ImageView mImageViewHead;
    @BindView(R.id.live_show_v_name)
    TextView mTextViewName;
    @BindView(R.id.live_show_v_online_count)
    TextView mTextViewOnlineCount;
    @BindView(R.id.live_show_v_setting_check)
    CheckBox mCheckBoxSetting;
    @BindView(R.id.live_show_v_message_check)
    CheckBox mCheckBoxMsg;

    /**
     * Shown by onNetworkEvent when the connection is mobile data. "Continue" sets
     * skipMobileDataPrompt; "exit" stops publishing and finishes.
     */
    private MaterialDialog lowDataDialog;
    private MaterialDialog errorDialog;
    private MaterialDialog exitDialog;

    private BulletScreenAdapter messageAdapter;
    private AudienceAdapter audienceAdapter;
    private EnterRoomInfo roomInfo;

    private LiveRoomPublisherFragment publisherFragment;
    private PersonalInfoDialog personalInfoDialog;
    private KeyboardHeightProvider keyboardHeightProvider;

    private PopupWindow settingPopup;
    private View settingPopupView;
    private ImageView beautyIcon;
    private ImageView flashIcon;
    private ImageView muteIcon;

    /**
     * Set by the low-data dialog's continue button and cleared by the next mobile-data event, so
     * only that one event skips the prompt.
     */
    private boolean skipMobileDataPrompt = false;
    /**
     * Assigned only in the landscape branch of initViews. hideSystemUi touches it only when level
     * is not 1, which is the same condition.
     */
    private View decorView;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_live_room;
    }

    @Override
    protected Integer getContainerId() {
        return R.id.live_show_v_video;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Level 1 rooms broadcast in portrait with normal system bars. Every other level is
        // landscape and immersive.
        if (roomInfo.getLevel() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            decorView = getWindow().getDecorView();
            // The listener re-applies the immersive flags whenever the system bars change
            // visibility, so bars that reappear after a swipe are hidden again.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    hideSystemUi();
                }
            });
        }

        // The dialogs and the popup are built before anything can show them. The dialog callbacks
        // read publisherFragment only when clicked, so assigning it afterwards is enough.
        initSettingPopup();
        createEndLiveDialog();
        createExitDialog();
        createLowDataDialog();
        personalInfoDialog = new PersonalInfoDialog();
        showAnchorInfo();
        // The provider must exist before initListeners registers keyboardListener on it.
        keyboardHeightProvider = new KeyboardHeightProvider(rootLayout);

        publisherFragment = LiveRoomPublisherFragment.newInstance(
                roomInfo.getSessionId(), roomInfo.getLevel());
        // The fragment goes into the container named by getContainerId, the live_show_v_video
        // view.
        showFragment(publisherFragment, "LiveRoomPublisherFragment", false);

        // The adapters are created before createSession, so the message callbacks that write to
        // them already have them.
        initRecyclerViews();
        presenter.createSession(roomInfo.getAnchorName(), roomInfo.getIp(),
                roomInfo.getPort(), roomInfo.getToken());
        initListeners();
        hideSystemUi();
    }

    private void createExitDialog() {
        // Stored in errorDialog and shown by onStopNotice for code 1. Its only action stops
        // publishing and then finishes the activity.
        errorDialog = new MaterialDialog.Builder(this)
                .buttonsGravity(GravityEnum.CENTER).cancelable(false)
                .negativeText("退出").negativeColorRes(R.color.colorPrimary)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Publishing is stopped before finish so the stream ends together with the
                        // screen.
                        publisherFragment.stopPublish();
                        LiveRoomActivity.this.finish();
                    }
                })
                .build();
    }

    private void createLowDataDialog() {
        lowDataDialog = new MaterialDialog.Builder(this)
                .content("当前网络使用的是移动流量，是否继续直播").positiveColorRes(R.color.colorPrimary)
                .positiveText("继续")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The flag makes the very next mobile-data event pass silently. The event
                        // after that prompts again.
                        skipMobileDataPrompt = true;
                        lowDataDialog.dismiss();
                    }
                })
                .negativeColorRes(R.color.font_black).negativeText("退出")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        publisherFragment.stopPublish();
                        LiveRoomActivity.this.finish();
                    }
                })
                .build();
    }

    private void createEndLiveDialog() {
        // Stored in exitDialog and shown from the exit icon and the back key. Confirming asks the
        // presenter to close the live of roomId; nothing here finishes the activity.
        exitDialog = new MaterialDialog.Builder(this)
                .content("是否结束当前直播").contentGravity(GravityEnum.CENTER)
                .canceledOnTouchOutside(true).buttonsGravity(GravityEnum.CENTER)
                .negativeColorRes(R.color.black).negativeText("结束直播")
                .positiveText("取消").positiveColorRes(R.color.colorPrimary)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.closeLive(roomInfo.getRoomId());
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        exitDialog.dismiss();
                    }
                }).build();
    }

    private void initRecyclerViews() {
        mRecyclerViewMessage
                .setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new BulletScreenAdapter();
        mRecyclerViewMessage.setAdapter(messageAdapter);
        // A tap opens the person card for the message's user. Messages of any other type are
        // ignored.
        mRecyclerViewMessage.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter,
                                    View view, int position) {
                ChatMessage msg = messageAdapter.getItem(position);
                // Types 1 to 4 carry the sender in getUser. The card is skipped when the sender is
                // the current user.
                if (msg.getType() == 1
                        || msg.getType() == 2
                        || msg.getType() == 3
                        || msg.getType() == 4) {
                    // isAdded guards against showing the same dialog fragment a second time while
                    // it is already attached.
                    if (!personalInfoDialog.isAdded()
                            && !msg.getUser().getUserId()
                            .equals(UserManager
                                    .getInstance().getUser()
                                    .getUserId())) {
                        personalInfoDialog.showDialog(
                                getSupportFragmentManager(),
                                PersonalInfoDialog.TAG, toSummary(msg.getUser()));
                    }
                }

                // Types 5 and 6 carry the user as JSON under the "silentInfo" key of the data
                // object, not in getUser. This branch has no self check.
                if (msg.getType() == 5
                        || msg.getType() == 6) {
                    if (!personalInfoDialog.isAdded()) {
                        UserSummary user = JsonUtils.fromJson(msg.getData()
                                .get("silentInfo").toString(), UserSummary.class);
                        personalInfoDialog.showDialog(getSupportFragmentManager(),
                                PersonalInfoDialog.TAG, user);
                    }

                }
            }

        });
        // Six columns match the cap of six that addAudience keeps, so the row fits on one line.
        mRecyclerViewActiveAudience.setLayoutManager(new GridLayoutManager(
                this, 6));

        audienceAdapter = new AudienceAdapter();
        mRecyclerViewActiveAudience.setAdapter(audienceAdapter);
        mRecyclerViewActiveAudience.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter,
                                    View view, int position) {
                UserSummary info = audienceAdapter.getItem(position);
                // Unlike the message list, this tap has no self check, since addAudience never
                // inserts the current user.
                if (!personalInfoDialog.isAdded()) {
                    personalInfoDialog.showDialog(getSupportFragmentManager(),
                            PersonalInfoDialog.TAG, info);
                }
            }

        });
    }

    private void showAnchorInfo() {
        // The header shows the logged-in user (the anchor), not data from roomInfo.
        getImageLoader().displayUrl(mImageViewHead,
                UserManager.getInstance().getUser().getAvatar(), null);
        mTextViewName
                .setText(UserManager.getInstance().getUser().getNickname());
        // The popularity label shows roomInfo's vip level. onViewerEntered increments that same
        // value and rewrites this label.
        mTextViewOnlineCount.setText("人气 : " + roomInfo.getVipLevel());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // roomInfo is assigned only when a saved bundle is passed. Otherwise the field keeps
        // whatever value it already holds.
        if (null != savedInstanceState)
            roomInfo = savedInstanceState.getParcelable("roomInfo");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A recreated screen (e.g. after its own orientation request) reads the room back here.
        outState.putParcelable("roomInfo", roomInfo);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError(String msg) {
        // Presenter errors surface only as a toast. showLoading, hideLoading and showEmpty do
        // nothing on this screen.
        getAppStore().showToast(msg);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    private void initListeners() {
        keyboardHeightProvider.addListener(keyboardListener);
        mEditTextMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for every action, not only send, consumes each IME action on this
                // field.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Whitespace-only text counts as empty and gets the "不能为空" toast. The trimmed
                    // text is what gets sent.
                    if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                        presenter.sendChatMessage(v.getText()
                                .toString().trim());
                        // The field is cleared and the keyboard hidden only after a send.
                        mEditTextMessage.setText("");
                        ScreenUtils.hideKeyboard(LiveRoomActivity.this);
                    } else {
                        getAppStore().showToast("不能为空");
                    }
                }
                return true;
            }
        });
        mCheckBoxSetting.setOnCheckedChangeListener(this);
        mCheckBoxMsg.setOnCheckedChangeListener(this);
    }

    /**
     * Moves the bottom bar up by the given margin, e.g. above the soft keyboard.
     */
    public void setBottomMargin(int bottomMargin) {

        // Fresh params replace any earlier ones, keeping the bar full width, content height and
        // bottom-aligned. Only the bottom margin varies.
        RelativeLayout.LayoutParams paramsSide = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSide.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsSide.setMargins(0, 0, 0, bottomMargin);
        bottomLayout.setLayoutParams(paramsSide);
    }

    public static void start(Context context, EnterRoomInfo info) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        // The extra key matches the "roomInfo" key that onSaveInstanceState writes and initData
        // reads.
        intent.putExtra("roomInfo", info);
        context.startActivity(intent);
    }

    @Override
    @OnClick({R.id.live_show_v_layout, R.id.live_show_v_setting_check,
            R.id.live_show_v_message_check, R.id.live_show_v_exit_icon})
    public void onClick(View v) {
        // Clicks on the two check boxes match no case here; their effect comes through
        // onCheckedChanged. The four live_popup_* ids come from the popup view, whose children
        // initSettingPopup wires to this method.
        switch (v.getId()) {
            case R.id.live_show_v_layout:
                ScreenUtils.hideKeyboard(this);
                break;
            case R.id.live_show_v_exit_icon:
                exitDialog.show();
                break;
            // Turning the camera also unchecks the setting box explicitly, on top of what the
            // dismiss listener does.
            case R.id.live_popup_turn:
                publisherFragment.toggleCamera();
                dismissSettingPopup();
                mCheckBoxSetting.setChecked(false);
                break;
            case R.id.live_popup_beauty:
                // Each toggle returns the new state, and the icon's selected flag mirrors it.
                beautyIcon.setSelected(publisherFragment.toggleBeauty());
                dismissSettingPopup();
                break;
            case R.id.live_popup_mute:
                muteIcon.setSelected(publisherFragment.toggleMic());
                dismissSettingPopup();
                break;
            case R.id.live_popup_flashlight:
                flashIcon.setSelected(publisherFragment.toggleFlash());
                dismissSettingPopup();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it always asks through exitDialog.
        exitDialog.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the popup is open, activity-level touches are swallowed. The popup is not
        // outside-touchable, so it closes only through its own buttons or the setting check box.
        if (settingPopup.isShowing()) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private void initSettingPopup() {
        settingPopupView = LayoutInflater.from(this).inflate(
                R.layout.livesetting_popup, null);

        settingPopupView.findViewById(R.id.live_popup_beauty).setOnClickListener(this);
        settingPopupView.findViewById(R.id.live_popup_flashlight).setOnClickListener(this);
        settingPopupView.findViewById(R.id.live_popup_mute).setOnClickListener(this);
        settingPopupView.findViewById(R.id.live_popup_turn).setOnClickListener(this);

        beautyIcon = settingPopupView.findViewById(R.id.image_beauty);
        flashIcon = settingPopupView.findViewById(R.id.image_flash);
        muteIcon = settingPopupView.findViewById(R.id.image_music);

        // Initial icon states are beauty on, flash off and mute icon selected. Each toggle flips
        // these in onClick.
        beautyIcon.setSelected(true);
        flashIcon.setSelected(false);
        muteIcon.setSelected(true);


        settingPopup = new PopupWindow(settingPopupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        settingPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        settingPopup.setOutsideTouchable(false);
        settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The listener is detached while unchecking, so onCheckedChanged does not run and
                // call dismissSettingPopup again during this dismiss. It is then re-attached.
                mCheckBoxSetting.setOnCheckedChangeListener(null);
                mCheckBoxSetting.setChecked(false);
                mCheckBoxSetting.setOnCheckedChangeListener(LiveRoomActivity.this);
            }
        });
    }

    private void showSettingPopup() {
        if (!settingPopup.isShowing()) {
            // PopupLocationUtils computes window x and y for the popup relative to the check box.
            // They are passed with NO_GRAVITY, so they are used as absolute coordinates.
            int[] location = PopupLocationUtils.getLocation(mCheckBoxSetting,
                    settingPopupView);
            settingPopup.showAtLocation(mCheckBoxSetting, Gravity.NO_GRAVITY,
                    location[0], location[1]);
        }
    }

    private void dismissSettingPopup() {
        if (settingPopup.isShowing()) {
            settingPopup.dismiss();
        }
    }

    private void addAudience(ChatMessage msg) {
        // The current user is never added to the audience row. The match compares the sender's
        // user id with the current user's.
        if (!msg
                .getUser()
                .getUserId()
                .equals(UserManager.getInstance()
                        .getUser().getUserId())) {
            UserSummary audience = toSummary(msg.getUser());

            // The row keeps the most recent speakers first, with membership decided by
            // UserSummary's equals. A user already present at index 3 moves to index 0 and the
            // size stays the same.
            if (audienceAdapter.getData().contains(audience)) {
                int position = audienceAdapter.getData().indexOf(audience);
                audienceAdapter.remove(position);
                audienceAdapter.addData(0, audience);
            } else {
                // A new user arriving with six already shown evicts the last entry (index 5)
                // before inserting at 0, so the row never exceeds six.
                if (audienceAdapter.getData().size() >= 6) {
                    audienceAdapter.remove(audienceAdapter.getData().size() - 1);
                }
                audienceAdapter.addData(0, audience);
            }
        }
    }

    /**
     * The chat sender as the audience row and the person card take it (the forbid.do keys).
     */
    private UserSummary toSummary(RoomInfo sender) {
        UserSummary user = new UserSummary();
        // String.valueOf turns the sender's id into the String form that UserSummary stores and
        // that the self checks compare.
        user.setUserId(String.valueOf(sender.getUserId()));
        user.setUsername(sender.getNickname());
        user.setUserIcon(sender.getAvatar());
        return user;
    }

    private KeyboardHeightProvider.KeyboardHeightListener keyboardListener = new KeyboardHeightProvider.KeyboardHeightListener() {

        @Override
        public void onKeyboardHeightChanged(int height) {
            // The navigation bar height is subtracted from the keyboard height. For example, a
            // keyboard of 800 px with a 120 px bar lifts the input bar by 680 px.
            setBottomMargin(height - ScreenUtils.getNavigationBarHeight(LiveRoomActivity.this));
        }

        @Override
        public void onKeyboardHidden() {
            setBottomMargin(0);
        }

    };

    @Override
    public void onLiveClosed() {
        // Publishing is stopped, a type-1 message is posted on RxBus for other listeners, and only
        // then does the screen finish.
        publisherFragment.stopPublish();
        RxBus.getInstance().post(MessageBuilder.create()
                .setType(1));
        finish();
    }

    /**
     * 在流量情况下继续直播
     */
    @Override
    public void onNetworkEvent(NetworkStateEvent networkState) {
        // Non-mobile events are ignored. A mobile event shows the prompt unless "continue" was
        // just pressed, in which case it only clears the flag.
        if (networkState.getType() == NetworkStateEvent.TYPE_MOBILE) {
            if (!skipMobileDataPrompt) {
                lowDataDialog.show();
            } else {
                skipMobileDataPrompt = false;
            }
        }
    }

    @Override
    public void onMuteUser(UserSummary user) {
        // Mute and unmute are scoped to this room's id and delegated to the presenter.
        presenter.muteUser(roomInfo.getRoomId(), user);
    }

    @Override
    public void onUnmuteUser(UserSummary user) {
        presenter.unmuteUser(roomInfo.getRoomId(), user);
    }

    @Override
    public void onSilentMessage(ChatMessage msg) {
        messageAdapter.addData(msg);
        // Each new message scrolls to the last index, getItemCount() - 1, so the newest line stays
        // in view.
        mRecyclerViewMessage.scrollToPosition(messageAdapter
                .getItemCount() - 1);
    }

    @Override
    public void onChatMessage(ChatMessage msg) {
        // Chat senders are moved to the front of the audience row before their message is
        // appended.
        addAudience(msg);
        messageAdapter.addData(msg);
        mRecyclerViewMessage.scrollToPosition(messageAdapter
                .getItemCount() - 1);
    }

    @Override
    public void onViewerEntered(ChatMessage msg) {
        addAudience(msg);
        // Ids are compared as strings, so the anchor's own entry does not raise popularity.
        // Another viewer's entry turns "人气 : 10" into "人气 : 11".
        if (!TextUtils.equals(
                String.valueOf(UserManager.getInstance().getUser()
                        .getUserId()), String.valueOf(msg.getUser().getUserId()))) {
            roomInfo.setVipLevel(roomInfo.getVipLevel() + 1);
            mTextViewOnlineCount.setText("人气 : " + roomInfo.getVipLevel());
        }
        messageAdapter.addData(msg);
        mRecyclerViewMessage.scrollToPosition(messageAdapter
                .getItemCount() - 1);
    }

    @Override
    public void onViewerLeft(ChatMessage msg) {
        messageAdapter.addData(msg);
        mRecyclerViewMessage.scrollToPosition(messageAdapter
                .getItemCount() - 1);
    }

    @Override
    public void onGiftReceived(ChatMessage msg) {
        messageAdapter.addData(msg);
        mRecyclerViewMessage.scrollToPosition(messageAdapter
                .getItemCount() - 1);
    }

    @Override
    public void onStopNotice(ChatMessage msg) {
        // Publishing stops as soon as the notice arrives, whatever its code.
        publisherFragment.stopPublish();
        String info = "";
        try {
            // The "info" text arrives URL-encoded. A decode failure leaves info as "".
            info = URLDecoder.decode(
                    msg.getData().get("info").getAsString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Code 1 shows errorDialog, whose action finishes the activity; other codes only toast.
        // The cast selects the CharSequence overload of setContent.
        if (msg.getData().get("code").getAsInt() == 1) {
            errorDialog.setContent((CharSequence) info);
            errorDialog.show();
        } else {
            getAppStore().showToast(info);
        }
    }

    @Override
    public void onNotice(ChatMessage msg) {
        String info = "";
        try {
            // The "info" string is URL-decoded as UTF-8 before it is shown. A malformed percent
            // escape leaves info as "", as in onStopNotice.
            info = URLDecoder.decode(
                    msg.getData().get("info").getAsString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Plain notices only toast and do not affect publishing.
        getAppStore().showToast(info);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.live_show_v_setting_check:
                // Checking opens the settings popup and unchecking closes it.
                if (isChecked) {
                    showSettingPopup();
                } else {
                    dismissSettingPopup();
                }
                break;
            case R.id.live_show_v_message_check:
                if (isChecked) {
                    // The message check box only hides or shows the list. Messages keep being
                    // added while it is hidden.
                    mRecyclerViewMessage.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerViewMessage.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void hideSystemUi() {
        // Portrait (level 1) rooms keep the system bars. Landscape rooms hide the status and
        // navigation bars, with sticky immersive mode bringing them back only briefly on a swipe.
        if (roomInfo.getLevel() != 1) {
            // 设置全屏
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
