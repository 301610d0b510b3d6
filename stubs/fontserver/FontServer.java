// Small stand-in for the vendor's font server (JDK only). POST or GET
// /AutoLogo/api/1.0/font.php answers {"status":"1","data":[{"font_name":...},...]} listing the
// .ttf and .otf files of a folder; GET /AutoLogo/fonts/NAME sends that file with Content-Length.
// Clients reach it through http.proxyHost/http.proxyPort, so the app's own URLs stay.
package fontserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FontServer {

    /** Starts the server on the loopback interface at port (0 = any free port), serving the fonts in folder. */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/AutoLogo/api/1.0/font.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                drain(exchange);
                byte[] body = fontListJson(folder).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.createContext("/AutoLogo/fonts/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                drain(exchange);
                String name = exchange.getRequestURI().getPath().substring("/AutoLogo/fonts/".length());
                File file = new File(folder, name);
                if (!"GET".equals(exchange.getRequestMethod()) || name.isEmpty() || name.contains("/")
                        || name.contains("\\") || name.contains("..") || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), out);
                }
            }
        });
        server.start();
        return server;
    }

    /** Usage: FontServer port folder. Prints the port it listens on. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println(server.getAddress().getPort());
    }

    private static void drain(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
                // discard
            }
        }
    }

    private static String fontListJson(File folder) {
        List<String> names = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                String lower = f.getName().toLowerCase();
                if (f.isFile() && (lower.endsWith(".ttf") || lower.endsWith(".otf"))) {
                    names.add(f.getName());
                }
            }
        }
        Collections.sort(names);
        StringBuilder json = new StringBuilder("{\"status\":\"1\",\"data\":[");
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"font_name\":\"").append(escape(names.get(i))).append("\"}");
        }
        return json.append("]}").toString();
    }

    private static String escape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
