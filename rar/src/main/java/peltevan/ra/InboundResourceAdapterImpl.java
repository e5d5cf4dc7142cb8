/*
 * Implements the inbound connector lifecycle: start obtains the container's WorkManager and
 * schedules one PollingThread, endpointActivation wraps each MessageEndpointFactory in an
 * EndpointConsumer registered with that thread, and endpointDeactivation and stop remove consumers
 * and end polling. The polling thread is created only in start, so start must run before the other
 * lifecycle methods. Messages travel from InboundDebugMessageBox through PollingThread and
 * DeliveryThread to endpoints implementing InboundDebugMessageListener.
 */
package peltevan.ra;

import java.io.Serializable;
import java.lang.reflect.Method;

import javax.naming.InitialContext;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkManager;
import javax.resource.spi.work.WorkRejectedException;
import javax.transaction.xa.XAResource;

import peltevan.ra.inbound.EndpointConsumer;
import peltevan.ra.inbound.InboundDebugMessageListener;
import peltevan.ra.inbound.PollingThread;

public class InboundResourceAdapterImpl  implements ResourceAdapter,Serializable {
  /**
   * Transient, so these are not written when the adapter is serialized; start sets them again.
   */
  protected transient BootstrapContext bootCtx;
  protected transient WorkManager workManager;
	/**
	 * Created and scheduled by start; the other lifecycle methods cast it to PollingThread.
	 */
	private  Work pollingThread;
	private InitialContext jndiContext;

	private static final String  DEFAULT_MESSAGE_LISTENER_METHODNAME = "onMessage";
  private static final int     DEFAULT_POLLING_INTERVAL            = 10000;
  private  String  messageListenerMethodName = DEFAULT_MESSAGE_LISTENER_METHODNAME;
  private  int     pollingInterval            = DEFAULT_POLLING_INTERVAL;

	private static final String CLASS="InboundResourceAdapterImpl:";
	public Method onMessageMethod = null;
	private String userName="user_in_ra";
	private String password="password_in_ra";
	
	public String getUserName()
			{
				return userName;
			}
			
	public void setUserName(String userName)
			{
				this.userName=userName;
	}
	
	public String getPassword()
			{
				return password;
			}
			
	public void setPassword(String password)
			{
				this.password=password;
	}
 	public InboundResourceAdapterImpl() {
    LogWrapper.debug(CLASS+"constructor:START");
    
    LogWrapper.debug(CLASS+"constructor:END");
  }

	/* ###### begin interface ResourceAdapter implements ##### */
		
  public void start(BootstrapContext ctx) throws ResourceAdapterInternalException{
    LogWrapper.debug(CLASS+"start(BootstrapContext ctx):START");

    bootCtx = ctx;
		try {
      // A failure here or in getWorkManager aborts start with a ResourceAdapterInternalException.
      jndiContext = new InitialContext();   

			this.workManager = ctx.getWorkManager();
      // A null WorkManager is only logged here; the scheduleWork call below then fails, and that
      // failure is wrapped and thrown.
      if (this.workManager == null) {
        LogWrapper.debug(CLASS+"start(BootstrapContext ctx):call getWorkManager:WorkManager is null!");
      }
		}catch (Exception e) {
      LogWrapper.debug(CLASS+"start(BootstrapContext ctx):call getWorkManager:ERROR:"+e.toString());
      LogWrapper.dumpStack(e);
			throw new ResourceAdapterInternalException(CLASS+"start(BootstrapContext ctx):"+e.toString());
		}
    
		try {
      pollingThread=new PollingThread(this.workManager,pollingInterval);
      // scheduleWork queues the polling loop on a container thread, so start returns while polling
      // continues.
      this.workManager.scheduleWork(pollingThread);
		}catch (WorkRejectedException e) {
       ResourceAdapterInternalException ex = new ResourceAdapterInternalException(CLASS+"start(BootstrapContext ctx):"+e.toString());
       ex.initCause(e);
       throw ex;
		}catch (Exception e) {
       ResourceAdapterInternalException ex = new ResourceAdapterInternalException(CLASS+"start(BootstrapContext ctx):"+e.toString());
       ex.initCause(e);
       throw ex;
		}

    LogWrapper.debug(CLASS+"start(BootstrapContext ctx):END");
  }

