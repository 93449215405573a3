/*
 * Bottom panel of a video page: a VideoDetailView tab header above a ViewPager whose pages depend
 * on the isLive XML attribute. In live mode the pager holds a chat page (message list, praise
 * button, input layout) followed by the snap-up web page. Otherwise it holds only the snap-up
 * page, and the header is switched to non-live mode. Tab selections and page changes are
 * translated in both directions, shifting by one when not live. Web content is loaded and reloaded
 * through public methods, and page script can also request a reload through the handler.
 */
package com.cn.galvatro.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.galvatro.library.Interface.ChatMessageListener;
import com.cn.galvatro.library.Interface.VideoListTopTabListener;
import com.cn.galvatro.library.R;
import com.cn.galvatro.library.adapter.GuidePagerAdapter;
import com.cn.galvatro.library.face.FaceRelativeLayout;
import com.cn.galvatro.library.tencent.avsdk.ChatEntity;
import com.cn.galvatro.library.tencent.avsdk.ChatMsgListAdapter;
import com.cn.galvatro.library.util.SsamLog;

import java.util.ArrayList;
import java.util.List;

public class ViewPageLiveBottom extends LinearLayout{
    private Context mContext;
    private String TAG = getClass().getSimpleName();
    private VideoDetailView mDetailView;//tab切换
    private ViewPager mPager;//存放viewpage
    private List<View> listViews; // Tab页面列表
    public boolean mIsLive;
    private ListView mListView;
    private EditText mEditText;
    private TextView mSend;
    private TextView tv_praise;
    private MyWebView web_video_details,web_snap_up;
    private FaceRelativeLayout faceLayout;
    ChatMessageListener listener;
    
    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that created this view.
     */
    Handler handler = new Handler()
    {
    	@Override
    	public void handleMessage(android.os.Message msg)
    	{
    		super.handleMessage(msg);
    		switch (msg.what)
			{
			case 1:
				SsamLog.d("HttpHelper", "刷新1111");
				web_snap_up.reload();
				break;

			default:
				break;
			}
    	}
    };
    //文字容器
	private List<ChatEntity> mArrayListChatEntity = new ArrayList<ChatEntity>();
    ChatMsgListAdapter chatAdapter;
	private Context context;
	
	public ViewPageLiveBottom(Context context) {
		super(context);
		this.context = context;
		init(context,null);
	}
	
