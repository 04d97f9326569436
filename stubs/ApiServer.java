// Stand-in for the game site's API server (api.gamesite.example): in memory, on 127.0.0.1.
package stubs;

import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.*;
import java.util.*;
import javax.imageio.ImageIO;

public class ApiServer {

	private final Map<String, String> passwords = new HashMap<>(), nicknames = new HashMap<>(); // by uid

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new ApiServer()::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(8080);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : (exchange.getRequestURI().getRawQuery() + "&").split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8").trim());
		}
		String uid = query.getOrDefault("account", query.get("uid")), body = "no such api";
		int status = 404;
		switch (exchange.getRequestURI().getPath()) {
			case "/api/list": // ten of twenty items, after the one whose id is lid
				int last = query.get("lid").isEmpty() ? 0 : Integer.parseInt(query.get("lid"));
				StringJoiner items = new StringJoiner(",", "[", "]");
				for (int id = last + 1; id <= Math.min(last + 10, 20); id++) {
					items.add("{\"id\":\"" + id + "\",\"title\":\"Game " + id + "\"}");
				}
				status = 200;
				body = items.toString();
				break;
			case "/api/login": // a new account gets the password it first comes with
				passwords.putIfAbsent(uid, query.get("password"));
				nicknames.putIfAbsent(uid, "");
				status = passwords.get(uid).equals(query.get("password")) ? 200 : 403;
				body = "密码错误";
				break;
			case "/api/user/update":
				nicknames.replace(uid, query.get("nickname"));
			case "/api/user/info":
				status = nicknames.containsKey(uid) ? 200 : 404;
				body = "no such user";
				break;
			case "/api/feedback":
				status = query.get("content").isEmpty() ? 400 : 200;
				body = status == 200 ? "{}" : "反馈内容不能为空";
				break;
			case "/avatar.png": // solid black
				exchange.sendResponseHeaders(200, 0);
				ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", exchange.getResponseBody());
				exchange.close();
				return;
		}
		if (status == 200 && nicknames.containsKey(uid)) {
			body = "{\"uid\":\"" + uid + "\",\"nickname\":\"" + nicknames.get(uid).replace("\"", "\\\"")
					+ "\",\"gravatar\":\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/avatar.png\"}";
		}
		exchange.sendResponseHeaders(status, 0);
		exchange.getResponseBody().write(body.getBytes("UTF-8"));
		exchange.close();
	}

}
