// Local server stand-in: the payment provider's side of an order. A pay service hands the app a pay
// string (WeChat's pay request or Alipay's order string) and leaves the order unpaid; only a
// confirmation (a test's own call) marks it paid.
package localserver;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

public final class Payments {
    private static final Map<String, BiConsumer<Store, ObjectNode>> PAID_HOOKS = new HashMap<>();
    private static final Set<String> CONFIRM_NEXT = new HashSet<>();

    private Payments() {
    }

    /** What a module does to its order record (table name as key) in its store once the payment is confirmed. */
    public static synchronized void onPaid(String table, BiConsumer<Store, ObjectNode> hook) {
        PAID_HOOKS.put(table, hook);
    }

    /**
     * Opens a payment for the order and returns the pay string for the app's pay SDK: WeChat's pay
     * request (JSON) when the call asks for WeChat, else Alipay's order string.
     */
    public static String start(ServiceCall call, String table, String orderId, String amount, String subject) {
        Store store = call.store();
        ObjectNode pay = store.newRecord();
        pay.put("table", table);
        pay.put("orderId", orderId);
        pay.put("amount", amount);
        pay.put("paid", false);
        store.insert("payment", pay);
        boolean confirmNow;
        synchronized (Payments.class) {
            confirmNow = CONFIRM_NEXT.remove(table);
        }
        if (confirmNow) {
            confirm(store, table, orderId);
        }
        if ("WECHATAPP".equals(call.text("tradeChannel"))) {
            ObjectNode wechat = store.newRecord();
            wechat.put("prepayid", "wx" + pay.path("id").asText());
            wechat.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            wechat.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wechat.put("sign", md5("noncestr=" + wechat.path("nonceStr").asText() + "&package=Sign=WXPay&prepayid="
                    + wechat.path("prepayid").asText() + "&timestamp=" + wechat.path("timestamp").asText()));
            return wechat.toString();
        }
        return "out_trade_no=" + pay.path("id").asText() + "&total_amount=" + amount + "&subject=" + subject;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Tests only: the next payment opened for an order of the table goes through as soon as it opens. */
    public static synchronized void confirmNext(String table) {
        CONFIRM_NEXT.add(table);
    }

    /** The provider's notice that the newest payment of the order went through (tests only). */
    public static boolean confirm(Store store, String table, String orderId) {
        List<ObjectNode> pays = store.find("payment", "orderId", orderId);
        for (int i = pays.size() - 1; i >= 0; i--) {
            ObjectNode pay = pays.get(i);
            if (!table.equals(pay.path("table").asText()) || pay.path("paid").asBoolean()) {
                continue;
            }
            pay.put("paid", true);
            ObjectNode order = store.get(table, orderId);
            BiConsumer<Store, ObjectNode> hook;
            synchronized (Payments.class) {
                hook = PAID_HOOKS.get(table);
            }
            if (order != null && hook != null) {
                hook.accept(store, order);
            }
            return true;
        }
        return false;
    }
}
