/*
 * Sends one HTTP or HTTPS request and returns the response body. The constructor stores the URL,
 * the length limit, the headers and the SSL material. request() opens the connection and applies
 * any key and trust stores. It switches to a form-encoded POST when the URL is longer than maxUrl.
 * getContent() must follow request(): it checks for status 200 and wraps the response stream in an
 * OptiInputBuffer.
 */
package com.midadex.navigation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * This is an intermediate class that is used to apply header information and manage
 * the request to the OptiBackend.  This class wraps URL, HttpsURLConnection
 * and HttpURLConnection.
 */

class OptiBackendRequest
{
 
    private String stringUrl;
    private int reqType;
    private boolean used;
    private HttpURLConnection connection;
    private HostnameVerifier hv;
    private KeyStore ks;
    private KeyStore ts;
    private char[] passphrase;
    private boolean sslEnabled;
    /**
     * Length limit for the whole URL string; request() only checks it when it is 0 or more, so a
     * negative value always keeps the request as a plain GET.
     */
    private int maxUrl;
    private List httpHeaders;
    
    static final int OPTI_BACKEND_REQTYPE_UNKNOWN = 0;
    static final int OPTI_BACKEND_REQTYPE_NODE = 1;
    static final int OPTI_BACKEND_REQTYPE_BIN = 3;
    static final int OPTI_BACKEND_REQTYPE_ITEM = 4;
    static final int OPTI_BACKEND_REQTYPE_SEARCH = 5;
    static final int OPTI_BACKEND_REQTYPE_NODESRCH = 6;
    static final int OPTI_BACKEND_REQTYPE_ABIN = 8;
    static final String OPTI_BACKEND_REQ_CHARSET = "UTF-8";

    
    /**
     * With isSsl_p true the SSL provider is configured here, before any URL is built; the key
     * store, trust store and passphrase are only applied later, in request().
     */
    public OptiBackendRequest(String stringUrl_p, int reqType_p, int maxUrl_p, List headers, boolean isSsl_p, KeyStore keyStore, char[] passphrase_p, KeyStore trustStore, HostnameVerifier hostNameVerifier)
    {
        reqType = reqType_p;
        stringUrl = stringUrl_p;
        used = false;
        connection = null;
        maxUrl = maxUrl_p;
        ks = keyStore;
        ts = trustStore;
        passphrase = passphrase_p;
        hv = hostNameVerifier;
        sslEnabled = isSsl_p;
        httpHeaders = headers;
        if(isSsl_p) {
            OptiBackendRequestInternalSecure.configSSLProvider();
        }
    }
    
    /**
     * The new URL is used by the next request() call and appears in the error message from
     * getContent().
     */
    void setURL(String stringUrl_p){
        stringUrl = stringUrl_p;
    }
    
