/*
 * Robolectric tests of the Google and ONE store purchase tables, reached through the provider
 * singletons and through the observable wrappers, where each call to execute runs one save, delete
 * or query. The @Before method deletes whatever each provider's query returns, so every test
 * starts from empty tables no matter what earlier tests stored. Google rows are read back through
 * googleRows, which captures the list handed to an observer's onComplete; ONE store rows are read
 * from their provider directly.
 */
package com.cyrelia.google.database;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.Purchase;
import com.cyrelia.google.database.bean.PurchaseBean;
import com.cyrelia.google.database.observer.PurchaseObservable;
import com.cyrelia.google.database.provider.PurchaseProvider;
import com.cyrelia.onestore.OnestorePurchaseBean;
import com.cyrelia.onestore.database.observer.OnestorePurchaseObservable;
import com.cyrelia.onestore.database.provider.OnestorePurchaseProvider;
import com.gaa.sdk.iap.PurchaseData;
import com.sq.sdk.tool.observer.Observer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The purchase tables keep a paid purchase until the server has delivered it: one row per order
 * uuid, the purchase read back as it was stored, and Google and ONE store rows apart.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseStorageTest {

    @Before
    public void emptyTables() {
        // delete is given the whole current query result, which clears every row in the table.
        PurchaseProvider.getInstance().delete(PurchaseProvider.getInstance().query());
        OnestorePurchaseProvider.getInstance().delete(OnestorePurchaseProvider.getInstance().query());
    }

    @Test
    public void googlePurchaseIsStoredOncePerOrderAndReadBackWhole() throws Exception {
        // The purchase is built from raw JSON and a signature, and every field read back below has
        // to come from this JSON.
        Purchase purchase = new Purchase("{\"productId\":\"p.60\",\"purchaseToken\":\"tok-1\",\"orderId\":\"GPA.1\"}", "sig-1");
        PurchaseObservable.savePurchase(new PurchaseBean("U1", "6.0000", "KRW", purchase)).execute();
        // The same uuid is saved a second time with a new price. One row must remain, holding
        // 7.0000, so a save with a known uuid replaces the row instead of adding one.
        PurchaseObservable.savePurchase(new PurchaseBean("U1", "7.0000", "KRW", purchase)).execute();

        List<PurchaseBean> rows = googleRows();
        assertEquals(1, rows.size());
        PurchaseBean row = rows.get(0);
        assertEquals("U1", row.mUUID);
        // gpOrderId is not passed to the bean directly; it must be taken from the purchase's
        // orderId.
        assertEquals("GPA.1", row.gpOrderId);
        assertEquals("7.0000", row.price);
        assertEquals("KRW", row.currencyCode);
        // The token, sku and signature must survive the round trip through storage.
        assertEquals("tok-1", row.getPurchase().getPurchaseToken());
        assertEquals("p.60", row.getPurchase().getSku());
        assertEquals("sig-1", row.getPurchase().getSignature());
    }

    @Test
    public void deleteRemovesOnlyThatOrder() throws Exception {
        PurchaseBean first = new PurchaseBean("U1", "6.0000", "KRW", new Purchase("{\"purchaseToken\":\"a\",\"orderId\":\"GPA.1\"}", "s"));
        // This uuid contains a single quote, and delete must still match exactly this row and
        // leave U1 alone.
        PurchaseBean second = new PurchaseBean("U2'x", "6.0000", "KRW", new Purchase("{\"purchaseToken\":\"b\",\"orderId\":\"GPA.2\"}", "s"));
        PurchaseObservable.savePurchase(first).execute();
        PurchaseObservable.savePurchase(second).execute();

        PurchaseObservable.deletePurchase(second).execute();

        List<PurchaseBean> rows = googleRows();
        assertEquals(1, rows.size());
        assertEquals("U1", rows.get(0).mUUID);
    }

    @Test
    public void googleAndOnestoreRowsStayApart() throws Exception {
        PurchaseObservable.savePurchase(new PurchaseBean("G1", "6.0000", "KRW",
                new Purchase("{\"productId\":\"p.60\",\"purchaseToken\":\"g\"}", "s"))).execute();
        // The ONE store bean wraps a PurchaseData object and goes to its own provider, so neither
        // table may see the other's row.
        OnestorePurchaseObservable.savePurchase(new OnestorePurchaseBean("O1", "1200", "KRW",
                new PurchaseData("{\"productId\":\"p.60\",\"purchaseToken\":\"o\"}", "s"))).execute();

        assertEquals(1, googleRows().size());
        assertEquals("G1", googleRows().get(0).mUUID);
        List<OnestorePurchaseBean> onestore = OnestorePurchaseProvider.getInstance().query();
        assertEquals(1, onestore.size());
        assertEquals("O1", onestore.get(0).mUUID);
        assertEquals("o", onestore.get(0).getPurchase().getPurchaseToken());
    }

    @Test
    public void onestorePurchaseWithoutAnOrderUuidIsStoredBesideAnother() throws Exception {
        OnestorePurchaseObservable.savePurchase(new OnestorePurchaseBean("O1", "1200", "KRW",
                new PurchaseData("{\"productId\":\"p.60\",\"purchaseToken\":\"o1\"}", "s"))).execute();
        // A save with a null uuid must still add a second row rather than replace O1 or fail, and
        // the new row comes second in query order.
        OnestorePurchaseObservable.savePurchase(new OnestorePurchaseBean(null, "1200", "KRW",
                new PurchaseData("{\"productId\":\"p.60\",\"purchaseToken\":\"o2\"}", "s"))).execute();

        List<OnestorePurchaseBean> onestore = OnestorePurchaseProvider.getInstance().query();
        assertEquals(2, onestore.size());
        assertEquals("o2", onestore.get(1).getPurchase().getPurchaseToken());
    }

    private static List<PurchaseBean> googleRows() {
        // A generic array cannot be created, so a raw one-slot List array carries the result out
        // of the anonymous observer.
        @SuppressWarnings("unchecked")
        final List<PurchaseBean>[] out = new List[1];
        // Only onComplete matters here; onSuccess and onFail are left empty because the test needs
        // the full list.
        PurchaseObservable.queryPurchase().registerObserver(new Observer<PurchaseBean, Integer, List<PurchaseBean>>() {
            @Override
            public void onSuccess(PurchaseBean item) {
            }

            @Override
            public void onFail(Integer errorCode) {
            }

            @Override
            public void onComplete(List<PurchaseBean> result) {
                out[0] = result;
            }
        }).execute();
        // out[0] is read straight after execute, so this relies on onComplete having run inside
        // execute; if it has not, the result is null.
        return out[0];
    }
}
