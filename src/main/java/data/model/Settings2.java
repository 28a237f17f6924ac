/*
 * Holds a single public name field and no behaviour.
 */
package data.model;

public class Settings2 {
    public String name;
}
