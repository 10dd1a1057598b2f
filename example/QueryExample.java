/*
 * QueryExample: sends one URL query to the navigation engine through HttpENEConnection and prints
 * what came back. Run it with Java's single-file launcher against the library's jar, e.g.
 *
 *   java -cp 003_navigation/target/navigation-1.0-SNAPSHOT.jar example/QueryExample.java localhost 8000 "N=8021&Ne=8"
 *   ... "N=0&Ntk=P_Name&Ntt=riesling"   ... "R=101+105"   ... "A=101&An=0&Au=P_Region"   ... "D=sonoma"
 *
 * With a user and password after the query it logs in first through AuthHttpENEConnection (run it
 * with -Djava.security.auth.login.config=...); with -Dssl=true it talks HTTPS (enableSSL()), trusting
 * what -Djavax.net.ssl.trustStore names.
 */

import com.midadex.navigation.*;

import java.util.List;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;

/**
 * Reads host, port, a URL query and an optional user and password from the command line, picks a
 * plain or logged-in connection, sends the query once, and prints each kind of result that came
 * back.
 */
public class QueryExample {

    public static void main(String[] args) throws Exception {
        // Anything other than three or five arguments prints the usage message and ends with exit
        // code 2.
        if (args.length != 3 && args.length != 5) {
            System.err.println("usage: QueryExample <host> <port> \"<URL query>\" [<user> <password>]");
            System.exit(2);
        }
        HttpENEConnection connection;
        if (args.length == 5) {
            // The port is passed on as the command-line string, args[1].
            AuthHttpENEConnection auth = new AuthHttpENEConnection(args[0], args[1]);
            // The handler fills in the name and the password and leaves any other kind of callback
            // untouched.
            auth.login(callbacks -> {
                for (Callback c : callbacks) {
                    if (c instanceof NameCallback) ((NameCallback) c).setName(args[3]);
                    if (c instanceof PasswordCallback) ((PasswordCallback) c).setPassword(args[4].toCharArray());
                }
            });
            connection = auth;
        } else {
            connection = new HttpENEConnection(args[0], args[1]);
        }
        // Boolean.getBoolean is true only when the system property ssl is set to "true", ignoring
        // case.
        if (Boolean.getBoolean("ssl")) connection.enableSSL();
        ENEQueryResults results = connection.query(new UrlENEQuery(args[2], "UTF-8"));

        Navigation nav = results.getNavigation();
        if (nav != null) {
            System.out.println("Navigation: " + nav.getTotalNumERecs() + " records");
            // A null list is replaced by an empty List.of(), so the loop runs zero times instead
            // of failing.
            for (Object rec : nav.getERecs() != null ? nav.getERecs() : List.of()) print("  ", (ERec) rec);
            for (Object aggr : nav.getAggrERecs() != null ? nav.getAggrERecs() : List.of()) print("  ", (AggrERec) aggr);
            // The false flag makes print show each dimension's descriptor; the true flag on the
            // next line shows its refinements.
            print("Descriptors", nav.getDescriptorDimensions(), false);
            print("Refinements", nav.getRefinementDimensions(), true);
        }
        if (results.getERecs() != null) {
            System.out.println("Records:");
            for (Object rec : results.getERecs()) print("  ", (ERec) rec);
        }
        if (results.getAggrERec() != null) {
            print("", results.getAggrERec());
        }
        DimensionSearchResult search = results.getDimensionSearch();
        if (search != null) {
            System.out.println("Dimension search: " + search.getTotalNumResults() + " values");
            for (Object g : search.getResults()) {
                DimensionSearchResultGroup group = (DimensionSearchResultGroup) g;
                // Each group is headed by the name of its first root, so this assumes the group
                // has at least one root.
                System.out.println("  " + ((DimVal) group.getRoots().get(0)).getName() + ":");
                // A group yields DimLocationList items, and every location in them is printed with
                // its value's name and id.
                for (Object locations : group) {
                    for (Object l : (DimLocationList) locations) {
                        DimVal v = ((DimLocation) l).getDimValue();
                        System.out.println("    " + v.getName() + " (" + v.getId() + ")");
                    }
                }
            }
        }
    }

    static void print(String indent, ERec rec) {
        // String concatenation prints "null" when the record has no P_Name property.
        System.out.println(indent + rec.getSpec() + "  " + rec.getProperties().get("P_Name"));
    }

    static void print(String indent, AggrERec aggr) {
        System.out.println(indent + "Aggregated record " + aggr.getSpec() + " " + aggr.getProperties()
                + ", " + aggr.getTotalNumERecs() + " records:");
        // Each record inside the aggregate is printed through the ERec overload, indented two more
        // spaces.
        for (Object rec : aggr.getERecs()) print(indent + "  ", (ERec) rec);
    }

    static void print(String title, DimensionList dims, boolean refinements) {
        System.out.println(title + ":");
        for (Object d : dims) {
            Dimension dim = (Dimension) d;
            StringBuilder line = new StringBuilder("  " + dim.getName() + " (" + dim.getId() + "):");
            if (!refinements) line.append(" " + dim.getDescriptor().getName() + " (" + dim.getDescriptor().getId() + ")");
            else for (Object v : dim.getRefinements()) {
                DimVal val = (DimVal) v;
                // Each refinement is printed with its DGraph.Bins property next to its id.
                line.append(" " + val.getName() + " (" + val.getId() + ", " + val.getProperties().get("DGraph.Bins") + ")");
            }
            System.out.println(line);
        }
    }
}
