package com.midadex.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains arbitrary parameter information to be passed to the Dgraph.
 */
public class ENEQueryInfo {
    /**
     * keys and values are parallel lists: the entry at index i of one pairs with index i of the
     * other, so both must always grow together.
     */
    private List keys = null;
    private List values = null;

    /**
     * Constructor.
     */
    public ENEQueryInfo() {
        keys = new ArrayList();
        values = new ArrayList();
    }

    /**
     * Add a key/value pair to this ENEQueryInfo.
     * Null or empty keys and values are ignored.
     * @param key The name of the parameter.
     * @param value The value of the parameter.
     */
    public void add(String key, String value) {
        if ((key == null || value == null) || (("").equals(key)) || (("").equals(value))) {
            return ;
        }

        // Duplicate keys are kept, so the same key can appear several times in the generated
        // string.
        keys.add(key);
        values.add(value);
    }

    /**
     * Returns the session identifier: the value added under the key "sid"
     * (UrlENEQuery.SESSION_ID_PARAM), or null if none was added.
     * @return the session identifier, or null.
     */
    public String getSessionIdentifier() {
        return getValue(UrlENEQuery.SESSION_ID_PARAM);
    }

    /**
     * Returns the query identifier: the value added under the key "rid"
     * (UrlENEQuery.QUERY_ID_PARAM), or null if none was added.
     * @return the query identifier, or null.
     */
    public String getQueryIdentifier() {
        return getValue(UrlENEQuery.QUERY_ID_PARAM);
    }

    /**
     * The value of the first pair added with the given key, or null.
     */
    private String getValue(String key) {
        int i = keys.indexOf(key);
        return (i < 0) ? null : (String)values.get(i);
    }

    /**
     * Builds "k1=v1&k2=v2" in insertion order with UTF-8 URL-encoded keys and values; with no
     * pairs it returns an empty string.
     */
    String generateString() {
        int counter = 0;
        StringBuffer paramBuf = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            String k = (String)keys.get(i);
            String v = (String)values.get(i);

            // Add a separator if this is not the first parameter
            if (counter > 0) {
                paramBuf.append("&"); // add a ampersand delimiter
            }
            paramBuf.append(OptiBackend.urlEncodeUTF8(k)); // add the key
            paramBuf.append("="); // add equals
            paramBuf.append(OptiBackend.urlEncodeUTF8(v)); // add the value
            counter++;
        }
        return paramBuf.toString();
    }

}
