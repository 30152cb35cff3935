/*
 * Runs Main end to end on a copy of the example instance in a temporary folder. One run solves
 * with a seed and a copy target, then reads the written solution back through Problem and Solution
 * to check that it validates and that its recomputed cost matches the printed one. The other
 * passes an unknown option and expects usage and no solution file.
 */
package torvinor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import torvinor.model.Problem;
import torvinor.model.Solution;

class MainTest {
	
	@TempDir
	Path dir;
	
	/**
	 * The copy comes first because Main reads the instance from dir and writes its solution there.
	 */
	String run(String... args) throws Exception {
		TestSupport.copyExample(dir);
		return TestSupport.printed(() -> Main.main(args));
	}
	
	@Test
	void solvesAndWritesTheSolutionAndItsCopy() throws Exception {
		Path copy = dir.resolve("copy.csv");
		String cost = run(dir.toString(), "600", "-rseed", "3", "-out", copy.toString());
		
		Path written = dir.resolve(Const.FILE_SOLUTION);
		// The file written with -out must match the one in the instance folder line for line.
		assertEquals(Files.readAllLines(written), Files.readAllLines(copy));
		List<String> rows = Files.readAllLines(written);
		for (String c : new String[] { "C1", "C2", "C3", "C4", "C5", "C6" })
			assertEquals(1, rows.stream().filter(row -> row.split(";")[2].equals(c)).count(), c);
		
		// Problem takes the folder with a trailing slash, the form Parameters gives Main.
		Solution solution = new Solution(new Problem(dir + "/"));
		solution.read(written.toString());
		assertTrue(solution.validate());
		assertEquals(Double.parseDouble(cost), solution.cost, 1e-9);
	}
	
	@Test
	void badOptionPrintsUsageAndWritesNothing() throws Exception {
		String printed = run(dir.toString(), "600", "-bad");
		assertTrue(printed.startsWith("Usage: java -jar solver.jar"));
		assertFalse(Files.exists(dir.resolve(Const.FILE_SOLUTION)));
	}
}
