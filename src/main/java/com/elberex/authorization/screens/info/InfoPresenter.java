/*
 * Collects the user's missing profile fields (first and last name, region and city) during
 * verification and submits them to the server. On creation it asks the verification storage which
 * fields are still pending. It either shows those inputs and loads the region list, or prefills
 * the fields from the stored user and skips ahead to the phone screen. The loaded regions feed the
 * name-to-id lookups that sendInfo uses to validate input. A successful submit saves the new
 * names, clears the pending keys and hands routing back to the router.
 */
package com.elberex.authorization.screens.info;

import com.elberex.authorization.AuthRouter;
import com.elberex.authorization.ErrorHandler;
import com.elberex.authorization.beans.CityBean;
import com.elberex.authorization.beans.RegionBean;
import com.elberex.authorization.beans.requests.RegionsRequestBean;
import com.elberex.authorization.screens.verification.VerificationPresenter;
import com.elberex.authorization.services.UserVerificationStorage;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.screens.ScreenArguments;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InfoPresenter extends VerificationPresenter<AuthRouter, InfoAndroidView, InfoInteractor, ScreenArguments> {

    private final ConfigurationManager configurationManager;
    private final UserStorage userStorage;
    private ErrorHandler errorHandler;
    private final AnalyticTracker tracker;
    private final UserVerificationStorage verificationStorage;
    /**
     * Replaced wholesale by regionSingleObserver; until that response arrives it is empty, so
     * findRegion and findCity return -1 for every name.
     */
    private List<RegionBean> regionList = new ArrayList<>();
    private final InfoLocaleStorage localization;
    /**
     * The names from the last submit are kept here because infoSingleObserver's onSuccess has no
     * other access to them when it rebuilds the User.
     */
    private String lastFirstName;
    private String lastLastName;


    @Inject
    public InfoPresenter(ConfigurationManager configurationManager,
                         UserStorage userStorage,
                         ErrorHandler errorHandler,
                         AnalyticTracker tracker,
                         UserVerificationStorage verificationStorage,
                         InfoLocaleStorage localization) {
        this.configurationManager = configurationManager;
        this.userStorage = userStorage;
        this.errorHandler = errorHandler;
        this.tracker = tracker;
        this.verificationStorage = verificationStorage;
        this.localization = localization;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();

        setCustomTexts();
        checkFieldRegistration();
    }

    /**
     * The last-name hint is overridden only when the localization storage supplies a non-null
     * text; otherwise the layout's own hint stays.
     */
    private void setCustomTexts() {
        String lastName = localization.getLastName();
        if (lastName != null) {
            getView().setLastNameHint(lastName);
        }
    }

    @Override
    public void showed() {
        tracker.sendScreenName("Верификация_информации");
    }

    /**
     * Both getters return labels from the configuration's groups, presumably for the view to use
     * as captions for the region and city inputs.
     */
    public String getRegionCustomText() {
        return configurationManager.getGroups().region;
    }

    public String getCityCustomText() {
        return configurationManager.getGroups().city;
    }

    /**
     * Names and region/city are checked as two independent pairs; a pair is editable only when
     * both of its keys are pending, otherwise both fields show the stored user's values.
     */
    public void checkFieldRegistration() {
        boolean requestRegions = false;
        User user = userStorage.getUser();
        if (verificationStorage.contains("first_name") && verificationStorage.contains("last_name")) {
            getView().setVisibleFirstName();
            getView().setVisibleLastName();
            requestRegions = true;
        } else {
            getView().setTextFirstName(user.getFirstName());
            getView().setTextLastName(user.getLastName());
        }

        if (verificationStorage.contains("region") && verificationStorage.contains("city")) {
            getView().setVisibleRegion();
            getView().setVisibleCity();
            requestRegions = true;
        } else {
            getView().setTextRegion(user.getGroups().getRegion());
            getView().setTextCity(user.getGroups().getCity());
        }

        // Regions are loaded even when only the name pair is pending, since sendInfo resolves
        // region and city ids from regionList in every case; with nothing pending the screen is
        // skipped entirely.
        if (requestRegions) {
            getInteractor().regionRequest()
                    .subscribe(regionSingleObserver());
        } else {
            getRouter().startPhoneScreen();
        }
    }

    public void sendInfo(String firstName, String lastName, String regionName, String cityName) {

        // Resolved before the emptiness check, so findRegion runs on every submit.
        int regionId = findRegion(regionName);

        // Checks run in a fixed order and only the first failure is toasted: empty field, then
        // unknown region, then unknown city.
        if (firstName.length() == 0 || lastName.length() == 0 || regionName.length() == 0 || cityName.length() == 0) {
            showError(50010, null, 0);
        } else if (regionId == -1 && verificationStorage.contains("region")) {
            showError(50011, null, 0);
        } else if (findCity(regionId, cityName) == -1 && verificationStorage.contains("city")) {
            showError(50012, null, 0);
        } else {

            int cityId = findCity(regionId, cityName);

            // Stored only after validation passes, so the saved User never gets names from a
            // rejected submit.
            this.lastFirstName = firstName;
            this.lastLastName = lastName;

            // Progress is shown on subscribe and hidden in doFinally, which covers success, error
            // and disposal alike.
            getInteractor().infoRequest(firstName, lastName, regionId, cityId)
                    .doOnSubscribe(disposable -> getView().fadeInProgress())
                    .doFinally(() -> getView().fadeOutProgress())
                    .subscribe(infoSingleObserver());
        }

    }

    /**
     * The typed name is lowercased but not trimmed, while each region name is trimmed and
     * lowercased; for example a region " Moscow " matches "moscow" but not " moscow". The first
     * match wins.
     */
    private int findRegion(String regionName) {
        regionName = regionName.toLowerCase();
        int result = -1;
        if (regionList != null) {
            for (RegionBean region : regionList) {
                if (region.getName().toLowerCase().trim().equals(regionName)) {
                    result = region.getId();
                    return result;
                }
            }
        } else {
            // The toast appears only when regionList has been set to null, which happens if the
            // regions response carries no list.
            showError(50013, null, 0);
        }
        return result;
    }


    /**
     * Returns an index into the list the caller passes in (for example a spinner's data), not a
     * region id, using the same matching rule as findRegion; the result is -1 for a null list or
     * no match.
     */
    public int findRegionPosition(ArrayList<RegionBean> spinnerRegionList, String regionName) {
        if (spinnerRegionList == null)
            return -1;

        int result = -1;
        regionName = regionName.toLowerCase();
        for (int i = 0; i < spinnerRegionList.size(); i++) {
            String name = spinnerRegionList.get(i).getName().trim().toLowerCase();
            if (name.equals(regionName)) {
                result = i;
                return result;
            }
        }
        return result;
    }

    /**
     * Searches cities only inside regions whose id equals regionId and returns the first city id
     * whose trimmed, lowercased name equals the lowercased input; with regionId -1 nothing matches
     * unless such a region exists.
     */
    private int findCity(int regionId, String cityName) {
        cityName = cityName.toLowerCase();
        int result = -1;

        for (RegionBean region : regionList) {
            if (region.getId() == regionId) {
                for (CityBean city : region.getCities()) {
                    if (city.getName().trim().toLowerCase().equals(cityName)) {
                        result = city.getId();
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The mask is passed through to the error handler unchanged; callers here pass 0 except for
     * server errors, which use 40020.
     */
    private void showError(int errorCode, Object data, int mask) {
        String result = errorHandler.getStringForErrorWithContext(errorCode, data, mask);
        getView().showToast(result);
    }

    private SingleObserver<BaseElberexBean<Integer, Object>> infoSingleObserver() {
        return new SingleObserver<BaseElberexBean<Integer, Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(BaseElberexBean<Integer, Object> bean) {
                if (bean.isError()) {
                    // Code 4002 routes the same way as a success, but without saving the names or
                    // clearing the pending keys.
                    if (bean.error.code == 4002) {
                        getRouter().goToSplashOrVerification();
                    } else {
                        showError(bean.error.code, null, 40020);
                    }

                } else {

                    User user = userStorage.getUser();

                    // Only the first and last name change; the id, groups, role and every other
                    // field are copied from the stored user, so region and city are not written
                    // into the local User here.
                    User userNew = new User(
                            user.id,
                            user.login,
                            lastFirstName,
                            lastLastName,
                            user.email,
                            user.phone,
                            user.avatar,
                            user.groups,
                            user.role,
                            user.isEmailVerified,
                            user.getAllowSkipMaterials(),
                            user.chief
                    );
                    userStorage.saveUser(userNew);

                    // Removing all four keys means a later checkFieldRegistration sees nothing
                    // pending and goes straight to the phone screen.
                    verificationStorage.remove("first_name");
                    verificationStorage.remove("last_name");
                    verificationStorage.remove("region");
                    verificationStorage.remove("city");

                    getRouter().goToSplashOrVerification();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showError(50001, null, 0);
            }
        };
    }

    private SingleObserver<RegionsRequestBean> regionSingleObserver() {
        return new SingleObserver<RegionsRequestBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(RegionsRequestBean bean) {
                // Both findRegion and findCity read this list, so submits only resolve ids after
                // this point; the view receives the same list for its region input.
                regionList = bean.getRegions();
                getView().setRegionData(bean.getRegions());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showError(50001, null, 0);
            }
        };
    }

}
