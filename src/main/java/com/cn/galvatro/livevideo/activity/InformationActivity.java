/*
 * Lets a signed-in user view and edit their profile: avatar, nickname, gender, age bracket and
 * bound phone number. It also leads to the password and phone-binding screens and handles logout.
 * initAllMembersView fills the label arrays, copies the cached UserInfoModel into the views, then
 * listens to the gender radio group. Menu taps and camera or gallery results update shared fields
 * (region_index, sex_index, selectPosition, myBitmap). Save and exit send a PUT to "user/info" or
 * a DELETE to "user/user", and both replies go to one listener that branches on the request code.
 */
package com.cn.galvatro.livevideo.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cn.galvatro.library.adapter.PopAdapter;
import com.cn.galvatro.library.http.okhttp.HttpResult;
import com.cn.galvatro.library.http.okhttp.HttpType;
import com.cn.galvatro.library.http.okhttp.subscribers.HttpResultOnNextListener;
import com.cn.galvatro.library.myenum.TencentAVLoginType;
import com.cn.galvatro.library.popupWindow.MypopupWindow;
import com.cn.galvatro.library.util.BitmapUtil;
import com.cn.galvatro.library.util.ImageBindUtil;
import com.cn.galvatro.library.util.PathUtils;
import com.cn.galvatro.library.view.ClearEditTextView;
import com.cn.galvatro.library.view.FilterImageView;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.base.MyActivity4;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class InformationActivity extends MyActivity4 {
    @Bind(R.id.ifm_gender_rly)  RelativeLayout gender_rly;
    @Bind(R.id.ifm_icon_iv) FilterImageView icon_iv;
    @Bind(R.id.ifm_genders_tv)  TextView gender_tv;
    @Bind(R.id.ifm_nickname_ed) ClearEditTextView nickname_tv;
    @Bind(R.id.ifm_regions_tv)  TextView region_tv;
    @Bind(R.id.ifm_bindmobiles_tv)  TextView bindmobiles_tv;
    @Bind(R.id.ifm_radio_group)
    RadioGroup radio_group;
    @Bind(R.id.ifm_radio_male)
    RadioButton radio_male;
    @Bind(R.id.ifm_radio_female)
    RadioButton radio_female;

    /**
     * In each label array, slot 0 holds a header label, not a choice, so menu logic skips position
     * 0 for the picture list.
     */
    private String[] genders = new String[3];
    private String[] regions = new String[4];
    private String[] images = new String[3];
    /**
     * region_index is a zero-based row in ages, and the server age is that row plus one. sex_index
     * is 1 for male and 0 for female. current_index is the row highlighted when a menu opens.
     */
    private int region_index, sex_index, current_index;
    /**
     * The request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int CHOOSE_PICTURE = 1001;
    private static final int CHOOSE_CAMERA = 1002;


    private MypopupWindow popupWindow;
    private PopAdapter popupAdapter;
    String[] ages;
    private UserInfoModel model;

    private String headPictureName;
    /**
     * Holds the most recently chosen avatar as Base64-encoded JPEG text. It is replaced each time
     * a gallery or camera image is decoded.
     */
    private String myBitmapBase64 = "";
    Bitmap myBitmap = null;
    byte[] mBitmapBytes;

    @Override
    public int getContentViewId() {
        return R.layout.activity_information;
    }

    /**
     * initListDate must run before initUserData, which indexes ages. The radio listener is
     * attached last, so the setChecked call during initUserData does not trigger it; initUserData
     * sets gender_tv and sex_index itself.
     */
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initActivity(true,R.string.title_information);
        initListDate();
        initUserData();
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps sex_index and the gender label in step with the checked button. A
                // checkedId matching neither button changes nothing.
                if(checkedId == radio_male.getId()){
                    sex_index = 1;
                    gender_tv.setText(radio_male.getText());
                }else if(checkedId == radio_female.getId()){
                    sex_index = 0;
                    gender_tv.setText(radio_female.getText());
                }
            }
        });
    }

    /**
     * m_sex is taken from the gender label and kept for the success handler, while the request
     * sends sex_index. For example, picking ages row 2 gives region_index 2, so age 3 is sent.
     */
    private void updateUserInfo() {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        m_sex = setSex(gender_tv.getText().toString().trim());
        params.put("userId", model.getUserId());
        params.put("age", region_index + 1);
        params.put("nickName", nickname_tv.getText().toString().trim());
        params.put("sex", sex_index);
        okHttpHelper.doPut(onNextListener, "user/info", params);
    }

    // 返回请求数据
    HttpResultOnNextListener onNextListener = new HttpResultOnNextListener() {

        // One callback serves both the profile update and the logout, so it first dismisses the
        // loading dialog and then branches on requestCode.
        @Override
        public void onNext(HttpResult result, String requestCode, HttpType httpType) {
            loadingDialogDismiss();
            if (!result.state) {
                // A failed logout still clears the local session, returns to login and posts the
                // exit event, exactly as a successful one does.
                if ("user/user".equals(requestCode)) {
                    getMyApplication().userExit();
                    my_start_activity_finish(InformationActivity.this, LoginActivity.class);
                    getEventBus().post(TencentAVLoginType.TencentAVLogin_exitLogin);
                } else {
                    SsamShowToast(result.reason);
                }
                return;
            }
            // On a successful update, the cached model is refreshed from the screen: the head
            // picture from response data when present, nickname, m_sex, age region_index+1 and
            // area region_index. The activity then closes.
            if ("user/info".equals(requestCode)) {
                UserInfoModel userInfoModel = getUserInfoModel();
                if (result.getData() != null)
                    userInfoModel.setHeadPicture(result.getData().toString());
                userInfoModel.setNickname(nickname_tv.getText().toString().trim());
                userInfoModel.setSex(m_sex);
                userInfoModel.setAge(region_index+1);
                userInfoModel.setUserArea(region_index);
                getMyApplication().set_userInfo(userInfoModel);
                finish();
            } else if ("user/user".equals(requestCode)) {
                getMyApplication().userExit();
                my_start_activity_finish(InformationActivity.this, LoginActivity.class);
                getEventBus().post(TencentAVLoginType.TencentAVLogin_exitLogin);
            }
        }
    };

    @OnClick(R.id.ifm_icon_iv)
    public void iconClick(View v) {
        // Type 1 selects picture-menu behaviour in showPopupWindow.
        showPopupWindow(images, 1);
    }

    @OnClick(R.id.ifm_password_rly)
    public void passwordClick(View v) {
        // A login_state of 2 blocks the password screen and shows a no-permission toast.
        if (model.getLogin_state() == 2){
            SsamShowToast(getStringXMLValue(R.string.no_permissions));
        } else
            my_start_activity(this, PasswordActivity.class);
    }

    @OnClick(R.id.ifm_gender_rly)
    public void genderClick(View v) {
    }

    @OnClick(R.id.ifm_region_rly)
    public void regionClick(View v) {
        // Seeds the age menu with the saved row so it opens with the current age highlighted.
        current_index = region_index;
        showPopupWindow(ages, 2);
    }

    @OnClick(R.id.ifm_bindmobile_rly)
    public void bindmobileClick(View v) {
        my_start_activity(this, BindMobileActivity.class);
    }

    @OnClick(R.id.information_save)
    public void saveClick(View v) {
        updateUserInfo();
    }

    @OnClick(R.id.ifm_exit_tv)
    public void exitClick(View v) {
        loadingDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        // Logout sends the user id as a DELETE. The reply is handled under the "user/user" branch
        // of onNextListener.
        params.put("userId", model.userId);
        okHttpHelper.doDelete(onNextListener, "user/user", params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = getContentResolver();
        // Cancelled or failed results are ignored, leaving the current avatar unchanged.
        if(Activity.RESULT_OK == resultCode){
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    try {
                        // Gallery pick: the chosen content is read fully into mBitmapBytes,
                        // decoded, shown and Base64-encoded. Any exception is only printed and
                        // leaves the earlier avatar state.
                        Uri originalUri = data.getData();
                        mBitmapBytes = BitmapUtil.readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
                        // Frees the previous bitmap's pixels before the reference is replaced.
                        if(myBitmap!=null && !myBitmap.isRecycled())
                            myBitmap.recycle();
                        myBitmap = BitmapUtil.getPicFromBytes(mBitmapBytes, null);
                        icon_iv.setImageBitmap(myBitmap);
                        myBitmapBase64 = Bitmap2StrByBase64(myBitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CHOOSE_CAMERA:
                    // Falls back to the same fixed path that getImageFromCamera assigns, so the
                    // lookup still works when the field is unset.
                    if (headPictureName == null) {
                        headPictureName = PathUtils.LiveVideo_imgName;
                    }
                    File myHeadPhoto = new File(headPictureName);
                    // Runs only if the camera actually wrote the output file.
                    if (myHeadPhoto.exists()) {
                        if (myBitmap != null) {
                            // Clears the view before recycling so it never draws a recycled
                            // bitmap.
                            icon_iv.setImageBitmap(null);
                            myBitmap.recycle();
                            System.gc();
                        }
                        try {
                            myBitmap = BitmapFactory.decodeFile(headPictureName);
                            // The decoded file goes through BitmapUtil.comp before it is displayed
                            // and encoded.
                            myBitmap = BitmapUtil.comp(myBitmap);
                            icon_iv.setImageBitmap(myBitmap);
                            myBitmapBase64 = Bitmap2StrByBase64(myBitmap);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            LogE("headPictureName", e.toString());
                            if (myBitmap != null) {
                                icon_iv.setImageBitmap(null);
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
     * A null model leaves every field at its layout default. model.age must lie between 1 and
     * ages.length, because age 1 maps to ages[0].
     */
    private void initUserData() {
        model = getUserInfoModel();
        if (model != null) {
            nickname_tv.setText(model.getNickName());
            region_tv.setText(ages[model.age-1]);
            // The phone number is shown masked through setShowMobile.
            bindmobiles_tv.setText(setShowMobile(model.getBindPhone()));
            ImageBindUtil util = ImageBindUtil.getInstance(this);
            util.setImageBind(model.getHeadPicture(), icon_iv, ImageBindUtil.ImageOptionsType.imageOptions_head);
            region_index = model.age - 1;

            // Sex 1 means male and any other value means female.
            if(1 == model.getSex()){
                gender_tv.setText(getStringXMLValue(R.string.popup_male));
                sex_index = 1;
                radio_male.setChecked(true);
            } else{
                gender_tv.setText(getStringXMLValue(R.string.popup_female));
                radio_female.setChecked(true);
                sex_index = 0;
            }
        }
    }

    int m_sex;

    /**
     * Keeps the first three and last four characters. "12345678901" becomes "123****8901". Null
     * input or a byte length of 10 or less yields "".
     */
    private String setShowMobile(String mobile) {
        String _mobile = "";
        if(mobile != null && mobile.getBytes().length > 10)
            _mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length());
        return _mobile;
    }

    /**
     * Maps the displayed label back to a code: the female label gives 0, any other text gives 1.
     */
    private int setSex(String sex) {
        int m_sex;
        if (getStringXMLValue(R.string.popup_female).equals(sex)) {
            m_sex = 0;
        } else
        m_sex = 1;
        return m_sex;
    }

    int selectPosition = 0;
    /**
     * 弹出选择框
     *
     * @param contents 弹出内容的list数据
     * @param type     哪种Popup的展示
     */
    private void showPopupWindow(final String[] contents, final int type) {
        // selectPosition starts at current_index, so confirming without a tap keeps the
        // highlighted row.
        selectPosition = current_index;
        View view = View.inflate(getApplicationContext(), R.layout.item_popup_type_list, null);
        TextView complete = (TextView) view.findViewById(R.id.ipt_complete_tv);
        TextView cancel = (TextView) view.findViewById(R.id.ipt_cancel_tv);
        ListView listView = (ListView) view.findViewById(R.id.ipt_lv);
        // The adapter receives the type so it can render the list for that menu. setIndex marks
        // the highlighted row.
        popupAdapter = new PopAdapter(this, contents, type);
        popupAdapter.setIndex(current_index);
        listView.setAdapter(popupAdapter);
        // 加载动画
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in));
        // 加载弹出效果
        RelativeLayout ll_popup = (RelativeLayout) view
                .findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.push_bottom_in));
        // The popup is built with the gender row as its anchor view.
        popupWindow = new MypopupWindow(this, view, gender_rly);
        // 绑定监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picture menu: row 0 is the header and returns without closing. Row 1 opens the
                // camera and row 2 opens the gallery, and the menu closes after either.
                if (1 == type) {
                    switch (position) {
                        case 0:
                            return;
                        case 1:
                            getImageFromCamera();
                            break;
                        case 2:
                            Intent phoneIntent = new Intent(Intent.ACTION_PICK);
                            phoneIntent.setType("image/*");
                            startActivityForResult(phoneIntent, CHOOSE_PICTURE);
                            break;
                    }
                    popupWindow.dismiss();
                } else {
                    // Type 0 treats row 0 as a header, writes the tapped label straight into
                    // gender_tv and moves the highlight.
                    if (type == 0) {
                        if (position == 0) return;
                        gender_tv.setText(contents[position]);
                        selectPosition = position;
                    } else {
                        // Other lists only move the highlight. Nothing is committed until Complete
                        // is pressed.
                        selectPosition = position;
                    }
                    popupAdapter.setIndex(selectPosition);
                    popupAdapter.notifyDataSetChanged();
                }
            }
        });
        // Complete writes selectPosition to region_index and its label, except for the picture
        // menu.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 != type) {
                    region_index = selectPosition;
                    region_tv.setText(ages[region_index]);
                }
                // The menu closes whether or not a value was committed.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Compresses at JPEG quality 50 and encodes with Base64.DEFAULT, which wraps lines in its
     * output.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 从相机获取图片
     *
     */
    private void getImageFromCamera() {
        // Without mounted external storage the camera is not launched and a toast asks for an SD
        // card.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent();
            getImageByCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // Records the fixed output path that onActivityResult reads back, and creates the
            // cache directory first so the camera can write into it.
            headPictureName = PathUtils.LiveVideo_imgName;
            File myHeadFile = new File(PathUtils.LiveVideo_img_Cache);
            if (!myHeadFile.exists()) {
                myHeadFile.mkdirs();
            }
            try {
                // EXTRA_OUTPUT makes the camera write the full image to the file. The result is
                // then read from that path, not from the returned intent.
                getImageByCamera.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(headPictureName)));
                startActivityForResult(getImageByCamera, CHOOSE_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SsamShowToast(getStringXMLValue(R.string.please_make_sure_the_insert_sd_card_already));
        }
    }

    /**
     * 递归删除文件或目录
     */
    public static void deleteFile(File file) {
       // Deletes a directory's children first, depth first, so the final delete can remove the
       // directory once it is empty. A path that does not exist is left alone.
       if (file.exists()) { // 判断文件是否存在
           if (file.isFile()) { // 判断是否是文件
               file.delete(); // 删除文件
           } else if (file.isDirectory()) { // 否则如果它是一个目录
               File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
               for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                   deleteFile(files[i]); // 把每个文件用这个方法进行迭代
               }
           }
           file.delete();
       }
   }

    /**
     * Fills the menu labels from string resources, with slot 0 of each array as its header. It
     * also loads the ages array that initUserData and the age menu index into.
     */
    private void initListDate() {
        genders[0] = getStringXMLValue(R.string.popup_gender);
        genders[1] = getStringXMLValue(R.string.popup_male);
        genders[2] = getStringXMLValue(R.string.popup_female);
        regions[0] = getStringXMLValue(R.string.popup_region);
        regions[1] = getStringXMLValue(R.string.popup_chinese);
        regions[2] = getStringXMLValue(R.string.popup_japan_and_south_korea);
        regions[3] = getStringXMLValue(R.string.popup_europe_and_the_united_states);
        images[0] = getStringXMLValue(R.string.popup_image);
        images[1] = getStringXMLValue(R.string.popup_taking_pictures);
        images[2] = getStringXMLValue(R.string.popup_from_the_mobile_phone_photo_album_choice);
        ages = getResources().getStringArray(R.array.age);
    }

}
