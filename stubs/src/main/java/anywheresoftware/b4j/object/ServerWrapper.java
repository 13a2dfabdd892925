// Stand-in for the runtime's web server (Jetty 11): handler classes run per request on the message loop, the rest is static files.
package anywheresoftware.b4j.object;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;

import anywheresoftware.b4a.BA;
import jakarta.servlet.MultipartConfigElement;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class ServerWrapper {
	private BA ba;
	private int port;
	private String staticFilesFolder;
	private Server server;
	private ServletContextHandler context;
	private String uploadsDir;

	public void Initialize(BA ba, String eventName) throws IOException {
		this.ba = ba;
		context = new ServletContextHandler();
		context.setContextPath("/");
		context.setWelcomeFiles(new String[] { "index.html" });
		uploadsDir = Files.createTempDirectory("uploads").toString();
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setStaticFilesFolder(String folder) {
		staticFilesFolder = folder;
	}

	/** Makes the folder; nothing is logged there. */
	public void setLogsFileFolder(String folder) {
		new java.io.File(folder).mkdirs();
	}

	/** Each request to path makes a new bpr.rmac.ir.<className in lower case> and calls its _handle. */
	public void AddHandler(String path, String className, boolean singleThreaded) {
		// singleThreaded is ignored: every request runs on the message loop through BA.runAndWait,
		// unlike B4J, which runs handlers added with false on their own threads.
		ServletHolder holder = new ServletHolder(new Handler("bpr.rmac.ir." + className.toLowerCase()));
		holder.getRegistration().setMultipartConfig(new MultipartConfigElement(uploadsDir));
		context.addServlet(holder, path);
	}

	public void Start() throws Exception {
		ServletHolder files = new ServletHolder("static", DefaultServlet.class);
		files.setInitParameter("resourceBase", staticFilesFolder);
		context.addServlet(files, "/");
		server = new Server(port);
		server.setHandler(context);
		server.start();
	}

	private class Handler extends HttpServlet {
		private final String className;

		Handler(String className) {
			this.className = className;
		}

		@Override
		protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
			JServlet.ServletRequestWrapper req = new JServlet.ServletRequestWrapper();
			req.setObject(request);
			JServlet.ServletResponseWrapper resp = new JServlet.ServletResponseWrapper();
			resp.setObject(response);
			try {
				BA.runAndWait(() -> {
					try {
						Class<?> c = Class.forName(className);
						Object handler = c.getDeclaredConstructor().newInstance();
						c.getMethod("_initialize", BA.class).invoke(handler, ba);
						c.getMethod("_handle", JServlet.ServletRequestWrapper.class, JServlet.ServletResponseWrapper.class)
								.invoke(handler, req, resp);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				});
			} catch (Exception e) {
				Throwable t = e;
				while (t.getCause() != null)
					t = t.getCause();
				t.printStackTrace();
				if (!response.isCommitted())
					response.sendError(500, String.valueOf(t));
			}
		}
	}
}
