/*
 * Keeps one vehicle route as a doubly linked chain of nodes between two fixed end nodes. It
 * updates the route's totals (cost, demand, distance, time, node and truck-only counts) on every
 * insert and removal, so callers never rescan the chain, and every cost change is mirrored into
 * the owning solution's cost through addCost. A route is either a truck or a train, which adds one
 * body of capacity plus the trailer's usage and per-meter costs; inserts and removals convert
 * between the two when demand or sub-routes require it. Sub-routes hang off swap nodes of type 'R'
 * and are also registered in the solution's sub-route list, where each sub-route's id equals its
 * index. validate recomputes everything from the chain to check the running totals.
 */
package torvinor.model;

import java.util.ArrayList;
import java.util.Iterator;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

import torvinor.Const;

public class Route implements Iterable<Node> {

    public final Problem problem;
    public final Solution solution;

    public int id;
    public Location location;
    public Route parent = null;

    /**
     * End nodes at the route's location; real nodes always lie strictly between them, so
     * first.next == last means the route is empty.
     */
    public Node first, last;
    public ArrayList<SubRoute> subRoutes = new ArrayList<>();

    public int capacity = 0;
    public int demand = 0;
    /**
     * Load carried in body 1 and body 2 of a train, each checked against problem.bodyCapacity by
     * remainingCapacity(int) and validate.
     */
    public int demandA = 0;
    public int demandB = 0;
    /**
     * Includes fixedCost only while the route has at least one node; it is changed only through
     * addCost, so solution.cost stays in step.
     */
    public double cost = 0;
    public double fixedCost = 0;
    public int dist = 0;
    public int distSubRoute = 0;
    public int time = 0;
    public boolean isTrain;
    public int nNodes = 0;
    /**
     * Number of nodes whose trainPossible is false; while it is non-zero the route cannot become a
     * train.
     */
    public int nTruckCostumers = 0;
    
    /**
     * Cached arrays built by makeArrayNodes and makeArrayAllNodes; every add, remove and clear
     * resets them to null.
     */
    protected Node[] nodes = null;
    protected Node[] allNodes = null;

    private Node master = null;
    public int modCounter = 0;
    public int insertCheck = -1;

    // constructor

    protected Route(Solution solution, int id, boolean isTrain) {

        this(solution, id, isTrain, solution.problem.depot);
    }

    protected Route(Solution solution, int id, boolean isTrain, Location location) {

        this.problem = solution.problem;
        this.solution = solution;

        this.id = id;
        this.isTrain = isTrain;
        this.location = location;

        // Capacity and fixed cost are set only for routes based at the depot; a route started
        // elsewhere keeps both at zero.
        if (location == problem.depot) {
            this.capacity = problem.bodyCapacity * (isTrain ? 2 : 1);
            this.fixedCost = problem.truckCostPerUsage + (isTrain ? problem.trailerCostPerUsage : 0);
        }

        this.first = new Node(solution, location, this, Const.ACTION_FIRST);
        this.last = new Node(solution, location, this, Const.ACTION_LAST);

        first.next = last;
        last.prev = first;
    }

    // methods

    public void add(Node node) {

        add(node, last.prev);
    }

    public void add(Node node, Node prev) {

        assert (prev != null) : "prev cannot be null";
        assert (prev.route == this || prev.route.parent == this) : "prev has a different route";
        assert (node.next == null) : "node.next should be null";

        // An over-capacity insert is allowed only when canAdd approved it, which means converting
        // to a train gives enough room; convertToTrain then adds a body of capacity and charges
        // the trailer for the distance already driven.
        if (node.demand > remainingCapacity()) {

            assert canAdd(node, prev) : "cannot add node with demand higher than current capacity";
            convertToTrain();
        }

        // The insertion cost is computed against prev and prev.next before relinking, because it
        // depends on the current neighbours.
        addCost(problem.getInsCost(prev, node, prev.next, isTrain));

        // The first node into an empty route brings the vehicle's fixed cost; remove takes it back
        // when the last node leaves.
        if (nNodes == 0) addCost(fixedCost);

        demand += node.demand;
        dist += problem.getInsDist(prev, node, prev.next);
        time += problem.getInsTime(prev, node, prev.next);

        assert time <= problem.operatingTime;

        node.body = Const.ANY_BODY;
        node.route = this;
        node.prev = prev;
        node.next = prev.next;
        node.next.prev = node;

        prev.next = node;

        nodes = null;
        allNodes = null;

        nNodes++;

        if (!node.trainPossible) nTruckCostumers++;

        // A swap node that already carries a sub-route brings that sub-route's cost, demand and
        // time into this route's totals; remove subtracts the same amounts.
        if (node.type == Const.SWAP_ROUTE_NODE && node.subRoute != null) {

            addCost(node.subRoute.cost);

            demand += node.subRoute.demand;
            demandA += node.subRoute.demandA;
            demandB += node.subRoute.demandB;
            time += node.subRoute.time;
        }
    }