	public ViewPageLiveBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context,attrs);
	}

	private void init(Context context, AttributeSet attrs){
		mContext = context;
		if (attrs != null) {
			// mIsLive must be set before InitViewPager runs because it decides which pages are
			// built; without attributes it stays false.
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.CollectionVedioLayout, 0, 0);
			mIsLive = typedArray.getBoolean(R.styleable.CollectionVedioLayout_isLive, false);
			typedArray.recycle();
		}
		LayoutInflater lif = (LayoutInflater) 
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = lif.inflate(R.layout.viewpage_live_bottom, this);
		mPager = (ViewPager) view.findViewById(R.id.live_list_viewpager);
		mDetailView = (VideoDetailView)view.findViewById(R.id.live_video_detail_view);
		// Registered before InitViewPager, so the detail-tab selection made by setNotLive already
		// goes through this mapping.
		mDetailView.setVideoListTopTabListener(new VideoListTopTabListener() {
			@Override
			public void selectTab(int position) {
				// Example: when not live, tab 1 (detail) maps to page 0 because the chat page is
				// absent; when live, tab and page indices match.
				int i = mIsLive?position:(position-1);
				mPager.setCurrentItem(i);
				if(mIsLive)
				{
					
				}
				else
				{
					
				}
			}
		});
		
		//初始化ViewPager
		InitViewPager();
	}
	@SuppressLint("InflateParams")
	private void InitViewPager() {
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = (LayoutInflater) 
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View page_shat = mInflater.inflate(R.layout.fragment_shat, null); 
		View page_details = mInflater.inflate(R.layout.fragment_details, null);
		View page_snap_up = mInflater.inflate(R.layout.fragment_snap_up, null);
		
		web_video_details = (MyWebView)page_details.findViewById(R.id.detail_wv);
		
		web_snap_up = (MyWebView)page_snap_up.findViewById(R.id.snap_wv);
		// Page script can call Galvatro.reload(), which reaches the handler as message 1.
		web_snap_up.addJavascriptInterface(new JavaScript(), "Galvatro");
		
		// The chat list, praise button, input layout and chat adapter exist only in live mode.
		// setChatMessageListener, cleanEditMsg, addChatMsgData, updatePraiseState and
		// forbiddenToSend all need mIsLive to be true.
		if(mIsLive)
		{
			listViews.add(page_shat);
			mListView = (ListView) page_shat.findViewById(R.id.shat_listview);
			tv_praise = (TextView) page_shat.findViewById(R.id.chat_tv_praise);
			faceLayout = (FaceRelativeLayout)page_shat.findViewById(R.id.chat_send_msg_layout);
			// Stays disabled until updatePraiseState reports that the user has not praised yet.
			tv_praise.setEnabled(false);
			tv_praise.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A praise tap is reported as an empty message with the flag set to true.
					if(listener!=null)listener.message("", true);
				}
			});
			setChatMsgAdapter();
		}
		else
		{
			mDetailView.setNotLive();
		}
		
		listViews.add(page_snap_up);
		
		mPager.setAdapter(new GuidePagerAdapter(listViews));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Reverses selectTab's mapping: when not live, page 0 is reported as tab 1.
				mDetailView.updateSelectTab(mIsLive?position:(position+1));
				switch (position)
				{
				case 0:
					if(mIsLive)
					{
						
					}
					else
					{
						
					}
					break;
				case 1:
					if(mIsLive)
					{
						
					}
					else
					{
						
					}
					break;
				case 2:
					
					break;

				}
			}
		});
	}
	
	public void refreshSnapUp()
	{
		web_snap_up.reload();
	}
	
	public void setSnapUp(String url)
	{
		SsamLog.d(TAG, "url:"+url);
		web_snap_up.loadUrl(url);
	}
	
	public void refreshDetails()
	{
		web_video_details.reload();
	}
	
	public void setDetails(String url)
	{
		SsamLog.d(TAG, "url:"+url);
		web_video_details.loadUrl(url);
	}
	      
	public void clearHirstory()
	{
		// Later loads in both WebViews go to the network instead of the cache.
		web_video_details.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web_snap_up.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
	public void setChatMessageListener(ChatMessageListener listener){
		// Forwarded to the input layout so typed messages reach the same listener as praise taps.
		faceLayout.setChatMessageListener(listener);
		this.listener = listener;
	}
	//清理文字内容
	public void cleanEditMsg(){
		faceLayout.cleanEditMsg();
	}

	//设置消息适配器
	private void setChatMsgAdapter(){
		chatAdapter = new ChatMsgListAdapter(mContext,mArrayListChatEntity);
		
		mListView.setAdapter(chatAdapter);
	}

	public void addChatMsgData(ChatEntity entity) {
		mArrayListChatEntity.add(entity);
		// Refreshes the list, then scrolls to the newest entry at index size - 1.
		chatAdapter.notifyDataSetChanged();
		mListView.setSelection(mArrayListChatEntity.size() - 1);
	}
	
	public void updatePraiseState(Drawable leftDrawable,int praiseNum,boolean isPraise)
	{
		// An existing praise disables the button; the count gets a trailing plus, so 12 becomes
		// "12+".
		tv_praise.setEnabled(!isPraise);
		tv_praise.setText(praiseNum+"+");
		// setCompoundDrawables uses the drawable's own bounds, so the caller must set them or the
		// icon is not drawn.
		tv_praise.setCompoundDrawables(leftDrawable, null, null, null);
	}
	
	public void setCollection(int collectionCounted, int collectionCount) {
		mDetailView.setCollection(collectionCounted, collectionCount);
	}
	
	protected final class ShareJavaScriptImpl {
		@JavascriptInterface
		public void share(String shareTitle, String shareContext,
				String shareImageUrl, String shareUrl,String type) {
		}
	}
	
	protected class JavaScript 
	{
		@JavascriptInterface
        public void reload()
		{
			SsamLog.d("HttpHelper", "刷新");
			// JavascriptInterface methods are invoked on a background thread rather than the UI
			// thread, so the WebView reload is left to the handler.
			Message msg = Message.obtain();
			msg.what = 1;
			handler.sendMessage(msg);
		}
    }

	public void forbiddenToSend() {
		faceLayout.forbiddenToSend();		
	}
	
}
