/*
 * Loads one instance from five semicolon-separated files in a folder. It holds the fleet costs,
 * swap-action costs, distance, time and cost matrices and location lists, and prices the extra
 * cost or time of inserting a stop or a swap-location detour into a route. read() must keep its
 * order. Fleet costs come first because location service costs, customer truck eligibility and
 * swap-action costs use them. The raw matrices are indexed by coordinate row until updateIds
 * re-indexes them by location id and derives the cost matrices, which sortSpecialArrays then uses
 * to order each location's neighbours.
 */
package torvinor.model;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import torvinor.Const;
import torvinor.useful.Pair;

public class Problem {
	
	// formal paramenters
	public final String name;
	public String path; // name and path as in the arguments of the main function
	
	// costs and capacities
	public double truckCostPerMeter = Double.MAX_VALUE;
	public double truckCostPerSecond = Double.MAX_VALUE;
	public double truckCostPerUsage = Double.MAX_VALUE;
	/**
	 * In seconds; printStatistics shows it in whole hours. Every fleet row is expected to carry
	 * the same value.
	 */
	public int operatingTime = Integer.MIN_VALUE;
	
	public double trailerCostPerMeter = Double.MAX_VALUE;
	public double trailerCostPerUsage = Double.MAX_VALUE;
	public int bodyCapacity = Integer.MIN_VALUE;

	
	// associated values to swap actions
	public double[] swapCost = new double[Const.NUM_SWAP_ACTIONS];
	public int[] swapTime = new int[Const.NUM_SWAP_ACTIONS];
	
	// problem artifacts for data holding
	public int[][] dist;
	public int[][] time;
	/**
	 * Travel cost by location id: a truck pays per second and per meter, and a train adds the
	 * trailer's per-meter rate.
	 */
	public double[][] costTruck;
	public double[][] costTrain;
	public Location[] locations;
	public Location depot = null;
	public Location[] customers;
	/**
	 * Overlapping subsets of customers: trains allowed, trucks allowed, and both, where
	 * customersBoth is the intersection.
	 */
	public Location[] customersTrain;
	public Location[] customersTruck;
	public Location[] customersBoth;
	public Location[] swapLocations;
	/**
	 * One row per location id; a customer's row omits that customer, and every row is ascending by
	 * truck cost.
	 */
	public Location[][] customersSortedByCost; // position and node id in array Problem.locations (needed since every node will have its own sorted array)
	public Location[][] customersSortedByTime; // position and node id in array Problem.locations (needed since every node will have its own sorted array)
	/**
	 * A swap location's row omits itself, and the cost order here also uses costTruck, not
	 * costTrain.
	 */
	public Location[][] swapLocationsSortedByCost; // position and node id in array Problem.locations (needed since every node will have its own sorted array)
	public Location[][] swapLocationsSortedByTime; // position and node id in array Problem.locations (needed since every node will have its own sorted array)
	/**
	 * Maps a location code from the input to its location id.
	 */
	public HashMap<String, Integer> codMap = new HashMap<String, Integer>();
    
	// maps and auxiliary data structures
	private HashMap<Pair<Double, Double>, Integer> coordsId = new HashMap<Pair<Double, Double>, Integer>();
	
	// ---------------------------------------------------------------------------------------------------------
	
	/**
	 * Instantiate by reading the instance files of the given folder
	 * @param inPath folder holding the instance files, ending with '/'
	 */
	public Problem(String inPath) {
		// read sets path, which the name is derived from, so it must run before the next line.
		read(inPath);
		// Takes the last folder name and drops the trailing slash: "data/inst1/" gives "inst1",
		// and "inst1/" also gives "inst1" because lastIndexOf returns -1.
		name = path.substring(path.substring(0, path.length()-1).lastIndexOf("/")+1, path.length()-1);
	}
	
