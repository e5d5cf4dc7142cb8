/*
 * Pairs one MessageEndpointFactory with the box id from its activation spec: PollingThread drains
 * that box through receiveMessages, and a DeliveryThread later calls deliverMessages to push each
 * message to a fresh endpoint.
 */
package peltevan.ra.inbound;

import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;

import peltevan.ra.InboundActivationSpecImpl;
import peltevan.ra.InboundDebugMessageBox;
import peltevan.ra.LogWrapper;

public class EndpointConsumer  {
	private static final String CLASS = "EndpointConsumer:";


	InboundActivationSpecImpl activationSpec;
	MessageEndpointFactory endpointFactory;
  InboundDebugMessageBox mbox;

	public EndpointConsumer(MessageEndpointFactory endpointFactory,
			InboundActivationSpecImpl activationSpec) throws Exception {
		super();
		this.endpointFactory = endpointFactory;
		this.activationSpec = activationSpec;
		
		mbox=InboundDebugMessageBox.createInstance();
	}

	/**
	 * msgs must not be null, and PollingThread schedules only non-null batches; null entries are
	 * skipped.
	 */
	public void deliverMessages(String[] msgs) {
		MessageEndpoint endpoint = null;

		for (int i=0;i<msgs.length;i++) {
		try {
		  if (msgs[i]!=null) {
        LogWrapper.debug(CLASS+"deliverMessages():call createEndpoint:START");
      // A new endpoint is created for each message with no XAResource, so each onMessage call runs
      // on its own endpoint instance.
      endpoint = endpointFactory.createEndpoint(null);
        LogWrapper.debug(CLASS+"deliverMessages():call createEndpoint:SUCCESS");
			  if (endpoint != null) {
          LogWrapper.debug(CLASS+"deliverMessages():call onMessage:START");
  		    ((InboundDebugMessageListener) endpoint).onMessage(msgs[i]);
          LogWrapper.debug(CLASS+"deliverMessages():call onMessage:SUCCESS");
			  }else{
          LogWrapper.debug(CLASS+"deliverMessages():endpoint is null!");
        }
		  }
		}catch (Exception e) {
      // A failure on one message is logged and printed, and the loop moves on to the next.
      LogWrapper.debug(CLASS+"deliverMessages():ERROR:"+e.toString());
			e.printStackTrace();
		} finally {
			if (endpoint != null) {
				// Released even when onMessage throws; resetting to null keeps the next pass's
				// finally from releasing it twice when that message is null.
				endpoint.release();
				endpoint = null;
			}
		}
		}
	}

	public String[] receiveMessages() throws Exception {
		// Drains every pending message for this spec's box id, newest first, or returns null when
		// there are none.
		return mbox.receiveMessages(activationSpec.getBoxId());
	}

	public String receiveMessage() throws Exception {
		return mbox.receiveMessage(activationSpec.getBoxId());
	}
}
