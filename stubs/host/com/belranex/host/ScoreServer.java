// Stand-in for the game's score server: an HTTP server on 127.0.0.1 that keeps in memory the
// scores it is sent (f=snd) and answers the ranking requests (f=get) from them.
package com.belranex.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScoreServer {
	private static final int[] CHALLENGES = {1, 3, 6};

	private final HttpServer server;
	/** Scores sent per challenge (1, 3, 6), each {sc, name, cc, man, mod, os}. */
	private final Map<Integer, List<JSONObject>> scores = new HashMap<>();

	/** Starts the server on 127.0.0.1 at the given port (0: any free one). */
	public ScoreServer(int port) throws IOException {
		for (int challenge : CHALLENGES) scores.put(challenge, new ArrayList<>());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		JSONObject answer;
		try {
			// The raw query: the decoded one would turn an encoded '&' inside p into a separator.
			Map<String, String> query = new HashMap<>();
			String rawQuery = exchange.getRequestURI().getRawQuery();
			for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
			JSONObject p = new JSONObject(String.valueOf(query.get("p")));
			if ("snd".equals(query.get("f"))) answer = send(p);
			else if ("get".equals(query.get("f"))) answer = get(p);
			else answer = error();
		} catch (JSONException | IllegalArgumentException e) {
			answer = error();
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static JSONObject error() {
		try {
			return new JSONObject().put("error", 1);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized JSONObject send(JSONObject p) throws JSONException {
		List<JSONObject> challenge = scores.get(p.getInt("ch"));
		if (challenge == null) return error();
		JSONObject score = new JSONObject().put("sc", p.getInt("sc")).put("name", p.getString("name"))
				.put("cc", p.getString("cc")).put("man", p.getString("man")).put("mod", p.getString("mod"))
				.put("os", p.getString("os"));
		challenge.add(score);
		return bests(p).put("error", 0).put("pos", place(challenge, score.getInt("sc")));
	}

	private synchronized JSONObject get(JSONObject p) throws JSONException {
		JSONObject answer = bests(p);
		for (int challenge : CHALLENGES) {
			answer.put("pos" + challenge, place(scores.get(challenge), p.getInt("c" + challenge)));
		}
		return answer;
	}

	/** 1 + the number of scores better than the given one. */
	private static int place(List<JSONObject> challenge, int score) throws JSONException {
		int place = 1;
		for (JSONObject other : challenge) {
			if (other.getInt("sc") > score) place++;
		}
		return place;
	}

	/** b1/b3/b6: each challenge's best; bd1/bd3/bd6: its best from the asking device (man, mod). */
	private JSONObject bests(JSONObject p) throws JSONException {
		JSONObject answer = new JSONObject();
		String man = p.getString("man");
		String mod = p.getString("mod");
		for (int challenge : CHALLENGES) {
			JSONObject best = null;
			JSONObject deviceBest = null;
			for (JSONObject score : scores.get(challenge)) {
				if (best == null || score.getInt("sc") > best.getInt("sc")) best = score;
				if (man.equals(score.getString("man")) && mod.equals(score.getString("mod"))
						&& (deviceBest == null || score.getInt("sc") > deviceBest.getInt("sc"))) deviceBest = score;
			}
			answer.put("b" + challenge, new JSONObject().put("sc", best == null ? 0 : best.getInt("sc"))
					.put("name", field(best, "name")).put("cc", field(best, "cc")).put("man", field(best, "man"))
					.put("mod", field(best, "mod")).put("os", field(best, "os")));
			answer.put("bd" + challenge, new JSONObject().put("sc", deviceBest == null ? 0 : deviceBest.getInt("sc"))
					.put("name", field(deviceBest, "name")).put("cc", field(deviceBest, "cc"))
					.put("os", field(deviceBest, "os")));
		}
		return answer;
	}

	private static String field(JSONObject score, String name) throws JSONException {
		return score == null ? "" : score.getString(name);
	}
}
