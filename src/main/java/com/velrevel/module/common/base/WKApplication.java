/*
 * Application subclass that stores itself as a static instance in onCreate, derives the package
 * type from the running package name, and passes the context and a resource-defined version type
 * to the utility configuration before setting up logging. The static accessors return null until
 * onCreate has run. Logging reads a saved level from shared preferences, so the static default of
 * Log.DEBUG only applies when no level has been stored.
 */
package com.velrevel.module.common.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.velrevel.enums.PackageTypeEnum;
import com.velrevel.module.common.R;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.FileUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.WKUtilConfig;
import com.velrevel.util.log.SKLog;

/**
 * 自定义应用
 *
 */

public class WKApplication extends Application {
    /**
     * Default log level; initLogConfigure replaces it with the stored value, if there is one.
     */
    public static int SKLOGLEVEL = Log.DEBUG;

    public static PackageTypeEnum packageType = PackageTypeEnum.VELREVEL;


    public static WKApplication getIns() {
        return sInstance;
    }

    /**
     * 获取Context
     * @return Context
     */
    public static Context getContext() {
        // Returns the Application instance itself.
        return sInstance;
    }

    private static WKApplication sInstance = null;
    private static Context mContext;
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance= this;
        mContext = this;
       packageType = PackageTypeEnum.getEnum(getPackageName());

        // Only these two exact package names turn on the scan-TV flag; any other package leaves it
        // as it was.
        if (getPackageName().equals("com.velrevel.scands") || getPackageName().equals("com.velrevel.scantv")) {

            ApplicationUtil.scanTV = true;
        }

        new WKUtilConfig()
                .setContext(this)
                .setVersionType(this.getResources().getInteger(R.integer.default_version_type));

        WKUtilConfig config = new WKUtilConfig();
        config.setContext(this);

        //初始化日志配置
        initLogConfigure();

    }

    public void initLogConfigure() {
        // Uses the current static value as the fallback, so a missing preference keeps Log.DEBUG.
        SKLOGLEVEL = SKSharePerfance.getInstance().getInt("SKLOGLEVEL", SKLOGLEVEL);
        SKLog
                .configure(true, SKLOGLEVEL, FileUtils.getExternalStoragePath() + "/Log/", 15);
        SKLog.processGlobalException(this);
    }
}
