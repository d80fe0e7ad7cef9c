/*
 * Prompt page that offers a guest the choice to bind an account or keep playing as a guest;
 * binding opens the bind page, and back returns to the login home.
 */
package com.brirator.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.brirator.core.ui.LoginManager;
import com.brirator.core.ui.widget.PixelationTextView;
import com.brirator.seaui.R;
import com.brirator.ui.SdkUiActivity;

public class AlerGuestBindFragment extends BaseFragment implements View.OnClickListener, PixelationTextView.OnHtmlClickListener {
    public AlerGuestBindFragment() {
        super(R.layout.dialog_alert_guestbind);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both buttons share one listener, and onClick tells them apart by view tag rather than by
        // id.
        getView().findViewById(R.id.alertbind_guest).setOnClickListener(this);
        getView().findViewById(R.id.alertbind_bind).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Tags are compared case-insensitively; any tag other than "BIND", including the guest
        // button's, continues as a guest.
        if ("BIND".equalsIgnoreCase(v.getTag().toString())) {
            ((SdkUiActivity) getActivity()).addFragment("TAG_PAGE_BIND",null,true);
        } else {
            LoginManager.getInstance().continueGuest();
        }
    }


    @Override
    public void onHtmlClick(String attr, String value) {

    }

    @Override
    public void onBackPressed() {
        // Goes to the login home and clears the back stack instead of popping just this page.
        popBackToPage("TAG_PAGE_LOGIN_HOME");
    }
}
