/*
 * Stand-in for the Places web service, which can't be reached here: an HTTP server on this
 * machine that answers the two calls the app makes, /maps/api/place/search/xml and
 * /maps/api/place/details/xml, in the XML shape that GetResultsAsyncTask and GetDetailsAsyncTask
 * read, computed from places.json beside this file. Started from a test, or by hand:
 *   mvn -q compile exec:java -Dexec.mainClass=placesstub.PlacesServer -Dexec.args=8080
 * and the app's placesUrl setting (SplashActivity.PREFS_NAME) pointed at http://127.0.0.1:8080.
 */
package placesstub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlacesServer {

	static class Place {
		String name, vicinity, icon, reference, id, formatted_address,
				international_phone_number, url, website;
		List<String> types;
		double lat, lng;
	}

	static class Places {
		List<Place> places;
	}

	private final List<Place> places;
	private final HttpServer server;

	public PlacesServer(int port, Reader data) throws IOException {
		places = new Gson().fromJson(data, Places.class).places;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/maps/api/place/search/xml", exchange -> answer(exchange,
				"PlaceSearchResponse", search(query(exchange))));
		server.createContext("/maps/api/place/details/xml", exchange -> answer(exchange,
				"PlaceDetailsResponse", details(query(exchange))));
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The places within radius metres of location whose name or types hold keyword. */
	private String search(Map<String, String> q) {
		StringBuilder xml = new StringBuilder();
		try {
			String[] location = q.get("location").split(",");
			double lat = Double.parseDouble(location[0]);
			double lng = Double.parseDouble(location[1]);
			double radius = Double.parseDouble(q.get("radius"));
			String keyword = q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
			// Every match is returned in the order of places.json. The Places service ranks
			// results by prominence and returns at most 20 per page.
			for (Place p : places) {
				boolean kind = p.name.toLowerCase(Locale.ROOT).contains(keyword);
				for (String type : p.types) {
					kind |= type.toLowerCase(Locale.ROOT).contains(keyword);
				}
				if (kind && distance(lat, lng, p.lat, p.lng) <= radius) {
					xml.append("<result>").append(tag("name", p.name))
							.append(tag("vicinity", p.vicinity));
					for (String type : p.types) {
						xml.append(tag("type", type));
					}
					xml.append(geometry(p)).append(tag("icon", p.icon))
							.append(tag("reference", p.reference)).append(tag("id", p.id))
							.append("</result>");
				}
			}
		} catch (RuntimeException e) {
			return tag("status", "INVALID_REQUEST");
		}
		return tag("status", xml.length() > 0 ? "OK" : "ZERO_RESULTS") + xml;
	}

	/** The place with the given reference. */
	private String details(Map<String, String> q) {
		for (Place p : places) {
			if (p.reference.equals(q.get("reference"))) {
				return tag("status", "OK") + "<result>" + tag("name", p.name)
						+ tag("formatted_address", p.formatted_address)
						+ tag("international_phone_number", p.international_phone_number)
						+ geometry(p) + tag("url", p.url) + tag("website", p.website)
						+ "</result>";
			}
		}
		return tag("status", "NOT_FOUND");
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	private static String geometry(Place p) {
		return "<geometry><location>" + tag("lat", "" + p.lat) + tag("lng", "" + p.lng)
				+ "</location></geometry>";
	}

	/** A missing optional field is left out, as the service does. */
	private static String tag(String name, String text) {
		if (text == null) {
			return "";
		}
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;") + "</" + name + ">";
	}

	/**
	 * Parameters other than location, radius, keyword and reference, such as key, are read but
	 * never checked. The Places service answers REQUEST_DENIED when the key is missing or not
	 * valid.
	 */
	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> q = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1),
						StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static void answer(HttpExchange exchange, String root, String body)
			throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">" + body
				+ "</" + root + ">\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		String data = args.length > 1 ? args[1] : "stubs/placesstub/places.json";
		new PlacesServer(port, new FileReader(data, StandardCharsets.UTF_8));
		System.out.println("Places stand-in on http://127.0.0.1:" + port);
	}
}
