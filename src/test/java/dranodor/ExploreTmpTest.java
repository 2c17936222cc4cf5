package dranodor;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import modulebase.ui.activity.ModuleApplication;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleApplication.class)
public class ExploreTmpTest {
    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        ServerSupport.start();
    }

    private void open(String cls, String... args) {
        Map<String, String> extras = new HashMap<>();
        for (int i = 0; i < args.length; i++) extras.put("arg" + i, args[i]);
        try {
            Activity a = ScreenSupport.start((Class<? extends Activity>) Class.forName(cls), extras);
            ScreenSupport.settle(1500);
            System.out.println("OK " + cls + " :: " + texts(a.getWindow().getDecorView()));
            a.finish();
        } catch (Throwable t) {
            System.out.println("FAIL " + cls + " :: " + t);
            t.printStackTrace(System.out);
        }
    }

    static java.util.List<String> texts(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (!v.isShown()) return out;
        if (v instanceof android.widget.TextView) {
            CharSequence t = ((android.widget.TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(texts(g.getChildAt(i)));
        }
        return out;
    }

    @Test
    public void explore() throws Exception {
        AccountSupport.login();
        String[] screens = {
            "dranodor.ui.activity.doc.MDocQueryActivity",
            "dranodor.ui.activity.doc.MDocSearchActivity:0",
            "dranodor.ui.activity.card.MDocCardActivity:doc-101",
            "dranodor.ui.activity.photos.MDocPhotosActivity:doc-101",
            "dranodor.ui.activity.article.MDocArticlesActivity:doc-101",
            "dranodor.ui.activity.know.MDocKnowsActivity:doc-101",
            "dranodor.ui.activity.evaluates.DocEvaluatesActivity:doc-101:0",
            "dranodor.ui.activity.article.MDocAarticlePlateActivity",
            "dranodor.ui.activity.article.MDocArtDetailActivity:art-1",
            "dranodor.ui.activity.know.MDocKnowPlateActivity",
            "dranodor.ui.activity.know.MDocKnowDetailActivity:kn-1:1",
            "dranodor.ui.activity.hos.MDocHosNewsActivity",
            "information.ui.activity.InformationsActivity",
            "information.ui.activity.InformationDetailsActivity:资讯:nw-1",
            "dranodor.ui.activity.hos.HospitalsActivity:1",
            "dranodor.ui.activity.hos.HospitaDetailsActivity:057901",
            "dranodor.ui.activity.hos.HospitaBlocksActivity:057901",
            "dranodor.ui.activity.hos.HospitaFloorsActivity:blk-1",
            "dranodor.ui.activity.nurse.NetNurseMainActivity",
            "dranodor.ui.activity.nurse.SelectServiceTypeActivity:057901",
            "dranodor.ui.activity.nurse.ServiceIntroductionActivity:ns-1",
            "dranodor.ui.activity.nurse.order.MyServiceActivity",
            "dranodor.ui.activity.family.MechanismsActivity",
            "dranodor.ui.activity.family.MecDetailsActivity:mec-1",
            "dranodor.ui.activity.family.team.TeamDetailsActivity:team-1",
            "dranodor.ui.activity.family.team.TeamOrdersActivity",
            "dranodor.ui.activity.family.team.TeamConsultActivity",
            "dranodor.ui.activity.doc.MDocOnlineActivity",
            "dranodor.ui.activity.MDocFunsActivity",
            "dranodor.ui.activity.MDocFunsActivity1",
            "dranodor.ui.activity.MPrescriptionActivity",
        };
        for (String s : screens) {
            if (s.isEmpty()) continue;
            String[] parts = s.split(":");
            String[] args = new String[parts.length - 1];
            System.arraycopy(parts, 1, args, 0, args.length);
            open(parts[0], args);
        }
    }
}