	/**
	 *  Will return the increased transportation cost for a vehicle when inserting ins between from and to.
	 * @param from
	 * @param ins
	 * @param to
	 * @param usingTrain if true, assumes the associated vehicle is using a train; else, assumes truck
	 * @return
	 */
	public double getInsCost(Location from, Location ins, Location to, boolean usingTrain) {
		// The detour is the two new legs minus the replaced leg, plus service. Example: from->ins
		// 3, ins->to 4, from->to 5 and a service cost of 1 give 3.
		if (usingTrain)
			return costTrain[from.id][ins.id] + costTrain[ins.id][to.id] - costTrain[from.id][to.id] + ins.serviceCost;
		else
			return costTruck[from.id][ins.id] + costTruck[ins.id][to.id] - costTruck[from.id][to.id] + ins.serviceCost;
	}
	
	/**
	 *  Will return the increased distance for a vehicle when inserting ins between from and to.
	 * @param from
	 * @param ins
	 * @param to
	 * @return
	 */
	public double getInsDist(Location from, Location ins, Location to) {
		// Same detour as getInsCost but in meters and without service, so the result is an integer
		// widened to double.
		return dist[from.id][ins.id] + dist[ins.id][to.id] - dist[from.id][to.id];
	}
	
	/**
	 *  Will return the increased time for a vehicle when inserting ins between from and to.
	 * @param from
	 * @param ins
	 * @param to
	 * @return
	 */
	public int getInsTime(Location from, Location ins, Location to) {
		// Unlike getInsDist, this adds the inserted location's service time.
		return time[from.id][ins.id] + time[ins.id][to.id] - time[from.id][to.id] + ins.serviceTime;
	}
	
	/**
	 *  Will return the increased time for a vehicle when inserting the swap location swap between prev and next,
	 *  with the nodes between them visited from the swap location.
	 * @param prev
	 * @param swap
	 * @param next
	 * @return
	 */
	public int getInsTimeSwap(Node prev, Location swap, Node next) {
		
		// Precondition: prev and next are in the same linked route, with the nodes to be moved
		// lying between them from begin to end. If prev and next are adjacent, begin is next and
		// end is prev.
		Node begin = prev.next; // begin of the insertion
		Node end = next.prev; // end of the insertion
		
		// Train legs prev->swap->next and a truck loop swap->begin...end->swap replace the legs
		// prev->begin and end->next. The legs between begin and end are unchanged, and parking and
		// picking up add their times.
		return time[prev.id][swap.id] + time[swap.id][next.id] + // crossing swap location time
				time[swap.id][begin.id] + time[end.id][swap.id] - // crossing swap location time
				time[prev.id][begin.id] - time[end.id][next.id] + // removal cost
				swapTime[Const.PARK] + swapTime[Const.PICKUP]; // swap time
		
	}
	
	/**
	 *  Will return the increased transportation cost for a vehicle when inserting the swap location swap between prev and next,
	 *  with the nodes between them visited from the swap location.
	 * @param prev
	 * @param swap
	 * @param next
	 * @param isTrain if true, assumes the associated vehicle is using a train; else, assumes truck
	 * @return
	 */
	public double getInsCostSwap(Node prev, Location swap, Node next, boolean isTrain) {
		
		Node begin = prev.next; // begin of the insertion
		Node end = next.prev; // end of the insertion
		
		// Train legs and the park and pickup costs are always charged. The removed legs are priced
		// as truck or train according to isTrain, and the trailer usage cost is added only when
		// isTrain is false.
		return costTrain[prev.id][swap.id] + costTrain[swap.id][next.id] + // crossing swap location train
				costTruck[swap.id][begin.id] + costTruck[end.id][swap.id] + // crossing swap location truck
				swapCost[Const.PARK] + swapCost[Const.PICKUP] - // park and pick up the trailer
				((!isTrain) ? costTruck[prev.id][begin.id] + costTruck[end.id][next.id] : costTrain[prev.id][begin.id] + costTrain[end.id][next.id]) + // removal cost
				((!isTrain) ? trailerCostPerUsage : 0); // trailer usage cost
		
	}
	
