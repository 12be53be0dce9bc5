/*
 * Builds throwaway jars in a temporary folder and runs the launcher's Main, from the
 * launcher.classes system property, in a separate JVM with that folder as its working directory.
 * Each fake jar records its first run by creating the marker file ran_<tag> and exiting 123; on a
 * second run the marker exists, so it exits 0. The test then reads the combined output to see
 * which jar ran, how often, and with which arguments.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The launcher picks the newest matching jar, runs it with its own arguments, and runs it again on exit code 123. */
class LauncherTest {

  @TempDir Path dir;

  /** A jar whose main prints its name, then exits with 123 on its first run and 0 after. */
  private void makeJar(String jarName, String tag) throws Exception {
    Path src = dir.resolve("src_" + tag);
    Files.createDirectories(src);
    Files.writeString(src.resolve("Fake.java"),
        "public class Fake { public static void main(String[] a) throws Exception {"
        + " System.out.println(\"RUN " + tag + " \" + String.join(\"|\", a));"
        + " java.io.File f = new java.io.File(\"ran_" + tag + "\");"
        + " System.exit(f.createNewFile() ? 123 : 0); } }");
    // Needs a JDK compiler at test time; with no -d option, Fake.class lands next to Fake.java,
    // where the next lines read it.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
        src.resolve("Fake.java").toString()));
    Manifest mf = new Manifest();
    mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "Fake");
    try (OutputStream out = Files.newOutputStream(dir.resolve(jarName));
         JarOutputStream jar = new JarOutputStream(out, mf)) {
      jar.putNextEntry(new JarEntry("Fake.class"));
      jar.write(Files.readAllBytes(src.resolve("Fake.class")));
      jar.closeEntry();
    }
  }

  @Test
  void runsNewestJarAgainOnExitCode123() throws Exception {
    makeJar("VettiConfig_v01.02.03.jar", "old");
    makeJar("VettiConfig_v01.10.00.jar", "new");
    // Its name lacks the three-part version, so despite the larger number it must not be picked.
    makeJar("VettiConfig_v99.jar", "bad");

    // "two words" checks that an argument containing a space reaches the jar as one argument.
    Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("launcher.classes"), "Main", "two words", "x")
        .directory(dir.toFile()).redirectErrorStream(true).start();
    // Bounds a hung launcher at 60 seconds; on timeout the assertion fails, but the process is not
    // destroyed.
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

    assertTrue(out.contains("Most recent = VettiConfig_v01.10.00.jar"), out);
    assertTrue(out.contains("Exited with code: 123"), out);
    assertTrue(out.contains("Exited with code: 0"), out);
    // A limit of -1 keeps trailing empty pieces, so pieces minus one counts every match, including
    // one at the very end: exactly 2 runs.
    assertEquals(2, out.split("RUN new two words\\|x", -1).length - 1, out);
    assertTrue(!out.contains("RUN old") && !out.contains("RUN bad"), out);
    assertEquals(0, p.exitValue());
  }
}
