/*
 * Shows a paged list of charging stations around an address handed in by the caller, and opens a
 * station's detail screen when one is tapped. The static start method packs the address and the
 * user's own position into the intent. onCreate binds the views first and only then reads the
 * intent, because loadIntentData writes into the search field and creates the StationListRequest
 * that the list's refresh and load-more listeners call. Results come back through the
 * StationListView callbacks. These fill the adapter, end the list's refresh or load-more
 * indicator, and switch between the list and the empty layout.
 */
package com.sdk.charge.activity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.activity.charge.ChargeStationDetailActivity;
import com.sdk.charge.adapter.StationNavigationAdapter;
import com.sdk.charge.loader.StationListRequest;
import com.sdk.charge.rpcinterface.response.huilianapi.AddressEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.StationListEntry;
import com.sdk.charge.callback2.StationListView;

import java.util.ArrayList;
import java.util.List;

public class ChargeStationSearchActivity extends BaseActivity2 implements StationListView {
    private AddressEntity address;
    private String city;
    private String currentLat;
    private String currentLon;
    private XRecyclerView stationRecyclerView;
    private StationNavigationAdapter stationAdapter;
    private ImageView backImage;
    private EditText searchEdit;
    private ImageView clearImage;
    private LinearLayout noLocationLayout;
    /**
     * Coordinates of the searched address, stored as strings and sent with every station query;
     * currentLat and currentLon hold the user's own position and go only to the detail screen.
     */
    private String latitude;
    private String longitude;
    private String queryParam1;
    private String queryParam2;
    private String queryParam3;
    private String queryParam4;
    private String queryParam5;
    private String queryParam6;
    private String queryParam7;
    private List<StationListEntry> stationList = new ArrayList();
    /**
     * Stays null until loadIntentData runs, while the refresh and load-more listeners dereference
     * it, so they rely on onCreate calling loadIntentData right after initViews.
     */
    private StationListRequest stationRequest = null;

    private void initViews() {
        this.backImage = (ImageView) findViewById(R.id.img_back);
        this.searchEdit = (EditText) findViewById(R.id.edtSearch);
        this.clearImage = (ImageView) findViewById(R.id.imgClear);
        this.stationRecyclerView = (XRecyclerView) findViewById(R.id.rv_station_list);
        this.noLocationLayout = (LinearLayout) findViewById(R.id.rl_no_location);
        StationNavigationAdapter stationNavigationAdapter = new StationNavigationAdapter(this, this.stationList);
        this.stationAdapter = stationNavigationAdapter;
        stationNavigationAdapter.setSelectListener(new StationNavigationAdapter.SelectListener() {
            @Override
            public void onStationSelected(StationListEntry selectedItem) {
                ChargeStationSearchActivity chargeStationSearchActivity = ChargeStationSearchActivity.this;
                // The detail screen receives the operator and station IDs plus the user's own
                // position, passed longitude first and latitude second.
                chargeStationSearchActivity.startActivity(ChargeStationDetailActivity.newIntent(chargeStationSearchActivity, selectedItem.getOperatorID(), selectedItem.getStationID(), ChargeStationSearchActivity.this.currentLon, ChargeStationSearchActivity.this.currentLat));
            }
        });
        this.stationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.stationRecyclerView.setAdapter(this.stationAdapter);
        this.stationRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh repeats the query with the same city, address coordinates and
                // filter values; onRefreshSuccess then replaces the shown stations instead of
                // appending.
                ChargeStationSearchActivity.this.stationRequest.refreshStations(ChargeStationSearchActivity.this, ChargeStationSearchActivity.this.city, ChargeStationSearchActivity.this.longitude, ChargeStationSearchActivity.this.latitude, ChargeStationSearchActivity.this.queryParam1, ChargeStationSearchActivity.this.queryParam2, ChargeStationSearchActivity.this.queryParam3, ChargeStationSearchActivity.this.queryParam4, ChargeStationSearchActivity.this.queryParam5, ChargeStationSearchActivity.this.queryParam6, ChargeStationSearchActivity.this.queryParam7);
            }

