/*
 * Robolectric tests that drive the alert features through the real activities, services and
 * broadcasts. They cover the call and SMS switches, flashing on rings and SMS notifications, boot
 * and restart handling, quiet hours, ringer modes, the battery threshold, FlashAlertRunner's loop
 * and the picked-app list. Tests steer behaviour by writing "data_app" keys with set and watch the
 * fake cameras through Device. The helper flashes reports which of the two services started a
 * runner, so many tests reduce to a two-letter result.
 */
package com.welrozo.flashalerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import app.flash.FlashAlertRunner;
import app.model.AppInfo;
import app.model.AppKey;

import com.colorscreen.torch.flashalerts.R;
import com.welrozo.flashalerts.listener.CallEvent;
import com.welrozo.flashalerts.listener.CallService;
import com.welrozo.flashalerts.services.NotificationService;
import com.welrozo.flashalerts.services.Serviceloop.AlarmRepeatReceiver;
import com.welrozo.flashalerts.ui.activities.GuideActivity;
import com.welrozo.flashalerts.ui.activities.MainActivity;
import com.welrozo.flashalerts.ui.activities.ManagerAppsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephony;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AlertServicesTest {
    /**
     * setUp makes this package the default SMS app, so notifications posted under it count as SMS.
     */
    private static final String SMS = "t.sms";
    private Application app;
    private SharedPreferences prefs;
    private NotificationService listener;
    private CallService call;
    /**
     * Ids of cameras whose torch turned on, in order. The torch callback registered in the runner
     * test fills it.
     */
    private final List<String> lit = new ArrayList<>();
    private FlashAlertRunner runner;
    /**
     * Called on each torch-on with the current runner. It does nothing by default; the runner test
     * swaps it to stop, complete or retune the runner in the middle of a run.
     */
    private Consumer<FlashAlertRunner> onLit = r -> { };

    @Before
    public void setUp() throws Exception {
        // The static fields cleared below outlive each service instance, so every test starts from
        // them unset.
        Device.reset();
        app = (Application) Device.app();
        prefs = app.getSharedPreferences("data_app", 0);
        // Every test has camera "0": back-facing and, by its last argument, one the runner will
        // light.
        Device.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true);
        NotificationService.serviceRunning = false;
        NotificationService.selectedApps = null;
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(SMS);
        set("sms_on", 1);
        set("sms_off", 1);
    }

    @Test
    public void callSwitchAndIncomingCallFlash() throws Exception {
        set("sms_on", 500);
        set("flash_alert", true);
        // The CallEvent receivers are counted before the screen opens, so the end of the test can
        // check that closing it removes its receiver.
        int receivers = callEvents();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // The first click on the call switch stores call = false.
        main.findViewById(R.id.rlCallOnOff).performClick();
        assertFalse(prefs.getBoolean("call", true));
        // A ringing broadcast starts CallService even while the switch is off.
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ServiceController<CallService> service = Robolectric.buildService(CallService.class).create().startCommand(0, 1);
        call = service.get();
        // With the switch off, a ring creates no runner.
        ring(TelephonyManager.CALL_STATE_RINGING);
        assertNull(call.flashRunnable);

        main.findViewById(R.id.rlCallOnOff).performClick();
        assertTrue(prefs.getBoolean("call", false));
        ring(TelephonyManager.CALL_STATE_RINGING);
        // After the second click the switch is on, and a ring lights camera 0.
        assertTrue(Device.awaitTorch("0", true));
        FlashAlertRunner first = call.flashRunnable;
        // Going off-hook marks the runner complete; the loop then ends and its finally block turns
        // the torch off.
        ring(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(first.isComplete);
        assertTrue(Device.awaitTorch("0", false));

        ring(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(Device.awaitTorch("0", true));
        // An idle phone-state broadcast also completes the runner.
        broadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        assertTrue(call.flashRunnable.isComplete);
        assertTrue(Device.awaitTorch("0", false));

        // A stopped service hears no more calls, and a closed screen leaves no call receiver.
        FlashAlertRunner last = call.flashRunnable;
        // A destroyed service ignores later state changes, so the runner stays the same object.
        service.destroy();
        ring(TelephonyManager.CALL_STATE_IDLE);
        ring(TelephonyManager.CALL_STATE_RINGING);
        assertSame(last, call.flashRunnable);
        // Closing the screen brings the CallEvent count back to its starting value.
        screen.pause().stop().destroy();
        assertEquals(receivers, callEvents());
    }

    @Test
    public void smsSwitchAsksForAccessAndSmsNotificationsFlash() throws Exception {
        set("flash_alert", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rlSMSOnOff).performClick();
        // Without access, the switch first starts GuideActivity and then the listener settings,
        // both for a result, in that order.
        assertEquals(GuideActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());
        // The switch stays off until the settings result comes back.
        assertFalse(prefs.getBoolean("sms_alert", false));
        // access grants permission and reports the listener running before the result is
        // delivered, which turns SMS alerts on.
        access();
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(prefs.getBoolean("sms_alert", false));
        // With access present, clicks only toggle the key and start nothing more.
        main.findViewById(R.id.rlSMSOnOff).performClick();
        assertFalse(prefs.getBoolean("sms_alert", true));
        main.findViewById(R.id.rlSMSOnOff).performClick();
        assertTrue(prefs.getBoolean("sms_alert", false));
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        set("sms_on", 1000);
        listener = Robolectric.buildService(NotificationService.class).create().bind().get();
        // A notification from the default SMS package lights camera 0.
        listener.onNotificationPosted(sbn(SMS));
        assertTrue(Device.awaitTorch("0", true));
        // Setting stopped ends the runner's loop, so its thread finishes after the test.
        listener.flashRunner.stopped = true;
    }

    @Test
    public void appAlertsListPicksAndFlashForPickedApps() throws Exception {
        set("app_alert", true);
        set("sms_on", 1000);
        install("t.a", "alpha");
        install("t.b", "Bravo");
        install("t.z", "Zulu");
        install(SMS, "Messages");
        String zulu = "{\"label\":\"Zulu\",\"packageName\":\"t.z\"}";
        // Zulu is already picked in the stored JSON list.
        prefs.edit().putString("apps_list2", "[" + zulu + "]").commit();
        listener = Robolectric.buildService(NotificationService.class).create().bind().get();
        ManagerAppsActivity manager = manager();
        // Picked apps are listed first, then the rest in case-insensitive order (alpha before
        // Bravo). "Messages" has a "t." package but is absent, so the default SMS app is left out.
        assertEquals("[Zulu+, alpha, Bravo]", labels(manager));
        // Row 1 is alpha. Picking it appends it to the stored JSON after Zulu and marks it, while
        // the rows keep their order.
        manager.appListView.performItemClick(null, 1, 1);
        assertEquals("[Zulu+, alpha+, Bravo]", labels(manager));
        assertEquals("[" + zulu + ",{\"label\":\"alpha\",\"packageName\":\"t.a\"}]", prefs.getString("apps_list2", null));
        // The static set is updated at once, so the running listener sees the pick without
        // restarting.
        assertTrue(NotificationService.selectedApps.contains(new AppKey("alpha", "t.a")));
        // t.b is not picked, so its notification creates no runner.
        listener.onNotificationPosted(sbn("t.b"));
        assertNull(listener.flashRunner);
        listener.onNotificationPosted(sbn("t.a"));
        assertTrue(Device.awaitTorch("0", true));
        listener.flashRunner.stopped = true;

        // A second click on the same row unpicks it, removing it from both the stored list and the
        // static set.
        manager.appListView.performItemClick(null, 1, 1);
        assertEquals("[" + zulu + "]", prefs.getString("apps_list2", null));
        assertFalse(NotificationService.selectedApps.contains(new AppKey("alpha", "t.a")));
    }

    @Test
    public void bootPostsStatusRegistersCallEventAndRebindsService() {
        // Access is granted but the listener is not reported running. A boot broadcast then posts
        // the Enabled status, registers one more CallEvent and requests one rebind.
        Device.grantNotificationAccess(true);
        int receivers = callEvents();
        int rebinds = ShadowNotificationListenerService.getRebindRequestCount();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(app.getString(R.string.app_name) + " is Enabled", status());
        assertEquals(receivers + 1, callEvents());
        assertEquals(rebinds + 1, ShadowNotificationListenerService.getRebindRequestCount());

        set("flash_alert", false);
        // With flash_alert off and the listener reported running, a boot posts Disabled and
        // requests no rebind.
        access();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(app.getString(R.string.app_name) + " is Disabled", status());
        assertEquals(rebinds + 1, ShadowNotificationListenerService.getRebindRequestCount());
    }

    @Test
    public void destroyedServiceIsRestartedAndScreenOffStopsItsFlash() throws Exception {
        Device.grantNotificationAccess(true);
        set("flash_alert", true);
        // Destroying the bound listener schedules the restart alarm: AlarmRepeatReceiver with
        // RepeatService = true.
        Robolectric.buildService(NotificationService.class).create().bind().destroy();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent repeat = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmRepeatReceiver.class.getName(), repeat.getComponent().getClassName());
        assertTrue(repeat.getBooleanExtra("RepeatService", false));
        int rebinds = ShadowNotificationListenerService.getRebindRequestCount();
        // Firing the alarm and running the looper leads to exactly one rebind request.
        alarm.operation.send();
        idle();
        assertEquals(rebinds + 1, ShadowNotificationListenerService.getRebindRequestCount());
        // Power-connected and package-replaced broadcasts each add one rebind.
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(rebinds + 2, ShadowNotificationListenerService.getRebindRequestCount());
        broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertEquals(rebinds + 3, ShadowNotificationListenerService.getRebindRequestCount());
        set("flash_alert", false);
        // With flash_alert off, the same alarm no longer rebinds.
        alarm.operation.send();
        idle();
        assertEquals(rebinds + 3, ShadowNotificationListenerService.getRebindRequestCount());

        set("flash_alert", true);
        set("sms_alert", true);
        set("sms_on", 1000);
        listener = Robolectric.buildService(NotificationService.class).create().bind().get();
        listener.onNotificationPosted(sbn(SMS));
        assertTrue(Device.awaitTorch("0", true));
        FlashAlertRunner flash = listener.flashRunner;
        // Screen-off stops the running SMS flash, and the torch is seen going off.
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(flash.stopped);
        assertTrue(Device.awaitTorch("0", false));
    }

    @Test
    public void quietHoursWrapPastMidnightAndAnEmptyWindowNeverSuppresses() {
        set("dnd", true);
        // startServices turns SMS alerts on and starts both services.
        startServices();
        // start and stop as minutes from now
        int[][] windows = {{3, 2}, {60, -60}, {-60, 60}, {0, 0}};
        String[] expected = {"--", "NC", "--", "NC"};
        for (int i = 0; i < windows.length; i++) {
            set("dnd_start", hhmm(windows[i][0]));
            set("dnd_stop", hhmm(windows[i][1]));
            assertEquals("window " + i, expected[i], flashes());
        }
        set("dnd", false);
        // With quiet hours off, both alerts flash even though the last window was empty.
        assertEquals("NC", flashes());
    }

    @Test
    public void ringerModesFallThroughForNotificationsButNotForCalls() {
        startServices();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // ringer mode (0 silent, 1 vibrate, 2 normal), the switch turned off, what flashes
        for (String c : new String[] {"0 vibrate -C", "0 silent --", "1 silent NC", "1 vibrate --", "2 vibrate NC", "2 nomal --"}) {
            String[] p = c.split(" ");
            set("silent", true);
            set("vibrate", true);
            set("nomal", true);
            set(p[1], false);
            audio.setRingerMode(Integer.parseInt(p[0]));
            // The row string is the assertion message, so a failure names the row.
            assertEquals(c, p[0] + " " + p[1] + " " + flashes());
        }
    }

    @Test
    public void batteryAtOrUnderThresholdBlocksBothAlerts() {
        // Level 60 on a scale of 200 is 30 %. A threshold of 30 blocks both alerts because the
        // level is at or under it; 29 lets both through.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 60).putExtra(BatteryManager.EXTRA_SCALE, 200));
        set("battery", 30);
        startServices();
        assertEquals("--", flashes());
        set("battery", 29);
        assertEquals("NC", flashes());
    }

    @Test
    public void runnerRepeatsStopsRetunesAndLightsTheModesCameras() {
        // Camera 1 faces front and can flash. Camera 2 faces back but its last argument is false,
        // and mode 2 never lights it, so the runner skips it.
        Device.addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, true);
        Device.addCamera("2", CameraCharacteristics.LENS_FACING_BACK, false);
        Device.cameras().registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String id, boolean on) {
                if (on) {
                    lit.add(id);
                    onLit.accept(runner);
                }
            }
        }, null);
        // Mode 0 lights every camera that can flash, in id order, once per cycle: 3 cycles give
        // six entries. No " on" appears because the finally block turns every torch off.
        assertEquals("[0, 1, 0, 1, 0, 1]", run(0, 3));
        // Mode 1 lights only the front camera, and mode 2 only the back one.
        assertEquals("[1]", run(1, 1));
        assertEquals("[0]", run(2, 1));
        // Setting stopped at the first torch-on ends the loop after that cycle, though times is 5.
        onLit = r -> r.stopped = true;
        assertEquals("[0]", run(2, 5));
        onLit = r -> r.isComplete = true;
        assertEquals("[0]", run(2, 5));
        // run reads onDuration only after turning the torch on, so 100 ms set during the torch-on
        // callback applies to the current on phase. The run therefore lasts at least 100 ms.
        onLit = r -> r.onDuration = 100;
        long start = System.nanoTime();
        assertEquals("[0]", run(2, 1));
        assertTrue(System.nanoTime() - start >= 100_000_000L);
    }

    @Test
    public void managerDropsUninstalledAppsAndListsPicksFirst() {
        install("t.a", "alpha");
        install("t.b", "Bravo");
        install("t.z", "Zulu");
        String bravo = "{\"label\":\"Bravo\",\"packageName\":\"t.b\"}";
        String zulu = "{\"label\":\"Zulu\",\"packageName\":\"t.z\"}";
        prefs.edit().putString("apps_list2", "[" + zulu + ",{\"label\":\"Gone\",\"packageName\":\"t.gone\"}," + bravo + "]").commit();
        ManagerAppsActivity manager = manager();
        assertEquals("[" + zulu + "," + bravo + "]", prefs.getString("apps_list2", null));
        assertEquals("[Bravo+, Zulu+, alpha]", labels(manager));
        AppInfo zuluAgain = new AppInfo();
        zuluAgain.packageName = "t.z";
        zuluAgain.label = "Zulu";
        assertTrue(manager.appItems.contains(zuluAgain));
        zuluAgain.label = "Zulu 2";
        assertFalse(manager.appItems.contains(zuluAgain));
        manager.appListView.performItemClick(null, 0, 0);
        manager.appListView.performItemClick(null, 1, 1);
        assertEquals("", prefs.getString("apps_list2", null));
    }

    /**
     * A Boolean is stored with putBoolean; anything else is cast to Integer, so other types throw
     * ClassCastException.
     */
    private void set(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        editor.commit();
    }

    private void idle() {
        // Running queued main-looper tasks lets receivers and posted work finish before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    private void ring(int state) {
        // The state is set on the service's telephony shadow, so listeners registered through it
        // are told of the change.
        shadowOf((TelephonyManager) call.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "1");
    }

    private static StatusBarNotification sbn(String pkg) {
        // The package serves as both package and op package, with notification id 1, for the
        // current user.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, new Notification(), Process.myUserHandle(), 0);
    }

    private int callEvents() {
        int n = 0;
        // The state value "x" does not matter; only the action decides which receivers match.
        for (Object receiver : shadowOf(app).getReceiversForIntent(phoneState("x"))) {
            n += receiver instanceof CallEvent ? 1 : 0;
        }
        return n;
    }

    private String status() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 100 is the id the status notification is posted under; its title carries the Enabled or
        // Disabled text.
        return shadowOf(manager).getNotification(100).extras.getString(Notification.EXTRA_TITLE);
    }

    /** Grants access and, as the system then binds the listener, reports it running. */
    private void access() {
        Device.grantNotificationAccess(true);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, NotificationService.class);
        // The running-service list now holds NotificationService under this app's package, so
        // checks by class and package find it running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private void startServices() {
        set("sms_alert", true);
        listener = Robolectric.buildService(NotificationService.class).create().bind().get();
        call = Robolectric.buildService(CallService.class).create().startCommand(0, 1).get();
    }

    /** "N" when an SMS notification starts a flash, "C" when a ring does; both runners are stopped. */
    private String flashes() {
        // Both fields are cleared first, so a runner left from an earlier call is not counted.
        listener.flashRunner = null;
        call.flashRunnable = null;
        listener.onNotificationPosted(sbn(SMS));
        ring(TelephonyManager.CALL_STATE_RINGING);
        // Both runners are stopped so their threads end. The result is "N" or "-" followed by "C"
        // or "-".
        return (stop(listener.flashRunner) ? "N" : "-") + (stop(call.flashRunnable) ? "C" : "-");
    }

    private static boolean stop(FlashAlertRunner flash) {
        if (flash != null) {
            flash.stopped = true;
        }
        return flash != null;
    }

    private static int hhmm(int minutesFromNow) {
        // Calendar rolls across midnight, so the result stays within 0..2359; 23:30 plus 60
        // minutes gives 00:30, or 30.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutesFromNow);
        return time.get(Calendar.HOUR_OF_DAY) * 100 + time.get(Calendar.MINUTE);
    }

    /** Runs a runner of 1 ms flashes on this thread in the given flash mode; the cameras lit, and " on" if one is left lit. */
    private String run(int mode, int times) {
        set("manager_flash", mode);
        lit.clear();
        // create stores the runner as the one getInstance returns. Its on and off phases are 1 ms
        // each, and the boolean is unused.
        runner = FlashAlertRunner.create(app, 1, 1, times, false);
        // run executes on the test thread, so it returns only after every cycle and its finally
        // block have finished.
        runner.run();
        return lit + (Device.torch("0") || Device.torch("1") ? " on" : "");
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private ManagerAppsActivity manager() {
        // AsyncTasks run inline, so the app list is loaded before setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(ManagerAppsActivity.class).setup().get();
    }

    /** The test's apps as listed, "+" marking the picked ones. */
    private static String labels(ManagerAppsActivity manager) {
        List<String> labels = new ArrayList<>();
        for (AppInfo item : manager.appItems) {
            // Only the "t." packages installed by the tests are kept; other packages on the test
            // device are skipped.
            if (item.packageName.startsWith("t.")) {
                labels.add(item.label + (item.selected ? "+" : ""));
            }
        }
        return labels.toString();
    }
}
