/*
 * Routes receive and send calls to the shared InboundDebugMessageBox store, using the id read from
 * the wrapped InboundDebugBox at each call, so a later id change redirects them.
 */
package peltevan.ra;

public class InboundBoxManagerImpl implements InboundBoxManager  {
	private static InboundDebugMessageBox mbox = null;
	private InboundDebugBox box = null;
	
	public InboundBoxManagerImpl(InboundDebugBox box) {
		mbox = InboundDebugMessageBox.createInstance();
		this.box = box;
	}
	
	public String receiveMessage() {
		return mbox.receiveMessage(box.getId());
	}

	public  String[] receiveMessages() {
		return mbox.receiveMessages(box.getId());
	}

	public  void sendMessage(String msg) {
		mbox.sendMessage(box.getId(),msg);
	}
}
