/*
 * Mutable row model whose title, icon resource id and checked flag the item bindings copy onto
 * their views.
 */
package data.model;

public class PaymentInfo {
    public String title;
    public String subtitle;
    public int iconRes;
    public boolean checked;

    public PaymentInfo(int iconRes, String note, String title, boolean checked, String subtitle) {
        this.iconRes = iconRes;
        this.title = title;
        this.checked = checked;
        this.subtitle = subtitle;
    }
}
