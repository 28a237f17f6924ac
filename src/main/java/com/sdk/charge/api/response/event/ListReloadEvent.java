/*
 * A class with no fields or methods, so an instance carries only its type.
 */
package com.sdk.charge.api.response.event;

public class ListReloadEvent {
}
