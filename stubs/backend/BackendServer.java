/*
 * Stand-in for the app's backend server: the one URL (ConstantHolder.URL) every CustomHttpClient.post
 * goes to. It takes form POSTs on any path, tells the calls apart by the "action" field and answers
 * XML (response_status and response_msg on the root) in the shape ConnectionHolder, XMLHelper and
 * the screens parse; act 11000 answers JSON for model.InfoModel. Members, sessions, devices and
 * feedback live in memory, seeded from stubs/backend/data/accounts.xml; the channel, schedule,
 * videos, plans and announcement come from stubs/backend/data/content.xml. Any GET answers a plain
 * placeholder image, for the thumbnail URLs the feeds carry.
 *
 * Start: java -cp target/classes backend.BackendServer [port, default 8080] [data folder]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BackendServer {

    public static final String DATA_DIR = "stubs/backend/data";

    /** The attributes of the user <profile> that XMLHelper.parseProfileIntoSession reads. */
    private static final String[] PROFILE = {"mid", "first_name", "last_name", "email_address", "dob", "country",
            "member_type", "sub_type", "operating_system", "item", "facebook_id", "googleplus_id", "twitter_id",
            "notification_type"};
    /** The attributes of <settings> that XMLHelper.parseSetting reads. */
    private static final String[] SETTINGS = {"marketing_push2", "daily_news", "united_today", "press_conferences",
            "kick_off", "goals", "match_reports", "highlights_video", "featured_video", "man_utd_push",
            "marketing_preference"};
    private static final String[] DEVICE = {"device_id", "operating_system", "brand", "model", "device_name",
            "play_status"};
    /** The content actions 9005 hands a nocache value for. */
    private static final int[] CONTENT_ACTIONS = {1011, 2014, 2016, 2017, 2018};

    private final Element content;
    private final Map<String, String> defaultSettings;
    private final Map<String, Map<String, String>> members = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> socials = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Map<String, Map<String, String>>> devices = new HashMap<>();
    private final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    private final long loaded = System.currentTimeMillis() / 1000L;
    private int nextMid = 100001;
    private HttpServer server;
    private String base;
    private byte[] placeholder;
    private volatile String lastAuthorization;

    private BackendServer(String dataDir) throws Exception {
        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Element accounts = db.parse(new File(dataDir, "accounts.xml")).getDocumentElement();
        content = db.parse(new File(dataDir, "content.xml")).getDocumentElement();
        defaultSettings = map(first(accounts, "settings"));
        for (Element e : children(accounts, "member")) {
            Map<String, String> m = members.remove(newMember().get("mid"));
            m.putAll(map(e));
            members.put(m.get("mid"), m);
            nextMid = Math.max(nextMid, Integer.parseInt(m.get("mid")) + 1);
        }
        for (Element e : children(accounts, "social")) {
            socials.put(e.getAttribute("uid"), map(e));
        }
    }

    public static BackendServer start(int port) throws Exception {
        return start(port, DATA_DIR);
    }

    public static BackendServer start(int port, String dataDir) throws Exception {
        BackendServer b = new BackendServer(dataDir);
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        b.base = "http://127.0.0.1:" + b.port();
        return b;
    }

    public static void main(String[] args) throws Exception {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DATA_DIR);
        System.out.println("Backend stand-in listening on " + b.url());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return base + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    /** Feedback sent with act 1002, in order. */
    public List<Map<String, String>> feedback() {
        return feedback;
    }

    /** The Authorization header of the last POST, null when it had none. */
    public String lastAuthorization() {
        return lastAuthorization;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type;
        if ("GET".equals(ex.getRequestMethod())) {
            out = placeholder();
            type = "image/png";
        } else {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> p = form((query == null ? "" : query) + "&" + body);
            String reply;
            try {
                reply = answer(p, lastAuthorization = ex.getRequestHeaders().getFirst("Authorization"));
            } catch (RuntimeException e) {
                reply = reply(9999, "Server error: " + e, "", "");
            }
            out = reply.getBytes(StandardCharsets.UTF_8);
            type = reply.startsWith("{") ? "application/json; charset=UTF-8" : "text/xml; charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private String answer(Map<String, String> p, String auth) {
        int action = Integer.parseInt(p.getOrDefault("action", "0"));
        Map<String, String> m = members.get(p.get("mid"));
        switch (action) {
            case 1001: {
                m = newMember();
                return reply(1000, null, attrs(m, "mid", "member_type"), "");
            }
            case 1054: {
                String email = p.getOrDefault("email", "");
                if (email.isEmpty()) {
                    return reply(1004, "Please enter your email address", "", "");
                }
                if (byEmail(email) != null) {
                    return reply(1119, "An account with this email address already exists. Please log in.", "", "");
                }
                m = newMember();
                m.put("email_address", email);
                m.put("password", p.getOrDefault("password", ""));
                for (String k : new String[]{"first_name", "last_name", "dob", "country", "partner_profile"}) {
                    m.put(k, p.getOrDefault(k, m.get(k)));
                }
                if (p.containsKey("uid")) {
                    link(m, p.get("uid"), p.get("sns_type"), email);
                }
                return reply(1000, null, attrs(m, "mid") + " token=\"" + esc(session(m)) + "\"", profile(m));
            }
            case 1055: {
                m = byEmail(p.get("email_address"));
                if (m == null) {
                    return reply(1010, "No account was found for this email address", "", "");
                }
                if (m.get("password").isEmpty() || !m.get("password").equals(p.get("password"))) {
                    return reply(1051, "The password is incorrect", "", "");
                }
                return reply(1000, null, attrs(m, "mid", "member_type") + " token=\"" + esc(session(m)) + "\"", "");
            }
            case 1057: {
                Map<String, String> s = socials.get(p.get("uid"));
                if (s != null) {
                    m = members.get(s.get("mid"));
                }
                return m == null ? reply(1010, "Member not found", "", "") : reply(1000, null, "", profile(m));
            }
            case 1005:
                return m == null ? reply(1010, "Member not found", "", "")
                        : reply(1000, null, "", "<settings" + attrs(m, SETTINGS) + "/>");
            case 1004:
                if (m == null) {
                    return reply(1010, "Member not found", "", "");
                }
                for (String k : new String[]{"man_utd_push", "marketing_push2", "partner_push"}) {
                    m.put(k, p.getOrDefault(k, m.get(k)));
                }
                if (p.containsKey("marketing_push2")) {
                    m.put("marketing_preference", "1");
                }
                return reply(1000, null, "", "");
            case 1059: {
                if (m == null) {
                    return reply(1010, "Member not found", "", "");
                }
                String email = p.get("email");
                if (email != null) {
                    Map<String, String> other = byEmail(email);
                    if (other != null && other != m) {
                        return reply(1032, "This email address is already registered", "", "");
                    }
                    m.put("email_address", email);
                }
                m.put("partner_profile", p.getOrDefault("partner_profile", m.get("partner_profile")));
                return reply(1000, null, "", "");
            }
            case 1056:
                m = byEmail(p.get("email_address"));
                if (m == null) {
                    return reply(1010, "No account was found for this email address", "", "");
                }
                if (m.get("password").isEmpty() || !m.get("password").equals(p.get("old_password"))) {
                    return reply(1048, "The current password is incorrect", "", "");
                }
                m.put("password", p.getOrDefault("new_password", ""));
                return reply(1000, null, "", "");
            case 1058:
                return byEmail(p.get("email_address")) == null
                        ? reply(1010, "No account was found for this email address", "", "")
                        : reply(1000, null, "", "");
            case 1062: {
                Map<String, String> s = socials.get(p.get("uid"));
                return s == null ? reply(1128, "Social account not found", "", "")
                        : reply(1000, null, attrs(s, "email", "firstName", "lastName", "photoUrl", "birthDay", "birthMonth", "birthYear"), "");
            }
            case 1063: {
                Map<String, String> s = socialByRegToken(p.get("regToken"));
                if (s == null) {
                    return reply(1127, "The sign-in token is not valid", "", "");
                }
                m = byEmail(s.get("email"));
                return reply(1000, null, " social_provider=\"" + esc(m == null ? "" : m.get("provider")) + "\"", "");
            }
            case 1060: {
                m = byEmail(p.get("email"));
                if (m == null) {
                    return reply(1010, "No account was found for this email address", "", "");
                }
                if (m.get("password").isEmpty() || !m.get("password").equals(p.get("password"))) {
                    return reply(1051, "The password is incorrect", "", "");
                }
                Map<String, String> s = socialByRegToken(p.get("regToken"));
                if (s == null) {
                    return reply(1127, "The sign-in token is not valid", "", "");
                }
                link(m, s.get("uid"), null, s.get("email"));
                return reply(1000, null, " token=\"" + esc(session(m)) + "\" uid=\"" + esc(s.get("uid")) + "\"", "");
            }
            case 1016: {
                String token = p.getOrDefault("token", "");
                if (!token.isEmpty() && !token.startsWith("stub-token-")) {
                    return reply(1016, "This purchase could not be verified", "", "");
                }
                if (!p.containsKey("mid")) {
                    return token.isEmpty() ? reply(1016, "There is no purchase to register", "", "") : reply(1000, null, "", "");
                }
                if (m == null) {
                    return reply(1010, "Member not found", "", "");
                }
                if (!token.isEmpty()) {
                    String item = p.getOrDefault("item", "");
                    Element plan = byAttribute(children(first(content, "android_subscription"), null), "product_id", item);
                    m.put("purchase_token", token);
                    m.put("member_type", "2");
                    m.put("item", item);
                    m.put("sub_type", plan == null ? "" : plan.getAttribute("sub_type"));
                }
                return reply(1000, null, attrs(m, "member_type"), "");
            }
            case 1011: {
                StringBuilder b = new StringBuilder(xml(first(content, "android_subscription")));
                for (Element e : children(first(content, "partners"), "profile")) {
                    b.append(xml(e));
                }
                return reply(1000, null, "", b.toString());
            }
            case 1012: {
                StringBuilder b = new StringBuilder();
                for (Map<String, String> d : devices.getOrDefault(p.get("mid"), new HashMap<>()).values()) {
                    b.append("<device").append(attrs(d, DEVICE)).append("/>");
                }
                return reply(1000, null, "", b.toString());
            }
            case 1013: {
                if (m == null) {
                    return reply(1010, "Member not found", "", "");
                }
                Map<String, String> d = devices.computeIfAbsent(m.get("mid"), k -> new LinkedHashMap<>())
                        .computeIfAbsent(p.getOrDefault("device_id", ""), k -> new HashMap<>());
                for (String k : new String[]{"device_id", "operating_system", "brand", "model", "device_name", "registration_id", "play_status"}) {
                    d.put(k, p.getOrDefault(k, d.getOrDefault(k, "")));
                }
                return reply(1000, null, "", "");
            }
            case 8001:
                m = byAuthorization(auth);
                if (m == null || !"2".equals(m.get("member_type"))) {
                    return reply(1085, "A subscription is needed to watch this", "", "");
                }
                return reply(1000, null, "", "<tokenization ksession=\"ks-" + esc(m.get("mid") + "-" + UUID.randomUUID()) + "\"/>");
            case 9005: {
                StringBuilder b = new StringBuilder();
                for (int a : CONTENT_ACTIONS) {
                    b.append("<updatedate_data action=\"").append(a).append("\" nocache=\"").append(loaded).append("\"/>");
                }
                return reply(1000, null, "", b.toString());
            }
            case 2014:
                return reply(1000, null, "", xml(first(content, "channel_data")));
            case 7002:
                return reply(1000, null, "", schedule());
            case 2016: {
                List<Element> promos = children(first(content, "promo"), "video_data");
                Element promo = byAttribute(promos, "video_category", p.get("cate"));
                return reply(1000, null, "", xml(promo != null ? promo : promos.get(0)));
            }
            case 2017:
                return reply(1000, null, "", xml(first(content, "video_category_list")));
            case 2018:
                return reply(1000, null, "", xml(first(content, "video_list")));
            case 1002:
                feedback.add(new LinkedHashMap<>(p));
                return reply(1000, null, "", "");
            case 11000:
                return info();
            default:
                return reply(9999, "Unknown action " + action, "", "");
        }
    }

    /**
     * 7002: the data's programmes in turn, the first one started at the latest multiple of its
     * length (in UTC minutes) so that it is on now and the next one follows it, for "days" days.
     */
    private String schedule() {
        Element list = first(content, "schedule_list");
        List<Element> programmes = children(list, "programme");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis() / 60000L;
        long start = now - now % Long.parseLong(programmes.get(0).getAttribute("minutes"));
        long end = now + Long.parseLong(list.getAttribute("days")) * 24 * 60;
        StringBuilder b = new StringBuilder("<schedule_list" + attrs(map(list), "ads_position", "ads_status") + ">");
        for (int i = 0; start < end; i++) {
            Element e = programmes.get(i % programmes.size());
            Map<String, String> s = map(e);
            s.remove("minutes");
            s.put("PlanTitleID", String.valueOf(start));
            s.put("channel_id", list.getAttribute("channel_id"));
            s.put("published", "1");
            s.put("PlanDateTime", f.format(new Date(start * 60000L)));
            s.put("PlanTimeZone", "+0000");
            s.put("share_url", "{base}/share/" + start);
            b.append("<schedule_data").append(attrs(s, s.keySet().toArray(new String[0]))).append("/>");
            start += Long.parseLong(e.getAttribute("minutes"));
        }
        return b.append("</schedule_list>").toString();
    }

    /** 11000: the <info> element as a JSON object, numbers bare, for Gson into InfoModel. */
    private String info() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, String> a : map(first(content, "info")).entrySet()) {
            String v = a.getValue().replace("{base}", base);
            b.append(b.length() > 1 ? "," : "").append('"').append(a.getKey()).append("\":")
                    .append(v.matches("-?\\d+") ? v : "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
        }
        return b.append("}").toString();
    }

    private Map<String, String> newMember() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : PROFILE) {
            m.put(k, "");
        }
        m.putAll(defaultSettings);
        m.put("mid", String.valueOf(nextMid++));
        m.put("member_type", "0");
        m.put("operating_system", "android");
        m.put("notification_type", "1");
        m.put("password", "");
        m.put("provider", "site");
        m.put("partner_profile", "");
        members.put(m.get("mid"), m);
        return m;
    }

    /** Ties the social account uid to the member, creating the social account when it is new. */
    private void link(Map<String, String> m, String uid, String provider, String email) {
        Map<String, String> s = socials.computeIfAbsent(uid, k -> new HashMap<>());
        s.put("uid", uid);
        s.putIfAbsent("email", email);
        if (provider != null) {
            s.put("provider", provider);
        }
        s.put("mid", m.get("mid"));
        String prov = s.getOrDefault("provider", "");
        m.put("provider", prov);
        if (m.containsKey(prov + "_id")) {
            m.put(prov + "_id", uid);
        }
    }

    private String session(Map<String, String> m) {
        String token = "tk-" + UUID.randomUUID();
        sessions.put(token, m.get("mid"));
        return token;
    }

    /**
     * The member behind an "Authorization: Bearer" header: a token this server issued, or a
     * sign-in JWT whose "sub" is a linked social account uid.
     */
    private Map<String, String> byAuthorization(String auth) {
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        String token = auth.substring(7);
        if (sessions.containsKey(token)) {
            return members.get(sessions.get(token));
        }
        String[] parts = token.split("\\.");
        try {
            Matcher sub = Pattern.compile("\"sub\"\\s*:\\s*\"([^\"]*)\"")
                    .matcher(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            Map<String, String> s = sub.find() ? socials.get(sub.group(1)) : null;
            return s == null ? null : members.get(s.get("mid"));
        } catch (RuntimeException e) {
            // not a JWT
            return null;
        }
    }

    private Map<String, String> byEmail(String email) {
        for (Map<String, String> m : members.values()) {
            if (!m.get("email_address").isEmpty() && m.get("email_address").equalsIgnoreCase(email)) {
                return m;
            }
        }
        return null;
    }

    private Map<String, String> socialByRegToken(String regToken) {
        for (Map<String, String> s : socials.values()) {
            if (!s.getOrDefault("regToken", "").isEmpty() && s.get("regToken").equals(regToken)) {
                return s;
            }
        }
        return null;
    }

    private String profile(Map<String, String> m) {
        return "<profile" + attrs(m, PROFILE) + "/>";
    }

    /** A response_msg is sent only when msg is not null, so successes carry none. */
    private String reply(int status, String msg, String rootAttrs, String children) {
        return "<response response_status=\"" + status + "\"" + (msg == null ? "" : " response_msg=\"" + esc(msg) + "\"")
                + rootAttrs + ">" + children + "</response>";
    }

    private String attrs(Map<String, String> m, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) {
            b.append(' ').append(k).append("=\"").append(esc(m.getOrDefault(k, ""))).append('"');
        }
        return b.toString();
    }

    /** A data element with its attributes and element children, as reply XML. */
    private String xml(Element e) {
        Map<String, String> a = map(e);
        StringBuilder b = new StringBuilder("<" + e.getTagName() + attrs(a, a.keySet().toArray(new String[0])));
        List<Element> kids = children(e, null);
        if (kids.isEmpty()) {
            return b.append("/>").toString();
        }
        b.append('>');
        for (Element k : kids) {
            b.append(xml(k));
        }
        return b.append("</").append(e.getTagName()).append('>').toString();
    }

    private String esc(String v) {
        return v.replace("{base}", base).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), 0x808080);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> p = new HashMap<>();
        for (String kv : s.split("&")) {
            if (!kv.isEmpty()) {
                int i = kv.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static Map<String, String> map(Element e) {
        Map<String, String> m = new LinkedHashMap<>();
        NamedNodeMap a = e.getAttributes();
        for (int i = 0; i < a.getLength(); i++) {
            m.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
        }
        return m;
    }

    private static Element first(Element root, String tag) {
        return (Element) root.getElementsByTagName(tag).item(0);
    }

    /** Element children of e, all of them or those with this tag. */
    private static List<Element> children(Element e, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && (tag == null || tag.equals(n.getNodeName()))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element byAttribute(List<Element> list, String name, String value) {
        for (Element e : list) {
            if (e.getAttribute(name).equals(value)) {
                return e;
            }
        }
        return null;
    }
}
