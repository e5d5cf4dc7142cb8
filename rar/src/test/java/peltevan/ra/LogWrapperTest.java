/*
 * Checks where LogWrapper writes: when the file property is set, debug and info lines are appended
 * to that file; when it is not set, debug lines are dropped and info lines go to standard output.
 */
package peltevan.ra;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class LogWrapperTest {
  /**
   * LogWrapper reads this property only in its static block, which is why log loads the class anew
   * for each call.
   */
  private static final String PROPERTY = "com.fujitsu.test.connector15.debug.file";

  /** Loads and initializes LogWrapper afresh, so its static block reads the property now. */
  private static void log(String level, String msg) throws Exception {
    URL classes = LogWrapper.class.getProtectionDomain().getCodeSource().getLocation();
    // With a null parent, LogWrapper cannot come from the test's own loader, so each call loads
    // and initializes a new copy from the classes location.
    ClassLoader loader = new URLClassLoader(new URL[] { classes }, null);
    Class.forName(LogWrapper.class.getName(), true, loader).getMethod(level, String.class).invoke(null, msg);
  }

  @Test
  public void appendsDebugAndInfoToTheNamedFile() throws Exception {
    File file = File.createTempFile("log-wrapper", ".log");
    file.deleteOnExit();
    // The line already in the file shows that the wrapper appends to the file and does not
    // overwrite it.
    Files.write(file.toPath(), Arrays.asList("earlier"));
    System.setProperty(PROPERTY, file.getPath());
    try {
      log("debug", "a debug line");
      log("info", "an info line");
    } finally {
      // Clearing the property in finally keeps dropsDebugWithoutTheFile free of it, whichever
      // order the tests run in.
      System.clearProperty(PROPERTY);
    }
    assertEquals(Arrays.asList("earlier", "a debug line", "an info line"), Files.readAllLines(file.toPath()));
  }

  @Test
  public void dropsDebugWithoutTheFile() throws Exception {
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      log("debug", "a debug line");
      log("info", "an info line");
    } finally {
      System.setOut(console);
    }
    // Exactly one line is expected, ending with the platform's line separator.
    assertEquals("an info line" + System.lineSeparator(), out.toString());
  }
}
