/*
 * Checks HTTPS server certificates in three ways. isSSLCertOk compares the SHA-256 fingerprint of
 * a WebView SSL certificate with a hex string decoded by hexToBytes. getSSLSocketFactory builds a
 * TLS socket factory whose MyX509TrustManager accepts only chains that validate up to a
 * certificate read from assets by getCert. cerWebSsl uses setCertificates to pin an OkHttp client
 * to a supplied certificate, then lets a WebView SSL error proceed only if a request over that
 * client completes.
 */
package com.evtara.frame.util;

import android.net.http.SslCertificate;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;

import com.evtara.hmcx.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.platform.Platform;

public class CerSslUtil {
    /**
     * Returns true only when the SHA-256 of the certificate's DER encoding equals the decoded
     * sslCertHex byte for byte; a missing bundle, missing bytes or any parse error gives false.
     */
    public static boolean isSSLCertOk(SslCertificate ssl, String sslCertHex) {
        byte[] expectedDigest = hexToBytes(sslCertHex);
        Bundle bundle = SslCertificate.saveState(ssl);
        if (bundle != null) {
            // Reads the encoded certificate that saveState placed in the bundle; any null along
            // the way falls through to false.
            byte[] bytes = bundle.getByteArray("x509-certificate");
            if (bytes != null) {
                try {
                    CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                    Certificate cert = certFactory
                            .generateCertificate(new ByteArrayInputStream(bytes));
                    X509Certificate x509Cert = (X509Certificate) cert;
                    MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                    // The whole encoded certificate is hashed, not just its public key, so a
                    // reissued certificate with the same key no longer matches.
                    byte[] digest = sha256.digest(x509Cert.getEncoded());
                    // If the hex string did not parse, expectedDigest is null, and Arrays.equals
                    // with a non-null digest is false.
                    return Arrays.equals(digest, expectedDigest);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Turns hex text into bytes, two characters per byte: "0a1f" gives {0x0a, 0x1f}. Null, empty
     * or blank input gives null, and an odd trailing character is dropped.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.trim().length() == 0) {
            return null;
        }
        int byteLength = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] bytes = new byte[byteLength];
        // Only lowercase digits are found, so "0A" makes the method return null.
        String hexDigital = "0123456789abcdef";
        for (int i = 0; i < byteLength; i++) {
            int pos = i * 2;
            // indexOf gives -1 for a non-hex character, and -1 shifted left by 4 is -16, which the
            // n1 < 0 test catches.
            int n1 = hexDigital.indexOf(hexChars[pos]) << 4;
            int n2 = hexDigital.indexOf(hexChars[pos + 1]);
            if (n1 < 0 || n2 == -1) {
                // 出现非十六进制字符
                return null;
            }
            // The cast keeps the low 8 bits, so "ff" gives 255 and then the byte -1.
            bytes[i] = (byte) (n1 | n2);
        }
        return bytes;
    }

    /**
     * 使用 assets 中的证书校验服务端的 SSLSocketFactory
     */
    public static SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        // No key managers are given, so no client certificate is offered; server trust comes only
        // from MyX509TrustManager.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{new MyX509TrustManager()}, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    private static X509Certificate getCert() {
        X509Certificate cert = null;
        try {
            // The asset is read again on every call, and any failure leaves cert null.
            InputStream ins = BaseApplication.getContext().getAssets().open("fjfp_Base64.cer");
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) certificateFactory.generateCertificate(ins);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cert;
    }

    /**
     * The handler is not answered before this method returns; OkHttp calls proceed or cancel later
     * from its own callback thread.
     */
    public static void cerWebSsl(SslErrorHandler handler, String url, InputStream certificate) {
        OkHttpClient.Builder httpClient;
        try {
            httpClient = setCertificates(new OkHttpClient.Builder(), certificate);
        } catch (IllegalStateException e) {
            // Without the pinned certificate the page is not trusted.
            handler.cancel();
            return;
        }
        Request request = new Request.Builder().url(url).build();
        Call call = httpClient.build().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("12306 error", String.valueOf(e.getMessage()));
                handler.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs for any HTTP status, so even an error page lets the WebView
                // proceed, because reaching it already passed the handshake against the pinned
                // certificate.
                Log.e("12306 ", response.body().string());
                handler.proceed();
            }
        });
    }

    /**
     * Each stream becomes a keystore entry named "0", "1" and so on, and is closed once read. If
     * anything throws, an IllegalStateException is thrown instead of keeping the default trust.
     */
    static OkHttpClient.Builder setCertificates(OkHttpClient.Builder builder, InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Requires the "BC" provider. If it is absent, getInstance throws.
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            // A keystore must be loaded, here as an empty one, before entries can be set.
            keyStore.load(null);
            int i = 0;
            for (InputStream is : certificates) {
                // 将传入的证书依次存入 KeyStore
                keyStore.setCertificateEntry(Integer.toString(i++), certificateFactory.generateCertificate(is));
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            // These trust managers use only the keystore's entries as anchors, so the system roots
            // play no part for this client.
            trustManagerFactory.init(keyStore);

            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            SSLSocketFactory sslFactory = sslContext.getSocketFactory();
            // OkHttp's setter needs the trust manager as well as the factory, and Platform
            // recovers it from the factory.
            builder.sslSocketFactory(sslFactory, Platform.get().trustManager(sslFactory));
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return builder;
    }

    /**
     * Accepts a server only if its chain validates up to the certificate bundled in assets. Client
     * certificates are not checked, and no accepted issuers are advertised.
     */
    public static class MyX509TrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (chain == null) {
                throw new CertificateException("checkServerTrusted: X509Certificate array is null");
            }

            if (chain.length < 1) {
                throw new CertificateException("checkServerTrusted: X509Certificate is empty");
            }
            // The asset is reloaded, and a fresh keystore and factory are built, on every
            // handshake.
            X509Certificate localCert = getCert();
            if (localCert == null) {
                throw new CertificateException("checkServerTrusted: local certificate is unavailable");
            }
            X509TrustManager trustManager = null;
            try {
                // An empty keystore holding just the local certificate makes it the single trust
                // anchor.
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                keyStore.setCertificateEntry("local", localCert);
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                // The first X509TrustManager the factory offers is used.
                for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }
            } catch (GeneralSecurityException | IOException e) {
                throw new CertificateException("checkServerTrusted: cannot load the local certificate", e);
            }
            if (trustManager == null) {
                throw new CertificateException("checkServerTrusted: no X509TrustManager available");
            }
            // 整条证书链须从服务端证书起逐级校验到本地证书
            trustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    }


}
