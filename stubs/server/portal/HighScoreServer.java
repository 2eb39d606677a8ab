package portal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the portal's high-score server, which is a game's server and is not rebuilt here.
 * It listens on localhost, reads a POST body as ServerConnection.openPostStream and
 * HighScoreSubmitter.submitScore write it, keeps the scores it is sent, and answers HTTP 200 with
 * the header that ServerConnection.readResponseStream skips and one int: the new score's rank
 * among the scores it holds (1 is the best), or -1 for a body it cannot read or another operation.
 * <p>
 * Start it with: java stubs/server/portal/HighScoreServer.java [port] (8765 by default)
 */
public class HighScoreServer {

    private final List<Integer> scores = new ArrayList<>();

    public static HttpServer start(int port) throws IOException {
        HighScoreServer stand = new HighScoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", stand::answer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("high-score stand-in listening on http://localhost:" + port + "/");
    }

    private void answer(HttpExchange exchange) throws IOException {
        String user = "";
        int game = -1;
        int result = -1;
        try {
            DataInputStream in = new DataInputStream(exchange.getRequestBody());
            in.readInt();
            user = in.readUTF();
            in.readInt();
            game = in.readInt();
            if (in.readInt() == 1 && in.readUTF().equals("addHighScore")) {
                int score = in.readInt();
                in.readUTF();
                result = rank(score);
            }
        } catch (IOException e) {
            // a body it cannot read: the answer stays -1
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(3);
        out.writeUTF(user);
        out.writeInt(game);
        out.writeInt(result);
        exchange.sendResponseHeaders(200, bytes.size());
        exchange.getResponseBody().write(bytes.toByteArray());
        exchange.close();
    }

    private synchronized int rank(int score) {
        int rank = 1;
        for (int held : scores) {
            if (held > score) {
                rank++;
            }
        }
        scores.add(score);
        return rank;
    }
}
