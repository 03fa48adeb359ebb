/*
 * Stand-in for the app's servers (not rebuilt here): one small HTTP server on this machine's
 * loopback address. Each server's paths are registered below; the app finds them through settings in
 * res/values that point at this machine. Started by the start command and by the tests.
 */
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class LocalServer {
    public static final int PORT = 18733;
    private static HttpServer server;

    private LocalServer() {
    }

    /** Starts the server once; a server already listening on the port (started elsewhere) is kept. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            s.createContext("/mi/", new MiAdApi());
            s.createContext("/games/", new GamesApi());
            s.start();
            server = s;
        } catch (BindException alreadyRunning) {
            // another class loader of this JVM (or the start command) serves the port
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server, so that the app meets a server that is down. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