    /**
     * Builds a route from a flat node sequence. Null and 'D' entries are skipped; an 'S' node with
     * ACTION_FIRST opens a sub-route at its location, ACTION_SWAP marks that later nodes come after
     * the swap, and ACTION_LAST closes the sub-route. Nodes outside an open sub-route go to the end
     * of this route and the rest go to the open sub-route. An 'S' node with ACTION_SWAP or
     * ACTION_LAST and no open sub-route, or with any other action, throws IllegalStateException.
     */
    public void add(Node[] nodes) {

        if (nodes == null) return;

        SubRoute subRoute = null;
        boolean afterSwap = false;

        for (Node node : nodes) {

            if (node != null && node.type != Const.DEPOT) {

                if (node.type == Const.SWAP_LOCATION) {

                    if (node.action == Const.ACTION_FIRST) {

                        subRoute = newSubRoute(node.location);

                    } else if (node.action == Const.ACTION_SWAP && subRoute != null) {

                        afterSwap = true;

                    } else if (node.action == Const.ACTION_LAST && subRoute != null) {

                        subRoute = null;
                        afterSwap = false;

                    } else throw new IllegalStateException("invalid action for swap_location node: action = " + node.action);

                } else if (subRoute == null) {

                    add(node);

                } else subRoute.add(node, afterSwap);
            }
        }
    }

    /**
     * Attaches an existing sub-route after prev, turning this route into a train first; the route
     * must already be a train or have no truck-only nodes. The sub-route's old swap node is reused
     * when present, and the sub-route's id becomes its index in solution.subRoutes.
     */
    public void addSubRoute(SubRoute subRoute, Node prev) {

        assert this.isTrain || canConvertToTrain();

        if (!this.isTrain) convertToTrain();

        Node swapNode = subRoute.routeNode != null ? subRoute.routeNode : new Node(this.solution, subRoute.location, Const.SWAP_ROUTE_NODE);

        // The sub-route link is set after this insert, so add() sees a swap node without a
        // sub-route unless a reused node already carries one.
        this.add(swapNode, prev);

        swapNode.subRoute = subRoute;

        subRoute.routeNode = swapNode;
        subRoute.id = solution.subRoutes.size();

        subRoutes.add(subRoute);
        solution.subRoutes.add(subRoute);
    }

    public boolean canAdd(Node node) {

        return canAdd(node, last.prev);
    }

    public boolean canAdd(Node node, Node prev) {

        // For a swap node, the sub-route's demand must fit in two bodies minus the current demand,
        // and the sub-route's time plus the insertion time must fit in the remaining time.
        if (node.type == Const.SWAP_ROUTE_NODE) {

            // it is not a train and cannot be converted to a train
            if (!isTrain && !canConvertToTrain()) return false;

            // it won't accept the new demand
            if (node.subRoute.demand > (2 * problem.bodyCapacity - demand)) return false;

            // it doesn't respect the time limit

            if (node.subRoute.time + problem.getInsTime(prev, node, prev.next) > remainingTime()) return false;

        } else {

            // A train cannot visit truck-only nodes.
            if (this.isTrain && !node.trainPossible) return false;

            // Example: bodyCapacity 100 and a truck route with demand 70 give a remaining capacity
            // of 30. A node with demand 50 then fits only if the route has no truck-only nodes and
            // the node is train-possible; it also needs 50 <= 30 + 100, which holds.
            if (node.demand > remainingCapacity()) { // it doesn't have enough capacity

                if (!canConvertToTrain()) return false; // it cannot be converted to a train

                if (!node.trainPossible) return false; // it cannot be serviced by train

                // it will still not have enough capacity even if converted

                if (node.demand > remainingCapacity() + problem.bodyCapacity) return false;
            }

            //it doesn't respect the time limit
            if (problem.getInsTime(prev, node, prev.next) > remainingTime()) return false;
        }

        return true;
    }

