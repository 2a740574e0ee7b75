/*
 * Builds the TLS parts an OkHttp client needs: an SSLSocketFactory and the X509TrustManager it was
 * built with, returned together in SSLParams. Key managers come from an optional BKS key store.
 * The trust manager is, in this order of preference, the one passed in, one built from the given
 * X.509 certificate streams, or the first X509TrustManager of the platform default factory. Two
 * static delegates expose the platform default trust check and OkHttp's hostname check for callers
 * that set them directly.
 */
package org.renlerix.framework.net.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

import org.renlerix.framework.util.FrameworkLogger;

/**
 * HTTPS 证书工具类.
 * <p>
 * 1.如果要使用系统默认的证书和主机名校验，使用如下的 UnSafeTrustManager 和 UnSafeHostnameVerifier
 * 2.如果要证书认证，使用 getSslSocketFactory 传入证书输入流，结果保存在 SSLParams 中
 */
public class HttpsUtils {

    /**
     * Both fields are static, so each getSslSocketFactory call overwrites the values seen through
     * every SSLParams instance.
     */
    public static class SSLParams {
        public static SSLSocketFactory sSLSocketFactory;
        public static X509TrustManager sX509TrustManager;
    }

    /**
     * 该TrustManager按系统默认的信任证书校验证书链
     */
    public static X509TrustManager UnSafeTrustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Each check builds a fresh default TrustManagerFactory through systemTrustManager, so
            // no trust state is kept between calls.
            systemTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return systemTrustManager().getAcceptedIssuers();
        }
    };

    /**
     * HostnameVerifier按证书校验主机名
     */
    public static HostnameVerifier UnSafeHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Uses OkHttp's own verifier, which matches the hostname against the peer certificate
            // of the session.
            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
        }
    };

    /**
     * A missing default algorithm becomes an AssertionError instead of a checked exception, which
     * lets the trust manager methods call this without declaring it.
     */
    private static X509TrustManager systemTrustManager() {
        try {
            return chooseTrustManager(prepareDefaultTrustManager());
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 为okHttp client设置证书，结果保存在 SSLParams 的静态字段中
     *
     * @param trustManager 不为null时直接使用；为null时由certificates生成，二者都没有时使用系统默认的信任证书
     * @param bksFile 和 password ，BKS类型的客户端密钥库及其密码
     * @param certificates 证书输入流
     */
    public static SSLParams getSslSocketFactory(X509TrustManager trustManager, InputStream bksFile, String password, InputStream[] certificates) {
        SSLParams sslParams = new SSLParams();
        try {
            // Null when no BKS store or password is given, or when loading it failed;
            // SSLContext.init then falls back to its default key managers.
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            TrustManager[] trustManagers = prepareTrustManager(certificates);

            //允许证书集合
            X509TrustManager manager = trustManager;

            if (manager == null) {
                // trustManagers is null when certificates is null, empty or failed to load, so
                // each of these cases uses the platform default trust.
                manager = chooseTrustManager(null == trustManagers ? prepareDefaultTrustManager() : trustManagers);
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The chosen manager is the only trust manager installed, and the same instance is
            // stored next to the factory for OkHttp.
            sslContext.init(keyManagers, new TrustManager[]{manager}, null);
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.sX509TrustManager = manager;

            return sslParams;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

    private static TrustManager[] prepareDefaultTrustManager() throws NoSuchAlgorithmException {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CA
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            return trustManagerFactory.getTrustManagers();
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) {

        try {
            // Either argument missing returns null before any key store work; the same password
            // opens the store and unlocks its keys.
            if (bksFile == null || password == null) return null;

            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();

        } catch (Exception e) {
            FrameworkLogger.e(e);
            return null;
        }
    }

    private static TrustManager[] prepareTrustManager(InputStream... certificates) {
        if (certificates == null || certificates.length <= 0) return null;

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty key store that the certificate entries are added to.
            keyStore.load(null);
            int index = 0;

            for (InputStream certStream : certificates) {
                // Aliases are the stream's position, so three streams become entries "0", "1" and
                // "2"; only these certificates are trusted by the resulting factory.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certStream));

                // Each stream is closed here once parsed, and a close failure is only logged.
                try {
                    if (certStream != null) {
                        certStream.close();
                    }
                } catch (IOException e) {
                    FrameworkLogger.e(e);
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            // Any parse or key store failure is logged and turned into null, which the caller
            // treats the same as no certificates given.
            FrameworkLogger.e(e);
            return null;
        }
    }

    private static X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        // Returns the first X509TrustManager found, or null if there is none; a null array throws
        // NullPointerException.
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }
}
