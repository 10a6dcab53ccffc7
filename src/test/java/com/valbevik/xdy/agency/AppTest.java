/*
 * Base class for Robolectric tests of the app. Before each test a StubServer starts and the app's
 * stored server URL is set to it, and the server is stopped after the test. The helpers drive
 * clicks and waits on the main looper, read started activities and toasts, and store a seed user
 * as logged in. ViewActivity records each presenter report in order, so answer can take them one
 * at a time.
 */
package com.valbevik.xdy.agency;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.valbevik.xdy.agency.base.FxActivity;
import com.valbevik.xdy.agency.contants.BeUser;
import com.valbevik.xdy.agency.contants.UserInfo;
import com.valbevik.xdy.agency.server.StubServer;
import com.valbevik.xdy.agency.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh stand-in server for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        // The URL is stored before any screen or presenter exists, so every request a test
        // triggers reaches this server.
        new SpUtil().setServerUrl(server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds: answers arrive from the io thread.
     */
    protected void waitFor(Callable<Boolean> condition) {
        // The deadline is 10 s. Each pass idles the main looper and then sleeps 5 ms so io threads
        // can post their answers. fail throws an AssertionError, which is an Error and passes
        // through the catch; only exceptions from the condition get wrapped.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A final idle runs whatever the last answer posted. This is why waitFor(() -> true)
        // serves as a single idle of the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores a user of the seed as logged in, with its project chosen.
     */
    protected BeUser login(String phone) {
        // A JSON round trip turns the store's user into a separate BeUser, so the app's changes
        // don't reach the seed. findFirst().get() throws when no seed user has this phone.
        BeUser user = new Gson().fromJson(new Gson().toJson(server.store.users.stream()
                .filter(u -> phone.equals(u.phone)).findFirst().get()), BeUser.class);
        new SpUtil().setCompanyId(user.getCompanyId());
        UserInfo.getInstance().loginUser(user, true);
        return user;
    }

    protected void click(View view) {
        view.performClick();
        // Idling runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next screen that the app started, or null.
     */
    protected Intent nextStarted() {
        // Robolectric removes the intent it returns, so a second call gives the next one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * A screen of the app that records what the presenters report.
     */
    public static class ViewActivity extends FxActivity {
        /**
         * Each entry is {"succeed", flag, object}, {"list", flag, list, total} or {"error", flag,
         * msg}.
         */
        public final List<Object[]> calls = new ArrayList<>();

        @Override
        protected void initView() {
            setContentView(new FrameLayout(this));
        }

        @Override
        public void httpSucceed(int flag, Object object) {
            // super runs first, so the base screen's own handling of a report still happens while
            // it is recorded.
            super.httpSucceed(flag, object);
            calls.add(new Object[]{"succeed", flag, object});
        }

        @Override
        public void httpSucceedList(int flag, List list, int total) {
            super.httpSucceedList(flag, list, total);
            calls.add(new Object[]{"list", flag, list, total});
        }

        @Override
        public void requestError(int flag, String msg) {
            super.requestError(flag, msg);
            calls.add(new Object[]{"error", flag, msg});
        }
    }

    protected ViewActivity viewActivity() {
        return launch(ViewActivity.class, null);
    }

    /**
     * Waits for the first report of the view and returns it.
     */
    protected Object[] answer(ViewActivity view) {
        // Reports are removed in arrival order, so each call takes exactly one.
        waitFor(() -> !view.calls.isEmpty());
        return view.calls.remove(0);
    }
}
