/*
 * Holds 4x4 float matrices as 16-element row-major arrays, with static helpers and instance
 * methods that build identity, scale, single-axis and axis-angle rotation matrices, multiply them
 * and apply them to vectors. Vectors are treated as rows multiplied on the left, so the bottom row
 * (indices 12 to 14) holds translation and a product A*B applies A first, then B. The post*
 * methods append a transform by multiplying the current matrix on the right. The multiplication
 * helpers share static scratch storage (g_Matrix10 and tmp), so calls that use the same scratch
 * must not overlap.
 */
package dormerix.graphic3d;

public class MatrixF44 {
    /**
     * Source of sixteen zeros that the clearing methods copy from; writing to it would corrupt
     * every later identity or scale matrix.
     */
    protected static float[] zeroArray = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Shared matrices open to any caller; g_Matrix10 is also the scratch buffer of
     * MatrixF44_Multiply, so it is overwritten on each call.
     */
    public static MatrixF44 g_Matrix1 = new MatrixF44();
    public static MatrixF44 g_Matrix10 = new MatrixF44();
    public static MatrixF44 g_Matrix2 = new MatrixF44();
    public static MatrixF44 g_Matrix3 = new MatrixF44();
    public static MatrixF44 g_Matrix4 = new MatrixF44();
    public static MatrixF44 g_Matrix5 = new MatrixF44();
    public static MatrixF44 g_Matrix6 = new MatrixF44();
    public static MatrixF44 g_Matrix7 = new MatrixF44();
    public static MatrixF44 g_Matrix8 = new MatrixF44();
    public static MatrixF44 g_Matrix9 = new MatrixF44();
    /**
     * Shared scratch for MultiplyMatrixes and postMultiply; each call fills all 16 entries before
     * copying them out.
     */
    static float[] tmp = new float[16];
    /**
     * Entry (row, col) sits at row*4+col, which is how Get reads it.
     */
    public float[] a = new float[16];

    /**
     * New matrices start as identity rather than all zeros.
     */
    public MatrixF44() {
        MatrixF44_Identity(this);
    }

    public static void MatrixF44_Copy(MatrixF44 matrixSrc, MatrixF44 matrixDst) {
        System.arraycopy(matrixSrc.a, 0, matrixDst.a, 0, 16);
    }

    public static void MatrixF44_Identity(MatrixF44 matrix) {
        System.arraycopy(zeroArray, 0, matrix.a, 0, 16);
        matrix.a[0] = 1.0f;
        matrix.a[5] = 1.0f;
        matrix.a[10] = 1.0f;
        matrix.a[15] = 1.0f;
    }

    float Get(int row, int col) {
        return this.a[(row << 2) + col];
    }

    /**
     * Multiplies vector as a row by the upper-left 3x3 block, so rotation and scale apply but the
     * translation in a[12..14] is ignored; result must not be vector, since result.x is written
     * before the y and z lines read vector.x.
     */
    public static void MatrixF44_Mul_VectorF3(VectorF3 vector, MatrixF44 matrix, VectorF3 result) {
        result.x = (vector.x * matrix.a[0] + vector.y * matrix.a[4]) + (vector.z * matrix.a[8]);
        result.y = (vector.x * matrix.a[1] + vector.y * matrix.a[5]) + (vector.z * matrix.a[9]);
        result.z = (vector.x * matrix.a[2] + vector.y * matrix.a[6]) + (vector.z * matrix.a[10]);
    }

    /**
     * Raw-array form of MatrixF44_Identity; matrix needs at least 16 entries.
     */
    public static void IdentityMatrix(float[] matrix) {
        matrix[0] = 1.0f;
        matrix[1] = 0.0f;
        matrix[2] = 0.0f;
        matrix[3] = 0.0f;
        matrix[4] = 0.0f;
        matrix[5] = 1.0f;
        matrix[6] = 0.0f;
        matrix[7] = 0.0f;
        matrix[8] = 0.0f;
        matrix[9] = 0.0f;
        matrix[10] = 1.0f;
        matrix[11] = 0.0f;
        matrix[12] = 0.0f;
        matrix[13] = 0.0f;
        matrix[14] = 0.0f;
        matrix[15] = 1.0f;
    }

    public static void CopyMatrix(float[] matrixSrc, float[] matrixDst) {
        System.arraycopy(matrixSrc, 0, matrixDst, 0, 16);
    }

    /**
     * Overwrites the whole matrix with a pure scale and discards what it held; postScale is the
     * form that combines with an existing transform.
     */
    public static void MatrixF44_Scale(MatrixF44 matrix, float scaleX, float scaleY, float scaleZ) {
        System.arraycopy(zeroArray, 0, matrix.a, 0, 16);
        matrix.a[0] = scaleX;
        matrix.a[5] = scaleY;
        matrix.a[10] = scaleZ;
        matrix.a[15] = 1.0f;
    }

    public void invert() {
    }