    public void clear() {

        // Sub-routes are removed from the end of the list backwards because removeSubRoute deletes
        // entries, which would shift later indices in a forward loop.
        for (int i = subRoutes.size() - 1; i >= 0; i--) {

            removeSubRoute(subRoutes.get(i));
        }

        // Detaches every node so none keeps a link to this route.
        Node it = first.next;

        while (it != last) {

            Node temp = it.next;

            it.prev = null;
            it.next = null;
            it.route = null;

            it = temp;
        }

        first.next = last;
        last.prev = first;

        // Subtracts the whole route cost from the solution before cost is zeroed below.
        addCost(-cost);

        // fixedCost is rebuilt from isTrain, which may have changed while the sub-routes were
        // being removed; as the constructor gives none to a route based away from the depot, such
        // a route keeps the one it has.
        if (location == problem.depot) fixedCost = problem.truckCostPerUsage + (isTrain ? problem.trailerCostPerUsage : 0);
        nodes = null;
        allNodes = null;
        cost = 0;
        demandB = 0;
        demandA = 0;
        demand = 0;
        distSubRoute = 0;
        dist = 0;
        time = 0;
        nTruckCostumers = 0;
        nNodes = 0;
    }

    public boolean isSubRoute() {

        return (this instanceof SubRoute);
    }

    public SubRoute newSubRoute(Location swapLocation) {

        return newSubRoute(swapLocation, last.prev, last);
    }

    /**
     * Moves the nodes strictly between begin and end into a new sub-route, entered through a new
     * 'R' swap node placed right after begin. With begin = last.prev and end = last, as in the
     * one-argument form, nothing moves and an empty sub-route is appended. The assertion accepts a
     * route that is already a train, has no truck-only nodes, spans the whole route, or has its
     * single truck-only node at the start of the range.
     */
    public SubRoute newSubRoute(Location swapLocation, Node begin, Node end) {

        assert isTrain || canConvertToTrain() || (begin == first && end == last) || (nTruckCostumers == 1 && !begin.next.trainPossible);

        ArrayList<Node> nodes = new ArrayList<>();
        Node next;

        for (Node node = begin.next; node != end; node = next) {

            next = node.next;

            // Nodes are collected in their original order so they are re-added to the sub-route in
            // the same sequence.
            this.remove(node);
            nodes.add(node);
        }

        Node swapNode = new Node(solution, swapLocation, Const.SWAP_ROUTE_NODE);

        this.add(swapNode, begin);

        // The new sub-route's id is its index in solution.subRoutes, which the swap-with-last
        // removal in removeSubRoute depends on.
        SubRoute subRoute = new SubRoute(this, swapNode, solution.subRoutes.size());

        this.subRoutes.add(subRoute);
        solution.subRoutes.add(subRoute);

        swapNode.subRoute = subRoute;

        for (Node n : nodes) {

            subRoute.add(n);
        }

        // Converting last lets the removals above first drop any truck-only node, which the
        // precondition of convertToTrain requires.
        if (!this.isTrain) convertToTrain();

        return subRoute;
    }

    public void remove(Node node) {

        assert (node != first) : "the first node cannot be removed";
        assert (node != last) : "the last node cannot be removed";
        assert (node.type != Const.DEPOT) : "the depot node cannot be removed";
        assert (node.route == this) : "trying to remove node that belongs to another route";

        // The removal cost uses the current neighbours, so it must be taken before the node is
        // unlinked below.
        addCost(-problem.getInsCost(node.prev, node, node.next, isTrain));

        if (nNodes == 1) addCost(-fixedCost);

        dist -= problem.getInsDist(node.prev, node, node.next);
        time -= problem.getInsTime(node.prev, node, node.next);

        node.body = Const.ANY_BODY;
        node.route = null;
        node.prev.next = node.next;
        node.next.prev = node.prev;
        node.prev = null;
        node.next = null;

        if (node.type == Const.CUSTOMER) demand -= node.demand;

        nodes = null;
        allNodes = null;

        nNodes--;

        if (!node.trainPossible) nTruckCostumers--;

        // A train that now fits in one body and has no sub-routes drops its trailer, which refunds
        // the trailer cost.
        if (canConvertToTruck()) convertToTruck();

        if (node.type == Const.SWAP_ROUTE_NODE && node.subRoute != null) {

            addCost(-node.subRoute.cost);

            demand -= node.subRoute.demand;
            demandA -= node.subRoute.demandA;
            demandB -= node.subRoute.demandB;
            time -= node.subRoute.time;
        }
    }

