/*
 * Drives the app through first-run setup inside Robolectric the way a user would. It covers
 * launch, the permission request, overlay, accessibility, usage access and device admin screens,
 * notifications, started services, the policy fetched over HTTP, and the prompts that follow. Each
 * user move pauses or stops the activity, changes shadowed system state, then restarts or resumes
 * it, so the app sees the change as on return from a settings screen. Started activities and
 * services are taken from Robolectric's queues and built by hand, and step() numbers and prints
 * every screen.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanvidor.protection.service.AccessibilityBlocker;
import com.lanvidor.youthsecure.database.PGDatabase;
import com.lanvidor.youthsecure.screening.HarmfulContentChecker;
import com.lanvidor.youthsecure.screening.KnoxLicenseManager;
import com.lanvidor.youthsecure.seoul.R;
import com.lanvidor.youthsecure.service.PGAccessibilityService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.pg.lib_comlib.algo.Singleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * Start, not a test: runs the app in its host, Robolectric, as a user does, printing
 * each screen and writing target/start/NN-*.png. Run: mvn -q -Pstart test (see README).
 */
@RunWith(AppStart.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	/**
	 * Robolectric's runner with its native graphics (GraphicsMode NATIVE, which the PNGs need) where
	 * Robolectric ships them: x86_64 and Macs, not linux aarch64. -Drobolectric.graphicsMode overrides.
	 */
	public static class Runner extends RobolectricTestRunner {
		static {
			// Runs when the runner class loads, before Robolectric reads the property; a value
			// given on the command line is left alone, and NATIVE is chosen only on x86_64 or
			// macOS hosts.
			if (System.getProperty("robolectric.graphicsMode") == null
					&& (System.getProperty("os.arch").matches("amd64|x86_64") || System.getProperty("os.name").startsWith("Mac")))
				System.setProperty("robolectric.graphicsMode", "NATIVE");
		}

		public Runner(Class<?> testClass) throws InitializationError { super(testClass); }
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final File dir = new File("target/start");
	/**
	 * Services started so far; services() appends to it and hands the whole list to the
	 * ActivityManager shadow each time.
	 */
	private final List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
	/**
	 * Starts true only under native graphics; step() sets it false after the first PNG that fails.
	 */
	private boolean png = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
	/**
	 * step() increments this before use, so screen numbers and PNG names start at 1.
	 */
	private int step;

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(0, "stubs/server/data.txt");
		// The URL the server reports is published as the youthsecure.server system property before
		// the app does any work.
		System.setProperty("youthsecure.server", server.url());
		System.out.println("\nserver stand-in at " + server.url());
		try { run(); } finally { server.stop(); }
	}

	private void run() throws Exception {
		dir.mkdirs();
		// Empties target/start so it holds only this run's PNGs; mkdirs comes first so the folder
		// exists for listFiles.
		for (File f : dir.listFiles()) f.delete();
		if (!png) System.out.println("(no PNGs: Robolectric native graphics is off on " + System.getProperty("os.name") + " " + System.getProperty("os.arch") + ")");
		// The host as a new phone is: a settings app with a usage-access screen, the app's
		// accessibility service installed (off), notifications off until the app is allowed them.
		ComponentName usage = new ComponentName("com.android.settings", "com.android.settings.UsageAccess");
		// Registers a settings activity that answers ACTION_USAGE_ACCESS_SETTINGS, so an intent
		// for that screen resolves.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(usage);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(usage, new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS));
		AccessibilityServiceInfo a11y = new AccessibilityServiceInfo();
		a11y.setComponentName(new ComponentName(app, PGAccessibilityService.class));
		// The service is listed as installed but not yet enabled; the accessibility step below
		// fills in the enabled list.
		shadowOf(sys(AccessibilityManager.class)).setInstalledAccessibilityServiceList(Arrays.asList(a11y));
		shadowOf(sys(NotificationManager.class)).setNotificationsEnabled(false);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start, post-create, resume and visible, as when the launcher opens
		// the app.
		ActivityController<Activity> intro = build(launch).setup();
		step("launcher starts " + launch.getComponent().getShortClassName(), intro.get());

		ActivityController<Activity> request = next(intro).setup(); // ZPermission's request screen
		// The intro pauses while the see-through request screen is on top and resumes once that
		// screen is destroyed, as it would on a device.
		intro.pause();
		String asked = allow(request.get());
		request.pause().stop().destroy();
		intro.resume();
		step(asked, intro.get());

		// The intent the button started is kept so its result can be delivered below.
		Intent overlay = tap(R.id.btnOk, intro);
		intro.pause().stop();
		ShadowSettings.setCanDrawOverlays(true);
		intro.restart();
		// The result comes back as RESULT_CANCELED, as when the user returns from settings with
		// Back; by then overlay permission is already true.
		shadowOf(intro.get()).receiveResult(overlay, Activity.RESULT_CANCELED, null);
		// The intro may finish itself on this result; in that case it is stopped and destroyed
		// instead of resumed.
		if (intro.get().isFinishing()) intro.stop().destroy(); else intro.resume();
		// Advances the main looper's clock by 1.6 s so that posts delayed up to then run before
		// the next started activity is taken.
		idle(1600);
		ActivityController<Activity> main = next(intro).setup();
		step("settings " + overlay.getAction() + ": user allows display over other apps, goes back -> "
				+ main.get().getClass().getSimpleName(), main.get());

		// onServiceConnected is protected, so it is called by reflection to deliver the connect
		// call Android would send.
		settings(main, tap(R.id.btnAccessibility, main), "turns on the app's accessibility service", () -> {
			shadowOf(sys(AccessibilityManager.class)).setEnabledAccessibilityServiceList(Arrays.asList(a11y));
			ReflectionHelpers.callInstanceMethod(Robolectric.setupService(PGAccessibilityService.class), "onServiceConnected");
		});
		// One usage record running from timestamp 1 to Long.MAX_VALUE overlaps any time range a
		// query can ask for.
		settings(main, tap(R.id.btnUsage, main), "allows usage access", () -> shadowOf(sys(UsageStatsManager.class)).addUsageStats(
				UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
						.setPackageName(app.getPackageName()).setFirstTimeStamp(1).setLastTimeStamp(Long.MAX_VALUE).build()));
		Intent add = tap(R.id.btnAdmin, main);
		// The admin component is read back from the intent the app sent, so the admin made active
		// is the one it asked for.
		settings(main, add, "reads \"" + add.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION) + "\", taps Activate", () ->
				shadowOf(sys(DevicePolicyManager.class)).setActiveAdmin(add.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN)));

		if (shadowOf(main.get()).getLastRequestedPermission() != null) { // notifications, API 33+
			main.pause();
			// Notifications are switched on before allow(), so they already read as enabled when
			// the grant arrives.
			shadowOf(sys(NotificationManager.class)).setNotificationsEnabled(true);
			asked = allow(main.get());
			main.resume();
			step(asked, main.get());
		}
		services();
		idle(1100);
		HarmfulContentChecker checker = Singleton.getInstance(HarmfulContentChecker.class);
		// Waits up to 10 s of real time for the policy. Each pass runs due main-looper work and
		// sleeps 10 ms so the request thread can finish, and isAllowed("movie") turning false
		// marks the policy as loaded.
		for (long end = System.currentTimeMillis() + 10000; checker.isAllowed("movie") && System.currentTimeMillis() < end; Thread.sleep(10))
			idle(0);
		System.out.println("  policy-update broadcast -> PGMonitorService: policy from the server "
				+ (checker.isAllowed("movie") ? "not loaded" : "loaded"));

		// A dialog still showing here is taken to be the serial number prompt; services() runs
		// again for services started by its answer.
		if (dialog() != null) {
			tap(R.id.btnOk, main);
			idle(1100);
			services();
			step("serial number prompt answered; serial stored: " + (PGDatabase.selectSerialNumber(app) == null ? "none" : "yes"), main.get());
		}
		// Pause, stop, restart and resume mimic leaving and returning; a dialog showing afterwards
		// is taken to be the Knox licence prompt.
		main.pause().stop().restart().resume();
		idle(600);
		step("user leaves the app and comes back to it", main.get());
		if (dialog() != null) {
			tap(R.id.btnOk, main);
			idle(1000);
			step("Knox licence activation; licence active: " + Singleton.getInstance(KnoxLicenseManager.class).isKpeLicenseActive(), main.get());
		}

		System.out.println("\nprotection:");
		for (ActivityManager.RunningServiceInfo r : running) System.out.println("  running service " + r.service.getShortClassName());
		for (Notification n : shadowOf(sys(NotificationManager.class)).getAllNotifications())
			System.out.println("  notification \"" + n.extras.get(Notification.EXTRA_TITLE) + ": " + n.extras.get(Notification.EXTRA_TEXT) + "\"");
		System.out.println("  accessibility service on, self-protection (AccessibilityBlocker) active: "
				+ Singleton.getInstance(AccessibilityBlocker.class).isActive());
	}

	private <T> T sys(Class<T> service) {
		return app.getSystemService(service);
	}

	@SuppressWarnings("unchecked")
	private ActivityController<Activity> build(Intent intent) throws Exception {
		// Builds the activity class named by the intent's component, with that intent as its
		// getIntent().
		return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** The activity that the given one started, built as Android would. */
	private ActivityController<Activity> next(ActivityController<Activity> from) throws Exception {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// activity is built only once.
		return build(shadowOf(from.get()).getNextStartedActivity());
	}

	/** Android's permission dialog for what the activity asked: the user taps Allow. */
	private String allow(Activity a) {
		ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
		shadowOf(app).grantPermissions(asked.requestedPermissions);
		// new int[n] is all zeros, which is PERMISSION_GRANTED, so every permission asked reads as
		// allowed; android.permission.CAMERA, for example, prints as CAMERA.
		a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
		return "Android asks to allow " + Arrays.toString(asked.requestedPermissions).replace("android.permission.", "") + " -> user taps Allow";
	}

	/** Taps a button of the dialog on screen; returns the activity intent it started, if any. */
	private Intent tap(int id, ActivityController<Activity> on) {
		// Looks only in the dialog showing now, not in the activity's own layout.
		Button b = dialog().findViewById(id);
		System.out.println("\n  user taps [" + b.getText() + "]");
		b.performClick();
		// Runs the work the click posted before the started activity is read, and reading it also
		// takes it from the queue.
		idle(0);
		return shadowOf(on.get()).getNextStartedActivity();
	}

	/** The user in Android's settings screen: grants there, then goes back to the activity. */
	private void settings(ActivityController<Activity> c, Intent screen, String what, Runnable grant) {
		// Stopping before the grant and restarting after makes the change while the activity is
		// off screen, as on return from the settings app.
		c.pause().stop();
		grant.run();
		c.restart().resume();
		step("settings " + screen.getAction() + ": user " + what + ", goes back", c.get());
	}

	/** Android starts the services the app asked for. */
	@SuppressWarnings("unchecked")
	private void services() throws Exception {
		// Drains the started-service queue; each intent is built, created and given one start
		// command with flags 0 and start id 1.
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
			Robolectric.buildService((Class<Service>) Class.forName(s.getComponent().getClassName()), s).create().startCommand(0, 1);
			ActivityManager.RunningServiceInfo r = new ActivityManager.RunningServiceInfo();
			r.service = s.getComponent();
			r.started = true;
			running.add(r);
			// Every pass hands the whole list to the ActivityManager shadow, so getRunningServices
			// lists every service started so far.
			shadowOf(sys(ActivityManager.class)).setServices(running);
			System.out.println("  Android starts service " + r.service.getShortClassName());
		}
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms and runs the tasks that fall due; idle(0) runs
		// only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Checks only the newest dialog; a hidden or dismissed one gives null.
		return d != null && d.isShowing() ? d : null;
	}

	/** Prints what the screen shows (activity window, then the dialog on top) and writes its PNG. */
	private void step(String what, Activity a) {
		idle(0); // lets new windows (dialogs) lay out
		System.out.println(String.format("%n[%d] %s", ++step, what));
		View root = a.getWindow().getDecorView();
		System.out.println("  screen " + a.getClass().getSimpleName() + ":");
		print(root);
		Dialog d = dialog();
		if (d != null) {
			System.out.println("  dialog:");
			print(d.getWindow().getDecorView());
		}
		if (!png) return;
		// Step 3 on an activity Foo with a dialog gives 03-Foo-dialog.png, because %02d pads the
		// number to two digits.
		String name = String.format("%02d-%s%s.png", step, a.getClass().getSimpleName(), d != null ? "-dialog" : "");
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			// Sized from the decor view's layout; a full-screen window at w360dp-h640dp-xhdpi is
			// 720x1280 px.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			root.draw(canvas);
			if (d != null) {
				View dv = d.getWindow().getDecorView();
				// Centers the dialog: a 600x400 dialog on a 720x1280 root is drawn from (60, 440).
				canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
				dv.draw(canvas);
			}
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			System.out.println("  png " + dir + "/" + name);
		} catch (Throwable e) {
			png = false;
			System.out.println("  (no more PNGs: " + e + ")");
		}
	}

	private static void print(View v) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			String text = ((TextView) v).getText().toString().replace("\n", " / ");
			// Buttons print in brackets, marked (disabled) when not enabled; line breaks in text
			// print as " / ".
			System.out.println(v instanceof Button ? "    [" + text + "]" + (v.isEnabled() ? "" : " (disabled)") : "    " + text);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
