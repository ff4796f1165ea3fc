package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the on-board HTTPS servers air-services.example and ground-services.example
 * (port 443, paths /inflight/services/...), which IfeDataService and the SDK's sub-services call.
 * Both host names are served from the same data; it listens on 127.0.0.1 only and uses the key
 * store stubs/tls/server.p12 (relative to the working folder).
 *
 * Data: one JSON file per path, e.g. GET /inflight/services/metadata/v1/categories is answered
 * from {data}/inflight/services/metadata/v1/categories.json. Repeated slashes and a closing slash
 * in the path are dropped. A path with no file is answered 404 {"error":{"code":404}}. A file
 * holding {"error":{...},"status":S} is answered with status S and the rest of the object.
 *
 * GET: where the data is a list of objects, or an object whose one array member is that list, the
 * answer keeps the items that match the query: a parameter names a field when an item has a field
 * of that name, or of that name without a closing "_list" or "s" (mid_list -> mid, category_ids ->
 * category_id); the item's value (or one of its values, for an array) must equal one of the
 * comma-separated parts of the parameter, ignoring case. Parameters that name no field are
 * ignored, except "text", which keeps the items holding that text in any string. Then "offset"
 * skips items and "pageSize", "page_size" or "request_limit" caps their number.
 *
 * A GET of a path naming a file of the data folder as it is (e.g. /images/poster.png) is answered
 * with the file's bytes and the content type its name gives.
 *
 * POST: the body (JSON, where a lone "params" object stands for its members, or form-urlencoded)
 * is kept: where the path's data holds a list, the posted object is appended to it, else its
 * members are put into the path's object. The answer, and every later request of that path,
 * sees the data as changed. Per-path rules that the generic rules cannot give live in rule();
 * DATA_OF lists the paths answered from another path's data (cart operations, survey summary).
 *
 * Command line (from the project root): java stubs/java/standin/OnboardHttpsServer.java [port [data]]
 * defaults: port 443, data folder stubs/data or -Dstandin.data=FOLDER.
 */
public final class OnboardHttpsServer {

    static final String KEY_STORE = "stubs/tls/server.p12";
    static final char[] PASSWORD = "changeit".toCharArray();

    private static final String CART = "/inflight/services/catalogs/global_cart/v1/";
    private static final String CREW_CART = "/inflight/services/cmi/catalogs/shopping/carts/v1/";
    /** Paths answered from the data of another path: cart operations change the carts they list. */
    private static final Map<String, String> DATA_OF = Map.of(CART + "create", CART + "all_items",
            CART + "add_items", CART + "all_items", CART + "update_items_quantity", CART + "all_items",
            CART + "delete_cart", CART + "all_items", CREW_CART + "modify", CREW_CART + "show",
            CREW_CART + "empty", CREW_CART + "show",
            "/inflight/services/surveys/v1/survey_summary", "/inflight/services/surveys/v1/survey_questions");

    private final Path dataDir;
    /** Data of the paths changed by a POST, by path; they win over the files. */
    private final Map<String, Object> kept = new LinkedHashMap<>();
    private HttpsServer server;

    private OnboardHttpsServer(Path dataDir) {
        this.dataDir = dataDir.toAbsolutePath().normalize();
    }

