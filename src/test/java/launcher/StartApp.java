package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import localserver.LocalServer;

/**
 * The start command (see README): launches the app under Robolectric the way Android does
 * (the manifest's application, then its launcher activity), starts the loopback servers of
 * stubs/, then plays the game's JavaScript side from a script, one step a line:
 * <pre>
 *   getVersion                  a bridge call: a public static method of the launcher activity,
 *   command showBanner          its arguments after the name (the last one takes the rest);
 *   open com.x.SomeActivity     starts an activity the manifest declares
 *   open mggc://game?gameId=g3  sends a link (ACTION_VIEW): starts the activity whose intent filter takes it
 *   click view_id [n]           clicks the n-th (default 1st) view with that id, top window first
 *                               (or a clickable view in it, or its nearest clickable parent)
 *                               (or a button without id showing that word, e.g. Close)
 *   type view_id some text      sets the text of that view
 *   back                        presses back on the top activity
 *   away 3                      leaves the app for that many seconds, then comes back
 *   wait 2                      lets that many seconds pass
 *   alarms [n]                  lists the alarms the app set; fires the n-th, as its time had come
 *   push from=/topics/a k=v     delivers a push message (its FCM extras) to the app's messaging service
 *   # ...                       a comment
 * </pre>
 * Services and activities the app starts are started, each in the orientation its manifest entry
 * asks; posted notifications are printed.
 * Every log line (the bridge's JS callbacks among them) goes to standard output; a PNG of the
 * windows is saved in target/screens after each step. Not a test: surefire does not run it.
 * A second argument gives the device's Robolectric qualifiers (e.g. ru-rRU: a device in Russia).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Class<?> bridge;
    private int shot;
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());

    public static void main(String[] args) throws Exception {
        System.setProperty("start.script", args.length > 0 ? args[0] : "");
        System.setProperty("start.qualifiers", args.length > 1 ? args[1] : "");
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        LocalServer.start();
        String qualifiers = System.getProperty("start.qualifiers", "");
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers); // the device's, e.g. ru-rRU (locale too)
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("> application " + app.getClass().getName());
        app.registerActivityLifecycleCallbacks(new ManifestOrientation());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        bridge = Class.forName(launch.getComponent().getClassName());
        start(launch);
        screenshot("start");
        String script = System.getProperty("start.script", "");
        List<String> lines = script.isEmpty() ? new ArrayList<>() : Files.readAllLines(new File(script).toPath());
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            step(line);
            settle(300);
            screenshot(line);
        }
        LocalServer.stop();
    }

    private void step(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "open": {
                Application app = RuntimeEnvironment.getApplication();
                if (!rest.contains("://")) {
                    start(new Intent().setClassName(app, rest));
                    return;
                }
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(rest)).addCategory(Intent.CATEGORY_BROWSABLE);
                ResolveInfo info = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
                if (info == null) throw new IllegalArgumentException("no activity takes " + rest);
                start(link.setClassName(info.activityInfo.packageName, info.activityInfo.name));
                return;
            }
            case "click": {
                String[] a = rest.split("\\s+");
                View v = find(a[0], a.length > 1 ? Integer.parseInt(a[1]) : 1);
                // as a tap would, it reaches a clickable view inside it, else the nearest that holds it
                View inside = clickableIn(v);
                if (inside != null) v = inside;
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                System.out.println("< click " + a[0] + ": " + v.performClick());
                return;
            }
            case "type": {
                String[] a = rest.split("\\s+", 2);
                ((TextView) find(a[0], 1)).setText(a.length > 1 ? a[1] : "");
                return;
            }
            case "back":
                top().get().onBackPressed();
                return;
            case "away":
                top().pause().stop();
                settle(Long.parseLong(rest) * 1000);
                top().restart().resume();
                return;
            case "wait":
                settle(Long.parseLong(rest) * 1000);
                return;
            case "alarms": {
                ShadowAlarmManager am = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
                List<ShadowAlarmManager.ScheduledAlarm> alarms = am.getScheduledAlarms();
                for (int i = 0; i < alarms.size(); i++) {
                    System.out.println("< alarm " + (i + 1) + " at " + new Date(alarms.get(i).getTriggerAtMs())
                            + ": " + shadowOf(alarms.get(i).operation).getSavedIntent());
                }
                if (!rest.isEmpty()) am.fireAlarm(alarms.get(Integer.parseInt(rest) - 1));
                return;
            }
            case "push": {
                Application app = RuntimeEnvironment.getApplication();
                Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
                for (String pair : rest.split("\\s+(?=[^\\s=]+=)")) {
                    String[] kv = pair.split("=", 2);
                    push.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                }
                app.startService(push);
                return;
            }
            default:
                call(words[0], rest);
        }
    }

    /** Calls the bridge method of that name whose parameter count fits the arguments. */
    private void call(String name, String rest) throws Exception {
        for (Method m : bridge.getMethods()) {
            if (!m.getName().equals(name) || !java.lang.reflect.Modifier.isStatic(m.getModifiers())) continue;
            Class<?>[] types = m.getParameterTypes();
            String[] given = rest.isEmpty() ? new String[0] : rest.split("\\s+", Math.max(types.length, 1));
            if (given.length > types.length) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String s = i < given.length ? given[i] : "";
                Class<?> t = types[i];
                args[i] = t == int.class ? Integer.parseInt(s) : t == long.class ? Long.parseLong(s)
                        : t == boolean.class ? Boolean.parseBoolean(s) : t == double.class ? Double.parseDouble(s)
                        : t == float.class ? Float.parseFloat(s) : s;
            }
            Object result;
            try {
                result = m.invoke(null, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                // as the engine's bridge does: the Java exception is printed and the game goes on
                System.out.println("< " + name + " threw " + e.getCause());
                return;
            }
            if (m.getReturnType() != void.class) System.out.println("< " + name + " returned " + result);
            return;
        }
        throw new IllegalArgumentException("no bridge method " + name + " for: " + rest);
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) top().pause();
        System.out.println("> start " + cls.getName());
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Lets time pass, as the device would: the main looper runs, other threads get real time. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            follow();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts what the app asked to start, and ends what finished, as Android's task does. */
    @SuppressWarnings("unchecked")
    private void follow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
            } else {
                System.out.println("< started " + next);
            }
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(next, 0);
            if (info == null) {
                System.out.println("< started service " + next);
                continue;
            }
            System.out.println("> service " + info.serviceInfo.name);
            Robolectric.buildService((Class<? extends Service>) Class.forName(info.serviceInfo.name), next)
                    .create().startCommand(0, 1).destroy();
        }
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (!notified.add(n)) continue;
            System.out.println("< notification " + n.extras.getString(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " (channel " + n.getChannelId()
                    + ", opens " + (n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent().getComponent()) + ")");
        }
        while (stack.size() > 1 && top().get().isFinishing()) {
            System.out.println("> finished " + top().get().getClass().getName());
            Activity done = stack.remove(stack.size() - 1).pause().stop().destroy().get();
            closeWindowsOf(done);
            top().resume();
        }
    }

    /** Gives each activity, before its onCreate, the screenOrientation that its manifest entry asks, as Android does. */
    private static final class ManifestOrientation implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(Activity activity, Bundle state) {
            try {
                int orientation = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation;
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) activity.setRequestedOrientation(orientation);
            } catch (PackageManager.NameNotFoundException notDeclared) {
                // an outside SDK's activity (an ad's) keeps its own
            }
        }

        @Override public void onActivityCreated(Activity a, Bundle state) {}
        @Override public void onActivityStarted(Activity a) {}
        @Override public void onActivityResumed(Activity a) {}
        @Override public void onActivityPaused(Activity a) {}
        @Override public void onActivityStopped(Activity a) {}
        @Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}
        @Override public void onActivityDestroyed(Activity a) {}
    }

    private View find(String idName, int nth) {
        Application app = RuntimeEnvironment.getApplication();
        List<View> roots = roots();
        int seen = 0;
        for (int r = roots.size() - 1; r >= 0; r--) {
            List<View> found = new ArrayList<>();
            collect(roots.get(r), idName, found);
            for (View v : found) {
                if (++seen == nth) return v;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " #" + nth + " in " + app.getPackageName());
    }

    /** Removes the windows a destroyed activity left open (dialogs), as Android's task does. */
    private static void closeWindowsOf(Activity activity) {
        for (View root : roots()) {
            Context c = root.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (c == activity) WindowManagerGlobal.getInstance().removeView(root, true);
        }
    }

    private static View clickableIn(View v) {
        if (v.isClickable()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = clickableIn(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View v, String idName, List<View> out) {
        if (v.getId() != View.NO_ID && v.isShown()) {
            try {
                if (v.getResources().getResourceEntryName(v.getId()).equals(idName)) out.add(v);
            } catch (RuntimeException ignored) {
                // a generated id has no name
            }
        } else if (v instanceof android.widget.Button && v.isShown() && idName.contentEquals(((TextView) v).getText())) {
            out.add(v); // a button without id, by its word (an ad's "Close")
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), idName, out);
        }
    }

    private static List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            if (v != null && v.getVisibility() == View.VISIBLE) roots.add(v);
        }
        return roots;
    }

    /** Draws every window, bottom to top, into one PNG under target/screens. */
    private void screenshot(String step) throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) return;
        int w = roots.get(0).getWidth(), h = roots.get(0).getHeight();
        if (w <= 0 || h <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            int x = 0, y = 0;
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams && (root.getWidth() < w || root.getHeight() < h)) {
                if ((((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(0x99000000);
                }
                x = (w - root.getWidth()) / 2;
                y = (h - root.getHeight()) / 2;
            }
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", shot++, step.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("< screenshot " + file.getPath());
    }
}
