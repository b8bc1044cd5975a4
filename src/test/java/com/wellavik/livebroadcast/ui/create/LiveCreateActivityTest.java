/*
 * Tests the screen where an anchor creates, edits or views a room. openCreate logs in as ANCHOR,
 * taps the start button and waits until the four category tags have loaded; other tests open the
 * screen through startEdit or startView instead. save clicks the save button and reads back either
 * the field error or the toast. pickCover offers a generated picture to PictureSource before
 * tapping the cover button, and pickTime sets the date and time pickers in the dialog that a time
 * button opens. Each test fills main and create before the helpers that use them run.
 */
package com.wellavik.livebroadcast.ui.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridalin.mall.R;
import com.wellavik.livebroadcast.entity.EnterRoomInfo;
import com.wellavik.livebroadcast.entity.LiveRoomInfo;
import com.wellavik.livebroadcast.ui.LiveApp;
import com.wellavik.livebroadcast.ui.main.MainActivity;
import com.wellavik.livebroadcast.ui.room.record.LiveRoomActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import image.PictureSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;
import testsupport.Ui;

@RunWith(AppRunner.class)
public class LiveCreateActivityTest {

    private MainActivity main;
    private LiveCreateActivity create;

    @Before
    public void freshProcess() {
        LiveApp.freshProcess();
    }

    /** The anchor's start-broadcast button on the main screen. */
    private void openCreate() {
        main = LiveApp.login(LiveApp.ANCHOR);
        main.findViewById(R.id.btn_start_record).performClick();
        create = (LiveCreateActivity) Ui.next(main);
        // The categories arrive after the screen opens, and four tags show that they have loaded
        // and the form can be filled.
        Ui.waitFor(() -> categories().getChildCount() == 4);
    }

    private TagFlowLayout categories() {
        return create.findViewById(R.id.fount_flowlayout);
    }

    private void type(int id, String text) {
        ((EditText) create.findViewById(id)).setText(text);
    }

