package aero.panasonic.inflight.services.ifedataservice.aidl.crewcart;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Defines a binder callback with three events: crew carts becoming ready, a request succeeding
 * with a response Bundle, and an error code for a request id. Stub receives transactions, checks
 * the interface token and dispatches to the abstract methods; Proxy sends every call with
 * FLAG_ONEWAY, so senders never block on or read a reply. asInterface returns the local object
 * when it is in-process and otherwise wraps the binder in a Proxy. The field write order in each
 * Proxy method must match the read order in onTransact.
 */
public interface ICrewCartCallback extends IInterface {

	void onCrewCartsReady() throws RemoteException;

	void onCrewCartRequestSuccess(String requestUUID, Bundle responseBundle) throws RemoteException;

	void onError(String requestUUID, int errorCode) throws RemoteException;
	
	public static abstract class Stub extends Binder implements ICrewCartCallback {
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.crewcart.ICrewCartCallback";

		/**
		 * Codes offset from FIRST_CALL_TRANSACTION and shared by Stub and Proxy; changing them
		 * breaks peers built with the old values.
		 */
		static final int TRANSACTION_onCrewCartsReady = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onCrewCartRequestSuccess = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 2);
		
		public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

		 public static ICrewCartCallback asInterface(IBinder obj){
		        if(obj == null)
		            return null;
		        IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
		        if(iinterface != null && (iinterface instanceof ICrewCartCallback))
		            return (ICrewCartCallback)iinterface;
		        else
		            return new Proxy(obj);
		    }
		 
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch(code){
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
				
			case TRANSACTION_onCrewCartsReady:{
				// onCrewCartsReady carries no arguments, so only the interface token is checked
				// before dispatch.
				data.enforceInterface(DESCRIPTOR);
				onCrewCartsReady();
				return true;
			}
			
			case TRANSACTION_onCrewCartRequestSuccess:{
				data.enforceInterface(DESCRIPTOR);
				String reqId = data.readString();
				Bundle responseBundle = null;
				// A 1 flag means the Proxy followed it with a Bundle; 0 yields a null bundle and
				// nothing more is read.
				if(0!=data.readInt()){
					responseBundle =Bundle.CREATOR.createFromParcel(data);
				}
				onCrewCartRequestSuccess(reqId,responseBundle);
				return true;
			}
			
			case TRANSACTION_onError:{
				data.enforceInterface(DESCRIPTOR);
				// The request id is read before the error code because the Proxy writes them in
				// that order.
				String requestId = data.readString();
				int errorId = data.readInt();
				onError(requestId, errorId);
				return true;
			}
			
			default:
				return super.onTransact(code, data, reply, flags);
				
			}
		}
		
		private static class Proxy implements ICrewCartCallback{
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}
			
			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor(){
				return DESCRIPTOR;
			}
			
			@Override
			public void onCrewCartsReady() throws RemoteException {
				Parcel data = Parcel.obtain();
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					// A one-way call has no reply parcel, so only the data parcel is obtained and
					// recycled.
					mRemote.transact(TRANSACTION_onCrewCartsReady, data, null, IBinder.FLAG_ONEWAY);					
				}finally {
					data.recycle();
				}
				
			}

			@Override
			public void onCrewCartRequestSuccess(String reqId,
					Bundle responseBundle) throws RemoteException {
				Parcel data = Parcel.obtain();
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(reqId);
					if(null!=responseBundle){
						data.writeInt(1);
						// The 1 written just before tells the Stub to read a Bundle; a null bundle
						// writes 0 and nothing else.
						responseBundle.writeToParcel(data, 0);
					}else{
						data.writeInt(0);
					}
					mRemote.transact(TRANSACTION_onCrewCartRequestSuccess, data, null, IBinder.FLAG_ONEWAY);					
				}finally {
					data.recycle();
				}				
			}
			
			@Override
			public void onError(String requestUUID, int errorCode)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				try{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(requestUUID);
					data.writeInt(errorCode);
					mRemote.transact(TRANSACTION_onError, data, null, IBinder.FLAG_ONEWAY);					
				}finally {
					data.recycle();
				}				
			}
			
		}
		
	}
}
