/*
 * Single-method contract that endpoints must implement, since EndpointConsumer casts each created
 * endpoint to it before calling onMessage.
 */
package peltevan.ra.inbound;

public interface InboundDebugMessageListener {
	public void onMessage(String msg);
}
