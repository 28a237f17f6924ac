// Stand-in for AddressParser of AndroidPicker (com.github.gzuliyujiang, not served by a registry).
package com.github.gzuliyujiang.wheelpicker.contract;

import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.List;

/** Turns the text of an address data file into provinces with their cities and counties. */
public interface AddressParser {
    List<ProvinceEntity> parseData(String text);
}
