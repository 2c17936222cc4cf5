/*
 * Web page that shows a help article fetched by HelpDetailsTask. The base activity passes in an
 * MBaseWeb through showDefault, which creates the task and sends it. The reply with code 800 is
 * loaded as a link or as HTML, depending on its news type.
 */
package maccount.ui.activity.help;

import android.os.Bundle;

import maccount.net.help.HelpDetailsTask;
import maccount.net.res.help.HelpDetailsRes;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;

public class HelpUseInformActivity extends MBaseWebFlyActivity {


    private HelpDetailsTask request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void showDefault(MBaseWeb b) {
        request = new HelpDetailsTask(this);
        // Only type 10 selects the terms-of-use article and sets the "注册协议" title. For other types
        // the request goes out without that selection.
        if (b.type == 10) {
            setBarTvText(1, "注册协议");

            request.setTermsOfUse();
        }

        doRequest();
    }

    @Override
    protected void doRequest() {
        request.request();
    }

    @Override
    public void onBack(int what, Object object, String error, String code) {
        this.dialogDismiss();

        switch (what) {
            case 800:
                HelpDetailsRes details = (HelpDetailsRes) object;
                // A null reply returns before loadingSucceed and super.onBack, so the page is left
                // as it was.
                if (details == null) {
                    return;
                }

                // Both branches take the body from getContent: a "URL" news type treats it as an
                // address to load, and any other type treats it as HTML markup.
                if ("URL".equals(details.newsType)) {
                    loadUrl(details.getContent());
                } else {
                    loadHtml(details.getContent());
                }

                this.loadingSucceed();
                break;
            default:
                loadingFailed();
        }
        super.onBack(what, object, error, code);
    }

}
