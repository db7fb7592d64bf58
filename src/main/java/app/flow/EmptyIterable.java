/*
 * A single shared Sequence with no elements; each call to iterator() returns Kotlin's shared
 * EmptyIterator.
 */
package app.flow;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.Sequence;

public final class EmptyIterable implements Sequence {

	public static final EmptyIterable INSTANCE = new EmptyIterable();

	@Override
	public Iterator iterator() {
		return EmptyIterator.INSTANCE;
	}
}
