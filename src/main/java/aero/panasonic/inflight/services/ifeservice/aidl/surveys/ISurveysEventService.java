/*
 * Defines the Binder interface through which a client, identified by an int id, registers or
 * unregisters as survey event controller and subscribes or unsubscribes an ISurveyEventCallback.
 * Stub.asInterface returns the local object in the same process and a Proxy otherwise. Each Proxy
 * method writes the interface token, the id and, except for unregister, the callback's binder. It
 * then makes a synchronous transact and rethrows any exception the remote side reported.
 * Stub.onTransact reads the same fields in the same order and turns the binder back into a
 * callback through ISurveyEventCallback.Stub.asInterface before calling the implementation.
 */
package aero.panasonic.inflight.services.ifeservice.aidl.surveys;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISurveysEventService extends IInterface
{
	void registerSurveyEventController(int clientId, ISurveyEventCallback eventCallback) throws RemoteException;
	void unregisterSurveyEventController(int clientId) throws RemoteException;

	void subscribeSurveyEvent(int clientId, ISurveyEventCallback eventCallback) throws RemoteException;
	void unsubscribeSurveyEvent(int clientId, ISurveyEventCallback eventCallback) throws RemoteException;

	public abstract class Stub extends Binder implements ISurveysEventService
	{
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveysEventService";

		/**
		 * Proxy and onTransact share these codes; they are not in declaration order (unregister is
		 * 4), and both ends must use the same numbers.
		 */
		static final int TRANSACTION_registerSurveyEventController = 1;
		static final int TRANSACTION_subscribeSurveyEvent = 2;
		static final int TRANSACTION_unsubscribeSurveyEvent = 3;
		static final int TRANSACTION_unregisterSurveyEventController = 4;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		public static ISurveysEventService asInterface(IBinder obj)
		{
			if (obj == null)
				return null;
			IInterface ii = obj.queryLocalInterface(DESCRIPTOR);
			if ((ii != null) && (ii instanceof ISurveysEventService))
				return (ISurveysEventService) ii;
			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch(code)
			{
				// Answers the framework's interface query with the descriptor, without checking a
				// token.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_registerSurveyEventController:
				{
					data.enforceInterface(DESCRIPTOR);
					// A null binder read here becomes a null callback, matching the Proxy, which
					// sends null for a null callback.
					registerSurveyEventController(data.readInt(), ISurveyEventCallback.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregisterSurveyEventController:
				{
					data.enforceInterface(DESCRIPTOR);
					// Only the id is read, because the Proxy sends no callback for unregister.
					unregisterSurveyEventController(data.readInt());
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_subscribeSurveyEvent:
				{
					data.enforceInterface(DESCRIPTOR);
					subscribeSurveyEvent(data.readInt(), ISurveyEventCallback.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unsubscribeSurveyEvent:
				{
					data.enforceInterface(DESCRIPTOR);
					unsubscribeSurveyEvent(data.readInt(), ISurveyEventCallback.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				}
			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISurveysEventService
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

			public void registerSurveyEventController(int clientId, ISurveyEventCallback eventCallback)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(clientId);
					// A null callback is sent as a null binder, which avoids calling asBinder() on
					// null.
					data.writeStrongBinder(eventCallback != null ? eventCallback.asBinder() : null);
					// Flags 0 makes this a blocking two-way call, so readException below sees any
					// exception the remote implementation wrote.
					this.mRemote.transact(TRANSACTION_registerSurveyEventController, data, reply, 0);
					reply.readException();
				}
				finally
				{
					// Both parcels came from the pool through obtain and go back on every path,
					// including when transact throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void subscribeSurveyEvent(int clientId, ISurveyEventCallback eventCallback) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(clientId);
					data.writeStrongBinder(eventCallback != null ? eventCallback.asBinder() : null);
					this.mRemote.transact(TRANSACTION_subscribeSurveyEvent, data, reply, 0);
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void unsubscribeSurveyEvent(int clientId, ISurveyEventCallback eventCallback) 
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(clientId);
					data.writeStrongBinder(eventCallback != null ? eventCallback.asBinder() : null);
					this.mRemote.transact(TRANSACTION_unsubscribeSurveyEvent, data, reply, 0);
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void unregisterSurveyEventController(int clientId) 
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(clientId);
					this.mRemote.transact(TRANSACTION_unregisterSurveyEventController, data, reply, 0);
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
