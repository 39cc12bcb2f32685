/*
 * Runs ServerDataManager against the local Backend and, to check request shapes, against an
 * in-process HttpServer that records what arrives. Each request hands a Reply to the manager, and
 * waitFor spins the main looper until the reply's code is set, so the callback has run before the
 * asserts. The progress-dialog and offline listeners append to events, which the tests compare as
 * a whole to see which of them fired and in what order. Login stores a session that later managers
 * built on the same activity send along.
 */
package com.lornera.elementlib.model;

import static com.lornera.xwwallpaper.AppTest.idle;
import static com.lornera.xwwallpaper.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.control.manager.UserInfoManager;
import com.lornera.xwwallpaper.domain.UserInfoParserBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServerDataManagerTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    /** what a callback received */
    static class Reply<T> extends DataCallback<T> {
        /**
         * Boxed so that null means no reply has arrived yet, which is exactly what post waits on.
         */
        Integer code;
        T parsed;
        String body;

        @Override
        public void processData(int code, T parsed, String body) {
            this.code = code;
            this.parsed = parsed;
            this.body = body;
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs work still posted to the main looper so it does not spill into the next test.
        idle();
    }

    private ServerDataManager manager(String host) {
        return new ServerDataManager(activity, host, new ProgressDialogListener() {
            @Override
            public void show(String message) {
                events.add("show");
            }

            @Override
            public void dismiss() {
                events.add("dismiss");
            }
        }, new NetConnectListener(activity) {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                events.add("offline");
            }
        });
    }

    private ServerDataManager manager() {
        return manager(activity.getString(com.lornera.xwwallpaper.R.string.host_url));
    }

    private RequestBean bean(String url, LinkedHashMap<String, Object> map) {
        RequestBean bean = new RequestBean();
        bean.setContext(activity);
        bean.setRequestUrl(url);
        bean.setRequestDataMap(map);
        return bean;
    }

    private <T> Reply<T> post(ServerDataManager manager, RequestBean bean, boolean silent) throws Exception {
        final Reply<T> reply = new Reply<>();
        manager.getDataFromServer(bean, reply, silent);
        waitFor(() -> reply.code != null);
        return reply;
    }

    private Reply<Object> login(String password) throws Exception {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("username", "master");
        map.put("password", password);
        RequestBean bean = bean("api/auth", map);
        // Marks the login so the cookie its reply sets is kept for later requests; the profile
        // tests depend on it.
        bean.setNeedSetCookie(true);
        // Silent, so logins add no show or dismiss events; progressDialogShowsUnlessSilent relies
        // on that.
        return post(manager(), bean, true);
    }

    @Test
    public void loginKeepsTheSessionAndProfileArrivesParsed() throws Exception {
        assertEquals(200, (int) login("123456").code);
        // a new manager, as after a restart, still sends the stored session
        final UserInfoParserBean[] profile = new UserInfoParserBean[1];
        // A fresh manager and UserInfoManager have to find the session saved by login to get the
        // profile.
        new UserInfoManager(manager(), activity).getInfo(bean -> profile[0] = bean);
        waitFor(() -> profile[0] != null);
        assertEquals("master", profile[0].getAccountName());
        assertEquals("master", profile[0].getAccountType());
        assertEquals(1001L, profile[0].getCustomerId());
        // 45056 is 0xB000, the bits 0x8000, 0x2000 and 0x1000 together.
        assertEquals(45056L, profile[0].getAccountLimit());
    }

    @Test
    public void wrongPasswordAndMissingSessionReachTheCallback() throws Exception {
        // Clears any stored session so the later profile request goes without one and gets 401.
        ServerDataManager.clearCookie(activity);
        Reply<Object> wrong = login("bad");
        assertEquals(403, (int) wrong.code);
        // A rejected login still reaches the callback, with an empty body.
        assertEquals("", wrong.body);

        RequestBean profile = bean("api/profile", null);
        profile.setParseClass(UserInfoParserBean.class);
        final Reply<UserInfoParserBean> reply = new Reply<>();
        manager().getDataFromServerHttpGet(profile, reply, true);
        waitFor(() -> reply.code != null);
        assertEquals(401, (int) reply.code);
        // The error status leaves the parsed object null even though a parse class is set, while
        // the raw JSON body is still passed on.
        assertNull(reply.parsed);
        assertTrue(reply.body, reply.body.contains("\"message\""));
    }

    @Test
    public void getSendsTheMapAsQueryAndPostAsFormOrJson() throws Exception {
        final List<String> seen = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpServer echo = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        echo.createContext("/", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                body.write(b);
            }
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                    + ex.getRequestHeaders().getFirst("Content-Type") + " " + body.toString("UTF-8"));
            // A length of -1 sends the 200 with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        echo.start();
        try {
            ServerDataManager echoManager = manager("http://localhost:" + echo.getAddress().getPort() + "/");
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("page", 1);
            map.put("name", new StringBuilder("a b"));
            final Reply<Object> get = new Reply<>();
            // The map is appended to the URL's own query with &, and the StringBuilder value goes
            // in as its text, form-encoded so the space becomes +.
            echoManager.getDataFromServerHttpGet(bean("/api/x?size=2", map), get, true);
            waitFor(() -> get.code != null);
            post(echoManager, bean("api/form", map), true);
            RequestBean json = bean("api/json", null);
            json.setRequestJson("{\"k\":1}");
            post(echoManager, json, true);
        } finally {
            echo.stop(0);
        }
        // A GET sends no Content-Type, so the header prints as null, and it sends an empty body.
        assertEquals("GET /api/x?size=2&page=1&name=a+b null ", seen.get(0));
        assertEquals("POST /api/form application/x-www-form-urlencoded; charset=UTF-8 page=1&name=a+b", seen.get(1));
        // With a request JSON set, the body is that JSON and the content type is application/json
        // instead of a form.
        assertEquals("POST /api/json application/json; charset=UTF-8 {\"k\":1}", seen.get(2));
    }

    @Test
    public void progressDialogShowsUnlessSilent() throws Exception {
        login("123456");
        // The silent login has left events empty, so the two entries below come only from the
        // non-silent GET.
        assertTrue(events.isEmpty());
        final Reply<Object> reply = new Reply<>();
        manager().getDataFromServerHttpGet(bean("api/profile", null), reply, false);
        waitFor(() -> reply.code != null);
        assertEquals(200, (int) reply.code);
        assertEquals("[show, dismiss]", events.toString());
    }

    @Test
    public void offlineGoesToOnFailureWithoutARequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the manager takes as being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Reply<Object> reply = post(manager(), bean("api/profile", null), false);
        assertEquals(ServerDataManager.NET_ERROR, (int) reply.code);
        // Only the offline event is recorded, so the dialog is not shown even though silent is
        // false, and the code is NET_ERROR.
        assertEquals("[offline]", events.toString());
    }
}
