/*
 * Lets the user pick an image or video from the gallery or the camera, uploads the file at once,
 * then publishes it with a title, description and category. Picking a file starts an "upload"
 * request, and its success reply stores the server's file value in uploadMediaReponse. The
 * header's right button then sends that value as the URL of an "AddMedia" request, with the form
 * fields and the user auth. While an upload runs, new picks and publishing are refused with a
 * toast. Categories come from App when loaded, else from a "GetMediaCategories" request whose
 * reply is saved in App.
 */
package com.renlelio.veeu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.renlelio.beans.Categories;
import com.renlelio.beans.ImageData;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.AddMediaRequest;
import com.renlelio.services.request.UploadImageRequest;
import com.renlelio.services.response.GetMediaCategoriesResponse;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.services.response.UploadImageResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.ImageGallery;
import com.renlelio.utils.Utils;

import java.io.IOException;

public class UploadMediaActivity extends Activity implements RequestListener<Object>{
	private EditText titleEditText;
	private EditText descreptionEditText;
	private Spinner categorySpinner;
	private ImageView mediaImageView;
	private ImageGallery imageGallery;
	private ProgressDialog loadingDialog;
	
	/**
	 * Request codes for the pickers; onActivityResult also uses them to tell image from video.
	 */
	private static final int SELECT_IMAGE = 1;
	private static final int SELECT_VIDEO = 2;
	/**
	 * Stays empty until an "upload" reply succeeds. uploadMedia sends nothing while it is empty or
	 * an upload is running.
	 */
	private String uploadMediaReponse = ""; 
    /**
     * Flags for showAlretsDialog: first the media type dialog, then the media source dialog.
     */
    private final int SHOW_FIRST_SELECTION_DIALOGE = 1,SHOW_SECOND_SELECTION_DIALOGE = 2;
    /**
     * The latest upload, kept so its state can be checked and so it can be cancelled when another
     * image is picked.
     */
    private RequestConnection<Object> uploadMediaRequestConnection;
    /**
     * Set by the type dialog or, after the screen is recreated, from the request code; it selects
     * the upload file type, "images" or "media", and the added media type, "image" or "video".
     */
    private boolean isImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_media);
		App.buildHeaderAndFooter(this, "Upload media",true,Paramters.DONE_RIGHT_BUTTON);
		init();
	}
	private void init(){
		
		mediaImageView = (ImageView)findViewById(R.id.iv_media);
		titleEditText = (EditText)findViewById(R.id.et_title);
		descreptionEditText = (EditText)findViewById(R.id.et_desc);
		categorySpinner = (Spinner)findViewById(R.id.sp_category);
		// The header's right image works as the publish button.
		ImageView uploadButton = (ImageView)findViewById(R.id.iv_right);
		uploadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				uploadMedia();
			}
		});
		fillCategorySpinner();
	}
	
	
	private void fillCategorySpinner(){
		// Uses cached categories when present; otherwise the spinner stays empty until the
		// GetMediaCategories reply stores them and calls this method again.
		if(App.getCategories() != null){
			ArrayAdapter<Categories> adapter = new ArrayAdapter<Categories>(this, R.layout.simple_item,App.getCategories());
			categorySpinner.setAdapter(adapter);
		}else{
			// The request body is an empty Object, as this call sends no parameters.
			RequestConnection.makeRequest("GetMediaCategories", GetMediaCategoriesResponse.class, this, new Object());
		}
	}
	private void uploadMedia(){
		if (Utils.isEmpty(titleEditText.getText().toString(), true)) {
			ApplicationDialogs.showToast(this, "Missing media title");
		}else if (Utils.isEmpty(descreptionEditText.getText().toString(), true)) {
			ApplicationDialogs.showToast(this, "Missing descreption");
		}else if(categorySpinner.getSelectedItem() == null){
			ApplicationDialogs.showToast(this, "Missing category");
		}else if(uploadMediaRequestConnection!=null&&!uploadMediaRequestConnection.isFinished()){
			ApplicationDialogs.showToast(this, "Please wait while uploading media");
		}else if(Utils.isEmpty(uploadMediaReponse, false)){
			ApplicationDialogs.showToast(this, "Please upload the media first");
		}else{
			loadingDialog = ApplicationDialogs.showLoadingDialog(this,
					"Please wait...");
			AddMediaRequest requestObject = new AddMediaRequest();
			// The spinner holds Categories items, so the cast holds; the category's id is what the
			// server receives.
			requestObject.setCatId(((Categories)categorySpinner.getSelectedItem()).getId());
			requestObject.setTitle(titleEditText.getText().toString());
			requestObject.setDesc(descreptionEditText.getText().toString());
			requestObject.setUrl(uploadMediaReponse);
			requestObject.setUser(App.getUserAuth());
			requestObject.setType(isImage?"image":"video");
			// New media is added with zero views.
			requestObject.setNumOfViews(0);
			RequestConnection.makeRequest("AddMedia", ResponsePacket.class, this, requestObject);
		}
	}
	public void addPhotoButtonAction(View v){
		// A new pick is refused while an upload is still running.
		if(uploadMediaRequestConnection!=null&&!uploadMediaRequestConnection.isFinished()){
			ApplicationDialogs.showToast(this, "Please wait while uploading media");
		}else{
			showAlretsDialog(SHOW_FIRST_SELECTION_DIALOGE);
		}
	}
	
	private void showAlretsDialog(int flag){
		switch(flag){
		case SHOW_FIRST_SELECTION_DIALOGE:
		    final AlertDialog.Builder firstDialogeBuilder = new AlertDialog.Builder(this);
		    firstDialogeBuilder.setTitle("Choose media type");
		    firstDialogeBuilder.setItems(new CharSequence[]
		            {"Image", "Video"}, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            switch (which){
		                case 0:
		                	isImage = true;
		                break;

		                case 1:
		                	isImage = false;
		                break;
		            }
		            // The source dialog opens only after a type is chosen, so isImage is set
		            // before any picker starts.
		            showAlretsDialog(SHOW_SECOND_SELECTION_DIALOGE);
		        }
		    });
		    firstDialogeBuilder.show();
		    break;
		    
		case SHOW_SECOND_SELECTION_DIALOGE:
		    final AlertDialog.Builder secondDialogeBuilder = new AlertDialog.Builder(this);
		    secondDialogeBuilder.setTitle("Choose media source");
		    secondDialogeBuilder.setItems(new CharSequence[]
		            {"Gallery", "Camera"}, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		            switch (which){
		                case 0:
		                	// Gallery and camera differ only in the flag passed to the open call:
		                	// false for the gallery, true for the camera.
		                	if(isImage){
		            			imageGallery = new ImageGallery(UploadMediaActivity.this,SELECT_IMAGE);
		            			imageGallery.openPictureGallery(false);
		                	}else{
		            			imageGallery = new ImageGallery(UploadMediaActivity.this,SELECT_VIDEO);
		            			imageGallery.openvideoGallery(false);
		                	}
		                break;

		                case 1:
		                	if(isImage){
		            			imageGallery = new ImageGallery(UploadMediaActivity.this,SELECT_IMAGE);
		            			imageGallery.openPictureGallery(true);
		                	}else{
		            			imageGallery = new ImageGallery(UploadMediaActivity.this,SELECT_VIDEO);
		            			imageGallery.openvideoGallery(true);
		                	}
		                break;
		            }
		        }
		    });
		    secondDialogeBuilder.show();
		    break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ImageData imageData;
		// A screen made anew while the gallery or camera was open has no ImageGallery, and the
		// request code tells the media type picked
		if(imageGallery == null && (requestCode == SELECT_IMAGE || requestCode == SELECT_VIDEO)){
			imageGallery = new ImageGallery(this, requestCode);
			isImage = requestCode == SELECT_IMAGE;
		}
		
		// Results that are not RESULT_OK, or that carry other request codes, are ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == SELECT_IMAGE) {
			mediaImageView.setBackgroundResource(R.drawable.item);
			imageData = imageGallery.getImageData();
			mediaImageView.setImageBitmap(imageData.getBitmap());
			// An image pick cancels any earlier upload before starting its own.
			if(uploadMediaRequestConnection!=null)
				uploadMediaRequestConnection.cancel();
			createUploadMediaRequest(imageData);
			
		}else if(resultCode == Activity.RESULT_OK && requestCode == SELECT_VIDEO){
			// The video preview uses the bitmap that the gallery helper holds.
			mediaImageView.setImageBitmap(imageGallery.getBitmap());
			try {
				// A null result or an IOException shows a toast and starts no upload.
				if(imageGallery.getVideoData(data.getData()) != null){
					// getVideoData is called again here to get the data that is uploaded.
					imageData = imageGallery.getVideoData(data.getData());
					createUploadMediaRequest(imageData);
				}else{
					ApplicationDialogs.showToast(this, "SOmething went wrong please try again later");
				}
			} catch (IOException e) {
				e.printStackTrace();
				ApplicationDialogs.showToast(this, "SOmething went wrong please try again later");
			}
			
		}
		
		
	}

	/**
	 * Builds the upload body from the picked file's bytes and extension, with the file type string
	 * chosen by isImage.
	 */
	private void createUploadMediaRequest(ImageData imageData) {
		UploadImageRequest uploadImageRequest = new UploadImageRequest();
		uploadImageRequest.setFileData(imageData.getData());
		uploadImageRequest.setFileExt(imageData.getExt());
		uploadImageRequest.setUser(App.getUserAuth());
		uploadImageRequest.setFileType(isImage?"images":"media");
		// The kept connection is how uploadMedia and addPhotoButtonAction know that an upload is
		// still running.
		uploadMediaRequestConnection = RequestConnection.makeRequest("upload", UploadImageResponse.class, this, uploadImageRequest);
	}
	
	@Override
	public void successResponse(Object packet, String apiName) {
		// Only AddMedia opens the loading dialog, but every reply dismisses it.
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		// GetMediaCategoriesResponse and UploadImageResponse are tested before ResponsePacket, so
		// only a reply of neither type reaches the AddMedia branch.
		if(packet instanceof GetMediaCategoriesResponse){
			GetMediaCategoriesResponse categoriesPacket =(GetMediaCategoriesResponse)packet;
			if(categoriesPacket.getMessage().equals("success")){
				App.setCategories(categoriesPacket.getCategories());
				fillCategorySpinner();
			}else{
				ApplicationDialogs.showToast(this, categoriesPacket.getMessage());
			}
		}else if(packet instanceof UploadImageResponse){
			UploadImageResponse uploadImageResponse = (UploadImageResponse)packet;
			if(uploadImageResponse.getMessage().equals("success")){
				// Storing the file value enables publishing; a failed upload keeps any earlier
				// value.
				uploadMediaReponse = uploadImageResponse.getFile();
			}else{
				ApplicationDialogs.showToast(this, uploadImageResponse.getMessage());
			}
		}else if(packet instanceof ResponsePacket){
			ResponsePacket responsePacket =(ResponsePacket)packet;
			if(responsePacket.getMessage().equals("success")){
				// After publishing, the profile screen opens and this screen closes.
				Utils.startIntent(this, UserProfileActivity.class, true);
				finish();
			}else{
				ApplicationDialogs.showToast(this, responsePacket.getMessage());
			}
		}
	}

	@Override
	public void failResponse(String msg) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		// Any failure, uploads included, shows the same connection message and leaves
		// uploadMediaReponse unchanged.
		ApplicationDialogs.showToast(this, Utils.getString(this, R.string.check_internet_connection));
	}

}
