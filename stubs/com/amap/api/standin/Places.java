// Stand-in for the data behind the AMap SDK's services (not served by any registry): the small place list the
// stand-in's POI search, reverse geocoding, district search and device location work on, the device location
// setting, and the helpers they share. Not an SDK class.
package com.amap.api.standin;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Places {

    /** One named place: GCJ-02 coordinates, administrative names and codes, street address, AMap-style type. */
    public static final class Place {
        public final String id, title, type, province, city, district, adcode, citycode, street, number, tel;
        public final double lat, lng;

        Place(String id, String title, String type, String province, String city, String district, String adcode,
              String citycode, String street, String number, String tel, double lat, double lng) {
            this.id = id;
            this.title = title;
            this.type = type;
            this.province = province;
            this.city = city;
            this.district = district;
            this.adcode = adcode;
            this.citycode = citycode;
            this.street = street;
            this.number = number;
            this.tel = tel;
            this.lat = lat;
            this.lng = lng;
        }

        /** 省市区 + 门牌; a municipality is named once (北京市朝阳区…). */
        public String fullAddress() {
            return province + (city.equals(province) ? "" : city) + district + street + number;
        }
    }

    private static final String ZJ = "浙江省", HZ = "杭州市", BJ = "北京市", SH = "上海市";
    private static final String OIL = "汽车服务;加油站;加油站", GAS = "汽车服务;加气站;加气站";

    public static final List<Place> ALL = Collections.unmodifiableList(Arrays.asList(
            new Place("P001", "中国石化文三路加油站", OIL, ZJ, HZ, "西湖区", "330106", "0571", "文三路", "120号", "0571-85550101", 30.2790, 120.1360),
            new Place("P002", "中国石油天目山路加油站", OIL, ZJ, HZ, "西湖区", "330106", "0571", "天目山路", "200号", "0571-85550102;0571-85550103", 30.2740, 120.1200),
            new Place("P003", "中国石化延安路加油站", OIL, ZJ, HZ, "上城区", "330102", "0571", "延安路", "88号", "0571-85550104", 30.2590, 120.1650),
            new Place("P004", "钱江新城加气站", GAS, ZJ, HZ, "上城区", "330102", "0571", "富春路", "16号", "0571-85550105", 30.2450, 120.2100),
            new Place("P005", "滨江加气站", GAS, ZJ, HZ, "滨江区", "330108", "0571", "江南大道", "300号", "", 30.2080, 120.2100),
            new Place("P006", "西湖风景区", "风景名胜;风景名胜;国家级景点", ZJ, HZ, "西湖区", "330106", "0571", "龙井路", "1号", "", 30.2420, 120.1450),
            new Place("P007", "武林广场", "风景名胜;公园广场;城市广场", ZJ, HZ, "拱墅区", "330105", "0571", "武林广场", "1号", "", 30.2720, 120.1640),
            new Place("P008", "杭州东站", "交通设施服务;火车站;火车站", ZJ, HZ, "上城区", "330102", "0571", "天城路", "1号", "", 30.2910, 120.2130),
            new Place("P009", "中国石化东三环加油站", OIL, BJ, BJ, "朝阳区", "110105", "010", "东三环中路", "10号", "010-65550101", 39.9120, 116.4610),
            new Place("P010", "中国石油西直门加油站", OIL, BJ, BJ, "西城区", "110102", "010", "西直门外大街", "1号", "010-65550102", 39.9400, 116.3500),
            new Place("P011", "北京南站加气站", GAS, BJ, BJ, "丰台区", "110106", "010", "南站路", "5号", "", 39.8650, 116.3790),
            new Place("P012", "天安门广场", "风景名胜;公园广场;城市广场", BJ, BJ, "东城区", "110101", "010", "东长安街", "1号", "", 39.9030, 116.3970),
            new Place("P013", "中国石化世纪大道加油站", OIL, SH, SH, "浦东新区", "310115", "021", "世纪大道", "100号", "021-55550101", 31.2350, 121.5100),
            new Place("P014", "人民广场", "风景名胜;公园广场;城市广场", SH, SH, "黄浦区", "310101", "021", "人民大道", "120号", "", 31.2310, 121.4750)));

    /** System property with the device location as "lat,lng" (GCJ-02); without it the device is in 杭州市中心. */
    public static final String LOCATION_SETTING = "glinx.location";
    private static final double[] DEFAULT_LOCATION = {30.2741, 120.1551};

    private Places() {
    }

    /** {lat, lng} of the device, read from the setting on every call. */
    public static double[] deviceLocation() {
        String value = System.getProperty(LOCATION_SETTING);
        if (value != null) {
            String[] parts = value.split(",");
            try {
                if (parts.length == 2) {
                    return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
                }
            } catch (NumberFormatException ignored) {
                // a malformed setting leaves the default
            }
        }
        return DEFAULT_LOCATION.clone();
    }

    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : ALL) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** WGS-84 to GCJ-02 (the published offset formula); points outside China are returned unchanged. {lat, lng} */
    public static double[] wgsToGcj(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double a = 6378245.0, ee = 0.00669342162296594323;
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = Math.toRadians(lat);
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    /** Results reach listeners later on the main thread, as the SDK's callbacks do. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
