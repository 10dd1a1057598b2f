package com.midadex.navigation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * This JAAS module authenticates the agent against a password file. By
 * default the password file is etc/passwd. A password file contains zero or
 * more lines of the format:
 * 
 * <pre>
 * 
 *   username:password:group,group,group
 * </pre>
 * 
 * As an example here is a password file with two users:
 * 
 * <pre>
 * 
 *   bob:secretpass1:midadex,mdex
 *   sally:secretpass2:eneca
 * </pre>
 * 
 * For any user that exists in the password file, a <code>ENEPrincipal</code>
 * object will be associated with the <code>Subject</code>. A principal will
 * also be associated for each group that the user is a member of.
 */
public class FileLoginModule implements LoginModule {

   /* The subject that will be authenticated. */
   private Subject subject;

   /* The handler used to talk to the login system. */
   private CallbackHandler handler;

   /* The options passed to this modulein the configuration file. */
   private Map options;

   /* True if the login succeeded. */
   private boolean succeeded = false;

   /* The default options to use. */
   private Map defaults;

   /* The principals that will be associated if the login succeeds. */
   private Set principals;

   /* String to allow easy comparison of boolean options of form 'x = "true"' */
   private static final String TRUE = "true";

   /* Option to check password that is specified in the config file. */
   private static final String CHECK_PASSWORD = "checkPasswords";

   /* By default, we check passwords. */
   private static final String CHECK_PASSWORD_DEFAULT = TRUE;

   /* Option to specify the password file. */
   private static final String PASSWORD_FILE = "passwordFile";

   /* By default, the password file is specified as 'etc/passwd'. */
   private static final String PASSWORD_FILE_DEFAULT = "etc/passwd";

   /**
    * Constructor to create a new FileLoginModule.
    */
   public FileLoginModule() {
      subject = null;
      options = null;
      defaults = new HashMap();
      defaults.put(CHECK_PASSWORD, CHECK_PASSWORD_DEFAULT);
      defaults.put(PASSWORD_FILE, PASSWORD_FILE_DEFAULT);
   }

   /**
    * Called by the login system to initialize the module with a subject and
    * options specified in the configuration file.
    * 
    * @param subject
    *           The subject that will be authenticated.
    * @param handler
    *           Used to communicate with the login system.
    * @param sharedState
    *           Not used by this module.
    * @param options
    *           Options specified in the configuration file.
    */
   public void initialize(Subject subject, CallbackHandler handler,
                          Map sharedState, Map options) {
      this.subject = subject;
      this.handler = handler;
      this.options = options;
   }

   /**
    * (Phase one of commit) Performs authentication using the password file.
    * During this commit, no association is made between the subject and
    * principals. That will occur in the commit() phase. If the user cancels
    * during the commit phase, abort() will be called, requiring that the module
    * reset its state to allow for another login attempt. If the user completes
    * an entire login chain consisting of multiple modules, then the commit()
    * phase will be called. If all modules return success during commit, then
    * the logins results are final. If any fails, logout() will be called to
    * logout of all the modules.
    * 
    * @see #commit()
    * @see #abort()
    * @see #logout()
    */
   public boolean login() throws LoginException {

      // A second login is refused until logout or abort runs release(), which is the only place
      // that clears succeeded.
      if (succeeded) {
         fail("User already authenticated. Please logout before "
              + "attempting new login");
      }

      // The value "true" in any case turns password checking on. Any other value turns it off. If
      // the option is absent, the default "true" is used.
      boolean checkPasswords = getOptionBool(CHECK_PASSWORD);

      // The password callback is only sent when passwords are checked. A handler that cannot
      // supply a password still works when checking is off.
      Callback callbacks[] = new Callback[(checkPasswords) ? 2 : 1];

      NameCallback nameCallback = new NameCallback("Username: ");
      PasswordCallback passwordCallback = new PasswordCallback("Password: ",
            false);

      callbacks[0] = nameCallback;
      if (checkPasswords) {
         callbacks[1] = passwordCallback;
      }

      try {
         handler.handle(callbacks);
      } catch (IOException ioEx) {
         ioEx.printStackTrace();
         fail("IOException encountered while servicing callbacks");
      } catch (UnsupportedCallbackException callEx) {
         callEx.printStackTrace();
         fail("Callback " + callEx.getCallback() + " must be handled");
      }

      // The password file is read again on every login, so edits to it apply to the next attempt.
      Map users = getUsers();
      FLUser user = (FLUser) users.get(nameCallback.getName());
      if (user == null) {
         // An unknown user and a wrong password give the same message, so the caller cannot tell
         // which one failed.
         throw new FailedLoginException("FileLoginModule: Unknown user or wrong password");
      }

      if (checkPasswords) {
         // A null password from the handler counts as a wrong password, so new String is never
         // called on null.
         if (passwordCallback.getPassword() == null
             || !user.pass.equals(new String(passwordCallback.getPassword()))) {
            throw new FailedLoginException("FileLoginModule: Unknown user or wrong password");
         }

      }

      // Principals are only collected here. commit() attaches them to the subject, so an abort
      // before then leaves the subject unchanged.
      principals = new HashSet();
      // The group set also holds the user name. For "bob:secretpass1:midadex,mdex" this gives the
      // principals bob, midadex and mdex.
      for (Iterator iter = user.groups.iterator(); iter.hasNext();) {
         principals.add(new ENEPrincipal((String) iter.next()));
      }

      succeeded = true;
      return true;
   }

   /**
    * (Phase two of commit) Commit a successful authentication by associating
    * principals with the subject. If no authentication was done in commit() of
    * the login phase, then exit and return false.
    * 
    * @see #login()
    * @see #abort()
    * @see #logout()
    */
   public boolean commit() throws LoginException {
      // A commit without a successful login returns false and clears any state held by this
      // module.
      if (!succeeded) {
         release();
         return false;
      }
      subject.getPrincipals().addAll(principals);
      return true;
   }

