/*
 * Base for Robolectric tests that drive the SDK the way the game would. One SDK server runs for
 * the whole class. Before each test the SDK singletons are cleared, Firebase is signed out, and
 * MainActivity is built and resumed. Helpers then log in through the chooser dialog, replay
 * sign-in activities and post through presenters, using await to run main-looper work until a
 * condition holds.
 */
package com.talbevia.legends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.auth.FirebaseAuth;
import com.lantetia.tirisfirebasesdk.R;
import com.lantetia.tirisfirebasesdk.module.config.CommonParameter;
import com.lantetia.tirisfirebasesdk.module.login.activity.GoogleSignInActivity;
import com.lantetia.tirisfirebasesdk.module.login.bean.BaseBean;
import com.lantetia.tirisfirebasesdk.module.login.utils.FireBaseUtil;
import com.lantetia.tirisfirebasesdk.module.login.utils.SelectLoginUtil;
import com.lantetia.tirisfirebasesdk.module.net.interfaces.ResponseCall;
import com.lantetia.tirisfirebasesdk.module.pay.utils.GoogleBillingUtil;
import com.lantetia.tirisfirebasesdk.module.pay.utils.PayUtil;
import com.nirvana.MainActivity;
import com.nirvana.channelagent.Accessor;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import sdkserver.SdkServer;

/**
 * Plays the game engine: the SDK server runs, MainActivity has loaded the agent, and each test
 * starts signed out with the SDK's singletons new.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AgentTest {
    static SdkServer server;
    MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The static server is created once and reused by every test class that extends this one.
        if (server == null) {
            server = new SdkServer();
        }
    }

    @Before
    public void startGame() throws Exception {
        // Clears each listed class's static field whose type is that class itself, such as
        // GoogleBillingUtil.instance. getInstance then builds a fresh object, so no listener or
        // state carries over from an earlier test.
        for (Class<?> type : new Class<?>[] {CommonParameter.class, SelectLoginUtil.class, FireBaseUtil.class,
                PayUtil.class, GoogleBillingUtil.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        FirebaseAuth.getInstance().signOut();
        BillingClient.payForTest(false);
        // setup takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Polls for up to ten seconds. Each round runs the main looper's queued tasks, where HttpUtils
     * posts its replies, then sleeps 10 ms; the assertion fails once the deadline passes.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static String log(String tag) {
        // Joins every message logged under the tag, one per line.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    /** What the game has been told of logins, one LoginCallBack a line. */
    static String loginCalls() {
        return ShadowLog.getLogsForTag("Debugger").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("LoginCallBack")).collect(Collectors.joining("\n"));
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Logs in through the chooser's button that signs in anonymously; answers the Firebase uid. */
    String anonymousLogin(int button) throws InterruptedException {
        // Login is expected to show the chooser, which then becomes the latest dialog.
        Accessor.Singleton().Login();
        click(ShadowDialog.getLatestDialog(), button);
        // The uid is read right after the click, so the anonymous sign-in must already have set
        // the current user; the wait is only for the game's callback that names that uid.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        await(() -> loginCalls().contains("account=" + uid));
        return uid;
    }

    /**
     * Plays the sign-in activity that the last step started: checks the request code of the
     * provider's screen (unless 0), then answers that screen as a person would.
     */
    Activity signIn(Class<? extends Activity> type, int requestCode, int resultCode, Intent result) {
        // The sign-in activity is rebuilt from the intent MainActivity started, so it sees the
        // same extras, such as type 9001.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        Activity signIn = Robolectric.buildActivity(type, started).setup().get();
        ShadowActivity.IntentForResult screen = shadowOf(signIn).getNextStartedActivityForResult();
        if (requestCode != 0) {
            assertEquals(requestCode, screen.requestCode);
        }
        // Delivers the result to the sign-in activity's onActivityResult as if the provider's
        // screen had returned it.
        shadowOf(signIn).receiveResult(screen.intent, resultCode, result);
        return signIn;
    }

    Activity googleLogin(String idToken) throws InterruptedException {
        Accessor.Singleton().Login();
        click(ShadowDialog.getLatestDialog(), R.id.tv_google);
        Activity signIn = signIn(GoogleSignInActivity.class, 9001, Activity.RESULT_OK, new Intent().putExtra("idToken", idToken));
        // Done when FireBaseUtil has finished the sign-in activity.
        await(signIn::isFinishing);
        return signIn;
    }

    /** Posts through a presenter and waits: the answer's code, then its data or message. */
    static Object[] ask(BiConsumer<Map<String, Object>, ResponseCall<?>> presenter, Map<String, Object> map)
            throws InterruptedException {
        Object[] answer = new Object[2];
        // An anonymous class, so HttpUtils finds BaseBean<Map<String,Object>> and Gson parses data
        // into a map.
        presenter.accept(map, new ResponseCall<BaseBean<Map<String, Object>>>() {
            @Override
            public void call(BaseBean<Map<String, Object>> bean) {
                answer[1] = bean.getData();
                // The code is stored last because await treats a non-null answer[0] as done.
                answer[0] = bean.code;
            }

            @Override
            public void error(int code, String msg) {
                answer[1] = msg;
                answer[0] = code;
            }
        });
        await(() -> answer[0] != null);
        return answer;
    }
}
