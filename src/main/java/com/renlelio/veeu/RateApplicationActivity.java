/*
 * Shows a rating question: on creation it asks the server for five answer choices with the user's
 * auth and fills a list with them, and the user checks one and may add a comment before sending
 * it. Both server calls report back through successResponse, which tells them apart by reply type.
 * A GetRateResponse fills the list, while a plain ResponsePacket, the type requested for the
 * submission, sets the two-hour counter to -1 and closes the screen. A failed call closes the
 * screen without a message.
 */
package com.renlelio.veeu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.AuthRequest;
import com.renlelio.services.request.SubmitRateRequest;
import com.renlelio.services.response.GetRateResponse;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.utils.ApplicationDialogs;

import java.util.ArrayList;

public class RateApplicationActivity extends Activity implements RequestListener<Object>{
	private EditText commentEditText;
	/**
	 * Holds the answer texts in server order; a row's position plus one is the id sent on submit.
	 */
	private ArrayList<String> answersArrayList;
	private ArrayAdapter<String> adapter;
	private ListView  answersList;
    /**
     * Set only when the rating is submitted, so it is still null when the reply to the first
     * GetRate call dismisses it.
     */
    private ProgressDialog loadingDialog;
    private RelativeLayout mainLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rate_layout);
		init();
	}
	/**
	 * The adapter is backed directly by answersArrayList, so rows added to that list show only after
	 * notifyDataSetChanged.
	 */
	private void init(){
		mainLayout=(RelativeLayout)findViewById(R.id.main_layout);
		commentEditText=(EditText)findViewById(R.id.et_comment);
		answersList = (ListView)findViewById(R.id.lv_questions);
		answersArrayList = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(this,R.layout.simple_item,answersArrayList);
		answersList.setAdapter(adapter);
		getRate();
	}
	
	/**
	 * The reply arrives in successResponse or failResponse, since this activity is passed as the
	 * listener.
	 */
	public void getRate(){
		AuthRequest request = new AuthRequest();
		request.setUser(App.getUserAuth());
		RequestConnection.makeRequest("GetRate", GetRateResponse.class, this, request);
	}

	@Override
	public void successResponse(Object packet, String apiName) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		// GetRateResponse is tested first, so a question reply never reaches the ResponsePacket
		// branch below.
		if(packet instanceof GetRateResponse){
		GetRateResponse rateRespo =(GetRateResponse)packet;
		// Any message other than "success" means there is nothing to rate: the counter is set to
		// -1 and the screen closes.
		if(rateRespo.getMessage().equals("success")){
			mainLayout.setVisibility(View.VISIBLE);
			// The list is never cleared, so each success reply appends another five rows.
			answersArrayList.add(rateRespo.getAnswer1());
			answersArrayList.add(rateRespo.getAnswer2());
			answersArrayList.add(rateRespo.getAnswer3());
			answersArrayList.add(rateRespo.getAnswer4());
			answersArrayList.add(rateRespo.getAnswer5());
			adapter.notifyDataSetChanged();
		}else{
			App.setCounterForTwoHours(-1);
			finish();
		}
		}else if(packet instanceof ResponsePacket){
			App.setCounterForTwoHours(-1);
			finish();
		}
		
	}

	@Override
	public void failResponse(String msg) {
		// A network failure closes the screen without changing the two-hour counter, unlike the
		// ResponsePacket path.
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		finish();
	}
	public void doneButtonAction(View v){
		boolean completeAction = false;
	    // Only positions that hold answers are scanned; with no checked row a toast is shown and
	    // nothing is sent.
	    for(int x=0;x<answersArrayList.size();x++){
	    	if(answersList.isItemChecked(x)){
	    		completeAction = true;
	    		break;
	    	}
	    }

		if(completeAction){
			loadingDialog = ApplicationDialogs.showLoadingDialog(this, "Loading");
			SubmitRateRequest request = new SubmitRateRequest();
			// Answer ids are 1-based: the checked row at position 0 is sent as id 1.
			request.setAnswerId(answersList.getCheckedItemPosition()+1);
			request.setComment(commentEditText.getText().toString());
			RequestConnection.makeRequest("SubmitRate", ResponsePacket.class, this, request);
			
		}else{
			ApplicationDialogs.showToast(this, "Please select an answer");
		}
	}
	/**
	 * Cancelling closes the screen and leaves the two-hour counter as it was.
	 */
	public void cancellButtonAction(View v){
		finish();
	}

}
