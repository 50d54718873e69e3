/*
 * Handles sign-in. Click methods taking a View start each flow. loginButtonAction checks both
 * fields and sends a "login" request with this activity as the listener, and the reply lands in
 * successResponse or failResponse. The loadingDialog field links the two halves: it is opened
 * before the request and closed in whichever callback runs. On a "success" message the returned
 * user, with the typed password set on it, is saved to preferences, stored on App, and the home
 * screen replaces this one. The other buttons only clear fields or open another screen or a web
 * page.
 */
package com.renlelio.veeu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renlelio.beans.User;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.SavePrefs;
import com.renlelio.services.request.LoginRequest;
import com.renlelio.services.response.LoginResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

/**
 * Define the user Login
 */
public class LoginActivity extends Activity implements RequestListener<Object> {
    /////////////////////////// Fields Define \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\
    static final String TAG = "tag";
    /**
     * Both fields are bound in init, so every click method and callback below depends on onCreate
     * having already run.
     */
    private EditText userNameEditText;
    private EditText passwordEditText;
    /**
     * Holds the dialog opened by the latest login attempt, which the callbacks close.
     */
    private ProgressDialog loadingDialog;

    /** * Life Cycle Methods ** */
    // onCreate
    // onResume
    /** * Init Methods ** */
    // init
    /** * ClickListener Methods ** */
    // forgetUsernameButtonAction
    // forgetPasswordButtonAction
    // clearUsernameButtonAction
    // loginButtonAction
    // registerButtonAction
    // faceBookButtonAction
    // twitterButtonAction
    /** * Request Listener & RequestConnection Methods ** */
    // successResponse
    // failResponse

    //********************************** Life Cycle Methods \\**********************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // init must come after setContentView, because findViewById only finds views once the
        // layout is set.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection is checked on every resume, not just at creation, so coming back to this
        // screen checks the network again.
        if (!ApplicationDialogs.isConnectionOn(this)) {
            ApplicationDialogs.checkConnectionDialog(this, true);
        }
    }
    //********************************** Init Methods \\**********************************

    private void init() {
        userNameEditText = (EditText) findViewById(R.id.et_user_name);
        passwordEditText = (EditText) findViewById(R.id.et_password);
    }

    //********************************** ClickListener Methods \\**********************************

    public void forgetUsernameButtonAction(View v) {
        Intent startIntent = new Intent(LoginActivity.this,
                ForgetUserDataActivity.class);
        // Both forget buttons open the same screen, and the TAG extra, "username" here, carries
        // which button was pressed.
        startIntent.putExtra(TAG, "username");
        startActivity(startIntent);
    }

    public void forgetPasswordButtonAction(View v) {
        Intent startIntent = new Intent(LoginActivity.this,
                ForgetUserDataActivity.class);
        startIntent.putExtra(TAG, "password");
        startActivity(startIntent);
    }


    public void clearUsernameButtonAction(View v) {
        userNameEditText.getText().clear();
    }

    public void loginButtonAction(View v) {
        // The username is checked first, so with both fields empty only the username toast shows.
        if (Utils.isEmpty(userNameEditText.getText().toString(), true)) {
            ApplicationDialogs.showToast(this, "Missing username");
        } else if (Utils.isEmpty(passwordEditText.getText().toString(), false)) {
            ApplicationDialogs.showToast(this, "Missing password");
        } else {
            // The dialog is opened before the request so it is on screen while waiting;
            // successResponse or failResponse closes it.
            loadingDialog = ApplicationDialogs.showLoadingDialog(this, "Please wait...");
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUsername(userNameEditText.getText().toString());
            loginRequest.setPassword(passwordEditText.getText().toString());
            // This activity is passed as the RequestListener, so its successResponse and
            // failResponse below handle the reply.
            RequestConnection.makeRequest("login", LoginResponse.class,
                    this, loginRequest);
        }
    }

    public void registerButtonAction(View v) {
        // Both fields are wiped before leaving, so the typed credentials are gone on return.
        userNameEditText.setText("");
        passwordEditText.setText("");
        Utils.startIntent(this, RegisterActivity.class, true);
    }

    public void twitterButtonAction(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/"));
        startActivity(intent);
    }

    public void faceBookButtonAction(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
        startActivity(intent);
    }

    //********************************** Request Listener & RequestConnection Methods \\**********************************

    @Override
    public void successResponse(Object packet, String apiName) {
        // The dialog is dismissed first, so it closes whatever the message is, including one that
        // matches none of the branches below.
        ApplicationDialogs.dismissLoadingDialog(loadingDialog);
        if (packet instanceof LoginResponse) {
            LoginResponse loginResponsePacket = (LoginResponse) packet;
            if (loginResponsePacket.getMessage().equals("success")) {
                SavePrefs<User> savePrefs = new SavePrefs<User>(this, User.class);
                User user = loginResponsePacket.getUser();
                // The returned user gets the password from the field, which still holds what was
                // sent, before it is saved and stored on App.
                user.setPassword(passwordEditText.getText().toString());
                savePrefs.save(user);
                App.setUser(user);
                Utils.startIntent(this, HomeActivity.class, true);
                // finish removes this screen, so pressing back from home does not return to login.
                finish();
            } else if (loginResponsePacket.getMessage().equals("not_active")) {
                ApplicationDialogs.showToast(this, "Please active your account first");
            } else if (loginResponsePacket.getMessage().equals("fail")) {
                ApplicationDialogs.showToast(this, "Username or password wrong");
            }
        }
    }

    @Override
    public void failResponse(String msg) {
        // Every failure is reported as a connection problem, and msg is not shown.
        ApplicationDialogs.dismissLoadingDialog(loadingDialog);
        ApplicationDialogs.showToast(this, Utils.getString(this, R.string.check_internet_connection));
    }

}
