/*
 * Stand-in for the mail service's HTTP API (api/v1/...), which no registry serves. A small server on
 * localhost answers the requests the app's server commands make (ru.pelraro.data.cmd.server,
 * ru.pelraro.auth.request) in the envelope their parsers read, {"status": code, "body": ...}, from the
 * accounts, folders and mails it keeps in memory: a sign-in gives a session the later requests carry
 * as the "Mpop" cookie; a mail sent is stored in the sender's sent folder and in the inbox of each
 * recipient that has an account here; each account has an address book (ab/contacts); the OAuth
 * clients of other apps it knows get authorization codes for a signed-in account (oauth/code); a folder
 * with a password of its own lists its mails only to a session that logged in to it (folders/login),
 * else answers "not_open"; the app's configuration request (omicron/get) gets the configuration a
 * test sets ({@link #setConfiguration}), as it is, with no envelope. The files
 * attached to a mail are served by the attachment host, over https as the app's attachment links
 * name it, with a certificate made for 127.0.0.1 and the service's own host {@link #SERVICE_HOST}
 * when the first file arrives ({@link #tls()} trusts it); the
 * links name no port (https's), so a client reaches it through {@link #filesRoute()}, a tunnel as
 * a proxy opens one (HTTP CONNECT). That host answers the API too: the configuration request takes
 * no setting and goes to the service's own host over https. The app's other requests are
 * pointed at it by the preferences its mail API host provider reads: "mail_api" = authority(),
 * "mail_api_scheme" = "http".
 */