   /**
    * (Phase two of commit) Aborts a partially complete login by releasing
    * resources and state.
    * 
    * @see #login()
    * @see #commit()
    * @see #logout()
    */
   public boolean abort() throws LoginException {
      // The result is read before release() resets succeeded, so abort reports whether this login
      // had succeeded.
      boolean res = succeeded;
      release();
      return res;
   }

   /**
    * Releases state by setting all member fields to null. If the subject is not
    * null, then remove all principals from the subject that are stored in this
    * module.
    */
   private void release() {
      succeeded = false;
      // Only the principals this module built are removed. The guard covers a release before
      // login, or a second release after the subject was cleared.
      if (principals != null && subject != null) {
         subject.getPrincipals().removeAll(principals);
      }
      subject = null;
      principals = null;
   }

   /**
    * Logout a user from this module.
    * 
    * @see #login()
    * @see #commit()
    * @see #abort()
    */
   public boolean logout() throws LoginException {
      release();
      return true;
   }

   /**
    * Internal helper function to read the password file.
    */
   private Map getUsers() throws LoginException {
      File passFile = new File(getOption(PASSWORD_FILE));
      HashMap users = new HashMap();

      try (BufferedReader fileReader = new BufferedReader(new FileReader(passFile))) {

         String line;
         while ((line = fileReader.readLine()) != null) {
            // Each line gets its own group set, so one user's groups never reach another user.
            HashSet groups = new HashSet();

            int colonPos = line.indexOf(':');
            if (colonPos == -1) {
               // A line with no colon, including a blank line, aborts the whole read.
               fail("Malformed password file");
            }
            // The user name ends at the first colon and the password at the second, so a password
            // cannot contain a colon.
            String userName = line.substring(0, colonPos);
            groups.add(userName);
            line = line.substring(colonPos + 1);

            colonPos = line.indexOf(':');
            if (colonPos == -1) {
               fail("Malformed password file");
            }
            String password = line.substring(0, colonPos);

            String groupLine = line.substring(colonPos + 1);

            // Groups are split on commas. An empty piece between two commas is kept, so "a,,b"
            // gives "a", "" and "b".
            while ((colonPos = groupLine.indexOf(',')) != -1) {
               groups.add(groupLine.substring(0, colonPos));
               groupLine = groupLine.substring(colonPos + 1);
            }

            // A trailing comma or an empty group field adds no empty group.
            if (groupLine.length() > 0) {
               groups.add(groupLine);
            }

            // If a user name appears on several lines, the last line replaces the earlier ones.
            users.put(userName, new FLUser(userName, password, groups));
         }
      } catch (IOException ioEx) {
         ioEx.printStackTrace();
         fail("IO error file reading password file");
      }

      return users;
   }

   /**
    * Gets the value of the option if it's present. If the option is not present
    * in the configuration file the default value is used.
    */
   private String getOptionNoError(String key) {
      // A value set in the configuration overrides the default. A key with neither gives null.
      String option = (String) options.get(key);
      if (option == null) {
         return (String) defaults.get(key);
      } else {
         return option;
      }
   }

   /**
    * Convenience method that returns a boolean option given a key.
    */
   private boolean getOptionBool(String key) {
      // The key must have a value or a default. Otherwise getOptionNoError returns null and
      // equalsIgnoreCase is called on null.
      return getOptionNoError(key).equalsIgnoreCase(TRUE);
   }

   /**
    * Gets the value of an option. If the key is not present in the
    * configuration file or in the defaults, an error occurs.
    */
   private String getOption(String key) throws LoginException {
      String ans = getOptionNoError(key);
      if (ans == null) {
         fail("A value for the option " + key + " is required.");
      }
      return ans;
   }

   /**
    * Convenience method that returns if a value is present.
    */
   private boolean hasOption(String key) {
      String ans = getOptionNoError(key);
      return ans != null;
   }

   /**
    * Gets a map of options that have the same base key and ends with a ".Num"
    * where "Num" goes from 0 to however many options there are.
    */
   private Map getOptionMap(String key) throws LoginException {
      Iterator entrIter = options.entrySet().iterator();
      Vector vector = new Vector();
      // The value of the base key sits at index 0, so an explicit "key.0" option replaces it.
      vector.add(getOptionNoError(key));
      while (entrIter.hasNext()) {
         Map.Entry entry = (Map.Entry) entrIter.next();
         String nmAndInt = (String) entry.getKey();
         if (nmAndInt.startsWith(key + ".")) {
            String numStr = nmAndInt.substring(key.length() + 1);
            Integer num = null;
            try {
               num = Integer.valueOf(numStr);
            } catch (NumberFormatException nfEx) {
               nfEx.printStackTrace();
               fail("Illegal option " + numStr);
            }

            // The vector grows so that index num exists. With "x" = a and "x.2" = c it becomes [a,
            // null, c], and the result is {0=a, 2=c}.
            if (vector.size() < num.intValue() + 1) {
               vector.setSize(num.intValue() + 1);
            }

            vector.set(num, entry.getValue());
         }
      }
      HashMap map = new HashMap();
      for (int i = 0; i < vector.size(); i++) {
         Object val = vector.get(i);
         if (val != null) {
            map.put(new Integer(i), val);
         }
      }
      return map;
   }

   /**
    * Helper method to throw a LoginException.
    */
   private void fail(String errMessage) throws LoginException {
      // Every error from this module becomes a LoginException that starts with "FileLoginModule:
      // ".
      throw new LoginException("FileLoginModule: " + errMessage);
   }
}
