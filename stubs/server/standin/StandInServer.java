/*
 * STAND-IN for Yahoo!'s servers (not the real service): a small YMSG chat
 * server, its login gateway and a picture host, on this machine's loopback.
 * Accounts and contact groups come from a text file (see accounts.txt).
 *
 *   java stubs/server/standin/StandInServer.java stubs/server/accounts.txt [chatPort] [httpPort]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.zip.GZIPOutputStream;

public final class StandInServer {
    static final long OFFLINE = 0x5A55AA56L;

    static final class Account {
        final String id, password;
        boolean locked;
        int mail;
        final Map<String, List<String>> groups = new LinkedHashMap<>();
        final List<Map<String, String>> waiting = new ArrayList<>();
        Client online;
        long status;
        String message = "";
        boolean busy;
        String[] tokens; // cookie T, cookie Y, challenge answer issued by the gateway

        Account(String id, String password) { this.id = id; this.password = password; }

        boolean hasFriend(String other) {
            for (List<String> g : groups.values()) if (g.contains(other)) return true;
            return false;
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<String> notices = new ArrayList<>();
    final List<byte[]> pictures = new ArrayList<>();
    final ServerSocket chat;
    final HttpServer http;

    public StandInServer(Path accountsFile, int chatPort, int httpPort) throws IOException {
        for (String line : Files.readAllLines(accountsFile, StandardCharsets.UTF_8)) {
            String[] w = line.trim().split("\\s+", 4);
            if (w[0].equals("account")) {
                Account a = new Account(w[1], w[2]);
                String[] opts = line.trim().split("\\s+");
                for (int i = 3; i < opts.length; i++) {
                    if (opts[i].equals("locked")) a.locked = true;
                    if (opts[i].equals("mail")) a.mail = Integer.parseInt(opts[++i]);
                }
                accounts.put(a.id, a);
            } else if (w[0].equals("group")) {
                accounts.get(w[1]).groups.put(w[2], new ArrayList<>(Arrays.asList(w[3].split(","))));
            } else if (w[0].equals("msg") || w[0].equals("advline")) {
                notices.add(w[0] + (w[0].equals("msg") ? " val=" : " txt=") + line.trim().substring(w[0].length() + 1));
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        try {
            chat = new ServerSocket(chatPort, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        http.createContext("/login", this::login);
        http.createContext("/upload", this::upload);
        http.createContext("/pictures/", this::picture);
    }

    public int chatPort() { return chat.getLocalPort(); }

    public int httpPort() { return http.getAddress().getPort(); }

    public void start() {
        http.start();
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket s = chat.accept();
                    new Thread(new Client(s)).start();
                }
            } catch (IOException closed) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException {
        chat.close();
        synchronized (this) {
            for (Account a : accounts.values()) if (a.online != null) a.online.close();
        }
        http.stop(0);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String answer(String challenge, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((challenge + password).getBytes(StandardCharsets.UTF_8))).substring(0, 24);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(String q) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (q == null) return m;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    static void reply(HttpExchange ex, byte[] body, boolean gzip) throws IOException {
        if (gzip) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(o)) { z.write(body); }
            body = o.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    // the gateway: checks the password and issues the tokens that answer the chat server's challenge
    synchronized void login(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Account a = accounts.get(String.valueOf(q.get("login")).toLowerCase());
        StringBuilder out = new StringBuilder();
        if (a == null) out.append("err code=4\n");
        else if (a.locked) out.append("err code=2\n");
        else if (!a.password.equals(q.get("passwd"))) out.append("err code=6\n");
        else {
            a.tokens = new String[] {UUID.randomUUID().toString(), UUID.randomUUID().toString(), answer(q.get("chal"), a.password)};
            out.append("cookiet val=").append(a.tokens[0]).append('\n');
            out.append("cookiey val=").append(a.tokens[1]).append('\n');
            for (String n : notices) out.append(n).append('\n');
            out.append("challenge val=").append(a.tokens[2]).append('\n');
        }
        String enc = ex.getRequestHeaders().getFirst("Accept-Encoding");
        reply(ex, out.toString().getBytes(StandardCharsets.UTF_8), enc != null && enc.contains("gzip"));
    }

    // the picture host: stores the file of a multipart POST and answers its address
    synchronized void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String user = null;
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String content = part.substring(head + 4, part.length() - 2);
            if (part.contains("name=\"yahoo_id\"")) user = content;
            if (part.contains("filename=")) file = content.getBytes(StandardCharsets.ISO_8859_1);
        }
        String answer;
        if (user == null || !accounts.containsKey(user.toLowerCase())) answer = "Unknown user";
        else if (file == null || file.length == 0) answer = "No picture";
        else {
            pictures.add(file);
            answer = "http://127.0.0.1:" + httpPort() + "/pictures/" + (pictures.size() - 1) + ".jpg";
        }
        reply(ex, answer.getBytes(StandardCharsets.UTF_8), false);
    }

    synchronized void picture(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/pictures/".length());
        reply(ex, pictures.get(Integer.parseInt(name.substring(0, name.indexOf('.')))), false);
    }

    static Map<String, String> fields(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    final class Client implements Runnable {
        final Socket socket;
        final DataInputStream in;
        final OutputStream out;
        final int session = new Random().nextInt(1 << 30);
        Account account;

        Client(Socket s) throws IOException {
            socket = s;
            in = new DataInputStream(s.getInputStream());
            out = s.getOutputStream();
        }

        synchronized void send(int service, long status, Map<String, String> f) {
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (Map.Entry<String, String> e : f.entrySet()) {
                    body.write(e.getKey().getBytes(StandardCharsets.UTF_8)); body.write(0xC0); body.write(0x80);
                    body.write(String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8)); body.write(0xC0); body.write(0x80);
                }
                DataOutputStream d = new DataOutputStream(out);
                d.writeBytes("YMSG"); d.writeShort(16); d.writeShort(0); d.writeShort(body.size());
                d.writeShort(service); d.writeInt((int) status); d.writeInt(session);
                body.writeTo(d);
                d.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try { socket.close(); } catch (IOException e) { }
        }

        public void run() {
            String challenge = UUID.randomUUID().toString();
            try {
                while (true) {
                    byte[] head = new byte[20];
                    in.readFully(head);
                    int len = ((head[8] & 0xff) << 8) | (head[9] & 0xff);
                    int service = ((head[10] & 0xff) << 8) | (head[11] & 0xff);
                    long status = ((head[12] & 0xffL) << 24) | ((head[13] & 0xff) << 16) | ((head[14] & 0xff) << 8) | (head[15] & 0xff);
                    byte[] body = new byte[len];
                    in.readFully(body);
                    List<String> parts = new ArrayList<>();
                    for (int i = 0, start = 0; i + 1 < len; i++)
                        if ((body[i] & 0xff) == 0xC0 && (body[i + 1] & 0xff) == 0x80) {
                            parts.add(new String(body, start, i - start, StandardCharsets.UTF_8));
                            start = ++i + 1;
                        }
                    Map<String, String> f = new LinkedHashMap<>();
                    for (int i = 0; i + 1 < parts.size(); i += 2) f.put(parts.get(i), parts.get(i + 1));
                    synchronized (StandInServer.this) {
                        if (service == 0x57) {
                            send(0x57, 0, fields("1", f.get("1"), "94", challenge));
                        } else if (service == 0x54) {
                            if (!logon(f, status)) { close(); return; }
                        } else if (account != null) {
                            handle(service, f);
                        }
                    }
                }
            } catch (IOException e) {
                synchronized (StandInServer.this) { logoff(); }
            }
        }

        boolean logon(Map<String, String> f, long status) {
            Account a = accounts.get(String.valueOf(f.get("1")).toLowerCase());
            if (a == null || a.tokens == null || !a.tokens[1].equals(f.get("277")) || !a.tokens[0].equals(f.get("278"))
                    || !a.tokens[2].equals(f.get("307"))) return false;
            a.tokens = null;
            if (a.online != null) a.online.close();
            account = a;
            a.online = this;
            a.status = status == 12 ? 12 : 0;
            a.message = "";
            a.busy = false;
            StringBuilder list = new StringBuilder();
            for (Map.Entry<String, List<String>> g : a.groups.entrySet())
                list.append(g.getKey()).append(':').append(String.join(",", g.getValue())).append('\n');
            send(0x55, 0, fields("87", list.toString(), "89", a.id));
            for (List<String> g : a.groups.values())
                for (String id : g) {
                    Account friend = accounts.get(id);
                    if (visible(friend)) send(0x01, 0, statusOf(friend));
                }
            if (a.mail > 0) send(0x0b, 0, fields("9", String.valueOf(a.mail)));
            for (Map<String, String> m : a.waiting) send(m.containsKey("15") ? 0x06 : 0xd6, 0, m);
            a.waiting.clear();
            tellFriends(visible(a) ? 0x01 : -1);
            return true;
        }

        void handle(int service, Map<String, String> f) {
            Account a = account;
            String to = f.get("5");
            Account target = to == null ? null : accounts.get(to.toLowerCase());
            if (service == 0x06 && target != null) {
                Map<String, String> m = fields("4", a.id, "5", target.id, "14", f.get("14"));
                if (target.online != null) target.online.send(0x06, 0, m);
                else {
                    m.put("15", String.valueOf(System.currentTimeMillis() / 1000));
                    target.waiting.add(m);
                }
            } else if (service == 0xc6) {
                boolean wasVisible = visible(a);
                a.status = Long.parseLong(f.get("10"));
                a.message = f.get("19") == null ? "" : f.get("19");
                a.busy = "1".equals(f.get("47"));
                tellFriends(visible(a) ? (wasVisible ? 0xc6 : 0x01) : 0x02);
            } else if (service == 0x83) {
                Account friend = accounts.get(String.valueOf(f.get("7")).toLowerCase());
                if (friend == null) return;
                a.groups.computeIfAbsent(f.get("65"), k -> new ArrayList<>()).add(friend.id);
                send(0x83, 0, fields("1", a.id, "7", friend.id, "65", f.get("65")));
                Map<String, String> request = fields("4", a.id, "5", friend.id, "14", "");
                if (friend.online != null) friend.online.send(0xd6, 0, request);
                else friend.waiting.add(request);
            } else if (service == 0xd6 && target != null) {
                if ("1".equals(f.get("13"))) {
                    String group = a.groups.isEmpty() ? "Friends" : a.groups.keySet().iterator().next();
                    a.groups.computeIfAbsent(group, k -> new ArrayList<>()).add(target.id);
                    send(0x83, 0, fields("1", a.id, "7", target.id, "65", group));
                    if (visible(target)) send(0x01, 0, statusOf(target));
                    if (target.online != null && visible(a)) target.online.send(0x01, 0, statusOf(a));
                } else {
                    for (Map.Entry<String, List<String>> g : target.groups.entrySet())
                        if (g.getValue().remove(a.id) && target.online != null)
                            target.online.send(0x84, 0, fields("7", a.id, "65", g.getKey()));
                    if (target.online != null) target.online.send(0xd6, 0, fields("4", a.id, "5", target.id, "13", "2", "14", ""));
                }
            } else if (service == 0x84) {
                List<String> g = a.groups.get(f.get("65"));
                if (g != null && g.remove(f.get("7"))) send(0x84, 0, fields("7", f.get("7"), "65", f.get("65")));
            } else if (service == 0x02) {
                logoff();
                close();
            } else if (service >= 0x18 && service <= 0x1d && f.get("52") != null) {
                for (String id : f.get("52").split(",")) {
                    Account invited = accounts.get(id);
                    if (invited != null && invited.online != null) {
                        Map<String, String> m = new LinkedHashMap<>(f);
                        m.put("50", a.id);
                        invited.online.send(service, 0, m);
                    }
                }
            }
        }

        void logoff() {
            if (account == null || account.online != this) return;
            boolean wasVisible = visible(account);
            account.online = null;
            if (wasVisible) tellFriends(0x02);
        }

        // tells everyone online who has this account in a group
        void tellFriends(int service) {
            if (service < 0) return;
            for (Account other : accounts.values())
                if (other.online != null && other != account && other.hasFriend(account.id))
                    other.online.send(service, 0, service == 0x02 ? fields("7", account.id) : statusOf(account));
        }
    }

    static boolean visible(Account a) {
        return a != null && a.online != null && a.status != 12;
    }

    static Map<String, String> statusOf(Account a) {
        return fields("7", a.id, "10", String.valueOf(a.status), "19", a.message, "47", a.busy ? "1" : "0");
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(Paths.get(args.length > 0 ? args[0] : "stubs/server/accounts.txt"),
                args.length > 1 ? Integer.parseInt(args[1]) : 5050, args.length > 2 ? Integer.parseInt(args[2]) : 8080);
        s.start();
        System.out.println("Stand-in chat server on 127.0.0.1:" + s.chatPort() + ", gateway http://127.0.0.1:" + s.httpPort()
                + "/login, picture host http://127.0.0.1:" + s.httpPort() + "/upload");
    }
}
