/*
 * Unchecked exception that the Work classes throw when release or run is called on inactive work.
 */
package peltevan.ra;

public class InternalException extends RuntimeException {
  public InternalException(){ 
    super();
  }

  public InternalException(String msg){ 
    super(msg);
  }

}
