/*
 * Each result is checked against the backend's replay detail and against the user's
 * replay/iconReplay list. Titles end in System.nanoTime(), so a run finds its own video by name. A
 * cover is picked by registering MediaProvider under the media authority, tapping the cover, and
 * answering the chooser with an 800 by 600 JPEG made in memory. The creating tests log in with
 * avLogin, and the revise tests seed a trailer through replay/live before opening it.
 */
package com.cn.galvatro.livevideo.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cn.galvatro.library.model.VideoInfoModel;
import com.cn.galvatro.library.util.JsonParseHelper;
import com.cn.galvatro.livevideo.R;
import com.cn.galvatro.livevideo.TestSupport;
import com.cn.galvatro.livevideo.activity.CreateVideoActivity;
import com.cn.galvatro.livevideo.activity.HostVideoActivity;
import com.cn.galvatro.livevideo.activity.ReviseVideoActivity;
import com.cn.galvatro.livevideo.adapter.ItemModels.CelebItem;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hosting: creating a live or a trailer (CreateVideoActivity), revising, starting and deleting a
 * trailer (ReviseVideoActivity), and the host card they open (HostVideoActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class HostLiveTest {

    @Rule
    public final TestRule settle = TestSupport.settle();

    /**
     * Plays Android's media provider, which turns the camera's file:// output into a content Uri
     * when the cover chooser starts (apps below targetSdk 30); Robolectric has none.
     */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Whatever the method, call answers with one fixed content Uri under Intent.EXTRA_STREAM;
         * the other operations return null or 0 and keep no data.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return scanned;
        }
        /**
         * Every Uri reports image/jpeg, matching the JPEG bytes the cover picker serves.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps the cover and picks a picture from the gallery in the chooser. */
    private static void pickCover(Activity screen, int coverId) throws IOException {
        // The provider is registered under the media authority before the tap, so it exists when
        // the chooser is started.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        screen.findViewById(coverId).performClick();
        // The tap's started intent is the chooser; its result is delivered back to the screen
        // below.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 800 by 600 RGB image is encoded as JPEG in memory, so the screen receives real image
        // bytes to decode.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves these bytes for picture's Uri, and the same Uri is
        // returned as the result data.
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        // Two Live.settle() passes run after the result is delivered, before the caller taps
        // create.
        Live.settle();
        Live.settle();
    }

    /** Sets the open calendar dialog to day and confirms it. */
    private static void pickDate(Dialog calendar, Calendar day) {
        ((DatePicker) calendar.findViewById(R.id.dialog_calendar_datePicker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirming goes through dialog_sure_tv, then the looper is idled so the screen's
        // reaction, a toast or a new date, can be read.
        calendar.findViewById(R.id.dialog_sure_tv).performClick();
        TestSupport.idleMain();
    }

    /**
     * Builds a set-up CreateVideoActivity with the given title and the tag 舞蹈 filled in and no
     * cover; an empty title lets the validation test start from nothing.
     */
    private static ActivityController<CreateVideoActivity> createScreen(String title) {
        ActivityController<CreateVideoActivity> create = Robolectric.buildActivity(CreateVideoActivity.class).setup();
        ((EditText) create.get().findViewById(R.id.cp_title_tv)).setText(title);
        ((EditText) create.get().findViewById(R.id.cp_tag_tv)).setText("舞蹈");
        return create;
    }

    /** The user's own video called name, as the backend lists it for the user (replay/iconReplay). */
    private static CelebItem own(String name) {
        // Fetches up to 1000 of user 1001's videos and scans them by replayName. The first match
        // goes through a JSON round trip into CelebItem. Null means no video has that name.
        List<?> own = (List<?>) TestSupport.get("replay/iconReplay", "{\"userId\":1001,\"pageSize\":1000}").get("data");
        for (Object item : own) {
            if (name.equals(((Map<?, ?>) item).get("replayName"))) {
                return JsonParseHelper.fromJson(JsonParseHelper.toJson(item), CelebItem.class);
            }
        }
        return null;
    }

    /** A trailer of the user's, opened in ReviseVideoActivity. */
    private static ReviseVideoActivity revise(String name) {
        TestSupport.login();
        // The trailer is created directly through the backend with liveState 2 and a fixed
        // startTime, and is found again by its unique name.
        TestSupport.send("POST", "replay/live", "{\"userId\":1001,\"replayName\":\"" + name
                + "\",\"tags\":\"舞蹈\",\"liveState\":2,\"startTime\":\"2030-01-02 PM 03:00\"}");
        // ReviseVideoActivity receives the listed item as a CelebItem under msg1, the form own
        // returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviseVideoActivity.class)
                .putExtra("msg1", own(name));
        return Robolectric.buildActivity(ReviseVideoActivity.class, intent).setup().get();
    }

    @Test
    public void createLiveOpensHostCard() throws IOException {
        TestSupport.avLogin();
        // nanoTime keeps the title distinct, so the detail checked below belongs to this run.
        String title = "开播" + System.nanoTime();
        ActivityController<CreateVideoActivity> screen = createScreen(title);
        CreateVideoActivity create = screen.get();
        pickCover(create, R.id.cp_cover_iv);
        // cp_create_live_tv makes a live, which the liveState 1 assertion below confirms; the
        // trailer tests use cp_create_video_tv.
        create.findViewById(R.id.cp_create_live_tv).performClick();

        ShadowActivity shadow = shadowOf(create);
        // Creation is asynchronous, so the test polls peekNextStartedActivity, which leaves the
        // intent queued for getNextStartedActivity.
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent card = shadow.getNextStartedActivity();
        assertEquals(HostVideoActivity.class.getName(), card.getComponent().getClassName());
        assertTrue(create.isFinishing());
        // The card's msg1 carries the new replayId, and the backend detail for it must hold the
        // title, liveState 1 and a cover path containing /files/.
        VideoInfoModel live = TestSupport.detail(((VideoInfoModel) card.getSerializableExtra("msg1")).replayId);
        assertEquals(title, live.replayName);
        assertEquals(1, live.liveState.intValue());
        assertTrue(live.previewImg.contains("/files/"));

        // The host card built from the same intent must show the title and hide live_prelive_lly
        // for a live.
        HostVideoActivity host = Robolectric.buildActivity(HostVideoActivity.class, card).setup().get();
        assertEquals(title, ((TextView) host.findViewById(R.id.live_video_name_tv)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.live_prelive_lly).getVisibility());
        screen.destroy();
    }

    @Test
    public void createChecksTitleThenTagsThenCover() {
        TestSupport.login();
        // Title and tag both start empty, so each tap is expected to stop at the first missing
        // field in order.
        ActivityController<CreateVideoActivity> screen = createScreen("");
        CreateVideoActivity create = screen.get();
        ((EditText) create.findViewById(R.id.cp_tag_tv)).setText("");
        String[] expected = {"请输入直播标题", "请添加标签", "请添加视频封面"};
        int[] field = {R.id.cp_title_tv, R.id.cp_tag_tv};
        // Round 0 taps with nothing filled in, expects the title toast and then fills the title.
        // Round 1 expects the tags toast and fills the tag. Round 2 has both fields but no cover,
        // so it expects the cover toast; field has only two entries, so nothing is filled.
        for (int i = 0; i < expected.length; i++) {
            create.findViewById(R.id.cp_create_live_tv).performClick();
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            if (i < field.length) {
                ((EditText) create.findViewById(field[i])).setText("x");
            }
            TestSupport.idleMain();
        }
        // No round may get past the checks, so the screen must still be open.
        assertFalse(create.isFinishing());
        screen.destroy();
    }

    @Test
    public void trailerTakesOnlyComingDates() throws IOException {
        TestSupport.avLogin();
        String title = "预告" + System.nanoTime();
        ActivityController<CreateVideoActivity> screen = createScreen(title);
        CreateVideoActivity create = screen.get();
        // The date field's first text is kept to prove that a rejected pick leaves it unchanged.
        TextView date = (TextView) create.findViewById(R.id.cp_date_tv);
        String today = date.getText().toString();

        create.findViewById(R.id.cp_date_tv).performClick();
        TestSupport.idleMain();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // day starts at yesterday: now minus one day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        pickDate(calendar, day);
        assertEquals("不能选择今天之前的日期", ShadowToast.getTextOfLatestToast());
        assertEquals(today, date.getText().toString());

        // Adding 2 to yesterday gives tomorrow, which the dialog accepts and closes on.
        day.add(Calendar.DATE, 2);
        pickDate(calendar, day);
        assertFalse(calendar.isShowing());

        pickCover(create, R.id.cp_cover_iv);
        create.findViewById(R.id.cp_create_video_tv).performClick();
        // The trailer path starts no card; the screen finishes once the backend accepts it, so the
        // test waits on isFinishing.
        TestSupport.waitFor(create::isFinishing);
        // The trailer is found by title; its detail must have liveState 2 and a startTime that
        // falls on tomorrow in the local time zone.
        VideoInfoModel trailer = TestSupport.detail(own(title).getReplayId());
        assertEquals(2, trailer.liveState.intValue());
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(ymd.format(day.getTime()), ymd.format(new Date(trailer.startTime)));
        screen.destroy();
    }

    @Test
    public void trailerNextYearAtNoonKeepsItsYearAndHour() throws IOException {
        TestSupport.avLogin();
        String title = "明年" + System.nanoTime();
        ActivityController<CreateVideoActivity> screen = createScreen(title);
        CreateVideoActivity create = screen.get();
        Calendar day = Calendar.getInstance();
        // One year ahead, so the saved year differs from the current one.
        day.add(Calendar.YEAR, 1);
        create.findViewById(R.id.cp_date_tv).performClick();
        TestSupport.idleMain();
        pickDate(ShadowDialog.getLatestDialog(), day);
        create.findViewById(R.id.cp_time_tv).performClick();
        TestSupport.idleMain();
        Dialog clock = ShadowDialog.getLatestDialog();
        TimePicker time = (TimePicker) clock.findViewById(R.id.timePicker);
        // Hour 12 is the noon edge of a 12-hour clock; the check below compares in 24-hour HH
        // form, so 12:30 must come back as 12:30, not 00:30.
        time.setCurrentHour(12);
        time.setCurrentMinute(30);
        clock.findViewById(R.id.dialog_sure_tv).performClick();
        TestSupport.idleMain();

        pickCover(create, R.id.cp_cover_iv);
        create.findViewById(R.id.cp_create_video_tv).performClick();
        TestSupport.waitFor(create::isFinishing);
        // day still holds the current time of day until hour and minute are set; the comparison
        // goes only to the minute, so seconds don't matter.
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 30);
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(minute.format(day.getTime()), minute.format(new Date(TestSupport.detail(own(title).getReplayId()).startTime)));
        screen.destroy();
    }

    @Test
    public void reviseSavesTheTrailer() {
        // revise logs in, creates the trailer and opens it before the rename.
        ReviseVideoActivity revise = revise("改名前" + System.nanoTime());
        String renamed = "改名后" + System.nanoTime();
        ((EditText) revise.findViewById(R.id.rv_title_tv)).setText(renamed);
        // Saving must finish the screen with 修改成功, and the renamed video must still be a trailer
        // with liveState 2.
        revise.findViewById(R.id.rv_save_tv).performClick();
        TestSupport.waitFor(revise::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, own(renamed).getLiveState().intValue());
    }

    @Test
    public void startNowTurnsTheTrailerLive() {
        ReviseVideoActivity revise = revise("马上开播" + System.nanoTime());
        String renamed = "开播了" + System.nanoTime();
        ((EditText) revise.findViewById(R.id.rv_title_tv)).setText(renamed);
        // Start now saves the new title and turns the trailer live: a HostVideoActivity card
        // starts, and the renamed video has liveState 1.
        revise.findViewById(R.id.rv_star_play_tv).performClick();

        ShadowActivity shadow = shadowOf(revise);
        TestSupport.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent card = shadow.getNextStartedActivity();
        assertEquals(HostVideoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(1, own(renamed).getLiveState().intValue());
        // The card intent must be enough to build HostVideoActivity.
        Robolectric.buildActivity(HostVideoActivity.class, card).setup();
    }

    @Test
    public void deleteRemovesTheTrailer() {
        String name = "删除" + System.nanoTime();
        ReviseVideoActivity revise = revise(name);
        // Delete finishes the screen with 删除成功; the name then no longer appears in the list, so
        // own returns null.
        revise.findViewById(R.id.rv_delete_iv).performClick();
        TestSupport.waitFor(revise::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, own(name));
    }
}
