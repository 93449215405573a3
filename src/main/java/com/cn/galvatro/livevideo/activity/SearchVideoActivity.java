/*
 * Searches replay videos and keeps a history of up to 15 search terms. The history lives in
 * data_record, which RecordAdapter shows in a ListView, and is stored as one comma-joined string
 * in the "videoRecord" preferences. checkRecord loads it, and saveRecord writes it back after each
 * new term. A search from the keyboard, the search icon or a history row calls searchVideo; its
 * "replay/list" GET lands in onNextListener and then setVideoAdapter, which swaps the history
 * panel for the result list. currentPage, lastId and isCanLoad together drive paging through the
 * pull-to-load callback.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.model.BaseModel;
import com.cn.galvatro.library.util.BuildConfig;
import com.cn.galvatro.library.view.PullLoadRecyclerView;
import com.cn.galvatro.livevideo.Diaolg.StarDialog;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;
import com.cn.galvatro.livevideo.adapter.NoPlayerVideoAdapter;
import com.cn.galvatro.livevideo.base.BaseRecyclerAdapter;
import com.cn.galvatro.livevideo.base.BaseVideoActivity4;
import com.cn.galvatro.livevideo.listener.IItemClickListener4;
import com.cn.galvatro.livevideo.myenum.ItemClickType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchVideoActivity extends BaseVideoActivity4 {


	@Bind(R.id.search_video_load_recycler_video)
	PullLoadRecyclerView mLoadRecyclerVideo;
	@Bind(R.id.search_video_load_recycler_record)
	ListView mLoadRecyclerRecord;
	@Bind(R.id.search_video_cledit_content)
	EditText cledit_content;
	@Bind(R.id.search_video_tv_no_record)
	TextView tv_no_record;
	@Bind(R.id.search_video_ll_record)
	LinearLayout ll_record;
	@Bind(R.id.search_video_tv_delete_record)
	TextView tv_delete_record;
	private List<BaseModel> data_video = new ArrayList<>();
	private List<String> data_record = new ArrayList<>();
	private BaseRecyclerAdapter messageAdapter;
	private boolean isCanLoad;
	/**
	 * 1 means the next response replaces the list. setVideoAdapter increments it after each
	 * response, so a larger value means the next response is appended.
	 */
	private int currentPage = 1;
	/**
	 * Sent as lastId only on load-more requests; this starting value stays until a result list
	 * holds more than one item.
	 */
	private int lastId = -100;
	private int pageSize = BuildConfig.pageSize;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	private final String SP_NAME = "videoRecord";
	private final String Record = "Record";

	@Override
	public int getContentViewId() {
		return R.layout.act_search_video;
	}

	@Override
	protected void initAllMembersView(Bundle savedInstanceState) {

		sp = getSharedPreferences(SP_NAME, MODE_PRIVATE);
		ed = sp.edit();

		getEventBus().register(this);

		checkRecord();

        mLoadRecyclerVideo.setPullLoadEnable(true);
        mLoadRecyclerVideo.setPullLoadRecyclerListener(pullLoadListener);
		currentPage = 1;
		setVideoAdapter(data_video);

		cledit_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search action is consumed (true) whether or not text was entered; other
				// actions return false so default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					if (isNullOrEmpty(cledit_content.getText().toString().trim())) {
						SsamShowToast(R.string.toast_search_msg);
					} else {
						HideSoftKeyboard();
						currentPage = 1;
						searchContext = cledit_content.getText().toString();
						// The newest term goes to index 0, and notifyDataSetChanged then drops
						// index 15, so the history stays newest first and at most 15 long.
						data_record.add(0, searchContext);
						notifyDataSetChanged();
						saveRecord();
						searchVideo(false);
					}

					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getEventBus().unregister(this);
	}


	private void checkRecord() {
		String record = getRecord();
		if (record.length() > 0) {

			// indexOf > 0 means a comma somewhere after the first character. At most the first 15
			// parts (indexes 0 to 14) are loaded, so 20 saved terms yield 15.
			if (record.indexOf(",") > 0) {
				String[] t = record.split(",");
				for (int i = 0; i < t.length; i++) {
					if (14 < i) {
						break;
					}
					data_record.add(t[i]);
				}

			} else {
				data_record.add(record);
			}
			// Saved history shows the history panel, and no history shows the empty-history text.
			// The result list stays hidden in both cases until a search returns.
			ll_record.setVisibility(View.VISIBLE);
			mLoadRecyclerVideo.setVisibility(View.GONE);
		} else {
			tv_no_record.setVisibility(View.VISIBLE);
			mLoadRecyclerVideo.setVisibility(View.GONE);
		}
		if (recordAdapter == null) {
			recordAdapter = new RecordAdapter();
		}
		mLoadRecyclerRecord.setAdapter(recordAdapter);

		// Tapping a history row searches that term again without moving it to the front or saving.
		mLoadRecyclerRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				searchContext = data_record.get(position);
				searchVideo(false);

			}
		});
	}

	private void saveRecord() {
		StringBuilder sb = new StringBuilder("");

		// Each term gets a leading comma and the first one is then removed: ["b","a"] builds
		// ",b,a" and stores "b,a". An empty list has no comma and stores "".
		for (String s : data_record) {
			sb.append(",").append(s);
		}

		if (sb.indexOf(",") == 0) {
			sb.deleteCharAt(0);
		}

		ed.putString(Record, sb.toString());
		ed.apply();

	}

	public String getRecord() {
		String record = sp.getString(Record, "");
		return record;
	}

	@OnClick({R.id.search_video_iv_search, R.id.search_video_tv_cancel, R.id.search_video_tv_delete_record})
	public void click(View v) {
		switch (v.getId()) {
			case R.id.search_video_iv_search:
				if (isNullOrEmpty(cledit_content.getText().toString().trim())) {
					SsamShowToast(R.string.toast_search_msg);
				} else {
					currentPage = 1;
					searchContext = cledit_content.getText().toString();
					data_record.add(0, searchContext);
					notifyDataSetChanged();
					saveRecord();
					searchVideo(false);
				}

				break;
			case R.id.search_video_tv_cancel:
				finish();
				break;
			case R.id.search_video_tv_delete_record:
				data_record.clear();
				notifyDataSetChanged();
				// ed.clear removes every key in the "videoRecord" file, and commit writes
				// synchronously, unlike apply in saveRecord.
				ed.clear();
				ed.commit();
				ll_record.setVisibility(View.GONE);
				mLoadRecyclerVideo.setVisibility(View.GONE);
				tv_no_record.setVisibility(View.VISIBLE);
				break;
		}
	}

	String searchContext;
	RecordAdapter recordAdapter;

	private void notifyDataSetChanged() {
		// Removes only index 15, which is enough because callers add one term at a time: 15 terms
		// plus a new one makes 16, and the oldest, at index 15, goes.
		if (15 < data_record.size())
			data_record.remove(15);

		if (recordAdapter != null) {
			recordAdapter.notifyDataSetChanged();
		}
	}


	private void setVideoAdapter(List<BaseModel> data) {
		if (data == null) {
			data = new ArrayList<>();
		}

		isCanLoad = false;

		// A full page (size equal to pageSize) turns pull-loading on; a shorter or empty page
		// turns it off.
		if (data != null && pageSize == data.size()) {
			isCanLoad = true;
		}

		// On page 1 the list is refilled in place, so the adapter built on the first call keeps
		// showing the same data_video list.
		if (1 == currentPage) {
			data_video.clear();
			data_video.addAll(data);
			if (messageAdapter == null) {
				messageAdapter = new NoPlayerVideoAdapter(SearchVideoActivity.this, data_video, callBackItem);
				mLoadRecyclerVideo.setAdapter(messageAdapter);
			} else {
				messageAdapter.notifyDataSetChanged();
			}
		} else {
			data_video.addAll(data);
			messageAdapter.notifyDataSetChanged();
		}

		currentPage++;
	}

	IItemClickListener4 callBackItem = new IItemClickListener4() {
		@Override
		public void onClick(int position, BaseModel model, ItemClickType clickType, Object viewHolder) {
			CelebItem starModel = (CelebItem) model;
			switch (clickType) {
				case ItemClick_share:
					showPopMenu(mLoadRecyclerRecord, starModel.getReplayId());
					break;
				case ItemClick_starInfo:
					new StarDialog(SearchVideoActivity.this, starModel);
					break;
				case ItemClick_play:
					getVideoInfoById(SearchVideoActivity.this, starModel.getReplayId());
					break;
			}
		}
	};

	private void searchVideo(boolean isLoadMore) {
		loadingDialog.show();

		// The last loaded item's replay id becomes the paging cursor; with zero or one item,
		// lastId keeps its previous value.
		if (1 < data_video.size()) {
			CelebItem m = (CelebItem) data_video.get(data_video.size() - 1);
			lastId = m.getReplayId();
		}

		HashMap<String, Object> params = new HashMap<>();
		params.put("pageSize", pageSize);
		params.put("q", searchContext);

		if (isLoadMore) {
			params.put("lastId", lastId);
		} else {
			currentPage = 1;
		}

		okHttpHelper.doGet(onNextListener, "replay/list", params);

	}

	HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {
		@Override
		public void onNext(HttpResult result, String requestCode, HttpType httpType) {
			loadingDialogDismiss();

			if (!result.state) {
				SsamShowToast(result.reason);
			} else {
				if ("replay/list".equals(requestCode)) {
					tv_no_record.setVisibility(View.GONE);
					ll_record.setVisibility(View.GONE);
					mLoadRecyclerVideo.setVisibility(View.VISIBLE);

					List<BaseModel> data = (List<BaseModel>) result.getData(new TypeToken<List<CelebItem>>() {
					}.getType());

					// An empty result still goes through setVideoAdapter, which on a fresh search
					// empties the list and turns pull-loading off.
					if (data == null || data.size() == 0)
						SsamShowToast(R.string.toast_search_nodata_msg);

					setVideoAdapter(data);
				}
			}

		}
	};

	PullLoadRecyclerView.PullLoadRecyclerListener pullLoadListener = new PullLoadRecyclerView.PullLoadRecyclerListener() {

		@Override
		public void onPullLoad() {
			// A pull after a short page does nothing, because isCanLoad stays false until a full
			// page arrives.
			if (isCanLoad) {
				searchVideo(true);
			}
		}
	};

	class RecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data_record.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused: a new row stores a ViewHolder as its tag, and a recycled row reads
			// it back, so findViewById runs once per row view.
			ViewHolder mViewHolder = null;
			if (convertView == null) {

				convertView = LayoutInflater.from(SearchVideoActivity.this).inflate(R.layout.item_record, null);
				mViewHolder = new ViewHolder(convertView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			mViewHolder.tv_context.setText("" + data_record.get(position));
			return convertView;
		}

		public class ViewHolder {
			TextView tv_context;

			ViewHolder(View v) {
				tv_context = (TextView) v.findViewById(R.id.item_record_tv_context);
			}
		}
	}
}
