/*
 * Wraps a RecyclerView inside a SwipeRefreshLayout so one listener gets both pull-to-refresh and
 * load-more callbacks. The constructors inflate the list and give it a vertical
 * LinearLayoutManager, which callers can replace along with the adapter and decorations. Refresh
 * gestures reach the listener only after setPullRefreshEnable attaches refreshListener. Load-more
 * reaches it only after setPullLoadEnable attaches scrollListener, which records the last visible
 * position on each scroll and fires onPullLoad when scrolling settles on the final adapter item.
 */
package com.cn.galvatro.library.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.cn.galvatro.library.R;

public class SwipeRefreshRecyclerView extends SwipeRefreshLayout {
	private RecyclerView.LayoutManager mLayoutManager;
	private SwipeRefreshRecyclerListener listener;
	/**
	 * Written in onScrolled and read when the scroll state turns idle; it stays 0 until the first
	 * scroll event arrives.
	 */
	private int lastVisibleItem; // 最后一条数据索引
	
	RecyclerView mRecycler;
	View mView;
	public SwipeRefreshRecyclerView(Context context) {
		super(context);
		init(context);
	}
	
	public SwipeRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater li = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent and then added as the layout's child, so it is the
		// scrollable view the pull gesture works on.
		mRecycler = (RecyclerView) li.inflate(R.layout.view_swipe_refresh_recycler,null);
		addView(mRecycler);
		
		mLayoutManager = new LinearLayoutManager(context);
		
		mRecycler.setLayoutManager(mLayoutManager);
		mRecycler.setHasFixedSize(true);
	}
	
	public void addItemDecoration(RecyclerView.ItemDecoration ItemDecoration) {
		mRecycler.addItemDecoration(ItemDecoration);
	}
	
	public void setLayoutManager(RecyclerView.LayoutManager layout) {
		setLayoutManager(true, layout);
	}
	
	public void setLayoutManager(boolean hasFixedSize, RecyclerView.LayoutManager layout) {
		// Kept in a field because onScrolled asks the current manager, not the RecyclerView, for
		// the last visible position.
		mLayoutManager = layout;

		mRecycler.setLayoutManager(layout);
		mRecycler.setHasFixedSize(hasFixedSize);
	}
	
	public void setHasFixedSize(boolean hasFixedSize) {
		mRecycler.setHasFixedSize(hasFixedSize);
	}
	
	public void setPullRefreshEnable(boolean enable) {
		// Pulls do nothing until refreshListener is attached here; setEnabled(false) keeps the
		// listener but blocks the gesture.
		setOnRefreshListener(refreshListener);
		setEnabled(enable);
	}
	
	/**
	 * Pull Load: notifies the listener when scrolling stops on the last item.
	 * The enable flag is not evaluated.
	 * 
	 * @param enable : enable to pull load
	 */
	public void setPullLoadEnable(boolean enable) {
		mRecycler.setOnScrollListener(scrollListener);
	}
	
	public void setSwipeRefreshRecyclerListener(SwipeRefreshRecyclerListener listener) {
		this.listener = listener;
	}
	
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Example: with 20 items, a scroll that ends with position 19 visible gives 19 + 1 ==
			// 20 and calls onPullLoad. An adapter must be set before scrolling reaches this check.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mRecycler.getAdapter().getItemCount()) {
				if (listener != null) {
					listener.onPullLoad();
				}
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (mLayoutManager instanceof LinearLayoutManager) {
				lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
			} else if (mLayoutManager instanceof GridLayoutManager) {
				lastVisibleItem = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
			}
		}
	};

	private OnRefreshListener refreshListener = new OnRefreshListener() {
	
		@Override
		public void onRefresh() {
			if(listener != null )
				listener.onPullRefresh();
		}
	};
	
	public RecyclerView getRecyclerView() {
		return mRecycler;
	}
	
	public void setAdapter(RecyclerView.Adapter adapter) {
		mRecycler.setAdapter(adapter);
	}

	public interface SwipeRefreshRecyclerListener{
		public void onPullRefresh();
		public void onPullLoad();
	}
	
}
