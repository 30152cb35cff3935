/*
 * Shared constants for the instance reader and model: input file names and column values,
 * one-character location type tags, and small integer codes that mark node actions and index
 * swap-action arrays.
 */
package torvinor;

public class Const {
	
	// general
	public static final String CSV_SEPARATOR = ";";
	
	// location data
	public static final char CUSTOMER = 'C';
	public static final char DEPOT = 'D';
	public static final char SWAP_LOCATION = 'S';
	
	public static final char SWAP_ROUTE_NODE = 'R';
	
	// files
	public static final String FILE_DIST_TIME_COORD = "DistanceTimesCoordinates.csv";
	/**
	 * Both matrix files are read together: coordinate rows fix the order, and data rows hold
	 * alternating distance and time cells.
	 */
	public static final String FILE_DIST_TIME_DATA = "DistanceTimesData.csv";
	public static final String FILE_LOCATIONS = "Locations.csv";
	public static final String FILE_SWAP_ACTIONS = "SwapActions.csv";
	public static final String FILE_FLEET = "Fleet.csv";
	public static final String FILE_SOLUTION = "Solution.csv"; // written by the solver
	
	// location types
	public static final String LOC_TYPE_DEPOT = "DEPOT";
	/**
	 * These strings must match the first column of the locations file exactly; rows with any other
	 * value are skipped.
	 */
	public static final String LOC_TYPE_SWAP = "SWAP_LOCATION";
	public static final String LOC_TYPE_CUSTOMER = "CUSTOMER";
	
	// vehicle types
	public static final String VEH_TYPE_TRUCK = "TRUCK";
	/**
	 * Matched against the first fleet column; only the capacity is taken from the swap-body row.
	 */
	public static final String VEH_TYPE_SEMI_TRAILER = "SEMI_TRAILER";
	public static final String VEH_TYPE_SWAP_BODY = "SWAP_BODY";
	
	// swap action number and names
	public final static String SWAP_ACTION_PARK_NAME = "PARK";
	public final static String SWAP_ACTION_SWAP_NAME = "SWAP";
	public final static String SWAP_ACTION_EXCHANGE_NAME = "EXCHANGE";
	public final static String SWAP_ACTION_PICKUP_NAME = "PICKUP";
	public static final int ACTION_LOAD = 0;
	public static final int ACTION_FIRST = 1;
	public static final int ACTION_SWAP = 2;
	public static final int ACTION_LAST = 3;
	/**
	 * Sizes Problem.swapCost and swapTime, which are indexed by PARK, SWAP, EXCHANGE and PICKUP (0
	 * to 3).
	 */
	public static final int NUM_SWAP_ACTIONS = 4;
	
	public static final int PARK = 0;
	public static final int SWAP = 1;
	public static final int EXCHANGE = 2;
	public static final int PICKUP = 3;
	
	// marker
	public static final char ANY_BODY = 0;
	public static final char BODY_A = 1;
	public static final char BODY_B = 2;
	
	// other
	public static final double EPS = 0.0001;

}
