// Stand-in for the app's push server (XMPP), which cannot be had: Debian's prosody (/usr/bin/prosody) with
// stubs/prosody.cfg.lua, on 127.0.0.1:15222, domain localhost, run in the foreground as a child process with
// target/prosody/ as working directory (its data, pidfile and log, prosody.log, land there). TLS is required:
// the self-signed certificate for localhost (localhost.crt, localhost.key, made once with openssl) and the
// trust store holding it (truststore.jks, password changeit; pom.xml gives it to the tests as
// javax.net.ssl.trustStore) are in target/prosody/ too.
package changan.stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

public final class PushServer {
    public static final String HOST = "127.0.0.1", DOMAIN = "localhost";
    public static final int PORT = 15222;
    private static Process process;
    private static boolean hooked;

    private PushServer() {
    }

    /**
     * Makes the certificate and trust store if missing; then starts prosody, with fresh data, unless the port already
     * answers, and waits until it accepts connections.
     */
    public static synchronized void start() throws Exception {
        File dir = new File("target/prosody").getAbsoluteFile(), log = new File(dir, "prosody.log");
        File data = new File(dir, "data"), trustStore = new File(dir, "truststore.jks");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        // once, even for a prosody already answering: Smack drops its root-CA check when the trust store is missing
        if (!trustStore.isFile()) { // written last, so it stands for the key and certificate too
            Process openssl = new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes",
                    "-days", "3650", "-subj", "/CN=" + DOMAIN, "-addext", "subjectAltName=DNS:" + DOMAIN,
                    "-keyout", "localhost.key", "-out", "localhost.crt").directory(dir)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
            if (openssl.waitFor() != 0) throw new IllegalStateException("openssl failed, see " + log);
            KeyStore store = KeyStore.getInstance("JKS"); // Smack's default trust store type
            store.load(null, null);
            try (InputStream in = new FileInputStream(new File(dir, "localhost.crt"))) {
                store.setCertificateEntry(DOMAIN, CertificateFactory.getInstance("X.509").generateCertificate(in));
            }
            try (OutputStream out = new FileOutputStream(trustStore)) {
                store.store(out, "changeit".toCharArray());
            }
        }
        if (answers()) return;
        File config = new File("stubs/prosody.cfg.lua").getAbsoluteFile();
        if (!config.isFile()) throw new FileNotFoundException(config + " (run from the project root)");
        if (data.exists()) try (Stream<Path> old = Files.walk(data.toPath())) { // earlier runs' accounts, passwords gone
            old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        if (!data.mkdirs()) throw new IOException("cannot create " + data);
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
