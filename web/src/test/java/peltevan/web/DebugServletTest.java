/*
 * Drives DebugServlet with mocked servlet objects. A GET with a box id and a message must put the
 * message into the shared store, set a success attribute and forward to the output page. A POST
 * without a box id must set an error attribute naming NullPointerException and forward to the
 * error page.
 */
package peltevan.web;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import peltevan.ra.InboundDebugMessageBox;

public class DebugServletTest {

  @Test
  public void putsTheMessageIntoItsBoxOrForwardsTheError() throws Exception {
    ServletContext context = mock(ServletContext.class);
    RequestDispatcher out = mock(RequestDispatcher.class);
    RequestDispatcher err = mock(RequestDispatcher.class);
    // Each JSP path gets its own dispatcher mock, so the checks below can tell the success page
    // from the error page.
    when(context.getRequestDispatcher("/jsp/DebugServletOut.jsp")).thenReturn(out);
    when(context.getRequestDispatcher("/jsp/DebugServletErr.jsp")).thenReturn(err);
    ServletConfig config = mock(ServletConfig.class);
    when(config.getServletContext()).thenReturn(context);
    DebugServlet servlet = new DebugServlet();
    servlet.init(config);
    HttpServletResponse resp = mock(HttpServletResponse.class);

    HttpServletRequest send = mock(HttpServletRequest.class);
    when(send.getParameter("boxId")).thenReturn("servlet-box");
    when(send.getParameter("message")).thenReturn("hello");
    servlet.doGet(send, resp);
    // A store obtained by a separate createInstance call sees what the servlet sent, so the test
    // reads the box through the same shared store.
    assertEquals("hello", InboundDebugMessageBox.createInstance().receiveMessage("servlet-box"));
    // The success attribute follows the exact format SUCCESS:SEND
    // MESSAGE:BOXID:<id>:MESSAGE:<text>.
    verify(send).setAttribute("messages", "SUCCESS:SEND MESSAGE:BOXID:servlet-box:MESSAGE:hello");
    verify(out).forward(send, resp);

    HttpServletRequest noBox = mock(HttpServletRequest.class);
    // boxId is not stubbed, so getParameter answers null, and the servlet reports the resulting
    // NullPointerException through the error page instead of throwing it.
    when(noBox.getParameter("message")).thenReturn("hello");
    servlet.doPost(noBox, resp);
    // contains accepts any error text that includes the exception's class name.
    verify(noBox).setAttribute(eq("err_messages"), contains("NullPointerException"));
    verify(err).forward(noBox, resp);
  }
}
