/*
 * Loads the instance folder named by the first argument and the solution file named by the second,
 * then prints the solution's cost if it validates, else a failure line.
 */
package validator;

import java.util.Locale;

import torvinor.model.Problem;
import torvinor.model.Solution;

public class Validator {
	public static void main(String[] args) {
		Locale.setDefault(new Locale("en_US"));
		
		// A trailing slash is needed because Problem appends file names straight onto the folder.
		String folder = (args[0].charAt(args[0].length()-1) == '/') ? args[0] : args[0]+"/";
		
		// create problem and read the solution to be validated
		Problem problem = new Problem(folder);
		Solution solution = new Solution(problem);
		solution.read(args[1]);
		
		boolean valid;
		try {
			valid = solution.validate();
		} catch (IllegalStateException e) {
			// validate throws on a count or cost mismatch: report it as an invalid solution
			System.out.println(e.getMessage());
			valid = false;
		}
		if (valid)
			System.out.println(solution.cost);
		else
			System.out.println("Invalid solution.");
	}
}
