// Stand-in for the ad-configuration web server: serves stubs/ads/ over HTTP on 127.0.0.1.
package com.belrotor.gallery.stubs;

import com.belrotor.gallery.AdsModel.AppUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * GET /Ads/Services/app_services.php?app_id=ID answers with the file ID.json of the ads folder;
 * any other path under /Ads/ is a file of that folder. Missing files give 404.
 */
public class AdsServerStandIn {

    private static final String SERVICE = "Services/app_services.php";

    private final File adsDir;
    private final HttpServer server;

    private AdsServerStandIn(File adsDir) throws IOException {
        this.adsDir = adsDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/Ads/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /**
     * Starts serving adsDir on a free port of 127.0.0.1.
     */
    public static AdsServerStandIn start(File adsDir) throws IOException {
        AdsServerStandIn standIn = new AdsServerStandIn(adsDir);
        standIn.server.start();
        return standIn;
    }

    /**
     * "http://127.0.0.1:PORT/Ads/"
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Ads/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Points the app's configuration request and its icon urls at this server.
     */
    public void pointApp() {
        AppUtils.adsManageUrl = baseUrl() + SERVICE + "?app_id=";
        AppUtils.halfUrl = baseUrl();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/Ads/".length());
        if (name.equals(SERVICE)) {
            String query = exchange.getRequestURI().getQuery();
            name = query != null && query.startsWith("app_id=") ? query.substring("app_id=".length()) + ".json" : "";
        }
        File file = new File(adsDir, name);
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            String type = name.endsWith(".json") ? "application/json; charset=utf-8" : URLConnection.guessContentTypeFromName(name);
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
