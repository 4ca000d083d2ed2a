/*
 * Builds a TLS socket factory that trusts only the X.509 certificates read from the given streams.
 * The certificates go into an empty in-memory key store, which becomes the only trust source of a
 * TrustManagerFactory, and that factory then initialises a TLS SSLContext. Any failure along the
 * way is printed and null is returned, so callers must allow for a null factory.
 */
package com.cn.jalnevel.functionblocks.network;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslSocketFactoryCreator {
    /**
     * Streams are consumed in argument order, and each stream is closed once its certificate has
     * been parsed.
     */
    public SSLSocketFactory createSocketFactory(final InputStream... certificates) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

            // Loading with null creates an empty store; a KeyStore must be loaded before entries
            // can be set.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the running index as text ("0", "1", ...), so two certificates never
                // overwrite each other.
                keyStore.setCertificateEntry(Integer.toString(index++),
                        certificateFactory.generateCertificate(certificate));

                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // Using only this key store means the system's CA certificates are not trusted by this
            // factory.
            trustManagerFactory.init(keyStore);

            // Null key managers: no client certificate is offered, only server trust is
            // configured.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

            sslSocketFactory = sslContext.getSocketFactory();
            return sslSocketFactory;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, for example an unparsable certificate, in which case
        // streams not yet reached stay open.
        return null;
    }
}
