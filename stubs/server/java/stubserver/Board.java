package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The server's state and its endpoints: accounts, tokens, publications, uploaded images.
 * Answers are {"requestId", "message", "data"}; errors carry the message in the client's language.
 */
final class Board {
    private static final int PAGE_SIZE = 25;
    private static final Pattern PUBLICATION = Pattern.compile("/api/publication/(\\d+)(/view|/update-date)?");
    private static final Pattern FILE_NAME = Pattern.compile("[\\w.-]+");
    /** The region of each sub-region group: ids 1001.. are Moscow's (101), 3001.. St Petersburg's (103)... */
    private static final int[] PARENTS = {0, 101, 102, 103, 111, 114, 122, 129};
    /** Field mBannerImage is JSON key banner_image. */
    private static final Gson GSON = new GsonBuilder().serializeNulls()
            .setFieldNamingStrategy(f -> f.getName().substring(1).replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase())
            .create();
    private static final String[][] TEXTS = {
            {"missing", "Maydon to‘ldirilmagan: %s", "Не заполнено поле: %s"},
            {"bad_value", "Noto‘g‘ri qiymat: %s", "Неверное значение: %s"},
            {"email_taken", "Bu e-mail allaqachon ro‘yxatdan o‘tgan: %s", "Этот e-mail уже зарегистрирован: %s"},
            {"wrong_login", "E-mail yoki parol noto‘g‘ri", "Неверный e-mail или пароль"},
            {"wrong_password", "Joriy parol noto‘g‘ri", "Неверный текущий пароль"},
            {"unauthorized", "Avtorizatsiyadan o‘ting", "Требуется авторизация"},
            {"not_yours", "Bu e’lon boshqa foydalanuvchiga tegishli", "Это объявление другого пользователя"},
            {"not_found", "Topilmadi", "Не найдено"},
            {"forget_sent", "Parolni tiklash yo‘riqnomasi %s manziliga yuborildi", "Инструкция по восстановлению пароля отправлена на %s"},
            {"forget_unknown", "%s e-mail bilan hisob topilmadi", "Аккаунт с e-mail %s не найден"},
            {"registered", "Ro‘yxatdan o‘tdingiz", "Регистрация прошла успешно"},
            {"logged_in", "Xush kelibsiz", "Добро пожаловать"},
            {"logged_out", "Hisobdan chiqdingiz", "Вы вышли из аккаунта"},
            {"profile_saved", "Profil saqlandi", "Профиль сохранён"},
            {"password_changed", "Parol o‘zgartirildi", "Пароль изменён"},
            {"published", "E’lon joylashtirildi", "Объявление опубликовано"},
            {"edited", "E’lon saqlandi", "Объявление сохранено"},
            {"deleted", "E’lon o‘chirildi", "Объявление удалено"},
            {"raised", "E’lon yangilandi", "Объявление поднято"},
    };

    private static final Map<Long, Account> sAccounts = new LinkedHashMap<>();
    private static final Map<String, Account> sTokens = new HashMap<>();
    private static final Map<Long, Publication> sPublications = new LinkedHashMap<>();
    private static final Map<String, byte[]> sUploads = new HashMap<>();
    private static String sVersion;
    private static int sRequestId;
    /** Never reset, so an upload never reuses the URL of an image the app may have cached. */
    private static long sUploadNumber = System.currentTimeMillis();

    static final class Reply {
        final int mCode;
        final String mType;
        final byte[] mBody;

        Reply(int code, String type, byte[] body) {
            mCode = code;
            mType = type;
            mBody = body;
        }
    }

    private static final class Fail extends RuntimeException {
        final int mCode;
        final String mKey;
        final String mArg;

        Fail(int code, String key, String arg) {
            mCode = code;
            mKey = key;
            mArg = arg;
        }
    }

    private static final class Account {
        long mId;
        String mEmail;
        String mPassword;
        String mFirstName;
        String mLastName;
    }

