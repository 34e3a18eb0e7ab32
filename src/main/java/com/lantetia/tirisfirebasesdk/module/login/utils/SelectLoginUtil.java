/*
 * Drives the login UI: it shows the login or bind chooser, dispatches each button to a Google or
 * Facebook sign-in activity or a guest sign-in, and handles logout by the stored login type. It
 * holds the single listener that FireBaseUtil reports success and errors to. It also holds a
 * progress dialog that sign-in starts and FireBaseUtil's callbacks hide. One button handler serves
 * both choosers, and isGuest decides whether Google and Facebook mean signing in or binding to the
 * current guest account.
 */
package com.lantetia.tirisfirebasesdk.module.login.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.lantetia.tirisfirebasesdk.R;
import com.lantetia.tirisfirebasesdk.module.config.CommonParameter;
import com.lantetia.tirisfirebasesdk.module.login.activity.FacebookLoginActivity;
import com.lantetia.tirisfirebasesdk.module.login.activity.GoogleSignInActivity;
import com.lantetia.tirisfirebasesdk.module.login.dialog.CommonBaseDialog;

public class SelectLoginUtil {
    /**
     * Last chooser shown; replaced each time showSelectLoginTheWayOrBind shows one.
     */
    private CommonBaseDialog commonBaseDialog = null;
    /**
     * The single listener FireBaseUtil reports to; setting another replaces it, and while it is
     * null, logins and logouts report nothing.
     */
    private onLoginCallListener mOnLoginCall;
    /**
     * In bindAccount, GUEST means signing the guest out without binding.
     */
    public enum BindType{
        GOOGLE,FACEBOOK, GUEST,MOBILE
    }

    /********************************single** *****/
    static SelectLoginUtil selectLoginDialogUtil;

    private SelectLoginUtil() {
    }

    public static SelectLoginUtil getInstance() {
        if (selectLoginDialogUtil == null) {
            synchronized (SelectLoginUtil.class) {
                if (selectLoginDialogUtil == null) {
                    selectLoginDialogUtil = new SelectLoginUtil();
                }
            }
        }
        return selectLoginDialogUtil;
    }
    /********************************single** *****/
    private final LoadDialogUtil progressDialogUtil = new LoadDialogUtil();

    /**
     * Empty when no login was stored or after logout cleared it.
     */
    public String getLoginType(Context context){
        return SharedPreferencesUtil.getString("LoginType", "", context);
    }