	/**
	 * Will print some statistics about the associated problem instance, including:
	 * - problem's name
	 * - number of swap locations
	 * - number and demand of (train, truck and both) customers
	 */
	public void printStatistics(boolean printHeader) {
		
		// The header columns follow the row: all customers, truck-only (truck minus both), both,
		// train-only, swap locations, operating hours, body capacity and total demand.
		if (printHeader)
			System.out.printf("%-20s %8s %8s %8s %8s %8s %8s %8s %10s\n", "Instance", "|C|", "|C_1|", "|C_2|", "|C_3|", "|S|", "T ", "Q", "sum q_i"); 
		int sumDemands = 0;
		for (Location c : customers)
			sumDemands += c.demand;
		// Operating time is divided by 3600 with integer division, so 7200 s prints 2h and 5400 s
		// prints 1h.
		System.out.printf("%-20s %8d %8d %8d %8d %8d %7dh %8d %10d\n",
				path.substring(path.substring(0, path.length()-1).lastIndexOf("/")+1, path.length()-1),
				customers.length, customersTruck.length-customersBoth.length, customersBoth.length,
						customersTrain.length-customersBoth.length, swapLocations.length, operatingTime/3600, bodyCapacity, sumDemands);
	}

	
	
	// FILE I/O ----------------------------------------------------------------------------------------------
	
	public void read(String path) {
		
		this.path = path;
		
		// Fleet first: later readers multiply by truckCostPerSecond and compare demand with
		// bodyCapacity.
		readVehicles(path+Const.FILE_FLEET);
		readMatrix(path+Const.FILE_DIST_TIME_COORD, path+Const.FILE_DIST_TIME_DATA);
		readLocations(path+Const.FILE_LOCATIONS);
		readSwapActions(path+Const.FILE_SWAP_ACTIONS);
		
		// Needs both the coordinate map from readMatrix and the final locations array.
		updateIds();
		// Must follow updateIds, because it sorts by the id-indexed costTruck and time.
		sortSpecialArrays();
		
	}
	
	public void write(String filePath) {
		return;
	}
	
