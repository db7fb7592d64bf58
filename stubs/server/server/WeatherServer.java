/*
 * Stand-in for the app's own servers and the Google-shaped geocoder, which can't be had here. One
 * program on the JDK's HTTP server that answers every call the app makes, in the shapes its
 * parsers read, computed from the request and the data files in stubs/server/data: places
 * (name, coordinates, time zone, climate), monthly climate figures, air stations, earthquakes and
 * server notifications. Start it with
 *     java stubs/server/server/WeatherServer.java [port]
 * (default 8089, on 127.0.0.1); form posts are logged to target/stand-in-server.log.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.StringJoiner;

public class WeatherServer {
    /** A place: catalogue id or generated key, names, coordinates, time zone and climate. */
    record Place(String key, String name, String province, String country, double lat, double lng, String tz, String climate) {
        String address() {
            return name + "، " + province + "، " + country;
        }
    }

    /** One month of a climate: mean high and low in °C, rain chance, humidity, wind in km/h. */
    record Month(double high, double low, double precip, double humidity, double wind) {
    }

    static final double ROAD_KMH = 80, STEP_KM = 60;
    final Path data;
    final List<Place> places = new ArrayList<>();
    final Map<String, Month[]> climates = new HashMap<>();
    /**
     * When the air-quality sensors last reported, or null: they report every hour, so the current
     * hour. Older than three hours reads as out of date.
     */
    public volatile Instant sensorsReadAt;
    HttpServer http;

    public WeatherServer(Path data) throws IOException {
        this.data = data;
        for (String[] r : rows("places.tsv"))
            places.add(new Place(r[0], r[1], r[2], r[3], Double.parseDouble(r[4]), Double.parseDouble(r[5]), r[6], r[7]));
        Map<String, List<double[]>> figures = new LinkedHashMap<>();
        for (String[] r : rows("climate.tsv")) {
            double[] v = new double[12];
            String[] cells = r[2].split(",");
            for (int i = 0; i < 12; i++) v[i] = Double.parseDouble(cells[i]);
            figures.computeIfAbsent(r[0], k -> new ArrayList<>()).add(v);
        }
        figures.forEach((name, f) -> {
            Month[] months = new Month[12];
            for (int i = 0; i < 12; i++) months[i] = new Month(f.get(0)[i], f.get(1)[i], f.get(2)[i], f.get(3)[i], f.get(4)[i]);
            climates.put(name, months);
        });
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = new WeatherServer(Paths.get("stubs/server/data"));
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server on http://127.0.0.1:" + server.port() + "/");
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(file)))
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t"));
        return rows;
    }

    void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        q.putAll(params(body));
        String path = ex.getRequestURI().getPath();
        String type = "application/json";
        String answer;
        try {
            switch (path) {
                case "/weather" -> answer = weather(q.get("cityid"));
                case "/geocode" -> answer = geocode(q);
                case "/timemachine" -> answer = timeMachine(q);
                case "/route" -> answer = route(q.get("orig_latlng"), q.get("dest_latlng"));
                case "/air" -> answer = air();
                case "/eq" -> answer = earthquakes();
                case "/notif" -> answer = notification(Integer.parseInt(q.getOrDefault("last", "0")), Integer.parseInt(q.getOrDefault("versioncode", "0")));
                case "/register", "/contact", "/push" -> answer = logForm(path, body);
                default -> {
                    type = "text/html; charset=utf-8";
                    answer = "<html><body dir=\"rtl\"><h3>" + path.substring(path.lastIndexOf('/') + 1) + "</h3></body></html>";
                }
            }
        } catch (RuntimeException e) {
            // For /geocode, a request with neither address, place, latlng nor lat and lng gets
            // this error object, which has no status field, whereas Google's geocoder reports
            // INVALID_REQUEST in its status.
            answer = "{\"error_code\":400,\"error_message\":" + str("درخواست نامعتبر: " + e.getMessage()) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\');
            b.append(c < 0x20 ? ' ' : c);
        }
        return b.append('"').toString();
    }

    static String num(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String f(double celsius) {
        return num(celsius * 9 / 5 + 32);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    List<Place> nearest(double lat, double lng) {
        List<Place> sorted = new ArrayList<>(places);
        sorted.sort(Comparator.comparingDouble(p -> km(lat, lng, p.lat, p.lng)));
        return sorted;
    }

    /** A catalogue id, or "<lat>and<lng>" for the nearest place. */
    Place place(String key) {
        for (Place p : places) if (p.key.equals(key)) return p;
        String[] ll = key.split("and");
        return nearest(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])).get(0);
    }

    /** The weather of a place at an hour: temperature °F, rain chance, humidity, wind mph, icon. */
    Map<String, String> at(Place p, ZonedDateTime t) {
        Month m = climates.get(p.climate)[t.getMonthValue() - 1];
        Random day = new Random(p.key.hashCode() * 31L + t.toLocalDate().toEpochDay());
        double shift = day.nextGaussian() * 2, rain = Math.min(1, Math.max(0, m.precip + day.nextGaussian() * 0.15));
        double hour = t.getHour() + t.getMinute() / 60.0;
        double warmth = (1 - Math.cos(Math.PI * ((hour - 5 + 24) % 24) / 10)) / 2;
        if (hour < 5 || hour > 15) warmth = (1 + Math.cos(Math.PI * ((hour - 15 + 24) % 24) / 14)) / 2;
        double c = m.low + shift + (m.high - m.low) * warmth;
        boolean dayTime = hour >= 6 && hour < 18;
        String precip = rain > 0.5 ? (c < 1 ? "snow" : c < 3 ? "sleet" : "rain") : "none";
        String icon = !precip.equals("none") ? precip
                : m.humidity > 0.75 && rain > 0.3 ? "fog"
                : rain > 0.35 ? "cloudy"
                : m.wind > 16 ? "wind"
                : rain > 0.2 ? (dayTime ? "partly-cloudy-day" : "partly-cloudy-night")
                : dayTime ? "clear-day" : "clear-night";
        Map<String, String> w = new LinkedHashMap<>();
        w.put("time", String.valueOf(t.toEpochSecond()));
        w.put("icon", str(icon));
        w.put("precipType", str(precip));
        w.put("temperature", f(c));
        w.put("precipProbability", num(rain));
        w.put("humidity", num(Math.min(1, m.humidity + (warmth < 0.5 ? 0.08 : -0.05))));
        w.put("windSpeed", num(m.wind / 1.609344 * (0.7 + 0.6 * warmth)));
        w.put("cloudCover", num(Math.min(1, rain + 0.1)));
        w.put("summary", str(summary(icon)));
        return w;
    }

    static String summary(String icon) {
        return switch (icon) {
            case "rain" -> "بارانی";
            case "snow" -> "برفی";
            case "sleet" -> "برف و باران";
            case "fog" -> "مه";
            case "cloudy" -> "ابری";
            case "wind" -> "بادی";
            case "partly-cloudy-day", "partly-cloudy-night" -> "نیمه ابری";
            default -> "صاف";
        };
    }

    static String object(Map<String, String> values) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        values.forEach((k, v) -> j.add(str(k) + ":" + v));
        return j.toString();
    }

    /** One element per requested key: time zone, now, 48 hours from this hour, 8 days from today. */
    String weather(String ids) {
        StringJoiner all = new StringJoiner(",", "[", "]");
        for (String key : ids.split(",")) {
            Place p = place(key);
            ZonedDateTime now = ZonedDateTime.now(ZoneId.of(p.tz));
            ZonedDateTime hour = now.withMinute(0).withSecond(0).withNano(0);
            StringJoiner hours = new StringJoiner(",", "[", "]");
            for (int h = 0; h < 48; h++) hours.add(object(at(p, hour.plusHours(h))));
            StringJoiner days = new StringJoiner(",", "[", "]");
            ZonedDateTime midnight = now.toLocalDate().atStartOfDay(now.getZone());
            for (int d = 0; d < 8; d++) {
                ZonedDateTime day = midnight.plusDays(d);
                Map<String, String> noon = at(p, day.plusHours(13));
                noon.put("time", String.valueOf(day.toEpochSecond()));
                noon.put("temperatureMax", at(p, day.plusHours(15)).get("temperature"));
                noon.put("temperatureMin", at(p, day.plusHours(5)).get("temperature"));
                days.add(object(noon));
            }
            all.add("{\"timezone\":" + str(p.tz) + ",\"latitude\":" + p.lat + ",\"longitude\":" + p.lng
                    + ",\"currently\":" + object(at(p, now)) + ",\"hourly\":{\"data\":" + hours
                    + "},\"daily\":{\"data\":" + days + "}}");
        }
        return all.toString();
    }

    /**
     * Each result carries only types, formatted_address and geometry.location, while Google's
     * geocoder results also carry address_components, place_id, and a location_type and viewport
     * under geometry.
     */
    static String result(String types, String address, double lat, double lng) {
        return "{\"types\":" + types + ",\"formatted_address\":" + str(address)
                + ",\"geometry\":{\"location\":{\"lat\":" + lat + ",\"lng\":" + lng + "}}}";
    }

    /** Forward (address or place: names holding the text) or reverse (latlng, or lat and lng). */
    String geocode(Map<String, String> q) {
        // Any key parameter is ignored here, whereas the Google Geocoding API answers with status
        // REQUEST_DENIED when the key is missing or invalid.
        StringJoiner results = new StringJoiner(",", "[", "]");
        String text = q.containsKey("address") ? q.get("address") : q.get("place");
        if (text != null) {
            // Forward lookup here is only a substring test of the text against each catalogue
            // place's name and full address, not the address parsing of Google's geocoder, so text
            // that names no catalogue place gives an empty list.
            for (Place p : places)
                if (p.name.contains(text.trim()) || p.address().contains(text.trim()))
                    results.add(result("[\"locality\",\"political\"]", p.address(), p.lat, p.lng));
        } else {
            String[] ll = q.containsKey("latlng") ? q.get("latlng").split(",") : new String[]{q.get("lat"), q.get("lng")};
            double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
            List<Place> near = nearest(lat, lng);
            for (Place p : near.subList(0, Math.min(5, near.size())))
                results.add(result("[\"locality\",\"political\"]", p.address(), p.lat, p.lng));
            results.add(result("[\"country\",\"political\"]", near.get(0).country, lat, lng));
        }
        // The status is "OK" even when nothing matched and the results list is empty, unlike
        // Google's geocoder, which reports "ZERO_RESULTS" in that case.
        return "{\"results\":" + results + ",\"status\":\"OK\"}";
    }

    /** The weather at local noon of the day finaldate (yyyy-MM-dd, then any time) names, at the nearest place. */
    String timeMachine(Map<String, String> q) {
        Place p = nearest(Double.parseDouble(q.get("latitude")), Double.parseDouble(q.get("longitude"))).get(0);
        LocalDate day = LocalDate.parse(q.get("finaldate").substring(0, 10));
        return "{\"timezone\":" + str(p.tz) + ",\"currently\":" + object(at(p, day.atTime(12, 0).atZone(ZoneId.of(p.tz)))) + "}";
    }

    /** The total, then a step every STEP_KM along the great circle, with arrival time and weather. */
    String route(String from, String to) {
        String[] a = from.split(","), b = to.split(",");
        double lat1 = Double.parseDouble(a[0]), lng1 = Double.parseDouble(a[1]);
        double lat2 = Double.parseDouble(b[0]), lng2 = Double.parseDouble(b[1]);
        if (nearest(lat1, lng1).get(0).equals(nearest(lat2, lng2).get(0)))
            return "{\"error_code\":1,\"error_message\":\"مبدا و مقصد یکی هستند\"}";
        double total = km(lat1, lng1, lat2, lng2);
        int steps = (int) Math.ceil(total / STEP_KM);
        StringJoiner list = new StringJoiner(",", "[", "]");
        list.add("{\"distance_text\":" + str(Math.round(total) + " کیلومتر") + ",\"duration_text\":" + str(duration(total / ROAD_KMH)) + "}");
        Instant start = Instant.now();
        for (int i = 0; i <= steps; i++) {
            double lat = lat1 + (lat2 - lat1) * i / steps, lng = lng1 + (lng2 - lng1) * i / steps;
            double hours = total * i / steps / ROAD_KMH;
            Place p = nearest(lat, lng).get(0);
            ZonedDateTime arrive = start.plusSeconds((long) (hours * 3600)).atZone(ZoneId.of(p.tz));
            Map<String, String> w = at(p, arrive);
            list.add("{\"id\":" + (i + 1) + ",\"fa_name\":" + str(p.name) + ",\"wrt_initial_time_fa\":" + str(i == 0 ? "مبدا" : duration(hours) + " بعد")
                    + ",\"end_lat\":" + str(num(lat)) + ",\"end_lng\":" + str(num(lng))
                    + ",\"point_human_time\":" + str(arrive.format(DateTimeFormatter.ofPattern("HH:mm")))
                    + ",\"weather_data\":{\"w_summary_fa\":" + w.get("summary") + ",\"w_icon\":" + w.get("icon")
                    + ",\"w_temperature\":" + str(w.get("temperature")) + ",\"w_humidity\":" + str(w.get("humidity"))
                    + ",\"w_windSpeed\":" + str(w.get("windSpeed")) + "}}");
        }
        return "{\"route_data\":" + list + "}";
    }

    static String duration(double hours) {
        long minutes = Math.round(hours * 60);
        return (minutes / 60) + " ساعت و " + (minutes % 60) + " دقیقه";
    }

    /** Stations by province, each index from its usual level, the hour and the day. */
    String air() throws IOException {
        Instant now = Instant.now();
        Instant readAt = sensorsReadAt != null ? sensorsReadAt : now.truncatedTo(ChronoUnit.HOURS);
        if (now.isAfter(readAt.plusSeconds(3 * 3600))) return "{\"error\":\"sensors are out of date\"}";
        ZonedDateTime local = readAt.atZone(ZoneId.of("Asia/Tehran"));
        String date = jalali(local.toLocalDate()) + " " + local.format(DateTimeFormatter.ofPattern("HH:00"));
        double rush = 1 + 0.3 * Math.exp(-Math.pow(local.getHour() - 9, 2) / 8) + 0.25 * Math.exp(-Math.pow(local.getHour() - 19, 2) / 8);
        Map<String, StringJoiner> provinces = new LinkedHashMap<>();
        for (String[] r : rows("air.tsv")) {
            Random day = new Random(r[1].hashCode() * 31L + local.toLocalDate().toEpochDay());
            long aqi = Math.max(5, Math.round(Integer.parseInt(r[5]) * rush * (0.8 + 0.4 * day.nextDouble())));
            provinces.computeIfAbsent(r[0], k -> new StringJoiner(",", "[", "]")).add("{\"StationId\":" + str(r[1])
                    + ",\"StationName_Fa\":" + str(r[2]) + ",\"AQI\":" + str(String.valueOf(aqi)) + ",\"Date_Shamsi\":" + str(date)
                    + ",\"Latitude\":" + str(r[3]) + ",\"Longitude\":" + str(r[4]) + "}");
        }
        StringJoiner all = new StringJoiner(",", "{", "}");
        provinces.forEach((name, list) -> all.add(str(name) + ":" + list));
        return all.toString();
    }

    /** The Persian (Jalali) date yyyy/MM/dd of a Gregorian day, by the 33-year arithmetic rule. */
    static String jalali(LocalDate date) {
        long days = date.toEpochDay() + 492268;
        long year = 1 + Math.floorDiv(33 * days + 3, 12053);
        long dayOfYear = days - (365 * (year - 1) + Math.floorDiv(8 * year + 21, 33));
        long month = dayOfYear < 186 ? dayOfYear / 31 : (dayOfYear - 6) / 30;
        long day = dayOfYear - (month < 6 ? month * 31 : month * 30 + 6) + 1;
        return String.format(Locale.US, "%d/%02d/%02d", year, month + 1, day);
    }

    /** The quakes of the data file, each so many hours before now, newest first. */
    String earthquakes() throws IOException {
        StringJoiner list = new StringJoiner(",", "[", "]");
        List<String[]> quakes = rows("earthquakes.tsv");
        quakes.sort(Comparator.comparingInt(r -> Integer.parseInt(r[7])));
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Tehran")).withNano(0);
        for (String[] r : quakes) {
            ZonedDateTime at = now.minusHours(Integer.parseInt(r[7]));
            list.add("{\"eq_id\":" + str(r[0]) + ",\"stateName\":" + str(r[1]) + ",\"locationName\":" + str(r[2])
                    + ",\"mag\":" + r[3] + ",\"dep\":" + r[4] + ",\"lat\":" + str(r[5]) + ",\"lon\":" + str(r[6])
                    + ",\"date\":" + str(at.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"))) + ",\"time\":" + str(at.format(DateTimeFormatter.ofPattern("HH:mm:ss")))
                    + ",\"en_date\":" + str(at.toLocalDate().toString()) + ",\"en_datetime\":" + str(at.toLocalDateTime().toString())
                    + ",\"en_epoch\":" + str(String.valueOf(at.toEpochSecond())) + "}");
        }
        return list.toString();
    }

    /** The first notification after last whose version range holds the app's version. */
    String notification(int last, int version) throws IOException {
        for (String[] r : rows("notifications.tsv")) {
            if (Integer.parseInt(r[0]) <= last || version < Integer.parseInt(r[4]) || version > Integer.parseInt(r[5])) continue;
            return "{\"id\":" + str(r[0]) + ",\"type\":" + str(r[1]) + ",\"title\":" + str(r[2])
                    + ",\"description\":" + str(r[3]) + ",\"minver\":" + str(r[4]) + ",\"maxver\":" + str(r[5]) + "}";
        }
        return "{\"id\":\"\"}";
    }

    static String logForm(String path, String form) throws IOException {
        Path dir = Files.isDirectory(Paths.get("target")) ? Paths.get("target") : Paths.get(System.getProperty("java.io.tmpdir"));
        Files.writeString(dir.resolve("stand-in-server.log"), Instant.now() + " " + path + " " + form + "\n",
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return "{\"result\":\"ok\"}";
    }
}
