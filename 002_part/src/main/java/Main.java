import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Invokes the Vetti configuration program. When the configuration program terminates
 * with code 123 it will check for the latest version of Config
 * program and run it again.
 */
public class Main {

  /** Searches for VettiConfig_vXX.XX.XX.jar
   * @return  Latest file found
   */
  private static String searchForJar() {
    String fileName = "";
    File dir = new File(".");                          //  Current directory
    //  Creates the filenamefilter
    FilenameFilter filter = (File folder, String name) -> {
      // Only names of the form VettiConfig_vNN.NN.NN.jar pass: 13-character prefix, 8 for the
      // version and 4 for ".jar" make the length 25.
      return name.startsWith( "VettiConfig_v" )        //  Check the file name
            && name.endsWith( ".jar" )
            && name.length() == 25
            && name.charAt( 15 ) == '.'
            && name.charAt( 18 ) == '.'
            && name.charAt( 21 ) == '.'
            && Character.isDigit( name.charAt( 13 ))   //  Check actual characters are digits
            && Character.isDigit( name.charAt( 14 ))
            && Character.isDigit( name.charAt( 16 ))
            && Character.isDigit( name.charAt( 17 ))
            && Character.isDigit( name.charAt( 19 ))
            && Character.isDigit( name.charAt( 20 ));
    };

    //  Gets the list of files that correspond to the filter
    String[] files = dir.list(filter);
    // An empty array, not null, comes back when no file matches, leaving fileName empty.
    if (files == null) {
      System.out.println( "VettiConfig_vXX.XX.XX.jar not found" );
    } else {
      System.out.println( "Number of files = " + files.length );
      //  Finds the most recent version number
      int mostRecent = 0;
      for (String file : files) {
        int ver = 0;
        // The version is packed as a decimal AABBCC, e.g. v01.03.00 gives 1*10000 + 3*100 + 0 =
        // 10300.
        ver += Integer.parseInt( file.substring( 13, 15 ));
        ver *= 100;
        ver += Integer.parseInt( file.substring( 16, 18 ));
        ver *= 100;
        ver += Integer.parseInt( file.substring( 19, 21 ));
        System.out.println( file + " -> ver = " + ver );
        // Strictly greater, so on equal versions the first listed wins, and v00.00.00 (ver 0) is
        // never chosen.
        if (ver > mostRecent) {
          mostRecent = ver;
          fileName = file;
        }
      }
      System.out.println( "\r\nMost recent = " + fileName );
    }
    // An empty string means no jar was chosen.
    return fileName;
  }
  
  /**
   * Main program
   * @param args  Program arguments, passed on to the Config program
   * @throws java.io.IOException
   * @throws java.lang.InterruptedException
   */
  @SuppressWarnings("SleepWhileInLoop")
  public static void main(String[] args) throws IOException, InterruptedException {
    System.out.println();
    System.out.println("   VettiConfigLauncher v01.03.00");
    System.out.println("  *******************************");
    System.out.println();
    
    String fileName = searchForJar();  //  Searches for jar
    
    //  Checks if there were results
    if (fileName.isEmpty()) {
      System.out.println( "\r\n" );
      System.out.println( "Erro: VettiConfig nao encontrado no seguinte diretorio.\r\n");
      System.out.println(System.getProperty("user.dir") + "\r\n");
      // Shows a dot each second for 60 seconds before asking for ENTER.
      for (int i = 0; i < 60; i++) {
        System.out.print( "." );
        Thread.sleep( 1000 );
      }
      System.out.println( "\r\n" );
      System.out.println( "Pressione ENTER para encerrar.\r\n" );
      System.in.read();                                   //  Waits for ENTER
    } else {
      int exitCode;
      do {
        //  Creates the command line; as a list, an argument containing spaces stays one argument.
        List<String> command = new ArrayList<>(Arrays.asList("java", "-Xms768M", "-jar", fileName));
        command.addAll(Arrays.asList(args));
      // -- Runs the Config program
        System.out.println( "\r\n> " + String.join(" ", command) + "\r\n");
        Process proc = new ProcessBuilder(command).start();
        //  Reads and displays the input streams
        InputStream in = proc.getInputStream();
        InputStream err = proc.getErrorStream();
        // Both streams are drained on their own threads so the child does not block on a full
        // pipe.
        ConsoleOutput inputConsole = new ConsoleOutput(in);
        inputConsole.start();
        ConsoleOutput errorConsole = new ConsoleOutput(err);
        errorConsole.start();
        // -- Waits for the end of the Config program
        exitCode = proc.waitFor();
        System.out.println("Exited with code: " + exitCode);
        // Exit code 123 asks for a relaunch, picking up any newer jar now present.
        if (exitCode == 123) {
          fileName = searchForJar();
        }
      } while (exitCode == 123);
    }
  }
  
}