  /**
   * Resolves the method with the configured name that takes one String, and stores it
   * in onMessageMethod. Throws NoSuchMethodException when the listener has no such method.
   */
  public Method getOnMessageMethod() throws NoSuchMethodException {
    // With the default name "onMessage" this resolves the listener interface's single method.
    Class msgListenerClass = InboundDebugMessageListener.class;
    Class[] paramTypes = { String.class };
    this.onMessageMethod = msgListenerClass.getMethod(getMessageListenerMethodName(),paramTypes);

    return this.onMessageMethod;
  }
  
  public void stop() {
    LogWrapper.debug(CLASS+"stop():START");
    // stopPolling clears the consumers and the active flag, and the loop ends after its current
    // sleep; any failure, including start never having run, is only logged and printed.
    try {
      ((PollingThread)pollingThread).stopPolling();
      LogWrapper.debug(CLASS+"stop():END");

    }catch (Exception e) {
      LogWrapper.debug(CLASS+"stop():ERROR:"+e.toString());
			e.printStackTrace();
    }
	}  
  
  public void endpointActivation(MessageEndpointFactory endpointFactory,ActivationSpec spec) throws NotSupportedException  {
    LogWrapper.debug(CLASS+"endpointActivation (MessageEndpointFactory endpointFactory,ActivationSpec spec):START");

    try {
      // The cast requires an InboundActivationSpecImpl; any other spec, or a call before start,
      // ends in a NotSupportedException carrying the cause. Consumers are keyed by factory, so
      // activating the same factory again replaces its consumer.
      EndpointConsumer c = new EndpointConsumer(endpointFactory,(InboundActivationSpecImpl)spec);
			((PollingThread)pollingThread).addEndpointConsumer(endpointFactory,c);
    }catch (Exception e) {
      LogWrapper.debug(CLASS+"endpointActivation (MessageEndpointFactory endpointFactory,ActivationSpec spec):ERROR:"+e.toString());
			NotSupportedException exception = new NotSupportedException(e.toString());
			exception.initCause(e);
			throw exception;
    }
    LogWrapper.debug(CLASS+"endpointActivation (MessageEndpointFactory endpointFactory,ActivationSpec spec):END");
  }


  public void endpointDeactivation(MessageEndpointFactory endpointFactory,ActivationSpec spec) {
    // Removes the consumer keyed by this factory; the spec is not used, and DeliveryThreads
    // already scheduled still hold the consumer.
    LogWrapper.debug(CLASS+"endpointDeactivation (MessageEndpointFactory endpointFactory,ActivationSpec spec):START");

		((PollingThread)pollingThread).removeEndpointConsumer(endpointFactory);
    LogWrapper.debug(CLASS+"endpointDeactivation (MessageEndpointFactory endpointFactory,ActivationSpec spec):END");
  }

  /**
   * Returns null for every spec array, so no XAResource is offered for transaction recovery.
   */
  public XAResource[] getXAResources(ActivationSpec[] specs) throws ResourceException {
    LogWrapper.debug(CLASS+"getXAResources(ActivationSpec[] specs):START");
    
    LogWrapper.debug(CLASS+"getXAResources(ActivationSpec[] specs):END");
    
    return null;
  }

	/* ###### end interface ResourceAdapter implements ##### */


  public void setMessageListenerMethodName(String methodName) { 
    // Used by getOnMessageMethod to resolve the listener method.
    this.messageListenerMethodName = methodName;
  }
  
  public String getMessageListenerMethodName() { return this.messageListenerMethodName; }
  
  /**
   * Read once by start when it creates PollingThread, so a change after start does not reach the
   * running loop.
   */
  public void setPollingInterval(int interval) { this.pollingInterval = interval; }
  
  public int getPollingInterval() { return this.pollingInterval; }

}
