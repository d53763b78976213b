/*
 * Declares an empty public class with no fields or methods.
 */
package com.taltalia.eye.publico.database;

public class DataMigrationHelper {
}
