package modulebase.utile.other;

import java.security.MessageDigest;

/**
 * desc : 摘要工具（密码加密、上传签名、缓存文件名）
 */
public class SignUtil {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 密码加密，登录、注册、修改密码使用同一方式
     */
    public static String sign(String text) {
        return md5(text);
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
