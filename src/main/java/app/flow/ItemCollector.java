package app.flow;

import java.util.Iterator;

import app.flow.e;
import l5.r_2;

public abstract class ItemCollector {

	public abstract Object collectFrom(Iterator iterator, n5.d continuation);

	public abstract Object emit(Object value, n5.d continuation);

	// Passes the suspension marker through; otherwise completes with the unit value.
	public final Object collect(e source, n5.d continuation) {
		// A fresh iterator is taken from the source on every call.
		Object result = collectFrom(source.iterator(), continuation);
		return o5.c_2.d() == result ? result : r_2.a;
	}
}
