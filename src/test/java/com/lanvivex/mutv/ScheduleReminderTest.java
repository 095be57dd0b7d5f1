/*
 * Robolectric tests of the live channel's schedule and reminders. They cover day tabs and local
 * start times, the reminder panel on phones and the upcoming dialog on tablets. They also check
 * how setting or clearing a reminder changes SQLHelper's reminder store, the AlarmManager alarm
 * and the row markers. The default zone moves to Asia/Kolkata before each test and is restored
 * after. start gives a programme's expected start instant and local formats it in the device zone,
 * and the other static helpers find views and rows for these and other test classes.
 */
package com.lanvivex.mutv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.adapter.ScheduleAdapter;
import com.lanvivex.mutv.adapter.UpcomingAdapter;
import com.lanvivex.mutv.fragment.UpcomingFragment;
import com.lanvivex.mutv.model.VideoGroup;
import com.lanvivex.mutv.model.VideoHolderModel;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.model.VideoModelGroup;
import com.lanvivex.mutv.utils.SQLHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleReminderTest extends AppTestCase {

    /**
     * Holds the default zone from before the test, so restoreZone can put it back for later tests.
     */
    private TimeZone zone;

    @Before
    public void awayFromUtc() {
        // The device is not on the feed's zone, so a start read without its gmt shows the wrong hour.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // A finger drives the phone, so lists keep no selected row to scroll to.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void scheduleItemAndComingUpCardSetThenClearReminder() throws Exception {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        RecyclerView schedule = openSchedule(main);
        // One day tab per local day the schedule covers, the first one "Today".
        List<VideoModel> programmes = ((ScheduleAdapter) schedule.getAdapter()).videoList;
        RecyclerView days = main.findViewById(R.id.scheduleListDayBarScrollView);
        // Counts distinct local calendar days among all programme starts, for example starts on
        // two different days give two tabs.
        assertEquals(programmes.stream().map(v -> local(start(v), "ddMMyyyy")).distinct().count(), days.getAdapter().getItemCount());
        assertEquals("Today", visibleTexts(days.getChildAt(0)).get(0));

        // Item 0 is on now: it can no longer be reminded of.
        View onNow = schedule.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Build-up", ((TextView) onNow.findViewById(R.id.upcomingHeaderScheduleItemTitle)).getText().toString());
        onNow.performClick();
        View panel = main.findViewById(R.id.liveFragmentReminderContainer);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // An on-now item opens the panel but hides its button with INVISIBLE, which keeps its
        // space.
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.btn_reminder).getVisibility());

        // Item 1 is next, shown at its own start in the device's zone.
        VideoModel next = programmes.get(1);
        long start = start(next);
        View nextRow = schedule.findViewHolderForAdapterPosition(1).itemView;
        // The row time is the start computed by start() from the feed date and gmt, formatted
        // HH:mm in the device zone.
        assertEquals(local(start, "HH:mm"), ((TextView) nextRow.findViewById(R.id.upcomingHeaderScheduleItemTime)).getText().toString());
        nextRow.performClick();
        assertEquals("Daily bulletin", text(panel, R.id.txt_video_title));
        assertEquals(local(start, "EE dd MMM - HH:mm"), text(panel, R.id.txt_upcoming_video_date));
        assertEquals("Remind me", text(panel, R.id.btn_reminder));

        panel.findViewById(R.id.btn_reminder).performClick();
        assertEquals("Reminder set", text(panel, R.id.btn_reminder));
        assertTrue(SQLHelper.getInstance(main, false).CheckIsReminderIdExist(next.getId()));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Exactly one alarm exists, and it triggers at the programme start in epoch millis.
        assertEquals(start, alarms.peekNextScheduledAlarm().triggerAtTime);
        // When it goes off, the programme's notification is posted, and its tap opens the app.
        alarms.peekNextScheduledAlarm().operation.send();
        idle();
        Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Daily bulletin", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's contentIntent wraps an intent for SplashScreen, read back through the
        // PendingIntent shadow.
        assertEquals(SplashScreen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The same programme's coming-up card shows the reminder, and a second tap clears it.
        panel.findViewById(R.id.liveFramgmentReminderCloseButton).performClick();
        ListView list = main.findViewById(R.id.itemList);
        // Starts past the header views, and with no break it selects the last row titled "Coming
        // up on MUTV".
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            if (((VideoModelGroup) list.getItemAtPosition(i)).getTitle().equals("Coming up on MUTV")) {
                list.setSelection(i);
            }
        }
        idle();
        // The card shows the title in upper case, and pageOf climbs to the pager page holding it
        // so the tap reaches the card itself.
        View card = pageOf(findText(list, "DAILY BULLETIN"));
        card.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Reminder set", text(panel, R.id.btn_reminder));
        panel.findViewById(R.id.btn_reminder).performClick();
        assertEquals("Remind me", text(panel, R.id.btn_reminder));
        // The second tap removes the stored reminder and cancels its alarm, leaving none
        // scheduled.
        assertFalse(SQLHelper.getInstance(main, false).CheckIsReminderIdExist(next.getId()));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void upcomingPageOnPhoneStoresReminderAndMarksItsRow() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        VideoModel next = nextProgramme(main);
        long start = start(next);

        // An upcoming row or card hands its programme to the activity.
        main.onVideoSelect(next);
        idle();
        // On a phone the selection swaps UpcomingFragment into the main frame.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_frameLayout_live) instanceof UpcomingFragment);
        ListView list = main.findViewById(R.id.itemList);
        assertEquals("Daily bulletin", text(main, R.id.txt_video_title));
        assertEquals(local(start, "EE dd MMM - HH:mm"), text(main, R.id.txt_upcoming_video_date));
        assertEquals("Remind me", text(main, R.id.btn_reminder));
        // rowOf below can only find the programme once rows exist past the headers.
        waitFor("the upcoming list", () -> list.getCount() > list.getHeaderViewsCount());

        main.findViewById(R.id.btn_reminder).performClick();
        assertEquals("Reminder set", text(main, R.id.btn_reminder));
        // The stored reminder carries the name "Club News", not the programme title.
        assertEquals("Club News", SQLHelper.getInstance(main, false).getReminderList().get(0).getName());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals(start, alarms.peekNextScheduledAlarm().triggerAtTime);
        // txt_reminder on the programme's row is VISIBLE while a reminder exists and GONE once it
        // is cleared.
        assertEquals(View.VISIBLE, rowOf(list, next).findViewById(R.id.txt_reminder).getVisibility());

        main.findViewById(R.id.btn_reminder).performClick();
        assertEquals("Remind me", text(main, R.id.btn_reminder));
        assertEquals(0, SQLHelper.getInstance(main, false).getReminderList().size());
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(View.GONE, rowOf(list, next).findViewById(R.id.txt_reminder).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void upcomingDialogOnTabletStoresReminderAndSetsAlarm() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        VideoModel next = nextProgramme(main);
        // Waits for the live list adapter to be set before selecting the programme.
        waitFor("the live rows", () -> ((ListView) main.findViewById(R.id.itemList)).getAdapter() != null);

        main.onVideoSelect(next);
        idle();
        // On the tablet configuration the selection shows a dialog instead of replacing the
        // fragment.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's views live in its own window, so texts are read under its
        // android.R.id.content.
        assertEquals("Daily bulletin", text(dialog.findViewById(android.R.id.content), R.id.txt_video_title));
        dialog.findViewById(R.id.btn_reminder).performClick();
        assertEquals("Reminder set", text(dialog.findViewById(android.R.id.content), R.id.btn_reminder));
        assertTrue(SQLHelper.getInstance(main, false).CheckIsReminderIdExist(next.getId()));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals(start(next), alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void upcomingDialogRecreatedOnTabletStillSetsItsReminder() {
        ActivityController<MainActivity> controller = startMain(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        VideoModel next = nextProgramme(controller.get());
        waitFor("the live rows", () -> ((ListView) controller.get().findViewById(R.id.itemList)).getAdapter() != null);
        controller.get().onVideoSelect(next);
        idle();

        // recreate() rebuilds the activity as on a configuration change, and the dialog fragment
        // must come back under tag "upcoming_dialog" still holding its programme.
        MainActivity main = controller.recreate().get();
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("upcoming_dialog")).getDialog();
        assertEquals(next.getVideoMainTitle(), text(dialog.findViewById(android.R.id.content), R.id.txt_video_title));
        dialog.findViewById(R.id.btn_reminder).performClick();
        assertTrue(SQLHelper.getInstance(main, false).CheckIsReminderIdExist(next.getId()));
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void upcomingRowsOnTabletShowALonePublishedProgramme() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        // The upcoming list of a tablet in landscape: of three programmes only the last is
        // published, and it alone fills the first row.
        VideoHolderModel holder = new VideoHolderModel();
        holder.setVideoList(Arrays.asList(upcoming("One", false), upcoming("Two", false), upcoming("Three", true)));
        ListView list = new ListView(main);
        // Builds UpcomingAdapter by hand and lays the list out at 1024 x 300 px, a landscape
        // tablet width, so rows are made without the app's screens.
        list.setAdapter(new UpcomingAdapter(main, false, holder, list, null));
        list.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1024, 300);
        // The unpublished programmes are dropped, leaving one row whose left slot shows "Three".
        assertEquals(1, list.getCount());
        assertEquals("Three", text(list.getChildAt(0), R.id.upcoming_left_title));
    }

    static VideoModel upcoming(String title, boolean published) {
        VideoModel video = programme("2030-06-01 20:00:00", "+0000");
        video.setVideoTitleLine(title);
        video.published = published;
        return video;
    }

    @Test
    public void scheduleRowsShowLocalTimesGroupedByDay() {
        // Starts read with their gmt, or in the device's zone (Asia/Kolkata, +05:30) when it is "".
        List<VideoModel> videos = Arrays.asList(
                programme("2024-06-01 20:00:00", "+0000"),  // 02 Jun 01:30
                programme("2024-06-02 01:45:00", ""),       // 02 Jun 01:45
                programme("2024-06-02 20:00:00", "+0100")); // 03 Jun 00:30
        ScheduleAdapter adapter = new ScheduleAdapter(RuntimeEnvironment.getApplication(), videos, null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        String[][] shown = new String[3][];
        for (int i = 0; i < 3; i++) {
            ScheduleAdapter.MyViewHolder row = adapter.onCreateViewHolder(parent, 0);
            // An empty payload list takes onBindViewHolder's full-bind path.
            adapter.onBindViewHolder(row, i, new ArrayList<>());
            // Each row is reduced to its time, its date or "" when the date is hidden, and "|"
            // when the separator shows.
            shown[i] = new String[]{row.scheduleTimeText.getText().toString(),
                    row.scheduleDateText.getVisibility() == View.VISIBLE ? row.scheduleDateText.getText().toString() : "",
                    row.scheduleSeparator.getVisibility() == View.VISIBLE ? "|" : ""};
        }
        // The first row of a day carries its date, the last one the separator.
        assertArrayEquals(new String[]{"01:30", "02", ""}, shown[0]);
        assertArrayEquals(new String[]{"01:45", "", "|"}, shown[1]);
        assertArrayEquals(new String[]{"00:30", "03", "|"}, shown[2]);
        // GetPositionByDay with the third start returns 2, the first row of that day.
        assertEquals(2, adapter.GetPositionByDay(start(videos.get(2))));
    }

    static VideoModel programme(String date, String gmt) {
        VideoModel video = new VideoModel(1);
        video.setVideoDate(date);
        video.setVid_gmt(gmt);
        return video;
    }

    /** The programme after the one on now, from the live screen's schedule (act 7002). */
    static VideoModel nextProgramme(MainActivity main) {
        waitFor("the schedule", () -> main.findViewById(R.id.scheduleListScrollView) != null
                && ((RecyclerView) main.findViewById(R.id.scheduleListScrollView)).getAdapter() != null);
        // Index 0 is the programme on now, so index 1 is the one after it.
        return ((ScheduleAdapter) ((RecyclerView) main.findViewById(R.id.scheduleListScrollView)).getAdapter()).videoList.get(1);
    }

    /** The programme's start read from its feed date and gmt offset, or in the device's zone without one. */
    static long start(VideoModel video) {
        // Parses the feed's yyyy-MM-dd HH:mm:ss pattern. A gmt such as +0100 becomes a ZoneOffset,
        // so 20:00:00 at +0100 is 19:00 UTC, which is 00:30 the next day in Kolkata, and an empty
        // gmt falls back to the device zone.
        LocalDateTime date = LocalDateTime.parse(video.getVideoDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return (video.getVid_gmt().isEmpty() ? date.atZone(ZoneId.systemDefault()).toInstant()
                : date.toInstant(ZoneOffset.of(video.getVid_gmt()))).toEpochMilli();
    }

    /** The list row showing the programme, scrolled into view. */
    static View rowOf(ListView list, VideoModel video) {
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            // Rows are VideoGroup items, matched by the id of the group's first programme.
            if (((VideoGroup) list.getItemAtPosition(i)).get(0).getId() == video.getId()) {
                list.setSelection(i);
                idle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // If no row holds the programme, the test fails naming its title.
        throw new AssertionError("no row for " + video.getVideoMainTitle());
    }

    /** Waits for the channel's schedule (act 7002) and opens it with "View schedule". */
    static RecyclerView openSchedule(MainActivity main) {
        // The list header holding the schedule shows once the live rows (act 2018, 2017) are in.
        waitFor("the schedule", () -> main.findViewById(R.id.scheduleListScrollView) != null
                && main.findViewById(R.id.scheduleListScrollView).isAttachedToWindow());
        // The header must be attached before "View schedule" is tapped.
        main.findViewById(R.id.viewSchedule).performClick();
        assertEquals("Hide schedule", text(main, R.id.btn_view_schedule));
        RecyclerView schedule = main.findViewById(R.id.scheduleListScrollView);
        // idle() sits inside the condition so each poll advances the looper 50 ms, and since it
        // always returns true it never decides the check.
        waitFor("schedule rows", () -> idle() && schedule.findViewHolderForAdapterPosition(1) != null);
        return schedule;
    }

    static boolean idle() {
        // Advances the main looper clock by 50 ms, running whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }

    static String local(long millis, String pattern) {
        // Locale.ENGLISH fixes day and month names, for example EE gives Sat and MMM gives Jun.
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).format(
                Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first visible TextView under root that reads text. */
    static View findText(View root, String text) {
        // Hidden subtrees, whether INVISIBLE or GONE, are skipped whole, along with everything
        // under them.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact and case-sensitive, and the search is depth first, so the first hit
        // in child order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The pager page (card) holding view. */
    static View pageOf(View view) {
        assertNotNull(view);
        // Climbs parents until it reaches the view whose parent is a ViewPager, which is that
        // pager's page.
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
