/*
 * Unit tests for the inbound work classes: EndpointConsumer delivering an array of messages with
 * one endpoint per message, and the release guard on DeliveryThread and PollingThread.
 */
package peltevan.ra.inbound;

import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.WorkManager;

import org.junit.Test;

import peltevan.ra.InboundActivationSpecImpl;
import peltevan.ra.InternalException;

public class InboundWorkTest {

  private static MessageEndpoint endpoint() {
    return mock(MessageEndpoint.class, withSettings().extraInterfaces(InboundDebugMessageListener.class));
  }

  @Test
  public void deliverySkipsNullsAndGoesOnAfterAFailingEndpoint() throws Exception {
    MessageEndpoint failing = endpoint();
    MessageEndpoint working = endpoint();
    doThrow(new IllegalStateException("refused")).when((InboundDebugMessageListener) failing).onMessage("first");
    MessageEndpointFactory factory = mock(MessageEndpointFactory.class);
    // Successive createEndpoint calls return the failing endpoint first, then the working one.
    when(factory.createEndpoint(null)).thenReturn(failing, working);

    new EndpointConsumer(factory, new InboundActivationSpecImpl()).deliverMessages(new String[] { "first", null, "second" });

    // Two endpoints for three entries: the null entry gets no endpoint, and the exception from the
    // first endpoint does not stop delivery of "second".
    verify(factory, times(2)).createEndpoint(null);
    verify((InboundDebugMessageListener) working).onMessage("second");
    // The failing endpoint is still released even though its onMessage threw.
    verify(failing).release();
    verify(working).release();
  }

  @Test
  public void releasedWorkRefusesToRunOrBeReleasedAgain() throws Exception {
    // After release, the work throws InternalException both from run and from a second release.
    DeliveryThread delivery = new DeliveryThread(null, new String[] { "x" });
    delivery.release();
    assertThrows(InternalException.class, delivery::run);
    assertThrows(InternalException.class, delivery::release);

    // Only the release guard is checked here, so the polling work is never run and the mocked work
    // manager is never used.
    PollingThread polling = new PollingThread(mock(WorkManager.class), 10);
    polling.release();
    assertThrows(InternalException.class, polling::release);
  }
}
