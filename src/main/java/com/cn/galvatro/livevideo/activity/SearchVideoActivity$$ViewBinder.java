/*
 * Binds SearchVideoActivity's annotated fields and its single click handler to views in the search
 * layout. bind finds each required view by id, casts it to the field's declared type and stores
 * it. It then gives the delete-record, search and cancel views debouncing listeners that all call
 * click, which tells them apart by view id. unbind nulls the six fields.
 */
package com.cn.galvatro.livevideo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cn.galvatro.library.view.PullLoadRecyclerView;
import com.cn.galvatro.livevideo.R;

public class SearchVideoActivity$$ViewBinder<T extends SearchVideoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with an error quoting the description string if the id is missing.
        // castView fails if the view is not of the cast type; for example, the record view must
        // really be a ListView.
        view = (View) finder.findRequiredView(source, R.id.search_video_cledit_content, "field 'cledit_content'");
        target.cledit_content = (EditText) finder.castView(view, R.id.search_video_cledit_content, "field 'cledit_content'");
        view = (View) finder.findRequiredView(source, R.id.search_video_load_recycler_video, "field 'mLoadRecyclerVideo'");
        target.mLoadRecyclerVideo = (PullLoadRecyclerView) finder.castView(view, R.id.search_video_load_recycler_video, "field 'mLoadRecyclerVideo'");
        view = (View) finder.findRequiredView(source, R.id.search_video_load_recycler_record, "field 'mLoadRecyclerRecord'");
        target.mLoadRecyclerRecord = (ListView) finder.castView(view, R.id.search_video_load_recycler_record, "field 'mLoadRecyclerRecord'");
        view = (View) finder.findRequiredView(source, R.id.search_video_tv_no_record, "field 'tv_no_record'");
        target.tv_no_record = (TextView) finder.castView(view, R.id.search_video_tv_no_record, "field 'tv_no_record'");
        view = (View) finder.findRequiredView(source, R.id.search_video_ll_record, "field 'll_record'");
        target.ll_record = (LinearLayout) finder.castView(view, R.id.search_video_ll_record, "field 'll_record'");
        // This view feeds both a field and the click method, so its description names both.
        view = (View) finder.findRequiredView(source, R.id.search_video_tv_delete_record, "field 'tv_delete_record' and method 'click'");
        target.tv_delete_record = (TextView) finder.castView(view, R.id.search_video_tv_delete_record, "field 'tv_delete_record'");
        // A repeat tap arriving before the debouncing listener re-enables itself is dropped, so
        // click runs once per quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.search_video_iv_search, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.search_video_tv_cancel, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Listeners set in bind are left in place; only the field references are dropped.
     */
    @Override
    public void unbind(T target) {
        target.cledit_content = null;
        target.mLoadRecyclerVideo = null;
        target.mLoadRecyclerRecord = null;
        target.tv_no_record = null;
        target.ll_record = null;
        target.tv_delete_record = null;
    }
}
