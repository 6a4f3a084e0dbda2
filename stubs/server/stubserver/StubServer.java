// Stand-in backend for tests and the start: serves the app's HTTP API and its live-chat relay on one loopback port.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.imageio.ImageIO;

/** One ServerSocket on 127.0.0.1: a connection starting with '{' is a chat client, anything else is HTTP/1.1. */
public final class StubServer {
    private final ServerSocket socket;
    final Api api;
    final Chat chat;

    private StubServer(int port, String seedJson) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        api = new Api(seedJson.replace("{server}", url()));
        chat = new Chat(api);
        Thread t = new Thread(this::acceptLoop, "stub-server");
        t.setDaemon(true);
        t.start();
    }

    /** Starts on the given port (0 = ephemeral), seeded from stubs/server/seed.json or the path in -Dstub.seed. */
    public static StubServer start(int port) {
        try {
            String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
            StubServer s = new StubServer(port, new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
            System.out.println("[stub-server] listening on " + s.url());
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return socket.getLocalPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        chat.stop();
        try { socket.close(); } catch (IOException ignored) { }
    }

    /** The latest SMS code sent to that phone, or null. */
    public String smsCode(String phone) { return api.smsCode(phone); }

    /** Pushes one relay message (open, close, nospeak, ping, corpor, ...) to the clients in a room. */
    public void broadcast(String roomId, String json) { chat.broadcast(roomId, json); }

    /** The user's Y-coin balance. */
    public int ycoin(String userId) { return api.ycoin(userId); }

    /** What the server recorded under that name (users, orders, feedback, contacts, cooperations, notes), as JSON. */
    public String records(String name) { return api.records(name); }

    /** How often the banner was tapped (common/banner_click). */
    public int bannerClicks(int bannerId) { return api.bannerClicks(bannerId); }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            in.mark(1);
            int first = in.read();
            if (first < 0) return;
            in.reset();
            if (first == '{') chat.session(sock, in);
            else http(sock, in);
        } catch (SocketException ignored) {
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void http(Socket sock, InputStream in) throws IOException {
        Req r = Req.read(in);
        if (r == null) return;
        OutputStream out = sock.getOutputStream();
        if (r.path.startsWith("/api/")) {
            String json = api.handle(r.path.substring(5), r);
            respond(out, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } else if (r.path.startsWith("/uploads/") && api.file(r.path.substring(1)) != null) {
            respond(out, 200, "application/octet-stream", api.file(r.path.substring(1)));
        } else if (r.path.startsWith("/uploads/") && r.path.matches("(?i).*\\.(png|jpe?g|gif|webp)")) {
            respond(out, 200, "image/png", placeholder(r.path));
        } else if (r.path.equals("/download/app.apk")) {
            byte[] apk = new byte[64 * 1024];
            for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
            respond(out, 200, "application/vnd.android.package-archive", apk);
        } else {
            respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /** A 64x64 PNG of one colour taken from the path's hash. */
    private static byte[] placeholder(String path) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xffffff | 0x404040;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }
}
