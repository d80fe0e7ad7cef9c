/*
 * Confirmation page shown before a guest login: the "OTHER" button returns to the login home, and
 * the other button passes its tag to LoginManager.userLogin as the login platform.
 */
package com.brirator.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.brirator.core.ui.LoginManager;
import com.brirator.core.ui.widget.PixelationTextView;
import com.brirator.seaui.R;

public class AlertGusetLoginFragment extends BaseFragment implements View.OnClickListener, PixelationTextView.OnHtmlClickListener {
    public AlertGusetLoginFragment() {
        super(R.layout.dialog_alert_guestlogin);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both buttons use this listener; their view tags set in the layout decide the action.
        getView().findViewById(R.id.alertguest_guest).setOnClickListener(this);
        getView().findViewById(R.id.alertguest_other).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Back uses BaseFragment's default, a single pop, while this button clears back to the
        // login home.
        if ("OTHER".equalsIgnoreCase(v.getTag().toString())) {
            popBackToPage("TAG_PAGE_LOGIN_HOME");
        } else {
            LoginManager.getInstance().userLogin(v.getTag().toString());
        }
    }


    @Override
    public void onHtmlClick(String attr, String value) {

    }
}
