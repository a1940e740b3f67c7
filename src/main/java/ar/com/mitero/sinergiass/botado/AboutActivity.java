/*
 * Shows the installed version name and lets the user fetch the app package from the server. The
 * update button sends a view intent with a URL built from the server root path, and onCreate then
 * starts a ServerVersion request with this activity. Settings must be initialized before its
 * instance is read for the version name or the path.
 */
package ar.com.mitero.sinergiass.botado;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ar.com.mitero.sinergiass.botado.entities.restservices.ServerVersion;
import ar.com.mitero.sinergiass.botado.helpers.Settings;

public class AboutActivity extends AppCompatActivity {

    TextView aboutCurrentVersion;
    TextView aboutServerVersion;
    View aboutServerVersionLabel;

    DownloadManager dm;
    long enqueue;

    View aboutUpdateButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs before the two Settings.getInstance() calls below, which read the version name and
        // the server root path.
        Settings.initialize(this);
        aboutCurrentVersion = findViewById(R.id.about_current_version);
        aboutServerVersion = findViewById(R.id.about_server_version);
        aboutServerVersionLabel= findViewById(R.id.about_server_version_label);
        aboutUpdateButton = findViewById(R.id.about_update_button);
        aboutCurrentVersion.setText(Settings.getInstance().getVersionName());
        aboutUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is a plain concatenation of the root path and the fixed relative path.
                // It is built on each click, so it uses whatever root path Settings holds at that
                // moment.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Settings.getInstance().getServerRootPath()+"instalador/botado.apk"));
                startActivity(i);
            }
        });
       getServerVersion();
    }

    private void getServerVersion() {


        // The request is handed this activity and is not kept.
        new ServerVersion(this).get();

    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The Up arrow closes the screen instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