package ru.pelraro.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class MailApiServer {

    public static final long INBOX = 0L;
    public static final long SPAM = 950L;
    public static final long SENT = 500000L;
    public static final long DRAFTS = 500001L;
    public static final long TRASH = 500002L;

    /**
     * The helper (an account's option the app keeps on the service) that groups the lists by thread.
     */
    public static final int THREADS_HELPER = 0x3f;

    private static final String PREFIX = "/api/v1/";
    /**
     * The host of the service that the app's configuration request names (its default mail API host).
     */
    public static final String SERVICE_HOST = "api.mail.example";

    private final HttpServer http;
    /**
     * The attachment host, made with the first mail that has a file.
     */
    private HttpsServer files;
    private SSLContext tls;
    private ServerSocket tunnel;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /**
     * The folders with a password of their own each session logged in to (folders/login), by session.
     */
    private final Map<String, Set<Long>> openFolders = new HashMap<>();
    /**
     * Mailboxes registered and waiting for the code sent to their phone, by e-mail.
     */
    private final Map<String, Account> registrations = new HashMap<>();
    /**
     * The last code sent to each phone.
     */
    private final Map<String, String> textMessages = new HashMap<>();
    private long nextMessageId = 1;
    /**
     * The time the last mail was stored: each mail stored later has a later time.
     */
    private long lastDate;
    /**
     * The OAuth clients of other apps, by client id.
     */
    private final Map<String, OAuthClient> oauthClients = new HashMap<>();
    /**
     * The authorization codes handed out and not yet exchanged.
     */
    private final Map<String, AuthCode> authCodes = new HashMap<>();
    /**
     * Whether the service's sending is down: a mail sent or saved is refused with its error status.
     */
    private boolean sendingDown;
    /**
     * The configuration the service serves (api/v1/omicron/get).
     */
    private JSONObject configuration = new JSONObject();

    public MailApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.createContext("/pic", this::avatar);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        if (files != null) {
            files.stop(0);
        }
        if (tunnel != null) {
            try {
                tunnel.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    /**
     * The route to the attachment host, as a proxy: each connection asks for a tunnel (CONNECT
     * host:port) and is then joined to the attachment host, whatever host it names.
     */
    public synchronized Proxy filesRoute() throws Exception {
        filesAuthority();
        if (tunnel == null) {
            tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (!tunnel.isClosed()) {
                    try {
                        Socket client = tunnel.accept();
                        new Thread(() -> join(client)).start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
        }
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), tunnel.getLocalPort()));
    }

    private void join(Socket client) {
        try (Socket c = client; Socket host = new Socket(InetAddress.getLoopbackAddress(), files.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            // the CONNECT request: up to the empty line that ends its headers
            for (int last = 0, b; (b = in.read()) != -1 && !(last == '\n' && b == '\r' && in.read() == '\n'); ) {
                last = b == '\r' ? last : b;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            c.getOutputStream().flush();
            Thread up = new Thread(() -> pump(in, host));
            up.start();
            pump(host.getInputStream(), c);
            up.join();
        } catch (IOException | InterruptedException e) {
            // the connection ended
        }
    }

    private static void pump(InputStream from, Socket to) {
        try {
            byte[] buffer = new byte[8192];
            for (int count; (count = from.read(buffer)) != -1; ) {
                to.getOutputStream().write(buffer, 0, count);
                to.getOutputStream().flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // one side closed
        }
    }

    /**
     * The TLS context of the attachment host: its key, and trust in its certificate for a client.
     */
    public synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            File store = Files.createTempDirectory("mailapi").resolve("files.p12").toFile();
            String password = UUID.randomUUID().toString();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "files", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
                    "-ext", "SAN=ip:127.0.0.1,dns:" + SERVICE_HOST, "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", password, "-keypass", password).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) {
                keys.load(in, password.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password.toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        }
        return tls;
    }

    /**
     * host:port of the attachment host, started on first use.
     */
    private String filesAuthority() throws Exception {
        if (files == null) {
            files = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            files.setHttpsConfigurator(new HttpsConfigurator(tls()));
            files.createContext("/", this::download);
            files.createContext(PREFIX, this::handle);
            files.setExecutor(Executors.newCachedThreadPool());
            files.start();
        }
        return "127.0.0.1:" + files.getAddress().getPort();
    }

    /**
     * A file of a mail of the account whose session the request carries, by its part id.
     */
    private void download(HttpExchange exchange) throws IOException {
        byte[] data = null;
        Request request = new Request(exchange);
        synchronized (this) {
            Account a = accounts.get(sessions.get(request.session()));
            for (Mail m : a != null ? a.mails : new ArrayList<Mail>()) {
                for (Attachment f : m.files) {
                    data = f.partId.equals(request.param("id")) ? f.data : data;
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(data != null ? 200 : 404, data != null && data.length > 0 ? data.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data != null ? data : new byte[0]);
        }
    }

    /**
     * host:port of the server, the value of the "mail_api" host preference.
     */
    public String authority() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * The service's sending down (true: each mail sent is refused, with the status 503 the service
     * answers while it is unavailable, and kept nowhere) or back (false).
     */
    public synchronized void setSendingDown(boolean down) {
        sendingDown = down;
    }

    /**
     * The configuration the service serves from now on, in the form of the app's configuration
     * ({"config": {...}}).
     */
    public synchronized void setConfiguration(JSONObject configuration) {
        this.configuration = configuration;
    }

    /**
     * A mailbox that can sign in, with the folders every mailbox has.
     */
    public synchronized void addAccount(String login, String password) {
        accounts.put(login, new Account(login, password));
    }

    /**
     * A mail from outside the service arrives in the inbox of the account; its id.
     */
    public synchronized String receive(String to, String from, String subject, String bodyPlain) {
        Mail mail = new Mail(from, to, subject, bodyPlain);
        mail.threadKey = "t" + nextMessageId;
        return store(accounts.get(to), mail, INBOX, true).id;
    }

    /**
     * A newsletter from a mailing list arrives in the inbox of the account; its id.
     */
    public synchronized String receiveNewsletter(String to, String from, String subject, String bodyPlain) {
        String id = receive(to, from, subject, bodyPlain);
        accounts.get(to).byIds(id).get(0).newsletter = true;
        return id;
    }

    /**
     * A mail from outside the service with a file attached arrives in the inbox of the account;
     * its id.
     */
    public synchronized String receive(String to, String from, String subject, String bodyPlain, String fileName,
                                       String contentType, byte[] data) throws Exception {
        filesAuthority();
        Mail mail = new Mail(from, to, subject, bodyPlain);
        mail.threadKey = "t" + nextMessageId;
        mail.files.add(new Attachment(String.valueOf(nextMessageId) + ".1", fileName, contentType, data));
        return store(accounts.get(to), mail, INBOX, true).id;
    }

    /**
     * A folder the owner made on the service's site, at the top level; its id.
     */
    public synchronized long addFolder(String login, String name) throws JSONException {
        return addFolder(login, name, -1);
    }

    /**
     * A folder the owner made on the service's site under the parent folder (-1: the top level); its id.
     */
    public synchronized long addFolder(String login, String name, long parent) throws JSONException {
        addFolder(accounts.get(login), name, parent);
        return accounts.get(login).nextFolderId - 1;
    }

    /**
     * The owner gives the folder a password of its own on the service's site: its mails are listed
     * only to a session that logged in to it with that password (folders/login).
     */
    public synchronized void lockFolder(String login, long folder, String password) {
        accounts.get(login).folder(folder).password = password;
    }

    /**
     * The owner moves a mail of the account to another folder on the service's site.
     */
    public synchronized void move(String login, String id, long folder) {
        accounts.get(login).byIds(id).get(0).folder = folder;
        accounts.get(login).touch();
    }

    /**
     * A contact in the address book of the account; the later one added comes first (higher
     * priority).
     */
    public synchronized void addContact(String login, String email, String name, String lastName) throws JSONException {
        Account a = accounts.get(login);
        a.contacts.put(email, new JSONObject().put("email", email).put("name", name).put("lastname", lastName)
                .put("nick", email.replaceAll("@.*", "")).put("priority", a.contacts.size() + 1));
        a.touch();
    }

    /**
     * An OAuth client of another app: the app (package and the SHA-256 fingerprint of its signing
     * certificate) it stands for, and whether it is one of the service's own apps.
     */
    public synchronized void addOAuthClient(String clientId, String packageName, String fingerprint, boolean internal) {
        OAuthClient client = oauthClients.computeIfAbsent(clientId, id -> new OAuthClient(internal));
        client.packages.computeIfAbsent(packageName, name -> new ArrayList<>()).add(fingerprint);
    }

    /**
     * The exchange the client app makes with an authorization code: the login it gives access to,
     * or null when the code is not the client's or the verifier does not match its PKCE challenge.
     * A code is good once.
     */
    public synchronized String exchangeAuthCode(String clientId, String code, String codeVerifier) {
        AuthCode authCode = authCodes.remove(code);
        if (authCode == null || !authCode.clientId.equals(clientId)) {
            return null;
        }
        if (authCode.challenge != null && !authCode.challenge.equals(s256(codeVerifier))) {
            return null;
        }
        return authCode.login;
    }

    /**
     * Whether the service has the mailbox.
     */
    public synchronized boolean hasAccount(String login) {
        return accounts.containsKey(login);
    }

    /**
     * A setting of the account as the app last changed it (user/edit), e.g. "first_name".
     */
    public synchronized String setting(String login, String name) {
        return accounts.get(login).settings.get(name);
    }

    /**
     * The picture the app last set as the account's avatar, or null.
     */
    public synchronized byte[] avatar(String login) {
        return accounts.get(login).avatar;
    }

    /**
     * The state of the account's helper of the index (e.g. threads on), as the app last set it.
     */
    public synchronized boolean helperState(String login, int index) {
        JSONObject helper = accounts.get(login).helpers.get(index);
        return helper != null && helper.optBoolean("state");
    }

    /**
     * How many sessions of the account are open (devices and browsers signed in).
     */
    public synchronized int sessions(String login) {
        return (int) sessions.values().stream().filter(login::equals).count();
    }

    /**
     * The last code the service sent to the phone, as its owner reads it.
     */
    public synchronized String lastCodeSentTo(String phone) {
        return textMessages.get(phone);
    }

    /**
     * The file of that name attached to the account's sent mail of that subject, as its owner
     * downloads it on the service's site; null when there is none.
     */
    public synchronized byte[] sentFile(String login, String subject, String name) {
        for (Mail m : accounts.get(login).inFolder(SENT)) {
            for (Attachment f : m.subject.equals(subject) ? m.files : new ArrayList<Attachment>()) {
                if (f.name.equals(name)) {
                    return f.data;
                }
            }
        }
        return null;
    }

    /**
     * Where a mail of the account is and how it is marked, as its owner sees it on the service's
     * site: its folder, then "unread" and "flagged" when so ("950 unread"); null when it is gone.
     */
    public synchronized String stateOf(String login, String id) {
        List<Mail> found = accounts.get(login).byIds(id);
        return found.isEmpty() ? null : found.get(0).folder + (found.get(0).unread ? " unread" : "")
                + (found.get(0).flagged ? " flagged" : "");
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        int httpStatus = 200;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                answer = route(request);
            }
            if (answer == null) {
                httpStatus = 404;
            }
        } catch (JSONException | RuntimeException e) {
            answer = null;
            httpStatus = 500;
        }
        byte[] data = answer != null ? answer.toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, data.length > 0 ? data.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /**
     * The answer to the request, or null for a path this service does not have.
     */
    private JSONObject route(Request r) throws JSONException {
        if (!r.path.startsWith(PREFIX)) {
            return null;
        }
        String path = r.path.substring(PREFIX.length());
        if (path.equals("omicron/get")) {
            return configuration;
        }
        if (path.equals("user/signup")) {
            return signup(r);
        }
        if (path.equals("user/signup/check")) {
            return ok(new JSONObject().put("exists", isTaken(r.param("email"))));
        }
        if (path.equals("user/signup/alternatives")) {
            return ok(new JSONObject().put("alternatives", alternatives(r)));
        }
        if (path.equals("user/auth")) {
            Account account = accounts.get(r.param("login"));
            Account waiting = registrations.get(r.param("login"));
            if (waiting != null && waiting.code.equals(r.param("password"))) {
                // The code sent to the phone confirms the registration: the mailbox is there now.
                account = registrations.remove(waiting.login);
                accounts.put(account.login, account);
            } else if (account == null || !account.password.equals(r.param("password"))) {
                return error("invalid_credentials");
            }
            String session = UUID.randomUUID().toString();
            sessions.put(session, account.login);
            return ok(new JSONObject().put("session", session));
        }
        if (path.equals("oauth/client")) {
            OAuthClient client = oauthClients.get(r.param("client_id"));
            if (client == null) {
                return error("unknown_client");
            }
            JSONObject packages = new JSONObject();
            for (Map.Entry<String, List<String>> app : client.packages.entrySet()) {
                packages.put(app.getKey(), new JSONArray(app.getValue()));
            }
            return ok(new JSONObject().put("internal", client.internal).put("packages", packages));
        }
        Account a = accounts.get(sessions.get(r.session()));
        String email = r.param("email");
        if (a == null || (email != null && !email.equals(a.login))) {
            return new JSONObject().put("status", 403).put("body", "no session");
        }
        switch (path) {
            case "user/logout":
                // The session ends: its requests are refused from now on.
                sessions.remove(r.session());
                return ok(new JSONObject());
            case "oauth/code":
                if (!oauthClients.containsKey(r.param("client_id"))) {
                    return error("unknown_client");
                }
                if (r.param("code_challenge") != null && !"S256".equals(r.param("code_challenge_method"))) {
                    return error("invalid_request");
                }
                String code = UUID.randomUUID().toString();
                authCodes.put(code, new AuthCode(a.login, r.param("client_id"), r.param("code_challenge")));
                return ok(new JSONObject().put("code", code));
            case "user":
                return ok(new JSONObject().put("email", a.login).put("nick", a.login.replaceAll("@.*", ""))
                        .put("first_name", a.settings.getOrDefault("first_name", "")).put("last_name", a.settings.getOrDefault("last_name", "")));
            case "user/short":
                return ok(new JSONObject().put("mail_check_disabled", "true".equals(a.settings.get("mail_check_disabled")))
                        .put("metathreads", "true".equals(a.settings.get("meta_threads_enabled"))));
            case "user/edit":
                if (r.param("setting") != null) {
                    a.settings.put(r.param("setting"), r.param("value"));
                }
                for (String name : new String[]{"mail_check_disabled", "first_name", "last_name"}) {
                    if (r.param(name) != null) {
                        a.settings.put(name, r.param(name));
                    }
                }
                return ok(new JSONObject());
            case "user/avatar/change":
                return changeAvatar(a, r);
            case "helpers":
                return ok(new JSONObject().put("helpers", new JSONArray(a.helpers.values())));
            case "helpers/update":
                return updateHelper(a, r);
            case "user/delete":
                // The mailbox is gone, and every session of it ends.
                accounts.remove(a.login);
                sessions.values().removeIf(a.login::equals);
                return ok(new JSONObject());
            case "user/sessions/terminate":
                // Every other session of the account ends; the one asking stays.
                sessions.entrySet().removeIf(s -> s.getValue().equals(a.login) && !s.getKey().equals(r.session()));
                return ok(new JSONObject());
            case "folders":
                return ok(new JSONObject().put("folders", a.foldersJson()));
            case "folders/add":
                return addFolder(a, r.param("name"), r.longParam("parent", -1));
            case "folders/edit":
            case "folders/move":
                return editFolder(a, a.userFolder(r.longParam("id", -1)), r);
            case "folders/remove":
                return removeFolder(a, r.longParam("id", -1));
            case "folders/login":
                return loginToFolder(a, r);
            case "folders/clear":
                a.mails.removeIf(m -> m.folder == r.longParam("folder", -1));
                return changed(a);
            case "folders/mark":
                for (Mail m : a.inFolder(r.longParam("id", -1))) {
                    m.mark(r.param("mark"), "set".equals(r.param("action")));
                }
                return changed(a);
            case "messages/status":
                return messages(a, r);
            case "m/threads/status":
                return threads(a, r);
            case "smart/status":
                return smartStatus(a, r);
            case "threads/thread":
                return thread(a, r);
            case "messages/message":
                return content(a, r.param("id"));
            case "messages/send":
            case "messages/draft":
                return sendingDown ? new JSONObject().put("status", 503).put("body", new JSONObject().put("error", "unavailable"))
                        : send(a, r, path.endsWith("draft"));
            case "messages/marks":
                JSONArray marks = new JSONArray(r.param("marks"));
                for (int i = 0; i < marks.length(); i++) {
                    JSONObject mark = marks.getJSONObject(i);
                    for (Mail m : a.byIds(join(mark.getJSONArray("ids")))) {
                        m.mark(mark.getString("mark"), "set".equals(mark.getString("method")));
                    }
                }
                return changed(a);
            case "messages/spam":
            case "messages/nospam":
            case "messages/unspam":
            case "messages/move":
            case "messages/remove":
                return editMessages(a, path.substring("messages/".length()), a.byIds(r.param("ids")), r.longParam("folder", SPAM));
            case "messages/move_all":
                return moveAll(a, r);
            case "threads/mark":
            case "threads/move":
            case "threads/spam":
            case "threads/unspam":
            case "threads/remove":
                return editThreads(a, path.substring("threads/".length()), r);
            case "messages/search":
                return search(a, r);
            case "ab/contacts":
                return ok(new JSONObject().put("contacts", new JSONArray(a.contacts.values())));
            case "filters":
                JSONArray filters = new JSONArray();
                for (Filter f : a.filters) {
                    filters.put(new JSONObject().put("id", f.id).put("folder", f.folder).put("read", f.read)
                            .put("enabled", true).put("from", new JSONArray(f.from)));
                }
                return ok(new JSONObject().put("filters", filters));
            case "filters/add":
                return saveFilter(a, new Filter(String.valueOf(a.nextFilterId++)), r);
            case "filters/edit":
                return a.filter(r.param("id")) == null ? error("not_exists") : saveFilter(a, a.filter(r.param("id")), r);
            case "filters/remove":
                List<String> ids = Arrays.asList(r.param("ids").split(","));
                a.filters.removeIf(f -> ids.contains(f.id));
                return changed(a);
            default:
                return null;
        }
    }

    /**
     * A new mailbox from the registration form: refused (the fields at fault) when a field is
     * missing or the address is taken, else it waits for the code sent to the phone.
     */
    private JSONObject signup(Request r) throws JSONException {
        JSONArray fields = new JSONArray();
        for (String field : new String[]{"email", "password", "first_name", "last_name", "phone"}) {
            if (r.param(field) == null || r.param(field).isEmpty()
                    || (field.equals("email") && accounts.containsKey(r.param(field)))) {
                fields.put(field);
            }
        }
        if (fields.length() > 0) {
            return new JSONObject().put("status", 400).put("body", new JSONObject().put("fields", fields)
                    .put("errors", new JSONArray().put(accounts.containsKey(r.param("email")) ? "exists" : "invalid")));
        }
        Account account = new Account(r.param("email"), r.param("password"));
        account.code = String.format(Locale.ROOT, "%06d", ThreadLocalRandom.current().nextInt(1000000));
        registrations.put(account.login, account);
        textMessages.put(r.param("phone"), account.code);
        return ok(new JSONObject().put("confirmation", "code"));
    }

    private boolean isTaken(String email) {
        return accounts.containsKey(email) || registrations.containsKey(email);
    }

    /**
     * The free addresses of the domain of the taken one made of the form's names.
     */
    private JSONArray alternatives(Request r) {
        String email = r.param("email");
        String first = r.param("first_name").toLowerCase(Locale.ROOT);
        String last = r.param("last_name").toLowerCase(Locale.ROOT);
        JSONArray free = new JSONArray();
        for (String login : new String[]{first + "." + last, last + "." + first, first + "_" + last, first + last}) {
            String candidate = login + email.substring(email.indexOf('@'));
            if (!isTaken(candidate)) {
                free.put(candidate);
            }
        }
        return free;
    }

    /**
     * The picture of the form's "avatar" part becomes the account's avatar.
     */
    private JSONObject changeAvatar(Account a, Request r) throws JSONException {
        a.avatar = r.fileData.get("avatar");
        return changed(a);
    }

    /**
     * The avatar host's picture of an e-mail (pic?email=...): the avatar its account has, else none.
     */
    private void avatar(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        byte[] data;
        synchronized (this) {
            Account a = accounts.get(request.param("email"));
            data = a != null ? a.avatar : null;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(data != null ? 200 : 404, data != null && data.length > 0 ? data.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data != null ? data : new byte[0]);
        }
    }

    private JSONObject addFolder(Account a, String name, long parent) throws JSONException {
        if (name == null || name.isEmpty() || (parent != -1 && a.folder(parent) == null)) {
            return error("invalid");
        }
        for (Folder f : a.folders) {
            if (f.parent == parent && f.name.equalsIgnoreCase(name)) {
                return error("exists");
            }
        }
        Folder folder = new Folder(a.nextFolderId++, name, "user");
        folder.parent = parent;
        a.folders.add(folder);
        return changed(a);
    }

    /**
     * A new name (folders/edit) or a new parent (folders/move) for a folder of the user's.
     */
    private JSONObject editFolder(Account a, Folder folder, Request r) throws JSONException {
        if (folder == null) {
            return error("not_exists");
        }
        if (r.param("name") != null) {
            folder.name = r.param("name");
        }
        if (r.param("parent") != null) {
            long parent = r.longParam("parent", -1);
            for (Folder p = a.folder(parent); p != null; p = a.folder(p.parent)) {
                if (p == folder) {
                    return error("invalid");
                }
            }
            if (parent != -1 && a.folder(parent) == null) {
                return error("not_exists");
            }
            folder.parent = parent;
        }
        return changed(a);
    }

    /**
     * The folder and its subfolders go; their mails go to the trash.
     */
    private JSONObject removeFolder(Account a, long id) throws JSONException {
        if (a.userFolder(id) == null) {
            return error("not_exists");
        }
        for (Folder f : new ArrayList<>(a.folders)) {
            if (f.parent == id) {
                removeFolder(a, f.id);
            }
        }
        a.folders.remove(a.folder(id));
        for (Mail m : a.inFolder(id)) {
            m.folder = TRASH;
        }
        return changed(a);
    }

    /**
     * The session opens a folder that has a password of its own: refused as not open when the
     * password is not the folder's.
     */
    private JSONObject loginToFolder(Account a, Request r) throws JSONException {
        Folder folder = a.folder(r.longParam("folder", -1));
        if (folder == null) {
            return notExists();
        }
        if (folder.password != null && !folder.password.equals(r.param("password"))) {
            return notOpen(folder.id);
        }
        openFolders.computeIfAbsent(r.session(), session -> new HashSet<>()).add(folder.id);
        return ok(new JSONObject());
    }

    /**
     * Whether the folder has a password of its own the session has not logged in with.
     */
    private boolean closed(Account a, Request r, long folder) {
        return a.folder(folder) != null && a.folder(folder).password != null
                && !openFolders.getOrDefault(r.session(), Set.of()).contains(folder);
    }

    /**
     * A page of a folder's mails, newest first, with the folders; not modified when nothing changed
     * since the time the app has.
     */
    private JSONObject messages(Account a, Request r) throws JSONException {
        long folder = r.longParam("folder", INBOX);
        if (a.folder(folder) == null) {
            return notExists();
        }
        if (closed(a, r, folder)) {
            return notOpen(folder);
        }
        if (r.intParam("offset", 0) == 0 && r.longParam("last_modified", 0) == a.lastModified) {
            return new JSONObject().put("status", 304);
        }
        JSONArray messages = new JSONArray();
        for (Mail m : page(a.inFolder(folder), r)) {
            messages.put(m.json(r.intParam("snippet_limit", 0)));
        }
        return ok(new JSONObject().put("messages", messages).put("folders", a.foldersJson())).put("last_modified", a.lastModified);
    }

    /**
     * A page of the mails of each folder asked for ("folders": [{"id", "offset", "limit"}]), newest
     * first, with the folders; not modified when nothing changed since the time the app has.
     */
    private JSONObject smartStatus(Account a, Request r) throws JSONException {
        JSONArray asked = new JSONArray(r.param("folders"));
        boolean firstPages = true;
        JSONArray lists = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject folder = asked.getJSONObject(i);
            firstPages &= folder.optInt("offset") == 0;
            long id = folder.getLong("id");
            if (closed(a, r, id)) {
                return notOpen(id);
            }
            // with the threads helper on, the folders that show threads list each thread once
            boolean threaded = a.helper(THREADS_HELPER) && id != SPAM && id != TRASH && id != DRAFTS;
            List<Mail> mails = threaded ? latestOfThreads(a.inFolder(id)) : a.inFolder(id);
            int offset = Math.min(Math.max(folder.optInt("offset"), 0), mails.size());
            JSONArray items = new JSONArray();
            for (Mail m : mails.subList(offset, Math.min(mails.size(), offset + Math.max(folder.optInt("limit"), 0)))) {
                items.put(threaded ? new JSONObject().put("thread", a.threadJson(m.threadKey, r.intParam("snippet_limit", 0)))
                        : new JSONObject().put("message", m.json(r.intParam("snippet_limit", 0))));
            }
            lists.put(new JSONObject().put("folder", folder.getLong("id")).put("items", items));
        }
        if (firstPages && r.longParam("last_modified", 0) == a.lastModified) {
            return new JSONObject().put("status", 304);
        }
        return ok(new JSONObject().put("folders", a.foldersJson()).put("lists", lists)).put("last_modified", a.lastModified);
    }

    /**
     * A page of the threads that have mails in a folder, newest first, with the folders.
     */
    private JSONObject threads(Account a, Request r) throws JSONException {
        long folder = r.longParam("folder", INBOX);
        if (a.folder(folder) == null) {
            return notExists();
        }
        if (closed(a, r, folder)) {
            return notOpen(folder);
        }
        if (r.intParam("offset", 0) == 0 && r.longParam("last_modified", 0) == a.lastModified) {
            return new JSONObject().put("status", 304);
        }
        JSONArray threads = new JSONArray();
        for (Mail m : page(latestOfThreads(a.inFolder(folder)), r)) {
            threads.put(a.threadJson(m.threadKey, r.intParam("snippet_limit", 0)));
        }
        return ok(new JSONObject().put("threads", threads).put("folders", a.foldersJson())).put("last_modified", a.lastModified);
    }

    /**
     * The newest mail of each thread of the mails, newest first.
     */
    private static List<Mail> latestOfThreads(List<Mail> mails) {
        List<Mail> latest = new ArrayList<>();
        for (Mail m : mails) {
            if (latest.stream().noneMatch(l -> l.threadKey.equals(m.threadKey))) {
                latest.add(m);
            }
        }
        return latest;
    }

    /**
     * A change of one of the account's helpers (shown, closed, its state: what the request holds);
     * answered with the helper as it now is.
     */
    private JSONObject updateHelper(Account a, Request r) throws JSONException {
        int index = r.intParam("index", -1);
        JSONObject helper = a.helpers.get(index);
        if (helper == null) {
            helper = new JSONObject().put("index", index).put("state", false).put("show_count", 0).put("close_count", 0);
            a.helpers.put(index, helper);
        }
        if (r.param("state") != null) {
            helper.put("state", r.intParam("state", 0) != 0);
        }
        helper.put("show_count", helper.getInt("show_count") + r.intParam("shown", 0))
                .put("close_count", helper.getInt("close_count") + r.intParam("closed", 0))
                .put("time", System.currentTimeMillis() / 1000);
        a.touch();
        return ok(new JSONObject().put("helper", helper));
    }

    private JSONObject thread(Account a, Request r) throws JSONException {
        List<Mail> mails = a.inThread(r.param("id"));
        if (mails.isEmpty()) {
            return error("no_thread");
        }
        JSONArray messages = new JSONArray();
        for (Mail m : page(mails, r)) {
            messages.put(m.json(0));
        }
        return ok(new JSONObject().put("thread", a.threadJson(r.param("id"), 0)).put("messages", messages))
                .put("last_modified", a.lastModified);
    }

    /**
     * The content of a mail, in the fields of the legacy content parser.
     */
    private JSONObject content(Account a, String id) throws JSONException {
        List<Mail> found = a.byIds(id);
        if (found.isEmpty()) {
            return error("no_message");
        }
        Mail m = found.get(0);
        List<Mail> folder = a.inFolder(m.folder);
        int at = folder.indexOf(m);
        List<String> all = new ArrayList<>(Arrays.asList((m.from + "," + m.to).split(",")));
        all.removeIf(address -> address.trim().isEmpty() || address.trim().equalsIgnoreCase(a.login));
        return ok(new JSONObject().put("Id", m.id).put("From", m.from).put("FromFull", m.from).put("To", m.to)
                .put("Cc", m.cc).put("Subject", m.subject).put("let_body", m.html()).put("let_body_converted", m.plain)
                .put("DateFull", m.date).put("ReplyTo", m.from).put("ReplyAllTo", String.join(",", all))
                .put("ReplyAllCC", m.cc)
                .put("PrevId", at > 0 ? folder.get(at - 1).id : null)
                .put("NextId", at + 1 < folder.size() ? folder.get(at + 1).id : null)
                .put("AttachmentHost", files != null ? "127.0.0.1" : null)
                .put("Attachments", attachmentsJson(m)));
    }

    /**
     * The files of a mail in the fields of the legacy attachment parser.
     */
    private static JSONArray attachmentsJson(Mail m) throws JSONException {
        JSONArray array = new JSONArray();
        for (Attachment f : m.files) {
            array.put(new JSONObject().put("PartID", f.partId).put("FileName", f.name).put("ContentType", f.contentType)
                    .put("FileSize", String.valueOf(f.data.length)).put("ShowThumbnail", 0));
        }
        return array;
    }

    /**
     * Sends the mail (kept in sent, delivered to the recipients here) or saves it as a draft; a
     * draft it was written from goes away.
     */
    private JSONObject send(Account a, Request r, boolean draft) throws JSONException {
        Mail mail = new Mail(a.login, r.param("to"), r.param("subject"), r.param("body_plain"));
        mail.cc = r.param("cc");
        mail.bodyHtml = r.param("body_html");
        mail.attachments = r.param("attach_parts") != null ? r.param("attach_parts").split(",").length : 0;
        for (Attachment f : r.attached) {
            mail.files.add(new Attachment(nextMessageId + "." + (mail.files.size() + 1), f.name, f.contentType, f.data));
        }
        List<Mail> replied = a.byIds(r.param("reply_id") != null ? r.param("reply_id") : r.param("forward_id"));
        mail.threadKey = replied.isEmpty() ? "t" + nextMessageId : replied.get(0).threadKey;
        // a draft sent or saved again replaces the draft it names, never another mail
        List<Mail> replacedDrafts = a.byIds(r.param("draft_id"));
        replacedDrafts.removeIf(m -> m.folder != DRAFTS);
        a.mails.removeAll(replacedDrafts);
        Mail stored = store(a, mail, draft ? DRAFTS : SENT, false);
        if (!draft) {
            for (Mail m : replied) {
                m.mark(r.param("reply_id") != null ? "replied" : "forwarded", true);
            }
            for (String address : (mail.to + "," + (mail.cc != null ? mail.cc : "") + ","
                    + (r.param("bcc") != null ? r.param("bcc") : "")).split(",")) {
                Account recipient = accounts.get(address.replaceAll(".*<|>.*", "").trim());
                if (recipient != null) {
                    store(recipient, mail, INBOX, true);
                }
            }
        }
        return ok(new JSONObject().put("id", stored.id));
    }

    /**
     * A new or changed filter: mails from its senders go to its folder (marked read if asked), the
     * mails already in the apply_to folders too.
     */
    private JSONObject saveFilter(Account a, Filter filter, Request r) throws JSONException {
        if (r.param("from") == null || a.folder(r.longParam("folder", -1)) == null) {
            return error("invalid");
        }
        List<String> from = Arrays.asList(r.param("from").split(","));
        for (Filter f : a.filters) {
            if (f != filter && f.folder == r.longParam("folder", -1) && f.from.equals(from)) {
                return error("exists");
            }
        }
        filter.from = from;
        filter.folder = r.longParam("folder", -1);
        filter.read = "true".equals(r.param("read"));
        if (!a.filters.contains(filter)) {
            a.filters.add(filter);
        }
        for (String folder : r.param("apply_to") != null ? r.param("apply_to").split(",") : new String[0]) {
            for (Mail m : folder.isEmpty() ? new ArrayList<Mail>() : a.inFolder(Long.parseLong(folder))) {
                filter.apply(m);
            }
        }
        a.touch();
        return ok(new JSONObject().put("id", filter.id));
    }

    private JSONObject editMessages(Account a, String action, List<Mail> mails, long folder) throws JSONException {
        for (Mail m : mails) {
            switch (action) {
                case "spam":
                case "move":
                    if (a.folder(folder) == null) {
                        return notExists();
                    }
                    m.folder = folder;
                    break;
                case "nospam":
                    m.folder = INBOX;
                    break;
                case "remove":
                    a.mails.remove(m);
                    break;
                default:
                    // unspam: no spam mark is kept on a mail here
                    break;
            }
        }
        return changed(a);
    }

    /**
     * All the mails of a folder go to another: those from the senders given (any of them), when
     * given, and only newsletters, when asked.
     */
    private JSONObject moveAll(Account a, Request r) throws JSONException {
        long to = r.longParam("to", -1);
        if (a.folder(r.longParam("folder", -1)) == null || a.folder(to) == null) {
            return notExists();
        }
        List<String> senders = r.param("from") != null ? Arrays.asList(r.param("from").split(",")) : null;
        for (Mail m : a.inFolder(r.longParam("folder", -1))) {
            if ("true".equals(r.param("newsletters")) && !m.newsletter) {
                continue;
            }
            if (senders == null || senders.stream().anyMatch(s -> !s.trim().isEmpty() && contains(m.from, s.trim()))) {
                m.folder = to;
            }
        }
        return changed(a);
    }

    /**
     * The mails of each thread in its folder (ids and folders in the same order) get the action.
     */
    private JSONObject editThreads(Account a, String action, Request r) throws JSONException {
        String[] ids = r.param("ids").split(",");
        String[] folders = r.param("folders").split(",");
        if (action.equals("move") && a.folder(r.longParam("folder", -1)) == null) {
            return notExists();
        }
        for (int i = 0; i < ids.length; i++) {
            for (Mail m : a.inThread(ids[i])) {
                if (m.folder != Long.parseLong(folders[i])) {
                    continue;
                }
                switch (action) {
                    case "mark":
                        m.unread = "1".equals(r.param("unread").split(",")[i]);
                        m.flagged = "1".equals(r.param("flagged").split(",")[i]);
                        break;
                    case "move":
                        m.folder = r.longParam("folder", m.folder);
                        break;
                    case "spam":
                        m.folder = SPAM;
                        break;
                    case "unspam":
                        m.folder = INBOX;
                        break;
                    default:
                        a.mails.remove(m);
                        break;
                }
            }
        }
        return changed(a);
    }

    private JSONObject search(Account a, Request r) throws JSONException {
        String folder = r.param("folder");
        List<Mail> hits = new ArrayList<>();
        for (Mail m : a.mails) {
            if (contains(m.subject + " " + m.from + " " + m.to + " " + m.plain, r.param("query"))
                    && contains(m.from, r.param("from")) && contains(m.to, r.param("to"))
                    && contains(m.subject, r.param("subject"))
                    && (r.param("unread") == null || m.unread)
                    && (r.param("attachments") == null || m.attachments > 0)
                    && (folder == null || folder.isEmpty() || String.valueOf(m.folder).equals(folder))) {
                hits.add(m);
            }
        }
        hits.sort(Comparator.comparingLong((Mail m) -> m.date).reversed());
        JSONArray messages = new JSONArray();
        for (Mail m : page(hits, r)) {
            messages.put(m.json(r.intParam("snippet_limit", 0)));
        }
        return ok(new JSONObject().put("messages", messages).put("total", hits.size()));
    }

    private Mail store(Account a, Mail mail, long folder, boolean unread) {
        Mail copy = new Mail(mail.from, mail.to, mail.subject, mail.plain);
        copy.id = String.valueOf(nextMessageId++);
        copy.date = lastDate = Math.max(lastDate + 1, copy.date);
        copy.cc = mail.cc;
        copy.bodyHtml = mail.bodyHtml;
        copy.attachments = mail.attachments + mail.files.size();
        copy.files.addAll(mail.files);
        copy.threadKey = mail.threadKey;
        copy.folder = folder;
        copy.unread = unread;
        for (Filter f : a.filters) {
            if (folder == INBOX && f.apply(copy)) {
                break;
            }
        }
        a.mails.add(0, copy);
        a.touch();
        return copy;
    }

    private static List<Mail> page(List<Mail> mails, Request r) {
        int offset = Math.min(Math.max(r.intParam("offset", 0), 0), mails.size());
        int limit = r.intParam("limit", 0);
        return mails.subList(offset, limit > 0 ? Math.min(mails.size(), offset + limit) : mails.size());
    }

    private static boolean contains(String text, String part) {
        return part == null || part.isEmpty()
                || (text != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT)));
    }

    private static String join(JSONArray ids) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            list.add(ids.getString(i));
        }
        return String.join(",", list);
    }

    /**
     * The PKCE S256 challenge of a verifier (RFC 7636): base64url of its SHA-256, no padding.
     */
    private static String s256(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(JSONObject body) throws JSONException {
        return new JSONObject().put("status", 200).put("body", body);
    }

    /**
     * A change of the account's data, answered with an empty body.
     */
    private static JSONObject changed(Account a) throws JSONException {
        a.touch();
        return ok(new JSONObject());
    }

    private static JSONObject error(String error) throws JSONException {
        return new JSONObject().put("status", 400).put("body", new JSONObject().put("error", error));
    }

    private static JSONObject notExists() throws JSONException {
        return new JSONObject().put("status", 400)
                .put("body", new JSONObject().put("folder", new JSONObject().put("error", "not_exists")));
    }

    /**
     * The folder has a password of its own the session has not logged in with.
     */
    private static JSONObject notOpen(long folder) throws JSONException {
        return new JSONObject().put("status", 400)
                .put("body", new JSONObject().put("folder", new JSONObject().put("error", "not_open").put("value", folder)));
    }

    private static class Account {

        final String login;
        final String password;
        final List<Folder> folders = new ArrayList<>();
        /**
         * Newest first.
         */
        final List<Mail> mails = new ArrayList<>();
        /**
         * The account's settings the app changes (user/edit) and reads back (user/short).
         */
        final Map<String, String> settings = new HashMap<>();
        final List<Filter> filters = new ArrayList<>();
        /**
         * The address book, by e-mail.
         */
        final Map<String, JSONObject> contacts = new LinkedHashMap<>();
        /**
         * The helpers the app changed (helpers/update), by index.
         */
        final Map<Integer, JSONObject> helpers = new LinkedHashMap<>();
        /**
         * The picture the app last set as the avatar (user/avatar/change), or null.
         */
        byte[] avatar;
        /**
         * The code that confirms the registration of the mailbox.
         */
        String code;
        long nextFolderId = 1;
        long nextFilterId = 1;
        long lastModified;

        Account(String login, String password) {
            this.login = login;
            this.password = password;
            folders.add(new Folder(INBOX, "Inbox", "inbox"));
            folders.add(new Folder(SENT, "Sent", "sent"));
            folders.add(new Folder(DRAFTS, "Drafts", "drafts"));
            folders.add(new Folder(SPAM, "Spam", "spam"));
            folders.add(new Folder(TRASH, "Trash", "trash"));
            touch();
        }

        /**
         * Marks a change: the time it was last modified grows with each one.
         */
        void touch() {
            lastModified = Math.max(lastModified + 1, System.currentTimeMillis() / 1000);
        }

        boolean helper(int index) {
            return helpers.containsKey(index) && helpers.get(index).optBoolean("state");
        }

        Folder folder(long id) {
            for (Folder f : folders) {
                if (f.id == id) {
                    return f;
                }
            }
            return null;
        }

        Filter filter(String id) {
            for (Filter f : filters) {
                if (f.id.equals(id)) {
                    return f;
                }
            }
            return null;
        }

        Folder userFolder(long id) {
            Folder folder = folder(id);
            return folder != null && folder.type.equals("user") ? folder : null;
        }

        List<Mail> inFolder(long id) {
            List<Mail> result = new ArrayList<>();
            for (Mail m : mails) {
                if (m.folder == id) {
                    result.add(m);
                }
            }
            return result;
        }

        List<Mail> inThread(String threadKey) {
            List<Mail> result = new ArrayList<>();
            for (Mail m : mails) {
                if (m.threadKey.equals(threadKey)) {
                    result.add(m);
                }
            }
            return result;
        }

        List<Mail> byIds(String ids) {
            List<Mail> result = new ArrayList<>();
            List<String> wanted = ids != null ? Arrays.asList(ids.split(",")) : new ArrayList<>();
            for (Mail m : mails) {
                if (wanted.contains(m.id)) {
                    result.add(m);
                }
            }
            return result;
        }

        JSONArray foldersJson() throws JSONException {
            JSONArray array = new JSONArray();
            for (int i = 0; i < folders.size(); i++) {
                Folder f = folders.get(i);
                int unread = 0;
                for (Mail m : inFolder(f.id)) {
                    unread += m.unread ? 1 : 0;
                }
                int nesting = 0;
                for (Folder p = folder(f.parent); p != null; p = folder(p.parent)) {
                    nesting++;
                }
                array.put(new JSONObject().put("id", f.id).put("name", f.name).put("parent", f.parent).put("index", i)
                        .put("nesting", nesting).put("messages_count", inFolder(f.id).size()).put("unread", unread)
                        .put("access_type", f.password != null ? 1 : 0).put("type", f.type).put("system", !f.type.equals("user")));
            }
            return array;
        }

        /**
         * The thread as the thread parser reads it: per folder it has mails in, their counters and
         * its last mail there.
         */
        JSONObject threadJson(String threadKey, int snippetLimit) throws JSONException {
            List<Mail> mails = inThread(threadKey);
            Map<Long, JSONObject> byFolder = new LinkedHashMap<>();
            for (Mail m : mails) {
                JSONObject f = byFolder.get(m.folder);
                if (f == null) {
                    f = m.json(snippetLimit).put("last", m.id).put("messages_count", 0).put("unread", 0).put("flagged", 0);
                    byFolder.put(m.folder, f);
                }
                f.put("messages_count", f.getInt("messages_count") + 1)
                        .put("unread", f.getInt("unread") + (m.unread ? 1 : 0))
                        .put("flagged", f.getInt("flagged") + (m.flagged ? 1 : 0));
            }
            return new JSONObject().put("id", threadKey).put("length", mails.size()).put("priority", 3)
                    .put("last_modified", lastModified).put("folders", new JSONArray(byFolder.values()));
        }
    }

    private static class OAuthClient {

        final boolean internal;
        /**
         * The allowed fingerprints of each package.
         */
        final Map<String, List<String>> packages = new LinkedHashMap<>();

        OAuthClient(boolean internal) {
            this.internal = internal;
        }
    }

    private static class AuthCode {

        final String login;
        final String clientId;
        /**
         * The PKCE challenge the code was asked with, or null.
         */
        final String challenge;

        AuthCode(String login, String clientId, String challenge) {
            this.login = login;
            this.clientId = clientId;
            this.challenge = challenge;
        }
    }

    private static class Folder {

        final long id;
        final String type;
        String name;
        long parent = -1;
        /**
         * The folder's own password (its owner set it on the site), or null.
         */
        String password;

        Folder(long id, String name, String type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    private static class Filter {

        final String id;
        List<String> from;
        long folder;
        boolean read;

        Filter(String id) {
            this.id = id;
        }

        /**
         * Moves the mail (and marks it read, if asked) when it is from one of the senders.
         */
        boolean apply(Mail m) {
            for (String sender : from) {
                if (!sender.trim().isEmpty() && contains(m.from, sender.trim())) {
                    m.folder = folder;
                    m.unread &= !read;
                    return true;
                }
            }
            return false;
        }
    }

    private static class Mail {

        final String from;
        final String to;
        final String subject;
        final String plain;
        long date = System.currentTimeMillis() / 1000;
        String id;
        String threadKey;
        String cc;
        String bodyHtml;
        long folder;
        int attachments;
        final List<Attachment> files = new ArrayList<>();
        boolean unread;
        boolean flagged;
        boolean replied;
        boolean forwarded;
        /**
         * Sent by a mailing list (receiveNewsletter).
         */
        boolean newsletter;

        Mail(String from, String to, String subject, String plain) {
            this.from = from;
            this.to = to != null ? to : "";
            this.subject = subject != null ? subject : "";
            this.plain = plain != null ? plain : "";
        }

        String html() {
            return bodyHtml != null ? bodyHtml : "<p>" + plain.replace("&", "&amp;").replace("<", "&lt;") + "</p>";
        }

        void mark(String mark, boolean set) {
            switch (mark) {
                case "unread":
                    unread = set;
                    break;
                case "flag":
                case "flagged":
                    flagged = set;
                    break;
                case "replied":
                    replied = set;
                    break;
                case "forwarded":
                    forwarded = set;
                    break;
                default:
                    break;
            }
        }

        JSONObject json(int snippetLimit) throws JSONException {
            String snippet = plain.replaceAll("\\s+", " ").trim();
            if (snippetLimit > 0 && snippet.length() > snippetLimit) {
                snippet = snippet.substring(0, snippetLimit);
            }
            return new JSONObject().put("id", id).put("thread_id", threadKey).put("folder", folder).put("subject", subject)
                    .put("from", from).put("to", to).put("date", date).put("snippet", snippet).put("unread", unread)
                    .put("flagged", flagged).put("replied", replied).put("forwarded", forwarded)
                    .put("attachments_count", attachments).put("priority", 3).put("newsletter", newsletter);
        }
    }

    /**
     * A file attached to a mail, by the id of its part in the mail.
     */
    private static class Attachment {

        final String partId;
        final String name;
        final String contentType;
        final byte[] data;

        Attachment(String partId, String name, String contentType, byte[] data) {
            this.partId = partId;
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /**
     * The path, the session cookie and the parameters of a request: the query's, then the form's
     * (url-encoded or multipart; the files of a multipart form are counted and kept by part name).
     */
    private static class Request {

        final String path;
        final Map<String, String> params = new HashMap<>();
        final String cookie;
        int files;
        final Map<String, byte[]> fileData = new HashMap<>();
        /**
         * The files of the parts named "attach" (a mail's files), with their names and types.
         */
        final List<Attachment> attached = new ArrayList<>();

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            cookie = exchange.getRequestHeaders().getFirst("Cookie");
            parseQuery(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        String session() {
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    if (part.trim().startsWith("Mpop=")) {
                        return part.trim().substring("Mpop=".length());
                    }
                }
            }
            return null;
        }

        String param(String name) {
            return params.get(name);
        }

        long longParam(String name, long def) {
            String value = params.get(name);
            return value != null && !value.isEmpty() ? Long.parseLong(value) : def;
        }

        int intParam(String name, int def) {
            return (int) longParam(name, def);
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int headersEnd = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(headersEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                if (part.substring(0, headersEnd).contains("filename=")) {
                    files++;
                    fileData.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                    if (name.equals("attach")) {
                        String headers = new String(part.substring(0, headersEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                        int fileNameAt = headers.indexOf("filename=\"") + "filename=\"".length();
                        int typeAt = headers.indexOf("Content-Type: ");
                        attached.add(new Attachment(null, headers.substring(fileNameAt, headers.indexOf('"', fileNameAt)),
                                typeAt < 0 ? "application/octet-stream" : headers.substring(typeAt + "Content-Type: ".length()).split("\r\n")[0],
                                fileData.get(name)));
                    }
                    continue;
                }
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }
}