    /** Starts serving on 127.0.0.1:port (0 = any free port) from the given data folder. */
    public static OnboardHttpsServer start(int port, Path dataDir) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(KEY_STORE))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        OnboardHttpsServer stub = new OnboardHttpsServer(dataDir);
        stub.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.setHttpsConfigurator(new HttpsConfigurator(tls));
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Lets another stand-in answer a path itself (the upload stand-in's session request). */
    public void route(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        Path data = Paths.get(args.length > 1 ? args[1] : System.getProperty("standin.data", "stubs/data"));
        OnboardHttpsServer stub = start(port, data);
        System.out.println("On-board HTTPS stand-in on 127.0.0.1:" + stub.port() + ", data " + stub.dataDir);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Path file = dataDir.resolve(path.substring(1)).normalize();
        if ("GET".equals(method) && file.startsWith(dataDir) && Files.isRegularFile(file)) {
            byte[] bytes = Files.readAllBytes(file);
            System.out.println(method + " " + exchange.getRequestURI() + " -> 200");
            exchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(file.toString()));
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        int status = 200;
        Object answer;
        try {
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            Map<String, Object> posted = "POST".equals(method) ? posted(exchange) : null;
            Object data = load(DATA_OF.getOrDefault(path, path));
            if (data == null) {
                status = 404;
                answer = error(404);
            } else if (data instanceof Map && ((Map<?, ?>) data).containsKey("error")
                    && ((Map<?, ?>) data).get("status") instanceof Number) {
                answer = data;
            } else {
                answer = rule(method, path, query, posted, data);
                if (answer == null && posted != null) {
                    answer = keep(path, data, posted);
                } else if (answer == null) {
                    answer = select(data, query);
                }
            }
            // An error with a status, from the data or from a rule, is answered with that status.
            if (answer instanceof Map && ((Map<?, ?>) answer).containsKey("error")
                    && ((Map<?, ?>) answer).get("status") instanceof Number) {
                Map<String, Object> body = new LinkedHashMap<>(asMap(answer));
                status = ((Number) body.remove("status")).intValue();
                answer = body;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = error(500);
        }
        System.out.println(method + " " + exchange.getRequestURI() + " -> " + status);
        byte[] body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The SDK caches answers without cache headers for an hour; this lets it see kept posts.
        exchange.getResponseHeaders().set("Cache-Control", "max-age=0");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Per-path rules: answers the generic rules cannot compute (cart operations, survey ids,
     * content types, crew login, airport info) and the rating reset. Returns null where the
     * generic GET/POST rule applies.
     */
    private Object rule(String method, String path, Map<String, String> query, Map<String, Object> posted,
                        Object data) throws IOException {
        if (posted != null && DATA_OF.containsKey(path)) {
            Map<String, Object> answer = path.startsWith(CART) ? cart(path.substring(CART.length()), posted, list(data))
                    : crewCart(path.endsWith("/empty"), posted, list(data));
            if (!answer.containsKey("error")) {
                kept.put(DATA_OF.get(path), data);
            }
            return answer;
        }
        if (posted != null && path.equals("/inflight/services/parental_control/v1/reset_rating")) {
            // A reset clears the rating that a POST kept; a later GET answers the data's rating.
            kept.remove("/inflight/services/parental_control/v1/rating");
        }
        if (path.equals("/inflight/services/surveys/v1/survey_questions") && query.containsKey("id")) {
            // The SDK names the survey ids "id"; the surveys hold them as survey_id.
            query.put("survey_id", query.remove("id"));
        }
        String contentType = query.get("content_type");
        if (posted == null && path.startsWith("/inflight/services/content_discovery/v1/") && contentType != null
                && !Json.write(load("/inflight/services/content_discovery/v1/content_type_list"))
                        .contains("\"type\":" + Json.write(contentType))) {
            // A content type that content_type_list does not list is a bad request.
            Map<String, Object> answer = error(400);
            answer.put("status", 400);
            return answer;
        }
        if (posted != null && path.equals("/inflight/services/cmi/auth/login")) {
            // The crew member whose name (_u1) and password hash (_u2) were posted gets a session; else 401.
            for (Object crew : list(data)) {
                if (String.valueOf(asMap(crew).get("_u1")).equals(posted.get("_u1"))
                        && String.valueOf(asMap(crew).get("_u2")).equals(posted.get("_u2"))) {
                    Map<String, Object> answer = object("crew_id", asMap(crew).get("crew_id"));
                    answer.put("session_id", asMap(crew).get("session_id"));
                    return answer;
                }
            }
            Map<String, Object> answer = error(401);
            answer.put("status", 401);
            return answer;
        }
        if (posted == null && path.equals("/inflight/services/airport_info/v1/multi_airport_info")) {
            // One entry per requested ICAO code, from the data's list of airports.
            List<Object> answer = new ArrayList<>();
            for (String code : query.getOrDefault("icao_codes", "").split(",")) {
                if (code.trim().isEmpty()) {
                    continue;
                }
                Object found = null;
                for (Object airport : list(data)) {
                    if (code.trim().equalsIgnoreCase(String.valueOf(asMap(airport).get("icao")))) {
                        found = airport;
                    }
                }
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("response_code", found != null ? 200 : 404);
                entry.put("body", found != null ? found : object("icao", code.trim()));
                answer.add(entry);
            }
            return answer;
        }
        return null;
    }

    /**
     * Global cart operations (create, add_items, update_items_quantity, delete_cart) on the kept
     * carts. Item titles and prices come from catalog.json; totals are computed. An unknown cart is
     * error 4097 (the SDK's "cart does not exist"), an unknown item 404, both in a 200 answer.
     */
    private Map<String, Object> cart(String operation, Map<String, Object> posted, List<Object> carts) throws IOException {
        Map<String, Object> cart = find(carts, "cart_id", posted.get("cart_id"));
        if (operation.equals("create")) {
            int number = 1;
            while (find(carts, "cart_id", "cart-" + number) != null) {
                number++;
            }
            cart = object("cart_id", "cart-" + number);
            cart.put("items", new ArrayList<>());
        } else if (cart == null) {
            return error(4097);
        } else if (operation.equals("delete_cart")) {
            carts.remove(cart);
            return object("data", object("cart_id", cart.get("cart_id")));
        }
        List<Object> catalog = list(load(CART + "catalog"));
        List<Object> wanted = list(posted.getOrDefault("items", new ArrayList<>()));
        for (Object item : wanted) {
            if (find(catalog, "uri", asMap(item).get("uri")) == null) {
                return error(404);
            }
        }
        List<Object> items = list(cart.get("items"));
        for (Object item : wanted) {
            Map<String, Object> held = find(items, "uri", asMap(item).get("uri"));
            long quantity = ((Number) asMap(item).get("quantity")).longValue();
            if (held == null) {
                held = new LinkedHashMap<>(find(catalog, "uri", asMap(item).get("uri")));
                held.put("quantity", 0L);
                items.add(held);
            }
            held.put("quantity", operation.equals("update_items_quantity") ? quantity : quantity + (Long) held.get("quantity"));
            if (quantity <= 0 && operation.equals("update_items_quantity")) {
                items.remove(held);
            }
        }
        long count = 0;
        Map<String, Double> totals = new LinkedHashMap<>();
        for (Object item : items) {
            long quantity = (Long) asMap(item).get("quantity");
            count += quantity;
            for (Object price : list(asMap(item).get("price"))) {
                totals.merge((String) asMap(price).get("currency"),
                        quantity * ((Number) asMap(price).get("amount_per_item")).doubleValue(), Double::sum);
            }
        }
        List<Object> totalPrice = new ArrayList<>();
        for (Map.Entry<String, Double> total : totals.entrySet()) {
            Map<String, Object> price = object("currency", total.getKey());
            price.put("total_amount", total.getValue());
            price.put("total_discount_amount", 0.0);
            totalPrice.add(price);
        }
        cart.put("total_items", count);
        cart.put("total_price", totalPrice);
        if (operation.equals("create")) {
            carts.add(cart);
        }
        return object("data", cart);
    }

    /**
     * Crew carts: modify keeps the posted fields on the cart of the seat and catalog (a new cart
     * when there is none); empty clears the items of the posted cart_id (404 when unknown).
     */
    private Map<String, Object> crewCart(boolean empty, Map<String, Object> posted, List<Object> carts) {
        Map<String, Object> cart = find(carts, "cart_id", posted.get("cart_id"));
        if (empty && cart == null) {
            return error(404);
        } else if (empty) {
            cart.put("items", new ArrayList<>());
        } else {
            for (Object each : carts) {
                if (find(List.of(each), "seat", posted.get("seat")) != null
                        && find(List.of(each), "catalog_id", posted.get("catalog_id")) != null) {
                    cart = asMap(each);
                }
            }
            if (cart == null) {
                cart = object("cart_id", "crew-cart-" + (carts.size() + 1));
                carts.add(cart);
            }
            cart.putAll(posted);
        }
        return object("carts", new ArrayList<>(List.of(cart)));
    }

    /** The first item of the list whose field has the value (compared as text), or null. */
    private static Map<String, Object> find(List<Object> items, String field, Object value) {
        for (Object item : items) {
            if (value != null && String.valueOf(value).equals(String.valueOf(asMap(item).get(field)))) {
                return asMap(item);
            }
        }
        return null;
    }

    private Object load(String path) throws IOException {
        if (kept.containsKey(path)) {
            return kept.get(path);
        }
        Path file = dataDir.resolve(path.substring(1) + ".json").normalize();
        if (!file.startsWith(dataDir) || !Files.isRegularFile(file)) {
            return null;
        }
        return Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private Object keep(String path, Object data, Map<String, Object> posted) {
        List<Object> items = list(data);
        if (items != null) {
            items.add(posted);
        } else if (data instanceof Map) {
            asMap(data).putAll(posted);
        } else {
            data = posted;
        }
        kept.put(path, data);
        return data;
    }

    private static Object select(Object data, Map<String, String> query) {
        List<Object> items = list(data);
        if (items == null) {
            return data;
        }
        // The field each parameter names, if any item has it.
        Map<String, String> fields = new LinkedHashMap<>();
        for (String name : query.keySet()) {
            for (String field : new String[] {name.replaceAll("s$", ""), name.replaceAll("_list$", ""), name}) {
                for (Object item : items) {
                    if (asMap(item).containsKey(field)) {
                        fields.put(name, field);
                    }
                }
            }
        }
        List<Object> selected = new ArrayList<>();
        for (Object item : items) {
            boolean keep = true;
            for (Map.Entry<String, String> parameter : query.entrySet()) {
                String field = fields.get(parameter.getKey());
                if (field != null) {
                    keep &= matches(asMap(item).get(field), parameter.getValue());
                } else if (parameter.getKey().equals("text")) {
                    keep &= holds(item, parameter.getValue().toLowerCase());
                }
            }
            if (keep) {
                selected.add(item);
            }
        }
        int from = Math.min(number(query, "offset", 0), selected.size());
        int count = number(query, "pageSize", number(query, "page_size", number(query, "request_limit", -1)));
        int to = count < 0 ? selected.size() : Math.min(selected.size(), from + count);
        selected = new ArrayList<>(selected.subList(from, to));
        if (data instanceof List) {
            return selected;
        }
        Map<String, Object> answer = new LinkedHashMap<>(asMap(data));
        for (Map.Entry<String, Object> member : answer.entrySet()) {
            if (member.getValue() == items) {
                member.setValue(selected);
            }
        }
        return answer;
    }

    private static boolean matches(Object value, String wanted) {
        List<?> values = value instanceof List ? (List<?>) value : Collections.singletonList(value);
        for (Object one : values) {
            for (String part : wanted.split(",")) {
                if (one != null && !part.trim().isEmpty() && String.valueOf(one).equalsIgnoreCase(part.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean holds(Object value, String text) {
        if (value instanceof String) {
            return ((String) value).toLowerCase().contains(text);
        }
        Iterable<?> parts = value instanceof Map ? ((Map<?, ?>) value).values()
                : value instanceof List ? (List<?>) value : Collections.emptyList();
        for (Object part : parts) {
            if (holds(part, text)) {
                return true;
            }
        }
        return false;
    }

    /** The list in the data: the data itself, or the one array member of an object; else null. */
    @SuppressWarnings("unchecked")
    private static List<Object> list(Object data) {
        if (data instanceof List) {
            return (List<Object>) data;
        }
        List<Object> found = null;
        int arrays = 0;
        if (data instanceof Map) {
            for (Object member : asMap(data).values()) {
                if (member instanceof List) {
                    found = (List<Object>) member;
                    arrays++;
                }
            }
        }
        return arrays == 1 ? found : null;
    }

    private static Map<String, Object> posted(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (body.startsWith("{")) {
            Map<String, Object> json = asMap(Json.parse(body));
            return json.size() == 1 && json.get("params") instanceof Map ? asMap(json.get("params")) : json;
        }
        return new LinkedHashMap<>(form(body));
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static int number(Map<String, String> query, String name, int otherwise) {
        return query.containsKey(name) ? Integer.parseInt(query.get(name).trim()) : otherwise;
    }

    private static Map<String, Object> error(int code) {
        return object("error", object("code", code));
    }

    private static Map<String, Object> object(String name, Object value) {
        Map<String, Object> object = new LinkedHashMap<>();
        object.put(name, value);
        return object;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    /** Plain JSON: objects as LinkedHashMap, arrays as ArrayList, numbers as Long or Double. */
    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.at != text.length()) {
                throw new IllegalArgumentException("JSON: text after the value at " + json.at);
            }
            return value;
        }

        private Object value() {
            space();
            if (take('{')) {
                Map<String, Object> object = new LinkedHashMap<>();
                space();
                if (take('}')) {
                    return object;
                }
                do {
                    space();
                    String name = string();
                    space();
                    need(':');
                    object.put(name, value());
                    space();
                } while (take(','));
                need('}');
                return object;
            }
            if (take('[')) {
                List<Object> array = new ArrayList<>();
                space();
                if (take(']')) {
                    return array;
                }
                do {
                    array.add(value());
                    space();
                } while (take(','));
                need(']');
                return array;
            }
            if (at < text.length() && text.charAt(at) == '"') {
                return string();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (text.startsWith(word, at)) {
                    at += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) {
                at++;
            }
            String number = text.substring(start, at);
            if (number.isEmpty()) {
                throw new IllegalArgumentException("JSON: no value at " + start);
            }
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        private String string() {
            need('"');
            StringBuilder out = new StringBuilder();
            while (true) {
                char c = text.charAt(at++);
                if (c == '"') {
                    return out.toString();
                }
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                char escaped = text.charAt(at++);
                switch (escaped) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u': out.append((char) Integer.parseInt(text.substring(at, at + 4), 16)); at += 4; break;
                    default: out.append(escaped);
                }
            }
        }

        private void space() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        private boolean take(char c) {
            if (at < text.length() && text.charAt(at) == c) {
                at++;
                return true;
            }
            return false;
        }

        private void need(char c) {
            if (!take(c)) {
                throw new IllegalArgumentException("JSON: '" + c + "' expected at " + at);
            }
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value instanceof Map) {
                out.append('{');
                String comma = "";
                for (Map.Entry<?, ?> member : ((Map<?, ?>) value).entrySet()) {
                    out.append(comma);
                    quote(String.valueOf(member.getKey()), out);
                    out.append(':');
                    write(member.getValue(), out);
                    comma = ",";
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                String comma = "";
                for (Object element : (List<?>) value) {
                    out.append(comma);
                    write(element, out);
                    comma = ",";
                }
                out.append(']');
            } else if (value instanceof String) {
                quote((String) value, out);
            } else {
                out.append(value);
            }
        }

        private static void quote(String text, StringBuilder out) {
            out.append('"');
            for (char c : text.toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }
}
