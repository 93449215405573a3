/*
 * A RecyclerView adapter base that shows a flat list of SectionedModel rows as three kinds of row:
 * section headers, section categories and items. Each row's itemType picks its view type in
 * getItemViewType. onCreateViewHolder maps that type back to one of three abstract factory
 * methods. onBindViewHolder reads the row again, casts the holder and hands it to the matching
 * abstract bind method. Subclasses supply these six hooks and can load images through the
 * setImageBind helpers, which pass to a shared ImageBindUtil.
 */
package com.cn.galvatro.livevideo.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.livevideo.model.SectionedModel;

import java.util.List;

import org.xutils.image.ImageOptions;

public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, C extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract C onCreateSectionCategoryViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int position);

    protected abstract void onBindSectionCategoryViewHolder(C holder, int position);

    protected abstract void onBindItemViewHolder(VH holder, int position);

    ImageBindUtil imageBindUtil;
    Context context;

    /**
     * The adapter keeps the caller's list reference, so rows added to it later show up only after
     * the caller notifies the adapter. Each element is one adapter position.
     */
    List<SectionedModel> data;

    public SectionedRecyclerViewAdapter(Context context, List<SectionedModel> data) {
        imageBindUtil = ImageBindUtil.getInstance(context);
        this.context = context;
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (isSectionHeaderViewType(viewType)) {
            viewHolder = onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (isSectionCategoryViewType(viewType)) {
            viewHolder = onCreateSectionCategoryViewHolder(parent, viewType);
        } else {
            viewHolder = onCreateItemViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    /**
     * The unchecked casts assume the holder was created for this position's current itemType. If a
     * row's type changes without a notify call, a recycled holder of another class reaches the
     * wrong bind method and the cast throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            onBindSectionHeaderViewHolder((H) holder, position);
        } else if (isSectionCategoryPosition(position)) {
            onBindSectionCategoryViewHolder((C) holder, position);
        } else {
            onBindItemViewHolder((VH) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a row whose itemType is type_section_category is not a header, so it gets
        // type_section_category.toInt(). Any other itemType falls through to the item type, with
        // the position passed as both section and position.
        return isSectionHeaderPosition(position)
                ? getSectionHeaderViewType(position)
                : isSectionCategoryPosition(position)
                ? getSectionCategoryViewType(position)
                : getSectionItemViewType(position, position);
    }

    public boolean isSectionHeaderPosition(int position) {
        // A null list or a position past the end returns false, so such a position counts as an
        // item.
        if (data != null && data.size() > position) {
            SectionedModel sectionedModel = data.get(position);
            return SectionedModel.SectionedType.type_section_header == sectionedModel.itemType;
        }
        return false;
    }

    public boolean isSectionCategoryPosition(int position) {
        if (data != null && data.size() > position) {
            SectionedModel sectionedModel = data.get(position);
            return SectionedModel.SectionedType.type_section_category == sectionedModel.itemType;
        }
        return false;
    }

    /**
     * The argument is ignored. An override that returns a different value breaks the match with
     * isSectionHeaderViewType, and those rows are then built by onCreateItemViewHolder.
     */
    protected int getSectionHeaderViewType(int section) {
        return SectionedModel.SectionedType.type_section_header.toInt();
    }

    protected int getSectionCategoryViewType(int section) {
        return SectionedModel.SectionedType.type_section_category.toInt();
    }

    protected int getSectionItemViewType(int section, int position) {
        return SectionedModel.SectionedType.type_item.toInt();
    }

    /**
     * This must return true for exactly the values the header type getter yields. Otherwise
     * onCreateViewHolder sends header rows to the wrong factory.
     */
    protected boolean isSectionHeaderViewType(int viewType) {
        return viewType == SectionedModel.SectionedType.type_section_header.toInt();
    }

    protected boolean isSectionCategoryViewType(int viewType) {
        return viewType == SectionedModel.SectionedType.type_section_category.toInt();
    }

    /**
     * The three overloads only forward to the ImageBindUtil instance taken from the constructor's
     * context.
     */
    protected void setImageBind(String url, ImageView imageView) {
        imageBindUtil.setImageBind(url, imageView);
    }

    protected void setImageBind(String url, ImageView imageView,
                                ImageBindUtil.ImageOptionsType optionsType) {
        imageBindUtil.setImageBind(url, imageView, optionsType);
    }

    protected void setImageBind(String url, ImageView imageView,
                                ImageOptions mOptions) {
        imageBindUtil.setImageBind(url, imageView, mOptions);
    }

}
