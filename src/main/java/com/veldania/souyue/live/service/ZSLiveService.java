/*
 * Bridges an AIDL client and LiveHttpResponse in both directions. Calls on the LiveServiceAidl
 * stub go to the LiveHttpResponse singleton with this service as argument. In onCreate this
 * service registers as LiveHttpResponse's room listener, and the listener methods here pass calls
 * on to the client's LiveCallBack. Until registerCallBack runs, or when a remote call throws
 * RemoteException, relays with a result return false or null and void relays do nothing.
 */
package com.veldania.souyue.live.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import aidl.LiveCallBack;
import aidl.LiveServiceAidl;

import com.veldania.souyue.live.LiveHttpResponse;
import com.veldania.souyue.live.model.LiveShareInfo;
import com.veldania.souyue.live.model.LiveTokenInfo;

public class ZSLiveService extends Service implements LiveHttpResponse.LiveRoomListener{
    private static final String TAG = ZSLiveService.class.getName();
    /**
     * Holds this instance from onCreate onward and is null before then.
     */
    private ZSLiveService service;
    /**
     * Only one client callback is kept; a later registerCallBack replaces the earlier one.
     */
    private LiveCallBack callBack;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Each stub method hands the service to the LiveHttpResponse singleton. release goes through
     * the static release method after calling getInstance.
     */
    IBinder binder = new LiveServiceAidl.Stub() {
        @Override
        public final void registerCallBack(LiveCallBack callBack) throws RemoteException {
            ZSLiveService.this.callBack = callBack;
        }

        @Override
        public final void startLive() throws RemoteException {
            LiveHttpResponse.getInstance().startLive(service);
        }

        @Override
        public final void stopLive() throws RemoteException {
            LiveHttpResponse.getInstance().stopLive(service);

        }

        @Override
        public final void pauseLive() throws RemoteException {
            LiveHttpResponse.getInstance().pauseLive(service);

        }

        @Override
        public final void resumeLive() throws RemoteException {
            LiveHttpResponse.getInstance().resumeLive(service);

        }

        @Override
        public final void exitLive() throws RemoteException {
            LiveHttpResponse.getInstance().exitLive(service);
        }

        @Override
        public final void release() throws RemoteException {
            LiveHttpResponse.getInstance();
            LiveHttpResponse.release(service);

        }
    };

    @Override
    public void onCreate() {
        service = this;
        super.onCreate();
        Log.e(TAG,"onCreate");
        // Registering here makes LiveHttpResponse call this service's listener methods, which
        // relay to the client.
        LiveHttpResponse.getInstance().registerListener(this);
    }

    @Override
    public final void startLive(Context context) {
        if(callBack != null){
            try {
                callBack.startLive();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean isRecording()  {
        if(callBack != null){
            try {
                return callBack.isRecording();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public final void shareLive(LiveShareInfo shareInfo) {
        if(callBack != null){
            try {
                 callBack.shareLive(shareInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final LiveTokenInfo getTokenInfo(){
        if(callBack != null){
            try {
                return callBack.getTokenInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final boolean openLiveRoom(Context context, String url,String title,boolean isSecret){
        if(callBack != null){
            try {
                return callBack.openLiveRoom(url,title,isSecret);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public final boolean sendBody(String bodyString) {
        if(callBack != null){
            try {
                return callBack.sendBody(bodyString);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public final boolean joinRoom(Context context, long userId) {
        if(callBack != null){
            try {
                return callBack.joinRoom(userId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