    /**
     * Computes this = this * S, so with row vectors the scale applies after the existing
     * transform; e.g. identity followed by postScale(2, 2, 2) has 2 in a[0], a[5] and a[10].
     */
    public void postScale(float scaleX, float scaleY, float scaleZ) {
        MatrixF44 matrix = new MatrixF44();
        MatrixF44_Scale(matrix, scaleX, scaleY, scaleZ);
        MatrixF44_Multiply(this, matrix, this);
    }

    /**
     * Adds straight into the translation row instead of multiplying; this matches this * T only
     * while a[3], a[7] and a[11] are 0 and a[15] is 1, as in affine matrices.
     */
    public void postTranslate(float translateX, float translateY, float translateZ) {
        float[] values = this.a;
        values[12] = values[12] + translateX;
        values[13] = values[13] + translateY;
        values[14] = values[14] + translateZ;
    }

    /**
     * angle is in radians, and the axis is passed on as given.
     */
    public void postRotate(float angle, float axisX, float axisY, float axisZ) {
        MatrixF44 matrix = new MatrixF44();
        MatrixF44_RotXYZ(matrix, angle, axisX, axisY, axisZ);
        MatrixF44_Multiply(this, matrix, this);
    }

    /**
     * Takes sine and cosine precomputed, so no trig is evaluated; they are stored as given and
     * only form a rotation when sin*sin + cos*cos is 1.
     */
    public static void MatrixF44_RotX(MatrixF44 matrix, float sin, float cos, float p3) {
        MatrixF44_Identity(matrix);
        matrix.a[5] = cos;
        matrix.a[6] = sin;
        matrix.a[9] = -sin;
        matrix.a[10] = cos;
    }

    /**
     * angle is in radians; for pi/2, a[6] and a[9] become 1 and -1 while a[5] and a[10] become
     * about 0.
     */
    public static void MatrixF44_RotX(MatrixF44 matrix, float angle) {
        MatrixF44_Identity(matrix);
        matrix.a[6] = (float) Math.sin((double) angle);
        matrix.a[9] = -((float) Math.sin((double) angle));
        matrix.a[5] = (float) Math.cos((double) angle);
        matrix.a[10] = (float) Math.cos((double) angle);
    }

    public static void MatrixF44_RotY(MatrixF44 matrix, float sin, float cos, float p3) {
        MatrixF44_Identity(matrix);
        matrix.a[0] = cos;
        matrix.a[2] = -sin;
        matrix.a[8] = sin;
        matrix.a[10] = cos;
    }

    public static void MatrixF44_RotY(MatrixF44 matrix, float angle) {
        MatrixF44_Identity(matrix);
        matrix.a[2] = -((float) Math.sin((double) angle));
        matrix.a[8] = (float) Math.sin((double) angle);
        matrix.a[0] = (float) Math.cos((double) angle);
        matrix.a[10] = (float) Math.cos((double) angle);
    }

    public static void MatrixF44_RotZ(MatrixF44 matrix, float sin, float cos, float p3) {
        MatrixF44_Identity(matrix);
        matrix.a[0] = cos;
        matrix.a[1] = sin;
        matrix.a[4] = -sin;
        matrix.a[5] = cos;
    }

    public static void MatrixF44_RotZ(MatrixF44 matrix, float angle) {
        MatrixF44_Identity(matrix);
        matrix.a[1] = (float) Math.sin((double) angle);
        matrix.a[4] = -((float) Math.sin((double) angle));
        matrix.a[0] = (float) Math.cos((double) angle);
        matrix.a[5] = (float) Math.cos((double) angle);
    }

    /**
     * The diagonal terms x*x + (1 - x*x)*cos equal the usual axis-angle form only for a
     * unit-length axis, so (x, y, z) should be normalised first. All 16 entries are written, so
     * the previous contents do not matter.
     */
    public static void MatrixF44_RotXYZ(MatrixF44 matrix, float angle, float x, float y, float z) {
        float sin = (float) Math.sin((double) angle);
        float cos = (float) Math.cos((double) angle);
        matrix.a[0] = (x * x) + ((1.0f - (x * x)) * cos);
        matrix.a[1] = ((x * y) * (1.0f - cos)) - (z * sin);
        matrix.a[2] = ((x * z) * (1.0f - cos)) + (y * sin);
        matrix.a[3] = 0.0f;
        matrix.a[4] = ((x * y) * (1.0f - cos)) + (z * sin);
        matrix.a[5] = (y * y) + ((1.0f - (y * y)) * cos);
        matrix.a[6] = ((y * z) * (1.0f - cos)) - (x * sin);
        matrix.a[7] = 0.0f;
        matrix.a[8] = ((x * z) * (1.0f - cos)) - (y * sin);
        matrix.a[9] = ((y * z) * (1.0f - cos)) + (x * sin);
        matrix.a[10] = (z * z) + ((1.0f - (z * z)) * cos);
        matrix.a[11] = 0.0f;
        matrix.a[12] = 0.0f;
        matrix.a[13] = 0.0f;
        matrix.a[14] = 0.0f;
        matrix.a[15] = 1.0f;
    }

