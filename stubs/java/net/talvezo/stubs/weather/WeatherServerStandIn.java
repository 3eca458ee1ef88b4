/*
 * Stand-in for the weather server, which is outside and can't be reached here. A small HTTP
 * server (the JDK's own) that answers GET /weather and GET /forecast?lat=..&lon=.. in the XML
 * format of OpenWeatherMap's 2.5 API (kelvin, hPa, m/s, degrees, icon codes, UTC times), for the
 * place of stubs/resources/weather/places.tsv nearest the asked coordinates. Sunrise and sunset
 * fall on today's date; the forecast slots start at the next 3-hour boundary after now.
 * Run on its own: WeatherServerStandIn [port].
 */
package net.talvezo.stubs.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Answers every request with XML built from a fixed list of places and never reads or checks an
 * appid key, whereas OpenWeatherMap refuses calls that lack a valid API key and answers in JSON
 * unless mode=xml is asked for.
 */
public class WeatherServerStandIn implements HttpHandler {

    private static final long SLOT_MILLIS = 3 * 60 * 60 * 1000L;

    private final HttpServer server;
    private final List<String[]> places = new ArrayList<String[]>();

    private WeatherServerStandIn(int port) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                WeatherServerStandIn.class.getResourceAsStream("/weather/places.tsv"), StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                places.add(line.split("\t"));
            }
        }
        reader.close();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
    }

    /**
     * Starts serving on the port, or on a free one for 0.
     */
    public static WeatherServerStandIn start(int port) throws IOException {
        WeatherServerStandIn standIn = new WeatherServerStandIn(port);
        standIn.server.start();
        return standIn;
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/data/2.5/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String body = null;
        int status = 404;
        try {
            String[] place = nearest(parameter(query, "lat"), parameter(query, "lon"));
            if (path.endsWith("/weather")) {
                body = current(place);
            } else if (path.endsWith("/forecast")) {
                body = forecast(place);
            }
            if (body != null) {
                status = 200;
            }
        } catch (RuntimeException e) {
            status = 400;
        }
        byte[] bytes = (body != null ? body : "<error/>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static double parameter(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return Double.parseDouble(pair.substring(name.length() + 1));
            }
        }
        throw new IllegalArgumentException("no " + name);
    }

    private String[] nearest(double latitude, double longitude) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] place : places) {
            double dLat = Double.parseDouble(place[1]) - latitude;
            double dLon = Double.parseDouble(place[2]) - longitude;
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = place;
            }
        }
        return best;
    }

    private static String utc(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String today(String clock) {
        return utc(new Date()).substring(0, 11) + clock + ":00";
    }

    private static String current(String[] place) {
        return "<current><city name=\"" + place[0] + "\"><coord lat=\"" + place[1] + "\" lon=\"" + place[2] + "\"/>"
                + "<sun rise=\"" + today(place[3]) + "\" set=\"" + today(place[4]) + "\"/></city>"
                + "<temperature value=\"" + place[5] + "\" min=\"" + place[5] + "\" max=\"" + place[5] + "\" unit=\"kelvin\"/>"
                + "<humidity value=\"" + place[6] + "\" unit=\"%\"/>"
                + "<pressure value=\"" + place[7] + "\" unit=\"hPa\"/>"
                + "<wind><speed value=\"" + place[8] + "\" unit=\"m/s\"/><direction value=\"" + place[9] + "\"/></wind>"
                + "<weather icon=\"" + place[10] + "\"/></current>";
    }

    private static String forecast(String[] place) {
        StringBuilder xml = new StringBuilder("<weatherdata><location><name>" + place[0] + "</name></location><forecast>");
        long from = (System.currentTimeMillis() / SLOT_MILLIS + 1) * SLOT_MILLIS;
        for (String slot : place[11].split(",")) {
            String[] values = slot.split(":");
            xml.append("<time from=\"").append(utc(new Date(from))).append("\" to=\"").append(utc(new Date(from + SLOT_MILLIS)))
                    .append("\"><symbol var=\"").append(values[1]).append("\"/><temperature unit=\"kelvin\" value=\"")
                    .append(values[0]).append("\" min=\"").append(values[0]).append("\" max=\"").append(values[0])
                    .append("\"/></time>");
            from += SLOT_MILLIS;
        }
        return xml.append("</forecast></weatherdata>").toString();
    }

    public static void main(String[] args) throws IOException {
        WeatherServerStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Weather server stand-in at " + standIn.getBaseUrl());
    }
}