	/**
	 * Fleet columns are type, capacity, cost per km, cost per hour, cost per usage and operating
	 * time, after a header line. Any read or parse failure prints the trace and ends the process
	 * with -1, as in the other readers.
	 */
	void readVehicles(final String csvPath) {
		try {
			
			BufferedReader input = new BufferedReader(new FileReader(csvPath));
			
			String line = input.readLine(); // read title line
			String[] scanner;
			
			int scan;
			String type;
	    	int cap;
	    	double costKm;
	    	double costHour;
	    	double costUsage;
	    	
			while ((line = input.readLine()) != null) {
				
				scanner = line.split(Const.CSV_SEPARATOR);
			    
			    scan = -1;
			    type = scanner[++scan];
		    	cap = Integer.parseInt(scanner[++scan]);
		    	costKm = Double.parseDouble(scanner[++scan]);
		    	costHour = Double.parseDouble(scanner[++scan]);
		    	costUsage = Double.parseDouble(scanner[++scan]);
		    	// Checked only when assertions are enabled: every row must repeat the operating
		    	// time of the first.
		    	assert(operatingTime == Integer.MIN_VALUE || operatingTime == Integer.parseInt(scanner[scan+1]));
		    	operatingTime = Integer.parseInt(scanner[++scan]);
			    
				switch (type) {
				case Const.VEH_TYPE_TRUCK: truckCostPerMeter = costKm/1000.0;
										   truckCostPerSecond = costHour/3600.0;
										   truckCostPerUsage = costUsage;
								   		   break;
				case Const.VEH_TYPE_SEMI_TRAILER: trailerCostPerMeter = costKm/1000.0;
										   		  trailerCostPerUsage = costUsage;
				   		   	   			 		  break;
				// Unknown types are ignored here but still overwrite operatingTime above.
				case Const.VEH_TYPE_SWAP_BODY: bodyCapacity = cap; 
			   		   	   			  		   break;
				}
			}
			
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
	/**
	 * Coordinates define the raw matrix order: row r of the coordinate file is index r in coordsId
	 * and row r of the data file.
	 */
	@SuppressWarnings("resource")
	void readMatrix(final String coordPath, final String dataPath) {
		try {			
			
			String[] scanner;
			BufferedReader fcoords = new BufferedReader(new FileReader(coordPath));
			String line = fcoords.readLine(); // read title line
			int scan;
			double x;
			double y;
			while ((line = fcoords.readLine()) != null) {
				scanner = line.split(Const.CSV_SEPARATOR);

			    scan = -1;
			    x = Double.parseDouble(scanner[++scan]);
		    	y = Double.parseDouble(scanner[++scan]);
				
				// The running map size gives each new coordinate pair the next index: 0, 1, 2 and
				// so on.
				coordsId.put(new Pair<Double, Double>(x, y), coordsId.size());
			}
			fcoords.close();
			
			dist = new int[coordsId.size()][coordsId.size()];
			time = new int[coordsId.size()][coordsId.size()];
			BufferedReader fdata = new BufferedReader(new FileReader(dataPath));
			line = fdata.readLine(); // read title line
			int i = 0; // row index
			int j; // column index
			String cell;
			while ((line = fdata.readLine()) != null) {
				scanner = line.split(Const.CSV_SEPARATOR);
			    // cells alternate between distance and time for each column
			    for (int k = 0; k < scanner.length; k++) {
			    	cell = scanner[k];
			    	// Each data row has two cells per column: cell 5 is column 2 (5/2) and, being
			    	// odd, a time, while cell 4 is that column's distance.
			    	j = k/2;
			    	if (k%2 == 0)
			    		dist[i][j] = Integer.parseInt(cell);
			    	else if (k%2 == 1)
			    		time[i][j] = Integer.parseInt(cell);
			    }
			    i++;
			}
			fdata.close();
		
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
	/**
	 * Location columns are type, code, two skipped, x, y, demand, train flag (1 means allowed) and
	 * service time. Ids follow file order across all types, while customer and swap-location ids
	 * count within their own type.
	 */
	void readLocations(final String csvPath) {

		ArrayList<Location> locationsAL = new ArrayList<Location>();
		ArrayList<Location> customersAL = new ArrayList<Location>();
		ArrayList<Location> customersTrainAL = new ArrayList<Location>();
		ArrayList<Location> customersTruckAL = new ArrayList<Location>();
		ArrayList<Location> customersBothAL = new ArrayList<Location>();
		ArrayList<Location> swapLocationsAL = new ArrayList<Location>();
		
		try {
			
			BufferedReader input = new BufferedReader(new FileReader(csvPath));
			
			String line = input.readLine(); // read title line
			String[] scanner;
			
			int scan;
			String locationType, locationCode;
			String x, y;
			int demand, serviceTime;
			boolean trainPossible;
			
			while ((line = input.readLine()) != null) {
				
				scanner = line.split(Const.CSV_SEPARATOR);
			    
			    scan = -1;
				locationType = scanner[++scan];
				locationCode = scanner[++scan];
				scan += 2; // skip two unused columns
				x = scanner[++scan];
				y = scanner[++scan];
				demand = Integer.parseInt(scanner[++scan]);
				trainPossible = Integer.parseInt(scanner[++scan]) == 1;
				serviceTime = Integer.parseInt(scanner[++scan]);
			    
				// check location type and do appropriate stuff
				Location customer;
				// Rows of any other type are skipped and take no id.
				switch (locationType) {
				
				case Const.LOC_TYPE_DEPOT: depot = Location.newDepot(this, locationsAL.size(),
																locationCode, locationType,
																Double.parseDouble(x), Double.parseDouble(y));
										   locationsAL.add(depot);
										   codMap.put(locationCode, depot.id);
									   	   break;
				case Const.LOC_TYPE_SWAP: Location swapLocation = Location.newSwapLocation(this,
																				    		locationsAL.size(),
																				    		locationCode, locationType,
																				    		Double.parseDouble(x), Double.parseDouble(y),
																				    		swapLocationsAL.size(), serviceTime);
										  swapLocationsAL.add(swapLocation);
										  locationsAL.add(swapLocation);
										  codMap.put(locationCode, swapLocation.id);
						   		   		  break;
				case Const.LOC_TYPE_CUSTOMER: customer = Location.newCustomer(this, locationsAL.size(),
																	locationCode, locationType,
																	Double.parseDouble(x), Double.parseDouble(y),
																	customersAL.size() ,demand, trainPossible, serviceTime);
											  customersAL.add(customer);
											  locationsAL.add(customer);
											  codMap.put(locationCode, customer.id);
											  // A customer can land in several lists:
											  // trainPossible comes from the file, and
											  // truckPossible from demand versus bodyCapacity.
											  if (customer.trainPossible)
												  customersTrainAL.add(customer);
											  if (customer.truckPossible)
												  customersTruckAL.add(customer);
											  if (customer.trainPossible && customer.truckPossible)
												  customersBothAL.add(customer);
							   				  break;
				}

			}
			
			input.close();
			
			// Each list keeps file order, so customers[k].customerId is k.
			locations = locationsAL.toArray(new Location[locationsAL.size()]);
			customers = customersAL.toArray(new Location[customersAL.size()]);
			customersTrain = customersTrainAL.toArray(new Location[customersTrainAL.size()]);
			customersTruck = customersTruckAL.toArray(new Location[customersTruckAL.size()]);
			customersBoth = customersBothAL.toArray(new Location[customersBothAL.size()]);
			swapLocations = swapLocationsAL.toArray(new Location[swapLocationsAL.size()]);
		
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
	/**
	 * Swap-action rows hold a name and a duration in seconds. Cost is the duration times
	 * truckCostPerSecond, so 120 s at 0.01 per second costs 1.2. Unknown names are ignored.
	 */
	void readSwapActions(final String csvPath) {
		try {
			
			BufferedReader input = new BufferedReader(new FileReader(csvPath));
			String line = input.readLine(); // read title line
			String[] scanner;
			
			int scan;
			String name;
			int duration;
			
			while ((line = input.readLine()) != null) {

				scanner = line.split(Const.CSV_SEPARATOR);
			    
			    scan = -1;
				name = scanner[++scan];
				duration = Integer.parseInt(scanner[++scan]);
				
			    switch (name) {
			    case Const.SWAP_ACTION_PARK_NAME: swapCost[Const.PARK] = truckCostPerSecond*duration;
			    								  swapTime[Const.PARK] = duration;
			    								  break;
			    case Const.SWAP_ACTION_SWAP_NAME: swapCost[Const.SWAP] = truckCostPerSecond*duration;
												  swapTime[Const.SWAP] = duration;
												  break;
			    case Const.SWAP_ACTION_EXCHANGE_NAME: swapCost[Const.EXCHANGE] = truckCostPerSecond*duration;
			    								  	  swapTime[Const.EXCHANGE] = duration;
			    								  	  break;
			    case Const.SWAP_ACTION_PICKUP_NAME: swapCost[Const.PICKUP] = truckCostPerSecond*duration;
			    								    swapTime[Const.PICKUP] = duration;
			    								    break;
			    }
			}
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
	/**
	 * Re-indexes dist and time from coordinate rows to location ids by looking up each location's
	 * (x, y) in coordsId, then builds both cost matrices. Example: 100 s and 2000 m, with truck
	 * rates of 0.01 per second and 0.001 per meter and a trailer rate of 0.0005 per meter, give a
	 * truck cost of 3.0 and a train cost of 4.0.
	 */
	void updateIds() {
		
		// keep copy of matrixes
		int[][] distBkp = dist;
		int[][] timeBkp = time;
		
		// update ids and copy sub matrixes
		dist = new int[locations.length][locations.length];
		time = new int[locations.length][locations.length];
		costTruck = new double[locations.length][locations.length];
		costTrain = new double[locations.length][locations.length];
		int oldId_l1, oldId_l2;
		for (Location l1 : locations) {
			// Each location's coordinates must be found in coordsId, or the lookup has no row to
			// copy from.
			oldId_l1 = coordsId.get(new Pair<Double, Double>(l1.x, l1.y));
			for (Location l2 : locations) {
				oldId_l2 = coordsId.get(new Pair<Double, Double>(l2.x, l2.y));
				dist[l1.id][l2.id] = distBkp[oldId_l1][oldId_l2];
				time[l1.id][l2.id] = timeBkp[oldId_l1][oldId_l2];
				costTruck[l1.id][l2.id] = truckCostPerSecond*time[l1.id][l2.id] + truckCostPerMeter*dist[l1.id][l2.id];
				costTrain[l1.id][l2.id] = costTruck[l1.id][l2.id] + trailerCostPerMeter*dist[l1.id][l2.id];
			}
		}
	}
	
	/**
	 * Will sort the sub set of customers and swap locations when following a specific node in the solution.
	 * This is done once here so the sorted arrays can be reused instead of sorting them repeatedly.
	 */
	private void sortSpecialArrays() {
		
		// instantiate arrays
		customersSortedByCost = new Location[locations.length][];
		// Row lengths differ by type: depots see all customers and swap locations, a swap location
		// leaves itself out of the swap list, and a customer leaves itself out of the customer
		// list. Example: 3 customers and 2 swap locations give a customer rows of 2 and 2, and a
		// swap location rows of 3 and 1.
		customersSortedByTime = new Location[locations.length][];
		swapLocationsSortedByCost = new Location[locations.length][];
		swapLocationsSortedByTime = new Location[locations.length][];
		int p; // position in the array
		
		for (Location location : locations) {
			
			if (location.type == Const.DEPOT) {
				customersSortedByCost[location.id] = new Location[customers.length];
				customersSortedByTime[location.id] = new Location[customers.length];
				swapLocationsSortedByCost[location.id] = new Location[swapLocations.length];
				swapLocationsSortedByTime[location.id] = new Location[swapLocations.length];
			}
			else if (location.type == Const.SWAP_LOCATION) {
				customersSortedByCost[location.id] = new Location[customers.length];
				customersSortedByTime[location.id] = new Location[customers.length];
				swapLocationsSortedByCost[location.id] = new Location[swapLocations.length-1];
				swapLocationsSortedByTime[location.id] = new Location[swapLocations.length-1];
			}
			else if (location.type == Const.CUSTOMER) {
				customersSortedByCost[location.id] = new Location[customers.length-1];
				customersSortedByTime[location.id] = new Location[customers.length-1];
				swapLocationsSortedByCost[location.id] = new Location[swapLocations.length];
				swapLocationsSortedByTime[location.id] = new Location[swapLocations.length];
			}
			
			// Fills the rows in array order, skipping the location itself, before sorting.
			p = 0;
			for (Location node : customers)
				if (node != location) {
					customersSortedByCost[location.id][p] = node;
					customersSortedByTime[location.id][p] = node;
					p++;
				}
			// With assertions enabled, checks that the fill matched the row length chosen for this
			// type.
			assert p == customersSortedByCost[location.id].length : "error while creating special sorted arrays.";
			
			p = 0;
			for (Location node : swapLocations)
				if (node != location) {
					swapLocationsSortedByCost[location.id][p] = node;
					swapLocationsSortedByTime[location.id][p] = node;
					p++;
				}
			assert p == swapLocationsSortedByCost[location.id].length : "error while creating special sorted arrays.";
			
			final int id = location.id; // this way, it can be used inside the comparator
			// sort arrays from this location
			Arrays.sort(customersSortedByCost[location.id], new Comparator<Location>() {
				// Ties keep array order because Arrays.sort on objects is stable.
				@Override public int compare(Location c1, Location c2) {
					return Double.compare(costTruck[id][c1.id], costTruck[id][c2.id]);
				}
			});
			Arrays.sort(customersSortedByTime[location.id], new Comparator<Location>() {
				@Override public int compare(Location c1, Location c2) {
					return Integer.compare(time[id][c1.id], time[id][c2.id]);
				}
			});
			Arrays.sort(swapLocationsSortedByCost[location.id], new Comparator<Location>() {
				@Override public int compare(Location c1, Location c2) {
					return Double.compare(costTruck[id][c1.id], costTruck[id][c2.id]);
				}
			});
			Arrays.sort(swapLocationsSortedByTime[location.id], new Comparator<Location>() {
				@Override public int compare(Location c1, Location c2) {
					return Integer.compare(time[id][c1.id], time[id][c2.id]);
				}
			});
		}
		
	}
	
	
}
