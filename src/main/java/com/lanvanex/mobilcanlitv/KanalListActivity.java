/*
 * Loads a TV channel list from a remote server, keeps it in the shared
 * ApplicationStateManager.KanalListesi and shows it in a searchable ListView through KanalAdapter.
 * onCreate reads the launch extras and picks one of three load paths: one category of domestic
 * channels, one category of foreign channels, or every channel, where the domestic list loads
 * first and the foreign list is appended to it. Each time the window gains focus, a shared hidden
 * WebView is rebuilt; its console output is scanned for a stream path that opens VitamioActivity.
 * Along the way the activity reports a screen view to Analytics, shows an ad and starts and ends
 * an App Indexing view action in onStart and onStop.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.android.volley.Request;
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
import com.lanvanex.mobilcanlitv.Adapters.KanalAdapter;
import com.lanvanex.mobilcanlitv.Entities.Kanal;
import com.lanvanex.mobilcanlitv.Utils.ApplicationStateManager;
import com.lanvanex.mobilcanlitv.Utils.ChannelNavigate;
import com.lanvanex.mobilcanlitv.Utils.Common;
import com.lanvanex.mobilcanlitv.Utils.CustomRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own SearchView listener and its own GoogleApiClient callback target, so the
 * search box and the indexing client report straight back to it.
 */
