import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Outputs the console output (thread)
 */
public class ConsoleOutput extends Thread {
  
  private final InputStream console;                    //  Console
  
  /** Constructor
   * @param console  Console
   */
  public ConsoleOutput(InputStream console) {
    this.console = console;
  }
      
  /** Performs outputting of the messages (thread main())
   */
  @Override
  public void run() {
    String line;
    // Bytes are decoded with the platform default charset.
    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(console));
    try {
      // readLine returns null only at end of stream, when the child process closes its output,
      // which ends this thread.
      while ((line = bufferedReader.readLine()) != null) {
        System.out.println(line);
      }
    } catch (IOException ex) {
      // The thread ends with this unchecked exception.
      throw new RuntimeException(ex);
    }
  }
  
}
