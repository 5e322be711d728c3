/*
 * Loads a native library as soon as the application process is created.
 */
package com.fenmebex.qmqs.egame;

import android.app.Application;

public class migu extends Application {
    @Override
    public void onCreate() {

        System.loadLibrary("megjb");
    }
}
