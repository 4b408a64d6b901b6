// Stand-in for the SDK's server, for tests and the demo run: the user endpoints (accounts, sessions,
// third-party links, phone/email binds and the codes it "sends").
package com.sq.seasdk.demo.server;

import com.sq.seasdk.demo.server.StandInServer.Call;
import com.sq.seasdk.demo.server.StandInServer.Reply;
import com.sq.seasdk.demo.server.StandInServer.Unauthorized;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.sq.seasdk.demo.server.StandInServer.fail;
import static com.sq.seasdk.demo.server.StandInServer.ok;

/**
 * Passwords arrive hashed ({@link #hash}); login compares the hash stored at register, complete
 * info or reset. A guest gets a generated name and plain password, stored as its hash.
 */
public class Accounts {

    /** errcode of a login refused because the account is banned (AccountUtil.verifyBanCode). */
    public static final int BAN_CODE = 403;
    /** bind_status of a bound phone or email (PlatformConstants.SafetyBind.BOUND). */
    public static final int BOUND = 1;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<Long, Account> mAccounts = new LinkedHashMap<>();
    private final Map<String, Account> mSessions = new HashMap<>();
    private final List<Code> mCodes = new ArrayList<>();
    private long mNextUid;

    /** An account. uname is null for one made by a Google or Facebook login alone. */
    public static final class Account {
        public final long uid;
        public String uname;
        public String pwdHash;
        public boolean guest;
        /** login_type ("google"/"facebook") → the third-party identity (the token it signed in with). */
        public final Map<String, String> links = new LinkedHashMap<>();
        /** bind_type (1 phone, 2 email) → the bound phone ("+82-…") or email. */
        public final Map<Integer, String> safetyBinds = new LinkedHashMap<>();
        /** When set, login is refused with {@link #BAN_CODE} and this message. */
        public String banMessage;

        Account(long uid) {
            this.uid = uid;
        }
    }

    /** A verification code sent to a phone or email, as the user would receive it. */
    public static final class Code {
        public final String scene;
        public final int bindType;
        public final String bindMsg;
        public final String code;
        boolean used;

        Code(String scene, int bindType, String bindMsg, String code) {
            this.scene = scene;
            this.bindType = bindType;
            this.bindMsg = bindMsg;
            this.code = code;
        }
    }

    synchronized void reset() {
        mAccounts.clear();
        mSessions.clear();
        mCodes.clear();
        mNextUid = 10001;
    }

    /** The password hash that the client sends (PwdHashUtil.getHashPwd): md5 hex of lower-case name + password. */
    public static String hash(String lowerCaseName, String password) {
        return StandInServer.md5(lowerCaseName + password);
    }

    // ---------------------------------------------------------------- knobs and views for tests

    /** knob: an account that can log in with this name and password. */
    public synchronized Account add(String uname, String password) {
        Account account = newAccount();
        account.uname = uname.toLowerCase();
        account.pwdHash = hash(account.uname, password);
        return account;
    }

