/*
 * Runs the JDK's keytool as a child process to create a PKCS12 key store holding a self-signed key
 * pair for localhost, loads that store, and starts a StandIn server that serves HTTPS with it. The
 * store and the server are static state shared by both tests, created once in start and released
 * in stop. One test trusts the store and expects queries and a TLS handshake to succeed. The other
 * relies on the JDK's default trust and expects the query to fail.
 */
package com.midadex.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.security.KeyStore;

import javax.net.ssl.SSLSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HTTPS to the engine stand-in, which serves with a self-signed certificate for localhost
 * made here by the JDK's keytool; and StaticKeyStoreSocketFactory with the same key store.
 */
public class SecureConnectionTest {

    /**
     * The same password is used to create the store, to open it and to give
     * StaticKeyStoreSocketFactory its keys, so all three uses must agree.
     */
    private static final String PASSWORD = "changeit";
    private static File storeFile;
    private static KeyStore store;
    private static StandIn engine;

    @BeforeClass
    public static void start() throws Exception {
        // The process id in the file name keeps test JVMs that run at the same time from sharing
        // one store, and the delete removes any leftover file so keytool starts from nothing.
        storeFile = new File("target/standin-" + ProcessHandle.current().pid() + ".p12");
        storeFile.delete();
        File log = new File("target/keytool.log");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", storeFile.getPath(), "-storepass", PASSWORD)
                .redirectErrorStream(true).redirectOutput(log).start();
        // A nonzero exit code fails the setup, with a message pointing to the log.
        assertEquals("keytool failed; see " + log, 0, keytool.waitFor());
        // KeyStore.getInstance(File, char[]) works out the store type from the file itself and
        // loads it with the password.
        store = KeyStore.getInstance(storeFile, PASSWORD.toCharArray());
        engine = new StandIn(storeFile.getPath(), PASSWORD);
    }

    @AfterClass
    public static void stop() {
        if (engine != null) engine.close();
        storeFile.delete();
    }

    private static ENEQueryResults all(HttpENEConnection conn) throws Exception {
        return conn.query(new UrlENEQuery("N=0", "UTF-8"));
    }

    @Test
    public void withTheCertificate() throws Exception {
        // a navigation query over https, trusting the key store's certificate
        HttpENEConnection conn = engine.connection();
        // Only the third argument is given: the store whose certificate the connection is to
        // trust.
        conn.enableSSL(null, null, store);
        // The verifier accepts the session only when the host name is exactly "localhost".
        conn.setHostnameVerifier((host, session) -> host.equals("localhost"));
        Navigation nav = all(conn).getNavigation();
        // The total counts every matching record, 12, while the list holds only the records that
        // came back, 10.
        assertEquals(12, nav.getTotalNumERecs());
        assertEquals(10, nav.getERecs().size());

        // a TLS handshake through StaticKeyStoreSocketFactory, keys and trust from the same store
        StaticKeyStoreSocketFactory.setKeyStore(store, PASSWORD);
        // try-with-resources closes the socket once the check is done.
        try (SSLSocket socket = (SSLSocket) StaticKeyStoreSocketFactory.getDefault().createSocket("localhost", engine.port)) {
            socket.startHandshake();
            // The first peer certificate is the server's own, and it must be the one keytool put
            // into the store under the alias standin.
            assertEquals(store.getCertificate("standin"), socket.getSession().getPeerCertificates()[0]);
        }
    }

    @Test
    public void withoutTheCertificate() throws Exception {
        HttpENEConnection conn = engine.connection();
        conn.enableSSL();                                   // the JDK's default trust store
        try {
            // The server's self-signed certificate is not in the default trust store, so the test
            // expects the query to fail with ENEConnectionException.
            all(conn);
            fail("a query went through to a server whose certificate is not trusted");
        } catch (ENEConnectionException expected) {
        }
    }
}
