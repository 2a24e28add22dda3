/*
 * Test harness that boots the server from the built classes, optionally after writing an edited
 * config.yml, and drives it with text actions. Everything printed goes into one buffer; run
 * returns it and clears it, so each call returns what its actions printed, plus anything earlier
 * calls left there. Any line containing "error: " fails the test at once.
 */
package com.torvelix.wmd;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.bukkit.craftbukkit.Main;

/** The stand-in server started on the built plugin (the tests run in target/), fed console actions. */
final class Console {
    static final Path CONFIG = Path.of("plugins", "WMDCube", "config.yml");
    static final String[] CUBE = {"join Steve op", "cmd console wmd give Steve", "hold Steve cube", "place Steve 2 64 0"};

    final Main server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Starts afresh; with edits (pairs of old, new text) the default config.yml is edited first. */
    Console(String... edits) throws Exception {
        // Without edits no config.yml exists at startup.
        Files.deleteIfExists(CONFIG);
        if (edits.length > 0) {
            Files.createDirectories(CONFIG.getParent());
            Files.copy(Path.of("classes", "config.yml"), CONFIG);
            edit(edits);
        }
        // Startup output goes into the buffer too, and the first run returns it along with its own
        // output.
        server = capture(() -> new Main(new File("classes")));
    }

    void edit(String... edits) throws Exception {
        String text = Files.readString(CONFIG);
        // replace changes every occurrence, so "{enabled: true" disables all weapons at once;
        // edits must come in pairs or the loop reads past the end.
        for (int i = 0; i < edits.length; i += 2) text = text.replace(edits[i], edits[i + 1]);
        Files.writeString(CONFIG, text);
    }

    /** Runs the actions; returns all printed since the last run. */
    String run(String... actions) throws Exception {
        capture(() -> { for (String a : actions) server.act(a); return null; });
        String text = out.toString(UTF_8);
        out.reset();
        assertFalse(text.contains("error: "), text);
        return text;
    }

    <T> T capture(Callable<T> job) throws Exception {
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true, UTF_8));
        // Restored in finally so a failing action cannot leave System.out redirected.
        try { return job.call(); } finally { System.setOut(old); }
    }

    static void has(String out, String... parts) { for (String p : parts) assertTrue(out.contains(p), p + " in\n" + out); }
    static void hasNot(String out, String... parts) { for (String p : parts) assertFalse(out.contains(p), p + " in\n" + out); }
    /**
     * Pattern.quote treats text such as "[Alex]" literally, and the -1 limit keeps trailing
     * empties: counting "," in "a,b," gives 3 pieces, so 2.
     */
    static int count(String out, String part) { return out.split(java.util.regex.Pattern.quote(part), -1).length - 1; }
}
