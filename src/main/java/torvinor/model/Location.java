/*
 * Immutable description of one depot, swap location or customer, built by factory methods that fix
 * each type's eligibility flags. Every location holds its Problem and an id that indexes that
 * problem's distance, time and cost matrices and its per-location sorted neighbour arrays, so the
 * lookup methods are plain array reads. The id must be the location's position in
 * Problem.locations. Node copies these fields and keeps the same id, so nodes reuse the same
 * matrix rows.
 */
package torvinor.model;

import torvinor.Const;

public class Location {
	
	// general stuff
	public final Problem problem; // problem instance the location belongs to
	public final int id; // location's id in representation of the problem
	public final char type; // type of location
	public final String locCode; // location code as given in the input
	public final String locType; // location type as given in the input
	public final double x; // x coordinate on a plan
	public final double y; // y coordinate on a plan
    public final int serviceTime;
    /**
     * Service time priced at the truck's per-second rate, so Problem's truck costs must be read
     * before any location is built.
     */
    public final double serviceCost;
    public final int demand;
	/**
	 * Set by the factories: for customers from demand versus capacity, true for depots, false for
	 * swap locations.
	 */
	public final boolean truckPossible;
	public final boolean trainPossible;
	
	// location-type specific info (values that will be -1 correspond to attributes that aren't supposed to be used)
	public final int customerId;
	public final int swapLocationId;
	
	/**
	 * Instantiate a location with all of its attributes.
	 * @param id location's id in representation of the problem
	 * @param type type of the location; it is either DEPOT, CUSTOMER, SWAP LOCATION or SWAP ROUTE NODE
	 * @param serviceTime time spent on the location
	 * @param demand location's demand
	 */
	protected Location(Problem problem, int id, int customerId, int swapLocationId, char type,
							String locCode, String locType, double x, double y, int serviceTime,
							int demand, boolean truckPossible, boolean trainPossible) {
		
		this.problem = problem;
		this.id = id;
		this.customerId = customerId;
		this.swapLocationId = swapLocationId;
		this.type = type;
		this.locCode = locCode;
		this.locType = locType;
		this.x = x;
		this.y = y;
		this.serviceTime = serviceTime;
		// Example: 600 s of service at 0.01 per second gives a service cost of 6.0.
		this.serviceCost = serviceTime * problem.truckCostPerSecond;
		this.demand = demand;
		this.truckPossible = truckPossible;
		this.trainPossible = trainPossible;
	}
	
	/**
	 * Instantiate a copy of the given location.
	 * @param location location whose attributes are copied
	 */
	protected Location(Location location) {
		// Every field is copied, serviceCost included, so it is not recomputed, and the copy
		// refers to the same Problem.
		this.problem = location.problem;
		this.id = location.id;
		this.type = location.type;
		this.locCode = location.locCode;
		this.locType = location.locType;
		this.x = location.x;
		this.y = location.y;
		this.serviceTime = location.serviceTime;
		this.serviceCost = location.serviceCost;
		this.demand = location.demand;
		this.truckPossible = location.truckPossible;
		this.trainPossible = location.trainPossible;
		this.customerId = location.customerId;
		this.swapLocationId = location.swapLocationId;
	}
	
	/**
	 * Instantiate a customer node.
	 * @param problem set of parameters used by the location
	 * @param id location's id in representation of the problem
	 * @param customerId customer's id in Problem::customers[] array
	 * @param demand customer's demand in number of units
	 * @param serviceTime service time in seconds
	 */
	public static Location newCustomer(Problem problem, int id, String locCode, String locType,
										double x, double y, int customerId,
										int demand, boolean trainPossible, int serviceTime) {
		// truckPossible is derived here, not read: with body capacity 10, demand 12 gives false
		// and demand 10 gives true. This needs bodyCapacity loaded first.
		return new Location(problem, id, customerId, -1, Const.CUSTOMER, locCode, locType,
							x, y, serviceTime, demand, demand <= problem.bodyCapacity, trainPossible);
	}

	/**
	 * Instantiate a depot node.
	 * @param problem set of parameters used by the location
	 * @param id location's id in representation of the problem
	 */
	public static Location newDepot(Problem problem, int id, String locCode, String locType,
										double x, double y) {
		// Depots have no service time and no demand and allow both trucks and trains; both
		// secondary ids are -1.
		return new Location(problem, id, -1, -1, Const.DEPOT, locCode, locType,
							x, y, 0, 0, true, true); // depot's service time is 0
	}
	
	/**
	 * Instantiate a swap location node.
	 * @param problem set of parameters used by the location
	 * @param id location's id in representation of the problem
	 * @param swapLocationId swap_location's id in Problem::swapLocations[] array
	 * @param serviceTime service time in seconds
	 */
	public static Location newSwapLocation(Problem problem, int id, String locCode, String locType,
											double x, double y, int swapLocationId, int serviceTime) {
		// Swap locations have zero demand, allow trains but not trucks, and keep the service time
		// read for them.
		return new Location(problem, id, -1, swapLocationId, Const.SWAP_LOCATION, locCode, locType,
							x, y, serviceTime, 0, false, true);
	}
	
	/**
	 * Get the transportation cost to another node
	 * @param node target node
	 * @return cost of traveling from this node to the given one
	 */
	public double getCostTo(Location node, boolean isTrain) { return (isTrain) ? problem.costTrain[id][node.id] : problem.costTruck[id][node.id]; }
	
	/**
	 * Get the distance to another node
	 * @param node target node
	 * @return distance of traveling from this node to the given one
	 */
	public int getDistTo(Location node) { return problem.dist[id][node.id]; }
	
	/**
	 * Get the travel time to another node
	 * @param node target node
	 * @return time of traveling from this node to the given one
	 */
	public int getTimeTo(Location node) { return problem.time[id][node.id]; }
	
	/**
	 * Get the list of customers sorted by transportation cost from this node.
	 * @return the shared sorted array, not a copy
	 */
	public Location[] getCustomersSortedByCost() { return problem.customersSortedByCost[id]; }

	/**
	 * Get the list of customers sorted by traveling time from this node.
	 * @return the shared sorted array, not a copy
	 */
	public Location[] getCustomersSortedByTime() { return problem.customersSortedByTime[id]; }

	/**
	 * Get the list of swap locations sorted by transportation cost from this node.
	 * @return the shared sorted array, not a copy
	 */
	public Location[] getSwapLocationsSortedByCost() { return problem.swapLocationsSortedByCost[id]; }

	/**
	 * Get the list of swap locations sorted by traveling time from this node.
	 * @return the shared sorted array, not a copy
	 */
	public Location[] getSwapLocationsSortedByTime() { return problem.swapLocationsSortedByTime[id]; }
	
	@Override
	public String toString() {
		// Prints the type as its one-character tag and pads the id to three columns; Node relies
		// on the leading word Location to relabel this text.
		return "Location { "
				+String.format("id=%3d", id)
				+String.format(", type=%s", type)
				+String.format(", code='%s'", locCode)
				+" }";
	}
}
