/*
 * Serves fixed bodies over HTTP on a loopback port the system picks. answer() maps an exact
 * request path to bytes, and the single root handler looks each request's path up, replying 200
 * with those bytes or 404 with no body. route() stores url() as the app's route, so the app's
 * requests come here. Answers may be added after start, since the handler reads the map on every
 * request.
 */
package com.mideno;

import com.mideno.entity.Route;
import com.mideno.model.RouteModel;
import com.sun.net.httpserver.HttpServer;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * A server of fixed answers, for the answers that the content server stand-in never gives. The
 * app is pointed at it through a stored route.
 */
public class FakeServer {

	private final HttpServer server;
	private final Map<String, byte[]> answers = new HashMap<String, byte[]>();

	public FakeServer() throws IOException {
		// Port 0 lets the system choose a free port, which url() reads back, so no fixed port can
		// clash.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = answers.get(exchange.getRequestURI().getPath());
			// A length of -1 means no body, so a 404 ends at once; a 200 announces the exact byte
			// count of the stored answer.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public FakeServer answer(String path, String body) {
		return answer(path, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public FakeServer answer(String path, byte[] body) {
		answers.put(path, body);
		return this;
	}

	/** Makes it the app's content server: the base of URLConstants' paths is url() + "/interface". */
	public FakeServer route(Context context) {
		Route route = new Route();
		route.setRouteUrl(url());
		RouteModel.save(context, route);
		return this;
	}

	public void stop() {
		server.stop(0);
	}
}
