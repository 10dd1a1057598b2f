package com.midadex.navigation;

import java.io.Serializable;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

/**
 * Client-side connection to an MDEX engine via HTTP. The hostname and port
 * number identify the MdexHttpServer that will receive the request.
 */
public class HttpENEConnection implements ENEConnection, Serializable{
	
	private String hostname;      //Address of MDEX.
	private int    port;          //Port of MDEX.
    private OptiBackend backend;  // Backend communication primitive.
    private HostnameVerifier hv;
    private KeyStore ks;
    private KeyStore ts;
    private char[] passphrase;
    private boolean sslEnabled;
    private int maxUrl;
    private List httpHeaders;

	/**
	 * Default constructor. The hostname and port must be set before you submit
	 * the query.
	 */
	public HttpENEConnection() {
        hostname = null;
		port = 0;
		backend = null;
		hv = null;
		ks = null;
		ts = null;
		passphrase = null;
		sslEnabled = false;
		// The default of -1 is passed unchanged to OptiBackend when no maximum is set.
		maxUrl = -1;
		httpHeaders = new ArrayList();
    }

	/**
	 * Constructor with a specified MdexHttpServer host and port.
	 * 
	 * @param host The server machine that has the MdexHttpServer.
	 * @param port The port to connect to.
	 */
	public HttpENEConnection(String host, String port) {
		this();
		setHostname(host);
		setPort(port);
    }

	/**
	 * Overloaded constructor that accepts port as an int.
	 * 
	 * @param host The server machine that has the MdexHttpServer.
	 * @param port The port to connect to.
	 */
	public HttpENEConnection(String host, int port) {
		this();
		setHostname(host);
		setPort(port);
    }
	
	/** 
	 * Issues a query to the MdexHttpServer that runs on the specified host and 
	 * port.
	 * 
	 * @param query The specific query parameters.
	 * @return The answer to the query.
	 */
	public ENEQueryResults query(ENEQuery query) throws ENEQueryException {
		Navigation nav= null;
		ERec rec = null;
		AggrERec aggrERec = null;
		DimensionSearchResult dimSearchRes = null;
      OptiBackendRequest navRequest = null;
      OptiBackendRequest aggrRecRequest = null;
      ArrayList recordRequests = null;
      OptiBackendRequest dimSearchRequest = null;
		// This works as a flag. It stays 0 unless at least one part of the query adds a request.
		int any = 0;

		// Make sure the query is internally consistent.
      query.validate();
                	   
		// Start with the request for a query.
		if(backend == null) {
			// A port of 0 counts as not set.
			if (hostname == null || port == 0) { 
				throw new ENEConnectionException("Hostname or port not " +
				                                "specified.");				
			}
			// The backend is built on the first query and reused after that. Hostname, port,
			// maxUrl and SSL settings changed later do not reach it.
			backend = 
				new OptiBackend(hostname,
								port,
								maxUrl, 
								httpHeaders,
								sslEnabled, 
								ks, 
								passphrase, 
								ts, 
								hv);
			// The language id is taken only from the query that built the backend.
			backend.setLangId(query.getLanguageId());
		}
      // All requests are issued before any result is read. Results are then collected in the same
      // order.
      if (query.containsNavQuery()) {
			navRequest = backend.requestNavigation(query);
			any = 1;
      }
	   if (query.containsAggrERecQuery()) {
			aggrRecRequest = backend.requestAggrRecord(query);
			any = 1;
	   }
	   if (query.containsERecsQuery()) {
			recordRequests = backend.requestRecords(query);
			any = 1;
	   }
	   if (query.containsDimSearchQuery()) {
			dimSearchRequest = backend.requestDimensionSearch(query);
			any = 1;
	   }

		// Indicates that nothing was requested.
	   if (any == 0) {
	      throw new EmptyENEQueryException(
	      	"Nothing was requested in request to HttpENEConnection.");	      
	   }
	   
		// Now go get results.
		// Get the full results set from the backend.
		ENEQueryResults fullResults = new ENEQueryResults();
 		if (navRequest != null) { 
			nav= backend.getNavigation (navRequest);
			// Descriptor dimensions are put in the order given by the query before the navigation
			// is stored.
			nav.reorderDescriptorDimensions (query.getNavDescriptors());
			fullResults.setNavigation (nav);
			// Set the offsets requested by the query on the navigation object.
			nav.setTotalERecsOffset (query.getNavERecsOffset ());
			nav.setTotalAggrERecsOffset (query.getNavAggrERecsOffset ());
		}
 		if (aggrRecRequest != null) { 
			aggrERec = backend.getAggrRecord (aggrRecRequest);
 			fullResults.setAggrRecord (aggrERec);
		}
 		if (recordRequests != null) { 
			Iterator requestIter=recordRequests.iterator ();
			while (requestIter.hasNext ()) {
				rec=backend.getRecord ((OptiBackendRequest) requestIter.next ());
				// The record list is created on the first record. If no record comes back,
				// getERecs stays null.
				if (fullResults.getERecs () == null) {
					fullResults.setRecords (new ERecList ());
				}
				fullResults.getERecs ().append (rec);
			}   
		}
 		if (dimSearchRequest != null) { 
			dimSearchRes = backend.getDimensionSearch (dimSearchRequest);
 			fullResults.setDimensionSearchResult (dimSearchRes);
			
		}
		fullResults.setTotalNetworkAndComputeTime(
		    backend.getTotalNetworkAndComputeTime());
		return fullResults;
	}

