// Stand-in for the app's push server (XMPP), which cannot be had: Debian's prosody (/usr/bin/prosody) with
// stubs/prosody.cfg.lua, on 127.0.0.1:15222, domain localhost, run in the foreground as a child process with
// target/prosody/ as working directory (its data, pidfile and log, prosody.log, land there).
package changan.stub;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

public final class PushServer {
    public static final String HOST = "127.0.0.1", DOMAIN = "localhost";
    public static final int PORT = 15222;
    private static Process process;
    private static boolean hooked;

    private PushServer() {
    }

    /** Starts prosody unless the port already answers, and waits until it accepts connections. */
    public static synchronized void start() throws Exception {
        if (answers()) return;
        File config = new File("stubs/prosody.cfg.lua").getAbsoluteFile();
        if (!config.isFile()) throw new FileNotFoundException(config + " (run from the project root)");
        File dir = new File("target/prosody").getAbsoluteFile(), log = new File(dir, "prosody.log");
        if (!new File(dir, "data").isDirectory() && !new File(dir, "data").mkdirs()) throw new IOException("cannot create " + dir);
        process = new ProcessBuilder("/usr/bin/prosody", "--config", config.getPath(), "-F").directory(dir)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        if (!hooked) {
            Runtime.getRuntime().addShutdownHook(new Thread(PushServer::stop));
            hooked = true;
        }
        for (int i = 0; !answers(); i++) { // counted, not timed: Robolectric's clock may stand still
            if (!process.isAlive()) {
                process = null;
                throw new IllegalStateException("prosody stopped at start, see " + log);
            }
            if (i == 150) {
                stop();
                throw new IllegalStateException("prosody does not answer on " + HOST + ":" + PORT + ", see " + log);
            }
            Thread.sleep(100);
        }
    }

    /** Stops the prosody this class started (one started by someone else is left alone). */
    public static synchronized void stop() {
        if (process == null) return;
        process.destroy();
        try {
            if (!process.waitFor(5, TimeUnit.SECONDS)) process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        process = null;
    }

    private static boolean answers() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(HOST, PORT), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("prosody on " + HOST + ":" + PORT + ", domain " + DOMAIN + "; Ctrl-C stops it");
        Thread.currentThread().join();
    }
}
