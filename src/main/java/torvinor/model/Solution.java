/*
 * Keeps a set of truck routes over a problem's customers, where each route may hold subRoutes that
 * begin and end at swap locations. One Node per customer is created up front and indexed by id in
 * nodes; routes link these shared nodes through prev, next and route, so clear must unlink them
 * before copyFrom or read rebuild the routes. cost is a running total that addRoute and
 * removeRoute adjust and that validateRoutes and validateCost compare against the routes' own
 * costs. read and write convert to a semicolon-separated tour file with one row per visited
 * location and a swap-signal column.
 */
package torvinor.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import torvinor.Const;

/**
 * A complete solution to a problem instance.
 */
public class Solution implements Iterable<Route> {

  public final Problem problem;

  /**
   * customers is indexed by customer index; nodes is indexed by node id, and only the customer
   * slots are filled by the constructor, so other entries can stay null.
   */
  public Node[] customers;
  public Node[] nodes;
  public ArrayList<Route> routes = new ArrayList<>();
  public ArrayList<SubRoute> subRoutes = new ArrayList<>();

  public double cost = 0.0;
  public int modCounter = 0;

  public Solution(Problem problem) {
    this.problem = problem;
    customers = new Node[problem.customers.length];
    nodes = new Node[problem.locations.length];
    for (int i = 0; i < customers.length; i++) {
      customers[i] = new Node(this, problem.customers[i]);
      nodes[customers[i].id] = customers[i];
    }
  }

  /**
   * Builds fresh Node objects for the same problem first, so copyFrom links this solution's own
   * nodes rather than those of s.
   */
  public Solution(Solution s) {
    this(s.problem);
    copyFrom(s);
  }

  /**
   * Unlinks every node so it can be inserted again; null slots in nodes are skipped, and
   * modCounter is left unchanged.
   */
  public void clear() {
    routes.clear();
    subRoutes.clear();
    for (Node n : nodes) {
      if (n == null) continue;
      n.prev = null;
      n.next = null;
      n.route = null;
    }
    cost = 0.0;
  }

  /**
   * Walks each old route with deepIterator, which also yields subRoute nodes, and rebuilds the
   * same shape from this solution's nodes, matched by id. Depot and swap-location nodes are never
   * copied. Swap nodes act only as markers that drive the sub and afterSwap state below.
   */
  public void copyFrom(Solution s) {
    clear();
    for (Route oldRoute : s.routes) {
      Route r = newRoute(false);
      r.setMaster(oldRoute.getMaster());
      SubRoute sub = null;
      boolean afterSwap = false;
      Iterator<Node> it = oldRoute.deepIterator();
      while (it.hasNext()) {
        Node oldNode = it.next();
        if (oldNode.isMaster) {
          nodes[oldNode.id].isMaster = true;
        }
        if (oldNode.type == Const.DEPOT) {
          continue;
        }
        if (oldNode.type == Const.SWAP_LOCATION) {
          assert (oldNode.route instanceof SubRoute) : "swap location in a route (instead of being in subRoute)";
          // ACTION_FIRST opens a subRoute at the swap location, ACTION_SWAP sends the following
          // customers after the swap, and ACTION_LAST closes the subRoute. Later customers then go
          // back onto the main route.
          if (oldNode.action == Const.ACTION_FIRST) { // start subRoute
            assert (sub == null) : "swap in a subRoute in the wrong position";
            sub = r.newSubRoute(oldNode.location);
          }
          if (oldNode.action == Const.ACTION_SWAP) { // swap inside subRoute
            assert (sub != null) : "swap in a subRoute in the wrong position";
            afterSwap = true;
          } else if (oldNode.action == Const.ACTION_LAST) { // pick-up
            sub = null;
            afterSwap = false;
          }
          continue;
        }
        if (sub != null) {
          sub.add(nodes[oldNode.id], afterSwap);
        } else {
          r.add(nodes[oldNode.id]);
        }
      }
      assert (r.validate());
    }
  }

  public ArrayList<SubRoute> getSubRoutes() {
    return subRoutes;
  }

