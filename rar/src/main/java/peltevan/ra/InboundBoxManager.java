/*
 * Declares per-box messaging: take one pending message, take all pending messages, or post one.
 */
package peltevan.ra;

public interface InboundBoxManager {
	public String receiveMessage();  
	public String[] receiveMessages();  
	public void sendMessage(String msg);  
}
