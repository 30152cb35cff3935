/*
 * Models one sub-tour of a parent route as a doubly linked chain: first, then body-1 customers,
 * then a swap marker, then body-2 customers, then last, with the three fixed nodes sharing one
 * location. Every insertion, removal or relocation computes incremental cost, distance, time and
 * demand deltas. The private add* helpers push these into this object, the parent route and, for
 * cost, the solution. updateSwap keeps usesA and usesB in step with which segments hold customers
 * and charges the extra swap cost only while both do. validate recomputes every total by walking
 * the chain and throws on any mismatch, and the node arrays stay cached until a mutation nulls
 * them.
 */
package torvinor.model;

import java.util.Iterator;

import torvinor.Const;

public class SubRoute extends Route {
	/**
	 * Node in the parent route that stands for this sub-route; changeSwapLocation replaces it so
	 * its location matches first, last and swap.
	 */
	public Node routeNode = null;
	
	/**
	 * Swap overhead: the base terms swapCost[PARK]+swapCost[PICKUP], plus swapCost[SWAP] while both
	 * segments hold customers; it is part of cost only while the sub-route is non-empty.
	 */
	public double swapCost;
	/**
	 * Time counterpart of swapCost, built from the same indices of problem.swapTime.
	 */
	public int    swapTime;
	/**
	 * Marker node separating the body-1 segment (before it) from the body-2 segment (after it); it
	 * is never counted in nNodes.
	 */
	public Node   swap;
	
	public boolean invertBody = false;
	
	// aux
	public boolean usesA = false;
	/**
	 * True while the body-1 (A) or body-2 (B) segment holds at least one customer; maintained by
	 * updateSwap and checked against the chain in validate.
	 */
	public boolean usesB = false;

	/**
	 * The super constructor gets isTrain false and the swap node's location, so first and last sit
	 * where the parent visits this sub-route.
	 */
	protected SubRoute(Route parent, Node swapNode, int id){
		super(parent.solution, id, false, swapNode.location);
		this.parent = parent;
		this.routeNode = swapNode;
		
		// first
		first.body = Const.BODY_A;

		// last
		last.body = Const.BODY_B;
		
		// swapping costs
		swapCost = problem.swapCost[Const.PARK] + problem.swapCost[Const.PICKUP];
		// The base swap overhead is only recorded here; add charges it into cost and time when the
		// first customer arrives.
		swapTime = problem.swapTime[Const.PARK] + problem.swapTime[Const.PICKUP];
		
		// swap
		swap = new Node(solution, location, this, Const.ACTION_SWAP);
		swap.body = Const.BODY_B;
		// Splices swap directly after first, so a fresh sub-route reads first, swap, then whatever
		// followed first, with both segments empty.
		swap.prev = first;
		swap.next = first.next;
		swap.prev.next = swap;
		swap.next.prev = swap;
		
	}
	
	protected SubRoute(Route parent, Node swapNode, int id, boolean invertBody){
		this(parent, swapNode, id);
		this.invertBody = invertBody;
	}
	
	@Override
	public void add(Node node) {
		// Appends to the end of the body-1 segment, just before the swap marker.
		add(node, swap.prev);
	}

	public void add(Node node, boolean afterSwap) {
		// Inserts at the end of body 2 (before last) when afterSwap is true, else at the end of
		// body 1.
		add(node, afterSwap?last.prev:swap.prev);
	}

