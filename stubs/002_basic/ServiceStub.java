/*
 * STAND-IN, NOT THE REAL SERVICE.
 *
 * This program stands in for two outside programs that 002_basic calls over Feign:
 *   - "finance":  the finance service of the shop-management system (FinanceClient, setting finance.url, port 18911)
 *   - "schedule": the schedule service of the shop-management system (ScheduleClient, setting schedule.url, port 18912)
 * It is neither of them. It only answers the GET paths that 002_basic calls, from a small JSON data file, so that
 * 002_basic can be run and tested on one machine. It has no database, writes nothing and checks no identity headers.
 *
 * Start (from the repository root; JDK 17, no outside libraries):
 *   java stubs/002_basic/ServiceStub.java finance                  -> 127.0.0.1:18911, data stubs/002_basic/finance-data.json
 *   java stubs/002_basic/ServiceStub.java schedule                 -> 127.0.0.1:18912, data stubs/002_basic/schedule-data.json
 *   java stubs/002_basic/ServiceStub.java finance 28911 /tmp/f.json -> other port and data file (positional: role [port] [data-file])
 *   java -Dstub.port=28911 -Dstub.data=/tmp/f.json stubs/002_basic/ServiceStub.java finance   (same, by system properties)
 * Arguments win over system properties. Without a data file the file "<role>-data.json" beside this source file is used.
 *
 * The data file is read again on every request, so edits (by a user or a test) take effect at once.
 * It is one JSON object: each key is a kind of row, each value a list of rows (objects with snake_case keys, the
 * JSON names of the client DTOs). Rows are answered as stored. Unknown keys are ignored. Kinds and the answers:
 *
 * finance (all under /app.php/front-api/, query parameters as named):
 *   room/led-status?userId&roomId                      room_led_statuses: user_id, room_id, led_status -> data = led_status;
 *                                                      no row -> success=false
 *   buttery/find-by-id?userId&id                       butteries: id, user_id, status (10 = normal), ... -> the row;
 *                                                      no row -> success=true, data=null
 *   consume/list-no-end-by-employee-id?userId&employeeId
 *                                                      consumes of the store with service_end 0 and status not 20,
 *                                                      that have a works row (consume_id, employee_id) of this employee
 *   consume/find-list-by-ids?userId&ids                consumes: id (string), user_id, bill_id, room_id, project_id, status,
 *                                                      clock_type, quantity, service_time, service_begin, service_end,
 *                                                      star_level, price, created_at, ... -> rows whose id is in ids
 *   work/find-list-by-consume-ids?userId&consumeIds    works: id, user_id, consume_id, employee_id -> rows whose consume_id is in consumeIds
 *   bill/serve-list?userId                             bill_serves: id (string), user_id, hand_id, ... -> every bill of the store,
 *                                                      each with "consume" = the consumes rows whose bill_id is the bill's id
 *   room-booking/find-default-by-room-id?userId&roomId room_bookings (shape of model.Booking): status 10 rows of the room,
 *                                                      earliest booking_time first -> that row; none -> success=true, data=null
 *   room-occupy/find-normal-by-room-id?userId&roomId   room_occupies: id, user_id, room_id, employee_id, status, created_at:
 *                                                      status 10 (normal) rows of the room, newest created_at -> that row;
 *                                                      none -> success=true, data=null
 * schedule (all under /app.php/front-api/):
 *   appoint-order/find-by-id?userId&id                 appoint_orders: id (string), user_id, room_id, room_number, room_name,
 *                                                      employee_id, employee_number, employee_tag_id, employee_sex,
 *                                                      employee_time, clock_type, status (30 = void), type, project_content,
 *                                                      created_at -> the row; no row -> success=true, data=null
 *   appoint-order/find-by-ids?userId&ids               -> rows whose id is in ids
 *   expect-appoint/find-id-by-employee-id?userId&appointOrderIds
 *                                                      expect_appoints: id, user_id, appoint_order_id, employee_id, end_time
 *                                                      -> rows whose appoint_order_id is in appointOrderIds
 *   appoint-order/find-wait-person-by-employee-id?userId&employeeId&appointOrderId
 *                                                      data = how many other orders of the store for this employee, status
 *                                                      not 30, were created before the given order; no such order -> success=false
 *   project_content is a string holding a JSON array; in the data file it may also be written as the array itself,
 *   and it is then sent as a string.
 *
 * Every row is filtered by user_id = userId (the store). Lists in query parameters may come repeated (ids=a&ids=b) or
 * comma-separated (ids=a,b). Every answer is a JsonResult {"success":...,"message":...,"data":...}. A missing or
 * non-numeric required parameter answers HTTP 400 with success=false; an unknown path HTTP 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class ServiceStub {

    private static final String PREFIX = "/app.php/front-api/";

    private final String role;
    private final Path dataFile;

    private ServiceStub(String role, Path dataFile) {
        this.role = role;
        this.dataFile = dataFile;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1 || !(args[0].equals("finance") || args[0].equals("schedule"))) {
            System.err.println("usage: java stubs/002_basic/ServiceStub.java finance|schedule [port] [data-file]");
            System.exit(2);
        }
        String role = args[0];
        String portText = args.length > 1 ? args[1] : System.getProperty("stub.port", role.equals("finance") ? "18911" : "18912");
        String dataText = args.length > 2 ? args[2] : System.getProperty("stub.data");
        Path dataFile = dataText != null ? Paths.get(dataText) : defaultDataFile(role);
        int port = Integer.parseInt(portText);

        ServiceStub stub = new ServiceStub(role, dataFile.toAbsolutePath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stand-in for the " + role + " service on http://127.0.0.1:" + port + ", data file " + stub.dataFile);
    }

    /** "<role>-data.json" beside this source file; relative to the working directory when that is unknown. */
    private static Path defaultDataFile(String role) {
        String name = role + "-data.json";
        try {
            Path source = Paths.get(ServiceStub.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isRegularFile(source)) {
                return source.resolveSibling(name);
            }
        } catch (Exception ignored) {
            // fall through
        }
        return Paths.get("stubs", "002_basic", name);
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Answer {
        final int status;
        final boolean success;
        final String message;
        final Object data;

        Answer(int status, boolean success, String message, Object data) {
            this.status = status;
            this.success = success;
            this.message = message;
            this.data = data;
        }
    }

    private static Answer ok(Object data) {
        return new Answer(200, true, "", data);
    }

    private static Answer none(String message) {
        return new Answer(200, true, message, null);
    }

    private static Answer fail(String message) {
        return new Answer(200, false, message, null);
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Answer answer;
        try {
            Map<String, List<String>> params = parseQuery(exchange.getRequestURI().getRawQuery());
            Map<String, Object> data = loadData();
            answer = role.equals("finance") ? finance(path, params, data) : schedule(path, params, data);
        } catch (BadRequest e) {
            answer = new Answer(400, false, e.getMessage(), null);
        } catch (Exception e) {
            answer = new Answer(500, false, "stand-in error: " + e, null);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", answer.success);
        body.put("message", answer.message);
        body.put("data", answer.data);
        byte[] bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(role + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + answer.status
                + " success=" + answer.success + (answer.message.isEmpty() ? "" : " message=" + answer.message));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> loadData() throws IOException {
        Object parsed = Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        if (!(parsed instanceof Map)) {
            throw new IllegalStateException("data file " + dataFile + " must hold a JSON object");
        }
        return (Map<String, Object>) parsed;
    }

    /** Repeated and comma-separated values both end up in one list; empty values are dropped. */
    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            List<String> values = params.computeIfAbsent(name, k -> new ArrayList<>());
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) {
                    values.add(part.trim());
                }
            }
        }
        return params;
    }

    private static String text(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        if (values == null || values.isEmpty()) {
            throw new BadRequest("required parameter '" + name + "' is missing");
        }
        return values.get(0);
    }

    private static long number(Map<String, List<String>> params, String name) {
        String value = text(params, name);
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new BadRequest("parameter '" + name + "' is not a number: " + value);
        }
    }

    private static Set<String> list(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        if (values == null) {
            throw new BadRequest("required parameter '" + name + "' is missing");
        }
        return values.stream().collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }

    // ---------------------------------------------------------------- finance

    private Answer finance(String path, Map<String, List<String>> p, Map<String, Object> data) {
        switch (path) {
            case PREFIX + "room/led-status": {
                long userId = number(p, "userId");
                long roomId = number(p, "roomId");
                Map<String, Object> row = rows(data, "room_led_statuses", userId).stream()
                        .filter(r -> num(r.get("room_id")) == roomId).findFirst().orElse(null);
                return row == null ? fail("no LED status for room " + roomId + " of store " + userId) : ok(row.get("led_status"));
            }
            case PREFIX + "buttery/find-by-id": {
                long userId = number(p, "userId");
                String id = text(p, "id");
                Map<String, Object> row = rows(data, "butteries", userId).stream()
                        .filter(r -> str(r.get("id")).equals(id)).findFirst().orElse(null);
                return row == null ? none("buttery " + id + " not found") : ok(row);
            }
            case PREFIX + "consume/list-no-end-by-employee-id": {
                long userId = number(p, "userId");
                long employeeId = number(p, "employeeId");
                Set<String> consumeIds = rows(data, "works", userId).stream()
                        .filter(r -> num(r.get("employee_id")) == employeeId)
                        .map(r -> str(r.get("consume_id"))).collect(Collectors.toSet());
                return ok(rows(data, "consumes", userId).stream()
                        .filter(r -> num(r.get("service_end")) == 0 && num(r.get("status")) != 20)
                        .filter(r -> consumeIds.contains(str(r.get("id"))))
                        .collect(Collectors.toList()));
            }
            case PREFIX + "consume/find-list-by-ids": {
                long userId = number(p, "userId");
                Set<String> ids = list(p, "ids");
                return ok(rows(data, "consumes", userId).stream()
                        .filter(r -> ids.contains(str(r.get("id")))).collect(Collectors.toList()));
            }
            case PREFIX + "work/find-list-by-consume-ids": {
                long userId = number(p, "userId");
                Set<String> consumeIds = list(p, "consumeIds");
                return ok(rows(data, "works", userId).stream()
                        .filter(r -> consumeIds.contains(str(r.get("consume_id")))).collect(Collectors.toList()));
            }
            case PREFIX + "bill/serve-list": {
                long userId = number(p, "userId");
                List<Map<String, Object>> consumes = rows(data, "consumes", userId);
                List<Map<String, Object>> bills = new ArrayList<>();
                for (Map<String, Object> bill : rows(data, "bill_serves", userId)) {
                    Map<String, Object> copy = new LinkedHashMap<>(bill);
                    String billId = str(bill.get("id"));
                    copy.put("consume", consumes.stream().filter(c -> str(c.get("bill_id")).equals(billId)).collect(Collectors.toList()));
                    bills.add(copy);
                }
                return ok(bills);
            }
            case PREFIX + "room-booking/find-default-by-room-id": {
                long userId = number(p, "userId");
                long roomId = number(p, "roomId");
                Map<String, Object> row = rows(data, "room_bookings", userId).stream()
                        .filter(r -> num(r.get("room_id")) == roomId && num(r.get("status")) == 10)
                        .min(Comparator.comparing(r -> str(r.get("booking_time")))).orElse(null);
                return row == null ? none("room " + roomId + " has no booking") : ok(row);
            }
            case PREFIX + "room-occupy/find-normal-by-room-id": {
                long userId = number(p, "userId");
                long roomId = number(p, "roomId");
                Map<String, Object> row = rows(data, "room_occupies", userId).stream()
                        .filter(r -> num(r.get("room_id")) == roomId && num(r.get("status")) == 10)
                        .max(Comparator.comparingLong(r -> num(r.get("created_at")))).orElse(null);
                return row == null ? none("room " + roomId + " is not occupied") : ok(row);
            }
            default:
                return new Answer(404, false, "the finance stand-in has no path " + path, null);
        }
    }

    // ---------------------------------------------------------------- schedule

    private Answer schedule(String path, Map<String, List<String>> p, Map<String, Object> data) {
        switch (path) {
            case PREFIX + "appoint-order/find-by-id": {
                long userId = number(p, "userId");
                String id = text(p, "id");
                Map<String, Object> row = appointOrders(data, userId).stream()
                        .filter(r -> str(r.get("id")).equals(id)).findFirst().orElse(null);
                return row == null ? none("appoint order " + id + " not found") : ok(row);
            }
            case PREFIX + "appoint-order/find-by-ids": {
                long userId = number(p, "userId");
                Set<String> ids = list(p, "ids");
                return ok(appointOrders(data, userId).stream()
                        .filter(r -> ids.contains(str(r.get("id")))).collect(Collectors.toList()));
            }
            case PREFIX + "expect-appoint/find-id-by-employee-id": {
                long userId = number(p, "userId");
                Set<String> appointOrderIds = list(p, "appointOrderIds");
                return ok(rows(data, "expect_appoints", userId).stream()
                        .filter(r -> appointOrderIds.contains(str(r.get("appoint_order_id")))).collect(Collectors.toList()));
            }
            case PREFIX + "appoint-order/find-wait-person-by-employee-id": {
                long userId = number(p, "userId");
                long employeeId = number(p, "employeeId");
                String appointOrderId = text(p, "appointOrderId");
                List<Map<String, Object>> orders = appointOrders(data, userId);
                Map<String, Object> order = orders.stream()
                        .filter(r -> str(r.get("id")).equals(appointOrderId)).findFirst().orElse(null);
                if (order == null) {
                    return fail("appoint order " + appointOrderId + " not found");
                }
                long createdAt = num(order.get("created_at"));
                long waiting = orders.stream()
                        .filter(r -> !str(r.get("id")).equals(appointOrderId))
                        .filter(r -> num(r.get("employee_id")) == employeeId && num(r.get("status")) != 30)
                        .filter(r -> num(r.get("created_at")) < createdAt)
                        .count();
                return ok((int) waiting);
            }
            default:
                return new Answer(404, false, "the schedule stand-in has no path " + path, null);
        }
    }

    /** project_content goes out as a string, also when the data file writes it as a JSON array. */
    private static List<Map<String, Object>> appointOrders(Map<String, Object> data, long userId) {
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> row : rows(data, "appoint_orders", userId)) {
            Map<String, Object> copy = new LinkedHashMap<>(row);
            Object content = copy.get("project_content");
            if (content instanceof List || content instanceof Map) {
                copy.put("project_content", Json.write(content));
            }
            orders.add(copy);
        }
        return orders;
    }

    // ---------------------------------------------------------------- rows

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Map<String, Object> data, String kind, long userId) {
        Object value = data.get(kind);
        List<Map<String, Object>> result = new ArrayList<>();
        if (!(value instanceof List)) {
            return result;
        }
        for (Object row : (List<Object>) value) {
            if (row instanceof Map && num(((Map<String, Object>) row).get("user_id")) == userId) {
                result.add((Map<String, Object>) row);
            }
        }
        return result;
    }

    private static String str(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).stripTrailingZeros().toPlainString();
        }
        return String.valueOf(value);
    }

    private static long num(Object value) {
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).longValue();
        }
        if (value instanceof String && !((String) value).trim().isEmpty()) {
            try {
                return new BigDecimal(((String) value).trim()).longValue();
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return 0;
    }

    // ---------------------------------------------------------------- JSON

    /** A small JSON reader and writer: objects become LinkedHashMap, arrays ArrayList, whole numbers Long, others BigDecimal. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            json.skip();
            Object value = json.value();
            json.skip();
            if (json.i != json.s.length()) {
                throw json.error("unexpected text after the JSON value");
            }
            return value;
        }

        private IllegalArgumentException error(String message) {
            return new IllegalArgumentException("JSON: " + message + " at offset " + i);
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            if (i >= s.length()) {
                throw error("unexpected end");
            }
            char c = s.charAt(i);
            if (c == '{') {
                return object();
            }
            if (c == '[') {
                return array();
            }
            if (c == '"') {
                return string();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            return number();
        }

        private Map<String, Object> object() {
            Map<String, Object> map = new LinkedHashMap<>();
            i++;
            skip();
            if (i < s.length() && s.charAt(i) == '}') {
                i++;
                return map;
            }
            while (true) {
                skip();
                if (i >= s.length() || s.charAt(i) != '"') {
                    throw error("expected a key");
                }
                String key = string();
                skip();
                expect(':');
                skip();
                map.put(key, value());
                skip();
                if (i < s.length() && s.charAt(i) == ',') {
                    i++;
                    continue;
                }
                expect('}');
                return map;
            }
        }

        private List<Object> array() {
            List<Object> list = new ArrayList<>();
            i++;
            skip();
            if (i < s.length() && s.charAt(i) == ']') {
                i++;
                return list;
            }
            while (true) {
                skip();
                list.add(value());
                skip();
                if (i < s.length() && s.charAt(i) == ',') {
                    i++;
                    continue;
                }
                expect(']');
                return list;
            }
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) {
                throw error("expected '" + c + "'");
            }
            i++;
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                if (i >= s.length()) {
                    throw error("unterminated string");
                }
                char c = s.charAt(i++);
                if (c == '"') {
                    return b.toString();
                }
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                if (i >= s.length()) {
                    throw error("unterminated string");
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u':
                        if (i + 4 > s.length()) {
                            throw error("bad \\u escape");
                        }
                        b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default: b.append(e);
                }
            }
        }

        private Object number() {
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String t = s.substring(start, i);
            if (t.isEmpty()) {
                throw error("unexpected character '" + s.charAt(i) + "'");
            }
            try {
                BigDecimal d = new BigDecimal(t);
                if (t.indexOf('.') < 0 && t.indexOf('e') < 0 && t.indexOf('E') < 0) {
                    return d.longValueExact();
                }
                return d;
            } catch (ArithmeticException | NumberFormatException e) {
                throw error("bad number " + t);
            }
        }

        static String write(Object value) {
            StringBuilder b = new StringBuilder();
            write(b, value);
            return b.toString();
        }

        private static void write(StringBuilder b, Object value) {
            if (value == null) {
                b.append("null");
            } else if (value instanceof String) {
                quote(b, (String) value);
            } else if (value instanceof BigDecimal) {
                b.append(((BigDecimal) value).toPlainString());
            } else if (value instanceof Number || value instanceof Boolean) {
                b.append(value);
            } else if (value instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    quote(b, Objects.toString(entry.getKey()));
                    b.append(':');
                    write(b, entry.getValue());
                }
                b.append('}');
            } else if (value instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) {
                        b.append(',');
                    }
                    first = false;
                    write(b, item);
                }
                b.append(']');
            } else {
                quote(b, value.toString());
            }
        }

        private static void quote(StringBuilder b, String text) {
            b.append('"');
            for (int k = 0; k < text.length(); k++) {
                char c = text.charAt(k);
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            b.append(String.format("\\u%04x", (int) c));
                        } else {
                            b.append(c);
                        }
                }
            }
            b.append('"');
        }
    }
}
