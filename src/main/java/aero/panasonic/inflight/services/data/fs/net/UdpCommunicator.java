/*
 * Receives multicast datagrams on port 52550 and passes each payload to the EventSource as
 * sequence-numbered data. run() joins the group and blocks in receive(). When it leaves the loop
 * or hits an IOException, it calls stop() and notifies the optional UdpListener. stop() clears the
 * flag and closes the socket, which ends a blocked receive() with a SocketException, so a stop
 * from another thread is reported through onUdpError.
 */
package aero.panasonic.inflight.services.data.fs.net;

import aero.panasonic.inflight.services.data.fs.event.EventSource;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class UdpCommunicator implements Runnable {
    private static final String TAG = UdpCommunicator.class.getSimpleName();

    private EventSource eventSource;
    private MulticastSocket multicastSocket;
    private UdpListener udpListener;
    private boolean running;

    public UdpCommunicator(Context context, EventSource eventSource) {
        setEventSource(eventSource);
        this.running = true;
    }

    public void setEventSource(EventSource eventSource) {
        this.eventSource = eventSource;
    }

    public void setUdpListener(UdpListener udpListener) {
        this.udpListener = udpListener;
    }

    @Override
    public void run() {
        Log.v(TAG,"run() start");
        try {
            multicastSocket = new MulticastSocket(52550);
            multicastSocket.joinGroup(InetAddress.getByName("239.192.0.91"));

            // A new packet is made on each pass so that its length starts at the full 2048 again,
            // because receive() shrinks the length to the datagram's size; longer datagrams are
            // truncated.
            byte[] b = new byte[2048];
            DatagramPacket datagramPacket = null;
            while (running) {
                datagramPacket = new DatagramPacket(b, b.length);
                multicastSocket.receive(datagramPacket);
                if (eventSource != null) {
                    // The shared array is overwritten by the next receive(), so its contents hold
                    // this datagram only during this call.
                    eventSource.feedBytesWithSequenceNumber(b, datagramPacket.getOffset(), datagramPacket.getLength());
                }
            }

            stop();

            if (udpListener != null) {
                udpListener.onUdpStopped();
            }
        } catch (IOException ioe) {
            stop();
            Log.e(TAG, ioe.getLocalizedMessage());
            ioe.printStackTrace();

            if (udpListener != null) {
                udpListener.onUdpError();
            }
        }
        Log.v(TAG,"run() end");
    }

    /**
     * Safe to call more than once, because closing an already closed DatagramSocket does nothing.
     */
    public void stop() {
        running = false;

        if (multicastSocket != null) {
            multicastSocket.close();
        }
    }

    public interface UdpListener {
        void onUdpStopped();

        void onUdpError();
    }
}
