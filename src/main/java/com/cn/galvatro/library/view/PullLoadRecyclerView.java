/*
 * Extends RecyclerView with a load-more hook. Once it is enabled, a scroll listener tracks the
 * last visible position and calls PullLoadRecyclerListener.onPullLoad when scrolling stops with
 * the final adapter item on screen. A flag also lets callers switch off touch interception, so the
 * list does not take over gestures from its children.
 */
package com.cn.galvatro.library.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PullLoadRecyclerView extends RecyclerView {

    private RecyclerView.LayoutManager mLayoutManager;
    private int lastVisibleItem;
    private PullLoadRecyclerListener listener ;

    public PullLoadRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PullLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mLayoutManager = new LinearLayoutManager(context);
        setLayoutManager(mLayoutManager);
        setHasFixedSize(true);
    }



    /**
     * Use this overload rather than the inherited setLayoutManager, so that mLayoutManager, which
     * the scroll listener reads, matches the manager actually in use.
     */
    public void setLayoutManager( boolean hasFixedSize ,RecyclerView.LayoutManager layout) {
        this.mLayoutManager = layout;
        super.setLayoutManager(layout);
        setHasFixedSize(hasFixedSize);
    }

    /**
     * Passing false attaches nothing and leaves an already attached listener in place.
     */
    public void setPullLoadEnable(boolean isPullLoadEnabled){
        if(isPullLoadEnabled){
            setOnScrollListener(scrollListener);
        }
    }
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // This fires only on the change to idle. With 20 items and lastVisibleItem 19, 19 + 1
            // == 20 triggers onPullLoad; with an empty adapter, 0 + 1 never equals 0.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem+ 1 == getAdapter().getItemCount()) {

                if(listener!=null){
                    listener.onPullLoad();
                }

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // lastVisibleItem is updated only for these manager types; for any other type it keeps
            // its last value, which starts at 0.
            if (mLayoutManager instanceof LinearLayoutManager) {
                lastVisibleItem = ((LinearLayoutManager) mLayoutManager)
                        .findLastVisibleItemPosition();
            } else if(mLayoutManager instanceof GridLayoutManager) {
                lastVisibleItem = ((GridLayoutManager) mLayoutManager)
                        .findLastVisibleItemPosition();
            }
        }
    };

    public void  setPullLoadRecyclerListener(PullLoadRecyclerListener listener){
        this.listener=listener;
    }

    public interface PullLoadRecyclerListener{
        void onPullLoad();
    }
    boolean verticleScrollingEnabled = true;
    public void enableVersticleScroll(boolean enabled)
    {
        this.verticleScrollingEnabled = enabled;
    }
    public boolean isVerticleScrollingEnabled()
    {
        return verticleScrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When scrolling is disabled, the list never intercepts touches, so child views keep the
        // whole gesture.
        return (isVerticleScrollingEnabled() ? super.onInterceptTouchEvent(e) : false);
    }


}
