/*
 * Lets the user type a place name and shows matching place suggestions from the Baidu suggestion
 * search, limited to the city last reported by a Baidu location client that keeps running. Typing,
 * or pressing the keyboard's search key, sends a request. The shared result listener refills the
 * suggestions list in place and refreshes the adapter that wraps that same list. Tapping a row
 * builds a fresh AddressEntity from the chosen suggestion and opens ChargeStationSearchActivity
 * with it and with the coordinates this screen was launched with. initViews must run before
 * initData, and onDestroy releases both the search and the location client.
 */
package com.sdk.charge.activity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.adapter.PoiSearchAdapter;
import com.sdk.charge.rpcinterface.response.huilianapi.AddressEntity;
import com.sdk.charge.utils.AddressParser;
import com.sdk.charge.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

public class SearchMappointActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText searchEdit; //搜索框
    private InputMethodManager inputMethodManager;
    private ListView poiListView;   //poi的结果
    private ImageView backButton, clearButton;
    private LocationClient locationClient;  //定位客户端
    /**
     * currentLat and currentLon are passed through unchanged to the next screen; city is
     * overwritten by every location callback that carries a non-empty city.
     */
    private String currentLat, currentLon, city = "北京市";

    private PoiSearchAdapter suggestionAdapter;
    private List<SuggestionResult.SuggestionInfo> suggestions;
    private SuggestionSearch suggestionSearch;
    private boolean suppressSearch;

    private AddressEntity selectedAddress = new AddressEntity();

    /**
     * The coordinates travel as strings under the keys "currentLat" and "currentLon", which
     * initData reads back unchanged.
     */
    public static void launch(Context context, String currentLat, String currentLon) {
        Intent intent = new Intent(context, SearchMappointActivity.class);
        intent.putExtra("currentLat", currentLat);
        intent.putExtra("currentLon", currentLon);
        context.startActivity(intent);
    }

    /**
     * Reads the launch extras, wires the two input listeners, starts location and then sets up the
     * suggestion list. It uses searchEdit, clearButton and poiListView, so the views must already
     * be bound.
     */
    private void initData() {
        currentLat = getIntent().getStringExtra("currentLat");
        currentLon = getIntent().getStringExtra("currentLon");

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed. Returning false for any other action leaves
                // it to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    //搜索框中输入的内容
                    String keyWorld = searchEdit.getText().toString();
                    // An empty box sends no request, so the previous results stay on screen.
                    if (!TextUtils.isEmpty(keyWorld)) {
                        //请求查询poi
                        searchSuggestions(keyWorld);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        //编辑框输入事件
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //清空按钮的显示 联想poi结果
                clearButton.setVisibility(s.length()>0? View.VISIBLE : View.GONE);
                // Every non-empty change sends its own request, so typing "abc" issues three
                // requests, and whichever answer arrives last fills the list. Deleting the text
                // down to empty only hides the clear button.
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    searchSuggestions(str);
                }
            }
        });

        //初始化定位服务
        locationClient = new LocationClient(getApplicationContext());
        // Address lookup is switched on because the callback reads the city from each fix.
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        // The location client keeps running with a 1000 ms scan span until it is stopped in
        // onDestroy, so city can keep changing while the screen is open.
        locationOption.setCoorType("bd09ll");
        locationOption.setScanSpan(1000);
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationOption);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation == null) {
                    return;
                }
                // A fix without a city leaves the previous value in place, so searches use the
                // default "北京市" until the first fix that carries a city.
                if (!TextUtils.isEmpty(bdLocation.getCity())) {
                    city = bdLocation.getCity();
                }
            }
        });
        // Location starts before the suggestion search exists. A fix that arrives early only
        // updates city, which is read when each request is built.
        locationClient.start();  //开始定位
        //初始化联想检索
        initSuggestionList();
    }

    /**
     * 初始化联想检索
     */
    private void initSuggestionList() {
        //初始化poi检索实例
        suggestionSearch = SuggestionSearch.newInstance();
        //设置检索监听
        suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
        // The adapter keeps this same list object, so the result listener fills it in place
        // instead of assigning a new one, then calls notifyDataSetChanged.
        suggestions = new ArrayList<>();
        suggestionAdapter = new PoiSearchAdapter(this, suggestions);
        poiListView.setAdapter(suggestionAdapter);
        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the current list are ignored.
                if (suggestions != null && position < suggestions.size()) {
                    SuggestionResult.SuggestionInfo info = suggestions.get(position);
                    suppressSearch = false;
                    searchEdit.setSelection(searchEdit.getText().length());
                    try {
                        selectedAddress = new AddressEntity();
                        selectedAddress.setAddress(info.address);

                        // Province and region stay empty strings unless the address is non-empty
                        // and parses to at least one entry; only the first parsed entry is read.
                        String province = "";
                        String county = "";
                        String town = "";
                        if (!TextUtils.isEmpty(info.address) &&
                                AddressParser.parseAddress(info.address) != null &&
                                AddressParser.parseAddress(info.address).size() > 0) {
                            province = AddressParser.parseAddress(info.address).get(0).get("city");
                            county = AddressParser.parseAddress(info.address).get(0).get("county");
                            town = AddressParser.parseAddress(info.address).get(0).get("town");
                        }

                        selectedAddress.setProvince(province);
                        // The city comes from the suggestion itself, not from the located city
                        // used for the search.
                        selectedAddress.setCity(info.city);
                        selectedAddress.setRegion(town);

                        // Without a point, the coordinates are left unset; selectedAddress is
                        // created afresh for each tap, so no previous tap's coordinates carry over.
                        if (info.pt != null) {
                            selectedAddress.setLongitude(info.pt.longitude);
                            selectedAddress.setLatitude(info.pt.latitude);
                        }

                        selectedAddress.setName(info.getKey());
                        // The launch coordinates are forwarded unchanged, next to the chosen
                        // place's own coordinates.
                        ChargeStationSearchActivity.start(SearchMappointActivity.this, selectedAddress, currentLat, currentLon);

                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
            }
        });
    }
    //poi 检索的监听
    OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            if (suggestionResult != null) {
                // Old suggestions are cleared on every non-null result, so an empty result leaves
                // an empty list plus the toast. A null result changes nothing.
                suggestions.clear();
                if (suggestionResult.getAllSuggestions() != null && suggestionResult.getAllSuggestions().size() > 0) {
                    suggestions.addAll(suggestionResult.getAllSuggestions());
                    // The list is only made visible here; nothing in this class hides it again.
                    poiListView.setVisibility(View.VISIBLE);
                } else {
                    SingleToast.show("暂无结果,换个词试试吧~");
                }
                suggestionAdapter.notifyDataSetChanged();
            }
        }
    };

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.edtSearch);
        poiListView = (ListView) findViewById(R.id.lvPoiList);

        clearButton = (ImageView) findViewById(R.id.imgClear);
        clearButton.setOnClickListener(this);
    }

    /**
     * 请求查询poi
     * @param keyworld 输入的内容
     */
    private void searchSuggestions(String keyworld) {
        // The city is read at call time, so each request uses whatever the latest location fix
        // reported.
        suggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(city).keyword(keyworld));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back closes the screen. Clear empties the box, which triggers afterTextChanged; that
        // hides the clear button and sends no new request.
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.imgClear) {
            searchEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mappoint);
        // initViews comes first because initData and initSuggestionList use the views it looks up.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The suggestion search and the location client are released here.
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
