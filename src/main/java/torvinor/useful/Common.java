/*
 * Random-choice helpers that change the given array or list in place. removeRandom and
 * getRandomAndSwap move the last element into the chosen slot, so they run in constant time but
 * reorder the collection. The shuffle methods are a Fisher–Yates pass.
 */
package torvinor.useful;

import java.util.List;
import java.util.Random;

public strictfp class Common {

    /**
     * Removes a uniformly chosen element in constant time by overwriting it with the last element
     * and then dropping the tail. An empty list makes nextInt throw IllegalArgumentException.
     */
    public static <T> T removeRandom(List<T> array, Random random) {
        final int pos = random.nextInt(array.size());
        final T t = array.get(pos);

        array.set(pos, array.get(array.size()-1));
        array.remove(array.size() - 1);

        return t;
    }

    /**
     * Draws only from the first size slots and moves the drawn value to size-1, so a caller that
     * lowers size after each call samples without replacement.
     */
    public static int getRandomAndSwap(int[] array, Random random, int size) {
        final int pos = random.nextInt(size);
        final int t = array[pos];

        array[pos] = array[size-1];
        array[size-1] = t;

        return t;
    }
    public static<T> T getRandomAndSwap(T[] array, Random random, int size) {
        final int pos = random.nextInt(size);
        final T t = array[pos];

        array[pos] = array[size-1];
        array[size-1] = t;

        return t;
    }
    public static<T> T getRandomAndSwap(List<T> list, Random random, int size) {
        final int pos = random.nextInt(size);
        final T t = list.get(pos);

        list.set(pos, list.get(size-1));
        list.set(size-1, t);

        return t;
    }

    public static void shuffle(int[] intArray, Random random) {
        int index, temp;
        // j counts down to 1 and index ranges over 0..j, so every ordering is equally likely.
        for (int j = intArray.length - 1; j >= 1; j--) {
            index = random.nextInt(j + 1);
            temp = intArray[j];
            intArray[j] = intArray[index];
            intArray[index] = temp;
        }
    }

    public static <T> void shuffle(List<T> array, Random random) {
        int index;
        T temp;
        for (int j = array.size() - 1; j >= 1; j--) {
            index = random.nextInt(j + 1);
            temp = array.get(j);
            array.set(j, array.get(index));
            array.set(index, temp);
        }
    }

}
