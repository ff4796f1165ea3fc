/*
 * Defines a Binder callback that carries one event string between processes. A holder of an
 * IBinder gets an ISurveyEventCallback from Stub.asInterface: the object itself when it is in the
 * same process, otherwise a Proxy. The Proxy writes the interface token and the string into a
 * Parcel and transacts code 1. Stub.onTransact checks the token, reads the string back and calls
 * the implementation's onShowEvent.
 */
package aero.panasonic.inflight.services.ifeservice.aidl.surveys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISurveyEventCallback extends IInterface
{
	void onShowEvent(String eventData) throws RemoteException;

	public abstract class Stub extends Binder implements ISurveyEventCallback
	{
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback";

		/**
		 * Proxy and onTransact both use this code, so the two ends must agree on the number.
		 */
		static final int TRANSACTION_onShowEvent = 1;

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static ISurveyEventCallback asInterface(IBinder obj)
		{
			if (obj == null)
				return null;
			IInterface ii = obj.queryLocalInterface(DESCRIPTOR);
			if ((ii != null) && (ii instanceof ISurveyEventCallback))
				return (ISurveyEventCallback) ii;
			return new Proxy(obj);
		}

		public IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch(code)
			{
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_onShowEvent:
				{
					data.enforceInterface(DESCRIPTOR);
					// Reads exactly what Proxy.onShowEvent wrote after the token, so the write
					// order and the read order must stay the same.
					onShowEvent(data.readString());
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISurveyEventCallback
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				this.mRemote = remote;
			}

			public IBinder asBinder()
			{
				return this.mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			public void onShowEvent(String eventData) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(eventData);
					this.mRemote.transact(TRANSACTION_onShowEvent, data, reply, 0);
					// Flags 0 makes this a two-way call that waits for the reply, so readException
					// can rethrow an exception raised by the receiving implementation.
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
