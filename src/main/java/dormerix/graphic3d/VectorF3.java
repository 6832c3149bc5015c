/*
 * Holds a mutable three-component float vector, with static helpers that set, scale, shift,
 * normalise and combine vectors. None of them allocate: each either returns a float or writes into
 * a vector passed in. The nine g_Vector instances are shared scratch objects that any caller may
 * overwrite.
 */
package dormerix.graphic3d;

public class VectorF3 {
    public static VectorF3 g_Vector1 = new VectorF3();
    public static VectorF3 g_Vector2 = new VectorF3();
    public static VectorF3 g_Vector3 = new VectorF3();
    public static VectorF3 g_Vector4 = new VectorF3();
    public static VectorF3 g_Vector5 = new VectorF3();
    public static VectorF3 g_Vector6 = new VectorF3();
    public static VectorF3 g_Vector7 = new VectorF3();
    public static VectorF3 g_Vector8 = new VectorF3();
    public static VectorF3 g_Vector9 = new VectorF3();
    public float x;
    public float y;
    public float z;

    public VectorF3() {
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
    }

    public VectorF3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Returns the original length and writes the unit vector into result; e.g. (3, 0, 4) gives 5
     * and (0.6, 0, 0.8). A zero vector is copied unchanged and 0 is returned, which avoids
     * division by zero. result may be vector itself, since the length is computed first.
     */
    public static float VectorF3_Normalize(VectorF3 vector, VectorF3 result) {
        float length = (float) Math.sqrt((double) ((((vector.x * vector.x) + (vector.y * vector.y)) + (vector.z * vector.z))));
        if (length > 0.0f) {
            result.x = vector.x / length;
            result.y = vector.y / length;
            result.z = vector.z / length;
        } else {
            result.x = vector.x;
            result.y = vector.y;
            result.z = vector.z;
        }
        return length;
    }

    public float Length() {
        return (float) Math.sqrt((double) ((((this.x * this.x) + (this.y * this.y)) + (this.z * this.z))));
    }

    public static void VectorF3_Set(VectorF3 vector, float x, float y, float z) {
        vector.x = x;
        vector.y = y;
        vector.z = z;
    }

    public static void VectorF3_Set(VectorF3 vectorDst, VectorF3 vectorSrc) {
        vectorDst.x = vectorSrc.x;
        vectorDst.y = vectorSrc.y;
        vectorDst.z = vectorSrc.z;
    }

    public static void VectorF3_Multiply(VectorF3 vector, float scale) {
        vector.x *= scale;
        vector.y *= scale;
        vector.z *= scale;
    }

    /**
     * Adds the same scalar to all three components, not a vector.
     */
    public static void VectorF3_Add(VectorF3 vector, float add) {
        vector.x += add;
        vector.y += add;
        vector.z += add;
    }

    /**
     * result must differ from both inputs, because result.x is written before the later lines read
     * vector1.x and vector2.x; e.g. (1, 0, 0) x (0, 1, 0) gives (0, 0, 1).
     */
    public static void VectorF3_CrossProduct(VectorF3 vector1, VectorF3 vector2, VectorF3 result) {
        result.x = (vector1.y * vector2.z) - (vector1.z * vector2.y);
        result.y = (vector1.z * vector2.x) - (vector1.x * vector2.z);
        result.z = (vector1.x * vector2.y) - (vector1.y * vector2.x);
    }

    public static float VectorF3_DotProduct(VectorF3 vector1, VectorF3 vector2) {
        return ((vector1.x * vector2.x) + (vector1.y * vector2.y)) + (vector1.z * vector2.z);
    }
}
