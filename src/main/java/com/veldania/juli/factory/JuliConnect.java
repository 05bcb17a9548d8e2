/*
 * Keeps one shared instance that passes setup to JuliInit.init and teardown to
 * JuliInit.destoryApp, with no state of its own beyond that instance.
 */
package com.veldania.juli.factory;

import android.content.Context;
import android.util.Log;

import com.veldania.juli.application.JuliInit;

public class JuliConnect {

    private static JuliConnect juliConnect;

    /**
     * The second check, under the class lock, stops two first callers arriving together from both
     * creating an instance.
     */
    public static JuliConnect getInstance(){
        if(juliConnect == null){
            synchronized (JuliConnect.class){
                if(juliConnect == null){
                    juliConnect = new JuliConnect();
                }
            }
        }
        return  juliConnect;
    }

    private JuliConnect() {

    }

    public void connectJuli(Context context, String appId, String tk, int platform) {
        JuliInit.init(context, appId, tk, platform);
        // Logs a fixed version tag at error level after every init.
        Log.e("JULI_init", "Version:2017-12-28-17-42");
    }

    public void disConnectJuli() {
        JuliInit.destoryApp();
    }

}
