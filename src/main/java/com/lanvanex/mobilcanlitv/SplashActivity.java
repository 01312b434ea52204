/*
 * After a one-second delay, checks connectivity. With no connection it hides the spinner and shows
 * a dialog whose OK button finishes the activity; otherwise it opens MainActivity, first showing a
 * toast when Wi-Fi is available but not connected. Before leaving, it builds a hidden WebView
 * shared through ApplicationStateManager. That view's console messages are scanned for a marker
 * that yields a stream path for VitamioActivity, and its page-finished event steps to the next or
 * previous channel after a failed opening. onDestroy removes pending handler callbacks so the
 * delayed check does not run after the activity is gone.
 */
package com.lanvanex.mobilcanlitv;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanvanex.mobilcanlitv.Utils.ApplicationStateManager;
import com.lanvanex.mobilcanlitv.Utils.ChannelNavigate;
import com.lanvanex.mobilcanlitv.Utils.ConnectionManager;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds before the connection check runs.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    ConnectionManager connectionManager;
    Handler handler;
    @Override
    protected void onStart() { super.onStart();}

    /**
     * Passing null removes every pending callback and message, including the delayed connection
     * check.
     */
    @Override
    protected void onDestroy() {handler.removeCallbacksAndMessages(null);super.onDestroy();}

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.activity_splash);
        // MultiDex is installed before any other app class is used here.
        MultiDex.install(this);
        // Stored statically so other classes can reach an application-level context.
        ApplicationStateManager.ApplicationContext = getApplicationContext();
        this.connectionManager=new ConnectionManager(getBaseContext());
        /* After a short delay, check the connection and open the main activity. */
        handler=new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                // The checks run in order: no internet shows the dialog, Wi-Fi connected opens at
                // once, Wi-Fi merely available adds a toast, and any other connection also opens.
                if(!connectionManager.IsConnectedToInternet())
                {
                    ProgressBar progressBar=findViewById(R.id.progressBar1);
                    progressBar.setVisibility(View.GONE);
                    AlertDialog.Builder builder=new AlertDialog.Builder(SplashActivity.this);

                    builder.setMessage(R.string.InternetBaglantisiniControlEtTxt).setPositiveButton(R.string.OkText,new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Finishing here leaves the app, because the main screen is never
                            // started on this path.
                            SplashActivity.this.finish();
                        }
                    });
                    builder.create();
                    builder.show();
                }
                else
                {

                    if(connectionManager.IsConnectedToWifi())
                    {
                        OpenMainActivity();
                    }
                    else if(connectionManager.IsAvaliableWifi())
                    {
                        String msg=getString(R.string.WifiVarBilgiMsg);
                        Toast.makeText(SplashActivity.this,msg,Toast.LENGTH_LONG).show();
                        OpenMainActivity();
                    }
                    else
                    {
                        OpenMainActivity();
                    }
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    protected void OpenMainActivity()
    {
        // Posted from the main thread, so it runs at once: the WebView exists and KanalAc is false
        // before MainActivity starts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApplicationStateManager.KanalAc = false;
                StartGlobalWebView();
            }
        });
        // The splash is finished so Back does not return to it.
        Intent mainIntent = new Intent(this,MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    private void StartGlobalWebView()
    {
        // Built on the application context so the WebView can outlive this activity.
        ApplicationStateManager.webView = new WebView(getApplicationContext());
        ApplicationStateManager.webView.getSettings().setJavaScriptEnabled(true);
        ApplicationStateManager.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // Steps to another channel only when an opening failed and opening is allowed;
                // Onceki chooses the direction, so a forward attempt keeps moving forward.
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
            // Uses the older console callback that receives the message text, line and source
            // separately.
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                if (message.contains(ApplicationStateManager.VolleyNeArayacak)) {
                    // Takes the first word after "jw:"; e.g. "x jw: abc def" splits into "x " and
                    // " abc def", then trims to "abc def" and keeps "abc".
                    String jw_path = message.trim().split("jw:")[1].trim().split(" ")[0];
                    if (ApplicationStateManager.KanalAc) {
                        Intent intent = new Intent(SplashActivity.this,
                                VitamioActivity.class);
                        intent.putExtra("url", jw_path);
                        // Clears the failure flag and blanks the page so that its later events do
                        // not trigger another channel step.
                        ApplicationStateManager.KanalAcilisHatasiVar = false;
                        ApplicationStateManager.webView.loadUrl("about:blank");
                        startActivity(intent);
                    }
                }
            }
        });
        // Loads a fixed channel page to start the shared view.
        ApplicationStateManager.webView.loadUrl("http://www.filmon.tv/tv/channel/export?channel_id=364");
    }

}
