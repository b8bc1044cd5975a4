/*
 * Form screen that creates, views or edits a live room, in the mode held in startType. initViews
 * wires the checkbox listeners, applies the defaults, then loads categories (create) or the room
 * (view or edit). A loaded room arrives in showSavedRoom, and fillLiveInfo fills the form and then
 * loads categories so setupCategories can preselect categoryId. Chosen values partly live in view
 * tags: the cover URL in coverImage's tag, and picked times as Long millis in the time buttons'
 * tags. Saving runs validateInput, then hands the form to the presenter, whose callbacks post bus
 * events and close the screen.
 */
package com.wellavik.livebroadcast.ui.create;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import callback.ResultCallback;
import app.event.RxBus;
import image.ImagePicker;
import app.notify.MessageBuilder;
import app.permission.PermissionRequester;
import app.profile.Room;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.wellavik.livebroadcast.data.remote.response.live.LiveItemsResponse;
import com.wellavik.livebroadcast.data.remote.response.live.RoomEnterInfoResponse;
import com.wellavik.livebroadcast.entity.AuthInfo;
import com.wellavik.livebroadcast.frame.base.BaseFrameActivity;
import com.wellavik.livebroadcast.manager.user.UserManager;
import com.wellavik.livebroadcast.utils.permisson.PermissionObserver;
import com.wellavik.livebroadcast.utils.permisson.PermissisonException;
import com.pridalin.mall.R;
import com.yalantis.ucrop.model.AspectRatio;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for checkbox changes and for both time pickers' callbacks; onDateSet
 * tells the pickers apart by identity.
 */
public class LiveCreateActivity extends BaseFrameActivity<LiveCreatePresenterImpl, LiveCreateModelImpl> implements CompoundButton.OnCheckedChangeListener, LiveCreateContract.LiveCreateView, OnDateSetListener {

    @BindView(R.id.edit_title)
    EditText titleEdit;

    @BindView(R.id.image_cover_content)
    ImageView coverImage;

    @BindView(R.id.im_image_plus)
    TextView addImageBtn;

    @BindView(R.id.lf_h_screen)
    CheckBox hScreenCheck;

    @BindView(R.id.lf_v_screen)
    CheckBox vScreenCheck;

    @BindView(R.id.checkbox_access)
    CheckBox accessCheck;

    @BindView(R.id.edit_access)
    EditText accessEdit;
    @BindView(R.id.lf_start_right_now_check)
    CheckBox rightNowTimeCheck;
    @BindView(R.id.lf_start_will_check)
    CheckBox bookingTimeCheck;

    @BindView(R.id.lf_will_date_start)
    TextView bookingTimeStartBtn;

    @BindView(R.id.lf_will_date_end)
    TextView bookingTimeEndBtn;

    @BindView(R.id.lf_right_date_start)
    TextView rightNowTimeStartBtn;

    @BindView(R.id.lf_right_date_end)
    TextView rightNowTimeEndBtn;

    @BindView(R.id.fount_flowlayout)
    TagFlowLayout flowLayout;

    @BindView(R.id.edit_introduct)
    EditText introduceEdit;

    @BindView(R.id.lf_save_btn)
    TextView saveBtn;

    @BindView(R.id.layout_option)
    View mLayoutOption;

    @BindView(R.id.layout_config)
    ViewGroup mLayoutRoot;

    private LayoutInflater inflater;

    /**
     * These values travel as the "starttype" extra from start, startEdit and startView.
     */
    public static final int MODE_CREATE = 1;
    public static final int MODE_VIEW   = 2;
    public static final int MODE_EDIT   = 3;
    private       int       startType   = MODE_CREATE;

