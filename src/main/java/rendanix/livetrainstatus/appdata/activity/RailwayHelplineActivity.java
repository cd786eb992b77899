package rendanix.livetrainstatus.appdata.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import rendanix.livetrainstatus.R;

/**
 * The railway helpline numbers, each with what it is for. Needs no network.
 */
public class RailwayHelplineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_railway_helpline);
        Constant.setupToolbar(this, getResources().getString(R.string.railway_helpline));
    }
}
