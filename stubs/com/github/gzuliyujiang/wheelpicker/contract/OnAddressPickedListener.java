// Stand-in for OnAddressPickedListener of AndroidPicker (com.github.gzuliyujiang, not served by a registry).
package com.github.gzuliyujiang.wheelpicker.contract;

import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

public interface OnAddressPickedListener {
    /** city or county is null when the picker's mode has no such column or the list is empty. */
    void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county);
}
