package peltevan.ra;

import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.InvalidPropertyException;
import javax.resource.spi.ResourceAdapter;

/**
 * Activation spec of the inbound adapter; boxId names the box of the shared store that the
 * endpoint's consumer drains.
 */
public class InboundActivationSpecImpl implements ActivationSpec {
  private String boxId;
  private ResourceAdapter resourceAdapter;

  public void setBoxId(String boxId) { this.boxId = boxId; }
  public String getBoxId()           { return this.boxId; }

  public void validate() throws InvalidPropertyException {
  }

  public ResourceAdapter getResourceAdapter() { return this.resourceAdapter; }

  public void setResourceAdapter(ResourceAdapter ra) throws ResourceException {
    this.resourceAdapter = ra;
  }
}
