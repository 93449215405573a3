/*
 * Robolectric test of changing the avatar. It opens the picture-source popup, picks the album
 * entry, and feeds a generated JPEG back as the picker result. It then waits until the
 * application's user data holds a head picture path for this user. A fresh login with the same
 * credentials must return the same path, so the change has to reach the account and not only local
 * state.
 */
package com.cn.galvatro.livevideo.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.MeActivity;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Change avatar in MeActivity: the album picture goes as Base64 JPEG to PUT user/headPicture.
 */
@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /** ButterKnife re-enables clicks through the looper. */
    @After
    public void idle() {
        TestSupport.idleMain();
    }

    /**
     * Builds a 640×480 blank ARGB_8888 bitmap and compresses it at quality 90, giving real JPEG
     * bytes for the activity to read.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void albumPictureBecomesAvatar() {
        final UserInfoModel me = Account.newUser();
        MeActivity screen = Robolectric.buildActivity(MeActivity.class).setup().get();
        screen.findViewById(R.id.me_iv_icon).performClick();
        // The avatar click shows a PopupWindow, and the application shadow returns the newest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.ipt_lv)).performItemClick(null, 2, 2);
        // The album choice starts a pick intent, which is reused below as the request that the
        // result answers.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Registers the JPEG as the content behind the URI, so the activity's content resolver can
        // open it.
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                // The upload completes after the result is delivered, so this is polled; it is met
                // once headPicture contains the user's path, e.g. "/files/head-42" for userId 42.
                return app.getUserDatas().headPicture.contains("/files/head-" + me.userId);
            }
        });
        // The head picture returned by a fresh login must equal the one held locally.
        assertEquals(app.getUserDatas().headPicture, Account.login(me.userName, Account.PASSWORD).headPicture);
    }
}
