package lorrizo.ui.activity.invoice;

import com.app.ui.activity.MainApplication;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import localserver.Store;
import lorrizo.CardsTestSupport;
import lorrizo.net.invoice.InvoicePreviewTask;
import lorrizo.net.invoice.InvoiceSubmitTask;
import lorrizo.net.res.invoice.PreviewInvoiceRes;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.ActivityLauncher;
import support.AccountSupport;
import support.RecordingListener;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Electronic invoice of a paid registration: applied for, then previewed as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class InvoiceJobTest {
    private Store store;
    private ObjectNode order;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        AccountSupport.login();
        CardsTestSupport.clean(store);
        // a paid registration, as the room module's pay service leaves it
        order = store.newRecord();
        order.put("userId", ModuleApplication.instance.getUserPat().id);
        order.put("orgid", "057901");
        order.put("amount", "20.00");
        order.put("invoicenumber", "FP8001");
        order.put("invoiceState", "0");
        store.insert("roomOrder", order);
    }

    private RecordingListener preview() {
        RecordingListener listener = new RecordingListener();
        InvoicePreviewTask task = new InvoicePreviewTask(listener);
        task.fillPreviewRequest("FP8001", "057901");
        task.request();
        ServerSupport.waitFor(listener::answered, 10000);
        return listener;
    }

    @Test
    public void applyAndPreview() throws Exception {
        RecordingListener early = preview();
        assertEquals(13, early.what);
        assertEquals("电子发票未开具", early.msg);

        RecordingListener apply = new RecordingListener();
        InvoiceSubmitTask submit = new InvoiceSubmitTask(apply);
        submit.issueInvoice("FP8001", "057901");
        submit.request();
        ServerSupport.waitFor(apply::answered, 10000);
        assertEquals(11, apply.what);
        assertEquals("1", order.path("invoiceState").asText());

        RecordingListener shown = preview();
        assertEquals(15, shown.what);
        ActivityLauncher.startActivity(PreviewInvoiceActivity.class, (PreviewInvoiceRes) shown.obj);
        PreviewInvoiceActivity screen = CardsTestSupport.next(PreviewInvoiceActivity.class);
        CardsTestSupport.assertShows("发票预览");
        ImageView image = (ImageView) ScreenSupport.find(screen, "image_iv");
        Drawable drawn = image.getDrawable();
        if (drawn instanceof TransitionDrawable) drawn = ((TransitionDrawable) drawn).getDrawable(1);
        assertEquals(360, ((GlideBitmapDrawable) drawn).getBitmap().getWidth());

        // each save is a picture of its own; where the picture can't be written, none is said saved
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "demoapp");
        for (int i = 0; i < 11; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            save(screen);
        }
        assertEquals("图片已保存到相册，请到相册查看", ShadowToast.getTextOfLatestToast());
        assertEquals(11, folder.list().length);
        for (File saved : folder.listFiles()) saved.delete();
        assertTrue(folder.delete() && folder.createNewFile());
        ShadowToast.reset();
        save(screen);
        assertNull(ShadowToast.getTextOfLatestToast());
        folder.delete();
    }

    private static void save(PreviewInvoiceActivity screen) {
        ScreenSupport.click(screen, "bar_right_tv");
        ScreenSupport.click(screen, "dialog_right_tv");
    }

    /** Cancelling takes the invoice back; a number of another user's record is not found. */
    @Test
    public void cancelAndUnknownNumber() throws Exception {
        order.put("invoiceState", "1");
        RecordingListener cancel = new RecordingListener();
        InvoiceSubmitTask submit = new InvoiceSubmitTask(cancel);
        submit.cancelInvoice("FP8001", "057901");
        submit.request();
        ServerSupport.waitFor(cancel::answered, 10000);
        assertEquals(11, cancel.what);
        assertEquals("0", order.path("invoiceState").asText());

        order.put("userId", "someone-else");
        cancel.reset();
        submit.issueInvoice("FP8001", "057901");
        submit.request();
        ServerSupport.waitFor(cancel::answered, 10000);
        assertEquals(10, cancel.what);
        assertEquals("发票不存在", cancel.msg);
    }
}
