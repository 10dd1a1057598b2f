/*
 * StandInEngine: a plain stand-in for the navigation engine, for tries and tests.
 *
 * It is not the engine. It reads a small data file (stubs/wines.txt) into memory and answers
 * what com.midadex.navigation.HttpENEConnection sends - /graph (navigation), /bin (a record),
 * /abin (an aggregated record) and /search (dimension search), by GET or, for long URLs, by POST
 * - computed from the request and the data, in the binary form OptiBinaryInterp reads: marker
 * byte 1 (big-endian), IR version 640 and the format string "FORMAT:dgraph=IR640".
 *
 * Run it with Java's single-file launcher, no build:
 *   java stubs/StandInEngine.java <port> stubs/wines.txt                        (HTTP)
 *   java stubs/StandInEngine.java <port> stubs/wines.txt <keystore> <password>  (HTTPS)
 * It listens on localhost only, answers each request on its own connection (HTTP/1.1 with
 * "Connection: close"; over TLS with the key store's key) and logs it on standard output.
 *
 * What it understands: node= (dimension value ids, 0 = all), offset/nbins, attrs=key|terms[|opts],
 * sort=key[|asc|desc]||..., filter= (Key:Value, AND(..), OR(..), NOT(..), backslash escapes),
 * pred= (key|LT/LTEQ/GT/GTEQ/BTWN n [m]; applied and echoed), group= / allgroups=1,
 * groupby= with allbins=0|1|2, select=, keyprops=, analytics=, nbulkbins=; /bin?id=,
 * /abin?id=&groupby=, /search?terms= with node=, model=, offset= and refinement=numresults:N.
 * Everything else the client sends (log, lang, irversion, opts ...) is ignored.
 */

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInEngine {

    // ---- the data -------------------------------------------------------------------------

    static class Dim { Val root; List<Val> vals = new ArrayList<>(); }

    static class Val {
        long id; String name; Dim dim; Val parent;   // parent: null for a top-level value
        Val(long id, String name, Dim dim) { this.id = id; this.name = name; this.dim = dim; }
    }

    static class Rec {
        String spec;
        List<String[]> props = new ArrayList<>();
        List<Val> vals = new ArrayList<>();

        List<String> get(String key) {
            return props.stream().filter(p -> p[0].equals(key)).map(p -> p[1]).collect(Collectors.toList());
        }
        String first(String key) { List<String> v = get(key); return v.isEmpty() ? null : v.get(0); }
    }

    static final List<Dim> dims = new ArrayList<>();
    static final Map<Long, Val> valsById = new HashMap<>();
    static final List<Rec> recs = new ArrayList<>();

    /** Reads the data file; see the comment at its top for the form. */
    static void load(Path file) throws IOException {
        Map<String, Dim> dimByName = new HashMap<>();
        Rec rec = null;
        for (String line : Files.readAllLines(file, UTF_8)) {
            line = line.strip();
            if (line.startsWith("#")) continue;
            if (line.isEmpty()) { rec = null; continue; }
            int colon = line.indexOf(": ");
            if (colon < 0) throw new IllegalArgumentException("not a \"key: value\" line: " + line);
            String key = line.substring(0, colon), value = line.substring(colon + 2).strip();
            String[] idName = value.split(" ", 2);
            if (key.equals("dimension")) {
                Dim d = new Dim();
                d.root = new Val(Long.parseLong(idName[0]), idName[1], d);
                dims.add(d);
                dimByName.put(idName[1], d);
                continue;
            }
            if (key.equals("value")) {                   // "<parent id> <id> <name>", the parent a root or a value
                String[] p = value.split(" ", 3);
                long parentId = Long.parseLong(p[0]);
                Val parent = valsById.get(parentId);
                Dim d = parent != null ? parent.dim : dims.stream().filter(x -> x.root.id == parentId).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no dimension or value " + parentId));
                Val v = new Val(Long.parseLong(p[1]), p[2], d);
                v.parent = parent;
                valsById.put(v.id, v);
                d.vals.add(v);
                continue;
            }
            if (rec == null) { rec = new Rec(); recs.add(rec); }
            Dim d = dimByName.get(key);
            if (key.equals("spec")) {
                rec.spec = value;
            } else if (d != null) {
                Val v = valsById.computeIfAbsent(Long.parseLong(idName[0]), id -> new Val(id, idName[1], d));
                if (!d.vals.contains(v)) d.vals.add(v);
                rec.vals.add(v);
            } else {
                rec.props.add(new String[] {key, value});
            }
        }
    }

    // ---- the server -----------------------------------------------------------------------

    public static void main(String[] args) throws Exception {
        if (args.length != 2 && args.length != 4) {
            System.err.println("usage: java stubs/StandInEngine.java <port> <data file> [<keystore> <password>]");
            System.exit(2);
        }
        load(Path.of(args[1]));
        int port = Integer.parseInt(args[0]);
        InetAddress localhost = InetAddress.getLoopbackAddress();
        ServerSocket listener;
        if (args.length == 4) {
            char[] password = args[3].toCharArray();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(KeyStore.getInstance(new File(args[2]), password), password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            listener = ssl.getServerSocketFactory().createServerSocket(port, 50, localhost);
        } else {
            listener = new ServerSocket(port, 50, localhost);
        }
        System.out.println("StandInEngine: " + recs.size() + " records, listening on "
                + (args.length == 4 ? "https" : "http") + "://localhost:" + listener.getLocalPort());
        while (true) {
            Socket connection = listener.accept();
            new Thread(() -> serve(connection)).start();
        }
    }

    static class NotFound extends RuntimeException { NotFound(String m) { super(m); } }

    /**
     * Answers one HTTP request and closes the connection. (The JDK's HttpServer would refuse the
     * client's URLs: they carry '|' unencoded, which java.net.URI rejects.)
     */
    static void serve(Socket connection) {
        try (Socket s = connection) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = line(in).split(" ");          // e.g. GET /graph?node=0&... HTTP/1.1
            int length = 0;
            for (String h = line(in); !h.isEmpty(); h = line(in))
                if (h.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
            String target = request[1];
            if (request[0].equals("POST")) {
                // a long URL comes as a form: the path in the request line, the query as the body
                target = target + "?" + new String(in.readNBytes(length), UTF_8);
            }
            System.out.println(request[0] + " " + target);
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            int status = 200;
            byte[] body;
            try {
                body = answer(path, params(q < 0 ? null : target.substring(q + 1)));
            } catch (RuntimeException e) {
                status = e instanceof NotFound ? 404 : 400;
                body = (e + "\n").getBytes(UTF_8);
                System.out.println("  -> " + status + " " + e);
            }
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Bad Request")
                    + "\r\nContent-Type: " + (status == 200 ? "application/octet-stream" : "text/plain; charset=UTF-8")
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (EOFException e) {
            // a connection closed without a request, e.g. a check that the port answers
        } catch (IOException | RuntimeException e) {
            System.out.println("  -> connection failed: " + e);
        }
    }

    static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new EOFException("connection closed");
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }

    static byte[] answer(String path, Map<String, List<String>> q) {
        Out out = new Out();
        out.buf.write(1);                                    // marker byte 1: big-endian
        out.i(640);                                          // IR version
        out.s("FORMAT:dgraph=IR640");                        // format string for the client's version check
        out.u(0); out.s(""); out.i(0); out.s("");            // header fields the client skips
        switch (path) {
            case "/graph": graph(q, out); break;
            case "/bin": bin(q, out); break;
            case "/abin": abin(q, out); break;
            case "/search": search(q, out); break;
            default: throw new NotFound("no such service: " + path);
        }
        return out.buf.toByteArray();
    }

    // ---- the request ----------------------------------------------------------------------

    /** The raw (still URL-encoded) values of each parameter, in order. */
    static Map<String, List<String>> params(String query) {
        Map<String, List<String>> q = new HashMap<>();
        if (query != null) {
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.computeIfAbsent(kv.substring(0, eq), k -> new ArrayList<>()).add(kv.substring(eq + 1));
            }
        }
        return q;
    }

    static String dec(String s) { return s == null ? null : URLDecoder.decode(s, UTF_8); }
    static String raw(Map<String, List<String>> q, String name) { return q.containsKey(name) ? q.get(name).get(0) : null; }
    static String one(Map<String, List<String>> q, String name) { return dec(raw(q, name)); }
    static List<String> all(Map<String, List<String>> q, String name) { return q.getOrDefault(name, List.of()); }

    static long num(Map<String, List<String>> q, String name, long dflt) {
        String v = one(q, name);
        return v == null ? dflt : Long.parseLong(v.trim());
    }

    /** Ids joined by '+' (a space once decoded), as node=, group= and model= carry them. */
    static Set<Long> ids(String list) {
        Set<Long> ids = new LinkedHashSet<>();
        if (list != null) for (String id : list.trim().split("[\\s+]+")) if (!id.isEmpty()) ids.add(Long.parseLong(id));
        return ids;
    }

    /** The selected dimension values of node=; 0 stands for the root of everything. */
    static List<Val> nodes(Map<String, List<String>> q) {
        List<Val> nodes = new ArrayList<>();
        for (long id : ids(one(q, "node"))) {
            if (id == 0) continue;
            Val v = valsById.get(id);
            if (v == null) throw new NotFound("no dimension value " + id);
            nodes.add(v);
        }
        return nodes;
    }

    /** The properties select= keeps, or null for all. */
    static Set<String> fields(Map<String, List<String>> q) {
        String s = raw(q, "select");
        return s == null ? null : Arrays.stream(s.split("\\|")).map(StandInEngine::dec).collect(Collectors.toSet());
    }

    /** The records node=, filter= and pred= keep, in the data file's order. */
    static List<Rec> select(Map<String, List<String>> q) {
        List<Val> nodes = nodes(q);
        Predicate<Rec> keep = r -> nodes.stream().allMatch(v -> has(r, v));
        if (q.containsKey("filter")) keep = keep.and(new Filter(one(q, "filter")).parse());
        for (String pred : all(q, "pred")) keep = keep.and(range(dec(pred)));
        return recs.stream().filter(keep).collect(Collectors.toList());
    }

    /** A record filter: Key:Value, AND(f,...), OR(f,...), NOT(f); a backslash escapes the next character. */
    static class Filter {
        final String s; int i;
        Filter(String s) { this.s = s; }

        Predicate<Rec> parse() {
            Predicate<Rec> p = expr();
            if (i != s.length()) throw bad();
            return p;
        }

        Predicate<Rec> expr() {
            String word = text(":(),");
            if (eat('(')) {
                List<Predicate<Rec>> args = new ArrayList<>();
                do { args.add(expr()); } while (eat(','));
                if (!eat(')')) throw bad();
                if (word.equals("AND")) return r -> args.stream().allMatch(p -> p.test(r));
                if (word.equals("OR")) return r -> args.stream().anyMatch(p -> p.test(r));
                if (word.equals("NOT") && args.size() == 1) return args.get(0).negate();
                throw bad();
            }
            if (!eat(':')) throw bad();
            String value = text("(),");
            return r -> r.get(word).contains(value);
        }

        String text(String stops) {
            StringBuilder b = new StringBuilder();
            while (i < s.length()) {
                char c = s.charAt(i);
                if (c == '\\' && i + 1 < s.length()) c = s.charAt(++i);
                else if (stops.indexOf(c) >= 0) break;
                b.append(c);
                i++;
            }
            return b.toString();
        }

        boolean eat(char c) {
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        IllegalArgumentException bad() { return new IllegalArgumentException("bad filter at " + i + ": " + s); }
    }

    /** A range filter "key|OP n [m]" with OP one of LT, LTEQ, GT, GTEQ, BTWN. */
    static Predicate<Rec> range(String pred) {
        String[] kv = pred.split("\\|", 2);
        String[] op = kv.length < 2 ? new String[0] : kv[1].trim().split("[\\s+]+");
        if (op.length < 2 || !Set.of("LT", "LTEQ", "GT", "GTEQ", "BTWN").contains(op[0]) || op[0].equals("BTWN") && op.length < 3)
            throw new IllegalArgumentException("bad range filter: " + pred);
        double a = Double.parseDouble(op[1]), b = op.length > 2 ? Double.parseDouble(op[2]) : 0;
        return r -> r.get(kv[0]).stream().filter(StandInEngine::isNumber).mapToDouble(Double::parseDouble).anyMatch(x ->
                op[0].equals("LT") ? x < a : op[0].equals("LTEQ") ? x <= a : op[0].equals("GT") ? x > a
                : op[0].equals("GTEQ") ? x >= a : a <= x && x <= b);
    }

    static boolean isNumber(String s) {
        try { Double.parseDouble(s); return true; } catch (NumberFormatException e) { return false; }
    }

    /** A record search from attrs=key|terms[|opts]: every term (any, with mode matchany) is a word of the key's value. */
    static class Search {
        String key, terms, opts;
        List<String> words;

        Search(String raw) {
            String[] p = raw.split("\\|", -1);
            key = dec(p[0]);
            terms = p.length > 1 ? dec(p[1]) : "";
            opts = p.length > 2 ? dec(p[2]).replace(' ', '+') : "mode+matchall";
            words = words(terms);
        }

        boolean any() { return opts.contains("matchany"); }

        boolean test(Rec r) {
            Set<String> have = r.get(key).stream().flatMap(v -> words(v).stream()).collect(Collectors.toSet());
            return any() ? words.stream().anyMatch(have::contains) : have.containsAll(words);
        }
    }

    static List<String> words(String text) {
        return Arrays.stream(text.toLowerCase().split("[^\\p{L}\\p{N}]+")).filter(w -> !w.isEmpty()).collect(Collectors.toList());
    }

    /** A sort key from sort=name[(lat,lon)][|asc|desc]. */
    static class SortKey {
        String name; int order = 1; boolean geo; double lat, lon;

        SortKey(String raw) {
            String[] p = raw.split("\\|");
            name = dec(p[0]);
            if (p.length > 1 && p[1].equals("desc")) order = -1;
            int paren = name.indexOf('(');
            if (paren > 0 && name.endsWith(")")) {
                String[] latLon = name.substring(paren + 1, name.length() - 1).split(",");
                geo = true; lat = Double.parseDouble(latLon[0]); lon = Double.parseDouble(latLon[1]);
                name = name.substring(0, paren);
            }
        }

        int compare(Rec r1, Rec r2) {
            String a = r1.first(name), b = r2.first(name);
            if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;   // missing ones last
            return order * (isNumber(a) && isNumber(b) ? Double.compare(Double.parseDouble(a), Double.parseDouble(b)) : a.compareToIgnoreCase(b));
        }
    }

    static List<SortKey> sortKeys(Map<String, List<String>> q) {
        String s = raw(q, "sort");
        return s == null ? List.of() : Arrays.stream(s.split("\\|\\|")).map(SortKey::new).collect(Collectors.toList());
    }

    static void sort(List<Rec> list, List<SortKey> keys) {
        list.sort((a, b) -> keys.stream().mapToInt(k -> k.compare(a, b)).filter(c -> c != 0).findFirst().orElse(0));
    }

    static <T> List<T> page(List<T> list, long offset, long count) {
        int from = (int) Math.min(Math.max(offset, 0), list.size());
        return list.subList(from, count < 0 ? list.size() : (int) Math.min(list.size(), from + count));
    }

    /** The records grouped by their value of key, in order of first appearance; a record without it is a group alone. */
    static List<List<Rec>> groups(List<Rec> list, String key) {
        Map<String, List<Rec>> groups = new LinkedHashMap<>();
        for (Rec r : list) groups.computeIfAbsent(r.first(key) == null ? "\0" + r.spec : r.first(key), k -> new ArrayList<>()).add(r);
        return new ArrayList<>(groups.values());
    }

    static long count(Val v, List<Rec> list) { return list.stream().filter(r -> has(r, v)).count(); }

    /** Whether the record carries v: v is one of its values or one of their ancestors. */
    static boolean has(Rec r, Val v) { return r.vals.stream().anyMatch(x -> x == v || ancestors(x).contains(v)); }

    /** v's ancestors (not the dimension's root), nearest first: the order the client reverses to root-most first. */
    static List<Val> ancestors(Val v) {
        List<Val> list = new ArrayList<>();
        for (Val p = v.parent; p != null; p = p.parent) list.add(p);
        return list;
    }

    // ---- the services ---------------------------------------------------------------------

    /** /graph: a navigation. */
    static void graph(Map<String, List<String>> q, Out out) {
        List<Val> nodes = nodes(q);
        List<Search> searches = all(q, "attrs").stream().map(Search::new).collect(Collectors.toList());
        List<SortKey> sortKeys = sortKeys(q);
        List<Rec> hits = select(q);
        hits.removeIf(r -> !searches.stream().allMatch(s -> s.test(r)));
        sort(hits, sortKeys);
        String groupby = one(q, "groupby");
        long offset = num(q, "offset", 0), nbins = num(q, "nbins", 10), allbins = num(q, "allbins", 1);
        Set<String> fields = fields(q);

        // dimensions, all in one implicit group: descriptors (flag 1) for the selected values,
        // refinements (flag 2) for the dimensions named in group= or, with allgroups=1, all:
        // the selected value's children, or the top-level values if none is selected
        Set<Long> exposed = ids(one(q, "group"));
        boolean allGroups = "1".equals(one(q, "allgroups"));
        List<Out> navs = new ArrayList<>();
        for (Dim d : dims) {
            Val selected = nodes.stream().filter(v -> v.dim == d).findFirst().orElse(null);
            boolean shown = allGroups || exposed.contains(d.root.id) || d.vals.stream().anyMatch(v -> exposed.contains(v.id));
            List<Val> edges = !shown ? List.of()
                    : d.vals.stream().filter(v -> v.parent == selected && !nodes.contains(v) && count(v, hits) > 0)
                    .collect(Collectors.toList());
            if (selected == null && edges.isEmpty()) continue;
            Out nav = new Out();
            nav.i(100);
            nav.u((selected != null ? 1 : 0) | (edges.isEmpty() ? 0 : 2));
            cat(nav, d.root, -1);
            nav.b(selected != null);                         // navigation state: the value with its ancestors
            if (selected != null) { cat(nav, selected, -1); cats(nav, ancestors(selected)); }
            boolean lca = selected != null && !edges.isEmpty();
            nav.b(lca);                                      // edge LCA ancestors: the LCA (the value) first, then its ancestors
            if (lca) { List<Val> l = new ArrayList<>(List.of(selected)); l.addAll(ancestors(selected)); cats(nav, l); }
            nav.b(false);                                    // edges selected
            nav.b(!edges.isEmpty());                         // edges: the refinements with their counts
            if (!edges.isEmpty()) { nav.u(edges.size()); for (Val v : edges) cat(nav, v, count(v, hits)); }
            nav.b(false);                                    // contracted state
            nav.i(-100);
            navs.add(nav);
        }
        out.u(navs.isEmpty() ? 0 : 1);
        if (!navs.isEmpty()) {
            out.u(0); out.s(""); out.u(navs.size());
            for (Out nav : navs) out.raw(nav);
        }

        List<String> preds = all(q, "pred").stream().map(StandInEngine::dec).collect(Collectors.toList());
        out.u(preds.size());
        preds.forEach(out::s);

        // the records of the page, or the aggregated records grouped by groupby=
        out.u(hits.size());
        List<Rec> rows;
        List<List<Rec>> groups = groupby == null ? null : groups(hits, groupby);
        if (groupby == null) {
            rows = page(hits, offset, nbins);
            out.u(rows.size());
            out.b(false);
            for (Rec r : rows) bin(out, r, fields);
        } else {
            List<List<Rec>> shown = page(groups, offset, nbins);
            out.u(shown.size());
            out.b(true);
            out.s(groupby);
            out.u(groups.size());
            for (List<Rec> g : shown) aggrBin(out, g, groupby, allbins, fields);
            rows = shown.stream().flatMap(List::stream).collect(Collectors.toList());
        }
        out.u(sortKeys.size());                              // each key's order times its rank (1, 2, ...)
        for (int rank = 1; rank <= sortKeys.size(); rank++) {
            SortKey k = sortKeys.get(rank - 1);
            out.s(k.name); out.i(k.order * rank); out.i(k.geo ? 1 : 0);
            if (k.geo) { out.d(k.lat); out.d(k.lon); }
        }
        out.u(groupby == null ? 0 : 1);
        if (groupby != null) { out.s(groupby); out.b(true); }
        List<String> searchKeys = searches.stream().map(s -> s.key).distinct().collect(Collectors.toList());
        out.u(searchKeys.size());
        for (String k : searchKeys) { out.s(k); out.b(true); }
        out.u(0);                                            // compound search keys

        // supplements: the record search report
        out.u(searches.isEmpty() ? 0 : 1);
        if (!searches.isEmpty()) {
            out.u(0); out.u(0); out.u(0);                    // no trigger values, location sets, records
            List<String> props = new ArrayList<>(List.of("DGraph.saType", "Record Search Report"));
            for (int i = 0; i < searches.size(); i++)
                props.addAll(List.of("DGraph.search[" + i + "].key", searches.get(i).key, "DGraph.search[" + i + "].terms", searches.get(i).terms));
            out.u(props.size() / 2);
            props.forEach(out::s);
        }

        // search reports
        out.u(searches.size());
        for (Search s : searches) {
            out.s(s.key); out.s(s.terms); out.s(s.opts); out.s(s.any() ? "matchany" : "matchall");
            out.s(""); out.s(s.terms);
            out.u(hits.size()); out.u(s.words.size());
            out.u(0); out.u(0); out.u(0);                    // no word interpretations, auto or did-you-mean suggestions
            out.s(""); out.b(false); out.u(0);
            out.s("");                                       // no error
        }

        // key properties: an entry per property key (keyprops=all) or per key named
        String keyprops = one(q, "keyprops");
        out.b(keyprops != null);
        if (keyprops != null) {
            Set<String> named = new HashSet<>(Arrays.asList(keyprops.split("[|,\\s]+")));
            List<String> keys = recs.stream().flatMap(r -> r.props.stream()).map(p -> p[0]).distinct()
                    .filter(k -> keyprops.equals("all") || named.contains(k)).collect(Collectors.toList());
            out.u(keys.size());
            for (String k : keys) { out.s(k); out.b(false); }
        }

        // analytics: each returned statement by its name, with the page's records as rows
        String analytics = one(q, "analytics");
        out.b(analytics != null);
        if (analytics != null) {
            List<String> names = statementNames(analytics);
            out.b(false);
            out.u(names.size());
            for (String name : names) {
                out.b(true); out.s(name); out.b(false);
                out.u(rows.size()); out.u(rows.size()); out.b(false);
                for (Rec r : rows) bin(out, r, fields);
                out.u(0); out.u(0); out.u(0); out.u(0);      // no keys
            }
            out.b(false);
        }

        // bulk records: the rest of the answer, compressed
        long nbulk = num(q, "nbulkbins", 0);
        out.b(nbulk != 0);
        if (nbulk != 0) {
            Out bulk = new Out();
            bulk.u(0);
            if (groupby == null) {
                List<Rec> list = page(hits, offset, nbulk);
                bulk.u(list.size()); bulk.b(false);
                for (Rec r : list) bin(bulk, r, fields);
            } else {
                List<List<Rec>> list = page(groups, offset, nbulk);
                bulk.u(list.size()); bulk.b(true); bulk.s(groupby); bulk.u(groups.size());
                for (List<Rec> g : list) aggrBin(bulk, g, groupby, allbins, fields);
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
                bulk.buf.writeTo(z);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            out.buf.write(zipped.toByteArray(), 0, zipped.size());
        }
    }

    /** The names of the returned (RETURN, wire flag T) statements of an analytics query "Q(A(name(T)...)...)". */
    static List<String> statementNames(String wire) {
        List<String> names = new ArrayList<>();
        int depth = 0;
        for (int i = 0; i < wire.length(); i++) {
            char c = wire.charAt(i);
            if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (depth == 1 && wire.startsWith("A(", i)) {
                int open = wire.indexOf('(', i + 2);
                if (wire.startsWith("(T)", open))
                    names.add(wire.substring(i + 2, open).replace("%%", "\0").replace("%1", "(").replace("%2", ")").replace("\0", "%"));
            }
        }
        return names;
    }

    /** /bin?id=: the whole record. */
    static void bin(Map<String, List<String>> q, Out out) {
        Rec r = find(one(q, "id"));
        if (q.containsKey("filter") && !new Filter(one(q, "filter")).parse().test(r)) throw new NotFound("no record " + r.spec);
        bin(out, r, fields(q));
    }

    /** /abin?id=&groupby=: the aggregated record of the records sharing that record's groupby value. */
    static void abin(Map<String, List<String>> q, Out out) {
        Rec anchor = find(one(q, "id"));
        String key = one(q, "groupby");
        List<Rec> hits = select(q);
        if (!hits.contains(anchor)) throw new NotFound("no record " + anchor.spec);
        sort(hits, sortKeys(q));
        String value = anchor.first(key);
        List<Rec> group = value == null ? List.of(anchor)
                : hits.stream().filter(r -> value.equals(r.first(key))).collect(Collectors.toList());
        out.s(group.get(0).spec);
        out.s("");
        out.u(group.size());
        out.u(1); out.s(key); out.s(value == null ? "" : value);
        for (Rec r : group) bin(out, r, fields(q));
    }

    /** /search?terms=: the dimension values whose names hold the terms, grouped by dimension, with their ancestors. */
    static void search(Map<String, List<String>> q, Out out) {
        List<String> words = words(one(q, "terms"));
        List<Val> nodes = nodes(q);
        List<Rec> hits = select(q);
        Set<Long> models = ids(one(q, "model"));
        long offset = num(q, "offset", 0), max = -1;
        for (String r : all(q, "refinement")) if (dec(r).startsWith("numresults:")) max = Long.parseLong(dec(r).substring(11));
        long total = 0;
        List<Out> groups = new ArrayList<>();
        for (Dim d : dims) {
            if (!models.isEmpty() && !models.contains(d.root.id)) continue;
            List<Val> found = d.vals.stream().filter(v -> !nodes.contains(v) && count(v, hits) > 0
                    && words.stream().allMatch(w -> v.name.toLowerCase().contains(w))).collect(Collectors.toList());
            if (found.isEmpty()) continue;
            total += found.size();
            List<Val> shown = page(found, offset, max);
            Out g = new Out();
            g.u(1); cat(g, d.root, -1);                      // roots: the dimension
            g.u(found.size()); g.u(shown.size());
            for (Val v : shown) { g.u(1); cat(g, v, count(v, hits)); cats(g, ancestors(v)); }   // each: one location
            groups.add(g);
        }
        out.u(total);
        out.u(groups.size());
        for (Out g : groups) out.raw(g);
        out.u(0);                                            // supplements
        out.u(0);                                            // search reports
    }

    static Rec find(String spec) {
        return recs.stream().filter(r -> r.spec.equals(spec)).findFirst().orElseThrow(() -> new NotFound("no record " + spec));
    }

    // ---- the binary form ------------------------------------------------------------------

    /** A dimension value; with a record count (>= 0) it carries it as the DGraph.Bins property. */
    static void cat(Out out, Val v, long bins) {
        boolean leaf = v == v.dim.root ? v.dim.vals.isEmpty() : v.dim.vals.stream().noneMatch(c -> c.parent == v);
        out.u(v.id); out.s(v.name); out.i(4 | (leaf ? 1 : 0)); out.u(v.dim.root.id); out.s(v.dim.root.name);   // flags: navigable, leaf
        out.u(bins < 0 ? 0 : 1);
        if (bins >= 0) { out.s("DGraph.Bins"); out.s(Long.toString(bins)); }
        out.u(0);                                            // synonyms
    }

    /** A counted list of dimension values, without record counts. */
    static void cats(Out out, List<Val> vals) {
        out.u(vals.size());
        for (Val v : vals) cat(out, v, -1);
    }

    /** A record: spec, its dimension values by dimension, its properties (those select= keeps). */
    static void bin(Out out, Rec r, Set<String> fields) {
        out.s(r.spec);
        List<Dim> ds = dims.stream().filter(d -> r.vals.stream().anyMatch(v -> v.dim == d)).collect(Collectors.toList());
        out.u(ds.size());
        for (Dim d : ds) {
            List<Val> vs = r.vals.stream().filter(v -> v.dim == d).collect(Collectors.toList());
            out.u(vs.size());
            cat(out, d.root, -1);
            out.u(vs.size());
            for (Val v : vs) { cat(out, v, -1); cats(out, ancestors(v)); }
        }
        List<String[]> props = r.props.stream().filter(p -> fields == null || fields.contains(p[0])).collect(Collectors.toList());
        out.u(props.size());
        for (String[] p : props) { out.s(p[0]); out.s(p[1]); }
        out.u(1);
    }

    /** An aggregated record: the first record's spec, the group's size and value, and its records (allbins 0: none, 1: the first, 2: all). */
    static void aggrBin(Out out, List<Rec> group, String key, long allbins, Set<String> fields) {
        List<Rec> listed = allbins == 0 ? List.of() : allbins == 1 ? group.subList(0, 1) : group;
        out.s(group.get(0).spec);
        out.u(group.size());
        String value = group.get(0).first(key);
        out.u(1); out.s(key); out.s(value == null ? "" : value);
        out.u(listed.size());
        for (Rec r : listed) bin(out, r, fields);
    }

    /** Big-endian numbers; strings as their UTF-8 length and bytes. */
    static class Out {
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        void i(long v) { buf.write((int) (v >>> 24)); buf.write((int) (v >>> 16)); buf.write((int) (v >>> 8)); buf.write((int) v); }
        void u(long v) { i(v); }
        void b(boolean v) { buf.write(v ? 1 : 0); }
        void d(double v) { long l = Double.doubleToLongBits(v); i(l >>> 32); i(l); }
        void s(String v) { byte[] b = v.getBytes(UTF_8); u(b.length); buf.write(b, 0, b.length); }
        void raw(Out o) { buf.write(o.buf.toByteArray(), 0, o.buf.size()); }
    }
}
