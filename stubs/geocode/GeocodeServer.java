// Stands in for Google's reverse geocoding web service (http://maps.googleapis.com/maps/api/geocode/json?latlng=..):
// answers with the address of the nearest place of places.txt within a few km, else ZERO_RESULTS.
package geocode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTP on the given address (stubs/hosts maps maps.googleapis.com to 127.0.0.2, port 80).
 * Start: java -cp target/classes geocode.GeocodeServer [address, 127.0.0.2] [port, 80]
 */
public class GeocodeServer
{
	/** One place a line: latitude|longitude|formatted address ('#' starts a comment line). */
	public static final String PLACES = "stubs/geocode/places.txt";
	/** A place farther than this from the asked point is not its address. */
	static final double RADIUS_KM = 3;

	private final List<String[]> places = new ArrayList<>();
	private HttpServer server;

	public void start(String address, int port) throws IOException
	{
		for (String line : Files.readAllLines(new File(PLACES).toPath(), StandardCharsets.UTF_8))
			if (!line.trim().isEmpty() && !line.startsWith("#"))
				places.add(line.trim().split("\\|"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), port), 10);
		server.createContext("/maps/api/geocode/json", this::answer);
		server.start();
	}

	public void stop()
	{
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** GET ?latlng=lat,lng: results[0].formatted_address of the nearest place, or no results. */
	private void answer(HttpExchange exchange) throws IOException
	{
		String latlng = "";
		for (String pair : exchange.getRequestURI().getQuery().split("&"))
			if (pair.startsWith("latlng="))
				latlng = pair.substring("latlng=".length());
		String[] point = latlng.split(",");
		String found = nearest(Double.parseDouble(point[0]), Double.parseDouble(point[1]));
		String json = found == null ? "{\"results\":[],\"status\":\"ZERO_RESULTS\"}"
				: "{\"results\":[{\"formatted_address\":\"" + found.replace("\\", "\\\\").replace("\"", "\\\"")
						+ "\"}],\"status\":\"OK\"}";
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	/** The address of the closest place within RADIUS_KM, or null. */
	String nearest(double lat, double lng)
	{
		String found = null;
		double best = RADIUS_KM;
		for (String[] place : places)
		{
			double km = distanceKm(lat, lng, Double.parseDouble(place[0]), Double.parseDouble(place[1]));
			if (km <= best)
			{
				best = km;
				found = place[2];
			}
		}
		return found;
	}

	/** Great-circle distance (haversine, earth radius 6371 km). */
	public static double distanceKm(double lat1, double lng1, double lat2, double lng2)
	{
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a));
	}

	public static void main(String[] args) throws Exception
	{
		String address = args.length > 0 ? args[0] : "127.0.0.2";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		new GeocodeServer().start(address, port);
		System.out.println("geocode server on " + address + ":" + port);
	}
}
