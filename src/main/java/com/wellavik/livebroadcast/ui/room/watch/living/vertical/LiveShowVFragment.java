/*
 * Runs the vertical watch-a-live-room screen on top of LiveRoomPresenterImpl. initData takes the
 * EnterRoomInfo from the arguments. initViews then opens the presenter's connection, starts the
 * stream player or a not-started prompt, builds the dialogs and lists, and wires the listeners, in
 * an order where later steps use objects made by earlier ones. The presenter reports back through
 * the LiveRoomView callbacks: chat, mute, enter and leave events each become a line in the
 * bullet-screen list, and chat or enter events from anyone but the anchor also feed a six-slot
 * speaker row. The muted, keyboardShown, mobileDataAllowed and onlineTotal fields carry state
 * between these callbacks and the user's input.
 */
package com.wellavik.livebroadcast.ui.room.watch.living.vertical;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.wellavik.livebroadcast.entity.ChatMessage;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.wellavik.livebroadcast.frame.base.BaseFrameFragment;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.wellavik.livebroadcast.net.NetworkStateEvent;
import com.wellavik.livebroadcast.ui.room.watch.dialog.FreezeDialog;
import com.wellavik.livebroadcast.ui.room.watch.dialog.InformDialog;
import com.wellavik.livebroadcast.ui.room.watch.dialog.PersonalInfoDialog;
import com.wellavik.livebroadcast.ui.room.watch.player.LiveIJKPlayerFragment;
import com.wellavik.livebroadcast.ui.widget.ConfirmDialog;
import com.wellavik.livebroadcast.ui.widget.LiveMediaControllerView;
import com.wellavik.livebroadcast.utils.KeyboardHeightProvider;
import com.wellavik.livebroadcast.utils.KeyboardHeightProvider.KeyboardHeightListener;
import com.wellavik.livebroadcast.utils.ScreenUtils;
import com.wellavik.livebroadcast.utils.TextStyleUtils;
import com.pridalin.mall.R;

import app.live.adapter.BulletScreenAdapter;
import app.live.adapter.BulletScreenAdapter.BulletMessage;
import app.live.adapter.LiveShowSpeakerAdapter;
import app.live.bean.LiveBaseBean.LiveInfo;
import app.live.presenter.LivePresenterContract.LiveRoomView;
import app.live.presenter.LiveRoomModelImpl;
import app.live.presenter.LiveRoomPresenterImpl;

import app.listener.ItemClickListener;

