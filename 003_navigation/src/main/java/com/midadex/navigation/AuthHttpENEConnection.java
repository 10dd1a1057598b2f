package com.midadex.navigation;

import java.security.Principal;
import java.util.Iterator;

import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * This class extends the HttpENEConnection to provide end-user authentication
 * capabilities.
 *
 * <p/>
 * After logging in with <code>login(CallbackHandler)</code> the
 * connection object authenticates the user using the mechanisms provided by
 * the javax.security.auth.callback and javax.security.auth.login packages.
 * <p/>
 * Each query sent through this connection carries an access control filter
 * built from the principals of the authenticated subject.
 * The login method will return normally if the authentication succeeds and throw
 * an ENEAuthenticationException, if authentication fails.
 * <p/>
 * Example:
 * <p/>
 * ENEConnection conn = new AuthHttpENEConnection("machine", "port");
 * conn.login(new ConsoleCallbackHandler())
 * // Now execute as many queries as required:
 * ENEQueryResults res = conn.query(query)
 * //Logout:
 * conn.logout()
 * <p/>
 * The signature of ENEConnection.query() matches that of the base class to allow
 * polymorphic development.
 */
public class AuthHttpENEConnection extends HttpENEConnection {
  private LoginContext context;
  /**
   * Caches the access control filter built from the current subject. Both login and logout clear
   * it so the next query rebuilds it.
   */
  private String queryFilter;

  /**
   * Constructor for the AuthHttpENEConnection class.
   */
  public AuthHttpENEConnection() {
    queryFilter = null;
    context = null;
  }

  /**
   * Constructor for the AuthHttpENEConnection class.
   *
   * @param host a String value identifying the host name on which the
   *             ENE server is running.
   * @param port a String value identifying the port which is configured for
   *             ENE.
   */
  public AuthHttpENEConnection(String host, String port) {
    super(host, port);
    context = null;
    queryFilter = null;
  }

  /**
   * Constructor for the AuthHttpENEConnection class.
   *
   * @param host a String value identifying the host name on which the
   *             ENE server is running.
   * @param port an int value identifying the port which is configured for
   *             ENE.
   */
  public AuthHttpENEConnection(String host, int port) {
    super(host, port);
    context = null;
    queryFilter = null;
  }

  /**
   * Execute this ENEQuery against a backend server.
   * <p/>
   * Note that before this query can be run successfully, the connection must be authenticated
   * using login(CallbackHandler).
   * If an attempt to query is made for an unauthenticated connection object, an
   * ENEQueryException will be thrown.
   *
   * @param query the query to be executed
   * @return an ENEQueryResult object
   * @throws ENEQueryException 1. if the query string is invalid,
   *                           2. if the query is unauthenticated.
   * @see com.midadex.navigation.ENEQuery
   * @see com.midadex.navigation.ENEConnection#query
   * @see com.midadex.navigation.HttpENEConnection#query
   */
  public ENEQueryResults query(ENEQuery query) throws ENEQueryException {
    query.validate();
    if (context == null) {
      throw new EmptyENEQueryException("Please authenticate before querying.");
    }
    // The filter is built on the first query after login and reused for every later query until
    // the next login or logout.
    if (queryFilter == null) {
      queryFilter = formatGroups();
    }
    // Every query sent through this connection has its filter overwritten with the subject's
    // filter.
    query.setAccessControlFilter(queryFilter);
    return super.query(query);
  }

  /**
   * Login with the provided CallbackHandler.
   * <p/>
   * If called more than once, the previous login context is logged out first.
   *
   * @param callback the CallbackHandler to process authentication dialog.
   * @throws ENEAuthenticationException if the login fails.
   */
  public void login(CallbackHandler callback) throws ENEAuthenticationException {
    queryFilter = null;
    try {
      // If logging out the old context throws, its LoginException is wrapped and the old context
      // is kept.
      if (context != null) {
        context.logout();
        context = null;
      }
      // The login configuration entry name is fixed as "Midadex". The context is kept only once its
      // login succeeds, so a refused login leaves the connection unauthenticated.
      LoginContext loginContext = new LoginContext("Midadex", callback);
      loginContext.login();
      context = loginContext;
    } catch (LoginException e) {
      throw new ENEAuthenticationException(e.getMessage());
    }
  }

  /**
   * Logout from the JAAS session.
   * <p/>
   * After the successful logout, the current AuthHttpENEConnection object is in unauthenticated
   * state.
   * After this call, login(CallbackHandler) needs to be performed again.
   *
   * @throws ENEAuthenticationException if logout could not be performed.
   */
  public void logout() throws ENEAuthenticationException {
    queryFilter = null;
    if (context != null) {
      // When the logout fails, the context is not set to null, so the connection stays logged in.
      try {
        context.logout();
      } catch (LoginException e) {
        e.printStackTrace();
        throw new ENEAuthenticationException("Logout failed");
      }
    }
    // Calling logout while not logged in is a no-op.
    context = null;
  }


  /**
   * Finalizer for this AuthHttpENEConnection.
   * A logout is attempted for the current session prior to the finalization.
   *
   * @throws Throwable throws exception if logout fails, otherwise it finalizes normally.
   */
  protected void finalize() throws Throwable {
    logout();
  }


  /**
   * Calculates the filter string.
   * The filter string specifies which groups of users are allowed to query for
   * content on server-side.
   *
   * @return the access control filter built from the subject's principals.
   */
  private String formatGroups() throws ENEQueryException {
    StringBuffer ret = new StringBuffer();

    if (context == null) {
      throw new EmptyENEQueryException("User has not been authenticated");
    }

    // Principals are used in the order the subject's set iterates them. The first principal opens
    // the OR(...) expression.
    Iterator iter = context.getSubject().getPrincipals().iterator();
    // Example: principals "alice" and "staff" give
    // "OR(Midadex.ACL.Allow.Read:alice,Midadex.ACL.Allow.Read:staff)".
    if (iter.hasNext()) {
      Principal user = (Principal) iter.next();
      ret.append("OR(Midadex.ACL.Allow.Read:");
      ret.append(formatUser(user.getName()));
      while (iter.hasNext()) {
        Principal group = (Principal) iter.next();
        ret.append(",");
        ret.append("Midadex.ACL.Allow.Read:");
        ret.append(formatUser(group.getName()));
      }
      ret.append(")");
    } else {
      throw new EmptyENEQueryException("Authenticated user has no valid group memberships");
    }
    return ret.toString();
  }

  /**
   * Escapes user if it contains special characters which needs to be escaped
   *
   * @param user the user name to be escaped
   * @return the escaped user name
   */
  private String formatUser(String user) {
    // Example: "a(b),c" becomes "a\(b\)\,c".
    String name = user;

    // Escape occurrences of the special characters "\ ( ) ,"; each needs
    // escaping both as a regex pattern and as a replacement string.
    //escape '\' character
    if (name.contains("\\")) {
      name = name.replaceAll("\\\\", "\\\\\\\\");
    }
    //escape '(' character
    if (name.contains("(")) {
      name = name.replaceAll("\\(", "\\\\(");
    }
    //escape ')' character
    if (name.contains(")")) {
      name = name.replaceAll("\\)", "\\\\)");
    }
    //escape ',' character
    if (name.contains(",")) {
      name = name.replaceAll("\\,", "\\\\,");
    }

    return name;
  }
}
