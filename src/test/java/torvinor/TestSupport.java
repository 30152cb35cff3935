package torvinor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class TestSupport {
	
	/** Runs the action and returns what it printed on standard output, trimmed. */
	public static String printed(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString().trim();
	}
	
	/** Copies the example instance's files into dir. */
	public static void copyExample(Path dir) throws IOException {
		for (File f : new File("data/example").listFiles())
			Files.copy(f.toPath(), dir.resolve(f.getName()));
	}
}