public class LiveShowVFragment
        extends BaseFrameFragment<LiveRoomPresenterImpl, LiveRoomModelImpl>
        implements LiveRoomView {
    /**
     * Used by the activity as the tag when it shows this fragment.
     */
    public static String TAG = LiveShowVFragment.class.getSimpleName();

    @BindView(R.id.live_show_v_inform_icon)
    ImageView informIcon;
    @BindView(R.id.live_show_v_exit_icon)
    ImageView exitIcon;
    @BindView(R.id.live_show_v_bullet_screen)
    RecyclerView bulletScreenRecycler;
    @BindView(R.id.live_show_v_message_edit)
    EditText messageEdit;
    @BindView(R.id.live_show_v_message_icon)
    CheckBox messageIcon;
    @BindView(R.id.live_show_v_online_count)
    TextView onlineCount;
    @BindView(R.id.live_show_v_speaker_recycler)
    RecyclerView speakerRecycler;
    @BindView(R.id.live_show_v_state)
    TextView liveShowState;
    @BindView(R.id.live_show_v_bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.live_show_v_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.live_show_v_info_layout)
    LinearLayout infoLayout;
    @BindView(R.id.live_show_v_head_image)
    SimpleDraweeView anchorHeadImg;
    @BindView(R.id.live_show_v_name)
    TextView anchorName;

    /**
     * The current user's id as a string, compared with the userId string carried in mute events.
     */
    private String userId;
    private EnterRoomInfo roomInfo;
    /**
     * When true, the send action shows a toast instead of sending. It is set from the room info at
     * start and changed by mute events that name this user.
     */
    private boolean muted = false;
    /**
     * Mirrors the keyboard listener's last callback, so a tap on the root layout hides the
     * keyboard only while it is up.
     */
    private boolean keyboardShown = false;
    /**
     * Once the user accepts mobile data in the prompt, this stays true and stops further prompts.
     */
    private boolean mobileDataAllowed = false;

    private BulletScreenAdapter bulletScreenAdapter;
    private LiveShowSpeakerAdapter speakerAdapter;

    private KeyboardHeightProvider keyboardWatcher;

    private PersonalInfoDialog personalInfoDialog;
    private FreezeDialog kickedDialog;
    private MaterialDialog mobileDataDialog;
    private MaterialDialog exitDialog;
    private InformDialog informDialog;
    private ConfirmDialog promptDialog, notStartedDialog;

    /**
     * Audience counter shown in onlineCount. It is seeded from the room info and incremented by
     * onUserEntered for each entry that is not the anchor.
     */
    private int onlineTotal;

    /**
     * The bundle must carry the EnterRoomInfo under the "executor" key for initData to find it.
     */
    public static LiveShowVFragment newInstance(Bundle args) {
        LiveShowVFragment fragment = new LiveShowVFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_live_show_v;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Reads roomInfo, so initData must already have filled it. It also creates
        // keyboardWatcher, which bindListeners later registers with.
        setupKeyboardAndRoom();
        setupRoomInfo();
        initDialogs();
        // The adapters must exist before bindListeners, because its touch handlers and the
        // presenter callbacks read them.
        initRecyclers();
        bindListeners();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses the same key that the activity's start method writes.
        roomInfo = getArguments().getParcelable("executor");
    }

    private void setupKeyboardAndRoom() {
        keyboardWatcher = new KeyboardHeightProvider(rootLayout);
        // Stored as a string so it compares directly with the userId string in mute events.
        userId = String.valueOf(UserManager.getInstance().getUser().getUserId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the version check.
            getActivity().getWindow().setStatusBarColor(Color.BLACK);
        }
        // Opens the presenter's connection with the room's anchor name, address, port and token.
        // Room events then arrive through the LiveRoomView callbacks below.
        presenter.connect(roomInfo.getAnchorName(), roomInfo.getIp(), roomInfo.getPort(), roomInfo.getToken());
    }

    private void setupRoomInfo() {
        if (roomInfo != null) {
            // getVipLevel returns a boxed Integer, which is checked for null before it is unboxed.
            // When it is null, onlineTotal stays 0 and the count label keeps its layout text.
            if (roomInfo.getVipLevel() != null) {
                onlineTotal = roomInfo.getVipLevel();
                onlineCount.setText(getResources().getText(R.string.live_room_air) + String.valueOf(onlineTotal));
            }
            // The notice value fills the name label and the welcome value is loaded as the header
            // image URL. headClick reuses the same two values.
            anchorName.setText(roomInfo.getNotice());
            getImageLoader().displayUrl(anchorHeadImg, roomInfo.getWelcome(), null);
            // An online count of exactly 1 in the room info starts the user muted. Any other value
            // leaves muted false.
            if (roomInfo.getOnlineCount() == 1) {
                muted = true;
            }

            // A non-empty cover value is handed to the player fragment, which is added to
            // live_show_v_video with no media controller. A null or empty value shows the
            // not-started prompt instead.
            if (!TextUtils.isEmpty(roomInfo.getCover())) {
                LiveIJKPlayerFragment playerFragment = LiveIJKPlayerFragment.newInstance(roomInfo.getCover());
                playerFragment.setMediaController((LiveMediaControllerView) null);
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.live_show_v_video, playerFragment)
                        .commit();
            } else {
                showNotStartedDialog();
            }
        }
    }

    private void initRecyclers() {
        speakerAdapter = new LiveShowSpeakerAdapter();
        // Six columns match the six entries addSpeaker keeps at most, so the speaker row always
        // fits on one grid line.
        speakerRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        speakerRecycler.setAdapter(speakerAdapter);
        bulletScreenAdapter = new BulletScreenAdapter(getActivity());
        bulletScreenRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        bulletScreenRecycler.setAdapter(bulletScreenAdapter);
    }

    private void bindListeners() {
        keyboardWatcher.addListener(keyboardListener);
        messageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is acted on, but returning true for every action marks
                // them all as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Whitespace-only input counts as empty, and the trimmed text is what gets
                    // sent. The field is cleared and the keyboard hidden only on the send branch,
                    // so muted users keep their typed text.
                    if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                        if (!muted) {
                            presenter.sendChatMessage(v.getText().toString().trim());
                            v.setText("");
                            ScreenUtils.hideKeyboard(activity);
                        } else {
                            getAppStore().showToast("您已被主播禁言");
                        }
                    } else {
                        getAppStore().showToast("不能为空");
                    }
                }
                return true;
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardShown) {
                    ScreenUtils.hideKeyboard(getActivity());
                }
            }
        });
        bulletScreenRecycler.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // One PersonalInfoDialog is created lazily and shared by the bullet list, the
                // speaker row and the head image.
                if (personalInfoDialog == null) {
                    personalInfoDialog = new PersonalInfoDialog();
                }
                // Every line added to the bullet list gets the event's user as its sender, so the
                // tapped row always has avatar and nickname to show.
                personalInfoDialog.showWithInfo(getFragmentManager(), PersonalInfoDialog.TAG, bulletScreenAdapter.getItem(position).getSender().getAvatar(), bulletScreenAdapter.getItem(position).getSender().getNickname());
            }
        });

        speakerRecycler.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if (personalInfoDialog == null) {
                    personalInfoDialog = new PersonalInfoDialog();
                }
                personalInfoDialog.showWithInfo(getFragmentManager(), PersonalInfoDialog.TAG, speakerAdapter.getItem(position).getUser().getAvatar(), speakerAdapter.getItem(position).getUser().getNickname());
            }
        });

        messageIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // INVISIBLE rather than GONE keeps the hidden views' space, so the rest of the
                // layout does not shift when the box is toggled.
                if (isChecked) {
                    messageEdit.setVisibility(View.INVISIBLE);
                    bulletScreenRecycler.setVisibility(View.INVISIBLE);
                } else {
                    messageEdit.setVisibility(View.VISIBLE);
                    bulletScreenRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setLiveInfo(LiveInfo liveInfo) {
    }

    /**
     * Existing entries whose sender id equals the new element's are removed. The new element is
     * then added at index 0. When the count exceeds six, index 6 is removed.
     */
    private void addSpeaker(ChatMessage element) {
        for (int i = 0; i < speakerAdapter.getItemCount(); i++) {
            // Ids are compared as decimal strings, so the match does not depend on the numeric
            // type getUserId returns.
            if (TextUtils.equals(String.valueOf(speakerAdapter.getItem(i).getUser().getUserId()), String.valueOf(element.getUser().getUserId()))) {
                speakerAdapter.remove(i);
            }
        }
        // Example: with the row [A,B,C,D,E,F], a message from G gives [G,A,B,C,D,E,F], and
        // removing index 6 drops F to leave [G,A,B,C,D,E]. A message from C instead removes C
        // first and then gives [C,A,B,D,E,F], so nothing more is dropped.
        speakerAdapter.addData(0, element);
        if (speakerAdapter.getItemCount() > 6) {
            speakerAdapter.remove(6);
        }
    }

    /**
     * Drives the bottom input bar's position and the keyboardShown flag. It is registered in
     * bindListeners and removed in onDestroyView.
     */
    private KeyboardHeightListener keyboardListener = new KeyboardHeightListener() {
        @Override
        public void onKeyboardHeightChanged(int height) {
            keyboardShown = true;
            // The status bar height is subtracted from the reported keyboard height. For example,
            // an 800 px keyboard with a 60 px status bar lifts the bar by a 740 px bottom margin.
            setBottomMargin(height - ScreenUtils.getStatusBarHeight(getActivity()));
        }

        @Override
        public void onKeyboardHidden() {
            keyboardShown = false;
            // A margin of 0 puts the bar back at the bottom of the screen.
            setBottomMargin(0);
        }
    };

    /**
     * Replaces the bar's layout params outright with full width, wrap height and bottom alignment,
     * so the params from the layout file are replaced on the first call.
     */
    public void setBottomMargin(int margin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, margin);
        bottomLayout.setLayoutParams(params);
    }

    @OnClick(R.id.live_show_v_head_image)
    void headClick() {
        if (personalInfoDialog == null) {
            personalInfoDialog = new PersonalInfoDialog();
        }
        // Shows the anchor's card from the same room-info values used for the header image and
        // name.
        personalInfoDialog.showWithInfo(getFragmentManager(), PersonalInfoDialog.TAG, roomInfo.getWelcome(), roomInfo.getNotice());
    }

    @OnClick(R.id.live_show_v_exit_icon)
    void exitIconClick() {
        // The guard keeps repeat taps from calling show on a dialog that is already open.
        // exitDialog is built in initDialogs, which must have run first.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    @OnClick(R.id.live_show_v_inform_icon)
    void informIconClick() {
        // Built once. The listener keeps no per-tap state, so later taps only show the same dialog
        // again.
        if (informDialog == null) {
            informDialog = new InformDialog();
            informDialog.setListener(new InformDialog.InformSelectListener() {
                @Override
                public void onItemSelected(int id) {
                    // The selected reason id is sent together with the room id and the current
                    // user's nickname.
                    presenter.reportRoom(roomInfo.getRoomId(), UserManager.getInstance().getUser().getNickname(), id);
                }
            });
        }
        informDialog.showWithReason(getFragmentManager(), InformDialog.TAG, UserManager.getInstance().getUser().getNickname(), roomInfo.getRoomId());
    }

    @Override
    public void onDestroyView() {
        // keyboardWatcher is set only once initViews has run, hence the null check before removing
        // the listener.
        if (keyboardWatcher != null) {
            keyboardWatcher.removeListener(keyboardListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onRoomJoined() {
        // Each call shows the same FreezeDialog, which is built on first use. Its confirm button
        // finishes the hosting activity and so closes the watch screen.
        if (kickedDialog == null) {
            kickedDialog = new FreezeDialog(getActivity());
            kickedDialog.setListener(new FreezeDialog.FreezeListener() {
                @Override
                public void onSureClick() {
                    getActivity().finish();
                }
            });
        }
        kickedDialog.show();
    }

    private void initDialogs() {
        // "Continue" sets mobileDataAllowed, which stops further prompts from
        // onNetworkState for this fragment's lifetime. The "Exit" callback is empty.
        mobileDataDialog = new MaterialDialog.Builder(activity)
                .content("当前网络使用的是移动流量，是否继续直播")
                .positiveColorRes(R.color.colorPrimary)
                .positiveText("继续")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        mobileDataAllowed = true;
                        mobileDataDialog.dismiss();
                    }
                })
                .negativeColorRes(R.color.font_black)
                .negativeText("退出")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                    }
                })
                .build();
        // exitDialog's negative button finishes the activity, while its positive button has an
        // empty callback.
        exitDialog = new MaterialDialog.Builder(activity)
                .content("是否退出当前直播？")
                .positiveColorRes(R.color.font_black)
                .positiveText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                    }
                })
                .negativeColorRes(R.color.font_black)
                .negativeText("确定")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        activity.finish();
                    }
                })
                .build();
    }

    /**
     * The dialog is built on the first call only, so the title, content and button texts of that
     * call are the ones shown on every later call. Cancel runs the back action and then finishes
     * the activity, while confirm does nothing.
     */
    public void showPromptDialog(String title, String content, String cancel, String confirm) {
        if (promptDialog == null) {
            promptDialog = new ConfirmDialog(getActivity(), title, content, cancel, confirm);
            promptDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    getActivity().onBackPressed();
                    getActivity().finish();
                }
            });
        }
        if (!promptDialog.isShowing()) {
            promptDialog.show();
        }
    }

    public void showNotStartedDialog() {
        // Called from setupRoomInfo when there is no stream address. The text is built from
        // roomInfo.getExtra on first use and reused afterwards. Cancel finishes the activity,
        // while confirm has an empty callback.
        if (notStartedDialog == null) {
            String content = "开播时间是" + roomInfo.getExtra() + "。欢迎到时收看！";
            notStartedDialog = new ConfirmDialog(getActivity(), "提示", content, "关闭", "确定");
            notStartedDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    getActivity().finish();
                }
            });
        }
        if (!notStartedDialog.isShowing()) {
            notStartedDialog.show();
        }
    }

    @Override
    public void onNetworkState(NetworkStateEvent event) {
        // Only mobile-data events raise the prompt, and only until the user has accepted mobile
        // data once.
        if (event.getType() == NetworkStateEvent.TYPE_MOBILE && !mobileDataAllowed) {
            mobileDataDialog.show();
        }
    }

    /**
     * Presenter callback that shows the success toast. The report itself is sent from the inform
     * dialog's listener.
     */
    @Override
    public void onReported() {
        getAppStore().showToast("举报成功");
    }

    @Override
    public void onChatMessage(ChatMessage chatMessage) {
        BulletMessage message = new BulletMessage();
        // The sender counts as the anchor when their user id string equals the room's anchor id
        // string. Anchor lines get the red tag and never enter the speaker row.
        if (TextUtils.equals(String.valueOf(chatMessage.getUser().getUserId()), String.valueOf(roomInfo.getAnchorId()))) {
            //主播发言
            message.setIconRes(R.mipmap.tag_anchor);
            // The line is the coloured nickname plus a colon, followed by the plain chatMsg string
            // from the message's JSON data.
            message.setText(TextStyleUtils.coloredText(chatMessage.getUser().getNickname() + "：", getResources().getColor(R.color.live_red))
                    .append(new SpannableStringBuilder(chatMessage.getData().get("chatMsg").getAsString())));
        } else {
            //观众发言
            message.setIconRes(R.mipmap.tag_audience);
            message.setText(TextStyleUtils.coloredText(chatMessage.getUser().getNickname() + "：", getResources().getColor(R.color.live_blue))
                    .append(new SpannableStringBuilder(chatMessage.getData().get("chatMsg").getAsString())));
            // Only audience messages reorder the speaker row, moving the sender to the front.
            addSpeaker(chatMessage);
        }
        message.setSender(chatMessage.getUser());
        bulletScreenAdapter.addData(message);
        // Scrolling to the last index after each append keeps the newest line in view. The other
        // event callbacks repeat this step.
        bulletScreenRecycler.scrollToPosition(bulletScreenAdapter.getItemCount() - 1);
    }

    @Override
    public void onSilenceChanged(ChatMessage chatMessage) {
        BulletMessage message = new BulletMessage();
        message.setIconRes(R.mipmap.tag_system);
        // A type 5 event sets muted and a type 6 event clears it. muted changes only when the
        // userId string in silentInfo equals this user's id, while the line itself is always
        // added.
        if (chatMessage.getType() == 5) {
            //禁言
            message.setText(TextStyleUtils.coloredText(chatMessage.getData().getAsJsonObject("silentInfo").get("username").getAsString(), getResources().getColor(R.color.live_blue)).append(new SpannableStringBuilder(" 被禁言")));
            if (TextUtils.equals(chatMessage.getData().getAsJsonObject("silentInfo").get("userId").getAsString(), userId)) {
                muted = true;
            }
        } else if (chatMessage.getType() == 6) {
            //解除禁言
            message.setText(TextStyleUtils.coloredText(chatMessage.getData().getAsJsonObject("silentInfo").get("username").getAsString(), getResources().getColor(R.color.live_blue)).append(new SpannableStringBuilder(" 解除禁言")));
            if (TextUtils.equals(chatMessage.getData().getAsJsonObject("silentInfo").get("userId").getAsString(), userId)) {
                muted = false;
            }
        }
        // The line's sender is the event's user, and that user's card is what a tap on this line
        // opens.
        message.setSender(chatMessage.getUser());
        bulletScreenAdapter.addData(message);
        bulletScreenRecycler.scrollToPosition(bulletScreenAdapter.getItemCount() - 1);
    }

    @Override
    public void onUserEntered(ChatMessage chatMessage) {
        BulletMessage message = new BulletMessage();
        message.setIconRes(R.mipmap.tag_system);
        // Red for the anchor and blue for anyone else, using the same id-string comparison as
        // onChatMessage.
        int text1Color = TextUtils.equals(String.valueOf(chatMessage.getUser().getUserId()), String.valueOf(roomInfo.getAnchorId())) ? getResources().getColor(R.color.live_red) : getResources().getColor(R.color.live_blue);
        message.setText(TextStyleUtils.coloredText(chatMessage.getUser().getNickname(), text1Color).append(new SpannableStringBuilder(" 进入了房间")));
        // For anyone but the anchor, the label is refreshed from onlineTotal, the total is
        // incremented, and the user is moved to the front of the speaker row.
        if (!TextUtils.equals(String.valueOf(chatMessage.getUser().getUserId()), String.valueOf(roomInfo.getAnchorId()))) {
            onlineCount.setText(getResources().getText(R.string.live_room_air) + String.valueOf(onlineTotal));
            onlineTotal++;
            addSpeaker(chatMessage);
        }
        message.setSender(chatMessage.getUser());
        bulletScreenAdapter.addData(message);
        bulletScreenRecycler.scrollToPosition(bulletScreenAdapter.getItemCount() - 1);
    }

    @Override
    public void onUserLeft(ChatMessage chatMessage) {
        // Only a system line is added here. onlineTotal and the speaker row stay as they are.
        BulletMessage message = new BulletMessage();
        message.setIconRes(R.mipmap.tag_system);
        int text1Color = TextUtils.equals(String.valueOf(chatMessage.getUser().getUserId()), String.valueOf(roomInfo.getAnchorId())) ? getResources().getColor(R.color.live_red) : getResources().getColor(R.color.live_blue);
        message.setText(TextStyleUtils.coloredText(chatMessage.getUser().getNickname(), text1Color).append(new SpannableStringBuilder(" 离开了房间")));
        message.setSender(chatMessage.getUser());
        bulletScreenAdapter.addData(message);
        bulletScreenRecycler.scrollToPosition(bulletScreenAdapter.getItemCount() - 1);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
