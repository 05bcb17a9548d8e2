/*
 * Defines the control calls a host sends to a live service across processes: registering a
 * callback and the start, stop, pause, resume, exit and release steps. The Stub dispatches
 * transaction codes to the abstract methods, and the Proxy packs each call into a parcel with the
 * interface token. None of the calls returns a value, so each reply carries only the exception
 * status. registerCallBack sends the callback's binder, which the service side turns back into a
 * LiveCallBack through that interface's asInterface.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 宿主进程控制直播模块的 AIDL 接口 (aidl 工具生成的 Java 形式): Stub 由 ZSLiveService 实现, asInterface
 * 在别的进程得到 Proxy.
 */
public interface LiveServiceAidl extends IInterface {

	void registerCallBack(LiveCallBack callBack) throws RemoteException;

	void startLive() throws RemoteException;

	void stopLive() throws RemoteException;

	void pauseLive() throws RemoteException;

	void resumeLive() throws RemoteException;

	void exitLive() throws RemoteException;

	void release() throws RemoteException;

	/** 直播服务实现的一端 */
	abstract class Stub extends Binder implements LiveServiceAidl {

		private static final String DESCRIPTOR = "aidl.LiveServiceAidl";
		/**
		 * Consecutive codes from FIRST_CALL_TRANSACTION. onTransact treats REGISTER_CALL_BACK to
		 * RELEASE as one range, and the Proxy sends these same values.
		 */
		static final int REGISTER_CALL_BACK = FIRST_CALL_TRANSACTION;
		static final int START_LIVE = FIRST_CALL_TRANSACTION + 1;
		static final int STOP_LIVE = FIRST_CALL_TRANSACTION + 2;
		static final int PAUSE_LIVE = FIRST_CALL_TRANSACTION + 3;
		static final int RESUME_LIVE = FIRST_CALL_TRANSACTION + 4;
		static final int EXIT_LIVE = FIRST_CALL_TRANSACTION + 5;
		static final int RELEASE = FIRST_CALL_TRANSACTION + 6;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static LiveServiceAidl asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof LiveServiceAidl) {
				return (LiveServiceAidl) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Out-of-range codes fall back to Binder's default handling.
			if (code < REGISTER_CALL_BACK || code > RELEASE) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
				case REGISTER_CALL_BACK:
					// A null binder gives a null callback, since asInterface returns null for it.
					registerCallBack(LiveCallBack.Stub.asInterface(data.readStrongBinder()));
					break;
				case START_LIVE:
					startLive();
					break;
				case STOP_LIVE:
					stopLive();
					break;
				case PAUSE_LIVE:
					pauseLive();
					break;
				case RESUME_LIVE:
					resumeLive();
					break;
				case EXIT_LIVE:
					exitLive();
					break;
				// Only RELEASE lands here after the range check.
				default:
					release();
					break;
			}
			// Written after every handled call so that the Proxy's readException sees success.
			reply.writeNoException();
			return true;
		}

		/** 别的进程里的一端: 调用经 Binder 送到 Stub */
		private static final class Proxy implements LiveServiceAidl {

			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * The binder argument is written only for REGISTER_CALL_BACK; other codes pass null
			 * and send just the token. Both parcels are recycled whether the call succeeds or
			 * throws.
			 */
			private void call(int code, IBinder argument) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (code == REGISTER_CALL_BACK) {
						data.writeStrongBinder(argument);
					}
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void registerCallBack(LiveCallBack callBack) throws RemoteException {
				// A null callback is sent as a null binder instead of calling asBinder on it.
				call(REGISTER_CALL_BACK, callBack == null ? null : callBack.asBinder());
			}

			@Override
			public void startLive() throws RemoteException {
				call(START_LIVE, null);
			}

			@Override
			public void stopLive() throws RemoteException {
				call(STOP_LIVE, null);
			}

			@Override
			public void pauseLive() throws RemoteException {
				call(PAUSE_LIVE, null);
			}

			@Override
			public void resumeLive() throws RemoteException {
				call(RESUME_LIVE, null);
			}

			@Override
			public void exitLive() throws RemoteException {
				call(EXIT_LIVE, null);
			}

			@Override
			public void release() throws RemoteException {
				call(RELEASE, null);
			}
		}
	}
}
