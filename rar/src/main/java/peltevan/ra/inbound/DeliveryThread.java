/*
 * Work item that hands one batch of messages to an EndpointConsumer on a container thread. The
 * active flag, set at construction, guards run and release, so either one on already released work
 * throws InternalException.
 */
package peltevan.ra.inbound;

import javax.resource.spi.work.Work;

import peltevan.ra.InternalException;
import peltevan.ra.LogWrapper;

public class DeliveryThread implements Work {

	private static final String CLASS = "DeliveryThread:";

    private EndpointConsumer endpointConsumer;

	private boolean active = false;
	
	String[] msgs=null;

	public DeliveryThread(EndpointConsumer endpointConsumer,String[] msgs) {
		super();
		this.endpointConsumer = endpointConsumer;
		this.msgs=msgs;
		active = true;
	}


	public void release() {
		if (!active) {
      LogWrapper.debug(CLASS+"release:ERROR:not active");
			throw new InternalException(CLASS+"release:not active");
		}
		active = false;
    LogWrapper.debug(CLASS+"release:CALLED");

	}


	public void run() {
    LogWrapper.debug(CLASS+"run:START");
		if (!active) {
        LogWrapper.debug(CLASS+"run:ERROR:not active");
		   throw new InternalException(CLASS+"run:not active");
		}

      // Delivers the whole batch in this call; a release from another thread does not interrupt
      // it.
      this.endpointConsumer.deliverMessages(this.msgs);  
    LogWrapper.debug(CLASS+"run:END");
	}
}
