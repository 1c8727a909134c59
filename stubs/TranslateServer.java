package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub standing in for the online translation service: java stubs/TranslateServer.java [port], 8765 by
 * default, at /translate. It translates word by word from stubs/glossary.tsv, unknown words kept, "auto" taking the
 * language that matches most words, and answers that language's code, a new line and the translation.
 */
public class TranslateServer {
	public static HttpServer start(int port) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(Path.of("stubs/glossary.tsv"))) {
			rows.add(line.split("\t"));
		}
		List<String> codes = Arrays.asList(rows.remove(0));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/translate", exchange -> {
			int status = 200;
			String body;
			try {
				Map<String, String> query = new HashMap<>();
				for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
					query.put(pair.split("=")[0], URLDecoder.decode(pair.split("=")[1], StandardCharsets.UTF_8));
				}
				String[] words = query.get("q").trim().split("\\s+");
				int from = codes.indexOf(query.get("from"));
				int to = codes.indexOf(query.get("to"));
				for (int code = 0, best = 0; query.get("from").equals("auto") && code < codes.size(); code++) {
					int matches = 0;
					for (String word : words) {
						for (String[] row : rows) {
							matches += row[code].equalsIgnoreCase(word) ? 1 : 0;
						}
					}
					if (matches > best) {
						best = matches;
						from = code;
					}
				}
				body = codes.get(from) + "\n";
				for (String word : words) {
					String translated = word;
					for (String[] row : rows) {
						translated = row[from].equalsIgnoreCase(word) ? row[to] : translated;
					}
					body += (body.endsWith("\n") ? "" : " ") + translated;
				}
			} catch (RuntimeException e) {
				status = 400;
				body = "Can't translate: " + e;
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
	}
}
