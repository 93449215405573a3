/*
 * Shows a pull-to-refresh list of replay items for one category, with a banner gallery of "hot"
 * items in the list header that advances on its own. getCelebHeader requests
 * "replay/channelIndex", which refills data_hot and rebuilds data_live; getCelebItem then pages
 * through "replay/channel" using the last item's replay id. Every request shares the one callback,
 * which dispatches on the request code. A Timer posts a message each second to the handler, which
 * moves the gallery only on alternate ticks and only while the user is not touching it. A category
 * event resets categoryId and reloads the first page.
 */
package com.cn.galvatro.livevideo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.view.MyGallery;
import com.cn.galvatro.library.view.SwipeRefreshRecyclerView;
import com.cn.galvatro.livevideo.Diaolg.StarDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.CelebAdapter;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.CelebHeaderViewCallBack;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.adapter.ReplayHeadAdapter;
import com.cn.galvatro.livevideo.adapter.ViewHolders.CelebViewHolder;
import com.cn.galvatro.livevideo.base.BaseVideoFragment;
import com.cn.galvatro.livevideo.base.BaseViewHolder;
import com.cn.galvatro.livevideo.eventbus.SpeciesEventBus;
import com.cn.galvatro.livevideo.listener.IItemClickListener;
import com.cn.galvatro.livevideo.model.SectionedModel;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ViewInject;

/**
 * 类说明：明星
 */
public class ChannelFragment extends BaseVideoFragment {

    @ViewInject(R.id.channel_bg_lly)
    private LinearLayout bg_lly;

    @ViewInject(R.id.channel_csrr)
    private SwipeRefreshRecyclerView mSwipeRecycler;

    /**
     * Replaced by a new instance on every "replay/channelIndex" response, so it is never cached
     * elsewhere.
     */
    private CelebAdapter itemAdapter;

    /**
     * item数据
     **/
    private List<SectionedModel> data_live = new ArrayList<>();
    /**
     * 热门数据
     */
    private List<SectionedModel> data_hot = new ArrayList<>();
    /**
     * 头部轮播图的适配器
     */
    ReplayHeadAdapter headAdapter;

    /**
     * Set true by a first-page response and false once a list comes back empty; onPullLoad
     * requests another page only while it is true.
     */
    private boolean hasMoreData = false;

    /**
     * Set, together with ll_advertising, by celebHeaderCallBack when the adapter binds the header,
     * and null until then.
     */
    private MyGallery myGallery;

    private LinearLayout ll_advertising;

    /**
     * UI
     **/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View views = inflater.inflate(R.layout.fragment_channel,container,false);
        bindButterKnife(views);

        return views;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter holds data_live itself, so later additions to that list are picked up by
        // notifyDataSetChanged.
        itemAdapter = new CelebAdapter(getActivity(), data_live ,celebHeaderCallBack);
        mSwipeRecycler.setAdapter(itemAdapter);

        //加载数据
        initDate();
        getCelebHeader();

        // Delivers category changes to onEventMainThread; the matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroyView() {
        // Stopping the timer and dropping queued message 0 keeps the handler from moving a gallery
        // whose view is gone.
        EventBus.getDefault().unregister(this);
        if (timer != null){
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        handler.removeMessages(0);
        super.onDestroyView();
    }

    private void initDate(){

        mSwipeRecycler.setPullLoadEnable(true);
        mSwipeRecycler.setPullRefreshEnable(true);
        mSwipeRecycler.setHasFixedSize(false);
        // set recyclerView listener
        mSwipeRecycler.setSwipeRefreshRecyclerListener(swipeRecyclerListener);
    }

    SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener swipeRecyclerListener = new SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener() {

        @Override
        public void onPullRefresh() {
            // A refresh reloads the header and the first page, which also resets paging state in
            // the callback.
            getCelebHeader();
        }

        @Override
        public void onPullLoad() {
            if (hasMoreData){
                getCelebItem();
            }
        }
    };


    CelebHeaderViewCallBack celebHeaderCallBack = new CelebHeaderViewCallBack() {
        @Override
        public void headerView(CelebViewHolder ViewHolder) {
            // Runs each time the header is bound, so the banner adapter and the indicator dots are
            // rebuilt against the current data_hot.
            myGallery = ViewHolder.myGallery;
            ll_advertising = ViewHolder.ll_advertising;
            setHeadAdapter();
        }
    };