	@Override
	public void add(Node node, Node prev) {
		// The swap marker itself is ignored, so arrays from makeArrayNodes, which contain it, can
		// be fed back through add(Node[]).
		if(node.type == Const.SWAP_LOCATION && node.action == Const.ACTION_SWAP)
			return;
		
		assert prev.route == this : "prev has different route";
		assert node.next == null : "node.next != null";
		assert node.demand <= remainingCapacity(prev.body) : "node demand > subRoute remaining capacity";
		assert node.type == Const.CUSTOMER : "impossible to add node that is not customer";
		
		// Deltas come from the insertion formulas for node between prev and prev.next, computed
		// before relinking so they see the old neighbours.
		addCost(problem.getInsCost(prev, node, prev.next, isTrain));
		addDist(problem.getInsDist(prev, node, prev.next));
		addTime(problem.getInsTime(prev, node, prev.next));
		addDemand(prev.body, node.demand);
		// A customer takes its predecessor's body: after first or a body-1 customer it is body 1,
		// after swap or a body-2 customer it is body 2.
		node.body  = prev.body;
		node.route = this;
		node.prev  = prev;
		node.next  = prev.next;
		prev.next  = node;
		node.next.prev = node;

		
		// On the first customer, updateSwap marks its segment used and the base overhead is
		// charged; e.g. with swapCost[PARK]=2 and swapCost[PICKUP]=3, cost rises by the insertion
		// delta plus 5.
		if(nNodes == 0){  // subRoute was empty, it is the first node
			updateSwap(node);
			addCost(swapCost);
			addTime(swapTime);
			
		}else if((!usesA && node.body == Const.BODY_A) || (!usesB && node.body == Const.BODY_B)){ // subRoute has the first node of any Body
			updateSwap(node);
		}
		
		// update cache
		nodes    = null;
		// Any change to the chain drops the cached arrays so makeArrayNodes rebuilds them.
		allNodes = null;
		nNodes++;
		
		// count truck-only customers
		if(node.trainPossible == false)
			nTruckCostumers++;
	}
	
	@Override
	public void add(Node[] nodes) { //assumes that the nodes in this route respect the pattern A-S-B
		if(nodes == null)
			return;
		// Nodes before the swap marker go to body 1 and every node after it to body 2, each
		// appended at its segment's end, so array order is preserved.
		boolean afterSwap = false;
		for(Node node: nodes){
			if(node.type == Const.SWAP_LOCATION && node.action == Const.ACTION_SWAP)
				afterSwap = true;
			else
				add(node, afterSwap);	
		}
	}
	
	@Override
	public boolean canAdd(Node node, Node prev) {
		// Capacity is checked per body against the parent's remaining capacity, since the parent
		// holds the demand of both bodies.
		if(node.demand > remainingCapacity(prev.body)) return false;
		// Inserting into an empty sub-route also brings in the base swap time.
		int time = problem.getInsTime(prev, node, prev.next) + (nNodes == 0? swapTime:0);
		// Opening an empty segment while the other is used adds swapTime[SWAP]; e.g. prev.body 1 with
		// only B used adds it to the insertion time before comparing with the parent's remaining
		// time.
		time += prev.body == Const.BODY_A && !usesA && usesB ? problem.swapTime[Const.SWAP]:0;
		time += prev.body == Const.BODY_B &&  usesA && !usesB ? problem.swapTime[Const.SWAP]:0;
		if(time > remainingTime()) return false;
		return true;
	}
	