    void request() throws ENEConnectionException
    {
        URL url;
        String encodedString = null;
        boolean usePost = false;
        String computedStringUrl = stringUrl;
        
        
        // handling maxurl
        if (0 <= maxUrl && maxUrl < stringUrl.length()) { //max url size is hit -- need to convert to a post
            usePost = true;
            computedStringUrl = stringUrl.substring(0, stringUrl.indexOf('?'));
            encodedString = stringUrl.substring(stringUrl.indexOf('?') + 1); // post body: the query after the '?'
        }
            
        

        // just parsing url and filling in url elements
        Object httpcon = null;
        try
        {
            if(sslEnabled)
                url = OptiBackendRequestInternalSecure.initHttpsUrl(computedStringUrl);
            else
                url = new URL(computedStringUrl);
        }
        catch (MalformedURLException mue)
        {
            throw new InternalException("Unable to make connection to navigation engine based on malformed navigation engine request '"+computedStringUrl+"'.");
        }
        
        try
        {
            // openConnection does not contact the server yet; the connection is kept in the field
            // so that getStatus and getContent can read the response later.
            httpcon = url.openConnection();
            connection = (HttpURLConnection)httpcon;
        }
        catch (IOException e)
        {
            throw new ENEConnectionException("Error establishing connection to retrieve Navigation Engine request '"+computedStringUrl+"'. "+e.getMessage());
        }
        
        // if using ssl, we need to set the keystore at this point..
        if(sslEnabled){
            if(hv != null)
                ((HttpsURLConnection)httpcon).setHostnameVerifier(hv);
            
            // A custom SSLContext is built only when a key store or a trust store was given;
            // otherwise the connection keeps its default socket factory.
            if(ks != null || ts != null){
                // do the ssl context stuff now...
                try{
                    KeyManager km[] = null;
                    TrustManager tm[] = null;
        
               
                    SSLContext ctx = SSLContext.getInstance("SSL");
		    String defaultAlg = KeyManagerFactory.getDefaultAlgorithm();
                    
                    
                    // Either manager array may stay null, and SSLContext.init then uses the
                    // platform default for that side, so a trust store alone still works with
                    // default key managers.
                    if(ks != null){
                        KeyManagerFactory kmf = KeyManagerFactory.getInstance(defaultAlg);
                        kmf.init(ks,passphrase);
                        km = kmf.getKeyManagers();
                    }
                    if (ts != null){
                        TrustManagerFactory tmf = TrustManagerFactory.getInstance(defaultAlg);
                        tmf.init(ts);
                        tm = tmf.getTrustManagers();
                    }
                    
                    ctx.init(km,tm,null);        
        
                    SSLSocketFactory sslFactory = ctx.getSocketFactory();
                    ((HttpsURLConnection)httpcon).setSSLSocketFactory(sslFactory);
                }catch(Exception e){
                    e.printStackTrace();
                    throw new ENEConnectionException("Error establishing connection due to a problem initializing SSL settings.");
                }
            }
        }
        
        // request method handling below...
        try
        {
            connection.setDoInput(true);
            // The custom headers are set after Accept, so a header named Accept in httpHeaders
            // replaces this value.
            connection.setRequestProperty("Accept", "*/*"); //expect this from web container
            
            // apply http headers here..
            if (null != httpHeaders) {
                Iterator headerIterator = httpHeaders.listIterator();
                while ( headerIterator.hasNext() ) {
                    // Each element of the list must be an HttpENEConnection.HttpHeader, or the
                    // cast throws ClassCastException.
                    HttpENEConnection.HttpHeader httpHeader = (HttpENEConnection.HttpHeader)headerIterator.next();
                    connection.setRequestProperty(httpHeader.name, httpHeader.value);
                }
            }
            
            // handling http post
            if (usePost) {
                // setDoOutput must come before getOutputStream, and obtaining the stream opens the
                // connection, so only the GET branch calls connect().
                connection.setDoOutput(true); //flag for post method
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
                // The body is encoded as UTF-8 to match the Content-type header; the query text is
                // written as it is, with no further URL encoding.
                connection.getOutputStream().write(encodedString.getBytes(OPTI_BACKEND_REQ_CHARSET));
                connection.getOutputStream().flush();
            } else {
                connection.connect();                       //make connection
            }
        }
        catch (IOException e)
        {
            throw new ENEConnectionException("Error establishing connection to retrieve Navigation Engine request '"+computedStringUrl+"'. "+e.getMessage());
        }
    }

    void setUsed(boolean bool){
        used = bool;
    }

    /**
     * getResponseCode sends the request if it has not gone out yet. An IOException becomes an
     * ENEConnectionException, with the server's response message appended when that can still be
     * read.
     */
    private int getStatus() throws ENEConnectionException
    {
        int status = 0;
        
        if (connection == null){
            throw new InternalException("Connection not established before status content was read.");
        }
        
        try
        {
            status = connection.getResponseCode();
        }
        catch (IOException e)
        {
            // Look for response message, to see if it has an error message after the status code (e.g. "HTTP Response: OK")

            String responseMessage = null;
            try
            {
                responseMessage = connection.getResponseMessage();
            }
            catch (IOException ee)
            {
                // Just let the util message show
                throw new ENEConnectionException("Connection unable to determine response code from navigation engine.");
            }
            
            throw new ENEConnectionException("Connection unable to determine response code from navigation engine. "+responseMessage);
        }
        
        return status;
    }
    
    
    /**
     * A null connection, meaning request() was never called, raises InternalException inside
     * getStatus. Any status other than 200, including other 2xx codes, is an ENEException; its
     * message quotes stringUrl in full, even when the query was sent as a POST body.
     */
    OptiInputBuffer getContent() throws ENEConnectionException, ENEException{

        InputStream inputStream = null;
        int responseStatus = 0;
    
        // checking 200 
        responseStatus = getStatus();
        if (responseStatus != 200) { // HTTP_OK
            throw new ENEException("HTTP Error "+responseStatus+" - Navigation Engine not able to process request '"+stringUrl+"'.");
        }
        
        if (connection == null){
            throw new InternalException("Connection not established before content was read.");
        }
        // establishing inputStream
        try
        {
            inputStream = connection.getInputStream();
        }
        catch (IOException e)
        {
            throw new ENEConnectionException("Error reading from the connection."+e.getMessage());
        }
        
        return new OptiInputBuffer(inputStream, false);
    }

} // end class
