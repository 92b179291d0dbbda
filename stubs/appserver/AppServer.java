/*
 * Stand-in for the app's server, which can't be had here: a plain Java program on the JDK's HTTP
 * server that keeps a balance (嗨币) per DeviceID in memory and serves the files of a folder.
 *   POST /balance  DeviceID                                  -> the balance
 *   POST /comment  DeviceID, CommentMsg, IconFile            -> adds 10 a character, the balance
 *   POST /gift     DeviceID, GiftName, GiftMoney, ...        -> takes GiftMoney, the balance;
 *                                                               402 and the balance when short
 *   GET  /PATH                                               -> the file PATH of the folder
 * A new device starts at the start balance.
 * Usage: java -cp target/classes appserver.AppServer [start balance, 0] [port, 8080] [folder, .]
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AppServer
{
	private final HttpServer server;
	private final int startBalance;
	private final File folder;
	private final Map<String, Integer> balances = new HashMap<>();

	public AppServer(int startBalance, int port, File folder) throws IOException
	{
		this.startBalance = startBalance;
		this.folder = folder.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/balance", e -> reply(e, 200, String.valueOf(change(form(e).get("DeviceID"), 0))));
		server.createContext("/comment", e -> {
			Map<String, String> f = form(e);
			reply(e, 200, String.valueOf(change(f.get("DeviceID"), 10 * f.getOrDefault("CommentMsg", "").length())));
		});
		server.createContext("/gift", e -> {
			Map<String, String> f = form(e);
			String device = f.get("DeviceID");
			int price = Integer.parseInt(f.getOrDefault("GiftMoney", "0"));
			synchronized (this)
			{
				if (balance(device) < price)
					reply(e, 402, String.valueOf(balance(device)));
				else
					reply(e, 200, String.valueOf(change(device, -price)));
			}
		});
		server.createContext("/", this::file);
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public synchronized int balance(String device)
	{
		return balances.getOrDefault(device == null ? "" : device, startBalance);
	}

	private synchronized int change(String device, int amount)
	{
		int b = balance(device) + amount;
		balances.put(device == null ? "" : device, b);
		return b;
	}

	private static Map<String, String> form(HttpExchange e) throws IOException
	{
		Map<String, String> f = new HashMap<>();
		String body = new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&"))
		{
			int i = pair.indexOf('=');
			if (i > 0)
				f.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return f;
	}

	private void file(HttpExchange e) throws IOException
	{
		File f = new File(folder, e.getRequestURI().getPath()).getCanonicalFile();
		if (!f.isFile() || !f.getPath().startsWith(folder.getPath()))
		{
			reply(e, 404, "not found");
			return;
		}
		e.sendResponseHeaders(200, f.length());
		try (OutputStream out = e.getResponseBody())
		{
			Files.copy(f.toPath(), out);
		}
	}

	private static void reply(HttpExchange e, int code, String text) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		e.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = e.getResponseBody())
		{
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException
	{
		int start = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		File folder = new File(args.length > 2 ? args[2] : ".");
		AppServer s = new AppServer(start, port, folder);
		s.start();
		System.out.println("应用服务器替身已启动：http://127.0.0.1:" + s.getPort() + "/，文件目录：" + s.folder);
	}
}
