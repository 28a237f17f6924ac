// Stand-in for AddressPicker of AndroidPicker (com.github.gzuliyujiang, not served by a registry): only the members this project calls.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.contract.AddressParser;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.AddressEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.widget.WheelColumn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog with province, city and (in mode 0) county wheels read from an assets file; changing a wheel refills the
 * ones after it, and OK reports the areas on the wheels.
 */
public class AddressPicker extends ModalDialog {
    /** Modes of setAddressMode: province, city and county; or province and city only. */
    public static final int PROVINCE_CITY_COUNTY = 0;
    public static final int PROVINCE_CITY = 1;

    private final WheelColumn provinceWheel;
    private final WheelColumn cityWheel;
    private final WheelColumn countyWheel;
    private List<ProvinceEntity> provinces = new ArrayList<>();
    private int provinceIndex, cityIndex, countyIndex;
    private Object defaultProvince, defaultCity, defaultCounty;
    private OnAddressPickedListener onAddressPickedListener;

    public AddressPicker(Activity activity) {
        super(activity);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = new WheelColumn(activity);
        cityWheel = new WheelColumn(activity);
        countyWheel = new WheelColumn(activity);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(countyWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bodyView.addView(wheels, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            provinceIndex = newVal;
            cityIndex = 0;
            countyIndex = 0;
            refill();
        });
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            cityIndex = newVal;
            countyIndex = 0;
            refill();
        });
        countyWheel.setOnValueChangedListener((picker, oldVal, newVal) -> countyIndex = newVal);
    }

    /**
     * @param assetPath a file under assets holding the address data
     * @param mode      {@link #PROVINCE_CITY_COUNTY} or {@link #PROVINCE_CITY}
     * @param parser    turns the file's text into provinces
     */
    public void setAddressMode(String assetPath, int mode, AddressParser parser) {
        countyWheel.setVisibility(mode == PROVINCE_CITY ? View.GONE : View.VISIBLE);
        try (InputStream in = activity.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            provinces = parser.parseData(out.toString("UTF-8"));
        } catch (IOException e) {
            Log.e("AddressPicker", "cannot read assets/" + assetPath, e);
            provinces = new ArrayList<>();
        }
        applyDefault();
    }

    /** Selects the areas whose name or code equals the values; an unknown or empty value selects the first. */
    public void setDefaultValue(Object province, Object city, Object county) {
        defaultProvince = province;
        defaultCity = city;
        defaultCounty = county;
        applyDefault();
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        onAddressPickedListener = listener;
    }

    private void applyDefault() {
        provinceIndex = indexOf(provinces, defaultProvince);
        cityIndex = indexOf(cities(), defaultCity);
        countyIndex = indexOf(counties(), defaultCounty);
        refill();
    }

    private List<CityEntity> cities() {
        return provinceIndex < provinces.size() ? provinces.get(provinceIndex).getCityList() : Collections.emptyList();
    }

    private List<CountyEntity> counties() {
        List<CityEntity> cities = cities();
        return cityIndex < cities.size() ? cities.get(cityIndex).getCountyList() : Collections.emptyList();
    }

    private static int indexOf(List<? extends AddressEntity> list, Object value) {
        if (value == null) return 0;
        String text = value.toString();
        for (int i = 0; i < list.size(); i++) {
            if (text.equals(list.get(i).getName()) || text.equals(list.get(i).getCode())) return i;
        }
        return 0;
    }

    private static String[] names(List<? extends AddressEntity> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) names[i] = list.get(i).getName();
        return names;
    }

    private void refill() {
        provinceWheel.setItems(names(provinces), provinceIndex);
        cityWheel.setItems(names(cities()), cityIndex);
        countyWheel.setItems(names(counties()), countyIndex);
    }

    @Override
    protected void onOk() {
        if (onAddressPickedListener == null || provinces.isEmpty()) return;
        List<CityEntity> cities = cities();
        List<CountyEntity> counties = counties();
        CityEntity city = cityIndex < cities.size() ? cities.get(cityIndex) : null;
        CountyEntity county = countyWheel.getVisibility() == View.VISIBLE && countyIndex < counties.size()
                ? counties.get(countyIndex) : null;
        onAddressPickedListener.onAddressPicked(provinces.get(provinceIndex), city, county);
    }
}
