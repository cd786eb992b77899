package trainapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the train-information API server, which can't be reached from here. It answers the
 * six GET requests of the app's Retrofit service (../shared/API.md), computing each answer from a
 * JSON data file of stations, classes with their fare rate per km, trains with their stops, running
 * days and classes, and the cancellations and reschedulings of each date (stubs/api-data.json).
 * An unknown train, station or class answers response_code "404".
 * Run: java trainapi.TrainApiServer DATA_FILE PORT
 */
public class TrainApiServer {

    private static final String[] DAY_CODES = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d-M-yyyy");

    private final JsonObject data;
    private HttpServer server;

    public TrainApiServer(String dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new TrainApiServer(args[0]).start(Integer.parseInt(args[1]));
        System.out.println("Train API server on http://127.0.0.1:" + port + "/");
    }

    /** Listens on the loopback address at the port (0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        // Serves plain HTTP on the loopback address only, so only the same machine can reach it,
        // unlike the real service, which the app reaches over HTTPS at its public base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A path is the service's name, then name/value pairs: between/source/NDLS/dest/BPL/... */
    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().replaceFirst("^/", "").split("/");
        Map<String, String> args = new HashMap<>();
        for (int i = 1; i + 1 < parts.length; i += 2) {
            args.put(parts[i], parts[i + 1]);
        }
        JsonObject answer;
        switch (parts[0]) {
            case "between":
                answer = between(args.get("source"), args.get("dest"), args.get("date"));
                break;
            case "name-number":
                answer = nameNumber(train(args.get("train")));
                break;
            case "route":
                answer = route(train(args.get("train")));
                break;
            case "fare":
                answer = fare(train(args.get("train")), args.get("source"), args.get("dest"), args.get("pref"));
                break;
            case "cancelled":
                answer = cancelled(args.get("date"));
                break;
            case "rescheduled":
                answer = rescheduled(args.get("date"));
                break;
            default:
                answer = null;
        }
        byte[] body = (answer == null ? "Not found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject between(String source, String dest, String date) {
        if (station(source) == null || station(dest) == null) {
            return answer("404");
        }
        String day = DAY_CODES[LocalDate.parse(date, DATE).getDayOfWeek().ordinal()];
        JsonArray trains = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("trains")) {
            JsonObject train = element.getAsJsonObject();
            JsonObject from = stop(train, source), to = stop(train, dest);
            if (from != null && to != null && km(from) < km(to) && train.getAsJsonArray("days").contains(text(day))) {
                JsonObject item = named(train);
                item.addProperty("src_departure_time", from.get("dep").getAsString());
                item.addProperty("dest_arrival_time", to.get("arr").getAsString());
                int minutes = minutesOfTrip(to, "arr") - minutesOfTrip(from, "dep");
                item.addProperty("travel_time", String.format("%02d:%02d", minutes / 60, minutes % 60));
                item.add("days", marks(train, "days", DAY_CODES));
                item.add("from_station", station(source));
                item.add("to_station", station(dest));
                trains.add(item);
            }
        }
        JsonObject answer = answer("200");
        answer.add("trains", trains);
        return answer;
    }

    private JsonObject nameNumber(JsonObject train) {
        if (train == null) {
            return answer("404");
        }
        JsonObject answer = answer("200");
        answer.add("train", describe(train));
        return answer;
    }

    private JsonObject route(JsonObject train) {
        if (train == null) {
            return answer("404");
        }
        JsonArray route = new JsonArray();
        for (JsonElement element : train.getAsJsonArray("stops")) {
            JsonObject stop = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("no", String.valueOf(route.size() + 1));
            item.add("station", station(stop.get("code").getAsString()));
            item.addProperty("scharr", stop.get("arr").getAsString());
            item.addProperty("schdep", stop.get("dep").getAsString());
            boolean halts = stop.get("arr").getAsString().contains(":") && stop.get("dep").getAsString().contains(":");
            item.addProperty("halt", halts ? String.valueOf(minutes(stop.get("dep").getAsString()) - minutes(stop.get("arr").getAsString())) : "0");
            item.addProperty("distance", String.valueOf(km(stop)));
            item.addProperty("day", stop.get("day").getAsString());
            route.add(item);
        }
        JsonObject answer = answer("200");
        answer.add("train", describe(train));
        answer.add("route", route);
        return answer;
    }

    private JsonObject fare(JsonObject train, String source, String dest, String classCode) {
        if (train == null) {
            return answer("404");
        }
        JsonObject from = stop(train, source), to = stop(train, dest);
        if (from == null || to == null || km(from) >= km(to) || !train.getAsJsonArray("classes").contains(text(classCode))) {
            return answer("404");
        }
        double rate = 0;
        for (JsonElement element : data.getAsJsonArray("classes")) {
            if (element.getAsJsonObject().get("code").getAsString().equals(classCode)) {
                rate = element.getAsJsonObject().get("rate").getAsDouble();
            }
        }
        JsonObject answer = answer("200");
        answer.addProperty("fare", Math.round((km(to) - km(from)) * rate));
        answer.add("train", describe(train));
        answer.add("from_station", station(source));
        answer.add("to_station", station(dest));
        return answer;
    }

    private JsonObject cancelled(String date) {
        JsonArray trains = new JsonArray();
        for (JsonElement element : records("cancelled", date)) {
            JsonObject train = train(element.getAsJsonObject().get("number").getAsString());
            JsonObject item = named(train);
            item.add("source", station(first(train).get("code").getAsString()));
            item.add("dest", station(last(train).get("code").getAsString()));
            item.addProperty("start_time", first(train).get("dep").getAsString());
            trains.add(item);
        }
        JsonObject answer = answer("200");
        answer.add("trains", trains);
        return answer;
    }

    /** The new start is the train's start time moved by the record's delay, on the next day past midnight. */
    private JsonObject rescheduled(String date) {
        JsonArray trains = new JsonArray();
        for (JsonElement element : records("rescheduled", date)) {
            String delay = element.getAsJsonObject().get("delay").getAsString();
            JsonObject train = train(element.getAsJsonObject().get("number").getAsString());
            int start = minutes(first(train).get("dep").getAsString()) + minutes(delay);
            JsonObject item = named(train);
            item.add("from_station", station(first(train).get("code").getAsString()));
            item.add("to_station", station(last(train).get("code").getAsString()));
            item.addProperty("rescheduled_time", String.format("%02d:%02d", start / 60 % 24, start % 60));
            item.addProperty("rescheduled_date", LocalDate.parse(date, DATE).plusDays(start / 1440)
                    .format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
            item.addProperty("time_diff", delay);
            trains.add(item);
        }
        JsonObject answer = answer("200");
        answer.add("trains", trains);
        return answer;
    }

    /** The train's number, name, all seven days and all eight classes, each marked Y or N. */
    private JsonObject describe(JsonObject train) {
        JsonObject item = named(train);
        item.add("days", marks(train, "days", DAY_CODES));
        JsonArray classes = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("classes")) {
            String code = element.getAsJsonObject().get("code").getAsString();
            JsonObject mark = new JsonObject();
            mark.addProperty("code", code);
            mark.addProperty("name", element.getAsJsonObject().get("name").getAsString());
            mark.addProperty("available", train.getAsJsonArray("classes").contains(text(code)) ? "Y" : "N");
            classes.add(mark);
        }
        item.add("classes", classes);
        return item;
    }

    private JsonArray marks(JsonObject train, String list, String[] codes) {
        JsonArray marks = new JsonArray();
        for (String code : codes) {
            JsonObject mark = new JsonObject();
            mark.addProperty("code", code);
            mark.addProperty("runs", train.getAsJsonArray(list).contains(text(code)) ? "Y" : "N");
            marks.add(mark);
        }
        return marks;
    }

    private JsonObject named(JsonObject train) {
        JsonObject item = new JsonObject();
        item.addProperty("number", train.get("number").getAsString());
        item.addProperty("name", train.get("name").getAsString());
        return item;
    }

    private JsonObject answer(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response_code", code);
        return answer;
    }

    private JsonArray records(String kind, String date) {
        JsonArray records = data.getAsJsonObject(kind).getAsJsonArray(date);
        return records == null ? new JsonArray() : records;
    }

    private JsonObject train(String number) {
        for (JsonElement element : data.getAsJsonArray("trains")) {
            if (element.getAsJsonObject().get("number").getAsString().equals(number)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject station(String code) {
        JsonElement name = code == null ? null : data.getAsJsonObject("stations").get(code);
        if (name == null) {
            return null;
        }
        JsonObject station = new JsonObject();
        station.addProperty("name", name.getAsString());
        station.addProperty("code", code);
        return station;
    }

    private JsonObject stop(JsonObject train, String code) {
        for (JsonElement element : train.getAsJsonArray("stops")) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject first(JsonObject train) {
        return train.getAsJsonArray("stops").get(0).getAsJsonObject();
    }

    private JsonObject last(JsonObject train) {
        JsonArray stops = train.getAsJsonArray("stops");
        return stops.get(stops.size() - 1).getAsJsonObject();
    }

    private int km(JsonObject stop) {
        return stop.get("km").getAsInt();
    }

    private int minutesOfTrip(JsonObject stop, String time) {
        return (stop.get("day").getAsInt() - 1) * 1440 + minutes(stop.get(time).getAsString());
    }

    private int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private JsonPrimitive text(String value) {
        return new JsonPrimitive(value);
    }
}
