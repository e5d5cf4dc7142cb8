/*
 * Checks the adapter's input checks: a spec of the wrong type is refused at activation, a context
 * without a work manager is refused at start, and the listener method is found by reflection from
 * a name that can be changed.
 */
package peltevan.ra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import javax.resource.NotSupportedException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;

import org.junit.Test;

public class InboundResourceAdapterImplTest {

  @Test
  public void refusesAForeignSpecAndAContextWithoutWorkManager() {
    InboundResourceAdapterImpl ra = new InboundResourceAdapterImpl();
    NotSupportedException e = assertThrows(NotSupportedException.class,
        () -> ra.endpointActivation(mock(MessageEndpointFactory.class), mock(ActivationSpec.class)));
    // The cause shows that the adapter casts the spec and wraps the failed cast in
    // NotSupportedException.
    assertTrue(e.getCause() instanceof ClassCastException);

    // A plain mock answers null from getWorkManager, which start must turn into
    // ResourceAdapterInternalException.
    assertThrows(ResourceAdapterInternalException.class, () -> ra.start(mock(BootstrapContext.class)));
  }

  @Test
  public void resolvesTheListenerMethodByItsConfiguredName() throws Exception {
    InboundResourceAdapterImpl ra = new InboundResourceAdapterImpl();
    assertEquals("public abstract void peltevan.ra.inbound.InboundDebugMessageListener.onMessage(java.lang.String)",
        ra.getOnMessageMethod().toString());

    // The listener interface has no method of this name, so the lookup throws
    // NoSuchMethodException instead of returning null.
    ra.setMessageListenerMethodName("onMessages");
    assertThrows(NoSuchMethodException.class, ra::getOnMessageMethod);
  }
}