  /**
   * Delegates to the route that currently holds v, so v must already be routed.
   */
  public void add(Node u, Node v) {
    v.route.add(u, v);
  }

  /**
   * The id becomes the route's index in routes, so routes.get(r.id) == r; removeRoute depends on
   * this.
   */
  public Route addRoute(Route r) {
    assert (!routes.contains(r)) : "adding route that is already in the solution";
    cost += r.cost;
    r.id = routes.size();
    routes.add(r);
    return r;
  }

  public boolean canAdd(Node u, Node v) {
    return v.route.canAdd(u, v);
  }

  /**
   * Only customers ('C') can be inserted; any other node type gets Double.MAX_VALUE so it is never
   * chosen. A trailer is assumed when the route is a train or u's demand exceeds the remaining
   * capacity. On a top-level route that overflows, the trailer's usage fee and its per-meter cost
   * over the whole current route distance are added: usage 100, dist 1000 and 0.5 per meter add
   * 600.
   */
  public double getInsCost(Node u, Node v) {
    if (u.type == Const.CUSTOMER) {
      double cost = problem.getInsCost(v, u, v.next, v.route.isTrain || u.demand > v.route.remainingCapacity());
      if (!v.route.isSubRoute() && u.demand > v.route.remainingCapacity()) {
        cost += problem.trailerCostPerUsage + v.route.dist * problem.trailerCostPerMeter;
      }
      return cost;
    }
    return Double.MAX_VALUE;
  }

  public Route newRoute() {
    return newRoute(false);
  }

  /**
   * Unlike addRoute, this leaves cost unchanged and only assigns the next index as id.
   */
  public Route newRoute(boolean isTrain) {
    Route r = new Route(this, routes.size(), isTrain);
    routes.add(r);
    return r;
  }

  public void remove(Node u) {
    u.route.remove(u);
  }

  /**
   * Removes in O(1) by moving the last route into r's slot and giving it r's id. If r is itself
   * the last route, it overwrites itself and is then dropped.
   */
  public void removeRoute(Route r) {
    r.clear();
    cost -= r.cost;
    routes.get(routes.size() - 1).id = r.id;
    routes.set(r.id, routes.get(routes.size() - 1));
    routes.remove(routes.size() - 1);
  }

  private void removeSubRoute(SubRoute sub) {
    sub.parent.removeSubRoute(sub);
  }