    public void removeSubRoute(SubRoute subRoute) {

        assert (subRoute.parent == this);
        assert (subRoutes.size() > 0);

        subRoute.clear();
        subRoutes.remove(subRoute);

        // Removes the entry from solution.subRoutes by moving the last entry into the freed slot,
        // where it takes over the freed id, so every id stays equal to its index. Example:
        // removing s0 from [s0, s1, s2] sets s2.id = 0 and leaves [s2, s1].
        solution.subRoutes.get(solution.subRoutes.size() - 1).id = subRoute.id;
        solution.subRoutes.set(subRoute.id, solution.subRoutes.get(solution.subRoutes.size() - 1));
        solution.subRoutes.remove(solution.subRoutes.size() - 1);

        assert time >= 0;

        // The entry is taken out of subRoutes before the swap node is removed, so the truck check
        // inside remove can succeed when no other sub-routes remain.
        remove(subRoute.routeNode);

        if (canConvertToTruck()) convertToTruck();
    }

    /**
     * A route becomes a train only with no truck-only nodes; canConvertToTruck allows the reverse
     * only when demand fits one body and no sub-routes remain.
     */
    public boolean canConvertToTrain() {

        return (!isTrain && nTruckCostumers == 0);
    }

    public boolean canConvertToTruck() {

        return (isTrain && demand <= problem.bodyCapacity && subRoutes.size() == 0);
    }

    public void convertToTrain() {

        assert canConvertToTrain() : "this route cannot be converted to a train route";

        capacity += problem.bodyCapacity;
        fixedCost += problem.trailerCostPerUsage;

        // An empty route only adjusts fixedCost; a route in use is charged now for the trailer's
        // usage and for every meter already driven. Example: dist 1000, trailerCostPerMeter 0.02
        // and trailerCostPerUsage 50 add 70 to cost.
        if (nNodes > 0) addCost(problem.trailerCostPerUsage + dist * problem.trailerCostPerMeter);

        isTrain = true;
    }

    public void convertToTruck() {

        assert canConvertToTruck() : "this route cannot be converted to a truck route";

        capacity -= problem.bodyCapacity;
        fixedCost -= problem.trailerCostPerUsage;

        // The exact reverse of the charge in convertToTrain, using the current dist.
        if (nNodes > 0) addCost(-(problem.trailerCostPerUsage + dist * problem.trailerCostPerMeter));

        isTrain = false;
    }

    /**
     * Does nothing when the route is already in the requested mode; otherwise the assertion of the
     * chosen conversion applies.
     */
    public void setTrain(boolean train) {

        if (isTrain == train) return;

        if (!train) convertToTruck();
        else convertToTrain();
    }

    public boolean isEmpty() {

        return nNodes == 0;
    }

    /**
     * Returns the cached array of real nodes in route order and builds it only after an edit has
     * cleared it, so callers share the same array. Returns null for an empty route.
     */
    public Node[] makeArrayNodes() {

        if (size() == 0) {

            nodes = null;
            return null;
        }

        if (nodes == null) {

            nodes = new Node[nNodes];

            int i = 0;

            for (Node node = first.next; node != last; node = node.next) {

                nodes[i++] = node;
            }
        }

        return nodes;
    }

    /**
     * Always rebuilds the flat array in deep-iteration order, skipping 'D' nodes; each sub-route
     * reserves room for its own nodes plus its two end nodes.
     */
    public Node[] makeArrayAllNodes() {

        if (size() == 0) {

            allNodes = null;
            return null;
        }

        int size = nNodes;

        for (SubRoute subRoute : subRoutes) size += subRoute.size() + 2;

        allNodes = new Node[size];

        int i = 0;

        for (Iterator<Node> it = this.deepIterator(); it.hasNext(); ) {

            Node node = it.next();

            if (node.type == Const.DEPOT) continue;

            allNodes[i++] = node;
        }

        return allNodes;
    }

