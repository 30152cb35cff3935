/*
 * Random selection biased by rank: index 0 is the most likely and later indices less so, with the
 * rate of decay set by Bias. The constructor precomputes one cumulative distribution for each item
 * count from 2 to max. run then picks the row for the requested count and scans it.
 */
package torvinor.useful;

import java.util.Random;

public class Roulette {
    public enum Bias {
        LINEAR,
        POLY_2,
        POLY_3,
        POLY_4,
        EXPONENTIAL
    }
    public final Random random;
    public final Bias bias;
    private int maxItens;
    private double[][] p;

    public Roulette(Random random, int max, Bias bias) {
        this.random = random;
        this.bias = bias;

        maxItens = max;

        // Row i serves exactly i+2 items, so counts 0 and 1 need no row. A max below 1 makes the
        // size negative and throws.
        p = new double[maxItens-1][];
        for (int i = 0; i< maxItens -1; ++i) {
            final int n = i+2;
            p[i] = new double[n];
            switch(bias){
                case LINEAR:
                    for(int j =0; j<n; ++j) p[i][j] = 1.0/(j+1);
                    break;
                case POLY_2:
                    for(int j =0; j<n; ++j) p[i][j] = 1.0/Math.pow(j+1, 2.0);
                    break;
                case POLY_3:
                    for(int j =0; j<n; ++j) p[i][j] = 1.0/Math.pow(j+1, 3.0);
                    break;
                case POLY_4:
                    for(int j =0; j<n; ++j) p[i][j] = 1.0/Math.pow(j+1, 4.0);
                    break;
                case EXPONENTIAL:
                    for(int j =0; j<n; ++j) p[i][j] = 1.0/Math.exp(j+1);
                    break;
            }
        }
        // normalize each row and turn it into a cumulative distribution
        for (int i = 0; i< maxItens -1; ++i) {
            double sum =0;
            final int n = i+2;
            for(int j =0; j<n; ++j) sum+=p[i][j];
            for(int j =0; j<n; ++j) p[i][j] /= sum;
            for(int j =1; j<n-1; ++j) p[i][j] += p[i][j-1];
            // The last bound is Double.MAX_VALUE rather than the summed total, so rounding can
            // never let the scan run past the row. For example, LINEAR with 2 items has weights 1
            // and 0.5, which normalise to 2/3 and 1/3 and give the row {0.667, MAX}.
            p[i][n-1] = Double.MAX_VALUE;
        }

    }

    /**
     * max must not exceed the constructor's max, or p[max-2] is out of range.
     */
    public int run(int max){
        if (max <= 1) return 0;
        int j;
        final int i = max-2;
        final double x = random.nextDouble();
        // Stops at the first cumulative bound at or above x. In the two-item linear row, x=0.5
        // gives 0 and x=0.8 gives 1.
        for (j = 0;j<max && !(x <= p[i][j]); ++j);
        return j;
    }

}
