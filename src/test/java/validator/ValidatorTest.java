package validator;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import torvinor.TestSupport;

class ValidatorTest {
	
	// R01 is a train for C2 alone; R02 is a train that parks at S1 (C1, swap, C3), serves C6, and
	// parks at S2 (C4, swap, C5).
	static final String SOLUTION = "TOUR_ID;TOUR_POSITION;LOCATION_ID;LOCATION_TYPE;SEMI_TRAILER_ATTACHED;SWAP_BODY_TRUCK;SWAP_BODY_SEMI_TRAILER;SWAP_ACTION;SWAP_BODY_1_QUANTITY;SWAP_BODY_2_QUANTITIY\n"
			+ "R01;1;D1;DEPOT;1;1;2;NONE;0;0\n"
			+ "R01;2;C2;CUSTOMER;1;1;2;NONE;10;2\n"
			+ "R01;3;D1;DEPOT;1;1;2;NONE;0;0\n"
			+ "R02;1;D1;DEPOT;1;1;2;NONE;0;0\n"
			+ "R02;2;S1;SWAP_LOCATION;1;1;2;PARK;0;0\n"
			+ "R02;3;C1;CUSTOMER;0;1;2;NONE;4;0\n"
			+ "R02;4;S1;SWAP_LOCATION;0;1;2;SWAP;0;0\n"
			+ "R02;5;C3;CUSTOMER;0;2;1;NONE;0;3\n"
			+ "R02;6;S1;SWAP_LOCATION;1;2;1;PICKUP;0;0\n"
			+ "R02;7;C6;CUSTOMER;1;1;2;NONE;6;0\n"
			+ "R02;8;S2;SWAP_LOCATION;1;1;2;PARK;0;0\n"
			+ "R02;9;C4;CUSTOMER;0;1;2;NONE;5;0\n"
			+ "R02;10;S2;SWAP_LOCATION;0;1;2;SWAP;0;0\n"
			+ "R02;11;C5;CUSTOMER;0;2;1;NONE;0;2\n"
			+ "R02;12;S2;SWAP_LOCATION;1;2;1;PICKUP;0;0\n"
			+ "R02;13;D1;DEPOT;1;1;2;NONE;0;0\n";
	
	@TempDir
	Path dir;
	
	@BeforeEach
	void copyExampleWithServiceAtS1() throws Exception {
		TestSupport.copyExample(dir);
		Path locations = dir.resolve("Locations.csv");
		Files.writeString(locations, Files.readString(locations).replace("SWAP_LOCATION;S1;1001;Town S1;10;0;0;1;0", "SWAP_LOCATION;S1;1001;Town S1;10;0;0;1;120"));
	}
	
	String validate(String solution) throws Exception {
		Path file = dir.resolve("solution.csv");
		Files.writeString(file, solution);
		return TestSupport.printed(() -> Validator.main(new String[] { dir.toString(), file.toString() }));
	}
	
	@Test
	void printsTheCostOfAValidSolution() throws Exception {
		// Truck costs 0.001 per m and 0.01 per s, the trailer 0.0005 per m; usage 100 and 50.
		// R01: 150 usage + 28000 m * 0.0015 + (2800 s + 600 s service) * 0.01 = 226.
		// R02: 150 usage + 54000 m by train * 0.0015 + 54000 m in sub-routes * 0.001
		// + (4700 s main + 4600 s sub-route driving + 1500 s service + 120 s at S1
		// + 2 * 1500 s park, swap and pickup) * 0.01 = 150 + 81 + 54 + 139.2 = 424.2.
		assertEquals("650.2", validate(SOLUTION));
	}
	
	@Test
	void reportsAMissingCustomer() throws Exception {
		String[] lines = validate(SOLUTION.replace("R02;7;C6;CUSTOMER;1;1;2;NONE;6;0\n", "")).split("\\R");
		assertEquals("Error in Solution: node 8 was inserted 0 times", lines[0]);
		assertEquals("Invalid solution.", lines[1]);
	}
}
