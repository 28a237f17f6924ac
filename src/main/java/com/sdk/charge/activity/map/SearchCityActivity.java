/*
 * Searches cities by keyword and returns the chosen name to CitySelectActivity with result code
 * 22. onCreate binds the views and sets up the keyword field, which gains focus and the soft
 * keyboard after a short delay. It then fetches the full list of open cities into cityNames and
 * binds the result-list click handler. Each non-empty text change, and the keyboard's search
 * action, sends a search whose callback refills searchResults in place and refreshes the adapter.
 * A tapped result is shortened by one character and accepted only if that name appears in
 * cityNames.
 */
package com.sdk.charge.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.adapter.SearchCityAdapter;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.SearchApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.rpcinterface.response.huilianapi.CityListEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.SearchCityEntry;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchCityActivity extends BaseActivity2 implements View.OnClickListener {
    private Call<ApiResponse2<List<SearchCityEntry>>> searchCall;
    private TextView cancelText;
    private EditText searchEdit;
    private ImageView clearImage;
    private LinearLayout resultsLayout;
    private TextView noResultsText;
    private ListView resultListView;
    /**
     * Shared with searchCityAdapter; each successful search clears and refills this list in place
     * before notifyDataSetChanged, so the adapter never needs replacing.
     */
    List<SearchCityEntry> searchResults = new ArrayList();
    private SearchCityAdapter searchCityAdapter;
    private List<CityListEntity> cityList;
    /**
     * Null until loadAllCities gets its response; until then, taps on search results do nothing.
     */
    private List<String> cityNames;

    /**
     * Tracks the field's text length so the clear icon follows both edits and focus changes; the
     * constructor registers the instance as the field's focus listener.
     */
    private class SearchTextWatcher implements TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {
        private View clearView;
        private int textLength;

        public SearchTextWatcher(EditText editView, View clearView) {
            this.clearView = clearView;
            editView.setOnFocusChangeListener(this);
            // Seeding the length from the current text keeps a focus change before any edit
            // showing the right icon state.
            this.textLength = editView.getText().length();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            this.textLength = s.length();
            this.clearView.setVisibility(this.textLength > 0 ? 0 : 8);
            // Each non-empty change sends its own request, so typing three letters sends three
            // searches; clearing the field sends none and leaves the previous results on screen.
            if (!TextUtils.isEmpty(s.toString())) {
                SearchCityActivity.this.searchCities(s.toString());
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return false;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The icon is shown only when the field has focus and is non-empty; losing focus hides
            // it even with text present.
            this.clearView.setVisibility((this.textLength <= 0 || !hasFocus) ? 8 : 0);
        }
    }

    private void bindListeners() {
        this.cancelText.setOnClickListener(this);
        this.clearImage.setOnClickListener(this);
        this.resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchCityEntry list = SearchCityActivity.this.searchCityAdapter.getItem(position);
                String city = list.getCity();
                // drop the trailing administrative suffix of the city name
                String cityName = city.substring(0, city.length() - 1);
                // Before the city list arrives taps are ignored silently; afterwards a name that
                // is not in the list shows only a toast and the screen stays open.
                if (SearchCityActivity.this.cityNames != null) {
                    if (!SearchCityActivity.this.cityNames.contains(cityName)) {
                        SingleToast.show("该城市尚未开通");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("cityName", cityName);
                    // 22 is the code CitySelectActivity's onActivityResult checks, together with
                    // its request code 555.
                    SearchCityActivity.this.setResult(22, intent);
                    SearchCityActivity.this.finish();
                }
            }
        });
    }

    private void bindSearchInput() {
        this.clearImage.setBackgroundResource(R.drawable.delete_login_edit_icon_svg);
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH. A keyword that is empty after trimming shows
                // a toast and consumes the action by returning true; otherwise the search runs
                // with a loading indicator and false lets default handling continue.
                if (actionId == 3) {
                    String keyword = SearchCityActivity.this.searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        SingleToast.show("搜索城市名字不能为空");
                        return true;
                    }
                    SearchCityActivity.this.showLoading();
                    SearchCityActivity.this.searchCities(keyword);
                    return false;
                }
                return false;
            }
        });
        EditText searchEditTxt = this.searchEdit;
        searchEditTxt.addTextChangedListener(new SearchTextWatcher(searchEditTxt, this.clearImage));
        // Focus and the soft keyboard are requested 500 ms later on the handler of the thread
        // running onCreate; any exception there is ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    SearchCityActivity.this.searchEdit.setFocusable(true);
                    SearchCityActivity.this.searchEdit.setFocusableInTouchMode(true);
                    SearchCityActivity.this.searchEdit.requestFocus();
                    ((InputMethodManager) SearchCityActivity.this.getSystemService("input_method")).showSoftInput(SearchCityActivity.this.searchEdit, 0);
                } catch (Exception e) {
                }
            }
        }, 500L);
        // The adapter wraps searchResults, and searchCities' callback calls notifyDataSetChanged
        // on it.
        this.searchCityAdapter = new SearchCityAdapter(this, this.searchResults);
        this.resultListView.setAdapter(this.searchCityAdapter);
    }

    private void initViews() {
        this.cancelText = (TextView) findViewById(R.id.tvCancel);
        RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.rlSearchPowerStation);
        ImageView leftIcon = (ImageView) findViewById(R.id.imgSearchChargingStation);
        this.searchEdit = (EditText) findViewById(R.id.etSearchChargingStation);
        this.clearImage = (ImageView) findViewById(R.id.imgClear);
        this.resultsLayout = (LinearLayout) findViewById(R.id.laySearchResults);
        this.resultListView = (ListView) findViewById(R.id.listView);
        this.noResultsText = (TextView) findViewById(R.id.tvNoResults);
        this.searchEdit.setHint("请输入城市名或者拼音查询");
    }

    private void searchCities(String keyword) {
        ApiCallback<ApiResponse2<List<SearchCityEntry>>> callback = new ApiCallback<ApiResponse2<List<SearchCityEntry>>>(this) {
            @Override
            public void onResult(ApiResponse2<List<SearchCityEntry>> result) {
                super.onResult(result);
                try {
                    if (!result.isFailed()) {
                        // A successful answer always shows the results layout; the no-results text
                        // is then set from whether the answer held any rows.
                        SearchCityActivity.this.resultsLayout.setVisibility(0);
                        SearchCityActivity.this.noResultsText.setVisibility(8);
                        if (SearchCityActivity.this.searchResults != null && SearchCityActivity.this.searchResults.size() > 0) {
                            // Old rows are cleared even when the new answer is empty, so an empty
                            // search leaves only the no-results text.
                            SearchCityActivity.this.searchResults.clear();
                        }
                        List<SearchCityEntry> beseList = result.getData();
                        if (beseList != null && beseList.size() > 0) {
                            SearchCityActivity.this.searchResults.addAll(beseList);
                            SearchCityActivity.this.noResultsText.setVisibility(8);
                        } else {
                            SearchCityActivity.this.noResultsText.setVisibility(0);
                        }
                        SearchCityActivity.this.searchCityAdapter.notifyDataSetChanged();
                    } else if (result.isFailed() && !TextUtils.isEmpty(result.getMessage())) {
                        SingleToast.show(result.getMessage());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onComplete(Call<ApiResponse2<List<SearchCityEntry>>> call, boolean isCancel) {
                super.onComplete(call, isCancel);
                SearchCityActivity.this.hideLoading();
            }
        };
        // The request carries the number 2, the keyword, the gcj02 coordinate type and the session
        // token, and it needs a login result already stored in LoginCache.
        ApiClient.create(SearchApi.class).searchCity(2, keyword, "gcj02", LoginCache.getLoginResult().getApp_stoken()).enqueue(callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        getIntent().getStringExtra("cityType");
        initViews();
        bindSearchInput();
        loadAllCities();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancel) {
            finish();
        } else if (id == R.id.imgClear) {
            // Emptying the text fires afterTextChanged, which hides the clear icon and skips the
            // search because the text is empty.
            this.searchEdit.setText("");
        }
    }

    private void loadAllCities() {
        ApiCallback<ApiResponse2<List<CityListEntity>>> callback = new ApiCallback<ApiResponse2<List<CityListEntity>>>(this) {
            @Override
            public void onResult(ApiResponse2<List<CityListEntity>> result) {
                super.onResult(result);
                // cityNames is rebuilt from each response's names; with null data it stays an
                // empty list, so every later tap shows the not-open toast.
                SearchCityActivity.this.cityList = result.getData();
                SearchCityActivity.this.cityNames = new ArrayList();
                if (SearchCityActivity.this.cityNames.size() > 0) {
                    SearchCityActivity.this.cityNames.clear();
                }
                if (SearchCityActivity.this.cityList != null && SearchCityActivity.this.cityList.size() >= 0) {
                    for (int i = 0; i < SearchCityActivity.this.cityList.size(); i++) {
                        CityListEntity city = (CityListEntity) SearchCityActivity.this.cityList.get(i);
                        SearchCityActivity.this.cityNames.add(city.getName());
                    }
                }
            }

            @Override
            public void onComplete(Call<ApiResponse2<List<CityListEntity>>> call, boolean isCancel) {
                super.onComplete(call, isCancel);
            }
        };
        ChargeApi chargeApi = ApiClient.create(ChargeApi.class);
        chargeApi.getCityList().enqueue(callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Call<ApiResponse2<List<SearchCityEntry>>> call = this.searchCall;
        if (call != null && call.isCanceled()) {
            this.searchCall.cancel();
        }
    }
}
