/*
 * Keeps one process-wide store that maps a box id to a stack of pending string messages; senders
 * push and receivers pop, so messages come out newest first. The map is static, and each operation
 * synchronizes on the instance, which createInstance always hands out as the same object.
 */
package peltevan.ra;

import java.util.Hashtable;
import java.util.Stack;

public class InboundDebugMessageBox  {

  private static InboundDebugMessageBox mb = null;
	static  Hashtable messageBox =  new Hashtable();

	public static synchronized InboundDebugMessageBox createInstance() {
		if (mb == null) {
			mb = new InboundDebugMessageBox();
		}
		return mb;
	}

	
  /**
   * Returns null when the id has no stack or its stack is empty.
   */
  public synchronized String receiveMessage(String id) {
    String msg=null;

		Stack stack = (Stack) messageBox.get(id);
		if (stack != null) {
			if (stack.size() > 0) {
				msg = (String)stack.pop();
      }
		}

		return msg;
	}


  /**
   * Drains the whole stack: after sending "a", "b", "c" to one id this returns {"c", "b", "a"} and
   * leaves the stack empty; it returns null, not an empty array, for an unknown or empty id.
   */
  public synchronized String[] receiveMessages(String id) {
    String msgs[]=null;
    
		Stack stack = (Stack) messageBox.get(id);
		if (stack != null) {
			if (stack.size() > 0) {
        // size is taken once, since popping shrinks the stack
        int size = stack.size();
        msgs = new String[size];
        for (int i = 0; i < size; i++) {
          msgs[i]=(String)stack.pop();
        }
      }
    }
    
    return msgs;
  }

  public synchronized void  sendMessage(String id ,String msg) {
		Stack stack = (Stack) messageBox.get(id);

		// The first send to an id creates its stack.
		if (stack == null) {
			stack = new Stack();
			messageBox.put(id,stack);
		}

		stack.push(msg);
  }
  

}
