/*
 * Walks FirstActivity under Robolectric against StubServer: while the current activity is
 * finishing, it idles the main looper and builds any activity started from its intent, for at most
 * 1000 rounds of 10 ms, then prints each visible text, or its hint in parentheses, and any showing
 * dialog.
 */
package com.valbevik.xdy.agency.server;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevik.xdy.agency.ui.FirstActivity;
import com.valbevik.xdy.agency.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test: runs the app under Robolectric (its host here) against the
 * stand-in server, launches FirstActivity and prints the screen that the app reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            new SpUtil().setServerUrl(server.getUrl());
            Activity screen = Robolectric.buildActivity(FirstActivity.class).setup().get();
            for (int i = 0; i < 1000 && screen.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                }
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + screen.getClass().getName() + " | " + screen.getTitle());
            print(screen.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            if (!"(null)".equals(shown)) System.out.println("  " + shown.replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
