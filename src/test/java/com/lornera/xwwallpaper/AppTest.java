package com.lornera.xwwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.xwwallpaper.common.AppStatusTracker;
import com.lornera.xwwallpaper.common.ComParams;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.UserInfoParserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

import standin.Backend;

/**
 * Base of the tests that run the app's screens under Robolectric against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        AppStatusTracker.getInstance().setAppStatus(ComParams.STATUS_OFFLINE);
    }

    @After
    public void idleMainLooper() {
        // ButterKnife's click debounce is reset by a posted runnable
        idle();
    }

    /** runs what the main looper has to run now */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** waits in real time, running what the main looper gets, until done */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            idle();
        }
    }

    /** logs in through the stand-in and keeps what LoginActivity keeps: session, profile, status */
    protected UserInfoParserBean login(String user, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ServerDataManager manager = new ServerDataManager(app, app.getString(R.string.host_url), null, null);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("username", user);
        map.put("password", password);
        final Integer[] code = new Integer[1];
        final UserInfoParserBean[] profile = new UserInfoParserBean[1];
        RequestBean auth = new RequestBean();
        auth.setRequestUrl("api/auth");
        auth.setRequestDataMap(map);
        auth.setNeedSetCookie(true);
        manager.getDataFromServer(auth, new DataCallback<Object>() {
            @Override
            public void processData(int c, Object parsed, String body) {
                code[0] = c;
            }
        }, true);
        waitFor(() -> code[0] != null);
        assertEquals(200, (int) code[0]);
        RequestBean me = new RequestBean();
        me.setRequestUrl("api/profile");
        me.setParseClass(UserInfoParserBean.class);
        manager.getDataFromServerHttpGet(me, new DataCallback<UserInfoParserBean>() {
            @Override
            public void processData(int c, UserInfoParserBean parsed, String body) {
                profile[0] = parsed;
            }
        }, true);
        waitFor(() -> profile[0] != null);
        Utility.setAccountInfo(app, profile[0]);
        AppStatusTracker.getInstance().setAppStatus(ComParams.STATUS_ONLINE);
        return profile[0];
    }

    protected UserInfoParserBean loginMaster() throws Exception {
        return login("master", "123456");
    }

    /** the activity created, started, resumed and visible */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** the activity that from started last, which must be a cls, started */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** answers the activity's last permission request as a user would in the system's dialog */
    public static void answerPermissions(Activity activity, int answer) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** the child's result handed back to the parent that started it */
    public static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** the first view of the class under root, root included, depth first */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** the first RecyclerView under the view (the one inside a PullRecycler), or the view itself */
    public static RecyclerView recycler(View v) {
        return find(v, RecyclerView.class);
    }

    /** the RecyclerView of the activity's pull list */
    public static RecyclerView list(Activity a) {
        return recycler(a.findViewById(R.id.mPullRecycler));
    }

    /** the row view at the position of a recycler, scrolled to and laid out */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * the view the list holds for the position once the main looper is idle, not scrolled to, or null: while the
     * list reloads it can be the old row or none, so a wait on its text goes on instead of failing
     */
    public static View currentRow(RecyclerView list, int position) {
        idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView;
    }

    /** measures and lays the list out, width 1080, as tall as given */
    public static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** row i of the list laid out 20000 high, without scrolling */
    public static View laidOutRow(RecyclerView list, int i) {
        layOut(list, 20000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, h);
        return h.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** the text of the view with the id in the list's current row at the position */
    public static String text(RecyclerView list, int position, int id) {
        View row = currentRow(list, position);
        return row == null ? null : text(row, id);
    }

    /** types into the activity's text fields: id, text, id, text... */
    public static void type(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    /** clicks and lets the click run (ButterKnife's debounce is reset on the next idle) */
    public static void click(View v) {
        v.performClick();
        idle();
    }

    public static void click(View root, int id) {
        click(root.findViewById(id));
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** clicks the list's current row at the position */
    public static void click(RecyclerView list, int position) {
        click(currentRow(list, position));
    }
}
