/*
 * Exercises Solution, Route and SubRoute on the example instance with small hand-built routes.
 * Each test has its own Solution s over one shared Problem, and check() compares a route's running
 * totals and the solution's cost with a recomputation after each change. The tests cover a truck
 * becoming a train and back, truck-only customers kept off trains, and swap charges in sub-routes.
 * They also cover re-filling a cleared route, moving a swap location, removing sub-routes and
 * shrinking, copying, and a write-read round trip.
 */
package torvinor.model;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SolutionTest {
	
	static final Problem problem = new Problem("data/example/");
	
	/**
	 * JUnit creates a new test instance for each test method, so every test starts from an empty
	 * solution.
	 */
	final Solution s = new Solution(problem);
	
	/**
	 * k counts from 1, so c(1) is customers[0].
	 */
	Node c(int k) {
		return s.customers[k-1]; // C1 to C6, body capacity 10: C2 needs 12, C3 is truck-only
	}
	
	static Location location(String code) {
		return problem.locations[problem.codMap.get(code)];
	}
	
	/** The route's running totals and the solution's cost agree with a recomputation. */
	void check(Route r) {
		assertTrue(r.validate());
		assertTrue(s.validateCost(false));
	}
	
	@Test
	void truckBecomesTrainAndBack() {
		Route r = s.newRoute();
		// add(u, v) places u right after v; r.first is the route's starting node.
		s.add(c(1), r.first);
		s.add(c(4), c(1));
		check(r);
		double truckCost = s.cost;
		
		// Adding the third customer turns the route into a train, and the cost check below shows
		// that getInsCost already includes that change.
		assertTrue(s.canAdd(c(6), c(4)));
		double insCost = s.getInsCost(c(6), c(4));
		s.add(c(6), c(4));
		assertTrue(r.isTrain);
		assertEquals(truckCost + insCost, s.cost, 1e-9);
		check(r);
		
		// Removing C6 must return both the route type and the cost to what they were.
		s.remove(c(6));
		assertFalse(r.isTrain);
		assertEquals(truckCost, s.cost, 1e-9);
		check(r);
	}
	
	@Test
	void truckOnlyCustomersAndTrainsExcludeEachOther() {
		Route train = s.newRoute();
		s.add(c(2), train.first);
		assertTrue(train.isTrain);
		// C2 alone turned this route into a train, so C3 cannot join it.
		assertFalse(s.canAdd(c(3), train.first));
		
		Route truck = s.newRoute();
		s.add(c(3), truck.first);
		// This route holds C3 and cannot become a train, so C2 cannot join either.
		assertFalse(s.canAdd(c(2), truck.first));
		assertFalse(truck.canConvertToTrain());
		check(train);
		check(truck);
	}
	
	@Test
	void subRouteChargesTheSwapOnlyWhileBothBodiesAreUsed() {
		Route r = s.newRoute();
		s.add(c(6), r.first);
		s.add(c(1), c(6));
		double before = s.cost;
		// Moves C1 into a sub-route parked at S1; the route becomes a train after the move.
		SubRoute sub = r.newSubRoute(location("S1"), c(6), r.last);
		assertTrue(r.isTrain);
		assertSame(sub, c(1).route);
		// With only one body used, the charge is actions 0 and 3.
		assertEquals(problem.swapCost[0] + problem.swapCost[3], sub.swapCost, 1e-9);
		check(r);
		
		// Legs D1-C6-C1-D1 (11+36+26) become D1-C6-S1-D1 by train (14.5+38.5+25) and S1-C1-S1 by
		// truck (12), plus park and pickup (12) and the trailer's usage (50).
		assertEquals(before - 73 + 78 + 12 + 12 + 50, s.cost, 1e-9);
		
		double oneBody = s.cost;
		// Passing true puts C3 on the other body, so both bodies are used and action 1's cost is
		// added.
		sub.add(c(3), true);
		assertTrue(sub.usesA && sub.usesB);
		assertEquals(problem.swapCost[0] + problem.swapCost[1] + problem.swapCost[3], sub.swapCost, 1e-9);
		// S1-C3-S1 costs 60 by truck, C3's service 3 and the swap 3.
		assertEquals(oneBody + 60 + 3 + 3, s.cost, 1e-9);
		check(r);
		
		// Removing the only customer on the second body drops its swap charge and its legs.
		s.remove(c(3));
		assertFalse(sub.usesB);
		assertEquals(oneBody, s.cost, 1e-9);
		check(r);
	}
	
	@Test
	void subRouteWithInvertedBodiesValidates() {
		Route r = s.newRoute();
		s.add(c(6), r.first);
		Node swapNode = new Node(s, location("S1"), 'R');
		r.add(swapNode, c(6));
		// Built directly rather than through newSubRoute; the swap node has to be pointed at the
		// sub-route before C1 is added.
		SubRoute sub = new SubRoute(r, swapNode, 0, true);
		swapNode.subRoute = sub;
		sub.add(c(1), false);
		assertTrue(sub.validate());
	}
	
	@Test
	void clearedRouteAwayFromTheDepotGetsNoFixedCost() {
		// Its first customer turns it into a train, which brings the trailer's usage only.
		Route away = new Route(s, 0, false, location("S1"));
		s.add(c(1), away.first);
		// Clearing and re-adding the same customer must give the same cost, so clear leaves no
		// charge behind.
		double once = away.cost;
		away.clear();
		s.add(c(1), away.first);
		assertEquals(once, away.cost, 1e-9);
	}
	
	@Test
	void changeSwapLocationPricesTheSameAsBuildingThere() {
		Solution there = new Solution(problem);
		for (Solution t : new Solution[] { s, there }) {
			Route r = t.newRoute();
			t.add(t.customers[5], r.first);
			// In s the sub-route starts at S1 and is moved to S2 below; in there it is built at S2
			// from the start.
			SubRoute sub = r.newSubRoute(location(t == s ? "S1" : "S2"));
			sub.add(t.customers[3], false);
			sub.add(t.customers[4], true);
		}
		SubRoute sub = s.subRoutes.get(0);
		sub.changeSwapLocation(location("S2"));
		assertSame(location("S2"), sub.routeNode.location);
		assertEquals(there.cost, s.cost, 1e-9);
		check(sub.parent);
	}
	
	@Test
	void removeSubRouteAndShrinkDropWhatIsLeft() {
		Route r = s.newRoute();
		s.add(c(6), r.first);
		double truckCost = s.cost;
		SubRoute sub = r.newSubRoute(location("S1"));
		sub.add(c(1), false);
		Route empty = s.newRoute();
		
		// Removing the sub-route also detaches its customers and turns the route back into a
		// truck.
		r.removeSubRoute(sub);
		assertNull(c(1).route);
		assertTrue(r.subRoutes.isEmpty() && s.subRoutes.isEmpty());
		assertFalse(r.isTrain);
		assertEquals(truckCost, s.cost, 1e-9);
		check(r);
		
		SubRoute second = r.newSubRoute(location("S2"));
		second.add(c(4), false);
		// Removing C4 leaves an empty sub-route, and the route created above is still empty;
		// shrink must drop both while r keeps id 0.
		s.remove(c(4));
		s.shrink();
		assertTrue(s.subRoutes.isEmpty());
		assertEquals(1, s.routes.size());
		assertFalse(s.routes.contains(empty));
		assertEquals(0, r.id);
		assertEquals(truckCost, s.cost, 1e-9);
		check(r);
	}
	
	/** All six customers: a train for C2 and a train with C6 and two sub-routes, one with both bodies. */
	void buildFull() {
		Route train = s.newRoute();
		s.add(c(2), train.first);
		Route r = s.newRoute();
		s.add(c(6), r.first);
		SubRoute first = r.newSubRoute(location("S1"));
		first.add(c(1), false);
		first.add(c(3), true);
		SubRoute second = r.newSubRoute(location("S2"));
		second.add(c(4), false);
		second.add(c(5), true);
		assertTrue(s.validate());
	}
	
	@Test
	void copyHasTheSameCostAndItsOwnNodes() {
		buildFull();
		// The copy constructor must give the copy its own nodes, linked to routes of the copy.
		Solution copy = new Solution(s);
		assertTrue(copy.validate());
		assertEquals(s.cost, copy.cost, 1e-9);
		assertEquals(2, copy.subRoutes.size());
		assertSame(copy, copy.customers[0].route.solution);
		assertNotSame(s.customers[0], copy.customers[0]);
		
		// A change in the copy must leave the original valid and its cost unchanged.
		copy.remove(copy.customers[4]);
		assertTrue(s.validate());
		assertNotEquals(s.cost, copy.cost);
	}
	
	@Test
	void writeThenReadGivesTheSameSolution(@TempDir Path dir) {
		buildFull();
		String file = dir.resolve("solution.csv").toString();
		s.write(file);
		
		Solution read = new Solution(problem);
		// Reading into a fresh Solution over the same Problem must rebuild both routes, both
		// sub-routes and the cost.
		read.read(file);
		assertTrue(read.validate());
		assertEquals(s.cost, read.cost, 1e-9);
		assertEquals(2, read.routes.size());
		assertEquals(2, read.subRoutes.size());
	}
}
