/*
 * Returns the same instance when the input is already an ArrayList, so edits to the result reach
 * the input; otherwise it returns a copy.
 */
package com.quavaro.v2.util;

import java.util.ArrayList;
import java.util.List;

public class SerializationUtil {

	private SerializationUtil() {
		// do nothing
	}

	public static <E> ArrayList<E> getArrayList(final List<E> inputList) {
		final ArrayList<E> list;
		if (inputList instanceof ArrayList) {
			list = (ArrayList<E>) inputList;
		} else {
			list = new ArrayList<E>();
			list.addAll(inputList);
		}
		return list;
	}

}
