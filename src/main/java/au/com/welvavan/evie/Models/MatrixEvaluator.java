package au.com.welvavan.evie.Models;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

/**
 * Moves each of a matrix's nine values in a straight line from start to end. The start values
 * are read on the first call, since the start given is often an ImageView's own matrix, which
 * the animation keeps overwriting. So each animation needs its own evaluator.
 */
public class MatrixEvaluator implements TypeEvaluator<Matrix> {

    private float[] startValues;
    private final float[] endValues = new float[9];

    @Override
    public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
        if (startValues == null) {
            startValues = new float[9];
            startValue.getValues(startValues);
        }
        endValue.getValues(endValues);

        float[] values = new float[9];
        for (int i = 0; i < 9; i++) {
            values[i] = startValues[i] + fraction * (endValues[i] - startValues[i]);
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }
}
