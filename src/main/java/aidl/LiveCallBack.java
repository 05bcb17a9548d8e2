/*
 * Defines the calls a live module makes back into its host across processes, with a Binder Stub
 * that unpacks each transaction and a Proxy that packs it. Each method has a fixed transaction
 * code counted from FIRST_CALL_TRANSACTION. Both sides must write and read arguments in the same
 * order for a call to work. asInterface returns the local object when the binder lives in the same
 * process and otherwise wraps it in a Proxy. Parcelable arguments and results are prefixed with an
 * int flag: 1 means present and 0 means null.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.veldania.souyue.live.model.LiveShareInfo;
import com.veldania.souyue.live.model.LiveTokenInfo;

/**
 * 宿主进程为直播模块做事的 AIDL 接口 (aidl 工具生成的 Java 形式): Stub 由宿主实现, asInterface 在别的进程
 * 得到 Proxy.
 */
public interface LiveCallBack extends IInterface {

	void startLive() throws RemoteException;

	boolean isRecording() throws RemoteException;

	void shareLive(LiveShareInfo shareInfo) throws RemoteException;

	LiveTokenInfo getTokenInfo() throws RemoteException;

	boolean openLiveRoom(String url, String title, boolean isSecret) throws RemoteException;

	boolean sendBody(String body) throws RemoteException;

	boolean joinRoom(long userId) throws RemoteException;

	/** 宿主实现的一端 */
	abstract class Stub extends Binder implements LiveCallBack {

		/**
		 * The Proxy writes this as the interface token and the Stub checks it with
		 * enforceInterface, so both ends must use the same string.
		 */
		private static final String DESCRIPTOR = "aidl.LiveCallBack";
		/**
		 * The codes are consecutive, and onTransact relies on START_LIVE through JOIN_ROOM forming
		 * one range.
		 */
		static final int START_LIVE = FIRST_CALL_TRANSACTION;
		static final int IS_RECORDING = FIRST_CALL_TRANSACTION + 1;
		static final int SHARE_LIVE = FIRST_CALL_TRANSACTION + 2;
		static final int GET_TOKEN_INFO = FIRST_CALL_TRANSACTION + 3;
		static final int OPEN_LIVE_ROOM = FIRST_CALL_TRANSACTION + 4;
		static final int SEND_BODY = FIRST_CALL_TRANSACTION + 5;
		static final int JOIN_ROOM = FIRST_CALL_TRANSACTION + 6;

		public Stub() {
			// Registers this object under the descriptor, so queryLocalInterface in asInterface
			// finds it within the same process.
			attachInterface(this, DESCRIPTOR);
		}

		public static LiveCallBack asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// A same-process binder yields the Stub itself, so calls skip parceling entirely.
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof LiveCallBack) {
				return (LiveCallBack) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Answers the framework's descriptor query before the range check.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside the call range go to Binder's default handling.
			if (code < START_LIVE || code > JOIN_ROOM) {
				return super.onTransact(code, data, reply, flags);
			}
			// Throws SecurityException when the caller's token does not match the descriptor.
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
				case START_LIVE:
					startLive();
					reply.writeNoException();
					break;
				case IS_RECORDING:
					boolean recording = isRecording();
					reply.writeNoException();
					reply.writeInt(recording ? 1 : 0);
					break;
				case SHARE_LIVE:
					// The presence flag is read first; 0 means the host receives null.
					shareLive(data.readInt() != 0 ? LiveShareInfo.CREATOR.createFromParcel(data) : null);
					reply.writeNoException();
					break;
				case GET_TOKEN_INFO:
					LiveTokenInfo token = getTokenInfo();
					reply.writeNoException();
					if (token != null) {
						reply.writeInt(1);
						token.writeToParcel(reply, 0);
					} else {
						reply.writeInt(0);
					}
					break;
				case OPEN_LIVE_ROOM:
					// Arguments are read in the order the Proxy wrote them: url, title, then the
					// secret flag as an int.
					boolean opened = openLiveRoom(data.readString(), data.readString(), data.readInt() != 0);
					reply.writeNoException();
					reply.writeInt(opened ? 1 : 0);
					break;
				case SEND_BODY:
					boolean sent = sendBody(data.readString());
					reply.writeNoException();
					reply.writeInt(sent ? 1 : 0);
					break;
				// Only JOIN_ROOM reaches here, since the range check above excludes every other
				// code.
				default:
					boolean joined = joinRoom(data.readLong());
					reply.writeNoException();
					reply.writeInt(joined ? 1 : 0);
					break;
			}
			return true;
		}

		/** 别的进程里的一端: 调用经 Binder 送到 Stub */
		private static final class Proxy implements LiveCallBack {

			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Sends a two-way transaction and rethrows any exception the Stub wrote. On success
			 * the caller owns the reply and must recycle it, while data is recycled here on both
			 * the success and the RemoteException path.
			 */
			private Parcel call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					remote.transact(code, data, reply, 0);
					reply.readException();
					return reply;
				} catch (RemoteException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			/**
			 * Every call's data begins with the interface token that the Stub's enforceInterface
			 * checks.
			 */
			private Parcel request() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			private boolean callBoolean(int code, Parcel data) throws RemoteException {
				Parcel reply = call(code, data);
				// Booleans travel as ints, and any non-zero value reads as true.
				boolean result = reply.readInt() != 0;
				reply.recycle();
				return result;
			}

			@Override
			public void startLive() throws RemoteException {
				// The reply carries no value but is still read for an exception before being
				// recycled.
				call(START_LIVE, request()).recycle();
			}

			@Override
			public boolean isRecording() throws RemoteException {
				return callBoolean(IS_RECORDING, request());
			}

			@Override
			public void shareLive(LiveShareInfo shareInfo) throws RemoteException {
				Parcel data = request();
				if (shareInfo != null) {
					data.writeInt(1);
					shareInfo.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				call(SHARE_LIVE, data).recycle();
			}

			@Override
			public LiveTokenInfo getTokenInfo() throws RemoteException {
				Parcel reply = call(GET_TOKEN_INFO, request());
				// A 0 flag from the Stub means there is no token info, and null is returned.
				LiveTokenInfo token = reply.readInt() != 0 ? LiveTokenInfo.CREATOR.createFromParcel(reply) : null;
				reply.recycle();
				return token;
			}

			@Override
			public boolean openLiveRoom(String url, String title, boolean isSecret) throws RemoteException {
				Parcel data = request();
				data.writeString(url);
				data.writeString(title);
				data.writeInt(isSecret ? 1 : 0);
				return callBoolean(OPEN_LIVE_ROOM, data);
			}

			@Override
			public boolean sendBody(String body) throws RemoteException {
				Parcel data = request();
				data.writeString(body);
				return callBoolean(SEND_BODY, data);
			}

			@Override
			public boolean joinRoom(long userId) throws RemoteException {
				Parcel data = request();
				data.writeLong(userId);
				return callBoolean(JOIN_ROOM, data);
			}
		}
	}
}
