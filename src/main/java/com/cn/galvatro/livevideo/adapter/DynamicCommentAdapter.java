/*
 * Adapter for a recycler list that mixes post items (StarTalkModel) with comment items
 * (CommentModel). getItemViewType maps each model's class to a negative code from ItemViewType.
 * onCreateViewHolder inflates the matching layout for that code, and onBindViewHolder fills the
 * holder from the model at the same position. Clicks are wrapped in MOnClick objects carrying the
 * callback, position, model and an ItemClickType. The constructor precomputes the side length of
 * the square post images used by initImageList.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.recycler.MRecyclerAdapter;
import com.cn.galvatro.library.recycler.MRecyclerViewHolder;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemModels.CommentModel;
import com.cn.galvatro.livevideo.adapter.ItemModels.StarTalkModel;
import com.cn.galvatro.livevideo.base.MOnClick;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

import java.util.List;

public class DynamicCommentAdapter extends MRecyclerAdapter {

    /**
     * Kept alongside the superclass copy so binding code can inflate layouts and read colors and
     * dimensions.
     */
    Context context;
    /**
     * Same list handed to the superclass; positions index into it directly, so any change to it
     * must be matched by a notify on the adapter.
     */
    List<BaseModel> data;
    IItemClickListener4 callback;
    /**
     * Gap in pixels between images in the grid, used both horizontally and vertically.
     */
    int itemImagePadding = 15;
    int itemImageWidth;

    public DynamicCommentAdapter(Context context, List<BaseModel> data, IItemClickListener4 _callback) {
        super(context, data);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        int pad = (int) context.getResources().getDimension(R.dimen.activity_vertical_margin);
        // Fits three squares plus two gaps inside the screen minus both side margins; e.g. width
        // 1080 and margin 32 give (1080 - 64 - 30) / 3 = 328 after integer division.
        itemImageWidth = (width - pad * 2 - itemImagePadding * 2) / 3;

        this.context = context;
        this.data = data;
        this.callback = _callback;
    }

    @Override
    public int getItemViewType(int position) {
        // A model of any other class, or no model at all, falls back to the superclass type code.
        ItemViewType type = null;
        BaseModel model = getPositionModel(position);

        if (model == null) {
            return super.getItemViewType(position);
        }

        if (model instanceof StarTalkModel) {
            type = ItemViewType.DynamicDetail;
        } else if (model instanceof CommentModel) {
            type = ItemViewType.Comment;
        } else {
            return super.getItemViewType(position);
        }

        return type.toInt();
    }

    /**
     * Returns null rather than throwing for positions past the end of data, which callers treat as
     * "nothing to bind".
     */
    BaseModel getPositionModel(int position) {
        if (data.size() > position) {
            return data.get(position);
        } else
            return null;
    }

    @Override
    public MRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two enum codes (-100 and -200) get a holder; any other view type yields null.
        ItemViewType vt = ItemViewType.DynamicDetail;
        if (vt.toInt() == viewType) {
            return new DynamicDetailHolder(LayoutInflater.from(context).inflate(R.layout.item_fragment_circle, parent, false));
        } else if (ItemViewType.Comment.toInt() == viewType) {
            return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_detail, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(MRecyclerViewHolder holder, int position) {
        BaseModel model = getPositionModel(position);
        if (model == null)
            return;

        // Casting the holder is valid only because getItemViewType chose the layout from the same
        // model class at this position.
        if (model instanceof StarTalkModel) {
            DynamicDetailHolder dynamicViewHolder = (DynamicDetailHolder) holder;
            StarTalkModel dynamic = (StarTalkModel) data.get(position);

            setImageBind(dynamic.headPicture, dynamicViewHolder.icon_iv);
            dynamicViewHolder.nackName_tv.setText(dynamic.nickName);
            dynamicViewHolder.content_tv.setText(dynamic.content);
            // Concatenation with an empty string turns the numeric count into text for setText.
            dynamicViewHolder.message_count_tv.setText(dynamic.count + "");
            dynamicViewHolder.time_tv.setText(DataUtil.longTimeformat(dynamic.createTime, "yyyy-MM-dd HH:mm"));

            // Rebuilds the image grid on every bind because holders are reused for different
            // posts.
            initImageList(dynamicViewHolder, dynamic);

            // Whole-item tap and comment-area tap report the same position and model but different
            // click types, so the callback can tell them apart.
            dynamicViewHolder.bg_lly.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_onClick, null));
            dynamicViewHolder.ll_comment.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_comment, null));

        } else if (model instanceof CommentModel) {

            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            final CommentModel comment = (CommentModel) model;

            commentViewHolder.tv_send_name.setText(comment.fromNickName + "");
            commentViewHolder.tv_context.setText(comment.message + "");

            // Resets the plain-comment look first because a reused holder may still show a
            // previous reply's target name, label and red color.
            commentViewHolder.tv_toUserName.setText("");
            commentViewHolder.tv_replay.setVisibility(View.GONE);
            commentViewHolder.tv_send_name.setTextColor(context.getResources().getColor(R.color.text_blue));

            // A non-empty target nickname marks the comment as a reply: a colon is added after the
            // sender, and the target name and reply label are shown in red.
            if (comment.toNickName != null && !"".equals(comment.toNickName)) {
                commentViewHolder.tv_send_name.setText(comment.fromNickName + ":");
                commentViewHolder.tv_toUserName.setText(comment.toNickName);
                commentViewHolder.tv_replay.setVisibility(View.VISIBLE);
                commentViewHolder.tv_send_name.setTextColor(context.getResources().getColor(R.color.text_red));
            }

            // Comments show month, day and time only, while posts include the year.
            commentViewHolder.tv_time.setText(DataUtil.longTimeformat(comment.createTime, "MM-dd HH:mm"));
            commentViewHolder.bg_lly.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_onClick, null));
        }
    }

    /**
     * Holds the views of the comment row layout, looked up once when the holder is created.
     */
    class CommentViewHolder extends MRecyclerViewHolder {

        TextView tv_send_name;
        TextView tv_context;
        TextView tv_time;
        TextView tv_toUserName;
        TextView tv_replay;
        LinearLayout bg_lly;

        public CommentViewHolder(View view) {
            super(view);
            tv_send_name = (TextView) view.findViewById(R.id.item_dynamic_detail_tv_send_name);
            tv_context = (TextView) view.findViewById(R.id.item_dynamic_detail_tv_context);
            tv_time = (TextView) view.findViewById(R.id.item_dynamic_detail_tv_time);

            tv_toUserName = (TextView) view.findViewById(R.id.item_dynamic_detail_tv_touser_name);
            tv_replay = (TextView) view.findViewById(R.id.item_dynamic_detail_tv_replay);
            bg_lly = (LinearLayout) itemView.findViewById(R.id.dynamic_detail_ll_comment);
        }
    }

    /**
     * Holds the views of the post layout; the bottom separator is hidden for every holder this
     * adapter creates.
     */
    class DynamicDetailHolder extends MRecyclerViewHolder {

        LinearLayout bg_lly;
        LinearLayout ll_comment;
        FilterImageView icon_iv;

        TextView nackName_tv;
        TextView time_tv;
        TextView content_tv;
        TextView message_count_tv;
        LinearLayout imageList_lly;
        View bottom_line_v;

        public DynamicDetailHolder(View itemView) {
            super(itemView);

            bg_lly = (LinearLayout) itemView.findViewById(R.id.ifc_bg_lly);
            ll_comment = (LinearLayout) itemView.findViewById(R.id.ifc_message_ll_comment);
            icon_iv = (FilterImageView) itemView.findViewById(R.id.ifc_icon_iv);
            nackName_tv = (TextView) itemView.findViewById(R.id.ifc_name_tv);
            time_tv = (TextView) itemView.findViewById(R.id.ifc_time_tv);
            content_tv = (TextView) itemView.findViewById(R.id.ifc_content_tv);
            message_count_tv = (TextView) itemView.findViewById(R.id.ifc_message_count);
            imageList_lly = (LinearLayout) itemView.findViewById(R.id.ifc_imagelist_lly);
            bottom_line_v = itemView.findViewById(R.id.ifc_bottom_line);
            bottom_line_v.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out model.list as rows of at most three squares, so a remainder adds a short last row.
     * For 7 images, yuShu is 1 and hangNum is 2 + 1 = 3, giving rows of 3, 3 and 1. Each image
     * reaches index i * 3 + j; row 2, column 0 is image 6.
     */
    private void initImageList(DynamicDetailHolder holder, StarTalkModel model) {
        // Clears images left over from whatever post this reused holder showed before.
        holder.imageList_lly.removeAllViews();
        int size = model.list.size();
        int yuShu = size % 3;
        int hangNum = size / 3;
        int column = 3;

        if (yuShu != 0) {
            hangNum += 1;
        }

        for (int i = 0; i < hangNum; i++) {
            LinearLayout horizonLayout = new LinearLayout(context);
            // Only the last row narrows to the remainder; earlier rows keep three columns.
            if (i == hangNum - 1 && yuShu != 0) {
                column = yuShu;
            }
            for (int j = 0; j < column; j++) {
                // A spacer itemImagePadding wide goes before every image except the first in its
                // row.
                if (j != 0) {
                    View view = new View(context);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(itemImagePadding, 1);
                    horizonLayout.addView(view, params1);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemImageWidth, itemImageWidth);
                ImageView image = new ImageView(context);
                horizonLayout.addView(image, params);
                // Image taps report the image's index in the list, not the adapter position,
                // together with the whole post model.
                image.setOnClickListener(new MOnClick(callback, i * 3 + j, model, ItemClickType.ItemClick_image, null));
                setImageBind(model.getList().get(i * 3 + j).getImgUrl(), image, ImageBindUtil.ImageOptionsType.imageOptions_talk);
            }
            // A spacer itemImagePadding tall goes above every row except the first.
            if (i != 0) {
                View view = new View(context);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(1, itemImagePadding);
                holder.imageList_lly.addView(view, params1);
            }
            holder.imageList_lly.addView(horizonLayout);
        }
    }

    /**
     * View type codes are negative, and toString returns the code as text.
     */
    enum ItemViewType {
        DynamicDetail(-100),
        Comment(-200);

        private int nCode;

        private ItemViewType(int _nCode) {
            this.nCode = _nCode;
        }

        @Override
        public String toString() {
            return String.valueOf(nCode);
        }

        public int toInt() {
            return nCode;
        }
    }
}
