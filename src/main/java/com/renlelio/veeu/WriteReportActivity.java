/*
 * Takes a written report about the media selected in App and submits it. submitReportButtonAction
 * rejects empty text; otherwise it shows a loading dialog and sends the report with the user's id
 * and the selected media's id. A "success" reply returns RESULT_OK to the caller and closes the
 * screen, while other replies or failures leave it open for another try.
 */
package com.renlelio.veeu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.WriteReportRequest;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

public class WriteReportActivity extends Activity implements RequestListener<Object>
{
	private EditText							reportContentEditText;
	/**
	 * Null until the first submit, and assigned again each time a request is sent.
	 */
	private ProgressDialog						loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.write_report);
		init();
	}

	public void init()
	{
		reportContentEditText = (EditText) findViewById(R.id.et_report_content);
	}

	public void submitReportButtonAction(View v)
	{
		if (Utils.isEmpty(reportContentEditText.getText().toString(), false))
		{
			ApplicationDialogs.showToast(WriteReportActivity.this, "Please fill report content");
		}
		else
		{
			loadingDialog = ApplicationDialogs.showLoadingDialog(WriteReportActivity.this, "Please wait");
			WriteReportRequest request = new WriteReportRequest();
			request.setUser(App.getUserAuth());
			request.setUserId(App.getUser().getId());
			// App must hold a selected media before submit, since its id is read directly.
			request.setMediaId(App.getSelectedMedia().getId());
			request.setReport(reportContentEditText.getText().toString());

			RequestConnection.makeRequest("report", ResponsePacket.class, this, request);
		}
	}

	@Override
	public void successResponse(Object packet, String apiName)
	{
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		if (packet instanceof ResponsePacket)
		{
			ResponsePacket respone = (ResponsePacket) packet;
			if (respone.getMessage().equals("success"))
			{
				ApplicationDialogs.showToast(WriteReportActivity.this, "Report submited");
				// Lets the activity that started this one see that the report went through.
				setResult(RESULT_OK);
				finish();
			}
			else
			{
				// The screen stays open with the text intact, so the user can submit again.
				ApplicationDialogs.showToast(WriteReportActivity.this, respone.getMessage());
			}
		}
	}

	@Override
	public void failResponse(String msg)
	{
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(WriteReportActivity.this, Utils.getString(WriteReportActivity.this, R.string.check_internet_connection));
	}

}
