/*
 * Shows the user's profile screen: play, collection and share counts, the nickname, the avatar, an
 * unread-message icon, and two tabbed pages of videos. onResume reloads the user data kept by the
 * application each time, and the message icon also changes when a message_all count event arrives
 * on EventBus. Tapping the avatar opens a popup to take a photo or pick one from the gallery.
 * onActivityResult decodes the chosen image, shows it and encodes it as Base64 JPEG, then
 * saveUserHeadPicture sends it with a PUT, and onNextListener stores the returned picture on
 * success. Login-gated actions go through isNoLogin, which also shows a dialog leading to
 * LoginActivity.
 */
package com.cn.galvatro.livevideo.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.galvatro.library.Interface.ErrorDialogCallBack;
import com.cn.galvatro.library.MyLoadingDialog;
import com.cn.galvatro.library.adapter.PopAdapter;
import com.cn.galvatro.library.dialog.MyDialog;
import com.cn.galvatro.library.eventbus.MessageCountEventBus;
import com.cn.galvatro.library.http.okhttp.HttpHelper;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.myenum.MessageType;
import com.cn.galvatro.library.myenum.TencentAVLoginType;
import com.cn.galvatro.library.popupWindow.MypopupWindow;
import com.cn.galvatro.library.util.BitmapUtil;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.util.MyToast;
import com.cn.galvatro.library.util.PathUtils;
import com.cn.galvatro.library.view.CircleImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.adapter.FragmentAdapter;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.fragment.CollectionVideoFragment;
import com.cn.galvatro.livevideo.fragment.PinkStarFragment;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeActivity extends AppCompatActivity {
    @Bind(R.id.me_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.me_tabs)
    TabLayout mTabLayout;
    @Bind(R.id.me_tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.me_tv_player_num)
    TextView tv_player_num;
    @Bind(R.id.me_tv_collection_num)
    TextView tv_collection_num;
    @Bind(R.id.me_tv_share_num)
    TextView tv_share_num;
    @Bind(R.id.me_iv_message)
    ImageView iv_message;
    @Bind(R.id.me_iv_icon)
    CircleImageView iv_icon;
    @Bind(R.id.coordinator_layout)
    CoordinatorLayout coordinator_layout;

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private static final int CHOOSE_PICTURE = 1001;
    private static final int CHOOSE_CAMERA = 1002;
    /**
     * File path the camera writes into; getImageFromCamera sets it before launching the camera,
     * and the CHOOSE_CAMERA branch reads it back.
     */
    private String headPictureName;
    byte[] mBitmapBytes;
    /**
     * Base64 text of the avatar to upload; while it is empty, saveUserHeadPicture returns without
     * sending anything.
     */
    private String myBitmapBase64 = "";
    /**
     * Current avatar bitmap; it is recycled before a new one replaces it so the previous image's
     * pixel memory is released.
     */
    Bitmap myBitmap = null;
    MypopupWindow popupWindow;
    PopAdapter popupAdapter;
    /**
     * Popup rows: index 0 is a header that the item listener ignores, index 1 takes a photo and
     * index 2 picks from the album.
     */
    String[] images = new String[3];
    UserInfoModel userInfo;
    ImageBindUtil imageBindUtil;
    MyLoadingDialog loadingDialog;
    HttpHelper okHttpHelper;

    private MyDialog exitDialog;
    /**
     * Set by showNoLogin and read by dialogCallBack to start LoginActivity.
     */
    Context context;
    View mView;
    /**
     * Starting ViewPager page, read from the "msg1" extra; it is 0, the pink-star page, when the
     * extra is absent.
     */
    private int mType;

    /**
     * Handles the answer to the not-logged-in dialog: OK opens LoginActivity, and either answer
     * clears exitDialog.
     */
    ErrorDialogCallBack dialogCallBack = new ErrorDialogCallBack() {
        @Override
        public void errorClick(boolean isOk, String mssage) {
            if (isOk) {
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                startActivity(intent);
            }

            exitDialog = null;
        }
    };

    private HttpResultOnNextListener onNextListener = new HttpResultOnNextListener()
    {
        @Override
        public void onNext(HttpResult result , String requestCode , HttpType httpType)
        {
            // The loading dialog shown by saveUserHeadPicture is dismissed on every response,
            // success or failure, before any other handling.
            loadingDialog.dismiss();
            if(!result.state)
            {
                SsamShowToast(result.reason);
            }
            else
            {
                // This is the same path string passed to doPut, which is how the listener
                // recognises the avatar upload.
                if("user/headPicture".equals(requestCode))
                {
                    // The response data, converted to a string, becomes the new head picture and
                    // is stored back on the application so later setData calls show it.
                    String headPicture = result.getData() + "";
                    userInfo.setHeadPicture(headPicture);
                    getMyApplication().set_userInfo(userInfo);

                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_me);
        // Binding has to follow setContentView and come before setupViewPager, which uses
        // mViewPager and mTabLayout.
        ButterKnife.bind(this);
        //注册event事件
        EventBus.getDefault().register(this);
        mType = getIntent().getIntExtra("msg1", 0);
        mView = getLayoutInflater().inflate(R.layout.act_me, null);
        imageBindUtil = ImageBindUtil.getInstance(this);
        loadingDialog = new MyLoadingDialog(this);
        okHttpHelper = HttpHelper.getInstance(this);
        // Runs after mType is read, because it picks the starting page from it.
        setupViewPager();
        images[0] = getString(R.string.popup_image);
        images[1] = getString(R.string.popup_taking_pictures);
        images[2] = getString(R.string.popup_from_the_mobile_phone_photo_album_choice);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on every resume refreshes the counts and nickname after returning from login,
        // profile editing or messages.
        setData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        //注销event事件
        EventBus.getDefault().unregister(this);
    }

    private void setData()
    {
        userInfo = getMyApplication().getUserDatas();
        tv_player_num.setText(String.format(getString(R.string.me_txt_player),userInfo.playCount));
        tv_collection_num.setText(String.format(getString(R.string.me_txt_collection), userInfo.collectCount));
        tv_share_num.setText(String.format(getString(R.string.me_txt_share),userInfo.shareCount));
        // isNoLogin also shows the login dialog, so resuming while logged out prompts the user
        // every time.
        if (isNoLogin(this)) {
            tv_nickname.setText(getString(R.string.me_txt_no_login) + " >");
        } else {
            tv_nickname.setText(userInfo.nickName + " >");
            imageBindUtil.setImageBind(userInfo.getHeadPicture(),iv_icon, ImageBindUtil.ImageOptionsType.imageOptions_head);
            // Sets the message icon from the count stored on the user info; later changes arrive
            // through onEventMainThread.
            updateMessageState(userInfo.getCount());
        }
    }

    /**
     * Only the message_all total changes the icon; per-type count events are ignored here.
     */
    public void onEventMainThread(MessageCountEventBus countEventBus)
    {
        if(MessageType.message_all == countEventBus.getMessageType())
        {
            updateMessageState(countEventBus.getCount());
        }
    }

    /**
     * EventBus delivers onEventAsync on a background thread; an exit-login event closes this
     * screen.
     */
    public void onEventAsync(TencentAVLoginType event)
    {
        if(TencentAVLoginType.TencentAVLogin_exitLogin == event)
        {
            finish();
        }
    }

    public void updateMessageState(int messageNum)
    {
        // Any positive count shows the unread icon; zero or a negative count shows the empty one.
        if(messageNum > 0)
        {
            iv_message.setImageResource(R.drawable.iv_video_message);
        }
        else
        {
            iv_message.setImageResource(R.drawable.iv_video_message_no);
        }
    }

    /**
     * 显示头像选择弹窗
     */
    private void showPopupWindow(String[] contents,final int type) {
        View view = View.inflate(getApplicationContext(), R.layout.item_popup_type_list, null);
        final TextView completeView = (TextView) view.findViewById(R.id.ipt_complete_tv);
        TextView cancelView = (TextView) view.findViewById(R.id.ipt_cancel_tv);
        final ListView listView = (ListView) view.findViewById(R.id.ipt_lv);

        // The type goes both to the adapter and to the item listener; only type 1, the avatar
        // menu, triggers any action.
        popupAdapter = new PopAdapter(this, contents, type);
        listView.setAdapter(popupAdapter);

        //渐变展示动画
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        view.startAnimation(anim);
        //底部弹出动画
        RelativeLayout ll_popup = (RelativeLayout) view.findViewById(R.id.ll_popup);

        ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.push_bottom_in));

        popupWindow = new MypopupWindow(this, view,coordinator_layout);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row images[0], so tapping it does nothing and leaves
                // the popup open. Example: tapping the third row gives position 2 and opens the
                // gallery picker.
                if (position != 0) {
                    if (1 == type) {
                        if (1 == position) {
                            getImageFromCamera();
                        } else if (2 == position) {
                            //手机相册选择
                            Intent phoneIntent = new Intent(Intent.ACTION_PICK);
                            phoneIntent.setType("image/*");
                            startActivityForResult(phoneIntent, CHOOSE_PICTURE);
                        }
                        // Dismissed after either choice, before the camera or gallery result comes
                        // back.
                        popupWindow.dismiss();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = getContentResolver();
        // Cancelled or failed results are ignored, leaving the current avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode)
            {
                case CHOOSE_PICTURE:
                    // Any exception while reading, decoding, encoding or starting the upload stops
                    // the remaining steps; its stack trace is printed and nothing is shown to the
                    // user.
                    try
                    {
                        //获得图片的uri
                        Uri orginalUri = data.getData();
                        //将图片内容解析成字节数组
                        mBitmapBytes = BitmapUtil.readStream(resolver.openInputStream(Uri.parse(orginalUri.toString())));
                        //将字节数组转换为ImageView可调用的Bitmap对象
                        if (myBitmap != null && !myBitmap.isRecycled()) {
                            //回收
                            myBitmap.recycle();
                        }
                        myBitmap = BitmapUtil.getPicFromBytes(mBitmapBytes, null);
                        iv_icon.setImageBitmap(myBitmap);
                        // The upload comes last because saveUserHeadPicture reads the freshly
                        // encoded myBitmapBase64.
                        myBitmapBase64 = Bitmap2StrByBase64(myBitmap);
                        saveUserHeadPicture();
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case CHOOSE_CAMERA:
                    // When the field is null, this falls back to the same path that
                    // getImageFromCamera passes to the camera as EXTRA_OUTPUT.
                    if (headPictureName == null) {
                        headPictureName = PathUtils.LiveVideo_imgName;
                    }
                    File file = new File(headPictureName);
                    // If the camera wrote no file at that path, nothing changes.
                    if (file.exists())
                    {
                        if (myBitmap != null) {
                            // The view is cleared before recycling so it does not keep drawing a
                            // recycled bitmap.
                            iv_icon.setImageDrawable(null);
                            myBitmap.recycle();
                            System.gc();
                        }
                        try
                        {
                            myBitmap = BitmapFactory.decodeFile(headPictureName);
                            // The decoded camera file is passed through BitmapUtil.comp, and its
                            // result is what gets shown and uploaded.
                            myBitmap = BitmapUtil.comp(myBitmap);
                            iv_icon.setImageBitmap(myBitmap);
                            myBitmapBase64 = Bitmap2StrByBase64(myBitmap);
                            saveUserHeadPicture();
                        }
                        catch (OutOfMemoryError e)
                        {
                            e.printStackTrace();
                            if (myBitmap != null)
                            {
                                iv_icon.setImageDrawable(null);
                                myBitmap.recycle();
                            }
                            System.gc();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Compresses to JPEG at quality 50, and Base64.DEFAULT adds line breaks every 76 characters.
     * Example: a 30,000-byte JPEG becomes 40,000 Base64 characters plus the line breaks.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 从相机获取图片
     */
    private void getImageFromCamera()
    {
        // The camera is only launched when external storage is mounted, because the photo is
        // written to a file there; otherwise a toast asks for an SD card.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            Intent getImageByCamera = new Intent();
            getImageByCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // Stored before launching so the CHOOSE_CAMERA branch can find the file the camera
            // writes.
            headPictureName = PathUtils.LiveVideo_imgName;
            File file = new File(PathUtils.LiveVideo_img_Cache);
            // The cache directory is created first so the camera has a folder to write into.
            if(!file.exists()){
                file.mkdirs();
            }
            try
            {
                // EXTRA_OUTPUT makes the camera save the full image to this file instead of
                // returning a small bitmap in the result intent.
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(headPictureName)));
                startActivityForResult(getImageByCamera, CHOOSE_CAMERA);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            MyToast.showToast(this, getString(R.string.please_make_sure_the_insert_sd_card_already));
        }
    }

    private void setupViewPager() {
        // Titles and fragments must stay in the same order: index 0 is the pink-star page and
        // index 1 the collected videos, which are the values mType selects.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.me_txt_pink_star));
        titles.add(getString(R.string.me_txt_collection_of_videos));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PinkStarFragment());
        fragments.add(new CollectionVideoFragment());

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.setTabsFromPagerAdapter(adapter);
        // ViewPager clamps out-of-range positions, so an mType of 5 shows the last page.
        mViewPager.setCurrentItem(mType);

    }

    /**
     * One handler serves five views and dispatches on the id. The avatar, the user-info row and
     * the message icon require login; when logged out, isNoLogin shows the login dialog instead.
     * Back and settings always work.
     */
    @OnClick({R.id.me_iv_icon,R.id.me_iv_go_back,R.id.me_iv_setting, R.id.me_iv_message,R.id.me_ll_user_info})
    public void click(View v)
    {
        switch (v.getId())
        {
            case R.id.me_ll_user_info:
                if(!isNoLogin(this))
                {
                    startActivity(new Intent(this, InformationActivity.class));
                }
                break;
            case R.id.me_iv_icon:
                if(!isNoLogin(this))
                {
                    // Type 1 selects the avatar actions in the popup's item listener.
                    showPopupWindow(images, 1);
                }
                break;
            case R.id.me_iv_go_back:
                finish();
                break;
            case R.id.me_iv_setting:
                startActivity(new Intent(this, SetActivity.class));
                break;
            case R.id.me_iv_message:
                if(!isNoLogin(this))
                {
                    startActivity(new Intent(MeActivity.this, MessageActivity.class));
                }
                break;
        }
    }

    /**
     * The user data is shared through the application object, so this cast depends on the
     * application class being MyApplication.
     */
    private MyApplication getMyApplication() {
        return (MyApplication) getApplicationContext();
    }

    /**
     * 判断是否登录
     */
    protected boolean isNoLogin(Context context) {
        // Returns true when the user is not logged in and shows the login dialog as a side effect,
        // so callers get the check and the prompt in one call.
        boolean flag = false;
        boolean isLogin = getMyApplication().getUserDatas().loginOk;
        if (!isLogin) {
            flag = true;
            showNoLogin(context);
        }
        return flag;
    }

    protected void showNoLogin(Context context) {
        // Saved so dialogCallBack can start LoginActivity from it once the user answers.
        this.context = context;
        // A new dialog is built on every call and replaces any earlier reference.
        exitDialog = new MyDialog(context, R.string.toast_no_login, R.string.toast_no_login_goto, R.string.toast_no_login_cancel, dialogCallBack);
        exitDialog.show();
    }

    private void saveUserHeadPicture()
    {
        // Without an encoded image there is nothing to send, and the loading dialog is not shown.
        if(myBitmapBase64 == null || "".equals(myBitmapBase64))
            return;
        loadingDialog.show();
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("userId",userInfo.getUserId());
        params.put("headPicture",myBitmapBase64);
        params.put("imgType","jpg");
        // Sends the user id, the Base64 text and its type; "jpg" matches the JPEG encoding done in
        // Bitmap2StrByBase64.
        okHttpHelper.doPut(onNextListener , "user/headPicture",params);
    }

    private void SsamShowToast(String msg)
    {
        MyToast.showToast(this ,msg);
    }
}
