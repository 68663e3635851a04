package stubserver;

/*
 * Part of the stand-in for the app's back ends (see StubServer): the devices' tracks. Positions are
 * computed from the trips of data.json along their routes (one position per interval, speeding up
 * and slowing down along the way), then trips, stops, distances, events and places are read off them.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Track {

    static final class Pos {
        long id;
        int deviceId;
        long time;
        double lat, lng, kmh, course, odoKm;
        boolean ignition;
    }

    static final class Trip {
        int deviceId;
        long start, end;
        List<Pos> points = new ArrayList<>();

        Pos first() { return points.get(0); }

        Pos last() { return points.get(points.size() - 1); }

        double km() { return last().odoKm - first().odoKm; }

        double maxKmh() {
            double max = 0;
            for (Pos p : points) max = Math.max(max, p.kmh);
            return max;
        }
    }

    final ZoneOffset zone;
    final List<Pos> positions = new ArrayList<>();
    final Map<Integer, List<Trip>> trips = new HashMap<>();
    private final JsonArray places;
    private final String city;

    Track(JsonObject seed, List<JsonObject> devices) {
        zone = ZoneOffset.of(seed.get("timezone").getAsString());
        places = seed.getAsJsonArray("places");
        city = seed.get("city").getAsString();
        long interval = seed.get("positionIntervalSeconds").getAsLong() * 1000;
        LocalDate today = LocalDate.now(zone);
        Map<Integer, List<Trip>> unsorted = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("trips")) {
            JsonObject t = e.getAsJsonObject();
            List<double[]> route = new ArrayList<>();
            for (JsonElement p : seed.getAsJsonObject("routes").getAsJsonArray(t.get("route").getAsString())) {
                route.add(new double[]{p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()});
            }
            if (t.has("reverse") && t.get("reverse").getAsBoolean()) java.util.Collections.reverse(route);
            for (JsonElement d : t.getAsJsonArray("days")) {
                LocalDate day = today.plusDays(d.getAsLong());
                Trip trip = new Trip();
                trip.deviceId = t.get("deviceId").getAsInt();
                trip.start = day.atTime(LocalTime.parse(t.get("start").getAsString())).toInstant(zone).toEpochMilli();
                trip.end = day.atTime(LocalTime.parse(t.get("end").getAsString())).toInstant(zone).toEpochMilli();
                drive(trip, route, interval);
                unsorted.computeIfAbsent(trip.deviceId, k -> new ArrayList<>()).add(trip);
            }
        }
        for (JsonObject device : devices) {
            int id = device.get("id").getAsInt();
            List<Trip> list = unsorted.getOrDefault(id, new ArrayList<>());
            list.sort((a, b) -> Long.compare(a.start, b.start));
            double odo = device.get("totalDistanceKm").getAsDouble();
            for (Trip trip : list) {
                double base = odo;
                for (Pos p : trip.points) p.odoKm += base;
                odo = trip.last().odoKm;
                positions.addAll(trip.points);
            }
            trips.put(id, list);
        }
        positions.sort((a, b) -> Long.compare(a.time, b.time));
        for (int i = 0; i < positions.size(); i++) positions.get(i).id = i + 1;
    }

    /** Fills the trip with positions along the route; odoKm counts from the trip's start here. */
    private static void drive(Trip trip, List<double[]> route, long interval) {
        double[] at = new double[route.size()];
        for (int i = 1; i < route.size(); i++) {
            at[i] = at[i - 1] + km(route.get(i - 1)[0], route.get(i - 1)[1], route.get(i)[0], route.get(i)[1]);
        }
        double length = at[at.length - 1];
        long duration = trip.end - trip.start;
        int n = (int) Math.max(2, duration / interval);
        for (int i = 0; i <= n; i++) {
            double x = Math.PI * i / n;
            // Eases in and out: the distance covered follows (1 - cos x) / 2 of the route.
            double s = length * (1 - Math.cos(x)) / 2;
            int seg = 1;
            while (seg < at.length - 1 && at[seg] < s) seg++;
            double[] a = route.get(seg - 1), b = route.get(seg);
            double f = at[seg] == at[seg - 1] ? 0 : (s - at[seg - 1]) / (at[seg] - at[seg - 1]);
            Pos p = new Pos();
            p.deviceId = trip.deviceId;
            p.time = trip.start + duration * i / n;
            p.lat = Math.round((a[0] + (b[0] - a[0]) * f) * 1e6) / 1e6;
            p.lng = Math.round((a[1] + (b[1] - a[1]) * f) * 1e6) / 1e6;
            p.kmh = length * Math.PI / 2 * Math.sin(x) / (duration / 3600000.0);
            p.course = Math.round(bearing(a[0], a[1], b[0], b[1]));
            p.odoKm = s;
            p.ignition = i < n;
            trip.points.add(p);
        }
    }

    List<Pos> positions(int deviceId, long from, long to, long now) {
        List<Pos> list = new ArrayList<>();
        for (Pos p : positions) {
            if (p.deviceId == deviceId && p.time >= from && p.time <= to && p.time <= now) list.add(p);
        }
        return list;
    }

    Pos latest(int deviceId, long now) {
        Pos last = null;
        for (Pos p : positions) {
            if (p.time > now) break;
            if (p.deviceId == deviceId) last = p;
        }
        return last;
    }

    /** Trips finished by now that started in [from, to]. */
    List<Trip> trips(int deviceId, long from, long to, long now) {
        List<Trip> list = new ArrayList<>();
        for (Trip t : trips.getOrDefault(deviceId, new ArrayList<Trip>())) {
            if (t.start >= from && t.start <= to && t.end <= now) list.add(t);
        }
        return list;
    }

    Trip current(int deviceId, long now) {
        for (Trip t : trips.getOrDefault(deviceId, new ArrayList<Trip>())) {
            if (t.start <= now && t.end > now) return t;
        }
        return null;
    }

    /** Name of the nearest place in data.json with the city, e.g. "Koramangala, Bengaluru, ...". */
    String placeName(double lat, double lng) {
        String best = city;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            double d = km(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            if (d < bestKm) {
                bestKm = d;
                best = (d > 1.5 ? "Near " : "") + p.get("name").getAsString() + ", " + city;
            }
        }
        return best;
    }

    JsonArray places() {
        return places;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double y = Math.sin(Math.toRadians(lng2 - lng1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lng2 - lng1));
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    /**
     * Whether a point lies in a geofence area as the app writes it: "CIRCLE (lat lon, radius_m)",
     * "POLYGON((lat lon, ...))" or "LINESTRING (lat lon, ...)" (within 100 m of the line).
     */
    static boolean inside(String area, double lat, double lng) {
        List<Double> n = new ArrayList<>();
        Matcher m = NUMBER.matcher(area);
        while (m.find()) n.add(Double.parseDouble(m.group()));
        String kind = area.trim().toUpperCase();
        if (kind.startsWith("CIRCLE") && n.size() >= 3) {
            return km(lat, lng, n.get(0), n.get(1)) * 1000 <= n.get(2);
        }
        if (kind.startsWith("POLYGON")) {
            boolean in = false;
            for (int i = 0, j = n.size() - 2; i + 1 < n.size(); j = i, i += 2) {
                double yi = n.get(i), xi = n.get(i + 1), yj = n.get(j), xj = n.get(j + 1);
                if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) in = !in;
            }
            return in;
        }
        if (kind.startsWith("LINESTRING")) {
            for (int i = 0; i + 3 < n.size(); i += 2) {
                double kx = 111.32 * Math.cos(Math.toRadians(lat)), ky = 110.57;
                double ax = (n.get(i + 1) - lng) * kx, ay = (n.get(i) - lat) * ky;
                double bx = (n.get(i + 3) - lng) * kx, by = (n.get(i + 2) - lat) * ky;
                double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
                double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len));
                if (Math.hypot(ax + t * dx, ay + t * dy) <= 0.1) return true;
            }
        }
        return false;
    }
}
