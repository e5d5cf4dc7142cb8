/*
 * Runs the inbound resource adapter end to end against a mocked container: a mocked work manager
 * runs each scheduled Work on a new thread, and a mocked endpoint passes each onMessage call to a
 * real InboundDebugMessageBean. Two messages put into the shared store beforehand must reach the
 * bean newest first, which is seen in what the bean prints to standard output. After deactivation,
 * a new message must stay in its box, and stop must end the first scheduled thread.
 */
package peltevan.mdb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.resource.spi.BootstrapContext;
import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkManager;

import org.junit.Test;

import peltevan.ra.InboundActivationSpecImpl;
import peltevan.ra.InboundDebugMessageBox;
import peltevan.ra.InboundResourceAdapterImpl;
import peltevan.ra.inbound.InboundDebugMessageListener;

public class InboundDeliveryTest {

  @Test
  public void adapterDeliversTheBoxNewestFirstToTheBeanUntilDeactivated() throws Exception {
    List<Thread> threads = new ArrayList<>();
    WorkManager workManager = mock(WorkManager.class);
    // Keeping each started thread lets the end of the test join the first one scheduled and check
    // that stop ended it.
    doAnswer(call -> {
      Thread thread = new Thread((Work) call.getArgument(0));
      threads.add(thread);
      thread.start();
      return null;
    }).when(workManager).scheduleWork(any(Work.class));
    BootstrapContext ctx = mock(BootstrapContext.class);
    when(ctx.getWorkManager()).thenReturn(workManager);

    InboundDebugMessageBean bean = new InboundDebugMessageBean();
    // The extra interface lets the endpoint mock be cast to the listener, so its onMessage can be
    // stubbed to reach the bean.
    MessageEndpoint endpoint = mock(MessageEndpoint.class, withSettings().extraInterfaces(InboundDebugMessageListener.class));
    doAnswer(call -> {
      bean.onMessage(call.getArgument(0));
      return null;
    }).when((InboundDebugMessageListener) endpoint).onMessage(anyString());
    MessageEndpointFactory factory = mock(MessageEndpointFactory.class);
    when(factory.createEndpoint(null)).thenReturn(endpoint);
    InboundActivationSpecImpl spec = new InboundActivationSpecImpl();
    spec.setBoxId("delivery-box");

    InboundDebugMessageBox store = InboundDebugMessageBox.createInstance();
    store.sendMessage("delivery-box", "first");
    store.sendMessage("delivery-box", "second");

    // Standard output is swapped before the adapter starts so the bean's lines land in the buffer,
    // and the finally puts it back even if verification times out.
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    InboundResourceAdapterImpl ra = new InboundResourceAdapterImpl();
    try {
      ra.setPollingInterval(20);
      ra.start(ctx);
      ra.endpointActivation(factory, spec);
      // Each delivered message gets its own endpoint, which is released afterwards, so two
      // releases show both deliveries finished; the timeout waits up to 5 seconds because delivery
      // runs on other threads.
      verify(endpoint, timeout(5000).times(2)).release();
    } finally {
      System.setOut(console);
    }
    String log = out.toString();
    int second = log.indexOf("MDB-INBOUND:second");
    int first = log.indexOf("MDB-INBOUND:first");
    // indexOf gives -1 for a missing line, so second >= 0 with first > second needs both lines,
    // "second" before "first"; the whole log is the failure message.
    assertTrue(log, second >= 0 && first > second);

    ra.endpointDeactivation(factory, spec);
    store.sendMessage("delivery-box", "third");
    // At a 20 ms interval the poller gets several turns during the sleep, so finding only "third"
    // proves it stopped draining this box and had already drained the first two.
    Thread.sleep(200);
    assertArrayEquals(new String[] { "third" }, store.receiveMessages("delivery-box"));

    ra.stop();
    threads.get(0).join(5000);
    assertFalse(threads.get(0).isAlive());
  }
}
