/*
 * Holds a settable string id that names one message box in the shared store.
 */
package peltevan.ra;

public interface InboundDebugBox {
  public void setId(String id);
  public String getId();
}
