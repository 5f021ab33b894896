/*
 * Declares an entity type that has no fields or methods.
 */
package org.dalnobex.library.entity;

public class AddList {
}
