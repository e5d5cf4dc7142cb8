<%@ page contentType="text/plain; charset=UTF-8" %>${err_messages}