public class KanalListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Log tag for the App Indexing results logged in onStart.
     */
    private static final String TAG = MainActivity.class.getName();
    // Client used to connect to Google Play Services.
    private GoogleApiClient mClient;
    /**
     * Dismissed in onStart, onPause and onStop whenever it is showing.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the most recent loading dialog from either list loader, so onDestroy can dismiss it
     * even though each loader keeps its own local reference.
     */
    ProgressDialog loadingDialog;

    /**
     * The URI passed to App Indexing both when the view action starts in onStart and when it ends
     * in onStop.
     */
    private static final Uri BASE_URL = Uri.parse("https://play.google.com/store/search");

    private Tracker mTracker;
    private KanalAdapter kanalAdapter;
    ListView listViewKanal;
    private Context context;
    private String kategoriAdi;
    private Common cmn;
    /**
     * Failure counter shared by both list loaders and never reset here. The first and second
     * failed requests retry the same load, and the third shows the "server unreachable" toast
     * instead.
     */
    private int deneme = 0;
    /**
     * Set from the TumKanallar extra. When true, the domestic loader chains into the foreign
     * loader, and the foreign loader appends to the list instead of replacing it.
     */
    private boolean TumKanallar = false;
    private boolean YabancidanGeliyor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kanal_list);

        // A missing KategoriId extra gives 0. The all-channels path passes -1 instead, which both
        // loaders treat as "no category filter".
        int kategoriId = getIntent().getIntExtra("KategoriId", 0);
        kategoriAdi = getIntent().getStringExtra("KategoriAdi");
        TumKanallar = getIntent().getIntExtra("TumKanallar", 0) == 1;
        YabancidanGeliyor = getIntent().getIntExtra("YabancidanGeliyor", 0) == 1;

        // TumKanallar is checked first, so when both flags are 1 the all-channels path wins over
        // the foreign-only path.
        if (TumKanallar) {
            GetTumKanallar();
        } else if (YabancidanGeliyor) {
            GetYabanciKanalList(kategoriId);
        } else {
            GetYerliKanalList(kategoriId);
        }

        getSupportActionBar().setDisplayShowHomeEnabled(true); //show the icon
        getSupportActionBar().setLogo(R.mipmap.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setSubtitle(kategoriAdi);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        mTracker.setScreenName(kategoriAdi + "_KanalListesi");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Builds the App Indexing client here; onStart connects it and onStop disconnects it.
        mClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(AppIndex.API).build();
        // Passes the launching intent through onNewIntent once during creation.
        onNewIntent(getIntent());

        // context is assigned after the load has already started, but the response callbacks use
        // KanalListActivity.this rather than this field.
        context = this;
        progressDialog = new ProgressDialog(this);

        cmn = new Common(this);

        SearchView searchView = findViewById(R.id.txtAramaKanal);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Keeps the keyboard hidden on entry, even though the search view starts expanded.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout ll = findViewById(R.id.AdContainerKanalList);
                // AdViewGetirKanalList may return null, in which case no ad is added and the
                // container stays empty.
                AdView   adView = cmn.AdViewGetirKanalList();
                if (adView != null)
                    ll.addView(adView);
            }
        });

    }

    /**
     * Replaces the shared list with a fresh one before the request runs, so a retry starts from an
     * empty list rather than duplicating entries.
     */
    private void GetYerliKanalList(int kategoriId) {
        ApplicationStateManager.KanalListesi = new ArrayList<>();
        // The dialog is not cancelable, so it stays until the response or error callback dismisses
        // it, or until onDestroy does.
        final ProgressDialog loading = loadingDialog = ProgressDialog.show(this, getString(R.string.PleaseWaitTxt), getString(R.string.KanallarYukleniyorTxt), false, false);
        String kanalUrl = ApplicationStateManager.SunucuAdresi + ":6943/Wcf/WcfMobilCanliTv2/TurkKanalListesi.txt";
        Common.RequestQueueGetir(this).add(
                new CustomRequest(Request.Method.GET, kanalUrl, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray kanalArray = response.getJSONArray("Kanallar");
                            int length = kanalArray.length();

                            // Sira is the position in the full server array, not in the filtered
                            // result. With kategoriId 5, entries 0, 3 and 7 matching give Sira 0,
                            // 3 and 7.
                            for (int a = 0; a < length; a++) {
                                JSONObject jsonObject = kanalArray.getJSONObject(a);
                                // Each numeric field arrives as a string and is parsed, so a
                                // non-numeric value throws NumberFormatException, which the
                                // JSONException catch does not handle.
                                if (Integer.parseInt(jsonObject.getString("KategoriNo")) == kategoriId || kategoriId == -1) {
                                    Kanal kanal = new Kanal();
                                    kanal.setId(Integer.parseInt(jsonObject.getString("KanalNo")));
                                    kanal.setKategoriId(Integer.parseInt(jsonObject.getString("KategoriNo")));
                                    kanal.setImageUrl(jsonObject.getString("KanalLogo"));
                                    kanal.setAdi(jsonObject.getString("KanalAdi"));
                                    kanal.setServerUrl(jsonObject.getString("ServerUrl"));
                                    kanal.setSira(a);
                                    kanal.setPlayerType(jsonObject.getString("PlayerType"));
                                    kanal.setPlayerControl(jsonObject.getString("PlayerControl"));
                                    kanal.setOpenType(jsonObject.getString("OpenType"));
                                    kanal.setPatternText(jsonObject.getString("PatternText"));
                                    kanal.setStaticText(jsonObject.getString("StaticText"));
                                    kanal.setLinkIndex(jsonObject.getString("LinkIndex"));
                                    kanal.setHeaders(jsonObject.getString("Headers"));
                                    kanal.setUserAgent(jsonObject.getString("UserAgent"));
                                    // Marks the channel as domestic; the foreign loader marks its
                                    // entries with 1.
                                    kanal.setYabanci(0);
                                    ApplicationStateManager.KanalListesi.add(kanal);
                                }
                            }

                            // In all-channels mode no adapter is built yet. The foreign loader
                            // appends to the same list and then builds the adapter over both
                            // parts.
                            if (TumKanallar) {
                                // Yabanci kanalların listesini de bunun üzerine ekliyor.
                                GetYabanciKanalList(-1);
                            } else {
                                kanalAdapter = new KanalAdapter(KanalListActivity.this, KanalListActivity.this, ApplicationStateManager.KanalListesi, false);
                                listViewKanal = findViewById(R.id.listKanal);
                                listViewKanal.setAdapter(kanalAdapter);
                            }

                            // In all-channels mode this dismisses only this loader's dialog; the
                            // foreign loader has already opened its own.
                            loading.dismiss();
                        } catch (JSONException e) {
                            Log.i("Kanal Listesi", e.toString());
                            e.printStackTrace();
                            loading.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // deneme is incremented before the checks, so the first failure makes it 1
                        // and falls into the final else branch, and the second makes it 2. Both
                        // reload the same category; at 3 only the toast is shown.
                        deneme++;
                        loading.dismiss();

                        if (deneme == 3) {
                            Toast.makeText(KanalListActivity.this, getString(R.string.SunucuyaUlasilamiyorTxt), Toast.LENGTH_LONG).show();
                        } else if (deneme == 2) {
                            GetYerliKanalList(kategoriId);
                            loading.dismiss();
                        } else {
                            GetYerliKanalList(kategoriId);
                            loading.dismiss();
                        }
                    }
                }).setTag(this)
        );
    }

    private void GetYabanciKanalList(int kategoriId) {
        // The running Sira number is wrapped in a one-element array so the anonymous listener
        // below can increment it while the variable itself stays final.
        final int[] tumKanallarKalinanSiraNo = new int[]{0};

        // When only foreign channels are shown, the shared list is replaced; otherwise the
        // domestic entries already loaded are kept.
        if (!TumKanallar) {
            ApplicationStateManager.KanalListesi = new ArrayList<>();
        } else {
            // Eklenen yerli Kanaldan kalinan siradan basliyor Sira No. ekliyor.
            tumKanallarKalinanSiraNo[0] = ApplicationStateManager.KanalListesi.size() - 1;
        }

        final ProgressDialog loading = loadingDialog = ProgressDialog.show(this, getString(R.string.PleaseWaitTxt), getString(R.string.KanallarYukleniyorTxt), false, false);

        String kanalUrl;
        // The all-channels endpoint takes no category, while the single-category endpoint takes
        // the id as the last path segment.
        if (TumKanallar) {
            kanalUrl = ApplicationStateManager.SunucuAdresi + ":7000/Wcf/MobileTvWcf/MobileTvService.svc/TumKanalListesi";
        } else {
            kanalUrl = ApplicationStateManager.SunucuAdresi + ":7000/Wcf/MobileTvWcf/MobileTvService.svc/KanalListesi/" + kategoriId;
        }

        Common.RequestQueueGetir(this).add(
                new CustomRequest(Request.Method.GET, kanalUrl, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray kanalArray = response.getJSONArray("KanalListesi");
                            int length = kanalArray.length();

                            for (int a = 0; a < length; a++) {
                                // Incremented for every array entry, including filtered-out ones,
                                // so in single-category mode the Sira values can have gaps.
                                tumKanallarKalinanSiraNo[0]++;
                                JSONObject jsonObject = kanalArray.getJSONObject(a);
                                // Foreign entries use different field names (KategoriId, Id, Adi,
                                // KanalUrl), and none of the player settings the domestic entries
                                // carry are read.
                                if (Integer.parseInt(jsonObject.getString("KategoriId")) == kategoriId || kategoriId == -1) {
                                    Kanal kanal = new Kanal();
                                    kanal.setId(Integer.parseInt(jsonObject.getString("Id")));
                                    kanal.setKategoriId(Integer.parseInt(jsonObject.getString("KategoriId")));
                                    kanal.setImageUrl(jsonObject.getString("ImageUrl"));
                                    kanal.setAdi(jsonObject.getString("Adi"));
                                    kanal.setServerUrl(jsonObject.getString("KanalUrl"));
                                    kanal.setSira(tumKanallarKalinanSiraNo[0]);
                                    kanal.setYabanci(1);
                                    ApplicationStateManager.KanalListesi.add(kanal);
                                }

                            }
                            // Built over the whole shared list, so in all-channels mode it shows
                            // the domestic entries first and then the foreign ones.
                            kanalAdapter = new KanalAdapter(KanalListActivity.this, KanalListActivity.this, ApplicationStateManager.KanalListesi, false);
                            listViewKanal = findViewById(R.id.listKanal);
                            listViewKanal.setAdapter(kanalAdapter);

                            loading.dismiss();
                        } catch (JSONException e) {
                            Log.i("Kanal Listesi", e.toString());
                            e.printStackTrace();
                            loading.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        deneme++;
                        loading.dismiss();

                        if (deneme == 3) {
                            Toast.makeText(KanalListActivity.this, getString(R.string.SunucuyaUlasilamiyorTxt), Toast.LENGTH_LONG).show();
                        } else if (deneme == 2) {
                            // A retry in all-channels mode does not clear the list, so the Sira
                            // numbering restarts from the current list size.
                            GetYabanciKanalList(kategoriId);
                            loading.dismiss();
                        } else {
                            GetYabanciKanalList(kategoriId);
                            loading.dismiss();
                        }
                    }
                }).setTag(this)
        );
    }

    /**
     * The three connection callbacks are required by the interfaces but do nothing; App Indexing
     * results are handled in onStart's result callback.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Starts with the domestic list and no category filter. Because TumKanallar is already set,
     * the domestic response chains into GetYabanciKanalList(-1).
     */
    private void GetTumKanallar() {
        GetYerliKanalList(-1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_mode_share_button:
                // The share text is a recommendation string followed by the app's store web link,
                // built from the runtime package name.
                String gidenMesaj = getString(R.string.PaylasTavsiyeEtText) + " http://play.google.com/store/apps/details?id="
                        + context.getPackageName();

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/*");

                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, gidenMesaj);

                context.startActivity(Intent.createChooser(share, getString(R.string.PaylasText)));
                break;
            // Opens the favorites screen on top of this activity.
            case R.id.action_mod_favorite_button:
                Intent intent = new Intent(this, FavoritesActivity.class);
                startActivity(intent);
                break;
            case R.id.action_mode_rate_button:

                final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY, MULTIPLE_TASK and NEW_DOCUMENT open the store page in its own task,
                // so Back returns here without the store page staying in the back stack.
                rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                try {
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + context.getPackageName())));
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Handled items also fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // TITLE must be set before the action is built, because onStop rebuilds a matching action
        // from the same TITLE and URI to end it.
        TITLE = kategoriAdi;
        mClient.connect();
        Uri APP_URI = BASE_URL.buildUpon()
                .build();
        Action viewAction = Action.newAction(Action.TYPE_VIEW, TITLE,
                APP_URI);
        // Starting the view action is asynchronous; the callback only logs whether indexing
        // succeeded.
        PendingResult<Status> result = AppIndex.AppIndexApi.start(mClient, viewAction);
        result.setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (status.isSuccess()) {
                    Log.d(TAG, "App Indexing API: Indexed Main Activity " + TITLE + " view successfully.");
                } else {
                    Log.e(TAG, "App Indexing API: There was an error indexing the Kategoriler view." + status.toString());
                }
            }
        });
        super.onStart();
    }

    /**
     * Initialised to empty at construction and overwritten with the category name in each onStart.
     */
    String TITLE = "";

    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onStop() {

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Ends the action before disconnecting, because the client is still needed to send the end
        // call.
        AppIndex.AppIndexApi.end(mClient, Action.newAction(Action.TYPE_VIEW, TITLE, BASE_URL.buildUpon().build()));
        mClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity, so no late response builds an adapter
        // or retries for a finished screen.
        Common.RequestQueueGetir(this).cancelAll(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView run its default close behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        KanalListeleBySearch(query);
        return false;
    }

    /**
     * Case-insensitive substring match over the whole shared list. Query "spor" matches a channel
     * named "Spor 1", and an empty query matches every channel because every string contains "".
     */
    private void KanalListeleBySearch(String query) {
        ArrayList<Kanal> sonuc = new ArrayList<>();
        for (int i = 0; i < ApplicationStateManager.KanalListesi.size(); i++) {
            if (ApplicationStateManager.KanalListesi.get(i).getAdi().toLowerCase().contains(query.toLowerCase())) {
                sonuc.add(ApplicationStateManager.KanalListesi.get(i));
            }
        }

        ListView listView = findViewById(R.id.listKanal);
        // A new adapter is built over the filtered copy, so the shared list itself is never
        // narrowed by a search.
        listView.setVisibility(View.VISIBLE);
        this.kanalAdapter = new KanalAdapter(KanalListActivity.this, this, sonuc, false);
        listView.setAdapter(this.kanalAdapter);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Runs the same filter on every keystroke, so the list follows the text as it is typed.
        KanalListeleBySearch(query);
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs every time the window regains focus, including after returning from the player, so
        // a fresh WebView replaces the previous one each time.
        if (hasFocus) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // WebView baslatilmiyorsa kanal acma bayragi indiriliyor.
                    if (!ApplicationStateManager.GlobalWebViewStarting) {
                        ApplicationStateManager.KanalAc = false;
                    }

                    StartGlobalWebView();
                }
            });
        }
    }

    /**
     * GlobalWebViewStarting is true only while this method runs. The focus handler checks it to
     * decide whether to lower KanalAc.
     */
    private void StartGlobalWebView() {
        ApplicationStateManager.GlobalWebViewStarting = true;

        // The previous shared WebView is destroyed before it is replaced, so only one instance is
        // live at a time.
        if (ApplicationStateManager.webView != null) {
            ApplicationStateManager.webView.destroy();
        }
        ApplicationStateManager.webView = new WebView(context);
        // JavaScript is enabled because the stream path is read from console messages produced by
        // page scripts.
        ApplicationStateManager.webView.getSettings().setJavaScriptEnabled(true);

        ApplicationStateManager.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // When a page finishes while both the open-error flag and KanalAc are set,
                // navigation moves on automatically: backward if Onceki is set, otherwise forward.
                if (ApplicationStateManager.KanalAcilisHatasiVar && ApplicationStateManager.KanalAc) {
                    if (!ApplicationStateManager.Onceki) {
                        ChannelNavigate.SonrakiKanaliAc();
                    } else {
                        ChannelNavigate.OncekiKanaliAc();
                    }
                }
            }
        });

        ApplicationStateManager.webView.setWebChromeClient(new WebChromeClient() {
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                if (message.contains(ApplicationStateManager.VolleyNeArayacak)) {
                    // Takes the text after "jw:" up to the next space. For a message "load jw: abc
                    // def", jw_path is "abc".
                    String jw_path = message.trim().split("jw:")[1].trim().split(" ")[0];
                    // The path is used only while KanalAc is set. In that case the error flag is
                    // cleared and the WebView is blanked before the player activity starts, so the
                    // page produces no further messages.
                    if (ApplicationStateManager.KanalAc) {
                        Intent intent = new Intent(context, VitamioActivity.class);
                        intent.putExtra("url", jw_path);
                        ApplicationStateManager.KanalAcilisHatasiVar = false;
                        ApplicationStateManager.webView.loadUrl("about:blank");
                        context.startActivity(intent);
                    }
                }
            }
        });

        // Cleared before the initial blank load, so the focus handler sees the start as finished
        // once this method returns.
        ApplicationStateManager.GlobalWebViewStarting = false;
        ApplicationStateManager.webView.loadUrl("about:blank");
    }

}
