/*
 * Connects the view with id view_load_recycler to the fragment's mSwipeRecycler field on bind, and
 * sets the field back to null on unbind.
 */
package com.cn.galvatro.livevideo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cn.galvatro.library.view.PullLoadRecyclerView;
import com.cn.galvatro.livevideo.R;

public class CollectionVideoFragment$$ViewBinder<T extends CollectionVideoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the id is missing; castView
        // then types the view as a PullLoadRecyclerView.
        view = (View) finder.findRequiredView(source, R.id.view_load_recycler, "field 'mSwipeRecycler'");
        target.mSwipeRecycler = (PullLoadRecyclerView) finder.castView(view, R.id.view_load_recycler, "field 'mSwipeRecycler'");
    }

    @Override
    public void unbind(T target) {
        target.mSwipeRecycler = null;
    }
}
