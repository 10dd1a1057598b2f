/*
 * Tests TestRepository against a home directory in a JUnit TemporaryFolder, which is deleted after
 * each test. Each helper logs in as the administrator, does one read or write, and logs out in a
 * finally block. The tests check that clean removes saved nodes but keeps jcr:system. They also
 * check that a new instance opened on the same home, after shutdown, sees the saved node, its
 * property and the sling namespace.
 */
package com.midadex.test.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.jcr.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestRepositoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String homeDir;
    private TestRepository repository;

    @Before
    public void setUp() throws Exception {
        // The path is kept so the second test can open a new repository on the same directory.
        homeDir = folder.getRoot().getAbsolutePath();
        repository = new TestRepository(homeDir);
    }

    @After
    public void tearDown() {
        // The second test sets the field to null between shutdown and reopening, so the check
        // avoids a second shutdown if the new constructor throws.
        if (repository != null) {
            repository.shutdown();
        }
    }

    private void addNode(String name) throws Exception {
        Session session = repository.loginAdministrative(null);
        try {
            assertEquals("admin", session.getUserID());
            session.getRootNode().addNode(name).setProperty("title", name);
            // Without save the node stays in this session only, and neither clean nor a later
            // session would see it.
            session.save();
        } finally {
            session.logout();
        }
    }

    private boolean hasNode(String name) throws Exception {
        Session session = repository.loginAdministrative(null);
        try {
            return session.getRootNode().hasNode(name);
        } finally {
            session.logout();
        }
    }

    @Test
    public void cleanRemovesSavedNodes() throws Exception {
        addNode("doomed");
        assertTrue(hasNode("doomed"));

        repository.clean();

        assertFalse(hasNode("doomed"));
        // jcr:system is protected and stays; rep:security (the users) is removed too, and the
        // repository makes it again, with admin, at the next login
        assertTrue(hasNode("jcr:system"));
    }

    @Test
    public void secondInstanceOnSameHomeSeesSavedContent() throws Exception {
        addNode("kept");
        // Shutting down releases the home directory before a second instance opens on it.
        repository.shutdown();
        repository = null;

        repository = new TestRepository(homeDir);
        assertTrue(hasNode("kept"));
        Session session = repository.loginAdministrative(null);
        try {
            assertEquals("kept", session.getNode("/kept").getProperty("title").getString());
            assertEquals("http://sling.apache.org/jcr/sling/1.0",
                session.getNamespaceURI("sling"));
        } finally {
            session.logout();
        }
    }
}
