/*
 * Binds a list of replay-video items into rows inflated from one layout. Each row is filled with
 * the title, author, counts, avatar and preview image from a ReplayVideoModelV4, and four of its
 * controls are hooked to a shared IItemClickListener4 through MOnClick. The constructor derives a
 * thumbnail size from the screen width, keeps the caller's list as the item source, and stores a
 * playback-state callback that each bound model receives. ReplayVideoViewHolder looks up every
 * child view once per inflated row, and the nested ReplayVideoPlayStateCallBack adds start and
 * stop calls that receive that holder type.
 */
package com.cn.galvatro.livevideo.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemModels.BaseReplayVideoModel;
import com.cn.galvatro.livevideo.adapter.ItemModels.ReplayVideoModelV4;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.base.MOnClick;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.myenum.ItemClickType;

import java.util.ArrayList;
import java.util.List;

public class ReplayVideoPlayAdapter extends BaseRecyclerAdapter{
	private final String TAG = getClass().getSimpleName();
    Context mContext ;
	List<BaseReplayVideoModel> data ;
	DisplayMetrics dm ;
	protected int screenWidth;
	private int pictureHeight;
	private int paddingWidth ;
	IItemClickListener4 callback;
	/**
	 * Playback listener attached to each model during binding; it is typed to the play and stop
	 * calls declared at the bottom of this class.
	 */
	private ReplayVideoPlayStateCallBack videoPlay;

	public ReplayVideoPlayAdapter(Context context, List<BaseReplayVideoModel> data, IItemClickListener4 callback, ReplayVideoPlayStateCallBack videoPlay) {
		// The base class gets a fresh empty list, while the row count and binding read the data
		// field set below, which holds the caller's list reference.
		super(context,new ArrayList<>());
		dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		paddingWidth = (int) context.getResources().getDimension(R.dimen.item_replay_video_padding_left);

		// Half the screen width minus two paddings: for example, a 1080-pixel width with 20-pixel
		// padding gives 540 - 40 = 500.
		screenWidth = screenWidth/2-paddingWidth*2;
		// Height at a 1.33 width-to-height ratio, truncated to an int: 500 / 1.33 ≈ 375.9 becomes
		// 375.
		pictureHeight = (int) (screenWidth / 1.33);

		mContext = context;
		this.callback = callback;
		this.videoPlay = videoPlay;
		this.data = data ;
	}
	@Override
	public int getItemCount() {
		return data.size();
	}
	private LayoutInflater  getLayoutInflater() {
		return  LayoutInflater.from(mContext);
	}

	@Override
	public ReplayVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = getLayoutInflater().inflate(R.layout.item_repaly_video_v4, parent, false);
		ReplayVideoPlayAdapter.ReplayVideoViewHolder viewHolder = new ReplayVideoPlayAdapter.ReplayVideoViewHolder(view);
		// Stores the holder as the row view's tag so that code holding only the view can get the
		// holder back.
		view.setTag(viewHolder);
		return viewHolder;
	}
	@Override
	public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {

		final ReplayVideoViewHolder itemHolder = (ReplayVideoViewHolder) holder;

		// Every entry must be a ReplayVideoModelV4; any other BaseReplayVideoModel subclass at
		// this position throws ClassCastException.
		final ReplayVideoModelV4 model = (ReplayVideoModelV4)data.get(position);

		// Rebinding sets the model's playback callback again each time the row is shown.
		model.setVideoPlayCallBack(videoPlay);

		// Concatenating with an empty string turns the counts into text; a null field shows as the
		// word null.
		itemHolder.title_tv.setText("" + model.replayName);
		itemHolder.tv_share_num.setText(""+model.shareCount);
		itemHolder.tv_collection_num.setText(""+model.collectCount);
		itemHolder.tv_message_num.setText(""+ model.messageCount);
		itemHolder.tv_nickname.setText("" + model.iconName);
		// The collected state picks the filled or empty icon, and both branches set an image, so a
		// recycled row never keeps the previous item's icon.
		if (model.collectState){
			itemHolder.iv_collection.setImageResource(R.mipmap.video_collection);
		}else {
			itemHolder.iv_collection.setImageResource(R.mipmap.video_no_collection);
		}
		setImageBind(model.iconImg, itemHolder.iv_image,ImageBindUtil.ImageOptionsType.imageOptions_head);
		setImageBind(model.previewImg, itemHolder.iv_replay_icon, ImageBindUtil.ImageOptionsType.imageOptions_12_10);

		// Each tappable control gets its own MOnClick carrying the shared callback, this position,
		// the item, the holder and a distinct ItemClickType, so one listener can tell collection,
		// comment, share and avatar taps apart.
		itemHolder.iv_collection.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_collection,itemHolder));
		itemHolder.tv_message_num.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_comment,itemHolder));
		itemHolder.tv_share_num.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_share,itemHolder));
		itemHolder.iv_image.setOnClickListener(new MOnClick(callback, position, data.get(position), ItemClickType.ItemClick_starInfo,itemHolder));

	}

	/**
	 * Looks up each child of item_repaly_video_v4 once per inflated row; the public fields expose
	 * the player container, overlay layers and counters.
	 */
	public class ReplayVideoViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
		public FrameLayout ll_player;

		FilterImageView iv_image;
		TextView tv_nickname;
		TextView title_tv;
		RelativeLayout rv_buffer_rly;
		public TextView tv_collection_num;
		public TextView tv_message_num;
		public TextView tv_share_num;
		public TextView tv_time;
		public ImageView iv_collection;
		public ImageView iv_replay_icon;
		public TextView mVisibilityPercents;
		public View item_view;
		RelativeLayout ll_image;
		public RelativeLayout video_layer_ui;
		public LinearLayout ll_star_info;//明星信息层

		public ReplayVideoViewHolder(View v) {
			super(v);

			iv_image = (FilterImageView) v.findViewById(R.id.replay_icon_iv);
			tv_nickname = (TextView) v.findViewById(R.id.replay_nickname_tv);
			mVisibilityPercents = (TextView) v.findViewById(R.id.m_visibility_percents);
			title_tv = (TextView) v.findViewById(R.id.replay_title_tv);
			tv_collection_num = (TextView) v.findViewById(R.id.replay_tv_collection_num);
			tv_message_num = (TextView) v.findViewById(R.id.replay_tv_message_num);
			tv_share_num = (TextView) v.findViewById(R.id.replay_tv_share_num);
			iv_collection = (ImageView) v.findViewById(R.id.replay_iv_collection);
			iv_replay_icon = (ImageView) v.findViewById(R.id.item_replay_video_iv_replay_icon);

			rv_buffer_rly = (RelativeLayout) v.findViewById(R.id.rv_buffer_rly);
			item_view = v.findViewById(R.id.replay_item_view);
			ll_player = (FrameLayout) v.findViewById(R.id.item_replay_video_ll_player);

			video_layer_ui = (RelativeLayout) v.findViewById(R.id.replay_video_layer_ll);
			ll_star_info = (LinearLayout) v.findViewById(R.id.replay_ll_star_info);
		}
	}

	/**
	 * Narrows the generic callback to this adapter's holder, so play and stop requests carry the
	 * row's views along with its position and live id.
	 */
	public interface ReplayVideoPlayStateCallBack extends com.cn.galvatro.livevideo.adapter.ItemCallBack.ReplayVideoPlayStateCallBack<ReplayVideoViewHolder> {
		void playNewVideo(int position, Integer liveId, String liveUrl, ReplayVideoViewHolder viewHolder);
		void stopPlayback(int position, Integer liveId, ReplayVideoViewHolder viewHolder);
	}

}
