// Stand-in for the data behind the Baidu location and search SDKs (not served by any registry): the small list of
// cities and places the stand-in's district search, suggestion search and device location work on, the device
// location setting, and the helpers they share. Not an SDK class.
package com.baidu.standin;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Places {

    /** A city: its name as the SDK reports it (杭州市), its province and its centre (BD09LL). */
    public static final class City {
        public final String name, province;
        public final double lat, lng;

        City(String name, String province, double lat, double lng) {
            this.name = name;
            this.province = province;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** A named place: its city, district, street and coordinates (BD09LL). */
    public static final class Place {
        public final String name, district, street;
        public final City city;
        public final double lat, lng;

        Place(String name, City city, String district, String street, double lat, double lng) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.street = street;
            this.lat = lat;
            this.lng = lng;
        }

        /** 省市区 + 街道门牌; a municipality is named once (北京市东城区…). */
        public String address() {
            return (city.province.equals(city.name) ? "" : city.province) + city.name + district + street;
        }
    }

    private static final City BJ = new City("北京市", "北京市", 39.9150, 116.4040),
            SH = new City("上海市", "上海市", 31.2363, 121.4801),
            HZ = new City("杭州市", "浙江省", 30.2800, 120.1617),
            GZ = new City("广州市", "广东省", 23.1353, 113.2708),
            SZ = new City("深圳市", "广东省", 22.5486, 114.0661);

    public static final List<City> CITIES = Collections.unmodifiableList(Arrays.asList(BJ, SH, HZ, GZ, SZ));

    public static final List<Place> ALL = Collections.unmodifiableList(Arrays.asList(
            new Place("天安门广场", BJ, "东城区", "东长安街", 39.9093, 116.4036),
            new Place("北京南站", BJ, "丰台区", "车站路12号", 39.8715, 116.3854),
            new Place("国贸中心", BJ, "朝阳区", "建国门外大街1号", 39.9152, 116.4660),
            new Place("人民广场", SH, "黄浦区", "人民大道120号", 31.2372, 121.4816),
            new Place("上海虹桥站", SH, "闵行区", "申贵路1500号", 31.2005, 121.3268),
            new Place("陆家嘴中心绿地", SH, "浦东新区", "陆家嘴环路", 31.2440, 121.5082),
            new Place("西湖风景区", HZ, "西湖区", "龙井路1号", 30.2483, 120.1534),
            new Place("杭州东站", HZ, "上城区", "天城路1号", 30.2968, 120.2195),
            new Place("武林广场", HZ, "拱墅区", "武林广场1号", 30.2781, 120.1708),
            new Place("广州塔", GZ, "海珠区", "阅江西路222号", 23.1125, 113.3311),
            new Place("广州南站", GZ, "番禺区", "南站北路", 23.0015, 113.2756),
            new Place("深圳北站", SZ, "龙华区", "致远中路28号", 22.6155, 114.0362)));

    private Places() {
    }

    /** {lat, lng} (GCJ-02) of the device: the AMap stand-in's setting, so both maps put the device in one place. */
    public static double[] deviceLocation() {
        return com.amap.api.standin.Places.deviceLocation();
    }

    /** GCJ-02 to BD09LL (Baidu's published offset formula). {lat, lng} */
    public static double[] gcjToBd(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** The city named "杭州市" or "杭州", or null. */
    public static City city(String name) {
        for (City c : CITIES) {
            if (c.name.equals(name) || c.name.equals(name + "市")) return c;
        }
        return null;
    }

    /** The city whose centre is closest to a BD09LL point. */
    public static City nearestCity(double lat, double lng) {
        City best = null;
        double bestDistance = Double.MAX_VALUE;
        for (City c : CITIES) {
            double dLat = c.lat - lat, dLng = (c.lng - lng) * Math.cos(Math.toRadians(lat));
            double d = dLat * dLat + dLng * dLng;
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    /** Results reach listeners later on the main thread, as the SDK's callbacks do. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
