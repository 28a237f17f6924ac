/*
 * Formats a numeric string to exactly two decimals without grouping, falling back to the input
 * unchanged.
 */
package com.sdk.charge.utils;

import java.text.DecimalFormat;

public class MoneyFormat {

  public static String formatPrice(String price){
    DecimalFormat decimalFormat=new DecimalFormat("###0.00");
    try{
      // e.g. "12.5" becomes "12.50" and "1234.567" becomes "1234.57"; non-numeric text or null is
      // caught and returned as given.
      price=decimalFormat.format(Double.parseDouble(price));
      return price;
    }catch (Exception e){
      return price;
    }
  }

}
