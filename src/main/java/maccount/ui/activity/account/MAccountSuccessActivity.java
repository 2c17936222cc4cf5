/*
 * Shows an outcome screen for the type passed as "arg0", choosing its title and description by
 * that type. The login button and the back key both open the intent that
 * application.getActivityIntent gives for "MainActivity" for each known type, then close this
 * screen. The type must be non-null, because a switch on a null String throws
 * NullPointerException.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import maccount.R;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.ActivityLauncher;

/**
 * 申请成功
 */
public class MAccountSuccessActivity extends BaseActivity {

    TextView typeTv;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_success);
        typeTv = (TextView) findViewById(R.id.type_tv);
        findViewById(R.id.login_tv).setOnClickListener(this);
        type = getStringExtra("arg0");
        setBarTvText(1,titleForType(type));
        typeTv.setText(descriptionForType(type));
    }

    public String titleForType(String type) {
        String title = "";
        // Any type other than the two listed keeps the empty default.
        switch (type) {
            case "register":
                title = "";
                break;
            case "reset_psw":
                title = "";
                break;
        }
        return title;
    }

    public String descriptionForType(String type) {
        String description = "";
        switch (type) {
            case "register":
                description = "";
                break;
            case "reset_psw":
                description = "";
                break;
        }
        return description;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.login_tv){
            // Only "register" and "reset_psw" start MainActivity; any other type just finishes.
            switch (type) {
                case "register":
                    ActivityLauncher.startIntent(application.getActivityIntent("MainActivity"));
                    break;
                case "reset_psw":
                    ActivityLauncher.startIntent(application.getActivityIntent("MainActivity"));
                    break;
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back also handles "modifyPhone", which the login button and the text methods do not. An
        // unknown type runs only the default back behaviour.
        switch (type) {
            case "register":
                ActivityLauncher.startIntent(application.getActivityIntent("MainActivity"));
                break;
            case "modifyPhone":
                ActivityLauncher.startIntent(application.getActivityIntent("MainActivity"));
                break;
            case "reset_psw":
                ActivityLauncher.startIntent(application.getActivityIntent("MainActivity"));
                break;
        }
        super.onBackPressed();
    }
}
