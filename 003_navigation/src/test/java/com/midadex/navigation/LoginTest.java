package com.midadex.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.TreeSet;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.Subject;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.FailedLoginException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * AuthHttpENEConnection logs in through JAAS (etc/login.config, entry "Midadex":
 * FileLoginModule with etc/passwd) and its queries to the engine stand-in carry the access
 * control filter of the user and the user's groups.
 */
public class LoginTest {

    private static final String CONFIG = "java.security.auth.login.config";
    private static String previousConfig;
    private static StandIn engine;

    @BeforeClass
    public static void start() throws Exception {
        // setProperty returns the value it replaced; stop() puts that value back, or clears the
        // property if there was none.
        previousConfig = System.setProperty(CONFIG, "etc/login.config");   // relative to the module
        Configuration.setConfiguration(null);                             // read the property afresh
        engine = new StandIn();
    }

    @AfterClass
    public static void stop() {
        if (engine != null) engine.close();
        if (previousConfig == null) System.clearProperty(CONFIG); else System.setProperty(CONFIG, previousConfig);
        // Reset again so later classes in the same JVM do not keep this file's JAAS configuration.
        Configuration.setConfiguration(null);
    }

    private static CallbackHandler user(String name, String password) {
        // The handler answers only name and password callbacks. Any other callback fails the login
        // with UnsupportedCallbackException.
        return callbacks -> {
            for (Callback c : callbacks) {
                if (c instanceof NameCallback) ((NameCallback) c).setName(name);
                else if (c instanceof PasswordCallback) ((PasswordCallback) c).setPassword(password.toCharArray());
                else throw new UnsupportedCallbackException(c);
            }
        };
    }

    /** The number of records a query for all finds, and who may read them, e.g. "5 [red-team]". */
    private static String seen(AuthHttpENEConnection conn) throws Exception {
        Navigation nav = conn.query(new UrlENEQuery("N=0", "UTF-8")).getNavigation();
        // The TreeSet sorts and deduplicates the readers, so the result string is the same
        // whatever order the records come in.
        TreeSet<Object> readers = new TreeSet<>();
        for (Object rec : nav.getERecs()) readers.add(((ERec) rec).getProperties().get("Midadex.ACL.Allow.Read"));
        return nav.getTotalNumERecs() + " " + readers;
    }

    private static void assertRefused(AuthHttpENEConnection conn) throws Exception {
        try {
            seen(conn);
            fail("a query went through without a login");
        } catch (EmptyENEQueryException expected) {
        }
    }

    @Test
    public void loginLogout() throws Exception {
        AuthHttpENEConnection conn = new AuthHttpENEConnection("localhost", engine.port);
        assertRefused(conn);

        conn.login(user("alice", "alice-secret"));
        assertEquals("5 [red-team]", seen(conn));
        // A second login replaces the first user without a logout in between.
        conn.login(user("bob", "bob-secret"));
        assertEquals("7 [white-team]", seen(conn));

        conn.logout();
        assertRefused(conn);

        conn.login(user("alice", "alice-secret"));
        try {
            // A failed login also drops the earlier successful one, as the check after this shows.
            conn.login(user("alice", "bob-secret"));
            fail("a wrong password was taken");
        } catch (ENEAuthenticationException expected) {
        }
        assertRefused(conn);
    }

    @Test
    public void moduleFailsOnAWrongPassword() throws Exception {
        // It fails rather than asking to be ignored, so no other module of a chain can carry a
        // wrong password through.
        FileLoginModule module = new FileLoginModule();
        module.initialize(new Subject(), user("alice", "bob-secret"), new HashMap(), new HashMap());
        try {
            module.login();
            fail("a wrong password was ignored");
        } catch (FailedLoginException expected) {
        }
    }
}
