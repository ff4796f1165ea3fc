/*
 * Defines a binder callback that delivers a content discovery result or an error code, each keyed
 * by a request id string. Stub is the receiving side: onTransact unmarshals each incoming
 * transaction and dispatches it to the abstract methods a subclass implements. Proxy is the
 * sending side: it marshals arguments into a Parcel and sends them as one-way transactions, so the
 * caller never waits for or reads a reply. asInterface chooses between the local object and a new
 * Proxy. Both sides must write and read fields in the same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IContentDiscoveryCallback extends IInterface {
    void onContentDiscoverySuccess(String requestUUID, Bundle responseBundle) throws RemoteException;
    
    void onContentDiscoveryError(String requesUUID, int errorCode) throws RemoteException;
	
	public static abstract class Stub extends Binder implements IContentDiscoveryCallback{
		
		private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryCallback";
	    /**
	     * Transaction codes are offsets from FIRST_CALL_TRANSACTION, and Stub and Proxy both use
	     * these constants, so changing or reordering them changes the wire protocol for any peer
	     * built with the old numbering.
	     */
	    static final int TRANSACTION_onContentDiscoverySuccess = (IBinder.FIRST_CALL_TRANSACTION + 0);
	    static final int TRANSACTION_onContentDiscoveryError = (IBinder.FIRST_CALL_TRANSACTION + 1);
	    
	    public Stub(){
	    	// Attaching the descriptor lets queryLocalInterface on this binder return this object,
	    	// which asInterface relies on to skip the proxy when caller and implementation share a
	    	// process.
	    	this.attachInterface(this, DESCRIPTOR);
	    }
	    
	    public static IContentDiscoveryCallback asInterface(IBinder obj){
	    	if(obj == null)
	    		return null;
	    	// A non-null local interface means the implementation lives in this process, so calls
	    	// go straight to the object without marshalling.
	    	IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
	        if(iinterface != null && (iinterface instanceof IContentDiscoveryCallback))
	            return (IContentDiscoveryCallback)iinterface;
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
			switch(code) {
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
				
			case TRANSACTION_onContentDiscoverySuccess:{
				// Checks the interface token that the Proxy writes first with writeInterfaceToken;
				// a mismatch throws instead of reading misaligned data.
				data.enforceInterface(DESCRIPTOR);
				String reqId = data.readString();
				Bundle responseBundle = null;
				// The int flag says whether a Bundle follows: the Proxy writes 1 before a non-null
				// bundle and 0 for null, in which case nothing more is read.
				if(0!=data.readInt()){
					responseBundle = Bundle.CREATOR.createFromParcel(data);
				}
				onContentDiscoverySuccess(reqId,responseBundle);
				return true;
			}
			
			case TRANSACTION_onContentDiscoveryError:{
				data.enforceInterface(DESCRIPTOR);
				String reqId = data.readString();
				int errorId = data.readInt();
				onContentDiscoveryError(reqId,errorId);
				return true;
			}
			
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}
	    
	    private static class Proxy implements IContentDiscoveryCallback{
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

			/**
			 * Async call for Content Discovery
			 * @see aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryCallback#onContentDiscoverySuccess(java.lang.String, android.os.Bundle)
			 */
			@Override
			public void onContentDiscoverySuccess(String reqId, Bundle responseBundle)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(reqId);
					if(null!=responseBundle){
						_data.writeInt(1);
						responseBundle.writeToParcel(_data, 0);
					}else{
						_data.writeInt(0);
					}
					// FLAG_ONEWAY makes transact return without waiting, so the reply parcel is
					// null and no remote exception is read back.
					mRemote.transact(TRANSACTION_onContentDiscoverySuccess, _data, null, IBinder.FLAG_ONEWAY);					
				}finally {
					_data.recycle();
				}
			}
			
			@Override
			public void onContentDiscoveryError(String reqId, int errorId)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				
				try{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(reqId);
					_data.writeInt(errorId);
					mRemote.transact(TRANSACTION_onContentDiscoveryError, _data, null, IBinder.FLAG_ONEWAY);					
				}finally {
					_data.recycle();
				}
			}
			
	    }
	}
}
