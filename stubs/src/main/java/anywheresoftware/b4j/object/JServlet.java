// Stand-in for the runtime's servlet wrappers: the request and the response a server handler gets (Jetty, jakarta.servlet).
package anywheresoftware.b4j.object;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

public class JServlet {
	public static class ServletRequestWrapper extends AbsObjectWrapper<HttpServletRequest> {
		public File.InputStreamWrapper getInputStream() throws IOException {
			File.InputStreamWrapper in = new File.InputStreamWrapper();
			in.setObject(getObject().getInputStream());
			return in;
		}

		/** Each value is a String[]. */
		public Map getParameterMap() {
			Map m = new Map();
			m.Initialize();
			for (java.util.Map.Entry<String, String[]> e : getObject().getParameterMap().entrySet())
				m.Put(e.getKey(), e.getValue());
			return m;
		}

		public String GetParameter(String name) {
			return getObject().getParameter(name);
		}

		public String getMethod() {
			return getObject().getMethod();
		}
	}

	public static class ServletResponseWrapper extends AbsObjectWrapper<HttpServletResponse> {
		/** Writes text as UTF-8; as text/html when no content type was set. */
		public void Write(String text) throws IOException {
			if (getObject().getContentType() == null)
				getObject().setContentType("text/html;charset=UTF-8");
			getObject().getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
		}

		public void setContentType(String contentType) {
			getObject().setContentType(contentType);
		}

		public File.OutputStreamWrapper getOutputStream() throws IOException {
			File.OutputStreamWrapper out = new File.OutputStreamWrapper();
			out.setObject(getObject().getOutputStream());
			return out;
		}

		public void SendError(int status, String message) throws IOException {
			getObject().sendError(status, message);
		}
	}
}
