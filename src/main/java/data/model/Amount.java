/*
 * Formats an amount held in cents as a two-decimal string with the default locale's grouping,
 * rounding toward negative infinity; a null amount gives 0.00.
 */
package data.model;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import app.theme.ThemeUtils;

public class Amount {
    public Double amount;
    public String label;

    public String format() {
        String defaultFormat = "0.00";
        if (amount != null) {
            int mode = ThemeUtils.mode;
            // amount is stored in cents
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(2);
            format.setMinimumFractionDigits(2);
            format.setGroupingSize(3);
            // FLOOR cuts extra digits downward: 99.9 cents gives 0.999 and prints 0.99, while
            // -150.5 gives -1.505 and prints -1.51.
            format.setRoundingMode(RoundingMode.FLOOR);
            return format.format(amount / 100.0);
        }
        return defaultFormat;
    }
}
