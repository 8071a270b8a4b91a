/*
 * Stand-in host for runs and tests: one HTTP server on this machine (127.0.0.1, a free port) on
 * which the stand-ins for the car maker's sign-in and fleet API and the replacement for the vendor
 * cloud register their paths. The app is pointed at it through the "base_url_override" pref.
 */
package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Binds the loopback address on a port the OS picks and starts at once, so url() differs per
 * instance and no start call is needed.
 */
public class LocalServer {
    private final HttpServer server;

    public LocalServer() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.start();
    }

    /** The server's base URL, without a trailing "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public void stop() {
        server.stop(0);
    }
}
