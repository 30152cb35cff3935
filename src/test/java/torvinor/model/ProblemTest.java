/*
 * Checks how Problem loads the example instance. Location ids follow the order of Locations.csv,
 * and the distance and time rows, which their files list in another order, are matched to
 * locations by coordinates. Cost matrices combine time and distance, customers are grouped by
 * demand and train flag, and each location's neighbour rows leave it out and ascend. Swap actions
 * are priced and statistics are printed.
 */
package torvinor.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import torvinor.Const;
import torvinor.TestSupport;

class ProblemTest {
	
	// The example's distances are 1000 m per unit of Manhattan distance and its times 100 s per
	// unit of the larger coordinate difference, listed in another order than Locations.csv.
	static final Problem problem = new Problem("data/example/");
	
	static String codes(Location[] locations) {
		return String.join(",", Arrays.stream(locations).map(l -> l.locCode).toArray(String[]::new));
	}
	
	@Test
	void idsFollowLocationsFileAndMatricesFollowCoordinates() {
		assertEquals("example", problem.name);
		assertEquals("D1,S1,S2,C1,C2,C3,C4,C5,C6", codes(problem.locations));
		assertSame(problem.locations[0], problem.depot);
		for (Location a : problem.locations) {
			// codMap maps each code back to the id the location was given.
			assertEquals(a.id, (int) problem.codMap.get(a.locCode));
			for (Location b : problem.locations) {
				double dx = Math.abs(a.x - b.x), dy = Math.abs(a.y - b.y);
				assertEquals(1000 * (dx + dy), problem.dist[a.id][b.id]);
				assertEquals(100 * Math.max(dx, dy), problem.time[a.id][b.id]);
				// Truck cost is 0.01 per s plus 0.001 per m: for dx 1 and dy 2 that gives 3000 m
				// and 200 s, so 2 + 3 = 5.
				assertEquals(0.01 * problem.time[a.id][b.id] + 0.001 * problem.dist[a.id][b.id], problem.costTruck[a.id][b.id], 1e-9);
				// A train adds 0.0005 per m for the trailer, so the same leg costs 5 + 1.5 = 6.5.
				assertEquals(problem.costTruck[a.id][b.id] + 0.0005 * problem.dist[a.id][b.id], problem.costTrain[a.id][b.id], 1e-9);
			}
		}
	}
	
	@Test
	void customersAreGroupedByDemandAndTrainFlag() {
		// C2's demand 12 exceeds a body's 10, and C3 has train flag 0.
		assertEquals("C1,C2,C3,C4,C5,C6", codes(problem.customers));
		assertEquals("C1,C3,C4,C5,C6", codes(problem.customersTruck));
		assertEquals("C1,C2,C4,C5,C6", codes(problem.customersTrain));
		// customersBoth holds exactly the customers found in both lists above.
		assertEquals("C1,C4,C5,C6", codes(problem.customersBoth));
		assertEquals("S1,S2", codes(problem.swapLocations));
	}
	
	@Test
	void neighbourRowsLeaveTheLocationOutAndAscend() {
		for (Location l : problem.locations) {
			Location[][] rows = { l.getCustomersSortedByCost(), l.getCustomersSortedByTime(),
					l.getSwapLocationsSortedByCost(), l.getSwapLocationsSortedByTime() };
			// Customer rows hold every customer except l itself, hence one fewer when l is a
			// customer.
			assertEquals(problem.customers.length - (l.type == Const.CUSTOMER ? 1 : 0), rows[0].length);
			assertEquals(problem.swapLocations.length - (l.type == Const.SWAP_LOCATION ? 1 : 0), rows[2].length);
			// Rows 0 and 2 must ascend in truck cost and rows 1 and 3 in time, which is what r % 2
			// selects.
			for (int r = 0; r < rows.length; r++) {
				assertFalse(Arrays.asList(rows[r]).contains(l));
				for (int k = 1; k < rows[r].length; k++)
					if (r % 2 == 0)
						assertTrue(problem.costTruck[l.id][rows[r][k-1].id] <= problem.costTruck[l.id][rows[r][k].id]);
					else
						assertTrue(problem.time[l.id][rows[r][k-1].id] <= problem.time[l.id][rows[r][k].id]);
			}
		}
		// From the depot C3 is cheapest (cost 10 against 11) while C6 is nearest in time (400 s).
		assertEquals("C3", problem.depot.getCustomersSortedByCost()[0].locCode);
		assertEquals("C6", problem.depot.getCustomersSortedByTime()[0].locCode);
	}
	
	@Test
	void swapActionsCostTheirDurationAtTheTrucksRate() {
		// Each action's cost is its duration in seconds at the truck's 0.01 per s: 900 s gives
		// 9.0.
		assertArrayEquals(new int[] { 600, 300, 900, 600 }, problem.swapTime);
		assertArrayEquals(new double[] { 6.0, 3.0, 9.0, 6.0 }, problem.swapCost, 1e-9);
		assertEquals(3.0, problem.locations[problem.codMap.get("C1")].serviceCost, 1e-9);
	}
	
	@Test
	void printStatisticsCountsTheGroups() {
		// Whitespace is collapsed, so only the values and their order are compared.
		assertEquals("example 6 1 4 1 2 10h 10 32", TestSupport.printed(() -> problem.printStatistics(false)).replaceAll("\\s+", " "));
	}
}
