/*
 * Stand-in for the image host that 002_util's ImageUtils.main downloads from (images.example),
 * which this machine can't reach: a small HTTP server on 127.0.0.1 that serves the files of one
 * folder under the request's path. main reaches it through Java's proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N); tests also call it directly.
 * Start: java -cp stubs/target/classes org.pritelin.util.ImageServer PORT FOLDER
 */
package org.pritelin.util;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class ImageServer {

    /**
     * Serves folder on 127.0.0.1:port (0 picks a free port) until stopped.
     */
    public static HttpServer start(int port, String folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("serving " + args[1] + " on 127.0.0.1:" + server.getAddress().getPort());
    }
}