    @Override
    public Iterator<Node> iterator() {

        // Returns the current node and advances. Iteration ends at the node whose next is null,
        // and that node is not returned, so every returned node has a successor for validate's
        // edge sums.
        return new Iterator<Node>() {

            private Node it = first;

            @Override
            public boolean hasNext() {

                return it.next != null;
            }

            @Override
            public Node next() {

                Node current = it;

                it = it.next;

                return current;
            }

            @Override
            public void remove() {

                throw new NotImplementedException();
            }
        };
    }

    /**
     * Walks this route and descends into sub-routes: an 'R' node is replaced by its sub-route's
     * first node, and at a sub-route's last node the walk resumes after that sub-route's swap
     * node. Unlike iterator, it returns both end nodes of this route.
     */
    public Iterator<Node> deepIterator() {

        return new Iterator<Node>() {

            private Node it = first;

            @Override
            public boolean hasNext() {

                return it != null;
            }

            @Override
            public Node next() {

                Node current = it;

                if (current.type == Const.SWAP_ROUTE_NODE) current = current.subRoute.first;

                // at the end of a sub-route, continue after its node in the parent route
                if (current.type == Const.SWAP_LOCATION && current == it.route.last) it = ((SubRoute) current.route).routeNode.next;

                else it = current.next;

                return current;
            }

            @Override
            public void remove() {

                throw new NotImplementedException();
            }
        };
    }

    public int remainingCapacity() {

        return capacity - demand;
    }

    /**
     * Body 1 and body 2 are limited both by the total spare capacity and by their own body's load.
     * Example: capacity 200, demand 150, bodyCapacity 100 and demandA 80 give min(50, 20) = 20 for
     * body 1. Any other body value falls back to the total.
     */
    public int remainingCapacity(int body) {

        switch (body) {

            case Const.BODY_A:
                assert isTrain || canConvertToTrain() : "checking body capacity in truck route";
                return Math.min(capacity - demand, problem.bodyCapacity - demandA);
            case Const.BODY_B:
                assert isTrain || canConvertToTrain() : "checking body capacity in truck route";
                return Math.min(capacity - demand, problem.bodyCapacity - demandB);
            default:
                return remainingCapacity();
        }
    }

    public int remainingTime() {

        return problem.operatingTime - time;
    }

    public int size() {

        return nNodes;
    }

