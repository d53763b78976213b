/*
 * Integer codes for node kinds: 0 for directory, 1 for DVR and 2 for camera, stored as plain int
 * constants.
 */
package com.taltalia.eye.publico.entity;

public class NodeType {
	public static final int DIRECTORY = 0;
	public static final int DVR = 1;
	public static final int CAMERA = 2;
}
