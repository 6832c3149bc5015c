/*
 * A mutable 3D float vector whose Normalize scales it to unit length in place, zeroes a zero
 * vector, and returns the previous length.
 */
package dormerix.core;

public class VectorF3
{
	public float x, y, z;
	public static VectorF3 tmpVec1 = new VectorF3();
	public static VectorF3 tmpVec2 = new VectorF3();
	public static VectorF3 tmpVec3 = new VectorF3();

	public float Normalize()
	{
		float maglen = (float) Math.sqrt(x*x + y*y + z*z);
		if (maglen > 0)
		{
			x /= maglen;
			y /= maglen;
			z /= maglen;
		}
		else
		{
			x = 0;
			y = 0;
			z = 0;
		}
		return maglen;
	}
}
