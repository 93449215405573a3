/*
 * Before each test, reflection clears the AutoLogin and PushAgent singletons and gives
 * MyApplication a new AutoLogin bound to this test's Application. The tests click toggles on
 * SetActivity or SystemSetActivity, then read the stored flags back through a separate AutoLogin
 * built on the same screen. The cache test writes a file into the external cache before opening
 * the screen that measures it.
 */
package com.cn.galvatro.livevideo.messages;

import android.widget.TextView;

import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.SetActivity;
import com.cn.galvatro.livevideo.activity.SystemSetActivity;
import com.cn.galvatro.livevideo.base.MyApplication;
import com.cn.galvatro.livevideo.util.AutoLogin;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Settings: the two toggles kept in AutoLogin (push switched at once), the cache size and its clearing, the
 * version name; and the older settings screen with the same toggles.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /**
     * AutoLogin and PushAgent are process-wide singletons; in a test JVM they still hold the first test's
     * Application, while the settings screens write this test's preferences. Point them at this one.
     */
    @Before
    public void freshSingletons() throws ReflectiveOperationException {
        // Nulling the static AutoLogin field leaves the next getInstance call with no earlier
        // instance to return. The MyApplication field then takes the new instance, and nulling
        // PushAgent's instance does the same for PushAgent.getInstance.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        set(AutoLogin.class, null, "autoLogin", null);
        set(MyApplication.class, app, "autoLogin", AutoLogin.getInstance(app));
        set(PushAgent.class, null, "instance", null);
    }

    /**
     * Writes a declared field by reflection, private ones included; a null target writes a static
     * field.
     */
    private static void set(Class<?> type, Object target, String field, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    @After
    public void close() {
        Messages.closeAll();
    }

    @Test
    public void pushToggleIsKeptAndSwitchesPush() {
        SetActivity set = Messages.open(SetActivity.class, null);
        AutoLogin kept = new AutoLogin(set);
        PushAgent push = PushAgent.getInstance(set);
        // The screen opens with push on, read through a second AutoLogin over the same stored
        // settings.
        assertTrue(kept.isAutomaticPush());

        set.findViewById(R.id.system_push_tb).performClick();
        // Runs the main looper's queued work so the push switch has taken effect before both flags
        // are read.
        TestSupport.idleMain();
        assertFalse(kept.isAutomaticPush());
        // Switching off clears both the stored flag and PushAgent's enabled state; the second
        // click below restores both.
        assertFalse(push.isEnabled());

        set.findViewById(R.id.system_push_tb).performClick();
        TestSupport.idleMain();
        assertTrue(kept.isAutomaticPush());
        assertTrue(push.isEnabled());
    }

    @Test
    public void mobileDataToggleIsKeptForBothSettingsScreens() {
        SetActivity set = Messages.open(SetActivity.class, null);
        AutoLogin kept = new AutoLogin(set);
        assertTrue(kept.isNetworkLimitations());
        // No idleMain call is needed here, because the stored limit is read straight after the
        // click.
        set.findViewById(R.id.system_3g_4g_tb).performClick();
        assertFalse(kept.isNetworkLimitations());

        // The older screen writes the same flags. Its limit click turns the limit, switched off
        // above, back on; its push click turns push, on since the start, off.
        SystemSetActivity old = Messages.open(SystemSetActivity.class, null);
        old.findViewById(R.id.system_3g_4g_tb).performClick();
        assertTrue(kept.isNetworkLimitations());
        old.findViewById(R.id.system_push_tb).performClick();
        assertFalse(kept.isAutomaticPush());
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws IOException {
        // This screen is opened only to find its external cache dir, so the file can be written
        // before the measured screen opens.
        SetActivity probe = Messages.open(SetActivity.class, null);
        File cached = new File(probe.getExternalCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes, which the screen shows as 2.0KB.
            out.write(new byte[2048]);
        }
        SetActivity set = Messages.open(SetActivity.class, null);
        TextView size = (TextView) set.findViewById(R.id.set_tv_cache);
        // This instance opened after the file was written, so the size it shows includes the file.
        assertEquals("2.0KB", size.getText().toString());
        assertEquals("当前版本 1.0", ((TextView) set.findViewById(R.id.set_tv_version_code)).getText().toString());

        set.findViewById(R.id.set_rl_clear_cache).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the label shows the empty size and the file no longer exists.
        assertEquals("0.0Byte", size.getText().toString());
        assertFalse(cached.exists());
    }
}
