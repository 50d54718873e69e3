/*
 * Collects sign-up details, checks them in a fixed order and sends a "register" request whose
 * reply is read as a LoginResponse. Only the first failed check is shown as a toast, so the user
 * corrects fields one at a time, top to bottom. A "success" reply tells the user an activation
 * code was emailed and closes the screen; any other message is shown as is and the form stays
 * filled for correction. Two buttons open the Twitter and Facebook home pages through a view
 * intent.
 */
package com.renlelio.veeu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.RegisterRequest;
import com.renlelio.services.response.LoginResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

import java.util.ArrayList;

public class RegisterActivity extends Activity implements
		RequestListener<Object> {
	private ProgressDialog loadingDialog;
	private EditText firstNameEditText;
	private EditText lastNameEditText;
	private EditText emailAddressEditText;
	private EditText userNameEditText;
	private EditText passwordEditText;
	private EditText confirmPasswordEditText;
	
	private Spinner hearAboutUsSpinner;
	private Spinner genderSpinner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		init();
	}

	private void init() {
		firstNameEditText = (EditText) findViewById(R.id.et_first_name);
		lastNameEditText = (EditText) findViewById(R.id.et_last_name);
		emailAddressEditText = (EditText) findViewById(R.id.et_email_address);
		userNameEditText = (EditText) findViewById(R.id.et_user_name);
		passwordEditText = (EditText) findViewById(R.id.et_password);
		confirmPasswordEditText = (EditText) findViewById(R.id.et_confirm_password);
		
		hearAboutUsSpinner = (Spinner) findViewById(R.id.sp_hear);
		genderSpinner = (Spinner) findViewById(R.id.sp_gender);
		
		fillSpinners();
	}
	

	
	/**
	 * Empties only the user name field and keeps the rest of the form.
	 */
	public void clearUsernameButtonAction(View v){
		userNameEditText.getText().clear();
	}
	
	private void fillSpinners(){
		// This spinner has no title row, so its first item, "FaceBook", is selected and sent
		// unless the user changes it.
		String[] hearArray = {"FaceBook","Twitter","Search engine"};	
		ArrayAdapter<String> hearAdapter = new ArrayAdapter<String>(this, R.layout.simple_item,hearArray);
		hearAboutUsSpinner.setAdapter(hearAdapter);
		
		// Position 0, "Gender", is a title row; registerButtonAction refuses to send while it is
		// selected, so only "Female" or "Male" reach the request.
		String[] genderArray = {"Gender","Female","Male"};	
		ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.simple_item,genderArray);
		genderSpinner.setAdapter(genderAdapter);
	}
	
	/**
	 * Fills the given spinner with a count-down list: the title row, then every number from start
	 * down to end inclusive. For example start 2000 and end 1998 give the title, "2000", "1999",
	 * "1998"; if start is below end only the title row is added.
	 */
	public void getArrayList(int start,int end,Spinner sp,String defaultTitle){
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(defaultTitle);
		for(int i = start; i >= end; i--){
			arrayList.add(i+"");
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_item,arrayList);
		sp.setAdapter(adapter);
	}

	
	public void registerButtonAction(View v) {
		// Checks run in this order and stop at the first failure, so the email format is checked
		// only once the email is present.
		if (Utils.isEmpty(firstNameEditText.getText().toString(), true)) {
			ApplicationDialogs.showToast(this, "Missing first name");
		} else if (Utils.isEmpty(lastNameEditText.getText().toString(), true)) {
			ApplicationDialogs.showToast(this, "Missing last name");
		} else if (Utils.isEmpty(emailAddressEditText.getText().toString(), true)) {
			ApplicationDialogs.showToast(this, "Missing email address");
		} else if (!Utils.isValideEmail(emailAddressEditText.getText().toString())) {
			ApplicationDialogs.showToast(this, "Email is not valid");
		}  else if (Utils.isEmpty(userNameEditText.getText().toString(), true)) {
			ApplicationDialogs.showToast(this, "Missing user name");
		}else if (Utils.isEmpty(passwordEditText.getText().toString(), false)) {
			ApplicationDialogs.showToast(this, "Missing password");
		}else if (Utils.isEmpty(confirmPasswordEditText.getText().toString(), false)) {
			ApplicationDialogs.showToast(this, "Missing confirm password");
		} else if(!passwordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())){
			ApplicationDialogs.showToast(this, "Password and confirm password not match");
		}else if (genderSpinner.getSelectedItemPosition()==0) {
			ApplicationDialogs.showToast(this, "Please select gener");
		}
		else {
			// The dialog is shown before the request is sent and is closed by both reply handlers.
			loadingDialog = ApplicationDialogs.showLoadingDialog(this,
					"Please wait...");
			RegisterRequest registerRequest = new RegisterRequest();
			registerRequest.setUsername(userNameEditText.getText().toString());
			registerRequest.setPassword(passwordEditText.getText().toString());
			registerRequest.setFname(firstNameEditText.getText().toString());
			registerRequest.setLname(lastNameEditText.getText().toString());
			registerRequest.setEmail(emailAddressEditText.getText().toString());
			// Both casts hold because fillSpinners fills the spinners from String arrays.
			registerRequest.setGender((String)genderSpinner.getSelectedItem());
			registerRequest.setKnowUs((String)hearAboutUsSpinner.getSelectedItem());

			
			RequestConnection.makeRequest("register", LoginResponse.class, this, registerRequest);
		}
	}

	@Override
	public void successResponse(Object packet, String apiName) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		
		// A reply of any other type only closes the dialog.
		if(packet instanceof LoginResponse){
			LoginResponse registerResponsePacket = (LoginResponse)packet;
			if(registerResponsePacket.getMessage().equals("success")){
				ApplicationDialogs.showToast(this, "Register successfully,Activation code sent to your Email");
				finish();
			}else{
				ApplicationDialogs.showToast(this, registerResponsePacket.getMessage());
			}
		}
	}

	@Override
	public void failResponse(String msg) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		// Every failure shows the same connection message; msg is not shown.
		ApplicationDialogs.showToast(this, Utils.getString(this, R.string.check_internet_connection));
	}
	
	public void twitterButtonAction(View v){
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/") );
		startActivity(i);
	}
	
	public void faceBookButtonAction(View v){
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/") );
		startActivity(i);
	}

}
