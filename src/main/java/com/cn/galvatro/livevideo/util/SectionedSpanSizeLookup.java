/*
 * Tells a GridLayoutManager how many columns each position of a sectioned adapter takes, asking
 * the adapter which positions are headers or category rows.
 */
package com.cn.galvatro.livevideo.util;

import android.support.v7.widget.GridLayoutManager;

import com.cn.galvatro.livevideo.base.SectionedRecyclerViewAdapter;

/**
 * 分组列表的列宽：分组头与分类行占满一行，其余每项占一列
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private SectionedRecyclerViewAdapter<?, ?, ?> adapter;
    private GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isSectionHeaderPosition(position) || adapter.isSectionCategoryPosition(position)) {
            // The span count is read on each call, so a change of column count applies at the next
            // layout; with 3 columns, a header gets span 3.
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
