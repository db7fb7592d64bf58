/*
 * Base for consuming a Kotlin Sequence using the coroutine calling convention. Subclasses supply
 * collectFrom, which walks the iterator, and emit, which takes each value. collect connects a
 * sequence to collectFrom and turns its result into a coroutine result.
 */
package app.flow;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.sequences.Sequence;

public abstract class ItemCollector {

	/**
	 * Returns COROUTINE_SUSPENDED when it pauses; any other return counts as finished.
	 */
	public abstract Object collectFrom(Iterator iterator, Continuation continuation);

	public abstract Object emit(Object value, Continuation continuation);

	// Passes the suspension marker through; otherwise completes with the unit value.
	public final Object collect(Sequence source, Continuation continuation) {
		Object result = collectFrom(source.iterator(), continuation);
		return IntrinsicsKt.getCOROUTINE_SUSPENDED() == result ? result : Unit.INSTANCE;
	}
}
