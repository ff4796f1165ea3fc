/*
 * Defines the binder service a client calls to register a content discovery callback under an
 * integer reference id, submit a request and get back its id string, cancel a request, and
 * unregister. Stub decodes incoming transactions and dispatches to the abstract methods; Proxy
 * encodes arguments, sends blocking transactions, and calls readException on the reply before
 * reading any result. The callback crosses as a binder and is rebuilt with
 * IContentDiscoveryCallback.Stub.asInterface, so results can later be pushed back to the client
 * through it. Argument order in each Proxy method must match the read order in the matching
 * onTransact case.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery;

import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IContentDiscoveryService extends IInterface {
	public void registerContentDiscovery(IContentDiscoveryCallback iContentDiscoveryCallback, int refId) throws RemoteException;

	public String sendContentDiscoveryRequest(ContentDiscoveryRequestParcelable filter, int refId, boolean isNPVR) throws RemoteException;

	public void unregisterContentDiscovery(int refId) throws RemoteException;
	
	public void cancelContentDiscoveryRequest(int refId, String requestUUID) throws RemoteException;
	
	public static abstract class Stub extends Binder implements IContentDiscoveryService{

		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryService";
		/**
		 * Four codes counting up from FIRST_CALL_TRANSACTION; Stub and Proxy share them, so their
		 * values fix the wire protocol.
		 */
		static final int TRANSACTION_registerContentDiscovery = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_sendContentDiscoveryRequest = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_unregisterContentDiscovery = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_cancelContentDiscoveryRequest = (IBinder.FIRST_CALL_TRANSACTION + 3);
		
		public Stub(){
			this.attachInterface(this, DESCRIPTOR);
		}
		
		 public static IContentDiscoveryService asInterface(IBinder obj){
		        if(obj == null)
		            return null;
		        // queryLocalInterface returns this Stub only when the binder lives in the caller's
		        // process; otherwise calls go through a Proxy.
		        IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
		        if(iinterface != null && (iinterface instanceof IContentDiscoveryService))
		            return (IContentDiscoveryService)iinterface;
		        else
		            return new Proxy(obj);
		    }
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch(code){
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
				
			case TRANSACTION_registerContentDiscovery:{
				data.enforceInterface(DESCRIPTOR);
				// readStrongBinder yields null if the Proxy wrote a null binder, and asInterface
				// returns null for null, so the implementation can receive a null callback.
				IContentDiscoveryCallback cbIntarfce = IContentDiscoveryCallback.Stub.asInterface(data.readStrongBinder());
				// The callback binder is read before refId because the Proxy writes it first.
				registerContentDiscovery(cbIntarfce,data.readInt());
				// writeNoException lets the Proxy's readException return normally before it reads
				// any result.
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_sendContentDiscoveryRequest:{
				data.enforceInterface(DESCRIPTOR);
				ContentDiscoveryRequestParcelable contentDiscoveryRequestParcelable = null;
				// A leading 1 means the Proxy wrote a request object after it; 0 leaves the
				// request null.
				if(0!=data.readInt())
					contentDiscoveryRequestParcelable = ContentDiscoveryRequestParcelable.CREATOR.createFromParcel(data);
				// Java evaluates arguments left to right, so refId is read before the isNPVR flag,
				// matching the Proxy's write order; any nonzero int becomes true.
				String requestId = sendContentDiscoveryRequest(contentDiscoveryRequestParcelable,data.readInt(),0!=data.readInt());
				reply.writeNoException();
				// The request id is written after writeNoException so the Proxy can read it once
				// readException has passed.
				reply.writeString(requestId);
				return true;
			}
			
			case TRANSACTION_unregisterContentDiscovery:{
				data.enforceInterface(DESCRIPTOR);
				unregisterContentDiscovery(data.readInt());
				reply.writeNoException();
				return true;
			}
			
			case TRANSACTION_cancelContentDiscoveryRequest:{
				data.enforceInterface(DESCRIPTOR);
				cancelContentDiscoveryRequest(data.readInt(),data.readString());
				reply.writeNoException();
				return true;
			}
			
			default:
                return super.onTransact(code, data, reply, flags);
			}
		}
		
		private static class Proxy implements IContentDiscoveryService{
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}
			
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			
			@Override
			public void registerContentDiscovery(IContentDiscoveryCallback callback, int refId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder rather than failing on asBinder.
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					data.writeInt(refId);
					// Flags 0 make this a blocking call that waits until the Stub has filled the
					// reply.
					mRemote.transact(TRANSACTION_registerContentDiscovery, data, reply, 0);
					reply.readException();
				}finally {
					// Both parcels come from the Parcel pool and are recycled in finally, so they
					// are returned even when transact or readException throws.
					reply.recycle();
					data.recycle();
				}	
			}
			
			@Override
			public String sendContentDiscoveryRequest(ContentDiscoveryRequestParcelable contentFilterParcel,
					int refId, boolean isNPVR) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					if(contentFilterParcel != null){
						data.writeInt(1);
						contentFilterParcel.writeToParcel(data,0);
					}else{
						data.writeInt(0);
					}
					data.writeInt(refId);
					data.writeInt(isNPVR ? 1 : 0);
					mRemote.transact(TRANSACTION_sendContentDiscoveryRequest, data, reply, 0);
					reply.readException();
					// The id string is read only after readException, matching the Stub writing it
					// after writeNoException.
					return reply.readString();
				}finally{
					reply.recycle();
					data.recycle();
				}	
			}

			@Override
			public void unregisterContentDiscovery(int refId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(refId);
					mRemote.transact(TRANSACTION_unregisterContentDiscovery, data, reply, 0);
					reply.readException();
				}finally{
					reply.recycle();
					data.recycle();
				}	
				
			}

			@Override
			public void cancelContentDiscoveryRequest(int refId, String requestUUID)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(refId);
					data.writeString(requestUUID);
					mRemote.transact(TRANSACTION_cancelContentDiscoveryRequest, data, reply, 0);
					reply.readException();
				}finally{
					reply.recycle();
					data.recycle();
				}				
			}
		}
	}
}