    /** Saves and returns the toast, or the error shown on the given field. */
    private String save(int errorField) {
        // Cleared first, so a toast left by an earlier save is not mistaken for this one.
        ShadowToast.reset();
        create.findViewById(R.id.lf_save_btn).performClick();
        Ui.pass(300);
        // For a field check no toast is awaited. The error is read straight from the field after a
        // 300 ms pass, and null means that field showed no error.
        if (errorField != 0) {
            CharSequence error = ((TextView) create.findViewById(errorField)).getError();
            return error == null ? null : error.toString();
        }
        // Waits for this save's toast, since the reset left none.
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The picture the camera or gallery hands back, then the cover button. */
    private void pickCover() throws Exception {
        File picture = new File(create.getCacheDir(), "camera.png");
        // A 1050 by 1050 single-colour PNG is written to the cache dir and offered through
        // PictureSource, so tapping the cover button receives it as the chosen picture.
        Bitmap bitmap = Bitmap.createBitmap(1050, 1050, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureSource.offer(picture);
        create.findViewById(R.id.im_image_plus).performClick();
        // The cover view carries a tag once the picture has been taken over, and that tag is the
        // signal the test waits for.
        Ui.waitFor(() -> create.findViewById(R.id.image_cover_content).getTag() != null);
    }

    /** Picks a moment in the time picker that the button opens. */
    private void pickTime(int button, String tag, long millis) {
        Ui.pass(1000);
        create.findViewById(button).performClick();
        // The button shows a dialog fragment under the given tag. The test waits for it and then
        // works on the AlertDialog it holds.
        Ui.waitFor(() -> create.getSupportFragmentManager().findFragmentByTag(tag) != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) create.getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(millis);
        DatePicker date = find(dialog.getWindow().getDecorView(), DatePicker.class);
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        // Calendar months are zero-based, as updateDate expects, so the month passes through
        // unchanged.
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        time.setHour(at.get(Calendar.HOUR_OF_DAY));
        time.setMinute(at.get(Calendar.MINUTE));
        // The positive button applies the picked moment to the form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> true);
    }

    /**
     * A depth-first, pre-order search. It returns the root itself if it matches, otherwise the
     * first match among its descendants, or null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static long inHours(double hours) {
        // An offset from now in milliseconds. inHours(13) is now plus 46,800,000 ms; fractions
        // count too, so 0.5 adds 1,800,000 ms.
        return System.currentTimeMillis() + (long) (hours * 3600 * 1000);
    }

    @Test
    public void theSaveButtonChecksTheFormInItsOrder() throws Exception {
        openCreate();
        // Each save reports only the first failing check, so the test fixes one field at a time
        // and the expected messages show the order. With every field empty, the title is checked
        // first and its error appears on edit_title.
        assertEquals("直播间名称不能为空", save(R.id.edit_title));

        type(R.id.edit_title, "新的直播");
        assertEquals("请添加封面", save(0));

        pickCover();
        ((CheckBox) create.findViewById(R.id.checkbox_access)).setChecked(true);
        type(R.id.edit_access, "12345");
        // Once the access box is ticked, an access code is required and must be six digits. Five
        // digits are refused on the field itself.
        assertEquals("请输入六位数字验证码", save(R.id.edit_access));

        type(R.id.edit_access, "654321");
        assertEquals("请选择直播结束时间", save(0));

        // An end thirteen hours away passes the missing-end check but fails the twelve-hour limit
        // later on.
        pickTime(R.id.lf_right_date_end, "endTimePicker", inHours(13));
        assertEquals("请选择直播类型", save(0));

        categories().getChildAt(2).performClick();
        assertEquals("直播详情不能为空", save(R.id.edit_introduct));

        type(R.id.edit_introduct, "介绍");
        // The expected text ends with a space, and assertEquals needs it.
        assertEquals("直播时间应在十二个小时内 ", save(0));

        ((CheckBox) create.findViewById(R.id.lf_start_will_check)).setChecked(true);
        // Ticking lf_start_will_check makes a start time required.
        assertEquals("请选择直播开始时间", save(0));
        pickTime(R.id.lf_will_date_start, "startTimePicker", inHours(30));
        pickTime(R.id.lf_will_date_end, "endTimePicker", inHours(29));
        // A start at now plus 30 hours and an end at plus 29 put the start after the end, which is
        // refused.
        assertEquals("开始直播时间不能在结束直播之前", save(0));
        // No save got through, so the screen is still open.
        assertFalse(create.isFinishing());
    }

    @Test
    public void aRoomThatStartsNowIsSavedShownInTheGridAndOpenedToBroadcast() throws Exception {
        openCreate();
        type(R.id.edit_title, "新的直播");
        pickCover();
        // An end two hours ahead stays inside the twelve-hour limit, and with no scheduled start
        // the room starts at once.
        pickTime(R.id.lf_right_date_end, "endTimePicker", inHours(2));
        categories().getChildAt(2).performClick();
        type(R.id.edit_introduct, "今晚唱歌");

        // The toast says saving succeeded and the live room will open next.
        assertEquals("保存成功，即将进入直播间", save(0));
        Ui.waitFor(create::isFinishing);

        @SuppressWarnings("unchecked")
        BaseQuickAdapter<LiveRoomInfo, ?> grid = (BaseQuickAdapter<LiveRoomInfo, ?>)
                ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.home_recycler)).getAdapter();
        // The new room appears at the top of the main screen's grid once the grid reloads. Its id
        // is kept to check against the room screen's intent.
        Ui.waitFor(() -> "新的直播".equals(grid.getItem(0).getContent()));
        long id = grid.getItem(0).getRoomId();

        // After the create screen closes, main starts LiveRoomActivity and passes the new room in
        // the roomInfo extra.
        Ui.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent room = LiveApp.started(main);
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(id, ((EnterRoomInfo) room.getParcelableExtra("roomInfo")).getRoomId().longValue());
    }

    @Test
    public void aBookedRoomIsLoadedForEditingAndSavedAgain() {
        main = LiveApp.login(LiveApp.ANCHOR);
        // Opens room 502 for editing. The seeded room has an access code and a scheduled start,
        // and the form must show both filled in.
        LiveCreateActivity.startEdit(main, 502L);
        create = (LiveCreateActivity) Ui.next(main);
        Ui.waitFor(() -> categories().getChildCount() == 4);

        assertEquals("周末自驾游分享", ((EditText) create.findViewById(R.id.edit_title)).getText().toString());
        assertTrue(((CheckBox) create.findViewById(R.id.checkbox_access)).isChecked());
        assertEquals("123456", ((EditText) create.findViewById(R.id.edit_access)).getText().toString());
        assertTrue(((CheckBox) create.findViewById(R.id.lf_start_will_check)).isChecked());
        // The second category tag is the one selected for this room.
        assertTrue(categories().getChildAt(1).isSelected());

        type(R.id.edit_title, "周末自驾游（改）");
        // Editing ends with a plain success toast, without the note about entering the room.
        assertEquals("保存成功", save(0));
        Ui.waitFor(create::isFinishing);
        // The change is confirmed on the server, with the anchor's token, rather than through the
        // app.
        assertTrue(LiveApp.serverCall("liveRoom/getRoomInfo.do", "live-anchor-1001", "broadcastId", "502")
                .contains("周末自驾游（改）"));
    }

    @Test
    public void aRoomOpenedForViewingCannotBeChanged() {
        main = LiveApp.login(LiveApp.ANCHOR);
        // startView opens room 501 read-only: the save button is gone, and the title and category
        // tags are disabled.
        LiveCreateActivity.startView(main, 501L);
        create = (LiveCreateActivity) Ui.next(main);
        Ui.waitFor(() -> categories().getChildCount() == 4);

        assertEquals("深夜食堂：家常红烧肉", ((EditText) create.findViewById(R.id.edit_title)).getText().toString());
        assertEquals(View.GONE, create.findViewById(R.id.lf_save_btn).getVisibility());
        assertFalse(create.findViewById(R.id.edit_title).isEnabled());
        assertFalse(categories().getChildAt(0).isEnabled());
    }
}
