package com.renlelio.veeu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.beans.ImageData;
import com.renlelio.beans.User;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.SavePrefs;
import com.renlelio.services.request.EditProfileRequest;
import com.renlelio.services.request.UploadImageRequest;
import com.renlelio.services.response.LoginResponse;
import com.renlelio.services.response.UploadImageResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.ImageGallery;
import com.renlelio.utils.Utils;

/**
 * EditProfileActivity class represents the page that allows the user to modify his personal 
 * data in the application. The user should fill all personal info fields and select profile 
 * photo. EditProfileActivity class inherits from Activity and implements RequestListener 
 * interface to handle server response.
 *
 */
public class EditProfileActivity extends Activity implements RequestListener<Object> {

	/**-------------------------------------------------------------------------------------------
	 * Constants
	 * -----------------------------------------------------------------------------------------*/
	
	// Request tag to choose an image from gallery
	public static final int  SELECT_IMAGE = 1;
	
	/**-------------------------------------------------------------------------------------------
	 * Variables
	 * -----------------------------------------------------------------------------------------*/
	
	// String response to the image that was uploaded to the server
	private String imageReponse = "";
	
	// String final password that can be changed or remained the same
	private String finallPassword;
	
	// Progress dialog that is displayed while waiting for the server response
	private ProgressDialog loadingDialog;
	
	// ImageGallery object responsible to get image from the device
	// gallery or camera
	private ImageGallery imageGallery;
	
	// RequestConnection to upload image to the server
	private RequestConnection<Object> uploadImageRequestConnection;
	
	/**-------------------------------------------------------------------------------------------
	 * Views in the layout
	 * -----------------------------------------------------------------------------------------*/
	
	// EditText for the user personal information
	private EditText firstNameEditText, lastNameEditText, userNameEditText, 
		   emailAddressEditText, oldPasswordEditText, newPasswordEditText, confirmPasswordEditText,
		   aboutEditText, paypalEditText;
	
