package com.midadex.navigation;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * VersionCheck, run as its users run it, says whether a version spec and a format string
 * match. main calls System.exit only on bad usage, so the test calls main itself.
 */
public class VersionCheckTest {

    private static final String VERSION_SPEC = "READS:dgraph=IR640 WRITES:api=4.0.0";

    private static String run(String... args) {
        // System.out is swapped for a buffer and restored in finally, so an exception from main
        // cannot leave output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer.
        System.setOut(new PrintStream(buffer, true));
        try {
            VersionCheck.main(args);
        } finally {
            System.setOut(out);
        }
        // Line ends are normalised so the expected text holds on Windows too.
        return buffer.toString().replace("\r\n", "\n");
    }

    @Test
    public void matchingFormatPassesAndMismatchFails() {
        // The READS part must match the format string; the output format is the WRITES part with
        // the FORMAT prefix.
        assertEquals("Check passed.\nResulting Output Format: [FORMAT:api=4.0.0]\n\n",
                run("-vs", VERSION_SPEC, "-fs", "FORMAT:dgraph=IR640"));
        assertEquals("Check failed.\n",
                run("-vs", VERSION_SPEC, "-fs", "FORMAT:dgraph=IR610"));
        // WRITES is optional: a spec of reads alone is checked too.
        assertEquals("Check passed.\nResulting Output Format: [FORMAT:]\n\n",
                run("-vs", "READS:dgraph=IR640", "-fs", "FORMAT:dgraph=IR640"));
    }
}
