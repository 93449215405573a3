/*
 * Edits a profile on the information screen and checks, by signing in again, what the backend
 * stored. The first test reaches the screen from the me screen's user row. It changes the
 * nickname, the sex and the age through the age popup, then saves. The second test seeds age 4 on
 * the backend and checks that opening and closing the picture menu leaves the age label as it is.
 * Saving then keeps age 4 when only the nickname changes. In the R.array.age list, the label at
 * index i stands for age i + 1, as both tests assert.
 */
package com.cn.galvatro.livevideo.account;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.InformationActivity;
import com.cn.galvatro.livevideo.activity.MeActivity;
import com.cn.galvatro.livevideo.model.UserInfoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit profile: nickname, sex and age (R.array.age) through PUT user/info.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /** ButterKnife re-enables clicks through the looper. */
    @After
    public void idle() {
        TestSupport.idleMain();
    }

    @Test
    public void savesNicknameSexAndAge() {
        UserInfoModel me = Account.newUser();
        MeActivity meScreen = Robolectric.buildActivity(MeActivity.class).setup().get();
        // The screen is opened with the intent the me screen starts, so it gets the extras the app
        // passes.
        meScreen.findViewById(R.id.me_ll_user_info).performClick();
        Intent intent = shadowOf(meScreen).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());

        final InformationActivity info = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        Account.type(info, R.id.ifm_nickname_ed, "新名字");
        info.findViewById(R.id.ifm_radio_female).performClick();
        info.findViewById(R.id.ifm_region_rly).performClick();
        // The latest popup is the age picker, which the region row opens; item 4 is picked and
        // then confirmed with its complete button.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.ipt_lv)).performItemClick(null, 4, 4);
        popup.getContentView().findViewById(R.id.ipt_complete_tv).performClick();
        String[] ages = info.getResources().getStringArray(R.array.age);
        // The chosen label shows at once, before anything is saved.
        assertEquals(ages[4], ((TextView) info.findViewById(R.id.ifm_regions_tv)).getText().toString());

        // Lets the looper run so the save click is accepted after the earlier clicks.
        TestSupport.idleMain();
        info.findViewById(R.id.information_save).performClick();
        // The screen finishes only after the save reply, so waiting on isFinishing waits for the
        // PUT.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                return info.isFinishing();
            }
        });
        // Signs in again to read what the backend stored, not what the screen kept locally.
        UserInfoModel saved = Account.login(me.userName, Account.PASSWORD);
        assertEquals("新名字", saved.nickName);
        // The female radio is stored as sex 0.
        assertEquals(0, saved.sex);
        // Picked index 4 is stored as age 5: the index plus one.
        assertEquals(5, (int) saved.age);
    }

    @Test
    public void saveKeepsTheAgeShown() {
        UserInfoModel me = Account.newUser();
        // Sets age 4 straight on the backend, so the screen starts with a known age.
        TestSupport.send("PUT", "user/info", "{\"userId\":" + me.userId + ",\"age\":4,\"nickName\":\"x\",\"sex\":1}");
        // Signing in again puts the updated user in the application before the screen is built.
        Account.login(me.userName, Account.PASSWORD);
        final InformationActivity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        String[] ages = info.getResources().getStringArray(R.array.age);
        // Age 4 shows as the label at index 3.
        assertEquals(ages[3], ((TextView) info.findViewById(R.id.ifm_regions_tv)).getText().toString());
        info.findViewById(R.id.ifm_icon_iv).performClick();
        PopupWindow pictureMenu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The picture menu has its own ipt_complete_tv; closing it must not touch the age label.
        pictureMenu.getContentView().findViewById(R.id.ipt_complete_tv).performClick();
        assertEquals(ages[3], ((TextView) info.findViewById(R.id.ifm_regions_tv)).getText().toString());
        TestSupport.idleMain();
        Account.type(info, R.id.ifm_nickname_ed, "只改昵称");
        info.findViewById(R.id.information_save).performClick();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override public boolean met() {
                return info.isFinishing();
            }
        });
        // The save that changed only the nickname must still send the age shown, 4.
        assertEquals(4, (int) Account.login(me.userName, Account.PASSWORD).age);
    }
}
