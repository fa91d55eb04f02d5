/*
 * Searches for a place by text and adds the chosen result to the saved address list. Queries sent
 * to searchSubject are debounced by 400 ms and handled on the main thread. searchLocal looks up
 * cached results in LocalDataStore, and searchOnServer sends a geocode request tagged with the
 * text. A parsed response is cached in LocalDataStore under the normalized text; if it answers the
 * current query, the local search runs again so the list shows it. Picking a result saves it
 * through Preference unless its formatted address is already saved, and then the screen finishes.
 */
package com.weather.weathersam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.utility.DebugLog;
import com.weather.weathersam.R;
import com.weather.weathersam.adapters.LocationSearchAdapter;
import com.weather.weathersam.database.LocalDataStore;
import com.weather.weathersam.database.Preference;
import com.weather.weathersam.models.Location.Address;
import com.weather.weathersam.models.Location.ResultSearch;
import com.weather.weathersam.models.search.SearchAddress;
import com.weather.weathersam.models.search.SearchAddressEntity;
import com.weather.weathersam.network.RequestSender;
import com.weather.weathersam.network.RequestType;
import com.weather.weathersam.network.UrlBuilder;
import com.weather.weathersam.util.AppUtils;
import com.weather.weathersam.weather.ItemActionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchLocationActivity extends BaseActivity implements ItemActionCallback {
    private LocationSearchAdapter adapter;
    private ImageView closeButton;
    /**
     * The query whose server response is still awaited; responses for any other text are cached
     * but do not refresh the list.
     */
    String currentQuery = "";
    /**
     * The text last sent to the server; searchLocal skips a query equal to it.
     */
    String lastSearchedText = "";
    private Handler handler;
    EditText searchInput;
    TextView searchOnlineButton;
    ArrayList<Address> results = new ArrayList();
    private ListView resultList;
    io.reactivex.subjects.PublishSubject<String> searchSubject;
    View progressView;
    View searchContainer;
    boolean keyboardShown = false;
    /**
     * Set when a server request goes out, and cleared when the response for currentQuery is
     * handled.
     */
    boolean waitingForServer = false;

    /**
     * Posted 10 seconds after each server request by resetTimeout.
     */
    Runnable timeoutTask = new SearchTimeoutTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means no saved instance state is given to the base class.
        super.onCreate(null);
        setContentView(R.layout.activity_search_location);
        initViews();
    }

    private void initViews() {
        this.searchContainer = findViewById(R.id.container_search);
        this.progressView = findViewById(R.id.progressBar);
        this.closeButton = (ImageView) findViewById(R.id.iv_close);
        this.searchOnlineButton = (TextView) findViewById(R.id.tv_recent_address_searched);
        this.searchInput = (EditText) findViewById(R.id.et_search_location);
        this.resultList = (ListView) findViewById(R.id.lv_search_location);

        this.searchOnlineButton.setVisibility(View.GONE);
        setupSearch();
        observeLayout();

        this.closeButton.setOnClickListener(new SearchClearClickListener(this));
        this.searchOnlineButton.setOnClickListener(new SearchButtonClickListener(this));
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
        this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    private void setupSearch() {
        this.searchSubject = io.reactivex.subjects.PublishSubject.create();
        // debounce drops any query followed by another within 400 ms, so only the last query of a
        // burst reaches SearchQueryConsumer, on the main thread. Example: "par" followed 200 ms
        // later by "pari" delivers only "pari".
        this.searchSubject.debounce(400L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SearchQueryConsumer(this));
    }


    private void observeLayout() {

        // Every global layout pass of the search container reaches KeyboardVisibilityListener.
        this.searchContainer.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
    }

    public void showResults() {
        // A new adapter is built over results on each call, so a change to results appears only
        // after this is called.
        this.adapter = new LocationSearchAdapter(this, this.results, this);
        this.resultList.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.resultList.setVisibility(View.VISIBLE);
    }

    final void searchLocal(String query) {
        // A query equal to the text last sent to the server is skipped, and
        // LocalSearchResultListener is given the query along with the lookup.
        if (!this.lastSearchedText.equals(query)) {
            DebugLog.loge("searchLocal");
            LocalDataStore.getInstance().searchLocal(this, query, new LocalSearchResultListener(this, query));
        }

    }

    final void searchOnServer(String text) {
        // Without a network only a toast is shown: no progress view, no flag change and no
        // timeout.
        if (AppUtils.isNetworkAvailable(this)) {

            this.lastSearchedText = text;
            progressView.setVisibility(View.VISIBLE);
            this.waitingForServer = true;
            DebugLog.loge("searchOnServer");

            RequestSender requestSender = new RequestSender();
            // The search text doubles as the request tag, which onWeatherSuccess gets back to
            // match the response to a query.
            requestSender.sendRequestWithListenerAndTag(UrlBuilder.buildAddressGeocodeUrl(text), "SEARCH_ADDRESS", true, this, RequestType.LOCATION_REQUEST, text);
            // Restarting the timer on each request leaves only the newest request's timeout
            // pending.
            resetTimeout();
        } else {
            Toast.makeText(this.getActivityContext(), getString(R.string.network_not_found), Toast.LENGTH_LONG).show();
        }
    }

    public void resetTimeout() {
        if (this.handler == null) {
            this.handler = new Handler();
        }
        // Removing first keeps at most one timeout pending; otherwise an older request's timer
        // would fire early while a newer request is in flight.
        this.handler.removeCallbacks(this.timeoutTask);
        this.handler.postDelayed(this.timeoutTask, 10000);
    }

    private void saveSearchResults(String searchText, ResultSearch resultSearch) {
        // Nothing is cached for null or empty text or for a response without a result list. An
        // empty result list still stores an entry with no results.
        if (searchText != null && !searchText.isEmpty() && resultSearch != null && resultSearch.getResults() != null) {
            SearchAddress searchAddress = new SearchAddress();
            // Stored under the normalized text, so the same query finds it again in a local
            // search.
            searchAddress.key = AppUtils.normalize(searchText);

            List entities = new ArrayList();
            for (int index = 0; index < resultSearch.getResults().size(); index++) {
                // Each result is converted on its own, so one that throws, for example for lacking
                // geometry, is skipped with a stack trace and the rest are kept.
                try {
                    Address address = resultSearch.getResults().get(index);
                    SearchAddressEntity entity = new SearchAddressEntity();
                    entity.address_name = address.getFormatted_address();
                    entity.country_name = "";
                    entity.latitude = address.getGeometry().getLocation().getLat();
                    entity.longitude = address.getGeometry().getLocation().getLng();
                    entities.add(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            searchAddress.results = entities;
            LocalDataStore.getInstance().saveAddressSearched(this, searchAddress);
        }
    }

    @Override
    synchronized public void finishOnce() {
        closeScreen();
    }

    private void closeScreen() {
        finish();
    }

    @Override
    public void onWeatherSuccess(RequestType type, String response, String tag) {
        super.onWeatherSuccess(type, response, tag);
        DebugLog.logd("searchText: " + tag);
        if (type.equals(RequestType.LOCATION_REQUEST)) {

            // A parse failure yields null, and the response is dropped without being cached.
            ResultSearch resultSearch = parseSearchResult(response);
            if (resultSearch != null) {
                // Results are cached even when the query is outdated, so a later local search for
                // that text finds them.
                saveSearchResults(tag, resultSearch);
                // Only the response for the current query, and only once, triggers a refresh,
                // which runs the local search again over the now-cached results.
                if (tag.equals(this.currentQuery) && this.waitingForServer) {
                    this.waitingForServer = false;
                    LocalDataStore.getInstance().searchLocal(this, this.currentQuery, new LocalSearchEmptyListener(this));
                }
            }
        }
    }

    private ResultSearch parseSearchResult(String response) {


        try {
            Gson gson = new Gson();
            // The text is first parsed into a JsonObject and then mapped to the type from
            // SearchResultTypeToken; any exception yields null.
            return gson.fromJson(gson.fromJson(response, JsonObject.class), new SearchResultTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onItemClick(View view, int position, boolean isDelete) {
        switch (view.getId()) {
            case R.id.ll_item_search:
                // A result counts as a duplicate when a saved address has a non-null formatted
                // address equal to it, ignoring case.
                boolean duplicate = false;
                if (Preference.getAddressList(this) != null) {
                    for (int index = 0; index < Preference.getAddressList(this).size(); index++) {
                        Address savedAddress = Preference.getAddressList(this).get(index);
                        boolean hasAddress = savedAddress.getFormatted_address() != null;
                        if (this.results.get(position).getFormatted_address().equalsIgnoreCase(savedAddress.getFormatted_address()) & hasAddress) {
                            duplicate = true;
                            break;
                        }
                    }
                }
                // A duplicate finishes without a result set here. A new address is stored and
                // returned as KEY_ADD_ADDRESS_SEARCH with RESULT_OK.
                if (!duplicate) {
                    Preference.addDataBase(this, this.results.get(position));
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    intent.putExtra("KEY_ADD_ADDRESS_SEARCH", this.results.get(position));
                }
                finish();
                return;
            default:
                return;
        }
    }
}
