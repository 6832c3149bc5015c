package dormerix.core;

/**
 * 2x2 rotation matrix.
 */
class MatrixF22
{
	double a00, a01, a10, a11;

	/** Rotation from a precomputed sine and cosine; the angle itself is not needed. */
	void MatrixF22_Rot(double sin, double cos, double angle)
	{
		// This turns (1,0) into (cos, -sin).
		a00 = cos;
		a01 = sin;
		a10 = -sin;
		a11 = cos;
	}

	void MatrixF22_Mul_VectorF2(VectorF2 v, VectorF2 result)
	{
		// Both results go to locals first, so result may be v itself.
		double x = a00 * v.x + a01 * v.y;
		double y = a10 * v.x + a11 * v.y;
		result.x = x;
		result.y = y;
	}
}
