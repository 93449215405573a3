package com.cn.galvatro.library.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.galvatro.library.R;

/**
 * ListView with pull-down refresh and load-more at the bottom.
 * <p>
 * A header row (list position 0, so data item i is at position i + 1) grows while the list is
 * pulled down from its top; released far enough it shows "refreshing" and calls
 * IXListViewListener.onRefresh until stopRefresh. A footer row after the data asks for the next
 * page: scrolling to it, or tapping it, calls onLoadMore until stopLoadMore. Neither row is a
 * clickable list item.
 * <p>
 * No next page: setmIsNoNext(true) (the callers pass it when a page came back empty) stops
 * load-more and the footer says so, until the next pull-down refresh clears it. With
 * setPageSize(n), a load that adds fewer than n rows (or a first page shorter than n) is taken
 * as the last page in the same way.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** The header moves half as far as the finger. */
    private static final float OFFSET_RADIO = 2f;

    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;

    private TextView mHeaderView;
    private TextView mFooterView;
    private int mRowHeight;// height of the header while refreshing, and of the footer

    private float mLastY = -1;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    private boolean mIsNoNext;
    private int mPageSize;
    /** Data rows before the pending refresh (0) or load; -1 when none is pending. */
    private int mLoadBase = -1;

    private ListAdapter mAdapter;
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            checkLastPage();
        }
    };

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRowHeight = (int) (50 * getResources().getDisplayMetrics().density);
        super.setOnScrollListener(this);

        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setText(R.string.xlistview_header_hint_normal);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
        updateFooter();
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable && !mPullRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        updateFooter();
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setmIsNoNext(boolean isNoNext) {
        mIsNoNext = isNoNext;
        updateFooter();
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setText(R.string.xlistview_header_hint_normal);
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            updateFooter();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        super.setAdapter(adapter);
        // The callers set the adapter once the first page is in it.
        mLoadBase = 0;
        checkLastPage();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private int getDataCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /** Called when the data has changed: a short page after a refresh or load was the last one. */
    private void checkLastPage() {
        if (mLoadBase >= 0 && mPageSize > 0 && getDataCount() - mLoadBase < mPageSize) {
            mIsNoNext = true;
        }
        mLoadBase = -1;
        updateFooter();
    }

    private void updateFooter() {
        if (!mEnablePullLoad) {
            mFooterView.setText("");
            setViewHeight(mFooterView, 0);
            return;
        }
        setViewHeight(mFooterView, mRowHeight);
        if (mPullLoading) {
            mFooterView.setText(R.string.xlistview_footer_hint_loading);
        } else if (mIsNoNext) {
            mFooterView.setText(R.string.xlistview_footer_hint_no_next);
        } else {
            mFooterView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    private void startLoadMore() {
        if (mEnablePullLoad && !mPullLoading && !mPullRefreshing && !mIsNoNext) {
            mPullLoading = true;
            mLoadBase = getDataCount();
            updateFooter();
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mIsNoNext = false;
        mLoadBase = 0;
        mHeaderView.setText(R.string.xlistview_header_hint_loading);
        setHeaderHeight(mRowHeight);
        updateFooter();
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    private void setHeaderHeight(int height) {
        setViewHeight(mHeaderView, Math.max(height, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeaderView.getLayoutParams().height;
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (height > 0 || deltaY > 0)) {
                    height += (int) (deltaY / OFFSET_RADIO);
                    setHeaderHeight(height);
                    mHeaderView.setText(height > mRowHeight ? R.string.xlistview_header_hint_ready
                            : R.string.xlistview_header_hint_normal);
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (!mPullRefreshing && mHeaderView.getLayoutParams().height > 0) {
                    if (mEnablePullRefresh && mHeaderView.getLayoutParams().height > mRowHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scrolled to the end: the footer is the last visible row.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
