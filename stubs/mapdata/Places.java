package mapdata;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Baidu search and location stand-in: the places of the data file /mapdata/places.json (around
 * the seed hospitals) that geocoding, POI, suggestion, route and location answers are computed from.
 */
public final class Places {
    /** How far from the nearest place a point still has an address (and a route). */
    public static final double COVERED_METERS = 3000;
    private static List<Place> places;
    private static LatLng device;

    public static final class Place {
        public String uid, name, tag, province, city, district, street, address;
        public int cityId;
        public LatLng location;
    }

    private static synchronized void load() {
        if (places != null) return;
        try (InputStream in = Places.class.getResourceAsStream("/mapdata/places.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            JSONArray d = root.getJSONArray("device");
            device = new LatLng(d.getDouble(0), d.getDouble(1));
            JSONObject cities = root.getJSONObject("cities");
            JSONArray list = root.getJSONArray("places");
            List<Place> all = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Place p = new Place();
                p.uid = o.getString("uid");
                p.name = o.getString("name");
                p.tag = o.getString("tag");
                p.city = o.getString("city");
                p.district = o.getString("district");
                p.street = o.getString("street");
                p.address = o.getString("address");
                p.province = cities.getJSONObject(p.city).getString("province");
                p.cityId = cities.getJSONObject(p.city).getInt("id");
                p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
                all.add(p);
            }
            places = all;
        } catch (Exception e) {
            throw new IllegalStateException("bad map data /mapdata/places.json", e);
        }
    }

    public static List<Place> all() {
        load();
        return places;
    }

    /** The device position when no setting names one. */
    public static LatLng device() {
        load();
        return device;
    }

    /** Metres between two points on the earth. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The places within the radius of the point, nearest first. */
    public static List<Place> near(final LatLng point, double radius) {
        List<Place> found = new ArrayList<>();
        for (Place p : all()) {
            if (distance(point, p.location) <= radius) found.add(p);
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(point, a.location), distance(point, b.location));
            }
        });
        return found;
    }

    /** The nearest place within COVERED_METERS, or null off the mapped area. */
    public static Place nearest(LatLng point) {
        if (point == null) return null;
        List<Place> found = near(point, COVERED_METERS);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Whether one of the '$'-separated keywords is in the place's name, category or address. */
    public static boolean matches(Place p, String keyword) {
        if (TextUtils.isEmpty(keyword)) return false;
        for (String k : keyword.split("\\$")) {
            k = k.trim();
            if (!k.isEmpty() && (p.name.contains(k) || p.tag.contains(k) || p.address.contains(k))) return true;
        }
        return false;
    }

    /** An empty city is any city; "金华" and "金华市" are the same. */
    public static boolean inCity(Place p, String city) {
        return TextUtils.isEmpty(city) || p.city.contains(city) || city.contains(p.city);
    }

    /** Answers arrive later on the main thread, as the SDK's do. */
    public static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
