package dormerix.project_gameplay;

/**
 * An int as an element of a Vector.
 */
class ListInt
{
	/**
	 * Vector holds objects only; the wrapped value can be changed in place.
	 */
	int nValue;
}
