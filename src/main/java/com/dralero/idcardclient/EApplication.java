/*
 * Keeps the application Context in a static field set in onCreate, so getAppContext returns null
 * until the Application has been created.
 */
package com.dralero.idcardclient;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：保存全局 Context，供没有 Activity 的地方（如 WebJavaInterface）读取 SharedPreferences。
 */
public class EApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
