/*
 * AudioServer: a stand-in for the app's remote audio server, serving sample
 * files on this machine.
 *
 * The app downloads dua recitations from
 *   http://cdn.duaapp.example/dua/<name>.mp3   (dua pager, plain http)
 *   https://cdn.example/dua/<name>.mp3         (Eid pager, https)
 * That server is not reachable here, so this program serves the sample mp3
 * files of stubs/audio/files/ under /dua/<file> on 127.0.0.1 port 80 (http)
 * and port 443 (https), with Content-Type audio/mpeg and a correct
 * Content-Length. Anything else (missing file, sub-directory, path
 * traversal, other paths) gets 404.
 *
 * Run (Java 17, single-file source launch, no compile step):
 *   java stubs/audio/AudioServer.java <filesDir> <keystore.p12> <storePassword>
 * Normally started by stubs/audio/start.sh, which also creates the keystore.
 * Optional system properties: -Daudio.httpPort=80 -Daudio.httpsPort=443
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class AudioServer {

    /** Only plain file names: no slashes, no "..", no leading dot. */
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_][A-Za-z0-9_.-]*");

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: java AudioServer.java <filesDir> <keystore.p12> <storePassword>");
            System.exit(2);
        }
        Path filesDir = Path.of(args[0]).toRealPath();
        Path keystore = Path.of(args[1]);
        char[] password = args[2].toCharArray();
        int httpPort = Integer.getInteger("audio.httpPort", 80);
        int httpsPort = Integer.getInteger("audio.httpsPort", 443);
        InetSocketAddress loopback = new InetSocketAddress("127.0.0.1", 0);

        HttpHandler handler = new DuaHandler(filesDir);

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback.getAddress(), httpPort), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newFixedThreadPool(4));

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback.getAddress(), httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newFixedThreadPool(4));

        http.start();
        https.start();
        System.out.println("AudioServer: serving " + filesDir + " under /dua/ on http://127.0.0.1:"
                + httpPort + " and https://127.0.0.1:" + httpsPort);
    }

    static final class DuaHandler implements HttpHandler {
        private final Path filesDir;

        DuaHandler(Path filesDir) {
            this.filesDir = filesDir;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String method = ex.getRequestMethod();
                boolean head = "HEAD".equalsIgnoreCase(method);
                if (!head && !"GET".equalsIgnoreCase(method)) {
                    sendText(ex, 405, "method not allowed\n", false);
                    return;
                }
                // Raw (still percent-encoded) path: "%2e%2e" or "%2f" never match SAFE_NAME.
                String path = ex.getRequestURI().getRawPath();
                Path file = resolve(path);
                if (file == null) {
                    sendText(ex, 404, "not found\n", head);
                    log(ex, 404);
                    return;
                }
                long length = Files.size(file);
                ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
                if (head) {
                    ex.getResponseHeaders().set("Content-Length", Long.toString(length));
                    ex.sendResponseHeaders(200, -1);
                } else {
                    ex.sendResponseHeaders(200, length == 0 ? -1 : length);
                    try (OutputStream out = ex.getResponseBody()) {
                        Files.copy(file, out);
                    }
                }
                log(ex, 200);
            } finally {
                ex.close();
            }
        }

        /** Maps "/dua/<name>" to a regular file directly inside filesDir, or null. */
        private Path resolve(String rawPath) throws IOException {
            if (rawPath == null || !rawPath.startsWith("/dua/")) {
                return null;
            }
            String name = rawPath.substring("/dua/".length());
            if (!SAFE_NAME.matcher(name).matches()) {
                return null;
            }
            Path file = filesDir.resolve(name).normalize();
            if (!file.getParent().equals(filesDir) || !Files.isRegularFile(file)) {
                return null;
            }
            // Reject symlinks pointing outside the folder.
            Path real = file.toRealPath();
            if (!real.getParent().equals(filesDir)) {
                return null;
            }
            return real;
        }

        private static void sendText(HttpExchange ex, int code, String body, boolean head) throws IOException {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            if (head) {
                ex.getResponseHeaders().set("Content-Length", Integer.toString(bytes.length));
                ex.sendResponseHeaders(code, -1);
                return;
            }
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }

        private static void log(HttpExchange ex, int code) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        }
    }
}