    /**
     * Marks a screen with no room to load, as in create mode.
     */
    public static final Long NO_ROOM_ID   = -1L;
    private             Long roomId       = NO_ROOM_ID;
    /**
     * Null means no category is chosen; the tag adapter's select and unselect callbacks keep it in
     * step, and validateInput refuses to save while it is null.
     */
    private             Long categoryId   = null;
    /**
     * Minute precision. Submitted times get ":00" appended for seconds, and fillLiveInfo parses
     * room time strings back with this same pattern.
     */
    private SimpleDateFormat  dateFormat    = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private PermissionRequester permissions;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_live_found;
    }

    @Override
    protected Integer getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Created first so requestCoverImage can use it later.
        permissions = new PermissionRequester(this);

        rightNowTimeCheck.setOnCheckedChangeListener(this);
        bookingTimeCheck.setOnCheckedChangeListener(this);
        accessCheck.setOnCheckedChangeListener(this);
        hScreenCheck.setOnCheckedChangeListener(this);
        vScreenCheck.setOnCheckedChangeListener(this);

        inflater = LayoutInflater.from(this);
        // Runs after the listeners are attached, so its setChecked calls also pass through
        // onCheckedChanged and its cascades.
        initDefaultState();
        initTimePickers();

        // In view and edit mode the form fills later, when loadLive answers through showSavedRoom.
        switch (startType) {
            case MODE_CREATE:
                setToolbarTitle("创建直播");
                presenter.loadCategories();
                break;
            case MODE_VIEW:
                setToolbarTitle("查看直播信息");
                presenter.loadLive(roomId);
                saveBtn.setVisibility(View.GONE);
                break;
            case MODE_EDIT:
                setToolbarTitle("编辑直播");
                presenter.loadLive(roomId);
                break;
        }
    }

    /**
     * Both pickers call back to this activity; onDateSet compares the dialog instance to know
     * which one fired.
     */
    private void initTimePickers() {
        startTimePicker = new TimePickerDialog.Builder()
                .setThemeColor(getResources().getColor(R.color.blue_color))
                .setType(Type.ALL)
                .setTitleStringId("请选择开始时间")
                .setCallBack(this)
                .build();
        endTimePicker = new TimePickerDialog.Builder()
                .setThemeColor(getResources().getColor(R.color.blue_color))
                .setType(Type.ALL)
                .setTitleStringId("请选择结束时间")
                .setCallBack(this)
                .build();
    }

    /**
     * Enables or disables every descendant of mLayoutRoot, nested groups included, which view mode
     * uses to make the form read-only.
     */
    private void setOptionsEnabled(boolean enabled) {
        List<View> allChildViews = getAllChildViews(mLayoutRoot);
        for (View child : allChildViews) {
            child.setEnabled(enabled);
        }
    }

    /**
     * Depth-first walk in which each nested group's descendants are added before the group itself.
     * The list holds every view under the root but not the root; for root > [A > [B], C] it gives
     * B, A, C.
     */
    private List<View> getAllChildViews(ViewGroup view) {
        int childCount = view.getChildCount();
        List<View> allchildren = new ArrayList<>();
        for(int i = 0; i < childCount; ++i) {
            View child  = view.getChildAt(i);
            if(child instanceof ViewGroup) {
                List<View> viewArrayList = getAllChildViews((ViewGroup)child);
                allchildren.addAll(viewArrayList);
            }
            allchildren.add(view.getChildAt(i));
        }
        return allchildren;
    }

    /**
     * One TextView tag per category, labelled with its sign text.
     */
    private void setupCategories(final List<AuthInfo> categories) {

        flowAdapter = new TagAdapter<AuthInfo>(categories) {
            @Override
            public View getView(FlowLayout parent, int position, AuthInfo t) {
                TextView tv = (TextView)
                        inflater.inflate(R.layout.item_live, flowLayout, false);
                tv.setText(t.getSign());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // Selecting stores the category's uid; unselecting clears it, so saving is blocked
                // again.
                categoryId = categories.get(position).getUid();
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                categoryId = null;
            }
        };
        flowLayout.setAdapter(flowAdapter);
        if (categoryId != null) {
            for (int i = 0; i < categories.size(); i++) {
                // Restores the category set by fillLiveInfo, comparing primitive longs because ==
                // on two Long objects compares references.
                if( categories.get(i).getUid().longValue() == categoryId.longValue() ) {
                    flowAdapter.setSelectedList(new int[] {i});
                }
            }
        }
        // Runs after the adapter is set, so the category tags already exist when the views are
        // disabled.
        if (startType == MODE_VIEW) {
            setOptionsEnabled(false);
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read from the saved state, or on a first start from the intent's extras. getLong falls
        // back to -1 when no room id was given.
        if( savedInstanceState != null ) {
            roomId = savedInstanceState.getLong("roomId", NO_ROOM_ID);
            startType = savedInstanceState.getInt("starttype");
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void showError(String errorMsg) {
        getAppStore().showToast(errorMsg);
        dismissProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showEmpty() {

    }

    @OnClick({R.id.image_cover_content, R.id.im_image_plus, R.id.lf_right_date_end, R.id.lf_will_date_start,
            R.id.lf_will_date_end, R.id.checkbox_access, R.id.lf_save_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.lf_save_btn:
                // The presenter gets access 2 plus the code when the access box is checked, else 0
                // and null; screen 2 for horizontal, else 1; and a null start in right-now mode.
                // Times come from the millis tags with ":00" added, so "… 14:30" becomes "…
                // 14:30:00". The last argument is the loaded room's category, or null when
                // creating. The user id needs UserManager to hold a user.
                if (validateInput()) {
                    presenter.submitLive(
                            UserManager.getInstance().getUser().getUserId(),
                            categoryId,
                            titleEdit.getText().toString().trim(),
                            (String) coverImage.getTag(),
                            accessCheck.isChecked() ? 2 : 0,
                            accessCheck.isChecked() ? accessEdit.getText().toString().trim() : null,
                            hScreenCheck.isChecked() ? 2 : 1,
                            introduceEdit.getText().toString().trim(),
                            rightNowTimeCheck.isChecked() ? null : (dateFormat.format(bookingTimeStartBtn.getTag()) + ":00"),
                            rightNowTimeCheck.isChecked() ? (dateFormat.format(rightNowTimeEndBtn.getTag()) + ":00") :
                                    (dateFormat.format(bookingTimeEndBtn.getTag()) + ":00"),
                                    liveInfo != null ? String.valueOf(liveInfo.getCategory()) : null
                            );
                }
                break;
            case R.id.im_image_plus:
            case R.id.image_cover_content:
                requestCoverImage();
                break;
            // One end picker serves both time modes. onDateSet picks the target from
            // rightNowTimeCheck.
            case R.id.lf_right_date_end:
            case R.id.lf_will_date_end:
                // Skips showing while the dialog fragment is already added, so a quick second tap
                // does not add it twice.
                if( !endTimePicker.isAdded() ) {
                    endTimePicker.show(getSupportFragmentManager(), "endTimePicker");
                }
                break;
            case R.id.lf_will_date_start:
                if( !startTimePicker.isAdded() ) {
                    startTimePicker.show(getSupportFragmentManager(), "startTimePicker");
                }
                break;
        }
    }

    /**
     * Defaults to starting now, horizontal screen and no access code. The checked box of each pair
     * is disabled, so it can only be cleared by checking its partner. Booking time buttons and the
     * access field start disabled and dimmed to 0.7 alpha.
     */
    private void initDefaultState() {
        rightNowTimeCheck.setChecked(true);
        hScreenCheck.setChecked(true);

        rightNowTimeCheck.setEnabled(false);
        rightNowTimeEndBtn.setEnabled(true);
        rightNowTimeEndBtn.setAlpha(1.0f);
        rightNowTimeStartBtn.setAlpha(1.0f);

        bookingTimeCheck.setChecked(false);
        bookingTimeCheck.setEnabled(true);
        bookingTimeStartBtn.setEnabled(false);
        bookingTimeStartBtn.setAlpha(0.7f);
        bookingTimeEndBtn.setEnabled(false);
        bookingTimeEndBtn.setAlpha(0.7f);

        accessEdit.setAlpha(0.7f);
        accessEdit.setEnabled(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The two time boxes and the two screen boxes act as radio pairs: checking one unchecks
        // the other, and the checked one disables itself. The setChecked(false) on the partner
        // re-enters this method and runs that partner's else branch.
        if( compoundButton == rightNowTimeCheck ) {
            if( isChecked ) {
                rightNowTimeCheck.setEnabled(false);
                rightNowTimeEndBtn.setEnabled(true);
                rightNowTimeEndBtn.setAlpha(1.0f);
                rightNowTimeStartBtn.setAlpha(1.0f);
                bookingTimeCheck.setChecked(false);
            } else {
                rightNowTimeCheck.setEnabled(true);
                rightNowTimeEndBtn.setEnabled(false);
                rightNowTimeEndBtn.setAlpha(0.7f);
                rightNowTimeStartBtn.setAlpha(0.7f);
            }
        }

        if( compoundButton == bookingTimeCheck ) {
            if( isChecked ) {
                // Re-enters this method for rightNowTimeCheck's else branch, which re-enables that
                // box and disables and dims the right-now end button.
                rightNowTimeCheck.setChecked(false);
                bookingTimeCheck.setEnabled(false);
                bookingTimeStartBtn.setEnabled(true);
                bookingTimeStartBtn.setAlpha(1.0f);
                bookingTimeEndBtn.setEnabled(true);
                bookingTimeEndBtn.setAlpha(1.0f);
            } else {
                bookingTimeCheck.setEnabled(true);
                bookingTimeStartBtn.setEnabled(false);
                bookingTimeStartBtn.setAlpha(0.7f);
                bookingTimeEndBtn.setEnabled(false);
                bookingTimeEndBtn.setAlpha(0.7f);
            }
        }

        if( compoundButton == accessCheck ) {
            if( isChecked ) {
                accessEdit.setEnabled(true);
                accessEdit.setAlpha(1.0f);
                accessEdit.requestFocus();
            } else {
                accessEdit.setAlpha(0.7f);
                accessEdit.setEnabled(false);
            }
        }

        if (compoundButton == hScreenCheck) {
            if (isChecked) {
                vScreenCheck.setChecked(false);
                vScreenCheck.setEnabled(true);
                hScreenCheck.setEnabled(false);
            }
        }

        if (compoundButton == vScreenCheck) {
            if (isChecked) {
                hScreenCheck.setChecked(false);
                hScreenCheck.setEnabled(true);
                vScreenCheck.setEnabled(false);
            }
        }
    }

    /**
     * Asks for camera and both storage permissions. A PermissisonException names the refused
     * permission, and each has its own toast. Once all are granted, the picker opens with a 2.1:1
     * crop and the picked file is sent to uploadCover; the presenter's answer reaches
     * showCoverUrl.
     */
    private void requestCoverImage() {
        permissions.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new PermissionObserver() {
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof PermissisonException) {
                            switch (((PermissisonException) e).getPermission().name) {
                                case Manifest.permission.CAMERA:
                                    getAppStore().showToast("照相机权限未开启");
                                    break;
                                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                    getAppStore().showToast("存储写权限未开启");
                                    break;
                                case Manifest.permission.READ_EXTERNAL_STORAGE:
                                    getAppStore().showToast("存储读权限未开启");
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        ImagePicker.init(LiveCreateActivity.this);
                        ImagePicker.setAspectRatio(new AspectRatio("剪裁", 2.1f, 1f));
                        ImagePicker.pick(new ResultCallback() {
                            @Override
                            public void onResult(Object data) {
                                if ( data != null) {
                                    File file = (File) data;
                                    presenter.uploadCover(new File(file.getPath()));
                                }
                            }

                            @Override
                            public boolean isEnabled() {
                                return true;
                            }
                        });
                    }
                });
    }

    /**
     * Checks run in order and return at the first failure, so the user sees one message at a time.
     */
    private boolean validateInput() {
        if( TextUtils.isEmpty(titleEdit.getText().toString().trim()) ) {
            titleEdit.setError("直播间名称不能为空");
            return false;
        }
        if( coverImage.getTag() == null || TextUtils.isEmpty((String) coverImage.getTag()) ) {
            getAppStore().showToast("请添加封面");
            return false;
        }
        // The code must be exactly six characters after trimming.
        if( accessCheck.isChecked() &&
                ( TextUtils.isEmpty(accessEdit.getText().toString().trim())
                        || accessEdit.getText().toString().trim().length() != 6) ) {
            accessEdit.setError("请输入六位数字验证码");
            return false;
        }
        if( rightNowTimeCheck.isChecked() && rightNowTimeEndBtn.getTag() == null ) {
            getAppStore().showToast("请选择直播结束时间");
            return false;
        }
        if( bookingTimeCheck.isChecked() && bookingTimeStartBtn.getTag() == null ) {
            getAppStore().showToast("请选择直播开始时间");
            return false;
        }
        if( bookingTimeCheck.isChecked() && bookingTimeEndBtn.getTag() == null ) {
            getAppStore().showToast("请选择直播结束时间");
            return false;
        }
        if( categoryId == null ) {
            getAppStore().showToast("请选择直播类型");
            return false;
        }
        if( TextUtils.isEmpty(introduceEdit.getText().toString().trim())) {
            introduceEdit.setError("直播详情不能为空");
            return false;
        }

        // Right-now mode starts at the current time, and booking mode uses both picked tags. The
        // two boxes are never both checked, so only one block applies.
        Long startTime = 0L;
        Long endTime = 0L;
        if( rightNowTimeCheck.isChecked() ) {
            startTime = System.currentTimeMillis();
            endTime = (Long) rightNowTimeEndBtn.getTag();
        }

        if( bookingTimeCheck.isChecked() ) {
            startTime = (Long) bookingTimeStartBtn.getTag();
            endTime = (Long) bookingTimeEndBtn.getTag();
        }
        if( startTime > endTime ) {
            getAppStore().showToast("开始直播时间不能在结束直播之前");
            return false;
        }
        // 12*60*60*1000 = 43,200,000 ms. For example, a start at 10:00 and end at 23:00 span
        // 46,800,000 ms and are refused, while an end at 22:00 passes, because only a span greater
        // than the limit fails.
        if( endTime - startTime > 12*60*60*1000 ) {
            getAppStore().showToast("直播时间应在十二个小时内 ");
            return false;
        }
        return true;
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, LiveCreateActivity.class);
        starter.putExtra("starttype", MODE_CREATE);
        context.startActivity(starter);
    }

    /**
     * Edit and view starters also pass the room id under "roomId", the same key initData reads
     * from saved state.
     */
    public static void startEdit(Context context, Long roomId) {
        Intent starter = new Intent(context, LiveCreateActivity.class);
        starter.putExtra("roomId", roomId);
        starter.putExtra("starttype", MODE_EDIT);
        context.startActivity(starter);
    }

    public static void startView(Context context, Long roomId) {
        Intent starter = new Intent(context, LiveCreateActivity.class);
        starter.putExtra("roomId", roomId);
        starter.putExtra("starttype", MODE_VIEW);
        context.startActivity(starter);
    }

    @Override
    public void showCategories(LiveItemsResponse response) {
        setupCategories(response.getItems());
    }

    @Override
    public void showSavedRoom(Room roomInfo) {
        // The room brings its own cover, so the add button is hidden.
        addImageBtn.setVisibility(View.GONE);
        liveInfo = roomInfo;
        fillLiveInfo(liveInfo);

    }

    @Override
    public void showCreatedLive(RoomEnterInfoResponse roomInfo) {
        // Type 1 is posted on every successful save. In right-now mode a type 3 message follows,
        // carrying the new room's id and level as broadcastId and showType, and the screen closes
        // in both cases.
        RxBus.getInstance().post(MessageBuilder.create().setType(1));
        if( rightNowTimeCheck.isChecked() ) {
            Bundle args = new Bundle();
            args.putLong("broadcastId", roomInfo.getEnterRoomInfo().getRoomId());
            args.putInt("showType", roomInfo.getEnterRoomInfo().getLevel());
            RxBus.getInstance().post(MessageBuilder.create()
                    .setType(3).setArguments(args));

            getAppStore().showToast("保存成功，即将进入直播间");
        } else {
            getAppStore().showToast("保存成功");
        }
        finish();
    }

    @Override
    public void showCoverUrl(String cover) {
        addImageBtn.setVisibility(View.GONE);
        getImageLoader().displayUrl(coverImage, cover, null);
        // The URL kept in the tag is what validateInput checks and what submitLive sends as the
        // cover.
        coverImage.setTag(cover);
    }

    @Override
    public void showFrozenDialog() {
        new MaterialDialog.Builder(this)
                .content("当前主播已被冻结!")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Confirming the frozen notice closes the screen.
                        finish();
                    }
                }).positiveText("确认").negativeColorRes(R.color.colorPrimary).show();

    }

    private TagAdapter flowAdapter;
    private TimePickerDialog startTimePicker;
    private TimePickerDialog endTimePicker;

    private Room liveInfo;

    /**
     * Maps the room onto the form. The owner id becomes categoryId; an empty push URL means
     * right-now mode, with the play URL as the end time text, and otherwise the push and play URLs
     * are the booking start and end. Each time string is parsed with dateFormat into millis for
     * its tag. A ParseException only prints its trace, leaving the remaining time fields of the
     * try block unset while the fields below still fill.
     */
    private void fillLiveInfo(Room room) {
        categoryId = room.getOwnerId();
        titleEdit.setText(room.getTitle());
        getImageLoader().displayUrl(coverImage, room.getCover(), null);
        coverImage.setTag(room.getCover());
        try {
            if ( TextUtils.isEmpty(room.getPushUrl()) ) {
                rightNowTimeCheck.setChecked(true);
                rightNowTimeEndBtn.setText(room.getPlayUrl());
                rightNowTimeEndBtn.setTag(dateFormat.parse(room.getPlayUrl()).getTime());
            } else {
                bookingTimeCheck.setChecked(true);
                bookingTimeStartBtn.setText(room.getPushUrl());
                bookingTimeStartBtn.setTag(dateFormat.parse(room.getPushUrl()).getTime());

                bookingTimeEndBtn.setText(room.getPlayUrl());
                bookingTimeEndBtn.setTag(dateFormat.parse(room.getPlayUrl()).getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Viewers 2 turns on access with the notice as the code; status 1 selects vertical,
        // anything else horizontal. The url fills the introduction, and the category load then
        // lets setupCategories preselect categoryId.
        if (room.getViewers()==2) {
            accessCheck.setChecked(true);
            accessEdit.setText(room.getNotice());
        }

        if (room.getStatus() == 1) {
            vScreenCheck.setChecked(true);
        } else {
            hScreenCheck.setChecked(true);
        }

        introduceEdit.setText(room.getUrl());
        presenter.loadCategories();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millis) {
        if( timePickerView == startTimePicker ) {
            bookingTimeStartBtn.setText(dateFormat.format(millis));
            bookingTimeStartBtn.setTag(millis);
        }

        if( timePickerView == endTimePicker ) {
            // The single end picker writes to the right-now end button while that mode is checked,
            // otherwise to the booking end button.
            if( rightNowTimeCheck.isChecked() ) {
                rightNowTimeEndBtn.setText(dateFormat.format(millis));
                rightNowTimeEndBtn.setTag(millis);
            } else {
                bookingTimeEndBtn.setText(dateFormat.format(millis));
                bookingTimeEndBtn.setTag(millis);
            }
        }
    }
}
