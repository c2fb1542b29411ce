package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import latest.desi.girl.wallpaper.Server;

/**
 * Stand-in for the app's server, which can't be had. It lists the images of a folder as the
 * wallpapers and the apps of a file (a line each: name, package id and icon file, split by tabs,
 * the icons beside the file) as the other apps, and serves their images. Start it by hand with
 * {@code java -cp target/classes backend.Backend IMAGES APPS [PORT]}.
 */
public class Backend {
    /** The port of the app's server setting, R.string.server. */
    public static final int PORT = 8765;

    public static void main(String[] args) throws IOException {
        int port = args.length > 2 ? Integer.parseInt(args[2]) : PORT;
        start(port, new File(args[0]), new File(args[1]));
        System.out.println("Backend on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port, final File images, final File apps) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String self = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            String json = null;
            if (path.equals("/" + Server.WALLPAPERS_PATH + Server.WALLPAPERS_PAGE)) {
                json = wallpapers(images, self);
            } else if (path.equals("/" + Server.APPS_PATH + Server.APPS_PAGE)) {
                json = apps(apps, pid(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)), self);
            }
            if (json != null) {
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            File file = new File(path.startsWith("/icons/") ? apps.getAbsoluteFile().getParentFile() : images, name);
            if (file.isFile()) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.start();
        return server;
    }

    /** {"val":[{"id":…,"wallpaper":URL},…]} for the images of the folder, in name order. */
    static String wallpapers(File images, String self) {
        File[] files = images.listFiles(File::isFile);
        Arrays.sort(files);
        List<String> entries = new ArrayList<>();
        for (File file : files) {
            entries.add("{\"id\":" + quote(file.getName()) + ",\"wallpaper\":" + quote(self + "images/" + file.getName()) + "}");
        }
        return "{\"val\":[" + String.join(",", entries) + "]}";
    }

    /** The apps of the file other than pid; {"success":0} without pid. */
    static String apps(File apps, String pid, String self) throws IOException {
        if (pid == null) {
            return "{\"success\":0}";
        }
        List<String> entries = new ArrayList<>();
        for (String line : Files.readAllLines(apps.toPath(), StandardCharsets.UTF_8)) {
            String[] app = line.split("\t");
            if (app.length == 3 && !app[1].equals(pid)) {
                entries.add("{\"application\":" + quote(app[0]) + ",\"app_id\":" + quote(app[1])
                        + ",\"link\":" + quote(self + "icons/" + app[2]) + "}");
            }
        }
        return "{\"success\":1,\"arrlist\":[" + String.join(",", entries) + "]}";
    }

    /** The form field pid, or null. */
    static String pid(String form) {
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && pair[0].equals("pid")) {
                return URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
