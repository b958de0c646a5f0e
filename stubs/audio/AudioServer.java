/*
 * AudioServer: a stand-in for the app's remote audio server, serving sample files on this machine.
 *
 * The app downloads <name>.mp3 from http://cdn.duaapp.example/dua/ (dua pager) and from
 * https://cdn.example/dua/ (Eid pager). This serves the files of <filesDir> under /dua/<file> on
 * 127.0.0.1, port 80 (http) and port 443 (https), as audio/mpeg; anything else gets 404.
 *
 * Run (single-file source launch), normally through start.sh, which also makes the keystore:
 *   java AudioServer.java <filesDir> <keystore.p12> <storePassword>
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

public class AudioServer {

    public static void main(String[] args) throws Exception {
        Path filesDir = Path.of(args[0]);
        char[] password = args[2].toCharArray();
        HttpHandler handler = exchange -> serve(exchange, filesDir);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[1]))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);

        http.start();
        https.start();
        System.out.println("AudioServer: serving " + filesDir + " under /dua/ on ports 80 and 443");
    }

    /** "/dua/<name>" answers with that file of filesDir; a missing file or another path gets 404. */
    private static void serve(HttpExchange exchange, Path filesDir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith("/dua/") ? path.substring(5) : "";
        Path file = filesDir.resolve(name);
        boolean found = name.matches("[A-Za-z0-9_]+\\.mp3") && Files.isRegularFile(file);
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + (found ? 200 : 404));
        try (OutputStream out = exchange.getResponseBody()) {
            if (found) {
                exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
                exchange.sendResponseHeaders(200, Files.size(file));
                Files.copy(file, out);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        }
    }
}
