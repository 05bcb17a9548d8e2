/*
 * Parcelable with no fields. writeToParcel writes nothing and createFromParcel returns a new
 * instance without reading, so the two sides stay in step and the parcel form is empty.
 */
package com.veldania.souyue.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享一个直播的请求 (直播服务经 AIDL 交给宿主).
 */
public class LiveShareInfo implements Parcelable {

    public static final Creator<LiveShareInfo> CREATOR = new Creator<LiveShareInfo>() {
        @Override
        public LiveShareInfo createFromParcel(Parcel in) {
            return new LiveShareInfo();
        }

        @Override
        public LiveShareInfo[] newArray(int size) {
            return new LiveShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
