/*
 * Assigns data-binding variable ids 0 to 5; DataBinderMapperImpl.InnerBrLookup maps the same ids
 * back to these names.
 */
package com.lanrotor.gpaysdk;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int item = 2;

  public static final int orderInfo = 3;

  public static final int orderStatus = 4;

  public static final int payOrder = 5;
}