    /**
     * Recomputes capacity, demand, distance, time, cost and counts by walking the route and
     * compares them with the stored fields. It throws IllegalStateException at the first mismatch
     * or broken limit, and returns false only when a sub-route's validate does.
     */
    public boolean validate() {

        int _capacity = 0;
        int _demand = 0;
        int _demandA = 0;
        int _demandB = 0;
        int _dist = 0;
        int _distSubRoute = 0;
        int _nNodes = 0;
        int _nTruckCustomers = 0;
        int _time = 0;
        int _swapTime = 0;
        double _cost = 0;
        double _swapCost = 0;

        _capacity = problem.bodyCapacity * (isTrain ? 2 : 1);

        // The expected cost includes the fixed usage cost only for a non-empty route, matching add
        // and remove.
        _cost = nNodes > 0 ? problem.truckCostPerUsage + (isTrain ? problem.trailerCostPerUsage : 0) : 0;

        for (Node node : this) {

            _demand += node.demand;
            _dist += node.getDistTo(node.next);
            // End nodes of type 'D' are not counted as route nodes.
            _nNodes += node.type != Const.DEPOT ? 1 : 0;
            _nTruckCustomers += !node.trainPossible ? 1 : 0;
            _time += node.getTimeTo(node.next) + node.serviceTime;
            // Service time is charged at the truck rate per second on top of the travel cost.
            _cost += node.getCostTo(node.next, isTrain) + node.serviceTime * problem.truckCostPerSecond;

            if (node.type == Const.SWAP_ROUTE_NODE) {

                SubRoute subRoute = node.subRoute;

                if (!subRoute.validate()) return false;

                _demand += subRoute.demand;
                _demandA += subRoute.demandA;
                _demandB += subRoute.demandB;
                _distSubRoute += subRoute.dist;
                _time += subRoute.time;
                _swapTime += subRoute.swapTime;
                _cost += subRoute.cost;
                _swapCost += subRoute.swapCost;
            }

            if (node.type == Const.SWAP_LOCATION) throw new IllegalStateException(String.format("Error in Route: swap location outside the subRoute"));

            if (node.route != this) throw new IllegalStateException(String.format("Error in Route: node %d does not belong to its current route", node.id));
        }

        // Since isTrain is part of the OR, the check below fails only for a truck route whose
        // demand exceeds one body or that still owns sub-routes.
        boolean _isTrain = isTrain || demand > problem.bodyCapacity || subRoutes.size() > 0;

        if (_capacity != capacity) throw new IllegalStateException(String.format("Error in Route: capacity is invalid: %d != %d", _capacity, capacity));

        if (_demand != demand) throw new IllegalStateException(String.format("Error in Route: demand is invalid: %d != %d", _demand, demand));

        if (_demandA != demandA) throw new IllegalStateException(String.format("Error in Route: demandA is invalid: %d != %d", _demandA, demandA));

        if (_demandB != demandB) throw new IllegalStateException(String.format("Error in Route: demandB is invalid: %d != %d", _demandB, demandB));

        if (_dist != dist) throw new IllegalStateException(String.format("Error in Route: dist is invalid: %d != %d", _dist, dist));

        if (_distSubRoute != distSubRoute) throw new IllegalStateException(String.format("Error in Route: distSubRoute is invalid: %d != %d", _distSubRoute, distSubRoute));

        if (_nNodes != nNodes) throw new IllegalStateException(String.format("Error in Route: nNodes is invalid: %d != %d", _nNodes, nNodes));

        if (_nTruckCustomers != nTruckCostumers) throw new IllegalStateException(String.format("Error in Route: nTruckNodes is invalid: %d != %d", _nTruckCustomers, nTruckCostumers));

        if (_isTrain != isTrain) throw new IllegalStateException(String.format("Error in Route: isTrain is invalid: %s != %s", _isTrain, isTrain));

        if (_time != time) throw new IllegalStateException(String.format("Error in Route: time is invalid: %d != %d", _time, time));

        // Cost is a double built from many increments, so a small tolerance is allowed.
        if (Math.abs(_cost - cost) > Const.EPS) throw new IllegalStateException(String.format("Error in Route: cost is invalid: %.2f != %.2f", _cost, cost));

        if (demand > capacity) throw new IllegalStateException(String.format("Error in Route: demand is greater than capacity: %d > %d", demand, capacity));

        if (demandA > problem.bodyCapacity) throw new IllegalStateException(String.format("Error in Route: demandA is greater than body capacity: %d > %d", demandA, problem.bodyCapacity));

        if (demandB > problem.bodyCapacity) throw new IllegalStateException(String.format("Error in Route: demandB is greater than body capacity: %d > %d", demandB, problem.bodyCapacity));

        if (time > problem.operatingTime) throw new IllegalStateException(String.format("Error in Route: time is greater than working day: %d > %d", time, problem.operatingTime));

        return true;
    }

    /**
     * The only path that changes cost, keeping the route and solution totals in step.
     */
    private void addCost(double deltaCost) {

        cost += deltaCost;
        solution.cost += deltaCost;
    }

    @Override
    public String toString() {

        // The route number is shown one-based, from the zero-based id.
        String r = String.format("Route %02d ", this.id + 1) +
                String.format("{ id=%2d", this.id) +
                String.format(", size=%2d", this.nNodes) +
                String.format(", capacity=%4d", this.capacity) +
                String.format(", demand=%4d", this.demand) +
                String.format(", isTrain=%s", isTrain ? 1 : 0) +
                String.format(", cost=%.2f", this.cost) +
                String.format(", time=%d", this.time) +
                String.format(", subRoutes=%d", this.subRoutes.size());

        StringBuilder subRoutesStr = new StringBuilder();

        for (SubRoute subRoute : this.subRoutes) {

            subRoutesStr.append('\n').append(subRoute);
        }

        // Indents every line of the nested sub-route text by four spaces.
        r += subRoutesStr.toString().replace("\n", "\n    ");

        // Closes on the same line when there are no sub-routes, otherwise on a line of its own.
        r += subRoutes.isEmpty() ? " }" : "\n}";

        return r;
    }
    
    /**
     * master is only stored and returned here; no other method of this class reads it.
     */
    public void setMaster(Node master) {
        this.master = master;
    }
    
    public Node getMaster() {
        return master;
    }
}
