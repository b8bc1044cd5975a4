// Stand-in for the jzxiang TimePickerDialog library (not served): a dialog fragment with the
// platform date and time pickers; its sure button hands the picked moment (epoch millis, to the
// minute) to the OnDateSetListener.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private int themeColor;
    /**
     * The stored type is never read, so the pickers always ask for date and time.
     */
    private Type type = Type.ALL;
    private String title;
    private OnDateSetListener callBack;

    private DatePicker datePicker;
    private TimePicker timePicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        // Platform DatePicker and TimePicker widgets stand in for the library's wheel columns.
        datePicker = new DatePicker(getActivity());
        timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        content.addView(datePicker);
        content.addView(timePicker);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callBack != null) {
                            callBack.onDateSet(TimePickerDialog.this, getCurrentMillSeconds());
                        }
                    }
                })
                .create();
        // The theme color only tints the two button labels here.
        if (themeColor != 0) {
            final AlertDialog shown = dialog;
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    shown.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
                    shown.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
                }
            });
        }
        return dialog;
    }

    /** The moment shown by the pickers, to the minute. */
    public long getCurrentMillSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        return calendar.getTimeInMillis();
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
