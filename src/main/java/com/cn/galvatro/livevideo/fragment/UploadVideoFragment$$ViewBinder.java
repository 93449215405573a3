/*
 * ButterKnife binder: on bind it finds the required view with id view_load_recycler in the source
 * and casts it into the fragment's mSwipeRecycler field; unbind sets that field back to null.
 */
package com.cn.galvatro.livevideo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cn.galvatro.library.view.PullLoadRecyclerView;
import com.cn.galvatro.livevideo.R;

public class UploadVideoFragment$$ViewBinder<T extends UploadVideoFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.view_load_recycler, "field 'mSwipeRecycler'");
        target.mSwipeRecycler = (PullLoadRecyclerView) finder.castView(view, R.id.view_load_recycler, "field 'mSwipeRecycler'");
    }

    @Override public void unbind(T target) {
        target.mSwipeRecycler = null;
    }
}
