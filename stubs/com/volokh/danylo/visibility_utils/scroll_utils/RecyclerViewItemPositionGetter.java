// Stand-in for the volokh list-visibility-utils library's RecyclerViewItemPositionGetter: reads child views and positions from a RecyclerView with a LinearLayoutManager.
package com.volokh.danylo.visibility_utils.scroll_utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * First and last positions are those of the first and last child views the layout manager holds,
 * so getChildAt(position - getFirstVisiblePosition()) is the view of that position.
 */
public class RecyclerViewItemPositionGetter implements ItemsPositionGetter {

    private final LinearLayoutManager mLayoutManager;
    private final RecyclerView mRecyclerView;

    public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        mLayoutManager = layoutManager;
        mRecyclerView = recyclerView;
    }

    @Override
    public View getChildAt(int index) {
        if (index < 0 || index >= getChildCount()) {
            return null;
        }
        return mLayoutManager.getChildAt(index);
    }

    @Override
    public int indexOfChild(View view) {
        return mRecyclerView.indexOfChild(view);
    }

    @Override
    public int getChildCount() {
        return mLayoutManager.getChildCount();
    }

    @Override
    public int getLastVisiblePosition() {
        int count = getChildCount();
        return count == 0 ? RecyclerView.NO_POSITION : mLayoutManager.getPosition(mLayoutManager.getChildAt(count - 1));
    }

    @Override
    public int getFirstVisiblePosition() {
        return getChildCount() == 0 ? RecyclerView.NO_POSITION : mLayoutManager.getPosition(mLayoutManager.getChildAt(0));
    }
}
