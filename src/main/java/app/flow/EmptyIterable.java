package app.flow;

import java.util.Iterator;

import app.flow.e;
import m5.x_2;

public final class EmptyIterable implements e {

	/**
	 * Single shared instance; the class holds no state.
	 */
	public static final EmptyIterable INSTANCE = new EmptyIterable();

	@Override
	public Iterator iterator() {
		return x_2.a;
	}
}
