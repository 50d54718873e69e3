/*
 * Shows statistics for the media selected in App. onCreate opens a loading dialog, and init asks
 * "getUserStatistics" for the views and likes received, which fill two text views. Likers are
 * paged: the button or a scroll to the bottom calls getLikers, which sends "getLikers" with the
 * current start and end. Each successful reply moves start forward by the page size, records the
 * server's total count and appends the page to the list. One successResponse serves both requests
 * and tells them apart by response class, and paging stops once start reaches totalCount.
 */
package com.renlelio.veeu;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlelio.adapters.LikersAdapter;
import com.renlelio.beans.Liker;
import com.renlelio.beans.UserStats;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.MediaIdRequest;
import com.renlelio.services.request.UserStatiRequest;
import com.renlelio.services.response.LikersResponse;
import com.renlelio.services.response.UserStatsResponse;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

public class MediaStatisticsActivity extends ListActivity implements RequestListener<Object>,
        AbsListView.OnScrollListener {
    /////////////////////////// Fields Define \\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\
    private ProgressDialog loadingDialog;
    /**
     * start is the offset of the next page and grows by each page's length, and totalCount is the
     * server's total taken from replies. end is not changed in this class, so every request sends
     * 6.
     */
    private int start = 0, end = 6, totalCount = 0;
    private TextView emptyString;
    private ListView likersList;
    /**
     * Kept so getLikers can tell whether its last request has finished.
     */
    private RequestConnection<Object> getLikersConnection;
    /**
     * Holds every liker received so far, in arrival order, and each new adapter is built from an
     * array of it.
     */
    private ArrayList<Liker> likers = new ArrayList<Liker>();

    /** * Life Cycle Methods ** */
    // onCreate
    /** * Init Methods ** */

    // init
    // getMediaStats
    // fillData
    // fillLikersList

    /** * Click Listener Methods ** */

    // getLikersActionButton

    /** * ListView & Scroll ListView Methods ** */
    // getLikers
    // onScroll
    // onScrollStateChanged

    /** * Request Listener & RequestConnection Methods ** */
    // successResponse
    // failResponse

    //********************************* Life Cycle Methods **\\**********************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_stats);
        // This dialog is opened here and closed by the first reply or by a failure.
        loadingDialog = ApplicationDialogs.showLoadingDialog(this, "Please wait");
        init();
    }

    //*********************************** Init Methods **\\**********************************

    private void init() {
        emptyString = (TextView) findViewById(R.id.tv_empty);
        likersList = getListView();
        // The activity is its own scroll listener, so onScroll drives the paging.
        likersList.setOnScrollListener(this);
        getMediaStats();
    }

    private void getMediaStats() {
        UserStatiRequest request = new UserStatiRequest();
        // A selected media must already be set on App, and its id scopes both the statistics and
        // the likers requests.
        request.setMediaId(App.getSelectedMedia().getId());
        request.setUser(App.getUserAuth());
        RequestConnection.makeRequest("getUserStatistics", UserStatsResponse.class,
                this, request);
    }

    private void fillData(UserStats userStats) {
        TextView viewsRecevied = (TextView) findViewById(R.id.tv_views_recevied);
        // Adding "" makes the value a String for setText.
        viewsRecevied.setText(userStats.getViewsRecieved() + "");
        TextView likesRecevied = (TextView) findViewById(R.id.tv_likes_recevied);
        likesRecevied.setText(userStats.getLikesRecieved() + "");
    }

    private void fillLikersList(Liker[] page) {
        // each page joins the likers already listed, and the list stays where it was scrolled
        likers.addAll(Arrays.asList(page));
        int first = likersList.getFirstVisiblePosition();
        // A new adapter over the whole list replaces the old one, so setSelection must restore the
        // saved position afterwards or the list would jump back to the top.
        LikersAdapter likersAdapter = new LikersAdapter(this, likers.toArray(new Liker[likers.size()]));
        likersList.setAdapter(likersAdapter);
        likersList.setSelection(first);
    }

    //****************************** Click Listener Methods **\\**********************************

    public void getLikersActionButton(View v) {
        // The field is replaced by a new dialog before the request, while a load started by
        // scrolling opens none.
        loadingDialog = ApplicationDialogs.showLoadingDialog(this, "Pleas wait");
        getLikers();
    }


    //******************************* ListView & Scroll ListView Methods **\\**********************************

    public void getLikers() {
        // a pending request is left to answer, and no second one is sent meanwhile
        if (getLikersConnection != null && !getLikersConnection.isFinished()) {
            return;
        }
        MediaIdRequest request = new MediaIdRequest();
        request.setMediaId(App.getSelectedMedia().getId());
        request.setUser(App.getUserAuth());
        // start moves forward with each reply, while end stays at the value set in the field.
        request.setStart(start);
        request.setEnd(end);
        getLikersConnection = RequestConnection.makeRequest("getLikers",
                LikersResponse.class, this, request);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // lastItem equals totalItemCount when the last row is on screen, e.g. first 4 with 6
        // visible over 10 rows gives 10 == 10.
        final int lastItem = firstVisibleItem + visibleItemCount;
        if (lastItem == totalItemCount) {
            // More is loaded until the offset reaches the total: with 10 shown of 25, start 10 !=
            // 25 sends a request, and at 25 it stops. An empty list also gives 0 == 0, but while
            // start and totalCount are both 0 nothing is sent, so the first page comes from the
            // button.
            if (start != totalCount) {
                getLikers();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    //************************** Request Listener & RequestConnection Methods **\\**********************************

    @Override
    public void successResponse(Object packet, String apiName) {
        ApplicationDialogs.dismissLoadingDialog(loadingDialog);
        if (packet instanceof UserStatsResponse) {
            UserStatsResponse userStatsResponse = (UserStatsResponse) packet;
            if (userStatsResponse.getMessage().equals("success")) {
                fillData(userStatsResponse.getStatistics());
            } else {
                ApplicationDialogs.showToast(this, userStatsResponse.getMessage());
            }
        }
        // This is a separate if, not else-if, and a packet matches at most one of the two classes.
        if (packet instanceof LikersResponse) {
            LikersResponse likersResponse = (LikersResponse) packet;
            if (likersResponse.getMessage().equals("success")) {
                // A zero count shows the empty text and leaves start and totalCount at 0, so later
                // scrolls send nothing.
                if (likersResponse.getCount() == 0) {
                    emptyString.setVisibility(View.VISIBLE);
                } else {
                    totalCount = likersResponse.getCount();
                    // start grows by the page length, e.g. 0 plus a page of 6 gives 6, the offset
                    // of the next request.
                    start += likersResponse.getLikers().length;
                    fillLikersList(likersResponse.getLikers());
                }
            } else {
                ApplicationDialogs.showToast(this, likersResponse.getMessage());
            }
        }
    }

    @Override
    public void failResponse(String msg) {
        // A failure of either request ends here with the same connection message.
        ApplicationDialogs.dismissLoadingDialog(loadingDialog);
        ApplicationDialogs.showToast(this, Utils.getString(this, R.string.check_internet_connection));
    }
}
