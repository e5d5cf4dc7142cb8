/*
 * Long-running Work that, while active, drains each registered consumer's box, hands any messages
 * to a new DeliveryThread, then sleeps for the polling interval. Consumers live in a map keyed by
 * their MessageEndpointFactory, and adding, removing and polling all lock that map, so activation
 * changes never interleave with a poll. stopPolling and release both clear the active flag, which
 * run checks only between cycles. With the default 10000 ms, three messages sent to one box within
 * one interval reach the endpoint as one batch, newest first.
 */
package peltevan.ra.inbound;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.resource.NotSupportedException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkManager;
import javax.resource.spi.work.WorkRejectedException;

import peltevan.ra.InternalException;
import peltevan.ra.LogWrapper;

public class PollingThread implements Work {
	/**
	 * Volatile so that a stop from another thread is seen by the loop in run.
	 */
	private volatile boolean active = false;
  protected transient WorkManager workManager;
	private transient HashMap endpointConsumers = null;
	private int pollingInterval = 0;
  private static int QUANTUM = 10000;


	private static final String CLASS="PollingWork:";

	public PollingThread(WorkManager workManager,int pollingInterval) {
		this.active=true;
		this.workManager=workManager;
		this.pollingInterval=pollingInterval;
    
    endpointConsumers = new HashMap(10);
	}


	public void release() {
    if (!active) {
      throw new InternalException(CLASS+"release:not active!");
    }
		LogWrapper.debug(CLASS+"release:CALLED");
    active = false;
  }

	public void run() {
		while (active) {
			try {
				pollEndpoints();
				// An interrupt during the sleep is caught below, so the loop keeps going until
				// active is false.
				Thread.sleep(pollingInterval);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void pollEndpoints() {
    synchronized(endpointConsumers) {
    
      Collection c = endpointConsumers.entrySet();
      if (c != null) {
        Iterator it=c.iterator();
        while(it.hasNext()) {
          Map.Entry me = (Map.Entry) it.next();
          EndpointConsumer consumer=(EndpointConsumer)me.getValue();
          // A failure for one consumer is printed, and the remaining consumers are still polled.
          try {
          String[] msgs = consumer.receiveMessages();  
      		if (msgs != null) {
  				scheduleMessageDeliveryThread(consumer,msgs);
          }
    		}catch (Exception e) {
        	e.printStackTrace();
        }
      }
    }
  }
}
	private void scheduleMessageDeliveryThread(EndpointConsumer consumer,String[] msgs) throws Exception {
			try {
        Work deliveryThread = new DeliveryThread(consumer,msgs);
 				// scheduleWork queues delivery on a container thread, so a slow endpoint does not
 				// hold the map lock.
 				workManager.scheduleWork(deliveryThread);
			}catch (WorkRejectedException e) {
				LogWrapper.debug(CLASS+"scheduleMessageDeliveryThread(String[] msgs):ERROR:"+e.toString());
        // Both branches report any scheduling failure as a NotSupportedException with the cause
        // attached.
        NotSupportedException ne = new NotSupportedException("sheduleWork error!");
 				ne.initCause(e);
				throw ne;
			}catch (Exception e) {
				LogWrapper.debug(CLASS+"scheduleMessageDeliveryThread(String[] msgs):ERROR:"+e.toString());
        NotSupportedException ne = new NotSupportedException("sheduleWork error!");
 				ne.initCause(e);
				throw ne;
			}
	}

  public void stopPolling() {
		// Consumers are cleared first; the loop still finishes its current sleep before it sees
		// active false.
		this.removeAllEndpointConsumers();
		active=false;
  }

	public void addEndpointConsumer(MessageEndpointFactory endpointFactory,EndpointConsumer c) {
    synchronized(endpointConsumers){
			// A second put with the same factory replaces the earlier consumer.
			endpointConsumers.put(endpointFactory,c);
		}
	}


	public void removeEndpointConsumer(MessageEndpointFactory endpointFactory) {
		synchronized(endpointConsumers){
			// consumers are keyed by their endpoint factory
			endpointConsumers.remove(endpointFactory);
		}
	}

	private void removeAllEndpointConsumers() {
    synchronized(endpointConsumers) {
    
      Collection c = endpointConsumers.entrySet();
      if (c != null) {
        Iterator it=c.iterator();
        while(it.hasNext()) {
          Map.Entry me = (Map.Entry) it.next();
          EndpointConsumer consumer=(EndpointConsumer)me.getValue();
          try {
            endpointConsumers.remove(consumer);
          }catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
    
    endpointConsumers=null;
		
  }
	
}
