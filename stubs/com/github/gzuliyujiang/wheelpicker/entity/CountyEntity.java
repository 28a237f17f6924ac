// Stand-in for CountyEntity of AndroidPicker (com.github.gzuliyujiang, not served by a registry).
package com.github.gzuliyujiang.wheelpicker.entity;

public class CountyEntity extends AddressEntity {
}
