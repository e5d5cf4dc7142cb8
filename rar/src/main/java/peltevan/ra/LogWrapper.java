/*
 * Static logging helper: a class initializer opens an append-mode FileWriter when a system
 * property names a debug file, and each method then writes to that file or falls back to the
 * console. Without the file, debug output is dropped entirely. Every write is flushed at once, and
 * write failures are printed, never thrown to the caller.
 */
package peltevan.ra;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogWrapper {
  static String log_file=null;
  static boolean log_file_mode=false;
  static FileWriter lfw = null;
  public static final String lsp = System.getProperty("line.separator");
  
  static {
    log_file = System.getProperty("com.fujitsu.test.connector15.debug.file");
    if (log_file!=null) {
      try {
        // Forward slashes in the property value become the platform separator, so one setting
        // works on any platform.
        String path = log_file.replace('/',File.separatorChar);
        File f = new File(path);
        lfw = new FileWriter(f,true);
      }catch (IOException e) {
        e.printStackTrace();
      } 
    }
    // File mode is on only if the writer opened; an IOException leaves console output in use.
    if (lfw!=null) {
      log_file_mode=true;
    }
  }
    
  public static void err(String msg) {
    if (log_file_mode) {
      errorPrintln(msg);
    }else{
      System.err.println(msg);
    }
  }

  public static void debug(String msg) {
    if (log_file_mode) {
      outPrintln(msg);
    }
  }
  
	public static  void info(String msg) {
    if (log_file_mode) {
      outPrintln(msg);
    }else{
      System.out.println(msg);
    }
  }

  public static void dumpStack(Throwable th) {
    if (log_file_mode) {
      printStackTrace(th);
    }else{
      th.printStackTrace();
    }
  }

  
//*****************************************************************  
//***** internal method
//***************************************************************** 


  public static void errorPrintln(String msg) {
    try {
      lfw.write(msg+lsp);
      lfw.flush();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static void outPrintln(String msg) {
    try {
      lfw.write(msg+lsp);
      lfw.flush();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static void printStackTrace(Throwable th) {
    try {
      // Writes only the frames, one per line; the exception's own message is not written, so
      // callers log e.toString() first.
      StackTraceElement[] stEleArray = th.getStackTrace();
      for (int i=0; i<stEleArray.length; i++) {
        lfw.write(stEleArray[i].toString()+lsp);
      }
      lfw.flush();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
