/*
 * Runs Firebase authentication for Google, Facebook and guest accounts and exchanges each Firebase
 * result for an SDK session. A successful sign-in yields a Firebase ID token that sdkLogin posts
 * through LoginPresenter. The server's session and user id go to CommonParameter and
 * SharedPreferences, and then the listener registered on SelectLoginUtil gets success. When the
 * current Firebase user is anonymous, Google and Facebook credentials are linked to it instead,
 * and a successful link signs everything out so the listener gets success(null, null). Failures go
 * through callError, and the singleton keeps the lazily built Google sign-in client and Facebook
 * callback manager.
 */
package com.lantetia.tirisfirebasesdk.module.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.lantetia.tirisfirebasesdk.module.config.CommonParameter;
import com.lantetia.tirisfirebasesdk.module.config.XCKConfigure;
import com.lantetia.tirisfirebasesdk.module.login.bean.BaseBean;
import com.lantetia.tirisfirebasesdk.module.login.bean.UserBean;
import com.lantetia.tirisfirebasesdk.module.login.presenter.LoginPresenter;
import com.lantetia.tirisfirebasesdk.module.login.utils.logs.GCLogger;
import com.lantetia.tirisfirebasesdk.module.net.interfaces.ResponseCall;
import com.lantetia.tirisfirebasesdk.module.pay.utils.PayUtil;
import com.lantetia.tirisfirebasesdk.module.ugame.UGameUtil;

public class FireBaseUtil {
    /**
     * Shared instance, assigned once by getInstance and never reset.
     */
    public static FireBaseUtil fireBaseUtil;
    private FireBaseUtil() {
    }
    /**
     * Built by initGoogle on the first getGoogleSignInClient call; the same client then serves
     * both sign-in and sign-out.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Created lazily by getCallbackManager and then reused, so every caller gets the same manager.
     */
    private CallbackManager mCallbackManager;
    /**
     * The constant names are the strings sdkLogin stores under "LoginType" and that
     * SelectLoginUtil.logout compares against. Renaming a constant therefore breaks logout for
     * users who already have a stored value.
     */
    public enum LoginType{
        GOOGLE,FACEBOOK, GUEST;
    }

    /**
     * Double-checked lazy creation; the lock is taken on the FirebaseUser class object, not on
     * this class.
     */
    public static FireBaseUtil getInstance() {
        if (fireBaseUtil == null) {
            synchronized (FirebaseUser.class) {
                if (fireBaseUtil == null) {
                    fireBaseUtil = new FireBaseUtil();
                }
            }
        }
        return fireBaseUtil;
    }

    /**
     * Requests a Google ID token for the configured client id. firebaseAuthWithGoogle needs that
     * token to build the Firebase credential, and without requestIdToken getIdToken would return
     * null.
     */
    public void initGoogle( Context context ) {

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(XCKConfigure.getIntance().getFireBaseRequestIdToken())
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    /**
     * Builds the client on first use with the given context; later calls ignore the context and
     * return the stored client.
     */
    public  GoogleSignInClient getGoogleSignInClient(Context context ){
        if ( mGoogleSignInClient==null){
            getInstance().initGoogle( context);
        }
        return mGoogleSignInClient;
    }

    public FirebaseAuth getFirebaseAuth(){
        return FirebaseAuth.getInstance();
    }
    public FirebaseUser getCurrentUser(){
        return getFirebaseAuth().getCurrentUser();
    }

    /**********
     *
     * GoogleSignIn
     */
    public void googleSignInAccount( Activity activity ,Intent data){

        // Reads the result of the Google sign-in screen from the activity-result intent. getResult
        // throws ApiException when sign-in did not succeed, for example when it was cancelled, and
        // that path reports an error and closes the activity.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // Google Sign In was successful, authenticate with Firebase
            GoogleSignInAccount account = task.getResult(ApiException.class);
            firebaseAuthWithGoogle(activity,account);
        } catch (ApiException e) {
            GCLogger.debug(task.getException());
            callError(activity);
            activity.finish();
        }
    }

