package orderingapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the restaurant's ordering server, which can't be had here: it serves the app's
 * three GET calls (store details, add to cart, place order) on 127.0.0.1 from one store's data,
 * with carts and orders kept in memory. Each reply is one JSON object on one line; a refusal is
 * status 400 with an errorMessage, sent as HTTP 200 since the app reads the body only then.
 */
public class OrderingApi {

	static final String STORE_ID = "1", STORE_AREA = "Marine Drive";
	// id, name, price
	static final String[][] ITEMS = {
			{"101", "Chicken Biryani", "220"}, {"102", "Paneer Tikka", "180"},
			{"103", "Mutton Curry", "260"}, {"104", "Butter Naan", "40"}, {"105", "Lime Soda", "60"}};
	// id, name
	static final String[][] LOCATIONS = {{"11", "Kaloor"}, {"12", "Edappally"}, {"13", "Vyttila"}};
	// id, time label
	static final String[][] TODAY = {{"21", "7:00 PM"}, {"22", "8:00 PM"}, {"23", "9:00 PM"}};
	static final String[][] TOMORROW = {{"31", "12:30 PM"}, {"32", "1:30 PM"}, {"33", "7:30 PM"}};

	/** cart id to item id to quantity, in the order the items were first added */
	final Map<String, LinkedHashMap<String, Integer>> carts = new HashMap<>();
	int next_cart_id = 501, next_order_id = 1001;

	/** Starts a server with its own carts on 127.0.0.1 (port 0 takes a free one); returns the port. */
	public static int start(int port) throws IOException {
		OrderingApi api = new OrderingApi();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/application/", exchange -> api.serve(exchange));
		server.start();
		return server.getAddress().getPort();
	}

	synchronized void serve(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String reply;
		if (path.equals("/api/application/store/details")) {
			reply = storeDetails();
		} else if (path.equals("/api/application/cart/addItem")) {
			reply = addItem(query);
		} else if (path.equals("/api/application/order/placeOrder")) {
			reply = placeOrder(query);
		} else {
			reply = refuse("Unknown call " + path);
		}
		byte[] body = (reply + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	String storeDetails() {
		LocalDate today = LocalDate.now();
		return "{\"status\":200,\"store\":{\"id\":" + q(STORE_ID) + ",\"area\":" + q(STORE_AREA) + "}"
				+ ",\"items\":" + list(ITEMS, "id", "name", "price")
				+ ",\"locations\":" + list(LOCATIONS, "id", "name")
				+ ",\"today\":" + list(TODAY, "id", "time")
				+ ",\"tomorrow\":" + list(TOMORROW, "id", "time")
				+ ",\"today_date\":" + q(today.toString()) + ",\"tomorrow_date\":" + q(today.plusDays(1).toString()) + "}";
	}

	String addItem(Map<String, String> query) {
		String cart_id = query.getOrDefault("cart_id", "");
		String[] item = find(ITEMS, query.get("item_id"));
		if (item == null) {
			return refuse("Unknown item");
		}
		if (cart_id.isEmpty()) {
			cart_id = String.valueOf(next_cart_id++);
			carts.put(cart_id, new LinkedHashMap<>());
		}
		LinkedHashMap<String, Integer> cart = carts.get(cart_id);
		if (cart == null) {
			return refuse("Unknown cart");
		}
		cart.merge(item[0], 1, Integer::sum);

		String[][] lines = new String[cart.size()][];
		int i = 0;
		for (Map.Entry<String, Integer> line : cart.entrySet()) {
			String[] cart_item = find(ITEMS, line.getKey());
			lines[i++] = new String[] {cart_item[1], cart_item[2], line.getValue().toString()};
		}
		long[] totals = totals(cart, query.get("type"));
		return "{\"status\":200,\"cart_id\":" + q(cart_id) + ",\"items\":" + list(lines, "name", "price", "quantity")
				+ ",\"sub_total\":" + q(totals[0]) + ",\"delivery_charges\":" + q(totals[1]) + ",\"tax\":" + q(totals[2])
				+ ",\"discount\":" + q(totals[3]) + ",\"total\":" + q(totals[4]) + "}";
	}

	String placeOrder(Map<String, String> query) {
		LinkedHashMap<String, Integer> cart = carts.get(query.getOrDefault("cart_id", ""));
		boolean delivery = "1".equals(query.get("type"));
		String[] location = find(LOCATIONS, query.get("area"));
		String today_slot = query.getOrDefault("dd_today_time", "");
		String[] slot = today_slot.isEmpty() ? find(TOMORROW, query.get("dd_tomorrow_time")) : find(TODAY, today_slot);
		if (cart == null || cart.isEmpty()) {
			return refuse("Cart not found or empty");
		}
		if (query.getOrDefault("name", "").trim().isEmpty() || query.getOrDefault("mobile", "").trim().isEmpty()) {
			return refuse("Name and mobile number are required");
		}
		if (delivery && location == null) {
			return refuse("We do not deliver to this area");
		}
		if (slot == null) {
			return refuse("This time slot is not available");
		}
		carts.remove(query.get("cart_id"));
		return "{\"status\":200,\"order\":{\"orderId\":" + q(String.valueOf(next_order_id++))
				+ ",\"price\":" + q(totals(cart, query.get("type"))[4]) + ",\"time\":" + q(slot[1])
				+ ",\"date\":" + q(query.getOrDefault("dd_date", "")) + ",\"area\":" + q(delivery ? location[1] : STORE_AREA)
				+ ",\"phone\":" + q(query.get("mobile")) + "}}";
	}

	/** sub_total, delivery_charges, tax, discount, total, in whole rupees */
	static long[] totals(Map<String, Integer> cart, String type) {
		long sub_total = 0;
		for (Map.Entry<String, Integer> line : cart.entrySet()) {
			sub_total += Long.parseLong(find(ITEMS, line.getKey())[2]) * line.getValue();
		}
		long delivery_charges = "1".equals(type) ? 30 : 0;
		long tax = Math.round(sub_total * 0.05);
		long discount = sub_total >= 500 ? Math.round(sub_total * 0.10) : 0;
		return new long[] {sub_total, delivery_charges, tax, discount, sub_total + delivery_charges + tax - discount};
	}

	static String[] find(String[][] rows, String id) {
		for (String[] row : rows) {
			if (row[0].equals(id)) {
				return row;
			}
		}
		return null;
	}

	static String list(String[][] rows, String... keys) {
		StringBuilder json = new StringBuilder("[");
		for (String[] row : rows) {
			json.append(json.length() == 1 ? "{" : ",{");
			for (int i = 0; i < keys.length; i++) {
				json.append(i == 0 ? "" : ",").append(q(keys[i])).append(":").append(q(row[i]));
			}
			json.append("}");
		}
		return json.append("]").toString();
	}

	static String refuse(String message) {
		return "{\"status\":400,\"errorMessage\":" + q(message) + "}";
	}

	static String q(Object value) {
		return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
