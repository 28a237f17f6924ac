// Stand-in for the Baidu location SDK's abstract listener (com.baidu.location, not served by any registry).
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
}
