/*
 * Shows a feed of star posts in a RecyclerView, each with an avatar, a name, a creation time, text
 * and a picture grid of up to three per row. The grid is rebuilt by hand on each bind, with spacer
 * views between images, and each image reports its index and the whole picture list to
 * DynamicCallBack. Avatar taps wrap the poster's details in a new CelebItem for the callback, and
 * the comment icon passes the post id. Binding also records the bound post's id through setLastId.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.DataUtil;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemCallBack.DynamicCallBack;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.adapter.ItemModels.StarTalkModel;
import com.cn.galvatro.livevideo.adapter.ViewHolders.DynamicViewHolder;

import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicViewHolder> {
    int currentPosition;
    private int lastId;
    private int itemImagePadding = 15;
    private int itemImageWidth;
    private List<BaseModel> data;
    private Context context;
    private ImageBindUtil imageBindUtil;
    private DynamicCallBack callBack;

    public DynamicAdapter(Context context, List<BaseModel> data, DynamicCallBack callBack) {
        this.context = context;
        this.data = data;
        this.callBack = callBack;
        imageBindUtil = ImageBindUtil.getInstance(context);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int pad = (int) context.getResources().getDimension(R.dimen.activity_vertical_margin);
        // Three images and two gaps of itemImagePadding fill the screen width minus the margin on
        // both sides. For example, width 1080 and margin 32 give (1080 - 64 - 30) / 3 = 328 pixels
        // per square image.
        itemImageWidth = (width - pad * 2 - itemImagePadding * 2) / 3;
    }

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastid) {
        lastId = lastid;
    }

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DynamicViewHolder holder = new DynamicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        final StarTalkModel model = (StarTalkModel) data.get(position);
        imageBindUtil.setImageBind(model.getHeadPicture(), holder.icon_fiv, ImageBindUtil.ImageOptionsType.imageOptions_12_10);
        holder.name_tv.setText(model.getNickName());
        holder.time_tv.setText("" + DataUtil.longTimeformat(model.getCreateTime()));
        // Every <br></br> pair in the content is removed before display.
        holder.content_tv.setText(model.getContent().replace("<br></br>", ""));
        // lastId ends up as the id of whichever post was bound most recently, which follows scroll
        // order rather than list order.
        setLastId(model.getId());

        initImageList(holder, model);
        holder.icon_fiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CelebItem celebItem = new CelebItem();
                celebItem.setIconImg(model.getHeadPicture());
                celebItem.setIconName(model.getNickName());
                celebItem.setIconId(model.getUserId());
                callBack.starHome(celebItem);
            }
        });
        holder.commentBack_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.commentBack(model.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private void initImageList(DynamicViewHolder holder, final StarTalkModel model) {

        // A recycled holder still holds the previous post's pictures, so the container is emptied
        // before rebuilding.
        holder.imageList_lly.removeAllViews();
        //  一共得行数
        int size = model.list.size();
        int yuShu = size % 3;
        int hangNum = size / 3;
        int column = 3;

        // For example, 7 pictures give yuShu 1 and hangNum 2 + 1 = 3 rows of 3, 3 and 1 images. 6
        // pictures give exactly 2 full rows, and 0 give none.
        if (yuShu != 0)
            hangNum = hangNum + 1;

        for (int i = 0; i < hangNum; i++) {
            LinearLayout horizonLayout = new LinearLayout(context);
            // Only the last row is shortened, and only when the count is not a multiple of three.
            if (i == (hangNum - 1) && yuShu != 0)
                column = yuShu;
            for (int j = 0; j < column; j++) {
                // A spacer itemImagePadding wide goes before each image except the first, so gaps
                // sit only between images.
                if (j != 0) {
                    View view = new View(context);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(itemImagePadding, 1);
                    horizonLayout.addView(view, params1);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemImageWidth, itemImageWidth);
                ImageView image3 = new ImageView(context);
                horizonLayout.addView(image3, params);
                // i * 3 + j is the image's index in model.list, so the second row's third image
                // maps to index 5.
                onClickListener(image3, (i * 3 + j), model);

                imageBindUtil.setImageBind(((StarTalkModel.StarImage) model.getList().get((i * 3 + j))).imgUrl, image3, ImageBindUtil.ImageOptionsType.imageOptions_talk);
            }
            // A spacer itemImagePadding high is added above each row except the first.
            if (i != 0) {
                View view = new View(context);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(1, itemImagePadding);
                holder.imageList_lly.addView(view, params1);
            }
            holder.imageList_lly.addView(horizonLayout);
        }
    }

    private void onClickListener(View view, final int position, final StarTalkModel model) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.previewPicture(position, model.list);

            }
        });
    }

    protected String getStringXMLValue(int value) {
        return context.getResources().getString(value);
    }

}
