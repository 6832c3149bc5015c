package dormerix.core;

/**
 * Ordering used by SortVector.
 */
interface Compare
{
	/**
	 * Both methods must describe one consistent order over the same elements.
	 */
	boolean lessThan(Object lhs, Object rhs);

	boolean lessThanOrEqual(Object lhs, Object rhs);
}
