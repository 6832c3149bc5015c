package dormerix.graphic3d;

/**
 * One mesh vertex as a mesh file stores it: position, normal, two UV sets and two pairs of bone
 * index/weight values.
 */
class CUSTOMVERTEX
{
	float[] position = new float[3];
	float[] normal = new float[3];
	float tu, tv;
	float tu2, tv2;
	/**
	 * Four floats each, with the bone indices stored as floats beside their weights.
	 */
	float[] index_weight_12 = new float[4];
	float[] index_weight_34 = new float[4];
}
