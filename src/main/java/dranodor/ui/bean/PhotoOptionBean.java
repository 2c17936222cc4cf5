package dranodor.ui.bean;

import java.io.Serializable;
import java.util.List;

import dranodor.net.res.photos.MDocPhotosRes;

/**
 * 打开照片浏览：全部照片和起始位置
 */
public class PhotoOptionBean implements Serializable {
    public List<MDocPhotosRes> photos;
    public int index;
}
