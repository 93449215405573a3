/*
 * Dialog with a date picker that starts on today's date and reports the chosen date when the
 * confirm button is tapped. The constructor makes the window full-screen and untitled, then
 * inflates the layout and binds the views. click either hands year, month, day and a formatted
 * birthday string to the CalendarCallBack, or dismisses the dialog on cancel.
 */
package com.cn.galvatro.livevideo.Diaolg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.galvatro.livevideo.R;

import java.util.Calendar;

/**
 * 选择任何日期
 */
public class CalendarDialog extends Dialog {

    @Bind(R.id.dialog_calendar_datePicker)
    DatePicker datePicker;

    CalendarCallBack callBck;

    public CalendarDialog(Context context, CalendarCallBack callback) {
        super(context);
        this.callBck = callback;
        // Must run before initView, because window features have to be requested before
        // setContentView.
        setFullScrean();
        initView(context);
    }

    private void initView(Context context) {
        this.setContentView(R.layout.dialog_date);
        // Binds after setContentView so the date picker lookup finds the inflated view.
        ButterKnife.bind(this);
        datePicker.setCalendarViewShown(false);
        Calendar calendar = Calendar.getInstance();
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @OnClick({R.id.dialog_sure_tv, R.id.dialog_cancel_tv})
    public void click(View v) {
        if (R.id.dialog_sure_tv == v.getId()) {
            if (callBck != null) {
                int year = datePicker.getYear();
                // DatePicker months start at 0, so adding 1 gives 1 for January.
                int month = datePicker.getMonth() + 1;
                int day = datePicker.getDayOfMonth();
                // Month and day are zero padded, so month 3 becomes "03" while 12 stays "12".
                String birthday = String.format(getContext().getString(R.string.register_txt_format_birthday),
                        year + "", getIntToString2(month), getIntToString2(day));
                callBck.dataCalendar(year, month, day, birthday);
            }
        }
        else if (R.id.dialog_cancel_tv == v.getId()) {
            this.dismiss();
        }
    }

    private String getIntToString2(int t) {
        // Only values below 10 get a leading zero; for example 7 gives "07" and 10 gives "10".
        if (10 > t) {
            return "0" + t;
        }
        else {
            return t + "";
        }
    }

    /**
     * 设置全屏显示
     */
    private void setFullScrean() {
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public interface CalendarCallBack {
        void dataCalendar(int year, int month, int day, String birthday);
    }
}
