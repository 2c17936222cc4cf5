/*
 * Shows one photo with its description, or a "no description" text when the description is empty.
 * The layout and text are set in onInit, while the image loads only in onShow, with
 * R.drawable.default_image passed to ImageLoader along with the URL.
 */
package dranodor.ui.photo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.ui.page.ListBasePage;
import modulebase.utile.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.photos.MDocPhotosRes;

public class PhotoPage extends ListBasePage {

    private MDocPhotosRes photo;
    private ImageView photoView;

    public PhotoPage(Context context, MDocPhotosRes data) {
        super(context);
        this.photo=data;
    }

    @Override
    protected void onInit() {
        setContentView(R.layout.mdoc_page_photo);
        TextView textView=(TextView)findViewById(R.id.max_editext);
        String name=photo.description;
        textView.setText(TextUtils.isEmpty(name)? "暂无图片描述":name);
        photoView=(ImageView)findViewById(R.id.photo_iv);
    }

    @Override
    public void onShow() {
        ImageLoader.loadOrPlaceholder( context, photo.url, R.drawable.default_image, photoView);
    }
}
