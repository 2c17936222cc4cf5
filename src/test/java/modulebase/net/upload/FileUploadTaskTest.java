package modulebase.net.upload;

import com.app.ui.activity.MainApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import localserver.LocalServer;
import modulebase.net.res.loading.AttaRes;
import support.RecordingListener;
import support.ServerSupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FileUploadTaskTest {

    @Test
    public void uploadedFileComesBackAsAnAttachmentUnderItsPath() throws IOException {
        LocalServer server = ServerSupport.start();
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3, '\r', '\n', '-', '-'};
        File file = File.createTempFile("case", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        RecordingListener listener = new RecordingListener();
        FileUploadTask task = new FileUploadTask(listener);
        task.useMedicalModule();
        task.setFile(file);
        task.request();
        ServerSupport.waitFor(listener::answered, 10000);

        assertEquals(800, listener.what);
        assertEquals(file.getAbsolutePath(), listener.other);
        AttaRes atta = (AttaRes) listener.obj;
        assertTrue(atta.getUrl().startsWith(server.getBaseUrl()));
        assertArrayEquals(bytes, server.getStore().file(atta.id));
        assertEquals("MEDICAL", server.getStore().get("atta", atta.id).get("module").asText());
    }
}
