/*
 * Checks how Parameters reads its command line and preference files. Every test starts from
 * fresh(), a Parameters built from the shared instance rather than the instance itself. Options
 * apply left to right, so a later one overrides an earlier one, and a -pref file is read at its
 * position in the list. Written parameters must read back equal, and a missing time limit or an
 * unknown option prints usage.
 */
package torvinor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParametersTest {
	
	@TempDir
	Path dir;
	
	static Parameters fresh() {
		return new Parameters(Parameters.getInstance());
	}
	
	@Test
	void optionsApplyInOrderAndTheLaterWins() {
		Parameters p = fresh();
		// -NCI1 appears twice, first 0 and then 1, so the second value must be the one kept.
		assertTrue(p.loadParameters(new String[] { "data/example", "600", "-rseed", "5", "-NCI1", "0",
				"-laList", "7", "-NCI1", "1", "-PS", "1", "-out", "copy.csv", "-gui" }));
		// A folder given without a trailing slash gets one.
		assertEquals("data/example/", p.inPath);
		assertEquals(598000, p.timeLimit);
		// -rseed sets the seed and also records that one was given.
		assertTrue(p.specialRSeed);
		assertEquals(5, p.rseed);
		assertEquals(7, p.laListSize);
		assertTrue(p.get("Neighborhood_CheapestInsert_1"));
		assertTrue(p.get("Perturbation_Swap"));
		assertEquals("copy.csv", p.outFile);
		assertTrue(p.useGui);
	}
	
	@Test
	void prefFileIsReadWhereItStands() throws Exception {
		Path pref = dir.resolve("pref.csv");
		// A header row followed by one name;value row per setting.
		Files.writeString(pref, "Parameter;Value\ncod;Fast\nlaListSize;9\nNeighborhood_Swap;0\n");
		Parameters p = fresh();
		// -laList 3 comes before -pref, and -cod Last after it.
		assertTrue(p.loadParameters(new String[] { "data/example/", "10", "-laList", "3", "-pref", pref.toString(), "-cod", "Last" }));
		assertEquals("data/example/", p.inPath);
		// The file's 9 replaces the 3 given earlier on the line.
		assertEquals(9, p.laListSize);
		assertFalse(p.get("Neighborhood_Swap"));
		// The file's Fast is replaced by the Last that follows it.
		assertEquals("Last", p.cod);
	}
	
	@Test
	void writtenParametersReadBackTheSame() {
		Parameters p = fresh();
		p.cod = "Saved";
		p.itWI = 11;
		p.laListSize = 12;
		p.params.put("Neighborhood_TwoOpt", false);
		p.params.put("Perturbation_Swap", true);
		String file = dir.resolve("written.csv").toString();
		p.writeParameters(file);
		
		// readParameters returns the object it filled, so the call chains onto fresh().
		Parameters q = fresh().readParameters(file);
		assertEquals("Saved", q.cod);
		assertEquals(11, q.itWI);
		assertEquals(12, q.laListSize);
		assertEquals(p.params, q.params);
	}
	
	@Test
	void badCommandLinePrintsUsage() {
		// The first line has no time limit; the second has an unknown option. Each must return
		// false and print usage.
		for (String[] args : new String[][] { { "data/example" }, { "data/example", "600", "-unknown" } })
			assertTrue(TestSupport.printed(() -> assertFalse(fresh().loadParameters(args))).startsWith("Usage: java -jar solver.jar"));
	}
}
