package net.belrenex.com;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the stand-in client as a user does: a fresh process in its own scratch directory, commands typed on its input. */
final class Client {
    final Path dir;

    Client() throws IOException {
        Path scratch = Paths.get(System.getProperty("user.dir"));
        Files.createDirectories(scratch);
        dir = Files.createTempDirectory(scratch, "client");
    }

    /** Writes a file (such as a config) under the client's directory before a start. */
    Client file(String relative, String text) throws IOException {
        Path f = dir.resolve(relative);
        Files.createDirectories(f.getParent());
        Files.writeString(f, text);
        return this;
    }

    String read(String relative) throws IOException {
        return Files.readString(dir.resolve(relative));
    }

    /** One start: types the commands, then quit; returns what the client printed. The client must end cleanly. */
    String run(String... commands) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("standin.agent"), "-cp", System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main"))
                .directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        p.getOutputStream().write((String.join("\n", commands) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor(60, TimeUnit.SECONDS);
        assertEquals(0, p.exitValue(), out);
        return out;
    }

    /** The draw lines of the n-th frame (0-based) in the output. */
    static String frame(String out, int n) {
        String f = out.split("begin frame\n")[n + 1];
        return f.substring(0, f.indexOf("end frame\n"));
    }
}
