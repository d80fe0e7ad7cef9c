/*
 * Login home page: no login starts until the agreement checkbox is ticked. A guest login goes
 * through the guest alert page unless the last login was also a guest. Links in the agreement text
 * open the web view page with the matching URL.
 */
package com.brirator.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.ui.LoginManager;
import com.brirator.core.ui.widget.PixelationTextView;
import com.brirator.core.widget.LyToast;
import com.brirator.seaui.R;
import com.brirator.ui.SdkUiActivity;

public class LoginPageFragment extends BaseFragment implements View.OnClickListener, PixelationTextView.OnHtmlClickListener {

    /**
     * Assigned in onActivityCreated and read on every login click.
     */
    public CheckBox checkBox;
    public LoginPageFragment() {
        super(R.layout.fragment_login_page);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().findViewById(R.id.login_item_facebook).setOnClickListener(this);
        getView().findViewById(R.id.login_item_google).setOnClickListener(this);
        getView().findViewById(R.id.login_item_guest).setOnClickListener(this);

        checkBox = (CheckBox)getView().findViewById(R.id.checkbox_agreement);
        PixelationTextView textView = (PixelationTextView)getView().findViewById(R.id.lb_agreement);
        // Link taps in the agreement text arrive in onHtmlClick with the link's attribute and
        // value.
        textView.setOnHtmlClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Every login button is blocked, with a short toast, until the agreement box is ticked.
        if(!checkBox.isChecked()) {
            LyToast.showShortTimeToast(getContext(), getString(R.string.tips_alert_agreement));
            return;
        }

        // A view tag equal to the guest platform name, with the last login not a guest, first
        // shows the guest alert page. In every other case the tag goes straight to userLogin as
        // the platform.
        if(PlatformDef.GUEST.getPlatformName().equals(v.getTag().toString()) && !LoginManager.getInstance().isGuestLoginLast()) {
            ((SdkUiActivity)getActivity()).addFragment("TAG_PAGE_ALERTGUEST",null,true);
        } else {
            LoginManager.getInstance().userLogin(v.getTag().toString());
        }


    }


    @Override
    public void onHtmlClick(String attr, String value) {
        // The attribute picks which URL string resource is sent. Any other attribute leaves the
        // bundle with no "url" entry, and the web view page still opens.
        Bundle arg = new Bundle();
        if("termsofservice".equalsIgnoreCase(attr)) {
            arg.putString("url", ResourceUtil.findStringByName("url_termsofservice"));
        } else if("privacypolicy".equalsIgnoreCase(attr)){
            arg.putString("url", ResourceUtil.findStringByName("url_privacypolicy"));
        }
        ((SdkUiActivity)getActivity()).addFragment("TAG_PAGE_WEBVIEW",arg,true);

    }

}
