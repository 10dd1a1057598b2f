package com.midadex.navigation;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.Provider;
import java.security.Security;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

/**
 * The SSL side of OptiBackendRequest: the one-time set-up of the SSL provider
 * and the https URLs of the requests.
 */
class OptiBackendRequestInternalSecure
{
    /** The protocol OptiBackendRequest and StaticKeyStoreSocketFactory ask SSLContext for. */
    private static final String SSL_PROTOCOL = "SSL";

    /** Set once the provider set-up has run; it runs once per class loader. */
    private static boolean providerConfigured = false;

    /**
     * Only static methods; no instances.
     */
    private OptiBackendRequestInternalSecure() {
    }

    /**
     * Makes sure, once, that a security provider offers SSL contexts. The JDK's
     * own JSSE provider normally does, and then nothing is changed. Otherwise
     * the first provider found through the ServiceLoader (from the modules or
     * the class path) that offers them is added to the installed providers.
     * If none is found, nothing is added, and the request fails when it opens
     * its SSL connection.
     */
    static synchronized void configSSLProvider() {
        if (providerConfigured) {
            return;
        }
        // Set before the checks, so a failed search is never retried: later calls return at once,
        // even if no provider was added.
        providerConfigured = true;

        // getProviders returns null when no installed provider offers SSLContext.SSL.
        if (Security.getProviders("SSLContext." + SSL_PROTOCOL) != null) {
            return;
        }
        try {
            Iterator providers = ServiceLoader.load(Provider.class).iterator();
            while (providers.hasNext()) {
                Provider provider = (Provider) providers.next();
                if (provider.getService("SSLContext", SSL_PROTOCOL) != null) {
                    // addProvider appends at the lowest priority, so providers already installed
                    // keep precedence.
                    Security.addProvider(provider);
                    return;
                }
            }
        } catch (ServiceConfigurationError e) {
            // A provider that cannot be loaded ends the search; the request then fails when it
            // opens its SSL connection.
        }
    }

    /**
     * Makes the URL of an https request.
     *
     * @param httpsUrl the request, "https://host:port/..."
     * @return the URL, whose connection is an HttpsURLConnection
     * @throws MalformedURLException if the string is no URL
     */
    static URL initHttpsUrl(String httpsUrl) throws MalformedURLException {
        return new URL(httpsUrl);
    }
}
