/*
 * Stores the box id in a field; getId returns null until setId is called.
 */
package peltevan.ra;

public class InboundDebugBoxImpl implements InboundDebugBox {
  private String boxId;
  
  public void setId(String id) { this.boxId = id; }
  public String getId()         { return this.boxId; };
}
