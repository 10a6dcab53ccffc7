/*
 * Robolectric tests of the launch screen: where FirstActivity sends the user on a first run, after
 * a login and when logged out, and how its update dialog acts when the stored update has a higher
 * code number. Each test launches FirstActivity and reads the intent it starts through
 * nextStarted. The update tests first set server.store.update, then press a dialog button found
 * through ShadowAlertDialog.
 */
package com.valbevik.xdy.agency;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.valbevik.xdy.agency.ui.FirstActivity;
import com.valbevik.xdy.agency.ui.login.LoginActivity;
import com.valbevik.xdy.agency.ui.main.MainClientActivity;
import com.valbevik.xdy.agency.util.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    /**
     * Launches FirstActivity and waits until it finishes itself, so the intent it started is ready
     * to be read.
     */
    private FirstActivity start() {
        FirstActivity first = launch(FirstActivity.class, null);
        waitFor(first::isFinishing);
        return first;
    }

    @Test
    public void firstRunOpensLoginThenStoredUserOpensMain() {
        start();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A first run is expected to store 2 as the welcome count, the value
        // loggedOutUserOpensLogin sets by hand to skip the first-run path.
        assertEquals(2, new SpUtil().getWelcomeNum());
        login("13800000001");
        start();
        assertEquals(MainClientActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedOutUserOpensLogin() {
        // Presets the count a first run leaves behind, so only the missing login decides where the
        // screen goes.
        new SpUtil().setWelcomeNum(2);
        start();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Set by updateDialog so a test can check afterwards whether the launched activity finished.
     */
    private FirstActivity first;

    /**
     * force becomes forceUpdateFlag: with 1 the negative button closes the screen, with 0 it goes
     * on, as the cancel test checks.
     */
    private AlertDialog updateDialog(int force) {
        server.store.update.codeNumber = 2;
        server.store.update.forceUpdateFlag = force;
        first = launch(FirstActivity.class, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionDownloadsThePackageForTheInstaller() {
        updateDialog(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> {
            Intent next = nextStarted();
            if (next == null) return false;
            // The installer intent must carry the APK mime type and point at a downloaded file
            // that is not empty.
            assertEquals("application/vnd.android.package-archive", next.getType());
            assertTrue(new java.io.File(next.getData().getPath()).length() > 0);
            return true;
        });
    }

    @Test
    public void cancelOfRequiredUpdateClosesAndOfOptionalGoesOn() {
        updateDialog(1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits on a condition already true before checking what the click did.
        waitFor(() -> true);
        assertTrue(first.isFinishing());
        assertNull(nextStarted());
        // Reopens with an optional update; cancelling it goes on to login because no user is
        // stored.
        updateDialog(0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
