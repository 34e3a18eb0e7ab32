/*
 * Stores the SDK configuration in one shared instance and starts the SDK's services when it is
 * built. Builder writes every option straight into that shared instance, so getIntance() sees the
 * values as soon as they are set. build() then passes the shared instance to the private copying
 * constructor, which creates a second object, copies the fields, and runs the init calls in order:
 * analytics, logging, the merged SDK, Adjust, the server and pending purchases. Getters read
 * whichever instance they are called on; setters change only the field and rerun no init.
 */
package com.lantetia.tirisfirebasesdk.module.config;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;
import com.lantetia.tirisfirebasesdk.module.adjust.AdjustConfigUtil;
import com.lantetia.tirisfirebasesdk.module.login.presenter.InitPresenter;
import com.lantetia.tirisfirebasesdk.module.login.utils.logs.BaseLog;
import com.lantetia.tirisfirebasesdk.module.login.utils.logs.GCLogger;
import com.lantetia.tirisfirebasesdk.module.pay.utils.PayUtil;
import com.lantetia.tirisfirebasesdk.module.ugame.UGameUtil;

import java.util.HashMap;

public class XCKConfigure {
    private String mFireBaseRequestIdToken;


    private boolean mIsSignInWith;
    private Context mContext;
    private String mAppId;
    private String mProjectId;
    private String mVersion;
    private boolean mIsLog;

    /**
     * Defaults to true and is handed to the Adjust init at build time.
     */
    private boolean isReleaseUrl=true;
    private String appToken;
    private HashMap eventTokenMap;

    /**
     * Called only from build(), so every init here runs again on each build() call.
     * UMGameAgent.init reads the source's context because this object's fields are still unset at
     * that point. The merged SDK key joins project and app id with an underscore, e.g. "p1" and
     * "a1" give "p1_a1".
     */
    private XCKConfigure(XCKConfigure xckConfigure) {
        UMGameAgent.init(xckConfigure.mContext);
        this.mIsSignInWith = xckConfigure.mIsSignInWith;
        this.mFireBaseRequestIdToken = xckConfigure.mFireBaseRequestIdToken;
        this.mIsLog = xckConfigure.mIsLog;
        this.mContext = xckConfigure.mContext;
        this.mAppId = xckConfigure.mAppId;
        this.mProjectId = xckConfigure.mProjectId;
        this.mVersion = xckConfigure.mVersion;
        this.isReleaseUrl=xckConfigure.isReleaseUrl;
        this.appToken=xckConfigure.appToken;
        this.eventTokenMap=xckConfigure.eventTokenMap;

        // The log flags are set before the init calls below, so those calls run with the chosen
        // setting.
        BaseLog.isLog= mIsLog;
        GCLogger.init(mIsLog);
        //融合sdk初始化
        UGameUtil.getInstance().init(mContext, mProjectId + "_" + mAppId);
        //初始化adjust
        AdjustConfigUtil.getInstance().init(mContext,appToken,eventTokenMap,isReleaseUrl);
        //服务端初始化
        new InitPresenter().init(mProjectId,mAppId,mVersion);
        //获取未完成订单
        PayUtil.getInstance().queryPurchasesInApp(mContext);
    }

    private XCKConfigure() {
    }

    private static XCKConfigure xckConfigure;

    public static XCKConfigure getIntance() {
        if (xckConfigure == null) {
            synchronized (XCKConfigure.class) {
                if (xckConfigure == null) {
                    xckConfigure = new XCKConfigure();
                }
            }
        }
        return xckConfigure;
    }

    public String getFireBaseRequestIdToken() {
        return mFireBaseRequestIdToken;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isSignInWith() {
        return mIsSignInWith;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public String getVersion() {
        return mVersion;
    }

    public boolean isIsLog() {
        return mIsLog;
    }

    /**
     * Changing the flag after build() does not reach BaseLog or GCLogger, which received it in the
     * constructor.
     */
    public void setmIsLog(boolean mIsLog) {
        this.mIsLog = mIsLog;
    }

    public boolean isReleaseUrl() {
        return isReleaseUrl;
    }

    public void setReleaseUrl(boolean releaseUrl) {
        isReleaseUrl = releaseUrl;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public HashMap geteventTokenMap() {
        return eventTokenMap;
    }

    public void seteventTokenMap(HashMap map) {
        this. eventTokenMap=map;
    }

    public static class Builder {
        private XCKConfigure xckConfigure;

        /**
         * Takes the shared instance, so a Builder that is never built still changes the values
         * getIntance() returns.
         */
        public Builder() {
            xckConfigure = XCKConfigure.getIntance();
        }

        public Builder isSignInWith(boolean signInWith) {
            xckConfigure.mIsSignInWith = signInWith;
            return this;
        }

        public Builder setContext(Context context) {
            xckConfigure.mContext = context;
            return this;
        }

        public Builder setFireBaseRequestIdToken(String fireBaseRequestIdToken) {
            xckConfigure.mFireBaseRequestIdToken = fireBaseRequestIdToken;
            return this;
        }

        /**
         * The version goes through setVersion, so both paths store it the same way.
         */
        public Builder setProjectIdAndAppIdAndVersion(String projectId, String appId, String version) {
            xckConfigure.mProjectId = projectId;
            xckConfigure.mAppId = appId;
            setVersion(version);
            return this;
        }

        public Builder setVersion(String version) {
            xckConfigure.mVersion = version;
            return this;
        }

        /**
         * Keeps the caller's map reference rather than a copy, so later changes to that map show
         * through geteventTokenMap.
         */
        public Builder setAdjust(String appToken, HashMap eventTokenMap) {
            xckConfigure.eventTokenMap = eventTokenMap;
            xckConfigure.appToken = appToken;
            return this;
        }



        public Builder isLog(boolean islog) {
            xckConfigure.mIsLog = islog;
            return this;
        }

        public Builder isReleaseUrl(boolean isReleaseUrl) {
            xckConfigure.isReleaseUrl = isReleaseUrl;
            return this;
        }

        /**
         * Returns the newly built object, not the shared one. The two hold the same values at this
         * moment, but setters called afterward on either do not reach the other.
         */
        public XCKConfigure build() {
            XCKConfigure configure = new XCKConfigure(xckConfigure);
            return configure;
        }

    }


}
