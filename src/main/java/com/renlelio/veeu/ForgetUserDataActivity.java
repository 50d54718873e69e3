package com.renlelio.veeu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.ForgetUserDataRequest;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

/**
 * ForgetUserDataActivity class is an activity that appears as a dialog box when clicks 
 * "Forgot your password or username?" in Login Activity, asks the user for his email 
 * address to retrieve his username or password via email. ForgetUserDataActivity class 
 * inherits from Activity and implements RequestListener interface to handle server response.
 *
 */
public class ForgetUserDataActivity extends Activity implements RequestListener<Object> {

	/**-------------------------------------------------------------------------------------------
	 * Views in the layout
	 * -----------------------------------------------------------------------------------------*/
	// EditText to hold the user email
	private EditText emailAddressEditText;
	
	// Progress dialog that is displayed while waiting for the server response
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Hide the title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.forget_user_data);
		
		emailAddressEditText = (EditText)findViewById(R.id.et_email_address);
	}
	
	/**
	 * Called when user presses the send button and first check user email then
	 * create ForgetUserDataRequest and then send it to the server
	 * 
	 * @param v : send button
	 */
	public void sendButtonAction(View v){
		
		if(Utils.isEmpty(emailAddressEditText.getText().toString(), true)) {
			ApplicationDialogs.showToast(ForgetUserDataActivity.this, "Missing email");
		}else if(!Utils.isValideEmail(emailAddressEditText.getText().toString())){
			ApplicationDialogs.showToast(ForgetUserDataActivity.this, "Email is not valid");
		}else{
			// Display loadingDialog
			loadingDialog = ApplicationDialogs.showLoadingDialog(this, "Please wait...");
			// create ForgetUserDataRequest and send it to the server via RequestConnection
			ForgetUserDataRequest forgetRequest = new ForgetUserDataRequest();
			// add the user email
			forgetRequest.setEmail(emailAddressEditText.getText().toString());
			// add the request type either username or password
			forgetRequest.setType(getIntent().getStringExtra("tag"));
			RequestConnection.makeRequest("forgetData", ResponsePacket.class, this, forgetRequest);
		}
	}

	@Override
	public void successResponse(Object packet, String apiName) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		if(packet instanceof ResponsePacket){
			ResponsePacket responsePacket = (ResponsePacket)packet;
			if(responsePacket.getMessage().equals("success")){
				ApplicationDialogs.showToast(ForgetUserDataActivity.this, "Please check you email");
				finish();
			}else{
				ApplicationDialogs.showToast(ForgetUserDataActivity.this, responsePacket.getMessage());
			}
		}
	}

	@Override
	public void failResponse(String msg) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(this, Utils.getString(this, R.string.check_internet_connection));
	}

	/**
	 * Called when user presses the x button to clear the email field
	 * 
	 * @param v : clear button
	 */
	public void clearUsernameButtonAction(View v){
		emailAddressEditText.getText().clear();
	}
}
