/*
 * Stand-in for the portal's server, a game's server that can't be had here: one small HTTP server
 * on loopback that serves what the portal's screens show (tabs and news posts, more games,
 * leaderboard pages of the scores it was sent, profile registration, the recommendation text,
 * prices) and the billing answer, which is unpaid unless a test's own call sets it.
 * Start it with: java -cp target/classes com.lannolor.wrapper.server.PortalServer [port]
 */
package com.lannolor.wrapper.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalServer {
    public static final int DEFAULT_PORT = 8765;
    private static final int PAGE_SIZE = 5;
    private static final String[][] NEWS = {
        {"Warships 1.0", "Sink the enemy fleet in twenty campaign battles.", "http://127.0.0.1/warships"},
        {"New themes", "Sail the Caribbean or fight in space.", ""},
        {"Ranking", "Send your score and climb the leaderboard.", ""}};
    private static final String[] GAMES = {"Sea Patrol", "Harbour Master", "Lighthouse"};

    private final HttpServer server;
    private final List<String[]> scores = new ArrayList<String[]>();
    private final Map<String, String> players = new HashMap<String, String>();
    private volatile boolean paid;
    private final Map<String, Integer> requests = new HashMap<String, Integer>();

    public PortalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        PortalServer portal = new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        portal.start();
        System.out.println("portal server on 127.0.0.1:" + portal.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Only a test's own call makes the billing answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** How many requests came for the path. */
    public int requests(String path) {
        synchronized (requests) {
            return requests.getOrDefault(path, 0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        synchronized (requests) {
            requests.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
        }
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        query.putAll(parse(body.toString(StandardCharsets.UTF_8)));
        String answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/portal":
                answer = portal();
                break;
            case "/tab":
                answer = tab(query.getOrDefault("id", ""), Integer.parseInt(query.getOrDefault("page", "0")));
                break;
            case "/score":
                synchronized (scores) {
                    scores.add(new String[] {query.get("nick"), query.get("score")});
                    scores.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
                }
                answer = "{\"ok\":true}";
                break;
            case "/profile":
                answer = profile(query);
                break;
            case "/billing":
                answer = "{\"paid\":" + paid + "}";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private String portal() {
        StringBuilder posts = new StringBuilder();
        for (String[] post : NEWS) {
            posts.append(posts.length() == 0 ? "" : ",").append("{\"title\":").append(quote(post[0]))
                    .append(",\"text\":").append(quote(post[1])).append(",\"url\":").append(quote(post[2])).append('}');
        }
        return "{\"tabs\":[{\"id\":0,\"label\":\"Play\"},{\"id\":1,\"label\":\"News\"},{\"id\":2,\"label\":\"Games\"},"
                + "{\"id\":3,\"label\":\"Ranking\"},{\"id\":4,\"label\":\"Profile\"},{\"id\":5,\"label\":\"Recommend\"}],"
                + "\"posts\":[" + posts + "],\"currency\":\"EUR\",\"goods\":[{\"id\":\"1\",\"tariff\":\"0.99\"},"
                + "{\"id\":\"2\",\"tariff\":\"0.99\"}],\"scoreTariff\":\"0.49\",\"scoreNumber\":\"7777\","
                + "\"goodsNumber\":\"7778\",\"scorePicture\":\"http://127.0.0.1:" + getPort() + "/score.png\"}";
    }

    private String tab(String id, int page) {
        switch (id) {
            case "1": {
                int p = Math.max(0, Math.min(page, NEWS.length - 1));
                return "{\"type\":\"text\",\"title\":" + quote(NEWS[p][0]) + ",\"text\":" + quote(NEWS[p][1])
                        + ",\"url\":" + quote(NEWS[p][2]) + ",\"page\":" + p + ",\"pages\":" + NEWS.length + "}";
            }
            case "2": {
                StringBuilder items = new StringBuilder();
                for (String game : GAMES) {
                    items.append(items.length() == 0 ? "" : ",").append("{\"label\":").append(quote(game))
                            .append(",\"url\":").append(quote("http://127.0.0.1/games/" + game.replace(' ', '-'))).append('}');
                }
                return "{\"type\":\"list\",\"title\":\"More games\",\"items\":[" + items + "]}";
            }
            case "3": {
                StringBuilder rows = new StringBuilder();
                int pages;
                synchronized (scores) {
                    pages = Math.max(1, (scores.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                    int p = Math.max(0, Math.min(page, pages - 1));
                    for (int i = p * PAGE_SIZE; i < Math.min(scores.size(), (p + 1) * PAGE_SIZE); i++) {
                        rows.append(rows.length() == 0 ? "" : ",").append("{\"rank\":\"").append(i + 1).append("\",\"nick\":")
                                .append(quote(scores.get(i)[0])).append(",\"score\":").append(quote(scores.get(i)[1])).append('}');
                    }
                    page = p;
                }
                return "{\"type\":\"leaderboard\",\"title\":\"Leaderboard\",\"rows\":[" + rows + "],\"page\":" + page
                        + ",\"pages\":" + pages + "}";
            }
            case "4":
                return "{\"type\":\"profile\",\"title\":\"Profile\",\"labels\":[\"E-mail\",\"Password\",\"Nick\","
                        + "\"Send me the newsletter\"],\"send\":\"Send\"}";
            case "5":
                return "{\"type\":\"recommend\",\"title\":\"Recommend\",\"label\":\"Friend's number\","
                        + "\"text\":\"Play Warships with me!\",\"send\":\"Send\"}";
            default:
                return "{\"type\":\"text\",\"title\":\"\",\"text\":\"\",\"url\":\"\",\"page\":0,\"pages\":1}";
        }
    }

    private String profile(Map<String, String> form) {
        String mail = form.getOrDefault("mail", "");
        if (!mail.contains("@")) {
            return "{\"ok\":false,\"message\":\"The e-mail address is not valid.\"}";
        }
        synchronized (players) {
            if (players.containsKey(mail)) {
                return "{\"ok\":false,\"message\":\"This e-mail address is registered already.\"}";
            }
            players.put(mail, form.get("nick"));
        }
        return "{\"ok\":true,\"message\":\"Welcome, " + form.get("nick").replace("\"", "")
                + ("true".equals(form.get("newsletter")) ? "! The newsletter is on its way.\"}" : "!\"}");
    }
}
