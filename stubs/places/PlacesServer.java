// Stand-in for the Places nearby search web service: an HTTP server on loopback that answers
// POST /maps/api/place/nearbysearch/json?location=LAT,LNG&radius=METERS&type=TYPE&key=ANY
// from the made-up places in places.tsv beside this file (types, lat, lng, name, vicinity; a
// place without a vicinity is sent without one).
// It returns the places of that type (any type when empty) within radius meters of location,
// nearest first, as status "OK"; "ZERO_RESULTS" when none; "INVALID_REQUEST" when location or
// radius is missing or not numbers.
package places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacesServer {
    public static final String PATH = "/maps/api/place/nearbysearch/json";

    private final List<String[]> places = new ArrayList<>();
    private final HttpServer server;

    /** Serves stubs/places/places.tsv on a free loopback port; url() tells where. */
    public PlacesServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/places/places.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                places.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Only POST is answered here, while the public service is called with GET.
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        byte[] body;
        try {
            body = search(exchange).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject search(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer = new JSONObject();
        final double lat, lng, radius;
        try {
            String[] location = query.get("location").split(",");
            if (location.length != 2) {
                throw new IllegalArgumentException();
            }
            lat = Double.parseDouble(location[0]);
            lng = Double.parseDouble(location[1]);
            radius = Double.parseDouble(query.get("radius"));
        } catch (RuntimeException e) {
            return answer.put("status", "INVALID_REQUEST").put("results", new JSONArray());
        }
        String type = query.containsKey("type") ? query.get("type") : "";
        List<String[]> found = new ArrayList<>();
        for (String[] place : places) {
            // Unlike the public service, the key is never checked, radius has no 50000 m cap, and
            // all matches come back at once rather than 20 a page.
            if (distance(lat, lng, place) <= radius && (type.isEmpty() || Arrays.asList(place[0].split(",")).contains(type))) {
                found.add(place);
            }
        }
        // Sorted by distance, while the public service ranks by prominence unless asked to rank by
        // distance.
        found.sort(Comparator.comparingDouble(place -> distance(lat, lng, place)));
        JSONArray results = new JSONArray();
        for (String[] place : found) {
            JSONObject location = new JSONObject()
                    .put("lat", Double.parseDouble(place[1])).put("lng", Double.parseDouble(place[2]));
            results.put(new JSONObject().put("name", place[3]).put("vicinity", place.length > 4 ? place[4] : null)
                    .put("types", new JSONArray(Arrays.asList(place[0].split(","))))
                    .put("geometry", new JSONObject().put("location", location)));
        }
        return answer.put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK").put("results", results);
    }

    /** Great-circle distance in meters from lat1, lng1 to a place (haversine, mean earth radius). */
    private static double distance(double lat1, double lng1, String[] place) {
        double lat2 = Double.parseDouble(place[1]), lng2 = Double.parseDouble(place[2]);
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }
}