    /********
     *
     * Google auth
     * @param acct
     */
    private void firebaseAuthWithGoogle(Activity activity, GoogleSignInAccount acct) {
        // Only the Google ID token is used; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

        // A guest (anonymous) Firebase user gets the Google credential linked to the same account
        // instead of a new sign-in, so the guest uid is kept.
        if ( (getCurrentUser() != null) && getCurrentUser().isAnonymous()) {
            GCLogger.debug("isBind = ");
            // only whether a token is present, never the token itself
            GCLogger.debug("isBind = " + (acct.getIdToken() != null));
            linkWithCredential(activity, SelectLoginUtil.BindType.GOOGLE,credential);
        } else {
            getFirebaseAuth().signInWithCredential(credential)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Sign in success, update UI with the signed-in user's information
                                FirebaseUser user = task.getResult().getUser();
                                // The Firebase ID token of the signed-in user, not the Google
                                // token, is what the SDK server receives as IDToken.
                                String session = task.getResult().getUser().getIdToken(false).getResult().getToken();
                                // The activity is passed on so that callLogin can toast and query
                                // purchases, and so sdkLogin can finish it once the server
                                // answers.
                                sdkLogin(activity , session  ,user.getUid() , LoginType.GOOGLE.name()  );
                                UGameUtil.getInstance().onProfileSignIn( user.getUid());
                            } else {
                                // If sign in fails, display a message to the user.
                                GCLogger.debug("debug" + task.getException().getMessage());
                                // Failure is reported to the listener before the sign-in activity
                                // is closed.
                                callError(activity);
                                activity.finish();
                            }
                        }
                    });
        }
    }

    /**********
     *
     * FaceBook
     */
    public void initFaceBook (){
        mCallbackManager = CallbackManager.Factory.create();
    }

    public CallbackManager getCallbackManager(){
        if( mCallbackManager ==null){
            initFaceBook();
        }
        return mCallbackManager;
    }

    /**
     * The token is a Facebook access token; as with Google, a current anonymous user gets the
     * credential linked rather than replaced.
     */
    public void  handleFacebookAccessToken(Activity context, String token) {
        AuthCredential credential = FacebookAuthProvider.getCredential(token);

        if ( (getCurrentUser() != null) && getCurrentUser().isAnonymous()) {
            linkWithCredential(context, SelectLoginUtil.BindType.FACEBOOK,credential);
        }else{
            getFirebaseAuth().signInWithCredential(credential)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Sign in success, update UI with the signed-in user's information
                                FirebaseUser user =   task.getResult().getUser();
                                String session = task.getResult().getUser().getIdToken(false).getResult().getToken();

                                sdkLogin(context, session,user.getUid(), LoginType.FACEBOOK.name() );
                            } else {
                                // If sign in fails, display a message to the user.
                                GCLogger.debug("debug" + task.getException().getMessage());
                                callError(context);
                                context.finish();
                            }
                        }
                    });
        }
    }

    //判断已经登录
    public boolean defaultLogin(Context activityContext, String loginType) {
        // No cached Firebase user: returning false tells the caller to show the login chooser
        // instead.
        if (getCurrentUser() == null) {
            return false;
        }

        // The progress dialog stays up until callLogin or callError hides it, and they do so only
        // when a listener is set.
        SelectLoginUtil.getInstance().showProgressDialog(activityContext);
        FirebaseUser mUser =  getCurrentUser();
        // getIdToken(true) forces a refresh from Firebase, so an expired cached token is not sent
        // to the SDK server.
        mUser.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    String session = task.getResult().getToken();
                    // With a null activity, callLogin skips the purchase query and toast, and
                    // nothing is finished.
                    sdkLogin(null, session , mUser.getUid(),loginType);

                } else {
                    GCLogger.debug(task.getException());
                    callError(null);
                }
            }
        });

        // True only means a silent re-login was started; its outcome reaches the listener later.
        return true;
    }



    public void signInAnonymously(final Context context) {
        getFirebaseAuth().signInAnonymously()
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {

                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = task.getResult().getUser();
                            String session = task.getResult().getUser().getIdToken(false).getResult().getToken();
                            // No activity is passed, so a successful guest login shows no toast
                            // and runs no purchase query, while a failure still toasts through
                            // callError(context).
                            sdkLogin(null, session , user.getUid(), LoginType.GUEST.name() );
                        } else {
                            GCLogger.debug(task.getException());
                            callError(context);
                        }
                    }
                });
    }

    //登录状态下  绑定账号。 连接凭证
    public void linkWithCredential( Activity context,   SelectLoginUtil.BindType bindType ,AuthCredential credential){

        // firebaseAuthWithGoogle and handleFacebookAccessToken call this only when the current
        // user is anonymous, so getCurrentUser() is non-null for them.
        getCurrentUser().linkWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        GCLogger.debug("绑定："+task.getException());
                        // A successful link leaves the account bound but signs out of Firebase and
                        // the provider. The listener then gets success(null, null) and the cached
                        // session is cleared.
                        if (task.isSuccessful()) {
                            switch (bindType){
                                case GOOGLE:
                                    // The Activity overload is chosen here, which finishes the
                                    // activity after the Google sign-out completes.
                                    signGoogleOut( context  );
                                    break;
                                case FACEBOOK:
                                    // signFaceBookOut takes only a Context and does not finish the
                                    // activity.
                                    signFaceBookOut( context  );
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            GCLogger.debug(task.getException().getMessage());
                            callError(context);
                            context.finish();
                        }
                    }
                });
    }

    /**
     * Signs out of Firebase first, then out of the Google client, and finishes the activity only
     * once that second sign-out completes.
     */
    public void signGoogleOut(Activity activity){
        getFirebaseAuth().signOut();

        getGoogleSignInClient(activity)
                .signOut()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        callOut(activity);
                        activity.finish();
                    }
                });
    }
    /**
     * Both sign-outs return at once, so callOut runs immediately without waiting on a task.
     */
    public void signFaceBookOut(Context context){
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
        callOut(context);
    }

    /**
     * Context overload, used by SelectLoginUtil.logout; it takes the same steps as the Activity
     * version but finishes nothing.
     */
    public void signGoogleOut(Context context){
        getFirebaseAuth().signOut();
        getGoogleSignInClient(context)
                .signOut()
                .addOnCompleteListener( new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        callOut(context);
                    }
                });

    }

    /**
     * Used when a guest confirms leaving without binding; the Firebase sign-out is synchronous, so
     * callOut follows directly.
     */
    public void signInAnonymouslyOut(Context context){

        FirebaseAuth firebaseAuth = getFirebaseAuth();
        firebaseAuth.signOut();
        callOut(context);
    }
    /**
     * Reports logout as success(null, null) and clears the stored login type, session and user id.
     * With no listener registered nothing happens at all, including the clearing.
     */
    private void callOut(Context context){
        SelectLoginUtil.onLoginCallListener loginCall = SelectLoginUtil.getInstance().getOnLoginCall();
        if (loginCall != null) {
            loginCall.success(null, null);
            SharedPreferencesUtil.putString("LoginType", "", context);

            SharedPreferencesUtil.putString("session", "", context);
            SharedPreferencesUtil.putString("userID", "", context);
            UGameUtil.getInstance().onProfileSignOff();
            Toast.makeText(context, "Exit Successfully", Toast.LENGTH_SHORT).show();

            GCLogger.debug("exit successfully");

            SelectLoginUtil.getInstance().hideProgressDialog();

        }
    }

    /*********
     *
     * 登录失败回调
     */
    public void callError(Context context) {
        // With no listener set this does nothing, not even hiding the progress dialog.
        SelectLoginUtil.onLoginCallListener loginCall = SelectLoginUtil.getInstance().getOnLoginCall();
        if (loginCall != null) {
            loginCall.error();
            // A null context, as from silent re-login, skips only the toast.
            if( context!=null ) {
                Toast.makeText(context, "Login Failed", Toast.LENGTH_SHORT).show();
            }
            SelectLoginUtil.getInstance().hideProgressDialog();
        }
    }
    /**
     * Reports the Firebase uid and the SDK session to the listener; the context decides whether
     * the purchase query and toast run.
     */
    private void callLogin(Context context, String uid, String session) {
        SelectLoginUtil.onLoginCallListener loginCall = SelectLoginUtil.getInstance().getOnLoginCall();
        if (loginCall != null) {
            ///firebase uid
            loginCall.success(uid, session);
            if( context!=null ) {
                // Runs only with an activity, so silent re-login and guest login never trigger
                // this query.
                PayUtil.getInstance().queryPurchasesInApp( context);
                Toast.makeText(context, "Login Successful", Toast.LENGTH_SHORT).show();
            }

            SelectLoginUtil.getInstance().hideProgressDialog();

            GCLogger.debug("signInWithCredential:success");
        }
    }

    /***********
     *
     * 参数获取
     * @param activity
     * @param token
     */
    private void sdkLogin( final Activity activity, String token, final String uid, String loginType) {
           //保存本次登录方式
        SharedPreferencesUtil.putString("LoginType", loginType , activity);
        // A new presenter per attempt carries its own callback, so overlapping logins do not share
        // one.
        LoginPresenter login = new LoginPresenter();
        // These values come from XCKConfigure and go straight into the request, so configuration
        // must be set before any login.
        String app_id = XCKConfigure.getIntance().getAppId();
        String project_id = XCKConfigure.getIntance().getProjectId();
        String version = XCKConfigure.getIntance().getVersion();

        login.setResponseCall(new ResponseCall<BaseBean<UserBean>>() {
            @Override
            public void call(BaseBean<UserBean> data) {
                // The session and user id returned by the server replace the ones in
                // CommonParameter, which SelectLoginUtil.getSession and getUserId read.
                CommonParameter.getInstance().setSession(data.getData().session);
                CommonParameter.getInstance().setUserID(data.getData().user_data_id);

                //缓存 session  userId
                SharedPreferencesUtil.putString("session", data.getData().session , activity);
                SharedPreferencesUtil.putString("userID", data.getData().user_data_id , activity);

                // The listener is told only after the session is stored, so reading getSession
                // inside success gives the new value.
                callLogin(activity, uid, data.getData().session);
                if( activity != null ) {
                    activity.finish();
                }
            }

            // Here Firebase sign-in succeeded but the SDK server refused. The Firebase user stays
            // signed in, so the next showSelectLoginTheWay tries a silent re-login through
            // defaultLogin.
            @Override
            public void error(int code, String msg) {
                //login success,sdk error
                callError(activity);
                if( activity != null ) {
                    activity.finish();
                }
            }
        });
        login.login( project_id, app_id, token, uid, version);
    }
}
