/*
 * Runs the whole start once and prints what the game would see. The main looper is idled in 10 ms
 * steps until start-up has stored payview, then Login opens the chooser and each of its buttons'
 * labels is printed.
 */
package com.talbevia.legends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantetia.tirisfirebasesdk.module.login.utils.SharedPreferencesUtil;
import com.nirvana.MainActivity;
import com.nirvana.channelagent.Accessor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/**
 * The start: does the game engine's part under Robolectric. The stand-in SDK server runs on this
 * machine, MyApplication starts the SDK against it, MainActivity loads the agent, and the game asks
 * for a login; the log and the login chooser are printed.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @BeforeClass
    public static void startServer() throws Exception {
        // The instance is not kept; only constructing it before any test runs is needed.
        new SdkServer();
    }

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // At most 500 rounds of about 10 ms, roughly 5 seconds, after which Login goes ahead even
        // if payview never arrived.
        for (int i = 0; i < 500 && SharedPreferencesUtil.getString("payview", "").isEmpty(); i++) {
            // Idling runs what has been posted to the main thread, such as the billing stub's
            // answers; the sleep lets work off that thread go on between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Accessor.Singleton().Login();

        Dialog chooser = ShadowDialog.getLatestDialog();
        System.out.println("Screen: the login chooser");
        // The buttons are the siblings of the Google button; each child is cast to TextView for
        // its label.
        ViewGroup buttons = (ViewGroup) chooser.findViewById(com.lantetia.tirisfirebasesdk.R.id.tv_google).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            System.out.println("  [" + ((TextView) button).getText() + "]");
        }
    }
}
