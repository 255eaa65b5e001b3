package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's server (api.board.example, and the images of api.adverts.example):
 * HTTPS on 127.0.0.1:443, its state in memory (Board), started from seed.json.
 * <p>
 * The JDK's HttpServer serves on a loopback port of its own, and a TLS front on 443 hands it each
 * request as it came, one request per connection; like the JDK's server, it answers a header name
 * with a space in it ("ApiToken : x") with 400.
 */
public class BoardServer {
    private static final int PORT = 443;
    private static final byte[] LOOPBACK = {127, 0, 0, 1};
    private static final String STORE_PASSWORD = "changeit";
    private static final Object LOCAL = new Object();

    private static HttpServer sHttp;

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("stubserver.BoardServer: https://127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }

    /**
     * Starts the server once per JVM. Call it from a test's @Before, not from @BeforeClass or a
     * static initialiser (Robolectric installs Conscrypt first).
     */
    public static synchronized void ensureStarted() {
        if (system("ensureStarted") != LOCAL || sHttp != null) {
            return;
        }
        try {
            InetAddress loopback = InetAddress.getByAddress(LOOPBACK);
            Board.load(null);
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            http.createContext("/", BoardServer::handle);
            http.start();
            ServerSocket front = sslContext().getServerSocketFactory().createServerSocket(PORT, 50, loopback);
            daemon(() -> accept(front, http.getAddress().getPort()));
            sHttp = http;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Back to seed.json: its accounts, publications and version; tokens, views and uploads dropped. */
    public static void reset() {
        if (system("reset") == LOCAL) {
            Board.load(null);
        }
    }

    /** Replaces the whole state with a JSON text shaped like seed.json. */
    public static void seed(String json) {
        if (system("seed", json) == LOCAL) {
            Board.load(json);
        }
    }

    /** The version /api/version answers from now on. */
    public static void setVersion(String version) {
        if (system("setVersion", version) == LOCAL) {
            Board.setVersion(version);
        }
    }

    /** All publications as the server holds them (JSON array, each with its "owner"). */
    public static String publicationsJson() {
        Object result = system("publicationsJson");
        return result == LOCAL ? Board.publicationsJson() : (String) result;
    }

    /**
     * Robolectric loads test classes once per sandbox; every copy works on the one that the
     * system class loader loaded, so there is one server and one state per JVM.
     */
    private static Object system(String method, String... args) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (BoardServer.class.getClassLoader() == system) {
            return LOCAL;
        }
        try {
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            return Class.forName(BoardServer.class.getName(), true, system)
                    .getMethod(method, types).invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Board.dir().resolve("server.p12").toFile())) {
            keys.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        factory.init(keys, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(factory.getKeyManagers(), null, null);
        // JSSE's classes break for good when they first initialise under Robolectric's
        // Conscrypt (first provider): let them initialise while it is set aside.
        Provider first = Security.getProviders()[0];
        boolean foreign = !first.getName().startsWith("SUN");
        if (foreign) {
            Security.removeProvider(first.getName());
        }
        try {
            context.createSSLEngine();
        } finally {
            if (foreign) {
                Security.insertProviderAt(first, 1);
            }
        }
        return context;
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "stubserver");
        thread.setDaemon(true);
        thread.start();
    }

    private static void accept(ServerSocket front, int port) {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                daemon(() -> relay(client, port));
            } catch (IOException ignored) {
            }
        }
    }

    private static void relay(Socket client, int port) {
        try (Socket tls = client; Socket http = new Socket(InetAddress.getByAddress(LOOPBACK), port)) {
            InputStream in = new BufferedInputStream(tls.getInputStream());
            StringBuilder head = new StringBuilder(readLine(in)).append("\r\n");
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                String name = line.substring(0, Math.max(colon, 0));
                if (!name.equalsIgnoreCase("Connection")) {
                    head.append(name).append(':').append(line.substring(colon + 1)).append("\r\n");
                }
            }
            head.append("Connection: close\r\n\r\n");
            OutputStream out = http.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> {
                try {
                    in.transferTo(out);
                } catch (IOException ignored) {
                }
            });
            http.getInputStream().transferTo(tls.getOutputStream());
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            line.append((char) c);
        }
        return line.toString().endsWith("\r") ? line.substring(0, line.length() - 1) : line.toString();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Board.Reply reply = Board.handle(new Req(exchange));
        exchange.getResponseHeaders().set("Content-Type", reply.mType);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(reply.mCode, reply.mBody.length);
        exchange.getResponseBody().write(reply.mBody);
        exchange.close();
    }
}