	/**
	 * Sums the change of every edge touching first, last and swap, then replaces those three nodes
	 * and the parent's routeNode, and finally applies the sums.
	 */
	public void changeSwapLocation(Location swapLocation) { // moves first, last and swap nodes to the new location
		double diffCost = 0;
		int    diffDist = 0;
		int    diffTime = 0;
		
		// Edges between two fixed nodes (e.g. first to swap when body 1 is empty) are skipped
		// because both ends move together; each difference swaps the old endpoint's id for
		// swapLocation.id in the cost, distance and time matrices.
		if(first.next.location != first.location){
			//update local and total cost
			diffCost += problem.costTruck[swapLocation.id]   [first.next.id] - problem.costTruck[first.id]   [first.next.id];
			//update local and global dist
			diffDist += problem.dist     [swapLocation.id]   [first.next.id] - problem.dist     [first.id]   [first.next.id];
			//update local and global time
			diffTime += problem.time     [swapLocation.id]   [first.next.id] - problem.time     [first.id]   [first.next.id];
		}
		
		if(last.prev.location != last.location){
			//update local and total cost
			diffCost += problem.costTruck[last.prev.id][swapLocation.id] - problem.costTruck[last.prev.id][last.id];
			//update local and global dist
			diffDist += problem.dist     [last.prev.id][swapLocation.id] - problem.dist     [last.prev.id][last.id];
			//update local and global time
			diffTime += problem.time     [last.prev.id][swapLocation.id] - problem.time     [last.prev.id][last.id];
		}
		
		if(swap != null){
			if(swap.prev.location != swap.location){
				//update local and total cost
				diffCost += problem.costTruck[swap.prev.id][swapLocation.id] - problem.costTruck[swap.prev.id][swap.id];
				//update local and global dist
				diffDist += problem.dist     [swap.prev.id][swapLocation.id] - problem.dist     [swap.prev.id][swap.id];
				//update local and global time
				diffTime += problem.time     [swap.prev.id][swapLocation.id] - problem.time     [swap.prev.id][swap.id];
				
			}
			
			if(swap.next.location != swap.location){
				//update local and total cost
				diffCost += problem.costTruck[swapLocation.id][swap.next.id] - problem.costTruck[swap.id][swap.next.id];
				//update local and global dist
				diffDist += problem.dist     [swapLocation.id][swap.next.id] - problem.dist     [swap.id][swap.next.id];
				//update local and global time
				diffTime += problem.time     [swapLocation.id][swap.next.id] - problem.time     [swap.id][swap.next.id];
			}
		}
		
		Node oldFirst = first;
		Node oldLast  = last;
		Node oldSwap  = swap;
		
		location = swapLocation;
		first = new Node(solution, swapLocation, this, Const.ACTION_FIRST);
		last  = new Node(solution, swapLocation, this, Const.ACTION_LAST);
		swap  = new Node(solution, swapLocation, this, Const.ACTION_SWAP);
		
		//first
		first.body = Const.BODY_A;
		//swap
		swap.body = Const.BODY_B;
		//last
		last.body = Const.BODY_B;
		
		first.next = oldFirst.next;
		oldFirst.next.prev = first;

		last.prev = oldLast.prev;
		oldLast.prev.next = last;

		// Swap is relinked last on purpose: when a segment is empty, the links copied from oldSwap
		// point at the new first or last, and these writes make first.next and last.prev point to
		// the new swap.
		swap.prev = oldSwap.prev;
		swap.next = oldSwap.next;
		oldSwap.prev.next = swap;
		oldSwap.next.prev = swap;
		
		// update routeNode
		Node oldRouteNode = routeNode;
		// The predecessor is read before the old routeNode is removed so the replacement lands in
		// the same position in the parent.
		Node parentPrev = oldRouteNode.prev;
		
		routeNode = new Node(solution, swapLocation, Const.SWAP_ROUTE_NODE);
		routeNode.subRoute = this;
		
		parent.remove(oldRouteNode);
		parent.add(routeNode, parentPrev);
		
		addCost(diffCost);
		addDist(diffDist);
		addTime(diffTime);
		
		// update cache
		nodes    = null;
		allNodes = null;
		
		assert (location == routeNode.location)
			&& (routeNode.location == first.location)
			&& (first.location == last.location);
	}
	
	@Override
	public void clear() {
		Node it;
		Node temp;
		// Unlinks each customer while passing over swap so it can be reused; temp holds the
		// successor because unlinking nulls it.
		for(it = first.next; it != last; it = temp){
			temp = it.next;
			if(it != swap){
				it.route = null;
				it.prev  = null;
				it.next  = null;
			}
		}
		// Subtracting the full totals removes them from the parent (and cost from the solution),
		// including swap overhead already inside cost and time.
		addCost(-cost);
		addDist(-dist);
		addTime(-time);
		first.next = swap;
		swap.prev =  first;
				
		swap.next = last;
		last.prev =  swap;
		// update demand
		parent.demand -= demand;
		parent.demandA-= demandA;
		parent.demandB-= demandB;
		demandB   = 0;
		demandA   = 0;
		demand    = 0;
		cost      = 0;
		dist      = 0;	
		time      = 0;
		nNodes    = 0;	
		
		// Back to the base overhead with swapCost[SWAP] dropped, matching usesA and usesB being reset
		// below.
		swapCost = problem.swapCost[Const.PARK] + problem.swapCost[Const.PICKUP];
		swapTime = problem.swapTime[Const.PARK] + problem.swapTime[Const.PICKUP];
		
		nTruckCostumers = 0;
		usesB = false;
		usesA = false;
	}
	
