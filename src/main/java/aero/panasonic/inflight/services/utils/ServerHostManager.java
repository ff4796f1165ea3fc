/*
 * Chooses the host name for the in-flight API and caches it in a volatile field shared by the
 * getters and a background task. On a seatback the onboard host is returned without any network
 * check. Otherwise an HTTPS HEAD probe decides between the onboard host and the fallback host. The
 * asynchronous getter hands that probe to a HostCheckTask and returns the fallback at once, while
 * the synchronous getter probes on the calling thread. checkHost builds a TLS context from the
 * CertificateKeyManager trust managers and tries up to three times, one second apart.
 */
package aero.panasonic.inflight.services.utils;

import aero.panasonic.inflight.services.security.CertificateKeyManager;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ServerHostManager {
    private static final String TAG = ServerHostManager.class.getSimpleName();

    /**
     * Lazily created by getInstance, which is synchronized so that racing first callers still get
     * one shared instance.
     */
    private static ServerHostManager instance;

    /**
     * An empty string means the host is not resolved yet; volatile so that the write made on the
     * task's background thread is seen by callers on other threads.
     */
    private volatile String airServerHost = "";
    /**
     * Non-null while a check is pending; resolveHost starts a task only when this is null, and
     * onPostExecute clears it.
     */
    private HostCheckTask hostTask;

    private ServerHostManager(){
    }

    public static synchronized ServerHostManager getInstance() {
        if (instance == null) {
            instance = new ServerHostManager();
        }
        return instance;
    }

    // get air server host asynchronously
    @NonNull
    public String getAirServerHostName() {
        if (ServiceUtil.isOnSeatback()) {
            airServerHost = "onboard-api.example";
            Log.v(TAG, "getAirServerHostName() current host name: "+airServerHost);
            return airServerHost;
        }
        // While unresolved, this starts a background check and answers with the fallback; later
        // calls return the probed host once the task has stored it.
        if (airServerHost == null || airServerHost.equals("")){
            resolveHost();
            Log.w(TAG, "getAirServerHostName() return " + airServerHost);
            return "fallback.example";
        } else {
            return airServerHost;
        }
    }

    /**
     * Blocks the caller; the worst case is three tries of 3 s connect plus 3 s read timeouts with
     * two 1 s pauses, about 20 s.
     */
    public synchronized String getAirServerHostNameSync(){
        if (ServiceUtil.isOnSeatback()) {
            airServerHost = "onboard-api.example";
            Log.v(TAG, "getAirServerHostNameSync() current host name: "+airServerHost);
            return airServerHost;
        }

        Log.v(TAG, "getAirServerHostNameSync() current host name: "+airServerHost);
        // Once a value is stored, later callers skip the probe; synchronized makes concurrent
        // callers of this method wait rather than probe in parallel.
        if (airServerHost == null || airServerHost.equals("")){
            if (checkHost("onboard-api.example")) {
                Log.w(TAG, "use onboard-api.example as the host");
                airServerHost = "onboard-api.example";
            }
            else {
                Log.w(TAG, "unable to find server: onboard-api.example");
                Log.w(TAG, "use fallback.example to instead.");
                airServerHost = "fallback.example";
            }

            Log.w(TAG, "getAirServerHostNameSync return " + airServerHost);
        }

        return airServerHost;
    }

    public String getGrndServerHostName(){
        return "ground-prod.example";
    }

    public List<String> getHostCandidates() {
        return Arrays.asList("ground-dev.example", "ground-prod.example", "fallback.example", "onboard-api.example");
    }

    /**
     * The cached host is not cleared here; the new task overwrites it when it finishes, and
     * nothing starts if a task is already pending.
     */
    public void onConnectionReset() {
        // reset, and re-resolve the host
        resolveHost();
    }

    // use an AsyncTask to do the host resolv
    private String resolveHost(){
        if (hostTask == null) {
            hostTask = new HostCheckTask(false);
            // The argument is ignored by doInBackground.
            hostTask.execute("");
        }
        return airServerHost;
    }

    public boolean checkHost(String host) {
        return checkHost(host, "/inflight");
    }

    /**
     * Any HTTP status, even 404 or 500, counts as reachable; only -1, meaning no valid HTTP
     * response, or an IOException counts as a failed try.
     */
    public boolean checkHost(String host, String path) {
        Log.v(TAG, "checkHost() ");

        HttpsURLConnection connection = null;

        final String scheme = "https://";
        final String thisUrlString = scheme + host + path;
        URL url = null;
        try {
            url = new URL (thisUrlString);
        } catch (MalformedURLException mue){
            mue.printStackTrace();
            return false;
        }

        boolean resultBool = false;

        TrustManagerFactory trustManagerFactory = CertificateKeyManager.getTrustManagerFactory();
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            if (sslContext == null) {
                return false;
            }
            // Null key managers mean no client certificate is offered; the CertificateKeyManager
            // trust managers decide which server certificates are accepted.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (KeyManagementException e) {
            return false;
        }

        // do up to 3 times when failed
        for (int i = 0; i <= 2; i++) {
            if (resultBool) {
                break;
            }

            //Sleep 1 second if isn't 1st time
            if (i > 0){
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie){
                    // An interrupt only ends the pause; the next try still runs.
                    ie.printStackTrace();
                }
            }

            try {
                connection = (HttpsURLConnection) url.openConnection();
                // The socket factory is set on this connection only, so the custom trust applies
                // to this probe alone.
                connection.setSSLSocketFactory(sslContext.getSocketFactory());

                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setRequestMethod("HEAD");
                connection.connect();

                int responseCode = connection.getResponseCode();
                Log.d(TAG, "checkHost response code=" + responseCode);

                if (responseCode != -1) {
                    resultBool = true;
                }
            } catch (IOException ioe) {
                // fail to resolve the host
                ioe.printStackTrace();
            } finally {
                // Each try's connection is closed before the next one is opened.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        return resultBool;
    }

    /**
     * Runs the same probe as the synchronous getter off the caller's thread and writes the result
     * straight into airServerHost from the background thread.
     */
    private class HostCheckTask extends AsyncTask<String, Void, String>{
        private final boolean forceCheck;

        public HostCheckTask(boolean force){
            forceCheck = force;
        }

        @Override
        protected void onPreExecute(){
            // nothing to do
        }

        @Override
        protected String doInBackground(String... empty) {
            Log.w(TAG, "doInBackground()");
            if (checkHost("onboard-api.example")){
                Log.w(TAG, "use onboard-api.example as the host");
                airServerHost = "onboard-api.example";
            }
            else {
                Log.w(TAG, "unable to find server: onboard-api.example");
                Log.w(TAG, "use fallback.example to instead.");
                airServerHost = "fallback.example";
            }

            return airServerHost;
        }

        protected void ignoreProgress(Void... foo){
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            ignoreProgress(values);
        }

        protected void clearTask(String result){
            hostTask = null;
        }

        @Override
        protected void onPostExecute(String result) {
            clearTask(result);
        }
    }
}
