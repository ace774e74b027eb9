/*
 * Drives a signed-in user's gift shop through its product list, product page, conditions, cart,
 * checkout and orders. Each test checks the texts shown and, through StubServer, the points
 * balance and orders the server keeps. Rows are looked up among the children of the list on top by
 * the start of one of their texts, and addToCart returns to that list after each product. Tests
 * that fill the cart delete what they added before they end.
 */
package com.elberex.start;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elberex.R;
import com.elberex.stubs.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the app's start: the gift shop opens from the drawer with the products and points of
 * seed-gift-store.json. Each test leaves its user's cart empty and balance as it found it.
 */
public class GiftShopTest extends StartedApp {

    @Test
    public void productsShowWithTheBalanceAProductWithItsImagesAndTheConditions() throws Exception {
        signIn("ivanov", "Secret123");
        openModule("Gift shop");
        List<String> shop = shown();
        // The shop shows the balance together with each product and its price, e.g. the mug at 120
        // points and the hoodie at 450.
        assertTrue(shop.containsAll(List.of("700 points", "Branded mug", "120 points", "Hoodie", "450 points", "Extra day off", "Notebook")));
        // Only the hit shows its mark, and the mark measures its word.
        assertTrue(row("Branded mug").findViewById(R.id.hitView).getWidth() > 0);
        assertEquals(View.GONE, row("Hoodie").findViewById(R.id.hitView).getVisibility());
        open("Branded mug");
        assertTrue(shown().containsAll(List.of("Branded mug", "A white mug with the company logo.", "MUG-01", "10 left", "Add to cart")));
        // The product page's image list holds two images.
        assertEquals(2, ((RecyclerView) top(R.id.image_list)).getAdapter().getItemCount());
        screen.onBackPressed();
        AppDriver.idle();
        click(R.id.conditions);
        assertTrue(shown().contains("Shop conditions"));
        // The conditions are loaded into a WebView as data, so they are checked through the
        // shadow's last loaded data, not on screen.
        assertTrue(shadowOf((WebView) top(R.id.conditions)).getLastLoadDataWithBaseURL().data.contains("Points are earned in trainings"));
    }

    @Test
    public void theCartTakesTwoProductsChangesAQuantityAndDeletesOneAndTheSummaryFollows() throws Exception {
        signIn("smirnova", "Manager77");
        openModule("Gift shop");
        addToCart("Branded mug");
        addToCart("Hoodie");
        shadowOf(screen).clickMenuItem(R.id.cart);
        AppDriver.idle();
        // The mug's 120 plus the hoodie's 450 gives 570 points for two pieces.
        assertSummary("2 pcs.", "570 points");
        row("Branded mug").findViewById(R.id.product_plus).performClick();
        AppDriver.idle();
        // A second mug adds 120: 3 pcs. and 690 points.
        assertSummary("3 pcs.", "690 points");
        row("Hoodie").findViewById(R.id.product_delete).performClick();
        AppDriver.idle();
        // Deleting the hoodie leaves two mugs at 2 × 120 = 240 points, and a notice shows.
        assertSummary("2 pcs.", "240 points");
        assertTrue(shown().contains("Gift deleted"));
        // Deleting the last product empties the cart, which the test's end requires.
        row("Branded mug").findViewById(R.id.product_delete).performClick();
        AppDriver.idle();
        assertTrue(shown().contains("Your cart is empty"));
    }