    /**
     * When isGuest is true, the bind chooser for a guest is shown. When false, silent re-login with
     * the cached Firebase user is tried first, and the login chooser appears only if there is
     * none.
     */
    private void showSelectLoginTheWayOrBind(final Context context, final boolean isGuest){
        String loginType = getLoginType(context);
        // For a non-guest, defaultLogin starts a silent re-login and returns true when a Firebase
        // user exists, which leads to the empty branch. Guests always get the bind chooser.
        if( isGuest == false && FireBaseUtil.getInstance().defaultLogin(context,loginType)){

        }else {
            // One listener and one button list serve both layouts; selectLogin uses isGuest to
            // decide what each button means.
            commonBaseDialog = CommonBaseDialog.showDialog(context, isGuest ? R.layout.dialog_select_bind : R.layout.dialog_select_login)
                    .setDialogLocation(Gravity.CENTER, 50, 0, 50, 0)
                    .setOnTouchOutside(true)
                    .setViewListener(new CommonBaseDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, int id) {
                            // Dismissed before dispatch, so the next popup or activity opens with
                            // no chooser on screen.
                            dialog.dismiss();
                            selectLogin(context, id, isGuest);
                        }
                    }, R.id.tv_cancel, R.id.tv_facebook, R.id.tv_google, R.id.tv_guest, R.id.tv_mobile);
            commonBaseDialog.show();
        }
    }

    /********
     * 退出登录
     * @param context
     */
    public void logout(Context context){
        // No Firebase user means there is nothing to sign out, and the listener is not called.
        if(FireBaseUtil.getInstance().getCurrentUser() == null){
            return;
        }
        String loginType = getLoginType(context);
        if( FireBaseUtil.LoginType.GOOGLE.name().equals( loginType ) ){
            FireBaseUtil.getInstance().signGoogleOut(context);
        }else if( FireBaseUtil.LoginType.FACEBOOK.name().equals( loginType ) ){
            FireBaseUtil.getInstance().signFaceBookOut(context);
        }else if( FireBaseUtil.LoginType.GUEST.name().equals( loginType ) ){
            // A guest is not signed out directly: the bind chooser lets the user bind an account
            // or confirm leaving through cancel. Any other stored type, including an empty one,
            // does nothing.
            showSelectLoginTheWayOrBind(context,true);
        }
    }

    /********
     *
     * 游客登录
     * @param context
     */
    public void signInAnonymously(Context context){
        FireBaseUtil.getInstance().signInAnonymously(context);
    }
    //选择账号登录
    public void showSelectLoginTheWay(final Context context){
        showSelectLoginTheWayOrBind(context,false);
    }

    private void selectLogin(final Context context, int id, boolean isGuest) {
        // Guest branches are tested first; otherwise the plain tv_facebook and tv_google branches
        // would also catch bind clicks.
        if( isGuest && id==R.id.tv_facebook ){
            showPopupDialog(context, BindType.FACEBOOK ,context.getString(R.string.bind_facebook),context.getString(R.string.confirm_bind_facebook));
        }else if(isGuest && id==R.id.tv_google ){
            showPopupDialog(context,BindType.GOOGLE,context.getString(R.string.bind_google),context.getString(R.string.confirm_bind_google));
        }else if ( id==R.id.tv_facebook){
            Intent intent = new Intent(context, FacebookLoginActivity.class);
            // Sign-in passes 9001 in the "type" extra, while bindAccount sends 9003 to the same
            // activity.
            intent.putExtra("type", 9001);
            context.startActivity(intent);
            // FireBaseUtil hides this dialog when the sign-in ends, through callLogin or
            // callError.
            showProgressDialog(context);
        }else if (id==R.id.tv_google){
            Intent intent = new Intent(context, GoogleSignInActivity.class);
            intent.putExtra("type", 9001);
            context.startActivity(intent);
            showProgressDialog(context);
        }else if ( id==R.id.tv_guest){
            signInAnonymously(context);
            showProgressDialog(context);
        }else if ( id==R.id.tv_mobile){
            // The mobile button takes the same anonymous sign-in path as the guest button.
            signInAnonymously(context);
            showProgressDialog(context);

        }else if ( isGuest && id==R.id.tv_cancel){
            // Cancel in the bind chooser; confirming signs out of Firebase and reports logout.
            showPopupDialog(context, BindType.GUEST,context.getString(R.string.unbind),context.getString(R.string.determine_the_no_binding_account));
        }else if ( id==R.id.tv_cancel){
            // Cancel in the login chooser fails the login.
            FireBaseUtil.getInstance().callError(context);
        }
    }

    /**
     * Confirm runs bindAccount before dismissing; cancel only dismisses, leaving the guest signed
     * in.
     */
    private void showPopupDialog(final Context context, final BindType bindType , String title, String messageStr){

        CommonBaseDialog.showDialog(context,R.layout.popup_dialog)
                .setText(R.id.common_dialog_title_tv,title)
                .setText(R.id.common_dialog_confirm_tv, context.getString(R.string.confirm))
                .setText(R.id.common_dialog_cancel_tv, context.getString(R.string.cancel) )
                .setDialogLocation(Gravity.CENTER, 50, 0, 50, 0)
                .setText(R.id.common_dialog_message_tv,messageStr)
                .setViewListener(new CommonBaseDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int id) {
                        if( id == R.id.common_dialog_confirm_tv) {
                            bindAccount(context, bindType);
                        }
                        dialog.dismiss();
                    }
                }, R.id.common_dialog_confirm_tv, R.id.common_dialog_cancel_tv)
                .show();
    }

    /*********
     * 绑定账号
     * @param context
     * @param bindType
     */
    private void bindAccount(final Context context,final BindType bindType){
        //绑定
        Intent intent = new Intent();
        switch (bindType){
            case GOOGLE:
                intent.setClass(context, GoogleSignInActivity.class);
                intent.putExtra("type", 9003);
                context.startActivity(intent);
                break;
            case FACEBOOK:
                intent.setClass(context, FacebookLoginActivity.class);
                intent.putExtra("type", 9003);
                context.startActivity(intent);
                break;
            case GUEST:
                // Signs out and reports logout through the listener, leaving the guest account
                // unbound.
                FireBaseUtil.getInstance().signInAnonymouslyOut(context);
             break;
            default:
                break;
        }

    }

    /**
     * Returns this so the listener can be set and a chooser shown in one chain.
     */
    public  SelectLoginUtil  setOnLoginCall(onLoginCallListener loginListener){
        this.mOnLoginCall  =   loginListener;
        return this;
    }

    public  onLoginCallListener  getOnLoginCall(){
        return   this.mOnLoginCall ;
    }

    /**
     * success(null, null) signals logout; a login passes the Firebase uid and the SDK session.
     */
    public interface onLoginCallListener{
        void success(String uid,String session);
        void error();
    }

    public FirebaseUser getCurrentUser(){
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /**
     * Set by FireBaseUtil after a successful SDK login; getUserId reads the same holder.
     */
    public String getSession(){
       return CommonParameter.getInstance().getSession();
    }
    public String getUserId(){
        return CommonParameter.getInstance().getUserID();
    }

    public void showProgressDialog(Context context){
        if (progressDialogUtil != null) {
            progressDialogUtil.showProgressDialog(context);
        }
    }

    public void hideProgressDialog(){
        if (progressDialogUtil != null) {
            progressDialogUtil.hideProgressDialog();
        }
    }

}