	@Override
	public void remove(Node node) {
		// if node is a subRoute node
		if(node.type == Const.SWAP_ROUTE_NODE){
			// A routeNode belongs to the parent route, so its removal is delegated there.
			parent.remove(node);
			return;
		}
		
		assert (node != first) && (node != last);
		assert node.type == Const.CUSTOMER : "only customers can be removed with this function";
		assert node.route == this : "Route of node to remove should be this route";
		
		// update cost
		addCost(-problem.getInsCost(node.prev, node, node.next, isTrain));
		addDist(-problem.getInsDist(node.prev, node, node.next));
		addTime(-problem.getInsTime(node.prev, node, node.next));
		addDemand(node.body, -node.demand);
		// remove
		Node prev = node.prev;
		node.body =  Const.ANY_BODY;
		node.route = null;
		node.prev.next = node.next;
		node.next.prev = node.prev;
		node.prev = null;
		node.next = null;
		
		// update cache
		nodes    = null;
		allNodes = null;
		nNodes--;
		
		if(node.trainPossible == false)
			nTruckCostumers--;
		
		// With the last customer gone, updateSwap clears its segment's flag, and the remaining
		// cost and time (now the base swap overhead) are wiped from this sub-route and its parent.
		if(nNodes == 0){
			updateSwap(prev);
			addCost(-cost);
			addTime(-time);
			
		}else if((prev == first && first.next == swap) || (prev == swap && swap.next == last)){ // subRoute has no more first node of some body
			updateSwap(prev);
		}
	}
	
	@Override
	public boolean validate(){
		int    _capacity      = 0;
		int    _demand        = 0; 
		int    _demandA       = 0; 
		int    _demandB       = 0; 
		int    _dist          = 0; 
		int    _distSubRoute  = 0; 
		int    _nNodes        = 0; 
		int    _nTruckCustomers=0; 
		int    _time          = 0; 
		int    _swapTime      = 0;
		double _cost          = 0; 
		double _swapCost      = 0; 
		boolean _usesA	       = false; 
		boolean _usesB         = false; 
		// invertBody is fixed at construction and no node shows it, so the stored value is expected.
		boolean _invertBody    = invertBody; 
		
		// Expected overhead: base terms plus SWAP when both segments are used, compared with
		// the stored fields below.
		_swapTime = problem.swapTime[Const.PARK] + problem.swapTime[Const.PICKUP] + (usesA && usesB ? problem.swapTime[Const.SWAP]:0);
		_swapCost = problem.swapCost[Const.PARK] + problem.swapCost[Const.PICKUP] + (usesA && usesB ? problem.swapCost[Const.SWAP]:0);
		
		// The stored swapTime, not the recomputed one, goes into the expected time, matching how
		// add charges it.
		if(nNodes > 0){
			_time += swapTime;
			_cost += _swapCost;
		}
		
		
		// The iterator yields first through the last customer but not last, so node.next is never
		// null and the edge into last is counted.
		for(Node node: this) {

			if(node == first && node.next != swap) // if has node A
				_usesA = true;
			
			if(node == swap && node.next != last) // if has node B
				_usesB = true;
			
			if(node.type == Const.CUSTOMER && node.body == Const.ANY_BODY)
				throw new IllegalStateException(String.format(
						"Error in SubRoute: node.body is invalid: %d", node.body));
			
			// Bodies must be constant within a segment; swap is exempt since it has body 2 while
			// its predecessor may be body 1.
			if(node.prev != null && node != swap && node.prev.body != node.body)
				throw new IllegalStateException(String.format(
						"Error in SubRoute: node.body is different than node.prev.body: %d vs %d", node.body, node.prev.body));
			
			if(node.route != this)
				throw new IllegalStateException(String.format(
						"Error in SubRoute: node.route is invalid: %d != %d", node.route.id, this.id));
			
			// update demand 
			_demand += node.demand;
			_demandA+= node.body == Const.BODY_A ? node.demand: 0;
			_demandB+= node.body == Const.BODY_B ? node.demand: 0;
			// update distance
			_dist += node.getDistTo(node.next);
			// count nodes
			_nNodes += node.type == Const.CUSTOMER ? 1:0;
			// update time
			// Only customers are serviced here, as in add: the swap location's service is charged
			// once, on the parent's routeNode.
			_time += node.getTimeTo(node.next) + (node.type == Const.CUSTOMER ? node.serviceTime : 0);
			// update cost
			_cost += node.getCostTo(node.next, isTrain) + (node.type == Const.CUSTOMER ? node.serviceTime * problem.truckCostPerSecond : 0);
			
			_nTruckCustomers += node.trainPossible == false ? 1:0;
		}
	
		if(_capacity != capacity)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: capacity is invalid: %d != %d", _capacity, capacity));
		
		if(_demand != demand)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: demand is invalid: %d != %d", _demand, demand));
		
		if(_demandA != demandA)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: demandA is invalid: %d != %d", _demandA, demandA));
		
		if(_demandB != demandB)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: demandB is invalid: %d != %d", _demandB, demandB));
		
		if(_dist != dist)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: dist is invalid: %d != %d", _dist, dist));
		
		if(_distSubRoute != distSubRoute)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: distSubRoute is invalid: %d != %d", _distSubRoute, distSubRoute));
		
		if(_nNodes != nNodes)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: nNodes is invalid: %d != %d", _nNodes, nNodes));
		
		if(_nTruckCustomers != nTruckCostumers)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: nTruckNodes is invalid: %d != %d", _nTruckCustomers, nTruckCostumers));
		
		if(_swapTime != swapTime)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: swapTime is invalid: %d != %d", _swapTime, swapTime));
		
		if(_time != time)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: time is invalid: %d != %d", _time, time));
		
		// Doubles are compared with the EPS tolerance because incremental updates accumulate
		// rounding error.
		if(Math.abs(_cost - cost) > Const.EPS)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: cost is invalid: %.2f != %.2f", _cost, cost));
		
		if(Math.abs(_swapCost - swapCost) > Const.EPS)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: swapCost is invalid: %.2f != %.2f", _swapCost, swapCost));
		
		if(isTrain != false)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: isTrain is invalid; it should be false"));
		
		if(_usesA != usesA)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: usesA is invalid; it should be %s", _usesA));
		
		if(_usesB != usesB)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: usesB is invalid; it should be %s", _usesB));
		
		if(_invertBody != invertBody)
			throw new IllegalStateException(String.format(
					"Error in SubRoute: invertBody is invalid; it should be %s", _invertBody));
		
		return true;
	}
	
