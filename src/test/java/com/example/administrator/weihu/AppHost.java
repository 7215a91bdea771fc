package com.example.administrator.weihu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.zhy.http.okhttp.OkHttpUtils;

import backend.BackendServer;

/**
 * The host's part under Robolectric (with AppTestRunner, which starts the backend stand-in): what
 * Android does at launch and while a user taps. Launches the manifest's launcher activity, starts each activity that the app
 * starts (delivering results back to the caller), and takes a user's steps.
 */
public class AppHost {

    static class Frame {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Activity caller;
        int requestCode = -1;
        boolean stopped;
    }

    private final List<Frame> stack = new ArrayList<>();
    private int shots;

    /** A start is a new process: the app's static stores, the event bus and FileProvider's roots begin anew, as after a cold start. */
    public AppHost() {
        String stores = "com.example.administrator.weihu.model.store";
        for (String file : new File("src/main/java/" + stores.replace('.', '/')).list()) {
            try {
                ReflectionHelpers.setStaticField(Class.forName(stores + "." + file.replace(".java", "")), "instance", null);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the activity that the manifest names as MAIN/LAUNCHER, as the launcher would. */
    public AppHost launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        PackageManager pm = app().getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        String name = infos.isEmpty() ? launcherFromManifest() : infos.get(0).activityInfo.name;
        return start(new Intent(main).setClassName(app(), name));
    }

    private String launcherFromManifest() throws Exception {
        for (ActivityInfo info : app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("FirstActivity")) {
                return info.name;
            }
        }
        throw new IllegalStateException("no launcher activity");
    }

    /** Starts an activity by its intent, as the system would for a screen that nothing in the code starts. */
    public AppHost start(Intent intent) {
        open(intent, null, -1);
        settle();
        return this;
    }

    public AppHost start(String className) {
        return start(new Intent().setComponent(new ComponentName(app(), className)));
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity caller, int requestCode) {
        Frame top = top();
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (reuse(intent, cls)) {
            return;
        }
        Frame frame = new Frame();
        frame.intent = intent;
        frame.caller = caller;
        frame.requestCode = requestCode;
        if (top != null && !top.stopped) {
            top.controller.pause().stop();
            top.stopped = true;
        }
        // A network answer takes longer than the first frame: the backend answers once the window is laid out.
        synchronized (BackendServer.store()) {
            frame.controller = Robolectric.buildActivity(cls, intent).setup();
            Object root = ReflectionHelpers.callInstanceMethod(frame.controller.get().getWindow().getDecorView(), "getViewRootImpl");
            if (root != null && (Boolean) ReflectionHelpers.getField(root, "mTraversalScheduled")) {
                ReflectionHelpers.callInstanceMethod(root, "doTraversal");
            }
        }
        stack.add(frame);
    }

    /** singleTask and singleTop: an activity already in the stack gets the intent through onNewIntent. */
    private boolean reuse(Intent intent, Class<? extends Activity> cls) {
        int launchMode;
        try {
            launchMode = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Frame frame = stack.get(i);
            boolean top = i == stack.size() - 1;
            if (frame.controller.get().getClass() != cls || frame.controller.get().isFinishing()
                    || !(launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && top)) {
                continue;
            }
            while (stack.size() - 1 > i) {
                stack.get(stack.size() - 1).controller.get().finish();
                close(stack.size() - 1);
            }
            frame.controller.newIntent(intent);
            if (frame.stopped) {
                frame.controller.restart().resume();
                frame.stopped = false;
            }
            return true;
        }
        return false;
    }

    private void close(int i) {
        Frame frame = stack.remove(i);
        if (frame.controller.get().isDestroyed()) {
            return;
        }
        if (!frame.stopped) {
            frame.controller.pause().stop();
        }
        frame.controller.destroy();
    }

    private Frame top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public Activity current() {
        Frame top = top();
        return top == null ? null : top.controller.get();
    }

    /** Lets the app run: the main looper, delayed tasks and answers of the backend, and the activities it starts. */
    public AppHost settle() {
        int quiet = 0;
        for (int i = 0; i < 300 && quiet < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean changed = follow();
            if (changed || OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
                quiet = 0;
            } else {
                quiet++;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return this;
    }

    private boolean follow() {
        boolean changed = false;
        ShadowApplication shadowApp = shadowOf(app());
        Intent next;
        while ((next = shadowApp.getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("[host] outside activity: " + next);
                continue;
            }
            Activity caller = current();
            int requestCode = -1;
            if (caller != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(caller).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    requestCode = forResult.requestCode;
                    shadowOf(caller).getNextStartedActivityForResult();
                }
            }
            open(next, caller, requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Frame frame = stack.get(i);
            Activity activity = frame.controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            ShadowActivity shadow = shadowOf(activity);
            close(i);
            if (frame.caller != null && frame.requestCode >= 0 && !frame.caller.isDestroyed()) {
                shadowOf(frame.caller).receiveResult(frame.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            Frame top = top();
            if (wasTop && top != null && top.stopped) {
                top.controller.restart().resume();
                top.stopped = false;
            }
            changed = true;
        }
        return changed;
    }

    /** Starts the services that the app started (a PendingIntent sent, startService) as the system would, then settles. */
    @SuppressWarnings("unchecked")
    public AppHost startServices() throws ClassNotFoundException {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            if (next.getComponent() == null) {
                System.out.println("[host] no service for: " + next);
                continue;
            }
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            Robolectric.buildService(cls, next).create().startCommand(0, 1);
        }
        return settle();
    }

    // ---- a user's steps ----

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            roots.add(popup.getContentView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    public View find(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + idName);
        }
        for (View root : roots()) {
            View view = findShown(root, id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalStateException("no view " + idName + " on " + current());
    }

    private static View findShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public AppHost tap(String idName) {
        find(idName).performClick();
        return settle();
    }

    public AppHost type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        return settle();
    }

    /** Picks item {@code position} of a list (ListView, GridView, PullToRefresh's list), a RecyclerView, or a ViewPager's page. */
    public AppHost pick(String idName, int position) {
        View view = find(idName);
        if (view instanceof ViewPager) {
            ((ViewPager) view).setCurrentItem(position);
            return settle();
        }
        if (!(view instanceof AdapterView) && !(view instanceof RecyclerView)) {
            view = firstList(view);
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            int adapterPosition = position;
            if (list instanceof android.widget.ListView) {
                adapterPosition += ((android.widget.ListView) list).getHeaderViewsCount();
            }
            View child = list.getChildAt(adapterPosition - list.getFirstVisiblePosition());
            list.performItemClick(child, adapterPosition, list.getItemIdAtPosition(adapterPosition));
        } else {
            RecyclerView recycler = (RecyclerView) view;
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            recycler.layout(0, 0, recycler.getMeasuredWidth(), recycler.getMeasuredHeight());
            recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        return settle();
    }

    private static View firstList(View view) {
        if (view instanceof AdapterView || view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The back key: closes a popup or dialog that shows, else goes to the activity as a key event. */
    public AppHost back() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            Activity activity = current();
            if (activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }
        return settle();
    }

    // ---- what a person sees ----

    /** The visible texts by view id, popups and dialogs first. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            collect(root, out);
        }
        return out;
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    private void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getId() > 0 ? idName(view.getId()) : "-";
            out.add(name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private String idName(int id) {
        try {
            return app().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws the foreground window into target/screens/NN.png. */
    public File screenshot() {
        View decor = current().getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d.png", ++shots));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    public void report(String step) {
        System.out.println("== " + step);
        Activity activity = current();
        System.out.println("activity: " + (activity == null ? "none" : activity.getClass().getName()));
        for (String line : texts()) {
            System.out.println("  " + line);
        }
        if (toast() != null) {
            System.out.println("toast: " + toast());
        }
        if (activity != null) {
            System.out.println("screen: " + screenshot().getPath());
        }
    }
}
