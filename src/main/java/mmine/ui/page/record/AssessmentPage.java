/*
 * Page that only inflates the assessment record layout and loads no data or listeners.
 */
package mmine.ui.page.record;

import android.content.Context;

import mmine.R;

import modulebase.ui.page.ListBasePage;

public class AssessmentPage extends ListBasePage {

    public AssessmentPage(Context context,String vistId) {
        super(context);
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mmine_page_records_assessment);
    }
}
