/*
 * Shows the app version and checks the server for a newer one. On creation it fills the version
 * text and GETs version/info for this platform. onNextListener stores the reply and decides
 * whether an update is available and whether it is forced. Tapping the hint opens the update
 * dialog only once that reply has arrived and shows a higher version code. The dialog either
 * downloads the APK or, for a forced update, closes the activity.
 */
package com.cn.galvatro.livevideo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cn.galvatro.library.Interface.ErrorDialogCallBack;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.VersionInfoModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.util.DownLoadAPKUtil;
import com.cn.galvatro.library.util.PathUtils;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyActivity4;

import java.util.HashMap;

public class AboutUsActvity extends MyActivity4 {

    String version;

    @Bind(R.id.about_version_tv)
    TextView about_tv;

    @Bind(R.id.about_tv_latest_version_hint)
    TextView tv_latest_version_hint;

    DownLoadAPKUtil downLoadAPK;


    @Override
    public int getContentViewId() {
        return R.layout.activity_about;
    }

    @OnClick(R.id.about_tv_latest_version_hint)
    public void click(View v) {
        // versionData stays null until version/info succeeds. Before that, or when the local code
        // is not lower than the server's, a tap does nothing.
        int localCode = getVersionCode();
        if (versionData != null && localCode < versionData.versionCode) {
          updateVersionDialog(isForce,versionData.description,versionData.downloadUrl);
        }
    }


    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initActivity(true, R.string.title_about_me);
        downLoadAPK = DownLoadAPKUtil.getInstance(this);
        // Puts the app's version name into the the_3ctv_version format string.
        version=String.format(getStringXMLValue(R.string.the_3ctv_version),getAppVersionName(this));
        about_tv.setText(version);
        checkAppVersionCode();

    }


    @OnClick(R.id.about_guide_tv)
    public void aboutClick(View v) {
        my_start_activity_finish(this, GuideActivity.class);
    }

    /**
     * 最新版本信息,用于判断是否需要更新
     */
    VersionInfoModel versionData;

    private void checkAppVersionCode() {
        HashMap<String, Object> params = new HashMap<>();
        // Identifies this app to the server by the library's platform value.
        params.put("appName", BuildConfig.platform.toString());
        okHttpHelper.doGet(onNextListener, "version/info", params);
    }

    MyDialog versionDialog;

    /**
     * Set in onNextListener and passed on to the dialog. A forced update closes this activity if
     * the user declines.
     */
    boolean isForce = false;

    /**
     * 版本更新对话框
     *
     * @param msg
     * @param downUrl
     */
    private void updateVersionDialog(final boolean isForce, String msg, final String downUrl) {

        // The title and the server's description are joined directly into one message. Both
        // buttons clear versionDialog once handled.
        String title = getString(R.string.version_update_title);
        versionDialog = new MyDialog(this, title + msg,
                R.string.version_update_go,
                R.string.version_update_back, new ErrorDialogCallBack() {

            @Override
            public void errorClick(boolean isOk, String mssage) {
                // Confirming hands the download URL and the LiveVideo_path target to
                // DownLoadAPKUtil.
                if (isOk) {
                    downLoadAPK
                            .updateVersion(downUrl, PathUtils.LiveVideo_path);
                    versionDialog = null;
                } else {
                    if (isForce) {
                        finish();
                    }
                    versionDialog = null;
                }
            }
        });
        versionDialog.show();

    }

    /**
     * Builds the testing_the_latest_version text with everything from index 6 onward in grey.
     */
    private SpannableStringBuilder get_text() {
        String value = getStringXMLValue(R.string.testing_the_latest_version);
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(value);
        // 定义前景色为灰色

        ForegroundColorSpan foregroundSpan1 = new ForegroundColorSpan(Color.parseColor("#b3b3b3"));

        // setSpan throws if the string has fewer than 6 characters.
        spannableStr.setSpan(foregroundSpan1, 6,  value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStr;
    }

    /**
     * http 请求
     */
    private HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            if (!result.state) {
                SsamShowToast(result.reason);
            } else if ("version/info".equals(requestCode)) {
                versionData = result.getData(VersionInfoModel.class);
                int localCode = getVersionCode();
                // For example, local code 5 against server code 7 and minVersion 6 counts as a
                // forced update, since 5 < 6. With minVersion 4 the update is optional. If the
                // local code is 7 or higher, the hint text stays unchanged.
                if (localCode < versionData.versionCode) {
                    //有新版本
                    isForce = false;
                    if (localCode < versionData.minVersion) {
                        isForce = true;
                    }
                    tv_latest_version_hint.setText(getStringXMLValue(R.string.about_us_txt_new_version));


                }
            }
        }
    };


}
