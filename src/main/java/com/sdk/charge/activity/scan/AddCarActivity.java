/*
 * Lets the user pick one of their cars from a server list and hand it back to whoever opened this
 * screen. An empty search box, or the first time it gains focus, loads the full list with
 * loadAllCars; typing or the keyboard's search action queries with searchCars. Both replace the
 * list adapter on each non-empty response. Clicking a row stores its device ID and plate, writes
 * them into the search box and enables Confirm. Confirm posts a new CarListEntity on the default
 * EventBus and finishes. The text watcher, the itemSelected flag and the click handler must run in
 * that order to keep Confirm enabled after a pick.
 */
package com.sdk.charge.activity.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.adapter.CarListAdapter;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.rpcinterface.response.huilianapi.CarListEntity;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.SingleToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class AddCarActivity extends BaseActivity2 implements View.OnClickListener {

    private CarListAdapter carAdapter;
    private EditText searchEditText;
    /**
     * Set on the first focus gain, so the full list loads only once from focus; later focus gains
     * only reopen the soft keyboard.
     */
    private boolean hasLoadedOnFocus = false;
    private ImageView clearIcon;
    private Button confirmButton;
    private ListView carListView;
    /**
     * 用户选择的车辆的ID
     */
    private String selectedDeviceId;
    /**
     * 用户选择的车辆的车牌号
     */
    private String selectedPlateNumber;
    private LinearLayout confirmLayout;
    private LinearLayout noDataLayout;
    /**
     * Raised by a row click just before its setText, so the resulting afterTextChanged skips the
     * search; afterTextChanged clears it again.
     */
    private boolean itemSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);

        // initViews must run first because every listener set up next reads fields it fills, such
        // as carListView and confirmButton.
        initViews();
        setupListeners();
    }

    private void initViews() {
        setTitle("添加车辆");

        searchEditText = (EditText) findViewById(R.id.edt_addCar);
        clearIcon = (ImageView) findViewById(R.id.imgClear);
        confirmLayout = (LinearLayout) findViewById(R.id.llayout_confirm);
        noDataLayout = (LinearLayout) findViewById(R.id.llayout_no_data);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        carListView = (ListView) findViewById(R.id.slv_car_list);

        confirmButton.setOnClickListener(this);
        // Confirm starts disabled; only a row click enables it, and every later text change
        // disables it again, so an enabled Confirm means the selected fields hold the last clicked
        // row.
        confirmButton.setEnabled(false);

        clearIcon.setBackgroundResource(R.drawable.delete_login_edit_icon_svg);

    }

    private void setupListeners() {

        // This adapter is never attached to the list; each non-empty load or search response
        // builds a fresh one before setAdapter, and row clicks read from whichever adapter was set
        // last.
        carAdapter = new CarListAdapter(AddCarActivity.this, true);

        searchEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the search action is handled. Empty input returns true to consume
                        // the event after the toast; a non-empty search and every other action
                        // return false so default editor handling continues.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            String carNumInput = searchEditText.getText().toString().trim();

                            if (TextUtils.isEmpty(carNumInput)) {
                                SingleToast.show("搜索车牌号/VIN码不能为空");
                                return true;
                            }
                            // searchCars does not show the loading dialog itself, so this path
                            // shows it, and the search callback's onComplete hides it.
                            showLoading();
                            searchCars(carNumInput);//加载输入关键字的车辆结果
                        }
                        return false;
                    }
                });

        searchEditText.addTextChangedListener(new TextWatcher() {
            // 当在编辑前时候调用
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            // 当在编码过程中时调用
            @Override
            public void onTextChanged(CharSequence ss, int start, int before, int count) {
                searchEditText.removeTextChangedListener(this); // 先去掉监听器，否则会出现栈溢出
                searchEditText.setText(ss.toString().toUpperCase()); // 这里设置变换后的，即大写的key
                // Example: typing "B" after "A" gives start 1 and count 1, so the cursor lands at
                // 2, the end of "AB".
                searchEditText.setSelection(start + count); // 设置setText()后光标的位置
                searchEditText.addTextChangedListener(this); // 重新添加监听器
            }

            // 当在编码完成之后调用
            @Override
            public void afterTextChanged(Editable ss) {
                Typeface mFontType1;
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {// 没有收到输入的时监所有车辆
                    searchEditText.setTypeface(Typeface.DEFAULT);
                    confirmButton.setEnabled(false);
                    carListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    confirmLayout.setVisibility(View.VISIBLE);
                    // Clearing the text, for example with the clear icon, reloads the full list
                    // and keeps Confirm disabled.
                    loadAllCars();
                } else {//当收到输入时，开始查任务
                    mFontType1 = ResourcesCompat.getFont(AddCarActivity.this, R.font.oswald);
                    searchEditText.setTypeface(mFontType1);
                    // When itemSelected is set, this change came from a row click writing plate
                    // and ID into the box. A search for that text would replace the list, so the
                    // search is skipped.
                    if (!itemSelected) {
                        searchCars(searchEditText.getText().toString());//搜索相关车辆
                        Log.e("cb", ss.toString());
                    }
                }
                // Runs for every change, including the one a row click makes. onItemClick
                // re-enables Confirm only after its setText returns, which is why its enable comes
                // after setText.
                confirmButton.setEnabled(false);
                itemSelected = false;
                clearIcon.setVisibility(ss.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    if (!hasLoadedOnFocus){
                        loadAllCars();//输入框获焦加载所有车辆结果
                    }

                    hasLoadedOnFocus = true;

                    // After 200 ms, focus is asserted again and the soft keyboard is requested.
                    // Any exception is swallowed, so a failure to open the keyboard does not end
                    // the screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                searchEditText.setFocusable(true);
                                searchEditText.setFocusableInTouchMode(true);
                                searchEditText.requestFocus();//获取焦点
                                final InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);//打开软键盘
                                imm.showSoftInput(searchEditText, 0);
                            } catch (Exception e) {

                            }
                        }
                    }, 200);
                }
            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the text watcher: the empty text hides this icon and triggers the
                // full-list reload.
                searchEditText.setText("");
            }
        });

        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarListEntity car = carAdapter.getItem(position);
                selectedDeviceId = car.getDeviceId();
                selectedPlateNumber = car.getCarplateNumber();
                itemSelected = true;
                // The box shows the plate, two spaces, then the device ID; for plate "A1" and ID
                // "7" it reads "A1  7". The watcher uppercases the text and runs before the next
                // lines.
                searchEditText.setText(car.getCarplateNumber() + "  " + car.getDeviceId());

                confirmButton.setEnabled(true);
                carListView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                confirmLayout.setVisibility(View.VISIBLE);

            }

        });

    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    /**
     * 加载所有车辆
     */
    private void loadAllCars() {
        showLoading();
        // A non-empty list is shown in place of the confirm area. Null or empty data shows the
        // confirm area and hides both the list and the no-data panel; searchCars shows the no-data
        // panel instead.
        ApiCallback<ApiResponse2<List<CarListEntity>>> callback = new ApiCallback<ApiResponse2<List<CarListEntity>>>(this) {
            @Override
            public void onResult(ApiResponse2<List<CarListEntity>> response) {
                super.onResult(response);
                List<CarListEntity> allCars = response.getData();
                if (null != allCars && allCars.size() > 0) {
                    carAdapter = new CarListAdapter(AddCarActivity.this, true);
                    carAdapter.setCars(allCars);
                    // The highlight keyword is read from the box when the response arrives, not
                    // taken from the request.
                    carAdapter.setKeyword(searchEditText.getText().toString().trim());

                    carListView.setAdapter(carAdapter);
                    carListView.setVisibility(View.VISIBLE);
                    confirmLayout.setVisibility(View.GONE);
                }else {
                    confirmLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    carListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete(Call<ApiResponse2<List<CarListEntity>>> call, boolean isNetworkError) {
                super.onComplete(call, isNetworkError);
                hideLoadingDialog();

                // A network error falls back to the confirm area with no list and no no-data
                // panel, matching the empty case above.
                if (isNetworkError) {
                    noDataLayout.setVisibility(View.GONE);
                    carListView.setVisibility(View.GONE);
                    confirmLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        // The token comes from the cached login result; searchCars reads it the same way.
        String token = LoginCache.getLoginResult().getApp_stoken();
        Call<ApiResponse2<List<CarListEntity>>> call
                = ApiClient.create(ChargeApi.class).getLastVin(token);
        call.enqueue(callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        carAdapter = null;
    }

    public static Intent getStartIntent(Activity context) {
        // The intent carries no extras; results come back only through the EventBus post on
        // Confirm.
        return new Intent(context, AddCarActivity.class);
    }

    /**
     * 搜索车辆
     *
     * @param key 搜索的关键字
     */
    private void searchCars(String key) {
        // Same flow as loadAllCars, but the adapter gets the false flag, and both an empty result
        // and a network error show the no-data panel.
        ApiCallback<ApiResponse2<List<CarListEntity>>> callback = new ApiCallback<ApiResponse2<List<CarListEntity>>>(this) {
            @Override
            public void onResult(ApiResponse2<List<CarListEntity>> response) {
                super.onResult(response);

                List<CarListEntity> cars = response.getData();
                if (null != cars && cars.size() > 0) {
                    carAdapter = new CarListAdapter(AddCarActivity.this, false);
                    carAdapter.setCars(cars);
                    carAdapter.setKeyword(searchEditText.getText().toString().trim());

                    carListView.setAdapter(carAdapter);
                    carListView.setVisibility(View.VISIBLE);
                    confirmLayout.setVisibility(View.GONE);
                }else {
                    confirmLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    carListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete(Call<ApiResponse2<List<CarListEntity>>> call, boolean isNetworkError) {
                super.onComplete(call, isNetworkError);
                hideLoadingDialog();

                if (isNetworkError) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    carListView.setVisibility(View.GONE);
                    confirmLayout.setVisibility(View.GONE);
                }
            }
        };
        String token = LoginCache.getLoginResult().getApp_stoken();

        Call<ApiResponse2<List<CarListEntity>>> call
                = ApiClient.create(ChargeApi.class).searchCarInfo(token, key, 10, 0);
        call.enqueue(callback);
    }

    /**
     * 点击完成按钮
     */
    @Override
    public void onClick(View view) {
        // Builds a new entity carrying only the selected device ID and plate, posts it on the
        // default EventBus for any subscriber, then closes the screen.
        if (view.getId() == R.id.btn_confirm) {
                CarListEntity carListEntity = new CarListEntity();
                carListEntity.setDeviceId(selectedDeviceId);
                carListEntity.setCarplateNumber(selectedPlateNumber);
                EventBus.getDefault().post(carListEntity);
                finish();
        }
    }
}
