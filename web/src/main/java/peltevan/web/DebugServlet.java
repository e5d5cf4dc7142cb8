/*
 * Sends a debug message to the box named by the request's boxId parameter, whichever HTTP method
 * is used, then forwards to one of two JSPs. A success summary goes to the output page; the text
 * of any exception goes to the error page.
 */
package peltevan.web;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import peltevan.ra.InboundDebugMessageBox;

public class DebugServlet extends HttpServlet {

  @Override
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
  }

  @Override
  public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    // POST and GET share one handler, so the parameters can come from a form body or a query
    // string.
    processRequest(req, resp);
  }

  @Override
  public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    processRequest(req, resp);
  }

  public void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    try {
      String boxId = request.getParameter("boxId");
      String message = request.getParameter("message");
      // A missing parameter yields null, which is passed through unchanged.
      InboundDebugMessageBox.createInstance().sendMessage(boxId, message );
      
      // This is set before the forward so the target JSP can read it from the same request.
      request.setAttribute("messages", "SUCCESS:SEND MESSAGE:BOXID:" + boxId + ":MESSAGE:" + message);

      getServletContext().getRequestDispatcher("/jsp/DebugServletOut.jsp").forward(request, response);
    } catch (Exception e) {
      // Any exception in the try lands here, including one from the success forward.
      request.setAttribute("err_messages", e.toString());
      getServletContext().getRequestDispatcher("/jsp/DebugServletErr.jsp").forward(request, response);
      e.printStackTrace();
    }
  }

  @Override
  public void destroy() {
  }

  @Override
  public String getServletInfo() {
    return "A DebugServlet";
  }
}