            @Override
            public void onLoadMore() {
                // pages hold 10 stations each
                ChargeStationSearchActivity.this.stationRequest.loadStations(ChargeStationSearchActivity.this, ChargeStationSearchActivity.this.stationAdapter.getItemCount() / 10, ChargeStationSearchActivity.this.city, ChargeStationSearchActivity.this.longitude, ChargeStationSearchActivity.this.latitude, ChargeStationSearchActivity.this.queryParam1, ChargeStationSearchActivity.this.queryParam2, ChargeStationSearchActivity.this.queryParam3, ChargeStationSearchActivity.this.queryParam4, ChargeStationSearchActivity.this.queryParam5, ChargeStationSearchActivity.this.queryParam6, ChargeStationSearchActivity.this.queryParam7);
            }
        });
        this.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeStationSearchActivity.this.finish();
            }
        });
        this.clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeStationSearchActivity.this.finish();
            }
        });
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is VISIBLE (0) only while the field holds text, and GONE (8) once
                // it is empty.
                ChargeStationSearchActivity.this.clearImage.setVisibility(s.length() > 0 ? 0 : 8);
            }
        });
    }

    /**
     * The extra keys written here must match the ones read back in loadIntentData; the address
     * must be Serializable because it is read with getSerializableExtra.
     */
    public static void start(Context context, AddressEntity address, String currentLat, String currentLon) {
        Intent intent = new Intent(context, ChargeStationSearchActivity.class);
        intent.putExtra("AddressEntity", address);
        intent.putExtra("currentLat", currentLat);
        intent.putExtra("currentLon", currentLon);
        context.startActivity(intent);
    }

    private void loadIntentData() {
        this.currentLat = getIntent().getStringExtra("currentLat");
        this.currentLon = getIntent().getStringExtra("currentLon");
        AddressEntity addressEntity = (AddressEntity) getIntent().getSerializableExtra("AddressEntity");
        this.address = addressEntity;
        // Without an address, the city and query coordinates stay null and the field stays
        // editable, yet the first load below still runs with those null values.
        if (addressEntity != null) {
            this.searchEdit.setText(addressEntity.getName());
            this.searchEdit.setEnabled(false);
            // Concatenating with the empty string turns the numeric coordinates into the strings
            // the request expects.
            this.latitude = "" + this.address.getLatitude();
            this.longitude = "" + this.address.getLongitude();
            String city = this.address.getCity();
            // Every occurrence of that character is removed, so a city name ending in that suffix
            // is queried by its bare name.
            this.city = city.replace("市", "");
        }
        StationListRequest stationListRequest = new StationListRequest(this);
        this.stationRequest = stationListRequest;
        // Page 0 is the first page; later pages are requested by onLoadMore from the number of
        // rows already shown.
        stationListRequest.loadStations(this, 0, this.city, this.longitude, this.latitude, this.queryParam1, this.queryParam2, this.queryParam3, this.queryParam4, this.queryParam5, this.queryParam6, this.queryParam7);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_station_search);
        initViews();
        loadIntentData();
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshSuccess(List<StationListEntry> data, int total) {
        if (data != null && data.size() > 0) {
            // Clearing before adding makes a successful refresh replace the list, and
            // refreshComplete ends the pull indicator.
            this.stationAdapter.clearStations();
            this.stationAdapter.addStations(data);
            this.stationRecyclerView.refreshComplete();
            this.stationRecyclerView.setVisibility(0);
            this.noLocationLayout.setVisibility(8);
            return;
        }
        // An empty or null result hides the list and shows the empty layout.
        this.stationRecyclerView.refreshComplete();
        this.stationRecyclerView.setVisibility(8);
        this.noLocationLayout.setVisibility(0);
    }

    @Override
    public void onLoadMoreSuccess(List<StationListEntry> data, int total) {
        this.stationAdapter.addStations(data);
        this.stationRecyclerView.loadMoreComplete();
        // A page shorter than 10 rows means no more data, so load-more is turned off: 7 rows stop
        // paging, while exactly 10 rows allow one more request, and an empty answer to it then
        // stops paging too.
        if (data.size() < 10) {
            this.stationRecyclerView.setNoMore(true);
        }
        this.noLocationLayout.setVisibility(8);
    }

    @Override
    public void onRetry() {
        // Only the load-more indicator is ended, so the rows and the no-more state stay as they
        // were.
        this.stationRecyclerView.loadMoreComplete();
    }

    @Override
    public void onFailure() {
        // Both indicators are ended because a failure can answer either a refresh or a load-more
        // request.
        this.stationRecyclerView.refreshComplete();
        this.stationRecyclerView.loadMoreComplete();
        // Rows already shown are kept on failure, and the empty layout appears only when nothing
        // has been loaded.
        if (this.stationAdapter.getItemCount() > 0) {
            return;
        }
        this.stationAdapter.clearStations();
        this.stationRecyclerView.setVisibility(8);
        this.noLocationLayout.setVisibility(0);
    }
}
