package peltevan.mdb;

import javax.ejb.MessageDriven;

import peltevan.ra.LogWrapper;
import peltevan.ra.inbound.InboundDebugMessageListener;

/**
 * The annotation sets no activation properties (META-INF/ejb-jar.xml sets boxId); the bean is tied
 * to the inbound adapter only through the listener interface it implements.
 */
@MessageDriven (
        activationConfig = {
        }
)
public class InboundDebugMessageBean implements InboundDebugMessageListener{
    
    private static final String CLASS = "InboundDebugMessageBean:";
      
    @Override
    public void onMessage( String message ){
        LogWrapper.debug(CLASS + "onMessage(String message):START");
        // Only the message text is logged at info level.
        LogWrapper.info(CLASS + "onMessage(String message):MDB-INBOUND:" + message);
		LogWrapper.debug(CLASS + "onMessage(String message):END");
    }
    
   
}
