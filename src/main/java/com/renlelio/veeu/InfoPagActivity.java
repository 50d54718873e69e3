package com.renlelio.veeu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.AuthRequest;
import com.renlelio.services.response.GetPagesInfoResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

/**
 * InfoPagActivity class represents the page that displays the info text of the profile,
 * buy or sell page, named by the Intent's extra "page". The texts are fetched from the server.
 * InfoPagActivity class inherits from Activity and implements RequestListener interface to
 * handle server response.
 *
 */
public class InfoPagActivity extends Activity implements RequestListener<Object> {

	/**-------------------------------------------------------------------------------------------
	 * Variables
	 * -----------------------------------------------------------------------------------------*/
	
	// The page whose info is shown: profile, buy or sell
	private String page;
	
	// Progress dialog that is displayed while waiting for the server response
	private ProgressDialog loadingDialog;
	
	/**-------------------------------------------------------------------------------------------
	 * Views in the layout
	 * -----------------------------------------------------------------------------------------*/
	
	// TextView for the info text
	private TextView infoTextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_page);
		init();
	}
	
	/**
	 * Method that initialize the view in the page and display
	 * a loadingDialog while fetching the info texts
	 */
	private void init() {
		infoTextView = (TextView) findViewById(R.id.tv_info);
		page = getIntent().getStringExtra("page");
		loadingDialog = ApplicationDialogs.showLoadingDialog(this, "Please wait");
		getPagesInfo();
	}
	
	/**
	 * getPagesInfo method fetches the info texts of the pages from the server
	 */
	private void getPagesInfo() {
		AuthRequest request = new AuthRequest();
		request.setUser(App.getUserAuth());
		RequestConnection.makeRequest("getPagesInfo", GetPagesInfoResponse.class, this, request);
	}
	
	@Override
	public void successResponse(Object packet, String apiName) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		if (packet instanceof GetPagesInfoResponse) {
			GetPagesInfoResponse response = (GetPagesInfoResponse) packet;
			if (response.getMessage().equals("success")) {
				// show the text of the requested page
				if ("profile".equals(page)) {
					infoTextView.setText(response.getProfile());
				} else if ("buy".equals(page)) {
					infoTextView.setText(response.getBuy());
				} else if ("sell".equals(page)) {
					infoTextView.setText(response.getSell());
				}
			} else {
				ApplicationDialogs.showToast(InfoPagActivity.this, response.getMessage());
			}
		}
	}

	@Override
	public void failResponse(String msg) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(this, Utils.getString(this, R.string.check_internet_connection));
	}
}
