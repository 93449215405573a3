/*
 * Shows a celebrity replay list whose header carries an auto-scrolling gallery of "hot" items with
 * page-indicator dots. On view creation the list adapter is attached and "replay/celebIndex" is
 * requested. Its response fills data_hot for the gallery and data_live for the list, and the
 * header callback then builds the gallery and starts a Timer whose ticks reach the gallery through
 * a Handler. Pull-to-load requests "replay/celeb" pages, using the last item's replay id as a
 * cursor. EventBus events open a share menu or fetch a star's fan state before showing StarDialog.
 * All three requests share one callback, which branches on requestCode.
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
import com.cn.galvatro.livevideo.adapter.ItemEventBus.CelebShareEB;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.adapter.ReplayHeadAdapter;
import com.cn.galvatro.livevideo.adapter.ViewHolders.CelebViewHolder;
import com.cn.galvatro.livevideo.base.BaseVideoFragment;
import com.cn.galvatro.livevideo.base.BaseViewHolder;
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

public class CelebFragment extends BaseVideoFragment {

    @ViewInject(R.id.celeb_csrr)
    private SwipeRefreshRecyclerView mSwipeRecycler;
    @ViewInject(R.id.celeb_bg_lly)
    private LinearLayout bg_lly;

    /**
     * Backing list of the list adapter, which is given this same instance; an index response
     * clears and refills it, and page responses append to it.
     */
    private List<SectionedModel> data_live = new ArrayList<>();

    /**
     * Last real item of the latest non-empty response; its replay id is sent as "lastId". It is
     * always set when hasMoreData is true, so onPullLoad never reads it as null.
     */
    private CelebItem lastCelebItem;

    private CelebAdapter itemAdapter;

    private MyGallery myGallery;
    // page indicator dots for the header gallery
    private LinearLayout ll_advertising;

    /**
     * Time of the last ACTION_UP or ACTION_CANCEL on the gallery; auto-advance waits until more
     * than 1000 ms have passed since then.
     */
    private long time;

    //定时器
    private FulstTimerTask timerTask;
    private Timer timer;

    /**
     * True while a finger is down on the gallery, which pauses auto-advance.
     */
    boolean isDown;

    /**
     * Gallery items, taken from the "hot" key of the index response.
     */
    private List<SectionedModel> data_hot = new ArrayList<>();

    ReplayHeadAdapter headAdapter;

    /**
     * Set true by each successful index response, and false once a response brings an empty list,
     * which stops further page loads.
     */
    private boolean hasMoreData = false;

    /**
     * Item whose fan state is being requested; the "fan/state" response writes into it and shows
     * it in StarDialog.
     */
    private CelebItem starModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View views = inflater.inflate(R.layout.fragment_celeb, container, false);
        bindButterKnife(views);
        return views;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header callback is passed in so that setHeadAdapter runs only once the header's
        // gallery and dot row exist.
        itemAdapter = new CelebAdapter(getActivity(), data_live, celebHeaderCallBack);
        mSwipeRecycler.setAdapter(itemAdapter);
        initDate();
        getCelebHeader();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Timer and pending messages are dropped so no tick touches the gallery after its view is
        // gone. Both timer and task are nulled because a cancelled TimerTask cannot be scheduled
        // again, and setHeadAdapter builds fresh ones.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void onEventMainThread(CelebShareEB celebShareEB) {
        showPopMenu(bg_lly, celebShareEB, getActivity());
    }

    /**
     * A posted CelebItem only starts the fan-state request; the dialog opens when that response
     * arrives.
     */
    public void onEventMainThread(CelebItem model) {
        starModel = model;
        getStarState(model.getIconId());
    }

    private void initDate() {
        mSwipeRecycler.setPullLoadEnable(true);
        mSwipeRecycler.setPullRefreshEnable(true);
        mSwipeRecycler.setHasFixedSize(false);
        mSwipeRecycler.setSwipeRefreshRecyclerListener(swipeRecyclerListener);
    }

    SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener swipeRecyclerListener =
            new SwipeRefreshRecyclerView.SwipeRefreshRecyclerListener() {
                @Override
                public void onPullRefresh() {
                    getCelebHeader();
                }

                @Override
                public void onPullLoad() {
                    if (hasMoreData)
                        getCelebItem();
                }
            };

    CelebHeaderViewCallBack celebHeaderCallBack = new CelebHeaderViewCallBack() {
        @Override
        public void headerView(CelebViewHolder ViewHolder) {
            // Keeps the header's gallery and dot row for the handler and indicator code, then
            // rebuilds the gallery from the current data_hot.
            myGallery = ViewHolder.myGallery;
            ll_advertising = ViewHolder.ll_advertising;
            setHeadAdapter();
        }
    };

    IItemClickListener itemHeaderCallBack = new IItemClickListener() {
        @Override
        public void onClick(int position, BaseModel model, ItemClickType clickType, BaseViewHolder viewHolder) {
            // Clicks whose position lies outside data_hot are ignored, and only the play click
            // type starts playback of that item's replay.
            if (data_hot.size() > position) {
                CelebItem celebModel = (CelebItem) data_hot.get(position);
                if (ItemClickType.ItemClick_play == clickType) {
                    getVideoInfoById(getActivity(), celebModel.getReplayId(), TAG);
                }
            }
        }
    };

    private void setHeadAdapter() {
        // With no hot items there is no timer, no gallery adapter and no indicator change.
        if (data_hot.size() != 0) {
            // An existing timer and task are reused, so repeated header callbacks do not stack
            // timers; the first tick comes after 1 s and then every 1 s.
            if (timerTask == null) {
                timerTask = new FulstTimerTask();
            }
            if (timer == null) {
                timer = new Timer();
                timer.schedule(timerTask, 1000, 1000);
            }
            myGallery.setImageNum(data_hot.size());
            myGallery.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        isDown = true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        time = System.currentTimeMillis();
                        isDown = false;
                    }
                    // Returning false lets the gallery still handle the touch and scroll normally.
                    return false;
                }
            });
            // The start position sits near the middle of the int range and is rounded down to a
            // multiple of the item count, so position modulo count gives item 0. Example: with 4
            // items, 1073741823 % 4 = 3, so 1073741820 is used.
            int defSelect = 0;
            if (1 < data_hot.size()) {
                defSelect = (Integer.MAX_VALUE) / 2;
                if (defSelect % data_hot.size() != 0) {
                    defSelect -= (defSelect % data_hot.size());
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

    /**
     * Flipped on every message, so only every second tick, about every 2 s, can advance the
     * gallery.
     */
    private boolean isFulshGuangGao = true;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isFulshGuangGao = !isFulshGuangGao;
            if (isFulshGuangGao && !isDown) {
                if (System.currentTimeMillis() - time > 1000) {
                    if (data_hot.size() > 1) {
                        int defSelect = myGallery.getSelectedItemPosition();
                        // At Integer.MAX_VALUE the position is reset to the middle multiple, so
                        // the increment below cannot overflow.
                        if (defSelect == Integer.MAX_VALUE) {
                            defSelect = (Integer.MAX_VALUE) / 2;
                            if (defSelect % data_hot.size() != 0) {
                                defSelect -= (defSelect % data_hot.size());
                            }
                        }
                        // Pre-increment selects the next item; onItemSelected then redraws the
                        // dots.
                        myGallery.setSelection(++defSelect);
                    }
                }
            }
        }
    };

    public class FulstTimerTask extends TimerTask {
        @Override
        public void run() {
            // The task runs on the Timer's own thread, so it only posts a message, and the gallery
            // is changed on the thread that created the fragment's handler.
            handler.sendEmptyMessage(0);
        }
    }

    private void fulshGuangGaoZhiShiQi(int selectPposition) {
        // Old dots are always removed; with zero or one hot item the row stays empty.
        ll_advertising.removeAllViews();
        if (data_hot != null && data_hot.size() > 1) {
            // Maps the gallery's large position to an item index. Example: 4 items at position
            // 1073741821 gives dot 1.
            int selected = selectPposition % data_hot.size();

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Dots share the row equally by weight, with margins given in pixels.
            lp.setMargins(4, 0, 4, 0);
            lp.weight = 1;
            for (int index = 0; index < data_hot.size(); index++) {
                ImageView iv = new ImageView(new ContextThemeWrapper(getActivity(), R.style.defaultImgBG));
                if (index == selected) {
                    iv.setImageResource(R.mipmap.hot_iv_select);
                } else {
                    iv.setImageResource(R.mipmap.hot_iv_select_no);
                }
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ll_advertising.addView(iv, lp);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogI("onResume", "hidden:" + hidden);
        if (!hidden)
            initData();
    }

    private void initData() {
        getMyApplication().getUserDatas().getUserId();
    }

    private void getCelebHeader() {
        // Every response dismisses this dialog in onNext, whatever the endpoint.
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        okHttpHelper.doGet(callBack, "replay/celebIndex", params);
    }

    private void getCelebItem() {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        // Cursor paging with "lastId" and "pageSize"; the guard in onPullLoad ensures
        // lastCelebItem is set.
        params.put("lastId", lastCelebItem.getReplayId());
        params.put("pageSize", 10);
        okHttpHelper.doGet(callBack, "replay/celeb", params);
    }

    private void getStarState(int star_id) {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", getMyApplication().getUserDatas().getUserId());
        params.put("iconId", star_id);
        okHttpHelper.doGet(callBack, "fan/state", params);
    }

    HttpResultOnNextListener callBack = new HttpResultOnNextListener() {
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            // Runs first for every response, success or not, so the dialog and the refresh spinner
            // always stop.
            loadingDialog.dismiss();
            mSwipeRecycler.setRefreshing(false);
            if (result.state) {
                if ("replay/celebIndex".equals(requestCode)) {
                    // Set before the list size is known, and cleared below if the list is empty.
                    hasMoreData = true;
                    // Gson parses the items as CelebItem; the map is then used as lists of
                    // SectionedModel, and items are cast back to CelebItem.
                    HashMap<String, List<SectionedModel>> data = (HashMap<String, List<SectionedModel>>) result.getData(new TypeToken<HashMap<String, List<CelebItem>>>() {
                    }.getType());

                    data_hot.clear();
                    data_hot.addAll(data.get("hot"));

                    data_live.clear();
                    List<SectionedModel> data_celeb = data.get("list");
                    if (data_celeb.size() > 0) {
                        // The cursor is read before the placeholder is inserted, so it is always a
                        // real item.
                        lastCelebItem = (CelebItem) data_celeb.get(data_celeb.size() - 1);
                        // An empty SectionedModel is inserted at index 0, ahead of the fetched
                        // items, as the list's first row.
                        SectionedModel model = new SectionedModel();
                        data_celeb.add(0, model);
                        setRecyleAdapter(data_celeb, requestCode);
                    } else {
                        // An empty list leaves data_live cleared, and the notify makes the adapter
                        // show it empty.
                        hasMoreData = false;
                        itemAdapter.notifyDataSetChanged();
                    }
                } else if ("replay/celeb".equals(requestCode)) {
                    List<SectionedModel> live = (List<SectionedModel>) result.getData(new TypeToken<List<CelebItem>>() {
                    }.getType());
                    // An empty page leaves the list unchanged and ends paging.
                    if (live.size() > 0) {
                        lastCelebItem = (CelebItem) live.get(live.size() - 1);
                        setRecyleAdapter(live, requestCode);
                    } else {
                        hasMoreData = false;
                    }
                } else if ("fan/state".equals(requestCode)) {
                    // The fan state is true only when the response data's string form starts with
                    // "1"; any other value counts as not a fan.
                    if (result.getData().toString().startsWith("1")) {
                        starModel.setFanState(true);
                    } else {
                        starModel.setFanState(false);
                    }
                    StarDialog starDialog = new StarDialog(getActivity(), starModel);
                    starDialog.show();
                }
            } else {
                // On failure only the server's reason is shown, and no data changes.
                ssamShowToast(result.reason);
            }
        }
    };


    /**
     * Index responses set a fresh adapter on the same list so it is rebound from the top, while
     * page responses only notify the existing adapter; any other type only appends.
     */
    public void setRecyleAdapter(List<SectionedModel> datas, String httpType) {
        data_live.addAll(datas);
        if ("replay/celebIndex".equals(httpType)) {
            itemAdapter = new CelebAdapter(getActivity(), data_live, celebHeaderCallBack);
            mSwipeRecycler.setAdapter(itemAdapter);
        } else if ("replay/celeb".equals(httpType)) {
            itemAdapter.notifyDataSetChanged();
        }
    }
}
