/*
 * Places a location into a solution as a route element. It copies the location's data through
 * Location, keeps the original in location, and adds route membership. prev and next form a doubly
 * linked route list, and action records which route event the node marks.
 */
package torvinor.model;

import torvinor.Const;

public class Node extends Location {
	
	// all nodes
	public Solution solution;
	public final Location location;
	public Node prev = null; // previous node in route
	public Node next = null; // next node in route
	public Route route = null; // current route
	public SubRoute subRoute = null; // current sub-route
	/**
	 * ACTION_LOAD for clones, the given code for action nodes, and -1 for route-swap nodes.
	 */
	public final int action;
	
	public int body = Const.ANY_BODY;
	
	public boolean isMaster;
	private long itBeforeChange = -1;
	
	
	/**
	 * Will instantiate a clone node.
	 * @param solution affected solution
	 * @param location fixed location
	 */
	Node(Solution solution, Location location) {
		super(location);
		this.solution = solution;
		this.location = location;
		this.action = Const.ACTION_LOAD;
		
	}

	
	/**
	 * Instantiate an action node when the action in question has no one-to-one associated
	 * physical location.
	 * @param solution affected solution
	 * @param location fixed location
	 * @param route route the node belongs to
	 * @param action associated action (see ACTION_FIRST, ...)
	 */
	Node(Solution solution, Location location, Route route, int action) {
		super(location);
		this.solution = solution;
		this.location = location;
		this.route = route;
		this.action = action;
	}
	
	/**
	 * Instantiate a route-swap node.
	 * @param solution affected solution
	 * @param location fixed location
	 * @param type type given to the node
	 */
	Node(Solution solution, Location location, char type) {
		// Uses the full constructor so the given type replaces the location's own. Trucks are
		// forced off and trains allowed, and serviceCost is recomputed from the service time.
		super(location.problem, location.id, location.customerId, location.swapLocationId, type,
				location.locCode, location.locType, location.x, location.y, location.serviceTime,
				location.demand, false, true);
		this.solution = solution;
		this.location = location;
		this.action = -1;
	}
	
	public void setMaster() { this.isMaster = true; }
	
	public long getItBeforeChange() { return itBeforeChange; }
	
	public void setItBeforeChange(long itBeforeChange) { this.itBeforeChange = itBeforeChange; }
	
	@Override
	public String toString() {
		String strAction = "";
		switch (action) {
		case Const.ACTION_FIRST:
			strAction += " FIRST"; break;
		case Const.ACTION_SWAP:
			strAction += " SWAP";  break;
		case Const.ACTION_LAST:
			strAction += " LAST"; break;
		}
		// Example: an ACTION_SWAP node prints as "Node SWAP { ... }"; load and -1 actions get no
		// label.
		return super.toString().replace("Location", "Node"+strAction);
	}
	
}
