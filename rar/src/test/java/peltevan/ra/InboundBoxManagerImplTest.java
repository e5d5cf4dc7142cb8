/*
 * Checks that a box manager sends and receives only within its own box, and that the store answers
 * null for boxes that hold nothing.
 */
package peltevan.ra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class InboundBoxManagerImplTest {

  /**
   * Each manager wraps its own box object named by the given id.
   */
  private static InboundBoxManager manager(String id) {
    InboundDebugBox box = new InboundDebugBoxImpl();
    box.setId(id);
    return new InboundBoxManagerImpl(box);
  }

  @Test
  public void receivesTheNewestThenDrainsTheRestOfItsOwnBoxOnly() {
    InboundBoxManager manager = manager("manager-box");
    InboundBoxManager other = manager("manager-other-box");
    manager.sendMessage("a");
    manager.sendMessage("b");
    manager.sendMessage("c");

    assertNull(other.receiveMessages());
    // receiveMessage takes the newest message, "c", and receiveMessages then returns the remaining
    // ones, also newest first.
    assertEquals("c", manager.receiveMessage());
    assertArrayEquals(new String[] { "b", "a" }, manager.receiveMessages());
  }

  @Test
  public void storeAnswersNullForAnUnknownOrDrainedBox() {
    InboundDebugMessageBox store = InboundDebugMessageBox.createInstance();
    assertNull(store.receiveMessages("never-sent-to"));

    store.sendMessage("drained-box", "x");
    assertArrayEquals(new String[] { "x" }, store.receiveMessages("drained-box"));
    // Once drained, a box answers null, not an empty array, to both receive calls.
    assertNull(store.receiveMessages("drained-box"));
    assertNull(store.receiveMessage("drained-box"));
  }
}
