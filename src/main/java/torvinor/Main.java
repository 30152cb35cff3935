/*
 * Starts the solver: reads the command line into Parameters, loads the instance folder, inserts
 * every customer, in an order shuffled by the random seed, at its cheapest feasible place in the
 * routes (opening a new route where none can take it), then writes the solution into the instance
 * folder, and a copy to -out when given, and prints its cost.
 */
package torvinor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import torvinor.model.Node;
import torvinor.model.Problem;
import torvinor.model.Route;
import torvinor.model.Solution;
import torvinor.useful.Common;

public class Main {
	public static void main(String[] args) {
		Parameters params = Parameters.getInstance();
		if (!params.loadParameters(args))
			return;
		
		Problem problem = new Problem(params.inPath);
		Solution solution = new Solution(problem);
		
		List<Node> order = new ArrayList<Node>(Arrays.asList(solution.customers));
		Common.shuffle(order, new Random(params.rseed));
		for (Node u : order) {
			// Route iteration yields first and every node up to, but not, last.
			Node best = null;
			for (Route r : solution)
				for (Node v : r)
					if (solution.canAdd(u, v) && (best == null || solution.getInsCost(u, v) < solution.getInsCost(u, best)))
						best = v;
			if (best == null)
				best = solution.newRoute().first;
			solution.add(u, best);
		}
		
		solution.write(params.inPath + Const.FILE_SOLUTION);
		if (params.outFile != null)
			solution.write(params.outFile);
		System.out.println(solution.cost);
	}
}