    @Test
    public void anOrderTakesItsPointsShowsInTheOrdersAndRejectingItReturnsThem() throws Exception {
        signIn("ivanov", "Secret123");
        // The balance is read before ordering, and every later check compares against it.
        int points = StubServer.shopPointsOf("ivanov");
        openModule("Gift shop");
        addToCart("Branded mug");
        shadowOf(screen).clickMenuItem(R.id.cart);
        AppDriver.idle();
        click(R.id.proceed_to_checkout);
        AlertDialog created = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(created).contains("Your manager will hand you the gifts"));
        // The mug's 120 points are taken at checkout, already while the confirmation dialog is
        // open.
        assertEquals(points - 120, StubServer.shopPointsOf("ivanov"));
        created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(shown().contains((points - 120) + " points"));
        // The first order the server lists for the user is expected to be the new one; its id
        // names its row.
        JsonObject order = StubServer.shopOrdersOf("ivanov").get(0);
        click(R.id.orders);
        // row matches by prefix, so "Order <id> of " finds the row whatever follows it.
        View row = row("Order " + order.get("id").getAsInt() + " of ");
        assertTrue(AppDriver.texts(row).containsAll(List.of("New", "120 points")));
        row.performClick();
        AppDriver.idle();
        assertTrue(shown().containsAll(List.of("New", "Branded mug", "1 pcs.", "120 points", "Cancel order")));
        click(R.id.cancel_order);
        assertTrue(shown().containsAll(List.of("Order canceled", "Canceled")));
        screen.onBackPressed();
        AppDriver.idle();
        // Cancelling returns the 120 points. The status is read from the order object fetched
        // before the cancel and must now read 3.
        assertEquals(points, StubServer.shopPointsOf("ivanov"));
        assertEquals(3, order.get("status").getAsInt());
        assertTrue(AppDriver.texts(row("Order " + order.get("id").getAsInt() + " of ")).contains("Canceled"));
    }

    @Test
    public void anOrderAboveTheBalanceIsRefusedWithTheNotEnoughPointsMessage() throws Exception {
        signIn("smirnova", "Manager77");
        int points = StubServer.shopPointsOf("smirnova");
        int orders = StubServer.shopOrdersOf("smirnova").size();
        openModule("Gift shop");
        addToCart("Extra day off");
        shadowOf(screen).clickMenuItem(R.id.cart);
        AppDriver.idle();
        row("Extra day off").findViewById(R.id.product_plus).performClick();
        AppDriver.idle();
        // Two pieces at 1800 points, 900 each, exceed the balance.
        assertSummary("2 pcs.", "1800 points");
        click(R.id.proceed_to_checkout);
        // The refusal changes neither the balance nor the number of orders.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("You do not have enough points for this order"));
        assertEquals(points, StubServer.shopPointsOf("smirnova"));
        assertEquals(orders, StubServer.shopOrdersOf("smirnova").size());
        ShadowDialog.getLatestDialog().dismiss();
        // Deleting the product leaves the cart empty for later tests.
        row("Extra day off").findViewById(R.id.product_delete).performClick();
        AppDriver.idle();
    }

    @Test
    public void noOrdersYetAndAnEmptyCartShowTheirEmptyScreens() throws Exception {
        signIn("smirnova", "Manager77");
        openModule("Gift shop");
        click(R.id.orders);
        assertTrue(shown().containsAll(List.of("You have no orders yet", "Back to the shop")));
        // The button leads back to the shop, and from there the cart is opened empty.
        click(R.id.return_to_store);
        shadowOf(screen).clickMenuItem(R.id.cart);
        AppDriver.idle();
        assertTrue(shown().containsAll(List.of("Your cart is empty", "Choose a gift")));
    }

    private static List<String> texts(Dialog dialog) {
        return AppDriver.texts(dialog.getWindow().getDecorView());
    }

    /** The row of the list on top whose texts hold one starting with this. */
    private View row(String text) {
        // Only the list's child views are searched, that is, the rows it has laid out. The first
        // row holding any text that starts with the prefix is returned; otherwise an
        // AssertionError names the text.
        ViewGroup list = top(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String shownText : AppDriver.texts(list.getChildAt(i))) {
                if (shownText.startsWith(text)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private void open(String product) throws Exception {
        row(product).performClick();
        AppDriver.idle();
    }

    private void addToCart(String product) throws Exception {
        // Going back and idling returns to the list, so the next product's row can be found.
        open(product);
        click(R.id.add_to_cart);
        screen.onBackPressed();
        AppDriver.idle();
    }

    private void assertSummary(String amount, String price) {
        // Both texts are compared exactly, e.g. "2 pcs." and "570 points".
        assertEquals(amount, ((android.widget.TextView) top(R.id.total_amount)).getText().toString());
        assertEquals(price, ((android.widget.TextView) top(R.id.total_price)).getText().toString());
    }
}
