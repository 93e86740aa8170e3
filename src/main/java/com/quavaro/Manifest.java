package com.quavaro;

/**
 * Holder class that contains some static inner class that can be filled with
 *  project permissions.
 */
public final class Manifest {

	/**
	 * Permission name strings for this package, usable wherever a permission is expected.
	 */
	public static final class permission {
		public static final String C2D_MESSAGE = "com.quavaro.permission.C2D_MESSAGE";
	};

}