	/**
	 * Cost flows up to the parent and the solution; dist goes to the parent's distSubRoute, and
	 * time only to the parent.
	 */
	private void addCost(double deltaCost) {
		cost += deltaCost;
		parent.cost += deltaCost;
		solution.cost += deltaCost;
	}
	
	private void addDist(double deltaDist) {
		dist += deltaDist;
		parent.distSubRoute += deltaDist;
	}
	
	private void addTime(double deltaTime) {
		time += deltaTime;
		parent.time += deltaTime;
		// Parent time must stay within operating time, so callers check canAdd before adding.
		assert (parent.time <= problem.operatingTime) : "Should not exceed operation time!";
		assert time >= 0;
	}
	
	/**
	 * Demand is split by body; body 0 or any other value throws.
	 */
	private void addDemand(int body, int deltaDemand){
		demand += deltaDemand;
		parent.demand += deltaDemand;
		switch(body){
		case Const.BODY_A:
			demandA += deltaDemand;
			parent.demandA += deltaDemand;
			break;
		case Const.BODY_B:
			demandB += deltaDemand;
			parent.demandB += deltaDemand;
			break;
		default:throw new IllegalArgumentException("previous node must specify a body (either 'A' or 'B')");
		}
	}
	
	/**
	 * Receives a newly added customer or, on removal, the node before the removed one. A flag is
	 * set when its segment gains a first customer and cleared only when node is that segment's
	 * opening boundary (first or swap) and the segment is empty. swapCost[SWAP] and swapTime[SWAP]
	 * are charged or refunded exactly when this toggles the both-used state.
	 */
	private void updateSwap(Node node) {
		if(node.body == Const.BODY_A){
			if(usesA == false){ // subRoute became used for the first time
				usesA = true;
				if(usesB  == true){ // first time swapping
					swapCost += problem.swapCost[Const.SWAP];
					swapTime += problem.swapTime[Const.SWAP];
					addCost(problem.swapCost[Const.SWAP]);
					addTime(problem.swapTime[Const.SWAP]);
				}
			}else if(node == first && first.next == swap) { //subRoute use is closing and has no node for body A
				usesA = false;
				if(usesB  == true) {
					swapCost -= problem.swapCost[Const.SWAP]; // undo first time swapping
					swapTime -= problem.swapTime[Const.SWAP];
					addCost(-problem.swapCost[Const.SWAP]);
					addTime(-problem.swapTime[Const.SWAP]);
				}
			}
		}else{
			assert node.body == Const.BODY_B : "invalid swap body inside subRoute";
			if(usesB == false){ // subRoute became used for the first time
				usesB = true;
				if(usesA  == true){ // first time swapping
					swapCost += problem.swapCost[Const.SWAP];
					swapTime += problem.swapTime[Const.SWAP];
					addCost(problem.swapCost[Const.SWAP]);
					addTime(problem.swapTime[Const.SWAP]);
				}
			}else if(node == swap && swap.next == last){ //subRoute use is closing and has no node for body B
				usesB = false;
				if(usesA  == true) {
					swapCost -= problem.swapCost[Const.SWAP]; // undo first time swapping
					swapTime -= problem.swapTime[Const.SWAP];
					addCost(-problem.swapCost[Const.SWAP]);
					addTime(-problem.swapTime[Const.SWAP]);
				}
			}
		}
	}
	
