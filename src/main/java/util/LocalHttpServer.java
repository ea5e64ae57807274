/*
 * Keeps one NanoHTTPD server per process in a static field: start keeps it when the root matches,
 * otherwise stops it and binds a new one.
 */
package util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the game over HTTP on this machine: a path is read from the server root (the files
 * folder, where favicon.ico is copied) when it is there, else from the app's assets, else 404.
 */
public class LocalHttpServer extends NanoHTTPD
{
	private static LocalHttpServer server;

	private final AssetManager assets;
	private final File root;

	private LocalHttpServer(Context context, String host, String root) {
		// Port 0 lets the system pick a free port, which getPort reports, or -1 while no server is
		// running.
		super(host, 0);
		this.assets = context.getApplicationContext().getAssets();
		this.root = new File(root);
	}

	public static synchronized void start(Context context, String host, String root) {
		if (server != null) {
			if (server.root.equals(new File(root))) {
				return;
			}
			server.stop();
			server = null;
		}
		LocalHttpServer httpServer = new LocalHttpServer(context, host, root);
		try {
			// The server is stored only after a successful bind, so a failed start leaves getPort
			// at -1.
			httpServer.start(SOCKET_READ_TIMEOUT, true);
			server = httpServer;
			AppUtils.log("LocalHttpServer on " + host + ":" + getPort() + ", root " + root);
		} catch (IOException e) {
			AppUtils.error("LocalHttpServer: " + e);
		}
	}

	public static int getPort() {
		return server == null ? -1 : server.getListeningPort();
	}

	public static String getServerRoot(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	@Override
	public Response serve(IHTTPSession session) {
		// Stripping leading slashes turns "/game/index.html" into "game/index.html", a path that
		// both new File(root, path) and AssetManager.open accept.
		String path = session.getUri().replaceFirst("^/+", "");
		File file = new File(root, path);
		try {
			InputStream in = file.isFile() ? new FileInputStream(file) : assets.open(path);
			return newChunkedResponse(Response.Status.OK, getMimeTypeForFile(path), in);
		} catch (IOException e) {
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
		}
	}
}
