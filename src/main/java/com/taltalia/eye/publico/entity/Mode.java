/*
 * Two-value state, Edit or Normal; no behaviour is attached to either value here.
 */
package com.taltalia.eye.publico.entity;

public enum Mode {
    Edit,
    Normal
}
