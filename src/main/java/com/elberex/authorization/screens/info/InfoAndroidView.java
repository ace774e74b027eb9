/*
 * Form for first name, last name, region and city. Tapping the send button, or pressing Done on
 * the last-name keyboard, hides the keyboard and passes the four field texts to the presenter's
 * sendInfo. The presenter supplies the regions through setRegionData. Choosing a region looks up
 * its index through the presenter and loads that region's cities into the city field. The other
 * setters let the presenter show fields, prefill them and change hints.
 */
package com.elberex.authorization.screens.info;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.elberex.authorization.R;
import com.elberex.authorization.adapters.CityAdapter;
import com.elberex.authorization.adapters.RegionAdapter;
import com.elberex.authorization.beans.RegionBean;
import com.elberex.authorization.screens.verification.VerificationAndroidView;
import com.elberex.core.services.Notifier;
import com.elberex.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoAndroidView extends VerificationAndroidView<InfoPresenter>{

    private TextView firstNameEditText;
    private TextView lastNameEditText;
    private AutoCompleteTextView regionEditText;
    private AutoCompleteTextView cityEditText;
    private View sendInfoButton;
    private TextView textView;

    /**
     * Done routes through the same click handler as the button. Returning true consumes the
     * action, and other actions are left to the default handling.
     */
    private TextView.OnEditorActionListener doneActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendInfoButton.performClick();
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener sendInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideKeyboard();
            getPresenter().sendInfo(firstNameEditText.getText().toString(),
                    lastNameEditText.getText().toString(),
                    regionEditText.getText().toString(),
                    cityEditText.getText().toString());
        }
    };

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        firstNameEditText = (TextView) view.findViewById(R.id.firstName);
        lastNameEditText = (TextView) view.findViewById(R.id.lastName);
        regionEditText = (AutoCompleteTextView) view.findViewById(R.id.region);
        cityEditText = (AutoCompleteTextView) view.findViewById(R.id.city);
        sendInfoButton = view.findViewById(R.id.verification_info);
        // A threshold of 1 shows suggestions after a single typed character.
        regionEditText.setThreshold(1);
        cityEditText.setThreshold(1);
        String regionCustomHint = getPresenter().getRegionCustomText();
        // The presenter's hint replaces the layout hint only when it is non-empty.
        if(!StringUtils.isEmpty(regionCustomHint)){
            regionEditText.setHint(regionCustomHint);
        }
        String cityCustomHint = getPresenter().getCityCustomText();
        if(!StringUtils.isEmpty(cityCustomHint)){
            cityEditText.setHint(cityCustomHint);
        }
        sendInfoButton.setOnClickListener(sendInfoClickListener);
        // Only the last-name field submits on Done.
        lastNameEditText.setOnEditorActionListener(doneActionListener);
        selectTab(0);
    }

    @Override
    protected int getVerificationLayoutId() {
        return R.layout.screen_info;
    }

    public void showToast(String errorText){
        Notifier.notify(getRoot(), errorText, Notifier.Length.LONG);
    }

    public void setRegionData(final List<RegionBean> regions) {
        // Without a Context no adapters or listeners are set, and the call does nothing.
        if (getContext() != null) {
            RegionAdapter regionAdapter = new RegionAdapter(getContext(), regions);
            regionEditText.setAdapter(regionAdapter);
            regionEditText.setOnItemClickListener((parent, view, position, id) -> {
                // The clicked row's text is the key. The presenter returns its index in a copy of
                // the list, and that index then selects from regions.
                textView = (TextView) view;
                int regionPosition = getPresenter().findRegionPosition(new ArrayList<>(regions), "" + textView.getText());
                RegionBean regionBean = regions.get(regionPosition);
                CityAdapter cityAdapter = new CityAdapter(getContext(), regionBean.getCities());
                cityEditText.setAdapter(cityAdapter);
                // The city field is enabled here, after a region is picked.
                cityEditText.setEnabled(true);
                // Each region pick replaces the city touch listener. Returning false lets normal
                // touch handling, such as focus and cursor placement, continue after the dropdown
                // opens.
                cityEditText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        cityEditText.showDropDown();
                        return false;
                    }
                });
            });
            regionEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The dropdown opens on touch even with no text typed. Returning false keeps
                    // the default handling.
                    regionEditText.showDropDown();
                    return false;
                }
            });
        }
    }

    public void setVisibleFirstName(){
        firstNameEditText.setVisibility(View.VISIBLE);
    }

    public void setTextFirstName(String firstName){
        firstNameEditText.setText(firstName);
    }

    public void setVisibleLastName(){
        lastNameEditText.setVisibility(View.VISIBLE);
    }

    public void setTextLastName(String lastName){
        lastNameEditText.setText(lastName);
    }

    public void setVisibleRegion(){
        regionEditText.setVisibility(View.VISIBLE);
    }

    public void setTextRegion(String region){
        regionEditText.setText(region);
    }

    public void setVisibleCity(){
        cityEditText.setVisibility(View.VISIBLE);
    }

    public void setTextCity(String city){
        cityEditText.setText(city);
    }

    public String getName(){
        return firstNameEditText.getText().toString();
    }

    public String getLastName(){
        return lastNameEditText.getText().toString();
    }

    public String getRegion(){
        // String.valueOf turns the field's text into a String.
        return String.valueOf(regionEditText.getText());
    }

    public String getCity(){
        return String.valueOf(cityEditText.getText());
    }

    public void setLastNameHint(String text){
        lastNameEditText.setHint(text);
    }


    @Override
    public String getTitle() {
        // An empty title is returned.
        return "";
    }
}
