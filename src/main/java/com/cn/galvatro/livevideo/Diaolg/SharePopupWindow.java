/*
 * Bottom popup that offers share targets for a video, an H5 page or a celebrity item. One of the
 * setters must build mModel first, because every target tap writes its SHARE_MEDIA type into that
 * model before ShareUtils.share_data sends it and the popup closes. Tapping the exit icon, or any
 * part of the content outside a target, only dismisses.
 */
package com.cn.galvatro.livevideo.Diaolg;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cn.galvatro.library.http.HttpConfig;
import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.util.SsamLog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;
import com.cn.galvatro.livevideo.model.H5ShareModel;
import com.cn.galvatro.livevideo.model.MyShareModel;
import com.cn.galvatro.livevideo.util.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SharePopupWindow extends PopupWindow {
    private ShareUtils shareUtils;
    private Context context;
    private MyShareModel mModel;
    /**
     * Shared click handler in which the view id picks the platform; the same model is reused, so
     * its type keeps the last chosen value.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pp_wx_iv:
                    mModel.type = SHARE_MEDIA.WEIXIN;
                    share(mModel);
                    break;
                case R.id.pp_fd_iv:
                    mModel.type = SHARE_MEDIA.WEIXIN_CIRCLE;
                    share(mModel);
                    break;
                case R.id.pp_qq_iv:
                    mModel.type = SHARE_MEDIA.QQ;
                    share(mModel);
                    break;
                case R.id.pp_qz_iv:
                    mModel.type = SHARE_MEDIA.QZONE;
                    share(mModel);
                    break;
                case R.id.pp_xl_iv:
                    mModel.type = SHARE_MEDIA.SINA;
                    share(mModel);
                    break;
                case R.id.pp_exit_iv:
                    dismiss();
                    break;

            }
        }
    };

    public SharePopupWindow(Context context) {
        this.context = context;

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set, focusable and outside touchable let a touch outside the popup
        // close it.
        this.setBackgroundDrawable(new BitmapDrawable());
        View view = View.inflate(context, R.layout.popup_shares, null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);

        this.update();
        shareUtils = ShareUtils.getInstance(context);
        // Taps that no child handles fall through to the root and close the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });
        initView(view);

    }


    public void showSharePop(ViewGroup viewGroup) {
        // With Gravity.BOTTOM the y offset counts upward from the bottom edge, so this raises the
        // popup by the container's height, while the H5 variant uses 0 and sits at the very
        // bottom.
        showAtLocation(viewGroup, Gravity.BOTTOM, 0,
                viewGroup.getHeight());
    }


    /**
     * h5界面的分享弹窗，显示在底部。
     */
    public void showSharePopH5(ViewGroup viewGroup) {
        showAtLocation(viewGroup, Gravity.BOTTOM, 0,
                0);
    }


    private void initView(View view) {
        ImageView sh_exit;
        LinearLayout sh_wx, sh_fd, sh_qq, sh_qz, sh_xl;
        sh_exit = (ImageView) view.findViewById(R.id.pp_exit_iv);
        sh_wx = (LinearLayout) view.findViewById(R.id.pp_wx_iv);
        sh_fd = (LinearLayout) view.findViewById(R.id.pp_fd_iv);
        sh_qq = (LinearLayout) view.findViewById(R.id.pp_qq_iv);
        sh_qz = (LinearLayout) view.findViewById(R.id.pp_qz_iv);
        sh_xl = (LinearLayout) view.findViewById(R.id.pp_xl_iv);
        // The Weibo row is hidden but keeps its listener, so it responds again if it is made
        // visible.
        sh_xl.setVisibility(View.GONE);//隐藏微博
        sh_exit.setOnClickListener(listener);
        sh_wx.setOnClickListener(listener);
        sh_fd.setOnClickListener(listener);
        sh_qq.setOnClickListener(listener);
        sh_qz.setOnClickListener(listener);
        sh_xl.setOnClickListener(listener);

        // Both animations start once here at construction, not on each show.
        Animation myAnimation_Alpha = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.fade_in);
        view.startAnimation(myAnimation_Alpha);
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup_share);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.push_bottom_in));
    }



    public MyShareModel getmModel() {
        return mModel;
    }

    public void setmModel(VideoInfoModel videoModel) {
        UMImage image = new UMImage(context, videoModel.previewImg);
        // The share link is HttpConfig.video_url formatted with the video's replayId, and the
        // description is a fixed string resource rather than text from the video.
        String video_url = String.format(HttpConfig.video_url, videoModel.replayId);
        SsamLog.d("SharePopupWindow", "video_url" + video_url);
        mModel = new MyShareModel("", videoModel.replayName, context.getResources().getString(R.string.think_you_think_and_what_you_sow), video_url, image);
    }

    /**
     * H5 and celebrity shares take their title, text, link and image straight from their own
     * models.
     */
    public void setmModelH5(H5ShareModel hShareModel) {
        UMImage image = new UMImage(context, hShareModel.picture);
        mModel = new MyShareModel("", hShareModel.title, hShareModel.brief, hShareModel.url, image);
    }

    public void setCelebShare(CelebShareEB shareModel) {
        UMImage image = new UMImage(context, shareModel.share_image);
        mModel = new MyShareModel("", shareModel.share_title, shareModel.share_content, shareModel.share_url, image);
    }

    public void setmModel(MyShareModel mModel) {
        this.mModel = mModel;
    }

    /**
     * 分享
     */
    private void share(MyShareModel model) {
        shareUtils.share_data(model);
        dismiss();
    }
}
