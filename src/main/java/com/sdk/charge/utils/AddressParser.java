/*
 * Splits free-text Chinese addresses into province, city, county, town and remainder with one
 * regex of named groups, returning one ordered map per match.
 */
package com.sdk.charge.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析地址
 */
public class AddressParser {

    /**
     * Alternatives in each group are tried left to right, so text shaped like A省B市C区D gives
     * province A省, city B市, county C区, town "" and village D; unmatched optional groups become ""
     * and every value is trimmed. Since . stops at line breaks, each line is matched separately,
     * and input lacking a province-level marker followed by a city-level marker gives an empty
     * list.
     */
    public static List<Map<String, String>> parseAddress(String address) {
        Pattern REGEX_ADDRESS = Pattern.compile("" +
                "(?<province>[^省]+自治区|.*?省|.*?行政区|.*?市)" + // 省或直辖市
                "(?<city>[^市]+自治州|.*?地区|.*?行政单位|.+盟|市辖区|.*?市|.*?县)" + // 市或县
                "(?<county>[^县]+县|.+区|.+市|.+旗|.+海域|.+岛)?" + // 县或县级市，如果地址只写到市而没写到县(区)，此项会为空，因为前面的(市|县)已经包含了
                "(?<town>[^区]+区|.+镇)?" + // 镇，可能为空
                "(?<village>.*)"); // 剩余部分
        Matcher matcher = REGEX_ADDRESS.matcher(address);
        List<Map<String, String>> result = new ArrayList<>();
        while (matcher.find()) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("province", matcher.group(1) == null ? "" : matcher.group(1).trim());
            item.put("city", matcher.group(2) == null ? "" : matcher.group(2).trim());
            item.put("county", matcher.group(3) == null ? "" : matcher.group(3).trim());
            item.put("town", matcher.group(4) == null ? "" : matcher.group(4).trim());
            item.put("village", matcher.group(5) == null ? "" : matcher.group(5).trim());
            result.add(item);
        }
        return result;
    }
}
