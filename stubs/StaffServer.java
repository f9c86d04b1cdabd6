/*
 * 店舗サーバーの簡易スタンドイン（本物の店舗サーバーは注文プリンターを動かすため再現しない）。
 * A plain stand-in of the shop server: 127.0.0.1 only, GET /StaffOrder/Staff_ServletMain answers a
 * small menu page whose controls call the app's "andjs" interface; anything else is 404.
 * Start: java stubs/StaffServer.java 8080
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StaffServer {

	static final String PATH = "/StaffOrder/Staff_ServletMain";

	static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Staff Menu</title></head><body>\n"
			+ "<button onclick=\"andjs.touchSound();andjs.andTop('false')\">注文入力</button>\n"
			+ "<button onclick=\"andjs.touchSound();andjs.andTop('true')\">メニューTOP</button>\n"
			+ "<button onclick=\"andjs.printerError()\">印刷</button>\n"
			+ "</body></html>\n";

	// port 0 は空いているポートを使う
	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().equals(PATH);
			byte[] body = (found ? PAGE : "Not Found\n").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", found ? "text/html; charset=UTF-8" : "text/plain");
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + (found ? 200 : 404));
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("StaffServer: http://127.0.0.1:" + server.getAddress().getPort() + PATH);
	}
}
