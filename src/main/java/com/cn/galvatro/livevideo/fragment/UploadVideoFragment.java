/*
 * Shows a paged list of CelebItem entries fetched from replay/iconReplay in a pull-to-load
 * recycler. Setup wires the pull listener and adapter, shows the loading dialog and requests the
 * first page. Each response goes through callBack into setVideoAdapter, which replaces the list
 * for the first page, appends for later ones and advances currentPage. Pull-to-load requests more
 * only while the previous page came back full, and item clicks open a star dialog, a share menu or
 * playback.
 */
package com.cn.galvatro.livevideo.fragment;

import android.os.Bundle;

import butterknife.Bind;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.view.PullLoadRecyclerView;
import com.cn.galvatro.livevideo.Diaolg.StarDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.activity.PlaybackActivity;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.adapter.NoPlayerVideoAdapter;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.base.BaseVideoFragment4;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 上传的视频
 */

public class UploadVideoFragment extends BaseVideoFragment4 {

    @Bind(R.id.view_load_recycler)
    PullLoadRecyclerView mSwipeRecycler;
    private List<BaseModel> data_video = new ArrayList<>();
    private int currentPage=1;
    /**
     * Sent as collectId on load-more requests; refreshed from the collectId of the last item in
     * data_video before each request.
     */
    private int lastId=-100;//最后一个记录id  用于分页请求数据  默认-100
    private int pageSize= BuildConfig.pageSize;
    /**
     * True only when the latest page held exactly pageSize items; with a pageSize of 10, a page of
     * 7 is treated as the last.
     */
    private boolean isCanLoad;//是否可以继续加载(最后一页不能再加载)
    private BaseRecyclerAdapter messageAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.view_no_refresh_list;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // initData must run first: it attaches the adapter over the empty list and shows the
        // loading dialog that the response later dismisses.
        initData();
        getEventBus().register(this);
        getVideoData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getEventBus().unregister(this);
    }

    private void initData() {
        mSwipeRecycler.setPullLoadEnable(true);
        mSwipeRecycler.setPullLoadRecyclerListener(pullLoadListener);
        currentPage=1;
        setVideoAdapter(data_video);
        loadingDialog.show();
    }
    /**
     * 获取视频数据
     */
    private void getVideoData(boolean isRefresh) {
        // Without a logged-in user no request is sent; the dialog from initData is dismissed and
        // the list stays empty.
        if (!getUserInfoModel().isLoginOk()) {
            loadingDialogDismiss();
            return;
        }
        // lastId is updated only when the list holds more than one item; with zero or one item the
        // previous value, initially -100, is kept.
        if(1<data_video.size() ){
            CelebItem m=(CelebItem)data_video.get(data_video.size()-1);
            lastId=m.getCollectId();
        }
        HashMap<String,Object> params=new HashMap<>();
        params.put("pageSize", pageSize);
        // A refresh sends no collectId cursor; load-more passes lastId so the next page follows
        // the last item shown.
        if(!isRefresh){//刷新为第一页(用户上拉加载时使用)
            params.put("collectId",lastId);
        }
        okHttpHelper.doGet(callBack,"replay/iconReplay",params);
    }
    /**
     * 回调监听
     */
    HttpResultOnNextListener callBack=new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            loadingDialogDismiss();
            // The dialog is dismissed before the state check so it also closes on failure; a
            // failed result shows its reason as a toast and leaves the list unchanged.
            if(!result.state){
                ssamShowToast(result.reason);
                return;
            }
            if("replay/iconReplay".equals(requestCode)){
                // Parsed as a list of CelebItem but passed on as BaseModel; the item callback
                // casts each entry back to CelebItem.
                List<BaseModel> data=(List<BaseModel>)result.getData(new TypeToken<List<CelebItem>>(){}.getType());
                setVideoAdapter(data);
                return;
            }

        }
    };
    /**
     * 加载
     */
    PullLoadRecyclerView.PullLoadRecyclerListener pullLoadListener=new PullLoadRecyclerView.PullLoadRecyclerListener() {
        @Override
        public void onPullLoad() {
            // Pulls after a short last page are ignored, so no request goes out while isCanLoad is
            // false.
            if(isCanLoad){
                getVideoData(false);
            }
        }
    };
    private void setVideoAdapter(List<BaseModel> data) {
        // A null result counts as an empty page, which also leaves isCanLoad false.
        if(data==null){
            data=new ArrayList<>();
        }
        isCanLoad=false;
        if(data!=null && pageSize==data.size()){
            isCanLoad=true;
        }
        // currentPage is reset to 1 in initData, so the first response replaces data_video and
        // creates the adapter once; later pages append and expect the adapter to already exist.
        if(1==currentPage){
            data_video.clear();
            data_video.addAll(data);
            if(messageAdapter==null){
                messageAdapter=new NoPlayerVideoAdapter(getActivity(),data_video,callBackItem);
                mSwipeRecycler.setAdapter(messageAdapter);
            }else{
                messageAdapter.notifyDataSetChanged();
            }
        }else{
            data_video.addAll(data);
            messageAdapter.notifyDataSetChanged();
        }
        // Advanced after every response, e.g. from 1 to 2 after the first page, so each further
        // page is appended.
        currentPage++;

    }
    /**
     * adapter回调
     */
    IItemClickListener4 callBackItem=new IItemClickListener4() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, Object viewHolder) {
            // data_video only ever receives parsed CelebItem lists, so this cast holds for each
            // click type.
            CelebItem starModel=(CelebItem) model;
            // Click types not listed here fall through without any action.
            switch (clickType) {
                case ItemClick_starInfo://明星信息
                    new StarDialog(getActivity(),starModel);
                    break;
                case ItemClick_share://分享
                    showPopMenu(mSwipeRecycler,starModel.getReplayId());

                    break;
                case ItemClick_play://回放视频
                    transformationToVideoInfo(getActivity(),starModel,TAG, PlaybackActivity.class);

                    break;
            }
        }
    };

}