    public synchronized Account find(String uname) {
        for (Account account : mAccounts.values()) {
            if (account.uname != null && account.uname.equalsIgnoreCase(uname)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account find(long uid) {
        return mAccounts.get(uid);
    }

    /** knob: login and oauth login of this account are refused with the ban code and message. */
    public synchronized void ban(String uname, String message) {
        find(uname).banMessage = message;
    }

    /** knob: every session token stops being valid; requests that carry one get HTTP 401. */
    public synchronized void expireSessions() {
        mSessions.clear();
    }

    /** The last code sent to this phone ("+82-…") or email, or null. */
    public synchronized String lastCode(String bindMsg) {
        for (int i = mCodes.size() - 1; i >= 0; i--) {
            if (mCodes.get(i).bindMsg.equals(bindMsg)) {
                return mCodes.get(i).code;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- endpoints

    synchronized Reply route(Call call) throws JSONException, Unauthorized {
        JSONObject p = call.params;
        switch (call.path) {
            case "/sdk/v1/user/register":
                return register(p.optString("uname"), p.optString("upwd"));
            case "/sdk/v1/user/guest/register":
                return guestRegister();
            case "/sdk/v1/user/login":
                return login(p.optString("uname"), p.optString("upwd"));
            case "/sdk/v1/user/guest/oauth/login":
                return oauthLogin(p.optString("login_type"), p.optString("token"));
            case "/sdk/v1/user/bind":
                return bind(user(call), p.optString("login_type"), p.optString("token"));
            case "/sdk/v1/user/bind/delete":
                return unbind(user(call), p.optString("login_type"), p.optString("token"));
            case "/sdk/v1/user/bind/list":
                return bindList(user(call));
            case "/sdk/v1/user/safetyBind/send":
                return sendCode(p.optString("scene"), p.optInt("bind_type"), p.optString("bind_msg"));
            case "/sdk/v1/user/safetyBind/verify":
                return checkCode(p, false) ? ok(new JSONObject()) : fail("The verification code is incorrect");
            case "/sdk/v1/user/safetyBind/bind":
                return safetyBind(user(call), p);
            case "/sdk/v1/user/safetyBind/list":
                return safetyBindList(user(call), true);
            case "/sdk/v1/user/account/safetyBind/list":
                Account named = find(p.optString("uname"));
                return named == null ? fail("This account does not exist") : safetyBindList(named, false);
            case "/sdk/v1/user/safetyBind/password/reset":
                return resetByCode(p);
            case "/sdk/v1/user/password/reset":
                return changePassword(user(call), p.optString("upwd"), p.optString("new_upwd"));
            case "/sdk/v1/user/guest/complete_info":
                return completeInfo(user(call), p.optString("uname"), p.optString("upwd"));
            default:
                return null;
        }
    }

    private Reply register(String uname, String pwdHash) throws JSONException {
        if (uname.isEmpty() || pwdHash.isEmpty()) {
            return fail("Please enter an account and a password");
        }
        if (find(uname) != null) {
            return fail("This account already exists");
        }
        Account account = newAccount();
        account.uname = uname.toLowerCase();
        account.pwdHash = pwdHash;
        return ok(userInfo(account, newSession(account)));
    }

    private Reply guestRegister() throws JSONException {
        Account account = newAccount();
        account.guest = true;
        account.uname = "guest" + account.uid;
        String password = randomDigits(8);
        account.pwdHash = hash(account.uname, password);
        return ok(userInfo(account, newSession(account)).put("pwd", password));
    }

    private Reply login(String uname, String pwdHash) throws JSONException {
        Account account = find(uname);
        if (account == null) {
            return fail("This account does not exist");
        }
        if (account.banMessage != null) {
            return fail(BAN_CODE, account.banMessage);
        }
        if (!account.pwdHash.equals(pwdHash)) {
            return fail("The account or password is incorrect");
        }
        return ok(userInfo(account, newSession(account)));
    }

    private Reply oauthLogin(String type, String token) throws JSONException {
        if (!isThirdParty(type) || token.isEmpty()) {
            return fail("The " + type + " login could not be verified");
        }
        Account account = linked(type, token);
        if (account == null) {
            account = newAccount();
            account.links.put(type, token);
        }
        if (account.banMessage != null) {
            return fail(BAN_CODE, account.banMessage);
        }
        return ok(userInfo(account, newSession(account))
                .put("oauth", new JSONObject().put("login_type", type).put("nickname", token)));
    }

    private Reply bind(Account account, String type, String token) throws JSONException {
        if (account == null) {
            return fail("Please log in first");
        }
        if (!isThirdParty(type) || token.isEmpty()) {
            return fail("The " + type + " login could not be verified");
        }
        Account other = linked(type, token);
        if (other != null) {
            return fail(other == account ? "This " + type + " account is already bound"
                    : "This " + type + " account is bound to another account");
        }
        if (account.links.containsKey(type)) {
            return fail("Another " + type + " account is already bound");
        }
        account.links.put(type, token);
        return ok(new JSONObject());
    }

    private Reply unbind(Account account, String type, String token) throws JSONException {
        if (account == null) {
            return fail("Please log in first");
        }
        int logins = account.links.size() + (account.uname != null ? 1 : 0);
        if ("standard".equals(type)) {
            if (account.uname == null || account.guest) {
                return fail("No account login is bound");
            }
            if (logins < 2) {
                return fail("This is the only way to log in to this account");
            }
            account.uname = null;
            account.pwdHash = null;
            return ok(new JSONObject());
        }
        if (!account.links.containsKey(type)) {
            return fail("No " + type + " account is bound");
        }
        if (!account.links.get(type).equals(token)) {
            return fail("This is not the bound " + type + " account");
        }
        if (logins < 2) {
            return fail("This is the only way to log in to this account");
        }
        account.links.remove(type);
        return ok(new JSONObject());
    }

    private Reply bindList(Account account) throws JSONException {
        if (account == null) {
            return fail("Please log in first");
        }
        JSONArray list = new JSONArray();
        if (account.uname != null && !account.guest) {
            list.put(new JSONObject().put("login_type", "standard").put("nickname", account.uname));
        }
        for (Map.Entry<String, String> link : account.links.entrySet()) {
            list.put(new JSONObject().put("login_type", link.getKey()).put("nickname", link.getValue()));
        }
        return ok(new JSONObject().put("list", list).put("total", list.length()));
    }

    private Reply sendCode(String scene, int bindType, String bindMsg) throws JSONException {
        if ((bindType != 1 && bindType != 2) || bindMsg.isEmpty()) {
            return fail("Please enter a phone number or an email");
        }
        mCodes.add(new Code(scene, bindType, bindMsg, (1 + RANDOM.nextInt(9)) + randomDigits(5)));
        return ok(new JSONObject());
    }

    /** True if p's code is the last one sent to its bind_type/bind_msg and not used yet. */
    private boolean checkCode(JSONObject p, boolean use) {
        for (int i = mCodes.size() - 1; i >= 0; i--) {
            Code code = mCodes.get(i);
            if (code.bindType == p.optInt("bind_type") && code.bindMsg.equals(p.optString("bind_msg"))) {
                boolean match = !code.used && code.code.equals(p.optString("code"));
                code.used |= match && use;
                return match;
            }
        }
        return false;
    }

    private Reply safetyBind(Account account, JSONObject p) throws JSONException {
        if (account == null) {
            return fail("Please log in first");
        }
        if (!checkCode(p, true)) {
            return fail("The verification code is incorrect");
        }
        account.safetyBinds.put(p.optInt("bind_type"), p.optString("bind_msg"));
        return ok(new JSONObject());
    }

    private Reply safetyBindList(Account account, boolean withStatus) throws JSONException {
        if (account == null) {
            return fail("Please log in first");
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> bind : account.safetyBinds.entrySet()) {
            JSONObject entry = new JSONObject().put("bind_type", bind.getKey()).put("bind_msg", bind.getValue());
            list.put(withStatus ? entry.put("bind_status", BOUND) : entry);
        }
        return ok(new JSONObject().put("list", list));
    }

    private Reply resetByCode(JSONObject p) throws JSONException {
        String uname = p.isNull("uname") ? "" : p.optString("uname");
        Account account = null;
        for (Account a : mAccounts.values()) {
            if (p.optString("bind_msg").equals(a.safetyBinds.get(p.optInt("bind_type")))
                    && (uname.isEmpty() || uname.equalsIgnoreCase(a.uname))) {
                account = a;
                break;
            }
        }
        if (account == null) {
            return fail("No account is bound to this phone number or email");
        }
        if (!checkCode(p, true)) {
            return fail("The verification code is incorrect");
        }
        if (p.optString("upwd").isEmpty()) {
            return fail("Please enter a new password");
        }
        account.pwdHash = p.optString("upwd");
        return ok(new JSONObject().put("uid", account.uid).put("uname", account.uname));
    }

    private Reply changePassword(Account account, String oldHash, String newHash) throws JSONException {
        if (account == null) {
            return fail("Please log in first");
        }
        if (account.pwdHash == null || !account.pwdHash.equals(oldHash)) {
            return fail("The current password is incorrect");
        }
        if (newHash.isEmpty()) {
            return fail("Please enter a new password");
        }
        account.pwdHash = newHash;
        return ok(new JSONObject().put("uid", account.uid).put("uname", account.uname));
    }

    private Reply completeInfo(Account account, String uname, String pwdHash) throws JSONException {
        if (account == null) {
            return fail("Please log in first");
        }
        if (account.uname != null && !account.guest) {
            return fail("This account already has a name and a password");
        }
        if (uname.isEmpty() || pwdHash.isEmpty()) {
            return fail("Please enter an account and a password");
        }
        if (find(uname) != null) {
            return fail("This account already exists");
        }
        account.uname = uname.toLowerCase();
        account.pwdHash = pwdHash;
        account.guest = false;
        return ok(userInfo(account, newSession(account)));
    }

    // ---------------------------------------------------------------- sessions and lookups

    /** The account of the request's "Authorization: Bearer" token; null without a token. */
    synchronized Account user(Call call) throws Unauthorized {
        String auth = call.headers.get("authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        Account account = mSessions.get(auth.substring(7));
        if (account == null) {
            throw new Unauthorized();
        }
        return account;
    }

    /** The account of a session token sent as a param (the form request), or null. */
    synchronized Account session(String token) {
        return mSessions.get(token);
    }

    private Account newAccount() {
        Account account = new Account(mNextUid++);
        mAccounts.put(account.uid, account);
        return account;
    }

    private String newSession(Account account) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        mSessions.put(token, account);
        return token;
    }

    private Account linked(String type, String identity) {
        for (Account account : mAccounts.values()) {
            if (identity.equals(account.links.get(type))) {
                return account;
            }
        }
        return null;
    }

    private static boolean isThirdParty(String type) {
        return "google".equals(type) || "facebook".equals(type);
    }

    private static JSONObject userInfo(Account account, String token) throws JSONException {
        String name = account.uname != null ? account.uname : account.links.values().iterator().next();
        JSONObject info = new JSONObject().put("uid", account.uid).put("token", token).put("disname", name);
        return account.uname != null ? info.put("uname", account.uname) : info;
    }

    private static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
