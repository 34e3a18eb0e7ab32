/*
 * Drives each login path the game can start through Accessor: the chooser dialog opens, a click
 * picks guest, mobile, Google or Facebook, and the sign-in activity answers with a token or a
 * cancel. The game then hears a LoginCallBack line, read back through loginCalls(). assertLoggedIn
 * ties that line to the Firebase user's uid and to the session and LoginType stored in
 * SharedPreferencesUtil. Logout clears those and signs Firebase out, but a guest is first offered
 * a bind dialog, from which binding Google keeps the guest's uid. The Facebook path rests on the
 * LoginManager stub, which reads the access_token extra.
 */
package com.talbevia.legends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.lantetia.tirisfirebasesdk.R;
import com.lantetia.tirisfirebasesdk.module.login.activity.FacebookLoginActivity;
import com.lantetia.tirisfirebasesdk.module.login.activity.GoogleSignInActivity;
import com.lantetia.tirisfirebasesdk.module.login.utils.SharedPreferencesUtil;
import com.nirvana.channelagent.Accessor;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AgentTest {
    /** What the game hears after a logout or a failed login. */
    private static final String NO_ACCOUNT = "LoginCallBack account=null token=null";

    @Test
    public void guestAndMobileSignInAnonymously() throws Exception {
        String guest = anonymousLogin(R.id.tv_guest);
        assertLoggedIn("GUEST");
        // The chooser closes once the guest sign-in has ended.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Signing out of Firebase directly, not through the agent, means the mobile login must get
        // a uid of its own, which the assert below checks.
        FirebaseAuth.getInstance().signOut();
        String mobile = anonymousLogin(R.id.tv_mobile);
        assertFalse(mobile.equals(guest));
    }

    @Test
    public void googleLogin() throws Exception {
        googleLogin("google-ann");
        String uid = assertLoggedIn("GOOGLE");
        // The analytics profile sign-in is keyed by the same Firebase uid that the game was told.
        assertTrue(log("UMGameAgent").contains("profile sign-in " + uid));
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookLogin() throws Exception {
        facebookLogin("fb-bob");
        assertLoggedIn("FACEBOOK");
    }

    /** The game has been told of the current Firebase user and the server's session. */
    private static String assertLoggedIn(String loginType) {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // endsWith rather than equals, because earlier calls in the same test stay in
        // loginCalls(); the session is read back from storage, so the game must have been given
        // the one the server returned last.
        assertTrue(loginCalls().endsWith("account=" + uid + " token=" + SharedPreferencesUtil.getString("session", "")));
        assertEquals(loginType, SharedPreferencesUtil.getString("LoginType", ""));
        return uid;
    }

    private void facebookLogin(String token) throws Exception {
        Accessor.Singleton().Login();
        click(ShadowDialog.getLatestDialog(), R.id.tv_facebook);
        // The intent carries access_token, the extra LoginManager's onActivityResult reads;
        // waiting for the sign-in activity to finish keeps the caller from going on before the
        // login has ended.
        Activity signIn = signIn(FacebookLoginActivity.class, 0, Activity.RESULT_OK, new Intent().putExtra("access_token", token));
        await(signIn::isFinishing);
    }

    @Test
    public void signedInUserLogsInSilently() throws Exception {
        String uid = anonymousLogin(R.id.tv_guest);
        String firstSession = SharedPreferencesUtil.getString("session", "");

        // With a Firebase user already signed in, Login skips the chooser: the latest dialog has
        // no guest button, and the game gets a new session instead.
        Accessor.Singleton().Login();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_guest));
        // The wait is on the session changing, since a new value shows the silent login went to
        // the server again.
        await(() -> !SharedPreferencesUtil.getString("session", "").equals(firstSession));
        assertEquals(uid, assertLoggedIn("GUEST"));
    }

    @Test
    public void cancelledLoginFailsTheLogin() throws Exception {
        Accessor.Singleton().Login();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Cancelling leaves the same dialog as the latest one, so no other dialog opens, and the
        // game gets one NO_ACCOUNT line.
        click(chooser, R.id.tv_cancel);
        assertSame(chooser, ShadowDialog.getLatestDialog());
        assertEquals(NO_ACCOUNT, loginCalls());

        Accessor.Singleton().Login();
        click(ShadowDialog.getLatestDialog(), R.id.tv_facebook);
        // A cancelled Facebook result goes to LoginManager's onCancel and adds a second NO_ACCOUNT
        // line, checked with no wait in between.
        signIn(FacebookLoginActivity.class, 0, Activity.RESULT_CANCELED, null);
        assertEquals(NO_ACCOUNT + "\n" + NO_ACCOUNT, loginCalls());

        Accessor.Singleton().Login();
        click(ShadowDialog.getLatestDialog(), R.id.tv_google);
        // Choosing Google shows a progress dialog, which must be closed again once the sign-in
        // ends, whether it succeeds or not.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        Activity signIn = signIn(GoogleSignInActivity.class, 9001, Activity.RESULT_CANCELED, null);
        assertTrue(signIn.isFinishing());
        assertFalse(progress.isShowing());
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(log("Debugger").contains("登陆失败"));
        // Three NO_ACCOUNT lines in a row: one for each cancelled path, in order.
        assertTrue(loginCalls().endsWith(NO_ACCOUNT + "\n" + NO_ACCOUNT + "\n" + NO_ACCOUNT));
    }

    @Test
    public void googleAndFacebookUsersLogOut() throws Exception {
        googleLogin("google-carl");
        Accessor.Singleton().Logout();
        assertSignedOut();

        facebookLogin("fb-dora");
        Accessor.Singleton().Logout();
        assertSignedOut();
    }

    private void assertSignedOut() {
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(loginCalls().endsWith(NO_ACCOUNT));
        // The "?" defaults make a missing key fail: the three values must all be stored as empty
        // strings, so the joined string is empty only then; a missing session alone would give
        // "?".
        assertEquals("", SharedPreferencesUtil.getString("LoginType", "?") + SharedPreferencesUtil.getString("session", "?")
                + SharedPreferencesUtil.getString("userID", "?"));
        assertTrue(log("UMGameAgent").endsWith("profile sign-off"));
    }

    @Test
    public void guestLeavesWithoutBinding() throws Exception {
        anonymousLogin(R.id.tv_guest);
        Accessor.Singleton().Logout();
        // A guest's logout shows the bind dialog rather than signing out at once; it is the
        // chooser without the guest button.
        Dialog bind = ShadowDialog.getLatestDialog();
        assertNull(bind.findViewById(R.id.tv_guest));
        // Cancel in the bind dialog leads to a confirm dialog, whose confirm finishes the logout.
        click(bind, R.id.tv_cancel);
        click(ShadowDialog.getLatestDialog(), R.id.common_dialog_confirm_tv);
        assertSignedOut();
    }

    @Test
    public void guestBindsGoogleAndKeepsItsUid() throws Exception {
        String guest = anonymousLogin(R.id.tv_guest);
        // Binding finishes the sign-in activity and signs the guest out, so the Google login that
        // follows must land on the same uid.
        assertTrue(bindGoogle("google-eve").isFinishing());
        assertSignedOut();

        googleLogin("google-eve");
        // The uid equals the guest's because the bind linked Google to that Firebase user.
        assertEquals(guest, assertLoggedIn("GOOGLE"));

        Accessor.Singleton().Logout();
        String other = anonymousLogin(R.id.tv_guest);
        // A second guest binding the same Google account is refused: the game hears NO_ACCOUNT and
        // the current user stays the new guest.
        bindGoogle("google-eve");
        assertTrue(loginCalls().endsWith(NO_ACCOUNT));
        assertEquals(other, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    /** Logs the guest out and, from the bind chooser, binds the Google account. */
    private Activity bindGoogle(String idToken) {
        Accessor.Singleton().Logout();
        click(ShadowDialog.getLatestDialog(), R.id.tv_google);
        // The confirm dialog follows the Google choice; the Google screen then answers with an
        // idToken extra.
        click(ShadowDialog.getLatestDialog(), R.id.common_dialog_confirm_tv);
        return signIn(GoogleSignInActivity.class, 9003, Activity.RESULT_OK, new Intent().putExtra("idToken", idToken));
    }
}
