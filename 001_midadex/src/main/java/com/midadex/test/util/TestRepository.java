package com.midadex.test.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import javax.jcr.Credentials;
import javax.jcr.NamespaceRegistry;
import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;
import javax.jcr.Value;
import javax.jcr.nodetype.NodeDefinition;

import org.apache.commons.io.IOUtils;
import org.apache.jackrabbit.api.JackrabbitRepository;
import org.apache.jackrabbit.commons.cnd.CndImporter;
import org.apache.jackrabbit.commons.cnd.ParseException;
import org.apache.jackrabbit.core.RepositoryImpl;
import org.apache.jackrabbit.core.config.RepositoryConfig;
import org.apache.sling.jcr.api.SlingRepository;

/**
 * A simple wrapper for the Jackrabbit Repository object.
 *
 */
public class TestRepository implements SlingRepository {

    /** The default home directory name. This is used when one is not specified. */
    public static final String DEFAULT_HOME_DIR = "target/repo";
    /** Default package prefix for all test resource stream requests. */
    private static final String PACKAGE_PREFIX = "com/midadex/test/util/";
    /** The administrative credentials used for tasks like setup and cleanup. */
    private static final Credentials ADMIN_CREDENTIALS =
        new SimpleCredentials("admin", "admin".toCharArray());

    private JackrabbitRepository repo;

    /**
     * Create a new repository instance using the default home directory.
     *
     * @throws javax.jcr.RepositoryException
     *            if an error occurs creating the repository.
     */
    public TestRepository() throws RepositoryException {
        this(DEFAULT_HOME_DIR);
    }

    /**
     * Create a new repository instance using the specified directory for storage.
     *
     * @param homeDir
     *            the directory for persistent storage for this repository.
     * @throws javax.jcr.RepositoryException
     *            if an error occurs creating the repository.
     */
    public TestRepository(String homeDir) throws RepositoryException {
        // The configuration comes from the classpath resource repository.xml, while homeDir only
        // chooses where the data is stored, so two instances with the same homeDir share persisted
        // content.
        RepositoryConfig config = buildRepositoryConfig(homeDir);

        repo = RepositoryImpl.create(config);

        // make sure we initialize the namespaces and node types so we can use them; if that
        // fails, the started repository is shut down so it leaves no threads or lock behind
        Session session = null;
        boolean registered = false;
        // Registration runs on every construction, including against a home directory that already
        // holds data; the namespace step is skipped when the prefix exists, and the node type
        // steps rely on CndImporter's own handling of types that are already registered.
        try {
            session = loginAdministrative(null);
            registerNamespaces(session);
            // Namespaces are registered before node types because the CND files may refer to the
            // sling prefix, and parsing fails if a prefix is unknown.
            createNodeTypes(session);
            // Any IOException or ParseException from loading the definitions is wrapped so the
            // constructor only reports RepositoryException.
            session.save();
            registered = true;
        } catch(IOException e) {
            throw new RepositoryException(e);
        } catch(ParseException e) {
            throw new RepositoryException(e);
        } finally {
            // The admin session is always logged out, even when registration fails, so a failed
            // construction leaves no open session behind.
            if (session != null) {
                session.logout();
            }
            if (!registered) {
                repo.shutdown();
            }
        }
    }

    /**
     * Purge all data from the repository. This will delete all nodes below the root, except
     * nodes whose definition is protected or mandatory.
     *
     * @throws RepositoryException
     *            if an error occurs accessing the repo.
     */
    public void clean() throws RepositoryException {
        Session session = loginAdministrative(null);
        try {
            // Only direct children of the root are examined; removing one removes its whole
            // subtree, and nothing deeper is visited.
            NodeIterator iter = session.getRootNode().getNodes();
            while(iter.hasNext()) {
                Node node = iter.nextNode();
                NodeDefinition def = node.getDefinition();
                // Protected or mandatory nodes (for example, those the repository itself requires)
                // cannot be removed, so they are left in place rather than making the save fail.
                if(!def.isProtected() && !def.isMandatory()) {
                    node.remove();
                }
            }
            // Removals stay in the session until this save, so an exception before it discards the
            // whole purge.
            session.save();
        } finally {
            session.logout();
        }
    }