	@Override
	public boolean canConvertToTrain(){
		return false;
	}
	
	@Override
	public boolean canConvertToTruck(){
		return false;
	}
	
	@Override
	public void convertToTruck(){
		throw new IllegalStateException("This method should never be called.");
	}
	
	@Override
	public void convertToTrain(){
		throw new IllegalStateException("This method should never be called.");
	}
	
	@Override
	public boolean isEmpty(){
		return nNodes == 0;
	}
	
	public boolean isFirstEmpty(){
		// Body 1 is empty when swap directly follows first; isSecondEmpty applies the same test to
		// swap and last.
		return first.next == swap;
	}
	
	public boolean isSecondEmpty(){
		return swap.next == last;
	}
	
	@Override
	public Iterator<Node> iterator() {
		return new Iterator<Node>() {
			// Starts at first and stops before last, so a walk yields first, body-1 customers,
			// swap and body-2 customers.
			private Node it = first;

			@Override
			public boolean hasNext() {
				return it != last;
			}

			@Override
			public Node next() {
				Node temp = it;
				it = it.next;
				return temp;
			}

			@Override
			public void remove() {
				// Removal is not performed; the call only prints a message.
				System.err.println("Remove not supported in SubRoute.iterator().");
			}
		};
	}
		
	@Override
	public Node[] makeArrayNodes() {
		if(isEmpty()){
			nodes = null;
			allNodes = null;
			return null;
		}
		
		if(nodes == null) {
			// Sized for all customers plus the swap marker, which the loop includes between the
			// segments; e.g. 3 customers give 4 entries. nodes and allNodes share one array,
			// reused until a mutation clears it.
			allNodes = nodes = new Node[nNodes + (swap!=null?1:0)];
			int i=0;
			for(Node node = first.next; node != last; node = node.next)
				nodes[i++] = node;
		}
		return nodes;
	}
	
	@Override
	public Node[] makeArrayAllNodes() {
		return makeArrayNodes();
	}
		
	@Override
	public int remainingCapacity() {
		// The larger of the two bodies' remaining capacities, both read from the parent.
		return Math.max(remainingCapacity(Const.BODY_A), remainingCapacity(Const.BODY_B));
	}
	
	@Override
	public int remainingCapacity(int body) {
		return parent.remainingCapacity(body);
	}
	
	@Override
	public int remainingTime(){
		return parent.remainingTime();
	}
	
	@Override
	public String toString() {
		String str = "";
		// id is shown one-based.
		str += String.format("SubRoute %02d ", id+1)
				+ String.format("{ size=%2d",   nNodes )
				+ String.format(", capacity=%4d",   capacity)
				+ String.format(", demand=%4d", demand  )
				+ String.format(", ---------"                  )
				+ String.format(", cost=%.2f",  cost    )
				+ String.format(", time=%d",    time    )
				+ String.format(", demandA=%4d", demandA)
				+ String.format(", demandB=%4d", demandB);
		str += " }";
		return str;
	}
}