    IItemClickListener itemHeaderCallBack = new IItemClickListener() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, BaseViewHolder viewHolder) {

            // Guards against a position beyond the hot list, for example after a refresh has
            // shrunk it.
            if (data_hot.size() > position){
                CelebItem celebModel = (CelebItem)data_hot.get(position);
                if (ItemClickType.ItemClick_play == clickType){
                    getVideoInfoById(getActivity(), celebModel.getReplayId(), TAG);
                }
            }
        }
    };

    private Timer timer;
    private FulstTimerTask timerTask;
    /**
     * Time of the last ACTION_UP or ACTION_CANCEL on the gallery, read by the handler to delay
     * auto-advance.
     */
    private long time;
    boolean isDown;

    private void setHeadAdapter() {

        // With no hot items, the gallery gets no adapter, no listeners and no timer.
        if (data_hot.size() != 0){
            // The task and timer are created only once per view. A TimerTask that has already
            // been scheduled cannot be scheduled again, and this method runs each time the header
            // view is bound.
            if (timerTask==null){
                timerTask = new FulstTimerTask();
            }
            if (timer==null){
                timer = new Timer();
                timer.schedule(timerTask,1000,1000);
            }

            myGallery.setImageNum(data_hot.size());
            myGallery.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        isDown = true;
                    }else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                        time = System.currentTimeMillis();
                        isDown = false;
                    }
                    // Returning false lets the gallery still handle the touch, so manual swiping
                    // keeps working.
                    return false;
                }
            });

            // Starts near the middle of the int range, rounded down to a multiple of the item
            // count so that item 0 is shown first. With 4 items, Integer.MAX_VALUE/2 = 1073741823,
            // and 1073741823 % 4 = 3, so the start is 1073741820.
            int defSelect = 0;
            if (1 < data_hot.size()){
                defSelect = Integer.MAX_VALUE/2;
                if (defSelect%data_hot.size()!=0){
                    defSelect = defSelect-(defSelect%data_hot.size());
                }
            }

            headAdapter = new ReplayHeadAdapter(getActivity(), data_hot, itemHeaderCallBack);
            myGallery.setAdapter(headAdapter);
            myGallery.setSelection(defSelect);

            myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    fulshGuangGaoZhiShiQi(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    fulshGuangGaoZhiShiQi(0);
                }
            });
        }
    }

    private void fulshGuangGaoZhiShiQi(int selectPposition) {
        // Old dots are cleared first so repeated selections do not stack new rows.
        ll_advertising.removeAllViews();

        // A single hot item gets no indicator dots.
        if (data_hot != null && data_hot.size() > 1){
            // Maps the large gallery position onto a real index, e.g. 1073741821 % 4 = 1, which
            // highlights the second dot.
            int i = selectPposition % data_hot.size();

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(4, 0, 4, 0);
            lp.weight = 1;
            for (int i1=0; i1<data_hot.size(); i1++) {
                ImageView iv = new ImageView(new ContextThemeWrapper(getActivity(), R.style.defaultImgBG));
                if (i1 == i) {
                    iv.setImageResource(R.mipmap.hot_iv_select);
                }else{
                    iv.setImageResource(R.mipmap.hot_iv_select_no);
                }
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ll_advertising.addView(iv, lp);
            }
        }
    }

    public class FulstTimerTask extends TimerTask{

        @Override
        public void run() {
            // Runs on the timer thread; the view work happens in handler.handleMessage on the
            // handler's looper thread.
            handler.sendEmptyMessage(0);
        }
    }

    /** 设置的flag */
    private boolean isFulshGuangGao = true;

    @Override
    public void onResume() {
        super.onResume();

        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogI("onResume", "hidden:" + hidden);

        if (hidden == false){

            initData();
        }

    }

    private void initData() {
        getMyApplication().getUserDatas().getUserId();
    }

    /**
     * 获取网络数据
     */
    private void getCelebHeader(){

        // Dismissed in callback.onNext whatever the result state.
        loadingDialog.show();

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        params.put("categoryId", categoryId);
        okHttpHelper.doGet(callBack, "replay/channelIndex", params);

    }

    private CelebItem lastCelebItem;
    private void getCelebItem(){

        loadingDialog.show();

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        // Safe to dereference here: hasMoreData is true only after a first-page response whose
        // list was non-empty, and that response sets lastCelebItem.
        params.put("lastId", lastCelebItem.getReplayId());
        params.put("categoryId", categoryId);
        params.put("pageSize", 10);
        okHttpHelper.doGet(callBack, "replay/channel", params);
    }

    private CelebItem starModel;
    /**
     * preside fan state
     * @param star_id
     */
    private void getStarState(int star_id){
        loadingDialog.show();

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId",getMyApplication().getUserDatas().getUserId());
        params.put("iconId", star_id);
        okHttpHelper.doGet(callBack,"fan/state",params);

    }


    /**
     * 设置回调数据
     */
    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
        @Override
        public void onNext(final HttpResult result, String requestCode, HttpType httpType) {

            // The loading dialog and refresh spinner are cleared before the state check, so failed
            // requests also stop them.
            loadingDialog.dismiss();
            mSwipeRecycler.setRefreshing(false);

            if (!result.state){
                ssamShowToast(result.reason);
            }else {

            if ("replay/channelIndex".equals(requestCode)){
                hasMoreData = true;

                // Parsed as CelebItem lists under the keys "hot" and "list"; the raw cast lets
                // them be stored as SectionedModel lists.
                HashMap<String, List<SectionedModel>> data = (HashMap) result.getData(new TypeToken<HashMap<String, List<CelebItem>>>(){}.getType());

                data_hot.clear();
                data_hot.addAll(data.get("hot"));

                data_live.clear();
                // The last item is taken before the placeholder is inserted at index 0, so lastId
                // always refers to a real replay.
                List<SectionedModel> data1 = data.get("list");
                if (data1.size() > 0)
                    lastCelebItem = (CelebItem)data1.get(data1.size()-1);
                else
                    hasMoreData = false;

                // An empty SectionedModel is prepended ahead of the real items before the list is
                // handed to the adapter.
                SectionedModel model = new SectionedModel();
                data1.add(0,model);
                setRecyleAdapter(data1,requestCode);

            }else if ("replay/channel".equals(requestCode)){

                // A non-empty page is appended and moves the cursor forward; an empty page stops
                // further paging.
                List<SectionedModel> models = (List)result.getData(new TypeToken<List<CelebItem>>(){}.getType());
                if (models.size() > 0){
                    lastCelebItem = (CelebItem)models.get(models.size()-1);
                    setRecyleAdapter(models,requestCode);
                }else {

                    hasMoreData = false;
                }

                }else if ("fan/state".equals(requestCode)){

                    // The response is treated as "fan" when its text starts with "1", and as "not
                    // a fan" otherwise.
                    if (result.getData().toString().startsWith("1")){
                        starModel.setFanState(true);
                    }else {
                        starModel.setFanState(false);
                    }

                    StarDialog starDialog = new StarDialog(getActivity(),starModel);
                    starDialog.show();
                }
            }
        }

    };

    /**
     * 加载数据
     * @param datas
     */
    public void setRecyleAdapter(List<SectionedModel> datas,String httpType){

        // For the first page this replaces the contents, because the callback cleared data_live
        // just before; for later pages it appends.
        data_live.addAll(datas);

        if ("replay/channelIndex".equals(httpType)){

            // The first page gets a fresh adapter, which binds the header again and so rebuilds
            // the banner with the new data_hot.
            itemAdapter = new CelebAdapter(getActivity(),data_live,celebHeaderCallBack);
            mSwipeRecycler.setAdapter(itemAdapter);

        }else if ("replay/channel".equals(httpType)){

            itemAdapter.notifyDataSetChanged();
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Flipped on every message; only the true half of the cycle advances the gallery.
            isFulshGuangGao = !isFulshGuangGao;
            // Do not advance while a finger is on the gallery, or within 1000 ms of the last
            // ACTION_UP or ACTION_CANCEL, so auto-scroll does not fight a manual swipe.
            if (isFulshGuangGao && !isDown && System.currentTimeMillis()-time > 1000){
                if (data_hot.size() > 1){

                    int defSelect = myGallery.getSelectedItemPosition();
                    // If the position has reached Integer.MAX_VALUE, it is reset to the same
                    // centred multiple used in setHeadAdapter, so the increment cannot overflow.
                    if (defSelect == Integer.MAX_VALUE){

                        //得到中心位置
                        defSelect = Integer.MAX_VALUE/2;
                        if (defSelect%data_hot.size()!=0){
                            defSelect = defSelect-(defSelect%data_hot.size());
                        }
                    }
                    // Advancing by one selection triggers onItemSelected, which redraws the
                    // indicator dots.
                    defSelect++;
                    myGallery.setSelection(defSelect);
                }
            }
        }
    };

    /**
     * Sent as categoryId on both the first-page and paging requests; it starts at 1 until a
     * category event arrives.
     */
    private int categoryId = 1;


    public void onEventMainThread(SpeciesEventBus speciesEventBus){

        // The event's channel_species is offset by 2, e.g. species 0 becomes category 2, and the
        // first page is reloaded for that category.
        categoryId = speciesEventBus.channel_species+2;
        getCelebHeader();
    }

}
