/*
 * X509TrustManager that delegates every check to the platform's default trust manager. When
 * logging is on, it first logs the subject of the server's leaf certificate.
 * getDefaultSSLSocketFactory wraps it in a TLS SSLContext and falls back to the default
 * SSLSocketFactory if any step throws.
 */
package com.mivaro.mobile.ebuy.snsdk.net;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of debug builds: it checks certificates with the platform's trust store and logs each check.
 */
public class SuningHttpsTrustManager implements X509TrustManager {

    private static final String TAG = "SuningHttpsTrustManager";

    private final X509TrustManager mDefault;

    public SuningHttpsTrustManager() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's installed trust anchors.
        tmf.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509TrustManager the factory returns is used; without one the constructor
        // throws, and getDefaultSSLSocketFactory catches that.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                found = (X509TrustManager) tm;
                break;
            }
        }
        if (found == null) {
            throw new IllegalStateException("no X509TrustManager");
        }
        mDefault = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        mDefault.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (SuningLog.logEnabled && chain != null && chain.length > 0) {
            // chain[0] is the server's own certificate; the log comes before the check, so
            // rejected chains are logged too.
            SuningLog.d(TAG, "checkServerTrusted : " + chain[0].getSubjectDN());
        }
        mDefault.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mDefault.getAcceptedIssuers();
    }

    public static SSLSocketFactory getDefaultSSLSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null random source make the context use the provider
            // defaults.
            context.init(null, new TrustManager[]{new SuningHttpsTrustManager()}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            SuningLog.e(TAG, e);
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }
}