    private static final class Publication {
        long mId;
        String mTitle;
        String mDescription;
        String mName;
        String mEmail;
        String mPhone;
        String mAddress;
        int mPrice;
        int mCategory;
        int mLocation;
        List<String> mImages = new ArrayList<>();
        String mBannerImage;
        String mBannerType;
        long mTime;
        int mViewCount;
        boolean mIsPremium;
        transient long mOwner;
        transient Set<String> mViewers = new HashSet<>();
    }

    static Path dir() {
        return Paths.get(System.getProperty("stubserver.dir", "stubs/server"));
    }

    /** Null loads seed.json. */
    static synchronized void load(String json) {
        try {
            if (json == null) {
                json = new String(Files.readAllBytes(dir().resolve("seed.json")), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject seed = new JsonParser().parse(json).getAsJsonObject();
        sAccounts.clear();
        sTokens.clear();
        sPublications.clear();
        sUploads.clear();
        sVersion = seed.has("version") ? seed.get("version").getAsString() : "1.0";
        for (JsonElement element : array(seed, "accounts")) {
            Account account = GSON.fromJson(element, Account.class);
            sAccounts.put(account.mId, account);
        }
        for (JsonElement element : array(seed, "publications")) {
            Publication publication = GSON.fromJson(element, Publication.class);
            publication.mOwner = element.getAsJsonObject().get("owner").getAsLong();
            sPublications.put(publication.mId, publication);
        }
    }

    static synchronized void setVersion(String version) {
        sVersion = version;
    }

    static synchronized String publicationsJson() {
        JsonArray all = new JsonArray();
        for (Publication publication : sPublications.values()) {
            JsonObject object = GSON.toJsonTree(publication).getAsJsonObject();
            object.addProperty("owner", publication.mOwner);
            all.add(object);
        }
        return all.toString();
    }

    static synchronized Reply handle(Req r) {
        try {
            return route(r);
        } catch (Fail fail) {
            return json(fail.mCode, text(r, fail.mKey, fail.mArg), null);
        } catch (RuntimeException e) {
            return json(500, e.toString(), null);
        }
    }

    private static Reply route(Req r) {
        if (r.mMethod.equals("GET") && r.mPath.startsWith("/uploads/")) {
            return image(r.mPath.substring("/uploads/".length()));
        }
        switch (r.mMethod + " " + r.mPath) {
            case "POST /api/registration":
                return registration(r);
            case "POST /api/login":
                return login(r);
            case "POST /api/logout":
                account(r);
                sTokens.remove(r.mToken);
                return json(200, text(r, "logged_out", null), null);
            case "POST /api/profile":
                return profile(r);
            case "POST /api/profile/password":
                return password(r);
            case "POST /api/forget":
                return forget(r);
            case "GET /api/version":
                return json(200, null, map("version", sVersion));
            case "GET /api/banner/publication":
                int location = number(r, "location");
                return json(200, null, newest(p -> p.mBannerType != null && p.mLocation == location));
            case "GET /api/publication":
                int category = number(r, "category");
                int region = number(r, "location");
                return list(r, p -> p.mCategory == category && inRegion(p, region));
            case "GET /api/publication/own":
                long owner = account(r).mId;
                return list(r, p -> p.mOwner == owner);
            case "POST /api/publication":
                return publish(r, account(r), null);
        }
        Matcher path = PUBLICATION.matcher(r.mPath);
        if (!path.matches()) {
            throw new Fail(404, "not_found", null);
        }
        Publication publication = sPublications.get(Long.parseLong(path.group(1)));
        switch (r.mMethod + (path.group(2) == null ? "" : " " + path.group(2))) {
            case "POST /view":
                return view(r, publication);
            case "POST":
                return publish(r, account(r), own(r, publication));
            case "DELETE":
                sPublications.remove(own(r, publication).mId);
                return json(200, text(r, "deleted", null), null);
            case "POST /update-date":
                own(r, publication).mTime = newestTime();
                return json(200, text(r, "raised", null), publication);
        }
        throw new Fail(404, "not_found", null);
    }

    private static Reply registration(Req r) {
        Account account = new Account();
        account.mFirstName = need(r, "first_name");
        account.mLastName = need(r, "last_name");
        account.mEmail = need(r, "email").trim();
        account.mPassword = need(r, "password");
        if (byEmail(account.mEmail) != null) {
            throw new Fail(409, "email_taken", account.mEmail);
        }
        account.mId = nextId(sAccounts.keySet());
        sAccounts.put(account.mId, account);
        return json(200, text(r, "registered", null), accountData(account, newToken(account)));
    }

    private static Reply login(Req r) {
        Account account = byEmail(need(r, "username").trim());
        if (account == null || !account.mPassword.equals(need(r, "password"))) {
            throw new Fail(400, "wrong_login", null);
        }
        return json(200, text(r, "logged_in", null), accountData(account, newToken(account)));
    }

    private static Reply profile(Req r) {
        Account account = account(r);
        String email = need(r, "email").trim();
        String firstName = need(r, "first_name");
        String lastName = need(r, "last_name");
        Account other = byEmail(email);
        if (other != null && other != account) {
            throw new Fail(409, "email_taken", email);
        }
        account.mEmail = email;
        account.mFirstName = firstName;
        account.mLastName = lastName;
        return json(200, text(r, "profile_saved", null), accountData(account, r.mToken));
    }

    /** The account's tokens end; the answer carries a new one. */
    private static Reply password(Req r) {
        Account account = account(r);
        String newPassword = need(r, "new");
        if (!account.mPassword.equals(need(r, "old"))) {
            throw new Fail(400, "wrong_password", null);
        }
        account.mPassword = newPassword;
        sTokens.values().removeIf(a -> a == account);
        return json(200, text(r, "password_changed", null), accountData(account, newToken(account)));
    }

    private static Reply forget(Req r) {
        String email = need(r, "email").trim();
        if (byEmail(email) == null) {
            throw new Fail(404, "forget_unknown", email);
        }
        return json(200, text(r, "forget_sent", email), null);
    }

    private static Reply list(Req r, Predicate<Publication> filter) {
        int page = number(r, "page");
        if (page < 0) {
            throw new Fail(400, "bad_value", "page");
        }
        List<Publication> all = newest(filter);
        int from = Math.min(all.size(), page * PAGE_SIZE);
        return json(200, null, map("publications", all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
    }

    /**
     * Creates a publication, or with old set replaces old's fields with the parts sent; its
     * images are old's kept ones with each file put at its part index.
     */
    private static Reply publish(Req r, Account account, Publication old) {
        Publication p = new Publication();
        p.mTitle = need(r, "publication[title]");
        p.mDescription = need(r, "publication[description]");
        p.mName = need(r, "publication[name]");
        p.mEmail = r.mParams.getOrDefault("publication[email]", "").trim();
        p.mPhone = r.mParams.getOrDefault("publication[phone]", "").trim();
        if (p.mEmail.isEmpty() && p.mPhone.isEmpty()) {
            throw new Fail(400, "missing", "publication[phone]");
        }
        p.mAddress = r.mParams.get("publication[address]");
        p.mCategory = number(r, "publication[category]");
        p.mLocation = number(r, "publication[location]");
        p.mPrice = r.mParams.containsKey("publication[price]") ? number(r, "publication[price]") : 0;
        p.mOwner = account.mId;
        if (old == null) {
            p.mId = nextId(sPublications.keySet());
            p.mTime = newestTime();
        } else {
            p.mId = old.mId;
            p.mTime = old.mTime;
            p.mViewCount = old.mViewCount;
            p.mViewers = old.mViewers;
            p.mBannerImage = old.mBannerImage;
            p.mBannerType = old.mBannerType;
            p.mIsPremium = old.mIsPremium;
            p.mImages.addAll(old.mImages);
            for (Map.Entry<String, String> param : r.mParams.entrySet()) {
                if (param.getKey().startsWith("removed_images[")) {
                    p.mImages.remove(param.getValue());
                    sUploads.remove(param.getValue());
                }
            }
        }
        for (Map.Entry<Integer, byte[]> file : r.mFiles.entrySet()) {
            String name = "up" + sUploadNumber++ + ".png";
            sUploads.put(name, file.getValue());
            p.mImages.add(Math.min(file.getKey(), p.mImages.size()), name);
        }
        sPublications.put(p.mId, p);
        return json(200, text(r, old == null ? "published" : "edited", null), p);
    }

    /** A device counts once. */
    private static Reply view(Req r, Publication publication) {
        String device = need(r, "device_token");
        if (publication == null) {
            throw new Fail(404, "not_found", null);
        }
        if (publication.mViewers.add(device)) {
            publication.mViewCount++;
        }
        return json(200, null, publication);
    }

    private static Reply image(String name) {
        byte[] bytes = sUploads.get(name);
        Path file = dir().resolve("uploads").resolve(name);
        try {
            if (bytes == null && FILE_NAME.matcher(name).matches() && Files.isRegularFile(file)) {
                bytes = Files.readAllBytes(file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (bytes == null) {
            throw new Fail(404, "not_found", null);
        }
        return new Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
    }

    private static Account account(Req r) {
        Account account = r.mToken == null ? null : sTokens.get(r.mToken.trim());
        if (account == null) {
            throw new Fail(401, "unauthorized", null);
        }
        return account;
    }

    private static Publication own(Req r, Publication publication) {
        Account account = account(r);
        if (publication == null) {
            throw new Fail(404, "not_found", null);
        }
        if (publication.mOwner != account.mId) {
            throw new Fail(401, "not_yours", null);
        }
        return publication;
    }

    /** A region's lists also hold the publications of its sub-regions (metro stations, districts). */
    private static boolean inRegion(Publication p, int region) {
        return p.mLocation == region || PARENTS[p.mLocation / 1000] == region;
    }

    private static Account byEmail(String email) {
        for (Account account : sAccounts.values()) {
            if (account.mEmail.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    private static String newToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sTokens.put(token, account);
        return token;
    }

    private static Map<String, Object> accountData(Account account, String token) {
        Map<String, Object> data = map("id", account.mId);
        data.put("token", token);
        data.put("email", account.mEmail);
        data.put("first_name", account.mFirstName);
        data.put("last_name", account.mLastName);
        return data;
    }

    private static List<Publication> newest(Predicate<Publication> filter) {
        return sPublications.values().stream().filter(filter)
                .sorted(Comparator.comparingLong((Publication p) -> p.mTime).thenComparingLong(p -> p.mId).reversed())
                .collect(Collectors.toList());
    }

    private static long newestTime() {
        long newest = sPublications.values().stream().mapToLong(p -> p.mTime + 1).max().orElse(0);
        return Math.max(System.currentTimeMillis() / 1000, newest);
    }

    private static long nextId(Collection<Long> ids) {
        return ids.stream().mapToLong(id -> id).max().orElse(0) + 1;
    }

    private static String need(Req r, String name) {
        String value = r.mParams.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Fail(400, "missing", name);
        }
        return value;
    }

    private static int number(Req r, String name) {
        try {
            return Integer.parseInt(need(r, name).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad_value", name);
        }
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static String text(Req r, String key, String arg) {
        for (String[] text : TEXTS) {
            if (text[0].equals(key)) {
                return String.format(r.mRussian ? text[2] : text[1], arg);
            }
        }
        return key;
    }

    private static Reply json(int code, String message, Object data) {
        Map<String, Object> body = map("requestId", ++sRequestId);
        body.put("message", message);
        body.put("data", data);
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
