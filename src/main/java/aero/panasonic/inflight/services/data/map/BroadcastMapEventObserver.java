/*
 * Relays broadcast map images and map activation to one MapEventListener. The constructor hooks an
 * ImageStream listener onto the shared ImageStream instance. Each received image path is passed on
 * only when a listener is set and the file exists on disk. joinImageStreamByChannel joins the
 * configured broadcast map channel once per observer, guarded by a flag. It reports activation to
 * the listener on every call, whether or not a join happened on that call.
 */
package aero.panasonic.inflight.services.data.map;

import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;
import aero.panasonic.inflight.services.data.listener.MapEventListener;
import aero.panasonic.inflight.services.map.ImageStream;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.io.File;

/**
 * Broadcast Map Event Observer
 * - Listen & notify of Broadcast Map Events
 */
public class BroadcastMapEventObserver
{
	private static final String TAG = BroadcastMapEventObserver.class.getSimpleName();
	
	private Context mContext;
	private ImageStream imageStream;	
	/**
	 * Set after the first join so later activation calls on this observer skip joining again; the
	 * shown code never resets it.
	 */
	private boolean imageStreamJoined = false;
	private MapEventListener mapEventListener;
	
	/**
	 * ImageStream Listener
	 * - forwards received images to the event listener
	 */
	private ImageStream.ImageStreamListener imageStreamListener = new ImageStream.ImageStreamListener()
	{
		@Override
		public void onImageReceived(String strPath)
		{
			triggerOnImageReceivedEvent(strPath);
		}
	};
	
	public BroadcastMapEventObserver(Context mContext)
	{
		this.mContext = mContext;
		
		imageStream = ImageStream.getInstance();
		imageStream.setImageListener(imageStreamListener);
	}
	
	public void setBroadcastMapListener(MapEventListener mapListener)
	{
		this.mapEventListener = mapListener;
	}
	
	/*
	 * ImageStreamService's return:	
	 * - imgPath: an image path of received image
	 */
	private void triggerOnImageReceivedEvent(String imgPath)
	{
		Log.v(TAG, "triggerOnImageReceivedEvent() " + imgPath);
		// A path is dropped when there is no listener, the path is null, or no file exists at that
		// path yet.
		if (mapEventListener != null && imgPath != null && new File(imgPath).exists())
		{
			mapEventListener.onImageReceived(imgPath);
		}
	}
	
	/**
	 * Join ImageStream by broadcast channel
	 * 
	 * @param referenceId
	 */
	public void joinImageStreamByChannel(int referenceId)
	{
		Log.v(TAG, "joinImageStreamByChannel() " + referenceId);
		
		if(!imageStreamJoined)
		{
			// The channel always comes from configuration; referenceId plays no part in choosing
			// it and is only echoed back to the listener.
			int broadcastMapChannel = IICoreConfigDataSource.getInstance(mContext).getBroadcastMapChannel();
			ImageStream.joinImageStreamByChannel(broadcastMapChannel);
			imageStreamJoined = true;
		}
		
		// notify the MapEventListener
		if (mapEventListener != null)
		{
			// Reached on every call, including calls after the channel was already joined, so each
			// activation request gets its own onActivateMapDone.
			mapEventListener.onActivateMapDone(referenceId);
		}
	}
}
