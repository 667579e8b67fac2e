/*
 * Stand-in for the maker's account (sign-in) service, which is not rebuilt here. It answers the
 * SDK's AccountServiceFactory on loopback: it mails (prints) a random code for an e-mail, tells
 * which user an e-mail is bound to (903: none), and binds an e-mail to a user (11001: no e-mail,
 * 11002: wrong code, 12008: bound to another user).
 * Alone: java stubs/AccountServer.java [port], the port of the SDK setting lilith_sdk_server.
 */
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;

public class AccountServer {
  public static final int PORT = 18650;

  private final Map<String, String> codes = new HashMap<>();
  private final Map<String, String> owners = new HashMap<>();
  private final SecureRandom random = new SecureRandom();
  private HttpServer http;

  public static void main(String[] args) throws IOException {
    start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
  }

  public static AccountServer start(int port) throws IOException {
    AccountServer server = new AccountServer();
    server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.http.createContext("/", exchange -> {
      Map<String, String> form = new HashMap<>();
      for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
        String[] field = pair.split("=", 2);
        form.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", StandardCharsets.UTF_8));
      }
      byte[] answer = server.answer(exchange.getRequestURI().getPath(), form).getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, answer.length);
      exchange.getResponseBody().write(answer);
      exchange.close();
    });
    server.http.start();
    return server;
  }

  public void stop() {
    http.stop(0);
  }

  /** The mail with the code last sent to the address, as its owner reads it. */
  public synchronized String mail(String email) {
    return codes.containsKey(email) ? "Your code: " + codes.get(email) : null;
  }

  private synchronized String answer(String path, Map<String, String> form) {
    String email = form.getOrDefault("email", "");
    String owner = owners.get(email);
    if (!email.contains("@")) {
      return "{\"code\":11001}";
    } else if (path.equals("/send_code")) {
      codes.put(email, String.format("%06d", random.nextInt(1_000_000)));
      System.out.println("mail to " + email + ", to " + form.get("scene") + " it: " + mail(email));
      return "{\"code\":0}";
    } else if (path.equals("/check_account")) {
      return owner == null ? "{\"code\":903}" : "{\"code\":0,\"uid\":" + owner + "}";
    } else if (owner != null && !owner.equals(form.get("uid"))) {
      return "{\"code\":12008}";
    } else if (!path.equals("/bind")) {
      return "{\"code\":404}";
    } else if (!form.getOrDefault("code", "").equals(codes.get(email))) {
      return "{\"code\":11002}";
    }
    codes.remove(email);
    owners.put(email, form.get("uid"));
    return "{\"code\":0}";
  }
}
