package aero.panasonic.inflight.services.security;

import aero.panasonic.inflight.services.utils.Log;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.TrustManagerFactory;

/**
 * Trust for the SDK's HTTPS connections: the platform's trust store decides which server
 * certificates are accepted.
 */
public class CertificateKeyManager {

    private static final String TAG = CertificateKeyManager.class.getSimpleName();

    /**
     * Returns null only when the platform has no default trust manager.
     */
    public static TrustManagerFactory getTrustManagerFactory() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            return trustManagerFactory;
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            Log.e(TAG, "no trust manager: " + e.getMessage());
            return null;
        }
    }
}
