package com.midadex.navigation;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The engine stand-in (stubs/StandInEngine.java with stubs/wines.txt) run as a child process on a
 * free port, for tests; with a key store and its password it serves HTTPS. Its log goes to
 * target/standin-&lt;port&gt;.log.
 */
class StandIn implements AutoCloseable {

    final int port;
    private final Process process;

    StandIn() throws Exception {
        this(null, null);
    }

    StandIn(String keyStore, String password) throws Exception {
        // Binding port 0 picks a free port. The socket is closed so the child process can bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "stubs/StandInEngine.java", "" + port, "stubs/wines.txt"));
        if (keyStore != null) {
            // The path is made absolute because the child runs in a different working directory.
            command.add(new File(keyStore).getAbsolutePath());
            command.add(password);
        }
        File log = new File("target/standin-" + port + ".log").getAbsoluteFile();
        // Paths in the command are relative to the repository root, so that is the child's working
        // directory.
        process = new ProcessBuilder(command).directory(new File("..").getAbsoluteFile())   // the repository's root
                .redirectErrorStream(true).redirectOutput(log).start();
        // The port is polled every 100 ms for up to 60 seconds until it accepts a connection.
        for (long end = System.currentTimeMillis() + 60_000; ; Thread.sleep(100)) {
            try (Socket s = new Socket("localhost", port)) {
                return;
            } catch (IOException notYet) {
                // Give up at once if the child has exited, rather than waiting out the minute.
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    close();
                    throw new IllegalStateException("the engine stand-in did not start; see " + log);
                }
            }
        }
    }

    /** A connection to the stand-in. */
    HttpENEConnection connection() {
        return new HttpENEConnection("localhost", port);
    }

    @Override
    public void close() {
        // destroy does not wait for the process to exit.
        process.destroy();
    }
}
