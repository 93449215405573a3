/*
 * Base support Fragment that fetches the HTTP helper singletons from its host activity and
 * inflates its view through xUtils injection. It offers the same navigation, MD5 token, logging
 * and toast helpers as the activity base class. View injection happens once: onCreateView marks it
 * done, and onViewCreated injects the existing view only when a subclass supplied its own view
 * without calling this onCreateView.
 */
package com.cn.galvatro.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.cn.galvatro.library.http.HttpHelper;
import com.cn.galvatro.library.http.MyHttpHelper;
import com.cn.galvatro.library.util.Md5Util;
import com.cn.galvatro.library.util.MyToast;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.library.util.Strings;

import de.greenrobot.event.EventBus;

import org.xutils.x;

/**
 * Fragment 基类
 */

public class SsamFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected HttpHelper httpHelper;
    protected MyHttpHelper myHttpHelper;
    protected com.cn.galvatro.library.http.okhttp.HttpHelper okHttpHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context for each helper.
        httpHelper = HttpHelper.getInstance(getActivity());
        myHttpHelper = MyHttpHelper.getInstance(getActivity());
        okHttpHelper = com.cn.galvatro.library.http.okhttp.HttpHelper.getInstance(getActivity());
    }

    /**
     * Binds ButterKnife to this fragment's fields using the given root view, so call it from a
     * subclass once the view exists.
     */
    protected void bindButterKnife(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Set when this class's onCreateView runs; it tells onViewCreated whether injection has
     * already happened.
     */
    private boolean injected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        // 这里传入了inflater 和 container 也就是说你在XML布局中配置的所有属性都会生效
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 如果setContentView(View) 传入的view， 走到这里 injected就为true了 不会重复inject的。
        if (!injected) {
            x.view().inject(this, getView());
        }
    }


    /**
     * 软件跳转
     */
    protected void my_start_activity(Activity from, Class<?> to) {
        startActivity(new Intent(from, to));
    }

    /**
     * 跳转并finish
     */
    protected void my_start_activity_finish(Activity from, Class<?> to) {
        startActivity(new Intent(from, to));
        from.finish();
    }

    protected EventBus getEventBus(){
        return EventBus.getDefault();
    }

    /**
     * 判断字符串
     */
    protected boolean isNullOrEmpty(String str) {
        return Strings.isNullOrEmpty(str);
    }

    /**
     * 直接传参 使用密码进行MD5加密 和当前时间毫秒数+md5pwd 再次加密
     *
     * @return Object[] 0 md5pwd 1 time 2 md5Token
     */
    protected Object[] getMd5pwd(String pwd) {
        // Returns {md5 of pwd, the Long time in milliseconds, md5 of that hash plus the time's
        // digits}; a new time on each call means a new token.
        String md5pwd = Md5Util.getMD5Str(pwd);
        Long now_time = System.currentTimeMillis();
        String md5pwdTime = md5pwd + now_time;
        md5pwdTime = Md5Util.getMD5Str(md5pwdTime);
        return new Object[]{md5pwd, now_time, md5pwdTime};
    }

    /**
     * 直接传参 md5pwd 和当前时间毫秒数对已加密的md5pwd进行 再次加密
     *
     * @param md5pwd 已经加密的md5pwdText
     * @return Object[] 0 md5pwd 1 time 2 md5Token
     */
    protected Object[] getMD5pwdMD5(String md5pwd) {
        // Hashes only once: the given hash is returned as-is in slot 0 and combined with the
        // current time to form slot 2.
        Long now_time = System.currentTimeMillis();
        String md5pwdTime = md5pwd + now_time;
        md5pwdTime = Md5Util.getMD5Str(md5pwdTime);
        return new Object[]{md5pwd, now_time, md5pwdTime};
    }

    protected void LogI(String tag, String message) {
        SsamLog.i(tag, message, 0);
    }

    protected void LogD(String tag, String message) {
        SsamLog.d(tag, message, 0);
    }

    protected void LogW(String tag, String message) {
        SsamLog.w(tag, message, 0);
    }

    protected void LogE(String tag, String message) {
        SsamLog.e(tag, message, 0);
    }

    protected void ssamShowToast(int showText) {
        // Uses getActivity as the toast context, so these calls belong between attach and detach.
        MyToast.showToast(getActivity(), showText);
    }

    protected void ssamShowToast(String showText) {
        MyToast.showToast(getActivity(), showText);
    }

    protected void ssamShowLong(int showText) {
        MyToast.showToastLong(getActivity(), showText);
    }

}
