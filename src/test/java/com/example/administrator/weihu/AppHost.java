package com.example.administrator.weihu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.zhy.http.okhttp.OkHttpUtils;

import backend.BackendServer;

/**
 * The host's part under Robolectric (with AppTestRunner, which starts the backend stand-in): what
 * Android does at launch and while a user taps. Launches the manifest's launcher activity, starts each activity that the app
 * starts (delivering results back to the caller), answers what the system and its apps answer (permissions, a gallery,
 * the camera), delivers pushes and notifications, and takes a user's steps.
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
        // The device's gallery: a few photos in DCIM, as MediaStore lists them.
        Gallery.photos.clear();
        File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        int[] colors = {Color.BLUE, Color.GREEN, Color.RED};
        for (int i = 0; i < colors.length; i++) {
            File file = new File(dcim, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo(colors[i]).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Gallery.photos.add(file.getPath());
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The network is up at each start, whatever an earlier one left.
        routeTo("" + BackendServer.start());
    }

    private static Bitmap photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The device's gallery as MediaStore lists it. */
    public static class Gallery extends ContentProvider {
        static final List<String> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String photo : photos) {
                cursor.addRow(new Object[]{photo});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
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
            Activity caller = requester(next);
            if (next.getComponent() == null) {
                answer(next, caller);
                continue;
            }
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

    /** For a permission request, the activity that asked (it may stand behind the front one); else the front one. */
    private Activity requester(Intent next) {
        for (int i = stack.size() - 1; i >= 0 && next.getComponent() == null; i--) {
            Activity activity = stack.get(i).controller.get();
            if ((Boolean) ReflectionHelpers.getField(activity, "mHasCurrentPermissionsRequest")) {
                return activity;
            }
        }
        return current();
    }

    /**
     * What the system and its apps answer a request for result with: a permission request as a user who taps Allow,
     * the camera and crop with an image written where the app asked, the gallery picker with its first photo.
     */
    private void answer(Intent intent, Activity caller) {
        String action = String.valueOf(intent.getAction());
        Intent data = new Intent();
        try {
            if (action.equals("android.content.pm.action.REQUEST_PERMISSIONS")) {
                String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                shadowOf(app()).grantPermissions(names);
                // As Android documents: an app granted WRITE_EXTERNAL_STORAGE is implicitly granted READ_EXTERNAL_STORAGE.
                if (java.util.Arrays.asList(names).contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                data.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]);
            } else if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) || action.equals("com.android.camera.action.CROP")) {
                Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // A content Uri is the app's FileProvider's: the file it stands for.
                File file = "file".equals(output.getScheme()) ? new File(output.getPath()) : ReflectionHelpers.callInstanceMethod(
                        ReflectionHelpers.callStaticMethod(FileProvider.class, "getPathStrategy", ReflectionHelpers.ClassParameter.from(Context.class, app()),
                                ReflectionHelpers.ClassParameter.from(String.class, output.getAuthority())),
                        "getFileForUri", ReflectionHelpers.ClassParameter.from(Uri.class, output));
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    photo(Color.YELLOW).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else if (action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_PICK)) {
                data.setData(Uri.fromFile(new File(Gallery.photos.get(0))));
            } else {
                System.out.println("[host] outside activity: " + intent);
                return;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, data);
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
        for (PopupWindow popup : popups()) {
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

    /** The popups that show over the foreground activity, the topmost first, as the window manager stacks their windows. */
    private List<PopupWindow> popups() {
        List<PopupWindow> popups = new ArrayList<>();
        List<View> windows = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).getClass().getName().equals(PopupWindow.class.getName() + "$PopupDecorView")) {
                PopupWindow popup = ReflectionHelpers.getField(windows.get(i), "this$0");
                Context owner = popup.getContentView() == null ? null : activity(popup.getContentView().getContext());
                if (popup.isShowing() && owner != null && (!(owner instanceof Activity) || owner == current())) {
                    popups.add(popup);
                }
            }
        }
        return popups;
    }

    /** The activity a context belongs to: a popup of an activity below is hidden with it. */
    private static Context activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public View find(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0) {
            id = app().getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("no id " + idName);
        }
        for (View root : roots()) {
            List<View> found = new ArrayList<>();
            findShown(root, id, found);
            if (!found.isEmpty()) {
                // The first in sight (not on a page beside the shown one); of views of one id stacked at one place
                // (a layout added again over the old one), the one on top.
                View view = found.get(0);
                for (int i = found.size() - 1; i >= 0; i--) {
                    android.graphics.Rect rect = new android.graphics.Rect();
                    view = found.get(i).getGlobalVisibleRect(rect) ? found.get(i) : view;
                }
                for (View other : found) {
                    if (other.getWidth() == view.getWidth() && other.getHeight() == view.getHeight() && at(other).equals(at(view))) {
                        view = other;
                    }
                }
                return view;
            }
        }
        throw new IllegalStateException("no view " + idName + " on " + current());
    }

    private static String at(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0] + "," + location[1];
    }

    private static void findShown(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findShown(group.getChildAt(i), id, found);
            }
        }
    }

    /** A finger's tap: down and up at the view's centre, through its touch dispatch; a view of no size can't be tapped. */
    public AppHost tap(String idName) {
        if (idName.isEmpty()) {
            // No id: a tap in the middle of the screen, through the window, so that what lies on top (a guide) takes it.
            View decor = current().getWindow().getDecorView();
            drag(decor, decor.getWidth() / 2f, decor.getHeight() / 2f, decor.getHeight() / 2f);
            return settle();
        }
        View view = touchable(idName);
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getHeight() / 2f);
        return settle();
    }

    /** The view a finger can touch: one of no size can't be. */
    private View touchable(String idName) {
        View view = find(idName);
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new IllegalStateException(idName + " not visible: " + view.getWidth() + "x" + view.getHeight());
        }
        return view;
    }

    /**
     * A finger held on the view's centre for that long, then lifted (a long press: AudioRecorderButton records while held).
     * The microphone writes what it heard where the app's recorder was told to write it.
     */
    public AppHost hold(String idName, double seconds) throws InterruptedException {
        View view = touchable(idName);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        com.example.administrator.weihu.model.customview.AudioRecorder recorder = ReflectionHelpers.getStaticField(
                com.example.administrator.weihu.model.customview.AudioRecorder.class, "instance");
        String recording = recorder == null ? null : recorder.getFilePath();
        if (recording != null && new File(recording).length() == 0) {
            try (OutputStream out = new FileOutputStream(recording)) {
                out.write("#!AMR\n".getBytes());
                out.write(new byte[32]);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        return settle();
    }

    /** A tap on a NumberPicker's top row, which turns the wheel one up; the host draws no frames, so the frame that moves it is run. */
    public AppHost turnUp(String idName) {
        View wheel = touchable(idName);
        drag(wheel, wheel.getWidth() / 2f, 2, 2);
        settle();
        wheel.computeScroll();
        return settle();
    }

    /** A pull down on a PullToRefresh list or scroll view, from its top, as far as a user pulls to refresh. */
    public AppHost refresh(String idName) {
        View view = find(idName);
        float pull = 200 * app().getResources().getDisplayMetrics().density;
        drag(view, view.getWidth() / 2f, 1, pull / 4, pull / 2, pull);
        return settle();
    }

    /** A finger down at (x, ys[0]), moved through the other ys, and up at the last. */
    private static void drag(View view, float x, float... ys) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 50L * i, action, x, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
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
        List<PopupWindow> popups = popups();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!popups.isEmpty()) {
            popups.get(0).dismiss();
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

    /** Takes the phone's network down (every request fails to connect) or brings it back. */
    public AppHost network(boolean up) {
        routeTo(up ? "" + BackendServer.start() : "1");
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
        return this;
    }

    /** Every request goes through the proxy on this local port (the backend stand-in's, or one where nothing listens). */
    private static void routeTo(String port) {
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyPort", port);
    }

    /** Runs the main thread one task at a time until a request to that path is on its way; its answer waits. */
    public AppHost runUntilSent(String path) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            for (okhttp3.Call call : OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCalls()) {
                if (call.request().url().encodedPath().endsWith(path)) {
                    return this;
                }
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        throw new IllegalStateException("no request to " + path);
    }

    // ---- what the push service and the system do ----

    /** A push as the push service delivers it to the receiver that the manifest registers: a message, or an opened notification with its extras. */
    public AppHost push(String content, boolean opened) {
        Intent intent = new Intent(opened ? MessageReceiver.ACTION_OPENED : MessageReceiver.ACTION_RECEIVE).setPackage(app().getPackageName());
        app().sendBroadcast(opened ? intent.putExtra("extraMap", content) : intent.putExtra("message", new CPushMessage("m" + content.hashCode(), "", content)));
        return settle();
    }

    /** Taps the newest notification that the app posted: its PendingIntent is sent, and the screen or service it names starts. */
    public AppHost openNotification() throws Exception {
        StatusBarNotification newest = null;
        for (StatusBarNotification posted : notifications().getActiveNotifications()) {
            if (newest == null || posted.getPostTime() >= newest.getPostTime()) {
                newest = posted;
            }
        }
        if (newest == null) {
            throw new IllegalStateException("no notification");
        }
        newest.getNotification().contentIntent.send();
        return startServices();
    }

    /** The system's setting of the app's notifications, on or off. */
    public AppHost notificationsEnabled(boolean enabled) {
        shadowOf(notifications()).setNotificationsEnabled(enabled);
        return this;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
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

    /** Draws the foreground windows into target/screens/NN.png. */
    public File screenshot() {
        View decor = current().getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The activity's window, then a dialog and a popup that show over it.
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View window = roots.get(i).getRootView();
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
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
