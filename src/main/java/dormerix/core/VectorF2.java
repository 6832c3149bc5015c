/*
 * A mutable 2D double vector with in-place normalization and conversion between a vector and a
 * degree angle measured from +y. The static vecTmp instances are shared scratch objects that any
 * caller may overwrite.
 */
package dormerix.core;

public class VectorF2
{
	public double x, y;

	public static VectorF2 vecTmp1 = new VectorF2();
	public static VectorF2 vecTmp2 = new VectorF2();
	public static VectorF2 vecTmp3 = new VectorF2();
	public static VectorF2 vecTmp4 = new VectorF2();
	public static VectorF2 vecTmp5 = new VectorF2();
	public static VectorF2 vecTmp6 = new VectorF2();
	public static VectorF2 vecTmp7 = new VectorF2();
	public static VectorF2 vecTmp8 = new VectorF2();
	public static VectorF2 vecTmp9 = new VectorF2();
	public static VectorF2 vecTmp10 = new VectorF2();
	

	/**
	 * Returns the length before scaling; a zero vector stays zero and returns 0.
	 */
	public double Normalize()
	{
		double maglen = Math.sqrt( x*x + y*y);
		if (maglen > 0)
		{
			x /= maglen;
			y /= maglen;
		}
		else
		{
			x = 0.0;
			y = 0.0;
		}
		return maglen;
	}
	
public double Length()
{
	return Math.sqrt( x*x + y*y);
}

public static void VectorFromAngle(double angle, VectorF2 result)
{
	VectorF2 v = new VectorF2();
	v.x = 0;
	v.y = 1;	
	double angleRad =   3.1415f * angle / 180.0;
	MatrixF22 mat = new MatrixF22();
	mat.MatrixF22_Rot(Math.sin(angleRad), Math.cos(angleRad), angle);
	mat.MatrixF22_Mul_VectorF2(v, result);
}

public static double AngleFromVector(VectorF2 vector)
{
	if (vector.x == 0 && vector.y == 0)
	{
		return -3000.0f;
	}
	double mag = vector.x * vector.x + vector.y * vector.y;
	double dotProd;
	double angle;

	if (mag > 0.000001)
	{
		mag = (float) Math.sqrt(mag);
		// The dot product with (0,1) reduces to y / length. The acos result is turned into degrees
		// and mirrored for negative x, so (1,0) gives 90 and (-1,0) gives 270.
		dotProd = ((double) 0.0f * (vector.x / mag) + (double) 1.0f * (vector.y / mag)); 
		angle = MathExt.acos(dotProd) * 57.29579f;
		if (vector.x < 0)
		{
			angle = 360 - angle;
		}
		if (angle < 0)
		{
			angle += 360;
		}
		return angle;
	}
	else
	{
		return -3000.0f;
	}
}

}
