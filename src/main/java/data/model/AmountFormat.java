/*
 * Declares no fields or methods, so it carries neither state nor behaviour.
 */
package data.model;

public class AmountFormat {
}
