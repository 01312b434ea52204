/*
 * Shows a searchable list of channel categories fetched as JSON from the app's server. The
 * "YabancidanGeliyor" intent extra picks one of two endpoints and JSON layouts. onCreate sets up
 * the action bar, analytics, the App Indexing client and an ad banner, then starts one fetch. The
 * Volley callbacks fill kategoriListesi, bind a KategoriAdapter, dismiss the loading dialog and
 * retry after network errors. Search text rebuilds the adapter from a case-insensitive substring
 * filter of kategoriListesi. onStart and onStop open and close an App Indexing view action around
 * the client connection, and onDestroy cancels the requests tagged with this activity.
 */
package com.lanvanex.mobilcanlitv;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.lanvanex.mobilcanlitv.Adapters.KategoriAdapter;
import com.lanvanex.mobilcanlitv.Entities.Kategori;
import com.lanvanex.mobilcanlitv.Utils.ApplicationStateManager;
import com.lanvanex.mobilcanlitv.Utils.Common;
import com.lanvanex.mobilcanlitv.Utils.CustomRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The search listeners drive the category filter, and the Google connection callbacks are
 * implemented only so the App Indexing client can be built with this activity as listener.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,
        GoogleApiClient.ConnectionCallbacks ,GoogleApiClient.OnConnectionFailedListener,SearchView.OnCloseListener {

    private static final String TAG = MainActivity.class.getName();
    /**
     * Used unchanged as the URI of the view action in both onStart and onStop, so the start and
     * end calls describe the same action.
     */
    private static final Uri BASE_URL = Uri.parse("https://play.google.com/store/search");
    private GoogleApiClient mClient;
    private Tracker mTracker;
    /**
     * Set to this in onCreate so the anonymous Volley listeners can build adapters, read strings
     * and start activities.
     */
    private Context context;
    KategoriAdapter kategoriAdapter;
    /**
     * Created in onCreate and dismissed, if it is showing, in onStart, onPause and onStop; the
     * fetch dialogs are separate objects.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the dialog of the latest fetch, so that onDestroy can dismiss whichever one is still
     * open.
     */
    ProgressDialog loadingDialog;
    /**
     * The full, unfiltered category list; each fetch replaces it with a new empty list, and search
     * builds filtered copies from it.
     */
    private ArrayList<Kategori> kategoriListesi;
    /**
     * Counts failed fetches, shared by both fetch methods and only incremented here: the 1st and
     * 2nd failures start a new fetch, and the 3rd shows a "server unreachable" toast without
     * retrying.
     */
    private int deneme=0;
    private Common cmn;
    /**
     * True when the launching intent carries YabancidanGeliyor = 1; any other value or a missing
     * extra gives false. It picks the endpoint, the JSON field names and the adapter flag.
     */
    private boolean YabancidanGeliyor=false;
    /**
     * Title of the App Indexing view action; onStart replaces it with the KategoriAdi extra when
     * YabancidanGeliyor is true.
     */
    String TITLE = "Mobil TV Canlı Yayın, Yerli ve Yabancı Canlı Televizyon Yayınları";
    ListView listKategori;
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //region Actionbar Setup
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setSubtitle(getString(R.string.CategoriesText));
        //endregion

        //region Initialize Google Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // The tracker comes from the application object, so the application class must be
        // AnalyticsApplication or this cast fails.
        mTracker = application.getDefaultTracker();
        //endregion

        //region set Kategori Tipi Bilgisi (Yerli-Yabancı)
        YabancidanGeliyor = getIntent().getIntExtra("YabancidanGeliyor", 0) == 1;
        //endregion

        //region Log Google Analytics
        mTracker.setScreenName("KategoriListesi");
        // One screen-view hit per activity creation, under the screen name set just above.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        //endregion

        //region App Indexing
        mClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(AppIndex.API).build();
        onNewIntent(getIntent());
        //endregion

        //region Initialize
        context=this;
        progressDialog= new ProgressDialog(this);
        cmn=new Common(this);
        // Must be found before a fetch can finish, because the response listeners set its adapter
        // directly.
        listKategori=findViewById(R.id.listKategori);
        //endregion

        //region Fetch Kategori List
        if(!YabancidanGeliyor) {
            // Exactly one of the two fetches runs; both show a blocking dialog until the response
            // or the final failure.
            GetKategoriList();
        }
        else {
            GetKategoriListYabanci();
        }
        //endregion


        //region SearchListener
        SearchView searchView = findViewById(R.id.txtAramaKategori);
        // Keeps the search field expanded, so the user can type without first tapping the icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);

        // Keeps the keyboard closed on entry even though the search field is visible at once.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //endregion

        //region Load Google AdMob
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout adContainer=findViewById(R.id.AdContainer);
                AdView reklam = cmn.AdViewGetirKategoriList();
                // Common may return no ad view, in which case the container stays empty.
                if (reklam != null)
                {
                    adContainer.addView(reklam);
                }
            }
        });
        //endregion
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.action_mod_favorite_button:
                Intent intent = new Intent(MainActivity.this,FavoritesActivity.class);
                startActivity(intent);
                break;
            case R.id.action_mode_rate_button:
                // Opens the store app's page for this package; the market scheme needs an
                // installed store app to resolve.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // If no activity handles the market URI, the same page opens through the web store
                // address in a browser.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                break;
            case R.id.action_mode_share_button:
                // Share text is the recommendation string followed by the web store link for this
                // package.
                String gidenMesaj=getString(R.string.PaylasTavsiyeEtText)
                        +" http://play.google.com/store/apps/details?id="
                        + context.getPackageName();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/*");
                share.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, gidenMesaj);
                // A chooser is forced so the user picks the target app each time.
                context.startActivity(Intent.createChooser(share,
                        getString(R.string.PaylasText)));
                break;
            // Unhandled items go straight to the superclass; handled items also end at the
            // superclass call below, after their own action.
            default:return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    //region Get Kategori Listesi (Yerli)
    private void GetKategoriList()
    {kategoriListesi= new ArrayList<Kategori>();
        // Non-cancelable dialog (the last two arguments are indeterminate = false and cancelable =
        // false). It is kept in a final local for the callbacks and in loadingDialog for
        // onDestroy.
        final ProgressDialog loading = loadingDialog = ProgressDialog.show(this, getString(R.string.PleaseWaitTxt), getString(R.string.KategorilerYukleniyorTxt),false,false);
        // Domestic categories come from port 6943 on the configured server address.
        String kategoriUrl=ApplicationStateManager.SunucuAdresi + ":6943/Wcf/WcfMobilCanliTv2/KategoriListesi.txt";
        RequestQueue requestQueue = Common.RequestQueueGetir(this);
        // A GET with no request body; CustomRequest delivers the parsed JSONObject to the listener
        // below.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, kategoriUrl,null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Each element of the "KategoriListesi" array must have KategoriNo,
                    // KategoriAdi and KanalLogo; KategoriNo arrives as a string and is parsed to
                    // int.
                    JSONArray kategoriArray = response.getJSONArray("KategoriListesi");
                    int kategoriSayisi = kategoriArray.length();
                    for (int i = 0; i < kategoriSayisi; i++) {
                        JSONObject kategoriObj = kategoriArray.getJSONObject(i);
                        Kategori kategori = new Kategori();
                        kategori.setId(Integer.parseInt(kategoriObj.getString("KategoriNo")));
                        kategori.setAdi(kategoriObj.getString("KategoriAdi"));
                        kategori.setImageUrl(kategoriObj.getString("KanalLogo"));
                        // This layout has no order or channel count, so both are fixed at 1.
                        kategori.setSira(1);
                        kategori.setKanalSayisi(1);
                        kategoriListesi.add(kategori);

                    }
                    // The false flag tells the adapter this is the domestic list; the adapter is
                    // bound only after every element has been parsed.
                    kategoriAdapter=new KategoriAdapter(context,MainActivity.this,kategoriListesi,false);
                    listKategori.setAdapter(kategoriAdapter);
                    // Volley delivers callbacks on the main thread, so this runs at once; the
                    // guarded dismiss tolerates a dialog already closed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                if (loading != null && loading.isShowing()) {
                                    loading.dismiss();
                                }}
                            catch (Exception ex){}
                        }
                    });
                }
                catch (JSONException je)
                {
                    // On a parse error nothing is bound: the list keeps any entries parsed so far,
                    // but no adapter is set from this response.
                    Log.i("Kategori", je.toString());
                    je.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                if (loading != null && loading.isShowing()) {
                                    loading.dismiss();
                                }}
                            catch (Exception ex){}
                        }
                    });
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Example: first failure makes deneme 1 and takes the last branch, the second
                // makes 2 and retries, and the third makes 3 and only shows the toast.
                deneme++;
                // The current dialog is closed before a retry, because each retry opens its own
                // dialog.
                loading.dismiss();
                if(deneme==3)
                {
                    Toast.makeText(MainActivity.this,
                            context.getString(R.string.SunucuyaUlasilamiyorTxt),
                            Toast.LENGTH_LONG).show();
                }
                else if(deneme==2)
                {
                    // The retry replaces kategoriListesi and loadingDialog; the runnable then
                    // dismisses this call's old dialog if it is still open.
                    GetKategoriList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                if (loading != null && loading.isShowing()) {
                                    loading.dismiss();
                                }}
                            catch (Exception ex){}
                        }
                    });
                }
                else {GetKategoriList();if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }}
            }
        });
        // The activity is the tag, so onDestroy can cancel exactly these requests.
        jsObjRequest.setTag(this);
        requestQueue.add(jsObjRequest);
    }
    //endregion

    //region Get Kategori Listesi (Yabancı)
    private void GetKategoriListYabanci()
    {kategoriListesi= new ArrayList<Kategori>();
        // Same non-cancelable dialog setup as the domestic fetch.
        final ProgressDialog loading = loadingDialog = ProgressDialog.show(this, getString(R.string.PleaseWaitTxt), getString(R.string.KategorilerYukleniyorTxt),false,false);
        // Foreign categories come from a separate service on port 7000 of the same server address.
        String kategoriUrl=ApplicationStateManager.SunucuAdresi + ":7000/Wcf/MobileTvWcf/MobileTvService.svc/KategoriListesi";
        RequestQueue requestQueue = Common.RequestQueueGetir(this);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, kategoriUrl,null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Elements of "KategoriList" carry Id, Adi, ImageUrl, Sira and KanalSayisi,
                    // and the three numeric fields arrive as strings.
                    JSONArray kategoriArray = response.getJSONArray("KategoriList");
                    int kategoriSayisi = kategoriArray.length();
                    for (int i = 0; i < kategoriSayisi; i++) {
                        JSONObject kategoriObj = kategoriArray.getJSONObject(i);
                        Kategori kategori = new Kategori();
                        kategori.setId(Integer.parseInt(kategoriObj.getString("Id")));
                        kategori.setAdi(kategoriObj.getString("Adi"));
                        kategori.setImageUrl(kategoriObj.getString("ImageUrl"));
                        kategori.setSira(Integer.parseInt(kategoriObj.getString("Sira")));
                        kategori.setKanalSayisi(Integer.parseInt(kategoriObj.getString("KanalSayisi")));
                        kategoriListesi.add(kategori);
                    }
                    // The true flag marks the list as foreign for the adapter.
                    kategoriAdapter=new KategoriAdapter(context,MainActivity.this,kategoriListesi,true);
                    listKategori.setAdapter(kategoriAdapter);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                if (loading != null && loading.isShowing()) {
                                    loading.dismiss();
                                }}
                            catch (Exception ex){}
                        }
                    });
                }
                catch (JSONException je)
                {
                    Log.i("Kategori", je.toString());
                    je.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                if (loading != null && loading.isShowing()) {
                                    loading.dismiss();
                                }}
                            catch (Exception ex){}
                        }
                    });
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shares deneme with the domestic fetch, so failures of both kinds count toward
                // the same limit of three.
                deneme++;
                loading.dismiss();
                if(deneme==3)
                {
                    Toast.makeText(MainActivity.this,
                            context.getString(R.string.SunucuyaUlasilamiyorTxt),
                            Toast.LENGTH_LONG).show();
                }
                else if(deneme==2)
                {
                    GetKategoriListYabanci();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                if (loading != null && loading.isShowing()) {
                                    loading.dismiss();
                                }}
                            catch (Exception ex){}
                        }
                    });
                }
                else {GetKategoriListYabanci();if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }}
            }
        });
        jsObjRequest.setTag(this);
        requestQueue.add(jsObjRequest);
    }
    //endregion



    ///////////Search///////////////////////////////////////
    //region Search
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the SearchView's default submit behaviour in place.
        KategoriListeleBySearch(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText)
    {
        // The list is filtered again on every keystroke.
        KategoriListeleBySearch(newText);
        return false;
    }
    //endregion

    private void KategoriListeleBySearch(String text)
    {
        // A new list is built, so kategoriListesi itself stays unfiltered and clearing the text
        // restores every category.
        ArrayList<Kategori> sonuc=new ArrayList<Kategori>();
        String adi="";
        for(int i=0; i<kategoriListesi.size();i++)
        {
            adi=kategoriListesi.get(i).getAdi().toLowerCase();
            // Both sides are lowercased with the default locale; an empty text matches every
            // category, e.g. "" is contained in "spor".
            if(adi.contains(text.toLowerCase()))
            {
                sonuc.add(kategoriListesi.get(i));
            }
        }
        ListView listView=findViewById(R.id.listKategori);
        listView.setVisibility(View.VISIBLE);
        // A fresh adapter is made per filter, with the same domestic or foreign flag as the
        // fetched list.
        kategoriAdapter=new KategoriAdapter(this,this,sonuc,YabancidanGeliyor);
        listView.setAdapter(kategoriAdapter);
    }



    //region Google İle İlgili Override Metodlar

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    /**
     * The connection callbacks do nothing; indexing results are reported only through the
     * ResultCallbacks in onStart and onStop.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    //endregion

    //region Lifecycle
    @Override
    protected void onStart() {
        // onStart runs after onCreate, so progressDialog already exists here.
        if(progressDialog.isShowing()){progressDialog.dismiss();}
        if(YabancidanGeliyor)
        {
            TITLE=getIntent().getStringExtra("KategoriAdi");
        }
        // The client is connected before the start call; the result arrives later through the
        // callback below.
        mClient.connect();
        // Builds a URI equal to BASE_URL.
        Uri APP_URI = BASE_URL.buildUpon().build();
        Action viewAction = Action.newAction(Action.TYPE_VIEW,TITLE,APP_URI);
        PendingResult<Status> result =
                AppIndex.AppIndexApi.start(mClient, viewAction);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (status.isSuccess()) {
                    Log.d(TAG, "App Indexing API: Indexed Main Activity "+ TITLE +" view successfully.");
                } else {
                    Log.e(TAG, "App Indexing API: There was an error indexing the Kategoriler view."
                            + status.toString());
                }
            }
        });
        // The superclass onStart runs last, after the indexing call has been queued.
        super.onStart();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        if(progressDialog!=null && progressDialog.isShowing()){progressDialog.dismiss();}
    }
    @Override
    protected void onStop() {
        if(progressDialog!=null && progressDialog.isShowing()){progressDialog.dismiss();}
        // The end call repeats the title and URI used in onStart so it matches the started action.
        Uri URL = BASE_URL.buildUpon().build();
        Action viewAction = Action.newAction(Action.TYPE_VIEW,TITLE,URL);
        PendingResult<Status> result =
                AppIndex.AppIndexApi.end(mClient, viewAction);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (status.isSuccess()) {
                    Log.d(TAG, "App Indexing API: Indexed "+ TITLE +" view end successfully.");
                } else {
                    Log.e(TAG, "App Indexing API: There was an error indexing the Kategoriler view."
                            + status.toString());
                }
            }
        });
        // Disconnects only after the end call has been queued.
        mClient.disconnect();
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // Drops pending requests tagged with this activity, so no response listener binds an
        // adapter to a destroyed activity.
        Common.RequestQueueGetir(this).cancelAll(this);
        // Only the latest fetch dialog is reachable here, through loadingDialog.
        if(loadingDialog!=null && loadingDialog.isShowing()){loadingDialog.dismiss();}
        super.onDestroy();
    }
    //endregion

    ////////////Kapamada/////////////////////////
    @Override
    public boolean onClose() {
        // Returning false lets the SearchView run its default close behaviour.
        return false;
    }

}
