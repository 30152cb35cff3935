/*
 * Checks the random helpers in Common and the Roulette selector with fixed seeds, so every draw
 * can be repeated. removeRandom fills the freed slot with the last element. getRandomAndSwap picks
 * from the first size entries and moves the pick to position size-1, so lowering size samples
 * without replacement from int arrays, object arrays and lists. Shuffles must keep every element,
 * and roulette picks must stay below the count and favour index 0 for each bias.
 */
package torvinor.useful;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class RandomHelpersTest {
	
	@Test
	void removeRandomMovesTheLastElementIntoTheDrawnSlot() {
		List<Integer> list = new ArrayList<>(Arrays.asList(10, 11, 12, 13, 14));
		// A second Random(1) drawing the same bound predicts the slot removeRandom picks; pos
		// below 4 makes the moved last element land in a different slot.
		int pos = new Random(1).nextInt(5);
		assertTrue(pos < 4);
		
		// The element at pos is 10 + pos, and 14 must now sit where it was.
		assertEquals(10 + pos, Common.removeRandom(list, new Random(1)));
		assertEquals(4, list.size());
		assertEquals(14, list.get(pos));
	}
	
	@Test
	void getRandomAndSwapSamplesWithoutReplacement() {
		int[] ints = { 0, 1, 2, 3, 4, 5 };
		Integer[] boxed = { 0, 1, 2, 3, 4, 5 };
		List<Integer> list = new ArrayList<>(Arrays.asList(boxed));
		Random random = new Random(3);
		HashSet<Integer> drawnInts = new HashSet<>(), drawnBoxed = new HashSet<>(), drawnList = new HashSet<>();
		// Each pick is parked at size-1, just outside the next, smaller range, so the six draws
		// must give six different values.
		for (int size = 6; size > 0; size--) {
			int a = Common.getRandomAndSwap(ints, random, size);
			assertEquals(a, ints[size-1]);
			drawnInts.add(a);
			Integer b = Common.getRandomAndSwap(boxed, random, size);
			assertEquals(b, boxed[size-1]);
			drawnBoxed.add(b);
			Integer c = Common.getRandomAndSwap(list, random, size);
			assertEquals(c, list.get(size-1));
			drawnList.add(c);
		}
		assertEquals(6, drawnInts.size());
		assertEquals(6, drawnBoxed.size());
		assertEquals(6, drawnList.size());
	}
	
	@Test
	void shufflesKeepTheElements() {
		int[] ints = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		Common.shuffle(ints, new Random(5));
		// Seed 5 must not leave the ten values in their starting order, while sorting must restore
		// them.
		assertFalse(Arrays.equals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, ints));
		int[] sorted = ints.clone();
		Arrays.sort(sorted);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, sorted);
		
		List<Integer> list = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9));
		Common.shuffle(list, new Random(5));
		assertNotEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), list);
		assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)), new HashSet<>(list));
	}
	
	@Test
	void rouletteStaysWithinTheCountAndFavoursIndexZero() {
		for (Roulette.Bias bias : Roulette.Bias.values()) {
			Roulette roulette = new Roulette(new Random(7), 10, bias);
			// With a single item the only possible index is 0.
			assertEquals(0, roulette.run(1));
			for (int max = 2; max <= 10; max++) {
				int[] hits = new int[max];
				// Over 2000 draws for each count, index 0 must be hit more often than any other
				// index.
				for (int k = 0; k < 2000; k++)
					hits[roulette.run(max)]++;
				for (int j = 1; j < max; j++)
					assertTrue(hits[0] > hits[j], bias + " with " + max + " items");
			}
		}
	}
}
