package com.midadex.navigation;

import java.security.KeyStore;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 *
 * This class has a method for setting the keystore to be used for SSL.
 */

public abstract class StaticKeyStoreSocketFactory extends SSLSocketFactory {

    /**
     * Shared by every caller in the JVM; setKeyStore replaces it for all later getDefault calls.
     */
    private static KeyStore ks;
    private static char [] passphrase;

    /**
     * Sets the keystore to a specified value.
     *
     * @param ks a java.security.KeyStore
     * @param password the keystore password
     */
    public static void setKeyStore(KeyStore ks,String password) {
        // Throws NullPointerException if password is null; the char[] overload accepts null.
        setKeyStore(ks, password.toCharArray());
    }

    /**
     * Sets the keystore to a specified value.
     *
     * @param ks a java.security.KeyStore
     * @param p the keystore password
     */
    public static void setKeyStore(KeyStore ks,char [] p) {
        StaticKeyStoreSocketFactory.ks = ks;
        // The array is stored by reference, so changing it afterwards changes the passphrase used.
        StaticKeyStoreSocketFactory.passphrase = p;
    }

  /**
   * Creates an SSL socket factory that uses the configured keystore for both
   * key and trust material.
   * @return the SocketFactory, or null if it could not be created.
   */
    public static SocketFactory getDefault() {
      try {
        SSLContext ctx = SSLContext.getInstance("SSL");
        String certAlg = KeyManagerFactory.getDefaultAlgorithm();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(certAlg);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(certAlg);

        // The same keystore supplies both client keys and trusted certificates; if setKeyStore was
        // never called, both are initialised with null.
        kmf.init(ks, passphrase);
        tmf.init(ks);

        ctx.init(kmf.getKeyManagers(),
                 tmf.getTrustManagers(),
                 null);

        return ctx.getSocketFactory();
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
}
