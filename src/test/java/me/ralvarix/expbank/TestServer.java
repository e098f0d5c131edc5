package me.ralvarix.expbank;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Server;

/**
 * Runs the stand-in server on the plug-in's classes in a folder, as its console does: each step
 * is a console line, or a Runnable done between two lines. Returns all that was printed.
 */
final class TestServer {

    private TestServer() {}

    static String run(Path folder, Object... steps) {
        Iterator<Object> next = List.of(steps).iterator();
        BufferedReader in = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                while (next.hasNext()) {
                    Object step = next.next();
                    if (step instanceof String line) {
                        return line;
                    }
                    ((Runnable) step).run();
                }
                return null;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Server.run(folder.toFile(), new File("target/classes"), in, new PrintStream(out, true, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Replaces what the regular expression matches in one of the plug-in's files, as a server
     * owner edits it.
     */
    static Runnable edit(Path folder, String file, String from, String to) {
        return () -> {
            Path path = folder.resolve("plugins/EXPBank/" + file);
            try {
                Files.writeString(path, Files.readString(path).replaceAll(from, to));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    static void assertShows(String out, String... texts) {
        for (String text : texts) {
            assertTrue(out.contains(text), text + " not in:\n" + out);
        }
    }
}
