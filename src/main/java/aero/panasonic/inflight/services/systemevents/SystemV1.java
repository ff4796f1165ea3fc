package aero.panasonic.inflight.services.systemevents;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * This class allows a client to receive seat status updates on V1 events.
 *
 */
public class SystemV1{
	
	private static final String TAG = SystemV1.class.getSimpleName();
    
    /** A mutex lock. */
    private static volatile Object lock = new Object();
    
	private Context context = null;
	private Handler handler = new Handler(Looper.getMainLooper());
	private SystemEventsController controller = null;

	/** Define the PA status */
	public enum PaStatus {
		/** Indicate the status of PA is on **/
		PA_STATUS_ON,
		/** Indicate the status of PA is off **/
		PA_STATUS_OFF,
		/** Indicate the status of PA is unknown **/
		PA_STATUS_UNKNOWN;
		/**
		 * Negative means unknown, 0 means off and anything above 0 means on. For example, -1 gives
		 * UNKNOWN and 2 gives ON.
		 */
		static PaStatus getPaStatus(int status) {
			if (status < 0) {
				return PA_STATUS_UNKNOWN;
			} else if (status == 0) {
				return PA_STATUS_OFF;
			} else {
				return PA_STATUS_ON;
			}
		}
	}

	/**
	 * Indicate SDK version.
	 */
	public static final String SDK_VERSION = "03.89.00.1";

	/**
	 * Defines zone pa status
	 */
	public static class ZonalPaStatus {
		/**
		 * Bit 0 is audio, bit 1 video, bit 2 video announcement and bit 3 other. For example, 0x05
		 * gives audio ON, video OFF, announcement ON and other OFF. Any negative value, including
		 * -1 from a failed read, makes every getter return UNKNOWN.
		 */
		private int paStatusBits;

		ZonalPaStatus(int paStatusBits) {
			this.paStatusBits = paStatusBits;
		}

		/**
		 * Indicate the status of the audio PA
		 * @return Status of the audio PA
		 */
		public PaStatus getAudioPaStatus() {
			if (paStatusBits < 0) {
				return PaStatus.PA_STATUS_UNKNOWN;
			}

			return (paStatusBits & 0x01) != 0
					? PaStatus.PA_STATUS_ON
					: PaStatus.PA_STATUS_OFF;
		}

		/**
		 * Indicate the status of the video PA
		 * @return Status of the video PA
		 */
		public PaStatus getVideoPaStatus() {
			if (paStatusBits < 0) {
				return PaStatus.PA_STATUS_UNKNOWN;
			}

			return (paStatusBits & 0x02) != 0
					? PaStatus.PA_STATUS_ON
					: PaStatus.PA_STATUS_OFF;
		}

		/**
		 * Indicate the status of the video PA announcements
		 * @return Status of the video PA announcements
		 */
		public PaStatus getVideoAnnouncementPaStatus() {
			if (paStatusBits < 0) {
				return PaStatus.PA_STATUS_UNKNOWN;
			}

			return (paStatusBits & 0x04) != 0
					? PaStatus.PA_STATUS_ON
					: PaStatus.PA_STATUS_OFF;
		}

		/**
		 * Indicate the status of the other type of PA
		 * @return Status of the other type of PA
		 */
		public PaStatus getOtherPaStatus() {
			if (paStatusBits < 0) {
				return PaStatus.PA_STATUS_UNKNOWN;
			}

			return (paStatusBits & 0x08) != 0
					? PaStatus.PA_STATUS_ON
					: PaStatus.PA_STATUS_OFF;
		}
	}

	/**
	 * Checks compatibility and creates the SystemV1 service.
	 * @param context The calling context
	 */
	public static void initService(Context context, String serviceInstanceID, IInFlightCallback callback, InFlight inFlight) {
		InFlightServices service =InFlightServices.SYSTEM_V1_SERVICE ;
		String name = service.getServiceName();
		if(null == inFlight) {
			inFlight = new InFlight();
		}

        // When the service is incompatible, this returns before the callback is called.
        boolean isCompatible = inFlight.checkCompatibility(context, name, SDK_VERSION, callback);
        if (!isCompatible) {
            return;
        }

        // Uses the application context because the controller keeps the context for binding and
        // broadcasting.
        SystemV1 release = new SystemV1(context.getApplicationContext(), serviceInstanceID);
		if (callback != null) {
			callback.onInitServiceComplete(release, name);
		}
	}

	/**
	 * Creates a SystemV1 object which can be used for subscribing on V1 system events from seat.
	 * @param context The calling context
	 */
	public SystemV1(Context context, String serviceInstanceID) {
		this.context = context;
		// Binding starts here and finishes asynchronously. Status calls made before it connects
		// return -1 or false.
		this.controller = new SystemEventsController(this.context, serviceInstanceID);
	}

	/**
	 * Subscribe to a list of system events.
	 * @param systemEvents A list of the desired events to receive notifications for
	 */
	public void subscribe(final List<SystemV1Events> systemEvents) {
		controller.subscribe(systemEvents);
	}

	/**
	 * Unsubscribe from a list of system events.
	 * @param systemEvents A list of the events to stop receiving notifications for
	 */
	public void unSubscribe(final List<SystemV1Events> systemEvents) {
		controller.unSubscribe(systemEvents);
	}

	/**
	 * Returns the PA status.
	 * @return Status of the PA, -1 if unknown
	 */
	public int getPaStatus() {
		return controller.getPaStatus();
	}

	/**
	 * Off the seatback, the raw value is read as a single status. On the seatback,
	 * getZonalPaStatus() reads the same value as bits.
	 */
	public PaStatus getPedPaStatus() {
		final boolean isOnSeatback = ServiceUtil.isOnSeatback();
		if (isOnSeatback) {
			throw new UnsupportedOperationException("Ped PA status is not supported in the seatback environment, please use getZonalPaStatus() instead");
		}

		return PaStatus.getPaStatus(getPaStatus());
	}

	public ZonalPaStatus getZonalPaStatus() {
		final boolean isOnSeatback = ServiceUtil.isOnSeatback();
		if (!isOnSeatback) {
			throw new UnsupportedOperationException("Zonal PA status is not supported in the non-seatback environment, please use getPedPaStatus() instead");
		}

		return new ZonalPaStatus(getPaStatus());
	}

	/**
	 * Returns the status of cabin decompression. True indicates decompressed
	 * @return Status of the cabin decompression
	 */
	public boolean getDecompressionStatus() {
		return controller.getDecompressionStatus();
	}
}
