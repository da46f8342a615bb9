package com.calribex.utility;

import android.content.Context;

import com.calribex.interfaces.RunTimePermissionListners;

/**
 * Class : AppSingleton.java
 * Use : This Class holds a shared Context and the runtime permission listener.
 **/

public class AppSingleton {
    private static AppSingleton mAppSingletonInstance= null;
    /**
     * This starts null and is assigned directly by callers.
     */
    public Context mContext;
    public RunTimePermissionListners runTimePermissionListners;

    /**
     * Synchronized so that two threads calling at the same moment still share a single instance.
     */
    public static synchronized AppSingleton getInstance(){
        if(null == mAppSingletonInstance){
            mAppSingletonInstance = new AppSingleton();
        }
        return mAppSingletonInstance;
    }

    private AppSingleton() {
    }



}