	public void setHostnameVerifier(HostnameVerifier hv) {
		this.hv = hv;
	}
	
	/**
	 * Sets the HTTP server name.
	 * 
	 * @param host The server machine that has the MdexHttpServer.
	 */
	public void setHostname(String host) {
		hostname = host;
	}

	/**
	 * Sets the HTTP server port. Supports only integer ports.
	 * 
	 * @param p The port to connect to. 
	 */
	public void setPort(String p) {
		// A value that is not an integer throws NumberFormatException, and the old port is kept.
		port = (Integer.valueOf(p)).intValue();
	}

	/**
	 * Sets the HTTP server port.
	 * 
	 * @param p The port to connect to.
	 */
	public void setPort(int p) {
		port = p;
	}

    /**
     * Turns on SSL communication, and keeps the default settings for
     * key and trust stores.
     */
    public void enableSSL() {
        // Null stores mean the default key and trust stores are used. Stores set by an earlier
        // call are dropped.
        ks = null;
        passphrase = null;
        ts = null;
        sslEnabled = true;
    }

    /**
     * Turns on SSL communication, using the key and trust store
     * that are supplied to this method.
     * Could be any combination of key and trust stores, but not all
     * arguments may be null.
     * @param ks a specified keystore.
     * @param passphrase the passphrase for the keystore.
     * @param ts a specified trust store.
     * @throws IllegalArgumentException if invalid arguments:
     * keyStore is null, but passphrase is specified, or all arguments are null.
     */
    public void enableSSL(KeyStore ks, String passphrase, KeyStore ts) 
        throws IllegalArgumentException {
        // A passphrase needs a keystore. A trust store alone is accepted.
        if (ks == null && passphrase != null) {
            throw new IllegalArgumentException(
                "Passphrase was provided for a null keystore.");
        }
        if (ks == null && passphrase == null && ts == null) {
            throw new IllegalArgumentException(
                "All null arguments were specified.");
        }
        this.ks = ks;
        // The passphrase is kept as a char array, and a null passphrase stays null.
        this.passphrase = passphrase == null ? null : passphrase.toCharArray();
        this.ts = ts;
        sslEnabled = true;
    }

    /**
     * Sets the maximum desired length of a URL sent via HTTP.
     * @param maxUrl specified maximum length.
     */
    public void setMaxUrl(int maxUrl) {
        this.maxUrl = maxUrl;
    }
	
    /**
     * Returns the maximum desired length of a URL sent via HTTP.
     * @return the current maximum length setting.
     */
    public int getMaxUrl() {
        return maxUrl;
    }
    
    /**
     * add the specified name/value pair to the http header when
	 * sending request to the MDEX server.  This can be used to 
	 * enclose authentication information such as a cookie.
     */
    public void addHttpHeader(String nameStr, String valueStr) {
        // Headers only accumulate. Adding the same name twice keeps both entries.
        httpHeaders.add(new HttpHeader(nameStr, valueStr));
    }

	/**
	 * Returns the hostname for the HTTP server.
	 * 
	 * @return The HTTP server hostname.
	 */
	public String getHostname() {
		return hostname;
	}

	/**
	 * Returns the port for the HTTP server.
	 * 
	 * @return The HTTP server port.
	 */
	public int getPort() {
		return port;
	}

    /**
     * An immutable name/value pair; both fields are final.
     */
    public static class HttpHeader {
        public final String name;
        public final String value;
        
        public HttpHeader(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
