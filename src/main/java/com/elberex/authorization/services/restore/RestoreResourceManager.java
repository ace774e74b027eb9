/*
 * Keeps per-channel restore state in the injected key-value store: a stored input, a last input, a
 * last code, an end time and a sent flag. Each key is a brand string prefixed to a fixed suffix,
 * and every getter or setter touches one key. clear resets one brand's five keys. The constructor
 * registers a LoginListener on the event bus. userLoggedIn resets both the "phone" and "email"
 * brands and unregisters that listener.
 */
package com.elberex.authorization.services.restore;

import com.elberex.core.events.AppEventBus;
import com.elberex.keyvaluestore.KeyValueStore;

import javax.inject.Inject;

public class RestoreResourceManager {
    private static final String PHONE_BRAND = "phone";
    private static final String EMAIL_BRAND = "email";

    /**
     * Keys are joined with no separator, so brand "phone" with this suffix gives
     * "phonerestoresavedinput"; any brand string works, not only the two constants.
     */
    private final String STORED_INPUT = "restoresavedinput";
    private final String LAST_INPUT = "restorelastinput";
    private final String LAST_CODE = "restorelastinputcode";
    private final String TIME = "restoretime";
    private final String DID_DATA_SEND = "restoredidinputsend";

    private final KeyValueStore appStore;
    private final AppEventBus eventBus;
    private final LoginListener loginListener;

    @Inject
    public RestoreResourceManager(KeyValueStore appStore, AppEventBus eventBus) {
        this.appStore = appStore;
        this.eventBus = eventBus;
        // The listener is given this manager and stays registered on the bus until userLoggedIn
        // removes it.
        loginListener = new LoginListener(this);
        this.eventBus.addListener(loginListener);
    }

    public String getStoredInput(String brand) {
        return appStore.getString(brand + STORED_INPUT);
    }

    public String getLastInput(String brand) {
        return appStore.getString(brand + LAST_INPUT);
    }

    public String getLastCode(String brand) {
        return appStore.getString(brand + LAST_CODE);
    }

    public long getEndTime(String brand) {
        return appStore.getLong(brand + TIME);
    }

    public void saveStoredInput(String brand, String input) {
        appStore.setString(brand + STORED_INPUT, input);
    }

    public void dataHasSent(String brand) {
        appStore.setBoolean(brand + DID_DATA_SEND, true);
    }

    /**
     * The value is stored as given under the TIME key, and getEndTime returns it unchanged.
     */
    public void saveEndTime(String brand, long timeLeft) {
        appStore.setLong(brand + TIME, timeLeft);
    }

    public boolean didDataSend(String brand) {
        return appStore.getBoolean(brand + DID_DATA_SEND);
    }

    public void saveLastCode(String brand, String code) {
        appStore.setString(brand + LAST_CODE, code);
    }

    public void saveLastInput(String brand, String input) {
        appStore.setString(brand + LAST_INPUT, input);
    }

    /**
     * Entries are overwritten with "", 0 and false rather than removed, so the getters afterwards
     * return those values.
     */
    public void clear(String brand) {
        appStore.setString(brand + LAST_INPUT, "");
        appStore.setString(brand + STORED_INPUT, "");
        appStore.setString(brand + LAST_CODE, "");
        appStore.setLong(brand + TIME, 0);
        appStore.setBoolean(brand + DID_DATA_SEND, false);
    }

    /**
     * Applies the same five resets as clear to both fixed brands, so state saved under any other
     * brand string is left untouched.
     */
    private void clearAll() {
        appStore.setString(PHONE_BRAND + LAST_INPUT, "");
        appStore.setString(PHONE_BRAND + STORED_INPUT, "");
        appStore.setString(PHONE_BRAND + LAST_CODE, "");
        appStore.setLong(PHONE_BRAND + TIME, 0);
        appStore.setBoolean(PHONE_BRAND + DID_DATA_SEND, false);

        appStore.setString(EMAIL_BRAND + LAST_INPUT, "");
        appStore.setString(EMAIL_BRAND + STORED_INPUT, "");
        appStore.setString(EMAIL_BRAND + LAST_CODE, "");
        appStore.setLong(EMAIL_BRAND + TIME, 0);
        appStore.setBoolean(EMAIL_BRAND + DID_DATA_SEND, false);
    }

    public void userLoggedIn() {
        clearAll();
        eventBus.removeListener(loginListener);
    }
}