    // Accumulates into the shared g_Matrix10, so result may be one of the inputs.
    public static void MatrixF44_Multiply(MatrixF44 matrixA, MatrixF44 matrixB, MatrixF44 result) {
        // Each entry is the dot of a row of matrixA with a column of matrixB, giving A*B; neither
        // input may be g_Matrix10 itself, since it is overwritten while they are still being read.
        MatrixF44 tmp = g_Matrix10;
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float temp = 0.0f;
                for (int temp2 = 0; temp2 < 4; temp2++) {
                    // With matrixA the identity, only temp2 == row contributes, so each entry
                    // equals matrixB's.
                    temp += matrixB.a[(temp2 * 4) + col] * matrixA.a[(row * 4) + temp2];
                    tmp.a[(row * 4) + col] = temp;
                }
            }
        }
        MatrixF44_Copy(tmp, result);
    }

    // Writes straight into result, which therefore must not be one of the inputs.
    public static void MatrixF44_MultiplyQ(MatrixF44 matrixA, MatrixF44 matrixB, MatrixF44 result) {
        // Gives the same product as MatrixF44_Multiply, but without the scratch buffer or the
        // final 16-element copy.
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float temp = 0.0f;
                for (int temp2 = 0; temp2 < 4; temp2++) {
                    temp += matrixB.a[(temp2 * 4) + col] * matrixA.a[(row * 4) + temp2];
                }
                result.a[(row * 4) + col] = temp;
            }
        }
    }

    /**
     * Raw-array form of MatrixF44_Multiply that goes through the static tmp, so result may alias
     * an input but no input may be tmp.
     */
    public static void MultiplyMatrixes(float[] matrixA, float[] matrixB, float[] result) {
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float temp = 0.0f;
                for (int temp2 = 0; temp2 < 4; temp2++) {
                    temp += matrixB[(temp2 * 4) + col] * matrixA[(row * 4) + temp2];
                    tmp[(row * 4) + col] = temp;
                }
            }
        }
        System.arraycopy(tmp, 0, result, 0, 16);
    }

    public void transform(float[] ret) {
        // ret is both input and output, so it is copied first; without the copy, ret[0] would be
        // overwritten before the later rows read it.
        float[] vec = new float[4];
        System.arraycopy(ret, 0, vec, 0, 4);
        // Treats ret as a homogeneous row vector: with w = 1 the translation in a[12..14] is
        // added, and with w = 0 only the direction changes.
        ret[0] = (vec[0] * this.a[0]) + (vec[1] * this.a[4]) + (vec[2] * this.a[8]) + (vec[3] * this.a[12]);
        ret[1] = (vec[0] * this.a[1]) + (vec[1] * this.a[5]) + (vec[2] * this.a[9]) + (vec[3] * this.a[13]);
        ret[2] = (vec[0] * this.a[2]) + (vec[1] * this.a[6]) + (vec[2] * this.a[10]) + (vec[3] * this.a[14]);
        ret[3] = (vec[0] * this.a[3]) + (vec[1] * this.a[7]) + (vec[2] * this.a[11]) + (vec[3] * this.a[15]);
    }

    public void setIdentity() {
        System.arraycopy(zeroArray, 0, this.a, 0, 16);
        this.a[0] = 1.0f;
        this.a[5] = 1.0f;
        this.a[10] = 1.0f;
        this.a[15] = 1.0f;
    }

    /**
     * Computes this = this * matrix, the same order as MatrixF44_Multiply(this, matrix, this).
     * matrix is read from a copy and results go to tmp, so matrix may be this.
     */
    public void postMultiply(MatrixF44 matrix) {
        float[] matrixElem = matrix.get();
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0.0f;
                for (int i = 0; i < 4; i++) {
                    // Index row + i*4 is entry (i, row) of matrix and i + col*4 is entry (col, i)
                    // of this, so the sum is entry (col, row) of this * matrix.
                    sum += matrixElem[(row + (i * 4))] * this.a[(i + (col * 4))];
                }
                tmp[(col * 4) + row] = sum;
            }
        }
        System.arraycopy(tmp, 0, this.a, 0, 16);
    }

    public void set(MatrixF44 matrix) {
        // Copies through get(), which allocates a new array on each call.
        System.arraycopy(matrix.get(), 0, this.a, 0, 16);
    }

    /**
     * Takes the first 16 values in row-major order; a shorter array makes arraycopy throw.
     */
    public void set(float[] arrayElem) {
        System.arraycopy(arrayElem, 0, this.a, 0, 16);
    }

    /**
     * Returns a new array, so changes to it do not reach this matrix.
     */
    public float[] get() {
        float[] array = new float[16];
        System.arraycopy(this.a, 0, array, 0, 16);
        return array;
    }

    public void transpose() {
        for (int row = 0; row < 4; row++) {
            // Only the upper triangle is visited so each pair is swapped once.
            for (int col = row + 1; col < 4; col++) {
                float tmp = this.a[(col * 4) + row];
                float[] values = this.a;
                int index = (col * 4) + row;
                values[index] = values[(row * 4) + col];
                this.a[(row * 4) + col] = tmp;
            }
        }
    }
}