    /**
     * Gracefully shut down the repository instance.
     */
    public void shutdown() {
        repo.shutdown();
    }

    /**
     * Build the repository configuration instance.
     * @param homeDir
     *      the directory for persistent storage for this repository.
     * @return
     *      the configuration object.
     * @throws RepositoryException
     *      if there is a problem loading the configuration.
     */
    protected RepositoryConfig buildRepositoryConfig(String homeDir) throws RepositoryException {
        // load up the repository configuration
        ClassLoader classLoader = this.getClass().getClassLoader();
        // If the resource is absent the stream is null, and the failure surfaces from
        // RepositoryConfig.create.
        InputStream input = classLoader.getResourceAsStream(PACKAGE_PREFIX + "repository.xml");
        return RepositoryConfig.create(input, homeDir);
    }

    /**
     * Add the global namespaces we need to the repository.
     * @param session
     *      the administrative session.
     * @throws RepositoryException
     *      if something goes wrong.
     */
    protected void registerNamespaces(Session session) throws RepositoryException {
        NamespaceRegistry registry = session.getWorkspace().getNamespaceRegistry();
        List<String> prefixes = Arrays.asList(registry.getPrefixes());
        // Registering a prefix that already exists fails, so the check keeps this step repeatable
        // on a reused home directory.
        if(!prefixes.contains("sling")) {
            registry.registerNamespace("sling", "http://sling.apache.org/jcr/sling/1.0");
        }
    }

    /**
     * Register the dependent node types.
     * @param session
     *      the administrative session.
     * @throws RepositoryException
     *      if something goes wrong registering node types.
     * @throws IOException
     *      if there is a problem loading the node type definitions.
     * @throws ParseException
     *      if there is a problem parsing the node type definitions.
     */
    protected void createNodeTypes(Session session)
    throws RepositoryException, IOException, ParseException {
        ClassLoader classLoader = this.getClass().getClassLoader();
        InputStream midadexNodeTypes = null;
        InputStream workbenchNodeTypes = null;
        try {
            midadexNodeTypes = classLoader.getResourceAsStream(
                PACKAGE_PREFIX + "nodetypes/midadex_nodetypes.cnd"
            );
            workbenchNodeTypes = classLoader.getResourceAsStream(
                PACKAGE_PREFIX + "nodetypes/workbench_nodetypes.cnd"
            );
            // Midadex types are registered first so the workbench definitions can build on them.
            CndImporter.registerNodeTypes(new InputStreamReader(midadexNodeTypes), session);
            CndImporter.registerNodeTypes(new InputStreamReader(workbenchNodeTypes), session);
        } finally {
            // Both streams are closed quietly even if either lookup returned null or registration
            // threw.
            IOUtils.closeQuietly(midadexNodeTypes);
            IOUtils.closeQuietly(workbenchNodeTypes);
        }
    }

    /*** DELEGATE METHODS ***/

    public String[] getDescriptorKeys() {
        return repo.getDescriptorKeys();
    }

    public boolean isStandardDescriptor(String key) {
        return repo.isStandardDescriptor(key);
    }

    public boolean isSingleValueDescriptor(String key) {
        return repo.isSingleValueDescriptor(key);
    }

    public Value getDescriptorValue(String key) {
        return repo.getDescriptorValue(key);
    }

    public Value[] getDescriptorValues(String key) {
        return repo.getDescriptorValues(key);
    }

    public String getDescriptor(String key) {
        return repo.getDescriptor(key);
    }

    public Session login() throws RepositoryException {
        return repo.login();
    }

    public Session login(Credentials credentials, String workspaceName)
    throws RepositoryException {
        return repo.login(credentials, workspaceName);
    }

    public Session login(Credentials credentials) throws RepositoryException {
        return repo.login(credentials);
    }

    public Session login(String workspaceName) throws RepositoryException {
        return repo.login(workspaceName);
    }

    public String getDefaultWorkspace() {
        // Returns null rather than a workspace name, so callers must not depend on this value.
        return null;
    }

    public Session loginAdministrative(String workspace) throws RepositoryException {
        // A null workspace means the repository's default workspace.
        if(workspace == null) {
            return repo.login(ADMIN_CREDENTIALS);
        }
        return repo.login(ADMIN_CREDENTIALS, workspace);
    }
}
