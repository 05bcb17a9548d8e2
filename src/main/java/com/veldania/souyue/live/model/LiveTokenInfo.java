/*
 * Parcelable with no fields. writeToParcel writes nothing and createFromParcel ignores the parcel,
 * so every instance received over a binder call is a new, empty object.
 */
package com.veldania.souyue.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 宿主的登录凭证 (直播服务经 AIDL 向宿主索取).
 */
public class LiveTokenInfo implements Parcelable {

    public static final Creator<LiveTokenInfo> CREATOR = new Creator<LiveTokenInfo>() {
        @Override
        public LiveTokenInfo createFromParcel(Parcel in) {
            return new LiveTokenInfo();
        }

        @Override
        public LiveTokenInfo[] newArray(int size) {
            return new LiveTokenInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