  /**
   * Reads a solution from a .csv file.
   */
  public void read(String solPath) {
    // The first readLine consumes the header row. Rows with fewer than 10 fields are ignored. The
    // parseInt calls whose results are discarded only check that those columns are numeric; a
    // malformed value throws NumberFormatException, which the IOException handler does not catch.
    clear();

    String oldId = "";
    Route r = null;
    SubRoute sub = null;
    boolean afterSwap = false;

    try (BufferedReader in = new BufferedReader(new FileReader(solPath))) {
      String line = in.readLine();
      while ((line = in.readLine()) != null) {
        String[] t = line.split(";");
        if (t.length < 10)
          continue;
        String id = t[0].trim();
        Integer.parseInt(t[1].trim());
        String loc = t[2].trim();
        boolean trailer = Integer.parseInt(t[4].trim()) == 1;
        Integer.parseInt(t[5].trim());
        Integer.parseInt(t[6].trim());
        String signal = t[7].trim();
        Integer.parseInt(t[8].trim());
        Integer.parseInt(t[9].trim());

        // Start a new route when the tour id changes
        if (r == null || !id.equals(oldId)) {
          // Before the next tour starts, the finished route's cost is asserted against a
          // recomputation: truck usage, trailer usage if it is a train, main distance at truck
          // plus trailer per-meter rates, subRoute distance at the truck rate only, and time per
          // second. The last route read is never checked this way.
          if (r != null) {
            double updatedCost = problem.truckCostPerUsage + (r.isTrain ? problem.trailerCostPerUsage : 0)
                + r.dist * (problem.truckCostPerMeter + (r.isTrain ? problem.trailerCostPerMeter : 0))
                + r.distSubRoute * problem.truckCostPerMeter + r.time * problem.truckCostPerSecond;
            assert (Math.abs(r.cost - updatedCost) < Const.EPS) : String.format(
                "cost in route R%02d is not equal updatedCost -> %.2f != %.2f", r.id + 1, r.cost, updatedCost);
          }
          // Rows of one tour must be contiguous, because any change of id starts a new route. The
          // trailer column of the tour's first row decides isTrain.
          oldId = id;
          r = newRoute(trailer);
        }
        if (!signal.equals("NONE")) {
          switch (signal) {
            // PARK and EXCHANGE both open a subRoute at the row's location; SWAP switches to
            // after-swap insertion, and PICKUP closes the subRoute.
            case "PARK":
            case "EXCHANGE":
              assert (sub == null) : "reading error: PARK signal before finish of subRoute";
              sub = r.newSubRoute(problem.locations[problem.codMap.get(loc)]);
              break;
            case "SWAP":
              assert (sub != null) : "reading error: SWAP signal outside a subRoute";
              afterSwap = true;
              break;
            case "PICKUP":
              sub = null;
              afterSwap = false;
              break;
          }
        } else {
          if (sub != null) {
            sub.add(nodes[problem.codMap.get(loc)], afterSwap);
          } else {
            // Depot rows are skipped, so depot nodes are never added to routes here.
            if (!loc.equals(problem.depot.locCode)) {
              r.add(nodes[problem.codMap.get(loc)]);
            }
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Both loops run from the end. For routes this matters because removeRoute moves the last route
   * into slot i, and that route has already been checked.
   */
  public void shrink() {
    // Check subRoutes
    for (int i = subRoutes.size() - 1; i >= 0; i--) {
      if (subRoutes.get(i).isEmpty()) {
        removeSubRoute(subRoutes.get(i));
      }
    }

    // Check routes
    for (int i = routes.size() - 1; i >= 0; i--) {
      if (routes.get(i).isEmpty()) {
        removeRoute(routes.get(i));
      }
    }
  }

  /**
   * Writes solution to a .csv file
   */
  public void write(String solPath) {
    try (BufferedWriter out = new BufferedWriter(new FileWriter(solPath))) {
      out.write("TOUR_ID;TOUR_POSITION;LOCATION_ID;LOCATION_TYPE;SEMI_TRAILER_ATTACHED;SWAP_BODY_TRUCK;SWAP_BODY_SEMI_TRAILER;SWAP_ACTION;SWAP_BODY_1_QUANTITY;SWAP_BODY_2_QUANTITIY");
      out.write("\r\n");
      for (Route r : routes) {
        if (r.isEmpty())
          continue;
        // Takes demandA if it is nonzero, otherwise demandB, as the load already counted against
        // the first body when splitting demand below.
        int usage = r.demandA == 0 ? r.demandB : r.demandA;
        String id = String.format("R%02d", r.id + 1);
        int pos = 1, swap = 1, unpack = 1, dem = 0, demA = 0, demB = 0;
        Iterator<Node> it = r.deepIterator();
        while (it.hasNext()) {
          Node u = it.next();
          int demA2, demB2;
          // Inside a subRoute the whole demand goes to the body being unpacked. On the main route
          // body 1 is filled up to bodyCapacity - usage - demA and the rest goes to body 2: with
          // capacity 100, usage 30, demA 50 and demand 40, this gives 20 and 20.
          if (u.route.isSubRoute()) {
            demA2 = unpack == 1 ? u.demand : 0;
            demB2 = unpack == 2 ? u.demand : 0;
          } else if (u.demand > problem.bodyCapacity - usage - demA) {
            demA2 = Math.max(0, problem.bodyCapacity - usage - demA);
            demB2 = u.demand - demA2;
            demA += demA2;
            demB += demB2;
          } else {
            demA2 = u.demand;
            demB2 = 0;
            demA += demA2;
            demB += demB2;
          }
          // 0 without a trailer; otherwise it is the body number that is not currently unpacked.
          int trailer = !r.isTrain ? 0 : (unpack == 1 ? 2 : 1);
          dem += u.demand;
          int isTrailer = u.route.isTrain || (u.type == Const.SWAP_LOCATION && u == u.route.first) ? 1 : 0;
          String signal = "NONE";
          if (u.type == Const.SWAP_LOCATION) {
            SubRoute s = (SubRoute) u.route;
            if (u == u.route.first) {
              signal = "PARK";
            } else if (u == s.swap) {
              if (s.usesA && s.usesB && u.prev != s.first && u.next != s.last)
                signal = "SWAP";
              else
                continue;
            } else if (u == u.route.last) {
              signal = "PICKUP";
            }
            swap++;
          }
          out.write(String.format("%s;", id));
          out.write(String.format("%d;", pos++));
          out.write(String.format("%s;", u.location.locCode));
          out.write(String.format("%s;", u.location.locType));
          out.write(String.format("%d;", isTrailer));
          out.write(String.format("%d;", unpack));
          out.write(String.format("%d;", trailer));
          out.write(String.format("%s;", signal));
          out.write(String.format("%d;", demA2));
          out.write(String.format("%d\r\n", demB2));
          // After a SWAP row the unpacked body changes for the following rows; the next row's
          // trailer column is derived again from unpack.
          if (signal.equals("SWAP") || signal.equals("EXCHANGE")) {
            int temp = unpack;
            unpack = trailer;
            trailer = temp;
          }
        }
      }
      out.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Checks if routes are consistent and prints per-route statistics if verbose.
   * Returns false if a route does not validate and throws if customers, subRoutes or the cost do not match.
   */
  public boolean validateRoutes(boolean verbose) {
    double overallCost = 0;
    // Counts how often each customer index appears across all routes; each count must end up
    // exactly 1.
    int[] inserted = new int[problem.customers.length];
    int nSubRoutes = 0;

    // Check for consistency of nodes of all routes involved
    for (Route r : routes) {
      if (verbose)
        System.out.printf("Checking route R%02d\n", r.id + 1);
      if (!r.validate()) {
        return false;
      }
      nSubRoutes += r.subRoutes.size();

      int service = 0;
      int swap = 0;
      Iterator<Node> it = r.deepIterator();
      while (it.hasNext()) {
        Node u = it.next();
        // The route's last node is skipped, so it adds neither a customer count nor service time.
        if (u == r.last)
          continue;
        // Swap time is charged once per subRoute, at its first node.
        if (u.type == Const.SWAP_LOCATION && u == u.route.first) { // start of subRoute
          swap += ((SubRoute) u.route).swapTime;
        } else if (u.type == Const.CUSTOMER) {
          inserted[u.customerId]++;
        }
        service += u.serviceTime;
      }
      if (verbose) {
        System.out.printf("Distance: %d (of which %d with semi-trailer).\n", r.dist + r.distSubRoute, r.distSubRoute);
        System.out.printf("Duration: %d (of which %d for service and %d for swap actions).\n\n", r.time, service, swap);
      }

      overallCost += r.cost;
    }

    // Check for correct insertion of customers
    for (int i = 0; i < inserted.length; i++) {
      if (inserted[i] != 1) {
        throw new IllegalStateException(
            String.format("Error in Solution: node %d was inserted %d times", customers[i].id, inserted[i]));
      }
    }

    // Check for correct insertion of subRoutes
    if (nSubRoutes != subRoutes.size()) {
      throw new IllegalStateException(
          String.format("Error in Solution: unexpected number of subRoutes: %d vs %d", nSubRoutes, subRoutes.size()));
    }

    // Check cost sum
    if (Math.abs(overallCost - cost) > Const.EPS) {
      throw new IllegalStateException(
          String.format("Error in Solution: overall cost did not validate: %.2f vs %.2f", overallCost, cost));
    }

    return true;
  }

  /**
   * Recomputes the total cost from scratch and checks it against the stored cost.
   */
  public boolean validateCost(boolean verbose) {
    int nTrucks = 0, nTrailers = 0;
    int dist = 0, distTrailer = 0;
    int time = 0, timeTrailer = 0;

    // Only non-empty routes count as used trucks, and a train also counts one semi-trailer.
    for (Route r : routes) {
      if (!r.isEmpty()) {
        nTrucks++;
        nTrailers += r.isTrain ? 1 : 0;
      }
    }

    // Cost of usage
    double costUsage = nTrucks * problem.truckCostPerUsage + nTrailers * problem.trailerCostPerUsage;
    if (verbose) {
      System.out.printf("Used vehicles: %d trucks, %d semi-trailers, and %d swap-bodies.\n", nTrucks, nTrailers,
          nTrucks + nTrailers);
      System.out.printf("Cost for usage: %.2f\n\n", costUsage);
    }

    // Cost of travelled distance
    for (Route r : routes) {
      for (Node u : r) {
        // Top-level iteration visits only main-route nodes, so a node of type 'R' contributes its
        // subRoute's whole distance. Every edge u to u.next is counted, and it also counts as
        // trailer distance on trains.
        if (u.type == Const.SWAP_ROUTE_NODE) {
          dist += u.subRoute.dist;
        }
        dist += problem.dist[u.id][u.next.id];
        if (r.isTrain) {
          distTrailer += problem.dist[u.id][u.next.id];
        }
      }
    }
    double costDist = dist * problem.truckCostPerMeter + distTrailer * problem.trailerCostPerMeter;
    if (verbose) {
      System.out.printf("Covered distance: %d (of which %d with semi-trailer).\n", dist, distTrailer);
      System.out.printf("Cost for distance: %.2f\n\n", costDist);
    }

    // Cost of travelled time
    for (Route r : routes) {
      for (Node u : r) {
        if (u.type == Const.SWAP_ROUTE_NODE) {
          time += u.subRoute.time;
        }
        // Time is charged only at the truck per-second rate; timeTrailer is only reported.
        time += problem.time[u.id][u.next.id] + u.serviceTime;
        timeTrailer += r.isTrain ? problem.time[u.id][u.next.id] + u.serviceTime : 0;
      }
    }
    double costTime = time * problem.truckCostPerSecond;
    if (verbose) {
      System.out.printf("Covered duration: %d (of which %d on routes that use a semi-trailer).\n", time, timeTrailer);
      System.out.printf("Cost for duration: %.2f\n\n", costTime);
    }

    // Sum all costs
    double overallCost = costDist + costTime + costUsage;
    if (verbose) {
      System.out.printf("Overal cost: %.2f%s\n\n", overallCost,
          Math.abs(overallCost - cost) > Const.EPS ? String.format(" (against %.2f in solution)", cost) : "");
    }

    if (Math.abs(overallCost - cost) > Const.EPS) {
      throw new IllegalStateException(
          String.format("Error in Solution: overall cost did not validate: %.2f vs %.2f", overallCost, cost));
    }

    return true;
  }

  /**
   * Short-circuits, so costs are checked only when every route validates. Both checks throw
   * instead of returning false on a count or cost mismatch.
   */
  public boolean validate() {
    return validateRoutes(false) && validateCost(false);
  }

  public boolean isEmpty() {
    return routes.isEmpty();
  }

  @Override
  public Iterator<Route> iterator() {
    return routes.iterator();
  }

  public Node getCustomer(int id) {
    return customers[id];
  }

  public double getGuidingCost() {
    return cost;
  }

  public ArrayList<Route> getRoutes() {
    return routes;
  }

  public int size() {
    return routes.size();
  }

  @Override
  public String toString() {
    String r = "Solution " + String.format("{ cost=%.2f", cost)
        + String.format(", routes=%d", routes.size())
        + String.format(", subRoutes=%d", subRoutes.size());
    StringBuilder routesStr = new StringBuilder();
    for (Route route : routes) {
      routesStr.append('\n').append(route);
    }
    // Indents every route line by four spaces inside the braces.
    r += routesStr.toString().replace("\n", "\n    ");
    return r + "\n}";
  }
}
