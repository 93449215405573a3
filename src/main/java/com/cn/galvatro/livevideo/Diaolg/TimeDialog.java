/*
 * Shows a borderless, full-screen time picker in 24-hour mode and reports the chosen hour and
 * minute to the TimeCallBack given at construction. The constructor prepares the window, inflates
 * the layout and binds the views, in that order. Confirm hands the time to the callback without
 * closing the dialog, so the caller has to dismiss it, while cancel closes the dialog directly.
 */
package com.cn.galvatro.livevideo.Diaolg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.galvatro.livevideo.R;

public class TimeDialog  extends Dialog {

    TimeCallBack callBck;
    @Bind(R.id.timePicker)
    TimePicker timePicker;


    public TimeDialog(Context context, TimeCallBack callBck) {
        super(context);
        this.callBck = callBck;
        // Must run before initView, because Android rejects requestWindowFeature once
        // setContentView has been called.
        setFullScrean();
        initView(context);
    }



    public interface TimeCallBack {
        void timeCalendar(int hourOfDay, int minute);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_time);
        // Binding needs the content view to be set first, and timePicker stays null until this
        // line.
        ButterKnife.bind(this);
        timePicker.setIs24HourView(true);

    }


    @OnClick({R.id.dialog_sure_tv, R.id.dialog_cancel_tv})
    public void click(View v) {
        if (R.id.dialog_sure_tv == v.getId()) {
            if (callBck != null)
                callBck.timeCalendar(timePicker.getCurrentHour(),timePicker.getCurrentMinute());
        } else if (R.id.dialog_cancel_tv == v.getId())
            dismiss();
    }

    private String getIntToString2(int t) {
        // Pads one-digit values, so 7 gives "07" and 12 gives "12".
        return 10 > t ? "0" + t : t + "";
    }


    private void setFullScrean() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }



}
