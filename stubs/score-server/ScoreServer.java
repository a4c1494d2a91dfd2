/*
 * Stand-in for the game's score server (http://scores.example/backend/...),
 * which can't be had here. It keeps the submitted scores in memory while it
 * runs and answers the two requests that SubmitScoreForm and GlobalScoreForm
 * make. Start it with: java stubs/score-server/ScoreServer.java PORT
 * The game reaches it through Java's proxy settings:
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer
{
  // the scores stored under each game and series, each a name and a score
  private static final Map<String, List<Object[]>> scores = new HashMap<String, List<Object[]>>();

  public static void main(String[] args) throws IOException
  {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
    server.createContext("/backend/scoresubmission.asp", ScoreServer::submit);
    server.createContext("/backend/globalhighscore.asp", ScoreServer::top);
    server.start();
  }

  private static void submit(HttpExchange exchange) throws IOException
  {
    Map<String, String> query = query(exchange);
    synchronized (scores)
    {
      scores.computeIfAbsent(query.get("game") + "/" + query.get("series"), key -> new ArrayList<Object[]>())
          .add(new Object[] {query.get("name"), Integer.valueOf(query.get("score"))});
    }
    exchange.sendResponseHeaders(200, -1);
    exchange.close();
  }

  private static void top(HttpExchange exchange) throws IOException
  {
    Map<String, String> query = query(exchange);
    List<Object[]> best;
    synchronized (scores)
    {
      best = new ArrayList<Object[]>(scores.getOrDefault(query.get("game") + "/" + query.get("series"), new ArrayList<Object[]>()));
    }
    best.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < Integer.parseInt(query.get("top")); i++)
    {
      Object[] row = i < best.size() ? best.get(i) : new Object[] {null, null};
      text.append(row[0]).append("~~").append(row[1]).append("~~");
    }
    byte[] body = text.toString().getBytes("ISO-8859-1");
    exchange.getResponseHeaders().set("Content-Type", "text/plain");
    exchange.sendResponseHeaders(200, body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }

  private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException
  {
    Map<String, String> query = new HashMap<String, String>();
    for (String pair : exchange.getRequestURI().getRawQuery().split("&"))
    {
      int equals = pair.indexOf('=');
      query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
    }
    return query;
  }
}
