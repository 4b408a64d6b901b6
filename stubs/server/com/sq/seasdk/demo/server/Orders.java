// Stand-in for the SDK's server, for tests and the demo run: the pay endpoints (order create,
// confirm, Google Play and ONE store verify, order search).
package com.sq.seasdk.demo.server;

import com.sq.seasdk.demo.server.Accounts.Account;
import com.sq.seasdk.demo.server.StandInServer.Call;
import com.sq.seasdk.demo.server.StandInServer.Reply;
import com.sq.seasdk.demo.server.StandInServer.Unauthorized;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import static com.sq.seasdk.demo.server.StandInServer.fail;
import static com.sq.seasdk.demo.server.StandInServer.ok;

/**
 * An order is created for the logged-in account, confirmed for one pay way (which gives it a uuid),
 * and delivered once by the verify of that pay way for its product; verify again with the same
 * purchase token answers success again.
 */
public class Orders {

    private final StandInServer mServer;
    private final List<Order> mOrders = new ArrayList<>();

    public static final class Order {
        public final String moid;
        public final long uid;
        public final String productId;
        public final String money;
        public final String doid;
        public final String dext;
        /** googlepay, onestore or mycard once confirmed. */
        public String pway;
        public String uuid;
        /** The purchase token that delivered it; null while not delivered. */
        public String purchaseToken;

        Order(String moid, long uid, JSONObject p) {
            this.moid = moid;
            this.uid = uid;
            productId = p.optString("product_id");
            money = p.optString("dmoney");
            doid = p.optString("doid");
            dext = p.optString("dext");
        }

        public boolean isDelivered() {
            return purchaseToken != null;
        }
    }

    Orders(StandInServer server) {
        mServer = server;
    }

    synchronized void reset() {
        mOrders.clear();
    }

    /** The orders created so far, oldest first. */
    public synchronized List<Order> list() {
        return new ArrayList<>(mOrders);
    }

    synchronized Reply route(Call call, String host) throws JSONException, Unauthorized {
        JSONObject p = call.params;
        switch (call.path) {
            case "/sdk/v1/order/create":
                return create(mServer.accounts.user(call), p);
            case "/sdk/v1/order/confirm":
                Account account = p.has("token") ? mServer.accounts.session(p.optString("token")) : mServer.accounts.user(call);
                return confirm(account, p, host);
            case "/sdk/v1/order/verify/googlepay":
                return verify("googlepay", p);
            case "/sdk/v1/order/verify/onestore":
                return verify("onestore", p);
            case "/sdk/v1/order/search":
                return search(mServer.accounts.user(call), p);
            default:
                return null;
        }
    }

    private Reply create(Account account, JSONObject p) throws JSONException {
        if (account == null) {
            return fail("Please log in first");
        }
        double money;
        try {
            money = Double.parseDouble(p.optString("dmoney"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (p.optString("product_id").isEmpty() || money <= 0) {
            return fail("The order has no product or amount");
        }
        Order order = new Order("M" + System.currentTimeMillis() + mOrders.size(), account.uid, p);
        mOrders.add(order);
        return ok(new JSONObject().put("moid", order.moid).put("ps", new JSONObject(mServer.payConfig.toString())));
    }

    private Reply confirm(Account account, JSONObject p, String host) throws JSONException {
        Order order = byMoid(p.optString("moid"));
        if (order == null || account == null || order.uid != account.uid) {
            return fail("The order does not exist");
        }
        String pway = p.optString("pway");
        if ("mycard".equals(pway)) {
            order.pway = pway;
            String service = new JSONObject(p.optString("pdata", "{}")).optString("FacServiceId");
            try {
                return ok(new JSONObject().put("payurl", "http://" + host + "/pay/mycard?moid="
                        + order.moid + "&service=" + URLEncoder.encode(service, "UTF-8")));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!"googlepay".equals(pway) && !"onestore".equals(pway)) {
            return fail("Unknown pay way: " + pway);
        }
        order.pway = pway;
        order.uuid = "U" + order.moid.substring(1);
        return ok(new JSONObject().put("uuid", order.uuid).put("pay_channel_product_id", order.productId));
    }

    private Reply verify(String pway, JSONObject p) throws JSONException {
        Order order = null;
        for (Order o : mOrders) {
            if (p.optString("uuid").equals(o.uuid)) {
                order = o;
            }
        }
        if (order == null || !pway.equals(order.pway)) {
            return fail("The order does not exist");
        }
        JSONObject purchase = new JSONObject(p.optString("verify", "{}"));
        String token = purchase.optString("token");
        if (!order.productId.equals(purchase.optString("productId")) || token.isEmpty()) {
            return fail("The purchase does not match the order");
        }
        if (order.isDelivered() && !order.purchaseToken.equals(token)) {
            return fail("The order was already delivered");
        }
        order.purchaseToken = token;
        return ok(new JSONObject());
    }

    /** The uuid of the order that a purchase belongs to: the one it delivered, else the newest open one for its product. */
    private Reply search(Account account, JSONObject p) throws JSONException {
        JSONObject purchase = new JSONObject(p.optString("verify", "{}"));
        String token = purchase.optString("token");
        Order found = null;
        for (Order o : mOrders) {
            if (!token.isEmpty() && token.equals(o.purchaseToken)) {
                return ok(new JSONObject().put("uuid", o.uuid));
            }
            if (o.uuid != null && !o.isDelivered() && p.optString("pway").equals(o.pway)
                    && o.productId.equals(purchase.optString("productId"))
                    && (account == null || account.uid == o.uid)) {
                found = o;
            }
        }
        return found == null ? fail("The order does not exist") : ok(new JSONObject().put("uuid", found.uuid));
    }

    private Order byMoid(String moid) {
        for (Order o : mOrders) {
            if (o.moid.equals(moid)) {
                return o;
            }
        }
        return null;
    }
}