	// ImageView for the user image
	private NetworkImageView profileImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile);
		App.buildHeaderAndFooter(this, "Edit profile", true, Paramters.DONE_RIGHT_BUTTON);
		init();
	}

	/**
	 * Method that initialize the views in the page
	 */
	private void init(){
		// get the user object of the current user
		User user = App.getUser();
		profileImageView = (NetworkImageView)findViewById(R.id.iv_user);
		
		Utils.loadImageView(App.USER_IMAGE_URL + user.getImage(),
				profileImageView);
		
		userNameEditText = (EditText)findViewById(R.id.et_user_name);
		userNameEditText.setText(user.getUsername());
		
		firstNameEditText = (EditText)findViewById(R.id.et_first_name);
		firstNameEditText.setText(user.getFname());
		
		lastNameEditText = (EditText)findViewById(R.id.et_last_name);
		lastNameEditText.setText(user.getLname());
		
		emailAddressEditText = (EditText)findViewById(R.id.et_email_address);
		emailAddressEditText.setText(user.getEmail());
		
		oldPasswordEditText = (EditText)findViewById(R.id.et_old_password);

		newPasswordEditText = (EditText)findViewById(R.id.et_new_password);
		
		confirmPasswordEditText = (EditText)findViewById(R.id.et_confirm_password);
				
		aboutEditText = (EditText)findViewById(R.id.et_about);
		aboutEditText.setText(user.getAbout());
		
		paypalEditText = (EditText)findViewById(R.id.et_paypal_account);
		paypalEditText.setText(user.getPaypalAccount());
		
		
		ImageView editImageView = (ImageView)findViewById(R.id.iv_right);
		editImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editData();
			}
		});
	}

	/**
	 * Called when user touches add photo button and that display a dialogue
	 * to select image from gallery or to open camera and take a shot
	 * 
	 * @param v : add photo button
	 */
	public void addPhotoButtonAction(View v){
		// check if another image uploading request is currently in process
		if(uploadImageRequestConnection != null && !uploadImageRequestConnection.isFinished()){
			ApplicationDialogs.showToast(EditProfileActivity.this, "Please wait while uploading image");
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Choose Image Source");
			builder.setItems(new CharSequence[]
					{"Gallery", "Camera"},
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								imageGallery = new ImageGallery(EditProfileActivity.this, SELECT_IMAGE);
								imageGallery.openPictureGallery(false);
								break;
							case 1:
								imageGallery = new ImageGallery(EditProfileActivity.this, SELECT_IMAGE);
								imageGallery.openPictureGallery(true);
								break;
							}
						}
					});
			builder.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Check if the image was selected from gallery or camera
		if(resultCode == RESULT_OK && requestCode == SELECT_IMAGE){
			// A screen made anew while the gallery or camera was open has no ImageGallery yet
			if(imageGallery == null){
				imageGallery = new ImageGallery(EditProfileActivity.this, SELECT_IMAGE);
			}
			// Retrieve the image and its data from the ImageGallery object
			ImageData imageData = imageGallery.getImageData();
			
			profileImageView.setImageBitmap(imageData.getBitmap());

			if(uploadImageRequestConnection != null){
				uploadImageRequestConnection.cancel();
			}
			
			// Upload the image to the server 
			UploadImageRequest uploadImageRequest = new UploadImageRequest();
			uploadImageRequest.setFileData(imageData.getData());
			uploadImageRequest.setFileExt(imageData.getExt());
			uploadImageRequest.setFileType("members");
			uploadImageRequest.setUser(App.getUserAuth());
			uploadImageRequestConnection = RequestConnection.makeRequest("upload",UploadImageResponse.class , this, uploadImageRequest);
		}
			
	}
	
	
	/**
	 * Called when user taps edit button, then it takes the data from the
	 * EdiText fields and then send them to the server by creating
	 * an EditProfileRequest
	 */
	public void editData(){
		
		if(Utils.isEmpty(userNameEditText.getText().toString(), true)){
			ApplicationDialogs.showToast(EditProfileActivity.this, "Missing username");
		}else if(Utils.isEmpty(firstNameEditText.getText().toString(), true)){
			ApplicationDialogs.showToast(EditProfileActivity.this, "Missing first name");
		}else if(Utils.isEmpty(lastNameEditText.getText().toString(), true)){
			ApplicationDialogs.showToast(EditProfileActivity.this, "Missing last name");
		}else if(Utils.isEmpty(emailAddressEditText.getText().toString(), true)){
			ApplicationDialogs.showToast(EditProfileActivity.this, "Missing email address");
		}else if(!Utils.isValideEmail(emailAddressEditText.getText().toString())){
			ApplicationDialogs.showToast(EditProfileActivity.this, "Email is not valid");
		}else if(Utils.isEmpty(oldPasswordEditText.getText().toString() , false)){
			ApplicationDialogs.showToast(EditProfileActivity.this, "Missing password");
		}else if(!(oldPasswordEditText.getText().toString()).equals(App.getUser().getPassword())){
			ApplicationDialogs.showToast(EditProfileActivity.this, "Password is incorrect");
		}else{
			finallPassword = oldPasswordEditText.getText().toString();
			if(newPasswordEditText.length() != 0){
				if(Utils.isEmpty(confirmPasswordEditText.getText().toString(), false)){
					ApplicationDialogs.showToast(EditProfileActivity.this, "Missing confirm password");
					return;
				}else{
					if(!newPasswordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())){
						ApplicationDialogs.showToast(EditProfileActivity.this, "NewPassword and confirm password does not match");
						return;
					}
					finallPassword = newPasswordEditText.getText().toString();
				}
			}if(Utils.isEmpty(aboutEditText.getText().toString(), true)){
				ApplicationDialogs.showToast(EditProfileActivity.this, "Missing  about");
			}else if(uploadImageRequestConnection != null && !uploadImageRequestConnection.isFinished()){
				// the new photo is sent with the profile once its upload has answered
				ApplicationDialogs.showToast(EditProfileActivity.this, "Please wait while uploading image");
			}else{
					ApplicationDialogs.hideKeyboard(this, aboutEditText);
					loadingDialog = ApplicationDialogs.showLoadingDialog(this, "Please wait...");
					// After checking the data from the EditText, create the request object
					EditProfileRequest editprofileRequest = new EditProfileRequest();
					editprofileRequest.setUser(App.getUserAuth());
					editprofileRequest.setUsername(userNameEditText.getText().toString());
					editprofileRequest.setPassword(finallPassword);
					editprofileRequest.setFname(firstNameEditText.getText().toString());
					editprofileRequest.setLname(lastNameEditText.getText().toString());
					editprofileRequest.setEmail(emailAddressEditText.getText().toString());
					editprofileRequest.setGender(App.getUser().getGender());
					editprofileRequest.setBirthday(App.getUser().getBirthday());
					editprofileRequest.setPaypalAccount(paypalEditText.getText().toString());
					editprofileRequest.setAbout(aboutEditText.getText().toString());
					// check if there is no response from the upload image then get it from user itself
					if(imageReponse.equals("")){
						imageReponse = App.getUser().getImage();
					}
					editprofileRequest.setImage(imageReponse);
					RequestConnection.makeRequest("UpdateProfile", LoginResponse.class, this, editprofileRequest);
			}
		}	
	}
	
	@Override
	public void successResponse(Object packet, String apiName) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		if(packet instanceof LoginResponse){
			LoginResponse respone = (LoginResponse)packet;
			if(respone.getMessage().equals("success")){
				// get user data from the server response
				User newUser = respone.getUser();
				newUser.setPassword(finallPassword);
				// Update the newUser info to user shared preferences
				@SuppressWarnings("unchecked")
				SavePrefs<User> savePrefs = new SavePrefs<User>(EditProfileActivity.this , User.class);
				savePrefs.save(newUser);
				App.setUser(newUser);
				setResult(RESULT_OK);
				finish();
			}else{
				ApplicationDialogs.alertDialog(EditProfileActivity.this, respone.getMessage(), "Edit profile", "Ok", false);
			}
		}else if(packet instanceof UploadImageResponse){
			UploadImageResponse uploadImageResponse = (UploadImageResponse)packet;
			if(uploadImageResponse.getMessage().equals("success")){
				imageReponse = uploadImageResponse.getFile();
			}else{
				ApplicationDialogs.showToast(EditProfileActivity.this, uploadImageResponse.getMessage());
			}
		}
	}

	@Override
	public void failResponse(String msg) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(this, Utils.getString(this, R.string.check_internet_connection));
	}
}
