// Stand-in for AddressEntity of AndroidPicker (com.github.gzuliyujiang, not served by a registry).
package com.github.gzuliyujiang.wheelpicker.entity;

/** An administrative area: its code and name. */
public class AddressEntity {
    private String code = "";
    private String name = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
